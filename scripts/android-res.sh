#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin at generate-sources):
# unpacks each AAR (classes into target/classes, resources for linking), links the app's and the AARs'
# resources with Debian's aapt2 against framework-res.apk into target/resources.ap_, makes the R classes
# of the libraries' packages, and writes the Robolectric test config that points at the resource apk.
# The app's R is the committed src/main/java/com/stream/cz/app/R.java: its ids are pinned with --stable-ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.stream.cz.app
# Packages of the project's libraries whose code reads their own R.
OWN_PACKAGES=cz.obrirel.lib_player:cz.obrirel.auth:cz.obrirel.feedback:cz.obrirel.inapppurchase:cz.obrirel.ads:cz.obrirel.cmp:cz.obrirel.killswitch

rm -rf $T/aar-unpacked $T/res-compiled $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/res-compiled $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

packages=$OWN_PACKAGES
overlays=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null
  # Kotlin finds the top-level functions of a jar (lifecycleScope, viewModels, ...) through its .kotlin_module;
  # databinding-ktx 9.0.0's is Kotlin 2.2 metadata, which the compiler rejects (its class is only called from Java).
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -x 'META-INF/databindingKtx.kotlin_module' \
    -d $T/classes >/dev/null 2>&1 || true; }
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' >/dev/null; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages=$packages:$pkg
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2 2.19 reads <id name=".."/> only as <item type="id" name=".."/>.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    aapt2 compile --dir "$dir/res" -o $T/res-compiled/$name.zip
    overlays+=(-R $T/res-compiled/$name.zip)
  fi
done

aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip

# Pin the app's ids to the committed R.java (type/name = id), as aapt2's stable-ids file wants them.
awk -v app=$APP '/public static final class/ {type=$5} /public static int [a-zA-Z0-9_]+ = 0x/ {
  name=$4; id=$6; sub(/;$/, "", id); print app ":" type "/" name " = " id }' src/main/java/com/stream/cz/app/R.java \
  > $T/stable-ids.txt

aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R $T/res-compiled/app.zip \
  --stable-ids $T/stable-ids.txt --java $T/generated-sources/r --extra-packages "${packages#:}"
# The app's own R is committed; each package's R is compiled once.
rm -f $T/generated-sources/r/com/stream/cz/app/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP
EOF
