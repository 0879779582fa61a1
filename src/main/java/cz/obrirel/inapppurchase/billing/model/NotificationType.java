/*
 * Maps numeric notification codes to named constants, and parse finds a constant by code. Example:
 * "13" gives SUBSCRIPTION_EXPIRED, while null or an unknown number gives null. Non-numeric text
 * makes Integer.parseInt throw NumberFormatException.
 */
package cz.obrirel.inapppurchase.billing.model;

public enum NotificationType {
    SUBSCRIPTION_PURCHASED(4),
    SUBSCRIPTION_RENEWED(2),
    SUBSCRIPTION_RECOVERED(1),
    SUBSCRIPTION_CANCELED(3),
    SUBSCRIPTION_ON_HOLD(5),
    SUBSCRIPTION_IN_GRACE_PERIOD(6),
    SUBSCRIPTION_RESTARTED(7),
    SUBSCRIPTION_EXPIRED(13);

    final int type;

    NotificationType(int type) {
        this.type = type;
    }

    public static NotificationType parse(String typeString) {
        if (typeString == null) {
            return null;
        }
        for (NotificationType type : NotificationType.values()) {
            if (type.type == Integer.parseInt(typeString)) {
                return type;
            }
        }
        return null;
    }
}
