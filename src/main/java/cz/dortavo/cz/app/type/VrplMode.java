package cz.dortavo.cz.app.type;

/**
 * The VrplMode enum of the schema. Values the app does not know map to $UNKNOWN.
 */
public enum VrplMode {
  CUT("cut"),

  REPLACE("replace"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  VrplMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static VrplMode safeValueOf(String rawValue) {
    for (VrplMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return VrplMode.$UNKNOWN;
  }
}
