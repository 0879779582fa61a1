// Stand-in for the Gemius audience SDK (com.gemius.sdk), which no registry serves: only the calls that
// cz.obrirel.stats.gemiusclient.GemiusStatsClient makes. It keeps what it is given and sends nothing.
package com.gemius.sdk.audience;

public final class AudienceConfig {
  private static final AudienceConfig SINGLETON = new AudienceConfig();

  private String hitCollectorHost;
  private String scriptIdentifier;

  private AudienceConfig() {
  }

  public static AudienceConfig getSingleton() {
    return SINGLETON;
  }

  public void setHitCollectorHost(String hitCollectorHost) {
    this.hitCollectorHost = hitCollectorHost;
  }

  public String getScriptIdentifier() {
    return scriptIdentifier;
  }

  public void setScriptIdentifier(String scriptIdentifier) {
    this.scriptIdentifier = scriptIdentifier;
  }
}
