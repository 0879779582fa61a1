#!/usr/bin/env bash
# Makes the stand-in servers' certificate (target/stubs.jks) for every host name in stubs/hosts, and a trust
# store (target/stubs-trust.jks) that holds it; the tests and the start trust it via javax.net.ssl.trustStore.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
rm -f target/stubs.jks target/stubs-trust.jks target/stubs.crt
san=$(awk '!/^#/ && NF >= 2 {print "dns:" $2}' stubs/hosts | paste -sd, -)
keytool -genkeypair -noprompt -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore target/stubs.jks -storepass changeit -keypass changeit -dname "CN=stubs" -ext "SAN=$san,ip:127.0.0.1"
keytool -exportcert -noprompt -alias stubs -keystore target/stubs.jks -storepass changeit -file target/stubs.crt
keytool -importcert -noprompt -alias stubs -file target/stubs.crt -storetype PKCS12 \
  -keystore target/stubs-trust.jks -storepass changeit
