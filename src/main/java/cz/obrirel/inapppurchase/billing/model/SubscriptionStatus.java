/*
 * Flat, mutable summary of one subscription purchase. Static factories build it from an Android
 * Publisher SubscriptionPurchase, from a server response, or as fixed states. Factories compare
 * expiry with System.currentTimeMillis() at call time, so each result is a snapshot that can go
 * stale. equals and hashCode use only purchaseToken, so statuses that share a token count as equal
 * whatever their other fields hold.
 */
package cz.obrirel.inapppurchase.billing.model;

import com.google.api.services.androidpublisher.model.SubscriptionPurchase;

import java.util.Objects;

/**
 * Object representing simplified information from subscription purchase.
 * This serves as extraction from original subscription to aid on any state recognition logic.
 */
public class SubscriptionStatus {

    /**
     * Sentinel set only by premiumRemoteSubscription and matched by isRemotePremium, so a real
     * token must never equal this text.
     */
    public static final String FAKE_PREMIUM_PURCHASE_TOKEN = "fake_purchase_token_indicated_subscription_created_on_web_and_not_listed_locally_in_device";
    public boolean isAccountHold;
    /**
     * No factory here sets it, so it stays null unless assigned directly.
     */
    public String subscriptionStatusJson;
    public boolean subAlreadyOwned;
    /**
     * Like subscriptionStatusJson, left at its default by every factory here.
     */
    public boolean isLocalPurchase;
    public String sku;
    public String purchaseToken;
    public boolean isEntitlementActive;
    public boolean willRenew;
    /**
     * Stays 0 unless a fromSubscriptionPurchase overload sets it from the expiry time.
     */
    public Long activeUntilMillisec = 0L;
    public boolean isFreeTrial;
    public boolean isGracePeriod;
    /**
     * Defaults to true, but every factory sets it explicitly.
     */
    public boolean isAnonymous = true;

    /**
     * Example with autoRenewing true and paymentState 0: an expiry one second ahead gives
     * isEntitlementActive and isGracePeriod true and isAccountHold false. An expiry one second
     * past gives isAccountHold true and the other two false. isFreeTrial depends on paymentState
     * alone.
     */
    public static SubscriptionStatus fromSubscriptionPurchase(String sku, String purchaseToken, SubscriptionPurchase subscription, boolean isAnonymous) {
        final var subscriptionStatus = new SubscriptionStatus();
        subscriptionStatus.sku = sku;
        subscriptionStatus.purchaseToken = purchaseToken;
        // The comparison is inclusive, so a subscription expiring exactly now still counts as
        // active.
        subscriptionStatus.isEntitlementActive = System.currentTimeMillis() <= subscription.getExpiryTimeMillis();
        subscriptionStatus.willRenew = subscription.getAutoRenewing();
        subscriptionStatus.activeUntilMillisec = subscription.getExpiryTimeMillis();
        subscriptionStatus.isFreeTrial = subscription.getPaymentState() != null && subscription.getPaymentState() == 2; // if received 2, the user is on a free trial.
        subscriptionStatus.isGracePeriod = subscription.getExpiryTimeMillis() >= System.currentTimeMillis() && subscription.getAutoRenewing() != null && subscription.getAutoRenewing() && subscription.getPaymentState() != null && subscription.getPaymentState() == 0; // if received 0, the user has subscription in grace period.
        subscriptionStatus.isAccountHold = subscription.getExpiryTimeMillis() < System.currentTimeMillis() && subscription.getAutoRenewing() != null && subscription.getAutoRenewing() && subscription.getPaymentState() != null && subscription.getPaymentState() == 0;
        subscriptionStatus.isAnonymous = isAnonymous;
        return subscriptionStatus;
    }

    /**
     * Only expiry and auto-renew come from the response, and a null autoRenewing gives false.
     * Trial, grace period and account hold are fixed at false. Long.parseLong throws
     * NumberFormatException if expiryTimeMillis is null or not numeric.
     */
    public static SubscriptionStatus fromSubscriptionPurchase(String sku, String purchaseToken, ServerSubscriptionResponse subscription, boolean isAnonymous) {
        final var subscriptionStatus = new SubscriptionStatus();
        subscriptionStatus.sku = sku;
        subscriptionStatus.purchaseToken = purchaseToken;
        subscriptionStatus.isEntitlementActive = System.currentTimeMillis() <= Long.parseLong(subscription.data.expiryTimeMillis);
        subscriptionStatus.willRenew = subscription.data.autoRenewing != null && subscription.data.autoRenewing;
        subscriptionStatus.activeUntilMillisec = Long.parseLong(subscription.data.expiryTimeMillis);
        subscriptionStatus.isFreeTrial = false;
        subscriptionStatus.isGracePeriod = false;
        subscriptionStatus.isAccountHold = false;
        subscriptionStatus.isAnonymous = isAnonymous;
        return subscriptionStatus;
    }

