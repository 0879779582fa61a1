package cz.dortavo.cz.app.type;

/**
 * The RollTypes enum of the schema. Values the app does not know map to $UNKNOWN.
 */
public enum RollTypes {
  PREROLL("PREROLL"),

  MIDROLL("MIDROLL"),

  AUTOMATIC_MIDROLL("AUTOMATIC_MIDROLL"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  RollTypes(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static RollTypes safeValueOf(String rawValue) {
    for (RollTypes enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return RollTypes.$UNKNOWN;
  }
}
