// Stand-in for the Gemius audience SDK (com.gemius.sdk), which no registry serves: only the calls that
// cz.obrirel.stats.gemiusclient.GemiusStatsClient makes. It keeps what it is given and sends nothing.
package com.gemius.sdk;

import android.content.Context;

public final class Config {
  private static String appName;
  private static String appVersion;
  private static boolean cookiesDisabled;

  private Config() {
  }

  public static void setAppInfo(String appName, String appVersion) {
    Config.appName = appName;
    Config.appVersion = appVersion;
  }

  public static void disableCookies(Context context) {
    cookiesDisabled = true;
  }
}
