package cz.dortavo.cz.app.type;

/**
 * The ImageUsage enum of the schema. Values the app does not know map to $UNKNOWN.
 */
public enum ImageUsage {
  SQUARE("SQUARE"),

  MOBILE("MOBILE"),

  DESKTOP("DESKTOP"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ImageUsage(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static ImageUsage safeValueOf(String rawValue) {
    for (ImageUsage enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return ImageUsage.$UNKNOWN;
  }
}