    /**
     * Inactive, not anonymous and flagged subAlreadyOwned, which ContentManagerImpl skips.
     */
    public static SubscriptionStatus alreadyOwnedSubscription(final String sku, final String purchaseToken) {
        final var subscriptionStatus = new SubscriptionStatus();
        subscriptionStatus.sku = sku;
        subscriptionStatus.purchaseToken = purchaseToken;
        subscriptionStatus.isEntitlementActive = false;
        subscriptionStatus.subAlreadyOwned = true;
        subscriptionStatus.isAnonymous = false;
        return subscriptionStatus;
    }

    /**
     * Inactive and not renewing, and activeUntilMillisec keeps its 0 default.
     */
    public static SubscriptionStatus alreadyExpiredSubscription(final String sku, String purchaseToken, boolean isAnonymous) {
        final var subscriptionStatus = new SubscriptionStatus();
        subscriptionStatus.sku = sku;
        subscriptionStatus.purchaseToken = purchaseToken;
        subscriptionStatus.isEntitlementActive = false;
        subscriptionStatus.subAlreadyOwned = false;
        subscriptionStatus.willRenew = false;
        subscriptionStatus.isAnonymous = isAnonymous;
        return subscriptionStatus;
    }

    /**
     * Creates rather fake premium subscription. It is used when server returns valid premium subscription, but there is no local available purchase.
     * That means, we have remote valid subscription, let's say created in web, but this device has no available data for caching about this subscription.
     */
    public static SubscriptionStatus premiumRemoteSubscription(final String sku) {
        final var subscriptionStatus = new SubscriptionStatus();
        subscriptionStatus.sku = sku;
        subscriptionStatus.purchaseToken = FAKE_PREMIUM_PURCHASE_TOKEN;
        // Inactive even though it stands for a valid remote subscription, so the active check in
        // ContentManagerImpl skips it. isRemotePremium() identifies it.
        subscriptionStatus.isEntitlementActive = false;
        subscriptionStatus.subAlreadyOwned = false;
        subscriptionStatus.willRenew = true;
        subscriptionStatus.isAnonymous = false;
        return subscriptionStatus;
    }

    /**
     * Active and renewing without any expiry data, so activeUntilMillisec stays 0.
     */
    public static SubscriptionStatus createPremiumSubscription(String sku, String purchaseToken, boolean isAnonymous) {
        final var status  = new SubscriptionStatus();
        status.isEntitlementActive = true;
        status.willRenew = true;
        status.sku = sku;
        status.isAccountHold = false;
        status.isGracePeriod = false;
        status.purchaseToken = purchaseToken;
        status.subAlreadyOwned = false;
        status.isAnonymous = isAnonymous;
        return status;
    }

    /**
     * Null-tolerant: a status with no token is simply not remote premium.
     */
    public boolean isRemotePremium() {
        return purchaseToken != null && purchaseToken.equals(FAKE_PREMIUM_PURCHASE_TOKEN);
    }

    @Override
    public String toString() {
        // Prints every field plus the derived isRemotePremium, including the full purchase token.
        return "SubscriptionStatus{" +
                "subscriptionStatusJson='" + subscriptionStatusJson + '\'' +
                ", subAlreadyOwned=" + subAlreadyOwned +
                ", isLocalPurchase=" + isLocalPurchase +
                ", sku='" + sku + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", isEntitlementActive=" + isEntitlementActive +
                ", willRenew=" + willRenew +
                ", activeUntilMillisec=" + activeUntilMillisec +
                ", isFreeTrial=" + isFreeTrial +
                ", isGracePeriod=" + isGracePeriod +
                ", isAccountHold=" + isAccountHold +
                ", isRemotePremium=" + isRemotePremium() +
                ", isAnonymous=" + isAnonymous +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because equality is checked with getClass(), a subclass instance never equals a plain
        // SubscriptionStatus.
        if (o == null || getClass() != o.getClass()) return false;
        SubscriptionStatus that = (SubscriptionStatus) o;
        return purchaseToken.equals(that.purchaseToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseToken);
    }
}
