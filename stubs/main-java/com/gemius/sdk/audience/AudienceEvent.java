// Stand-in for the Gemius audience SDK (com.gemius.sdk), which no registry serves: only the calls that
// cz.obrirel.stats.gemiusclient.GemiusStatsClient makes. It keeps what it is given and sends nothing.
package com.gemius.sdk.audience;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AudienceEvent extends BaseEvent {
  private final Map<String, String> extraParameters = new HashMap<>();

  public AudienceEvent(Context context) {
  }

  public void addExtraParameter(String key, String value) {
    extraParameters.put(key, value);
  }

  public void sendEvent() {
  }

  public static void flushBuffer(boolean force) {
  }
}
