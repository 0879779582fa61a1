// Stand-in for the Gemius audience SDK (com.gemius.sdk), which no registry serves: only the calls that
// cz.obrirel.stats.gemiusclient.GemiusStatsClient makes. It keeps what it is given and sends nothing.
package com.gemius.sdk.audience;

public abstract class BaseEvent {
  public enum EventType {
    FULL_PAGEVIEW
  }

  private EventType eventType;

  public EventType getEventType() {
    return eventType;
  }

  public void setEventType(EventType eventType) {
    this.eventType = eventType;
  }
}
