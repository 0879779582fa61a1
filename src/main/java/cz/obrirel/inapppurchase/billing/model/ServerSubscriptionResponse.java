/*
 * Wraps one server subscription record under data. The record's fields are package-private, so
 * only model-package code such as SubscriptionStatus reads them. Expiry, price and start times
 * arrive as strings.
 */
package cz.obrirel.inapppurchase.billing.model;

public class ServerSubscriptionResponse {
    public Subscription data;

    public static class Subscription {
        Integer purchaseType;
        String kind;
        String priceAmountMicros;
        Integer cancelReason;
        String expiryTimeMillis;
        String orderId;
        String countryCode;
        String developerPayload;
        Boolean autoRenewing;
        String priceCurrencyCode;
        String startTimeMillis;
        String acknowledgementState;
    }
}
