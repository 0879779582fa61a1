package cz.dortavo.cz.app.type;

/**
 * The Category enum of the schema. Values the app does not know map to $UNKNOWN.
 */
public enum Category {
  SHOW("SHOW"),

  CHANNEL("CHANNEL"),

  SERVICE("SERVICE"),

  TAG("TAG"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Category(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static Category safeValueOf(String rawValue) {
    for (Category enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return Category.$UNKNOWN;
  }
}
