/*
 * Stateless helpers that answer questions about lists of SubscriptionStatus and Play Billing
 * Purchase objects. They match entries by sku and decide premium access from entitlement, sku,
 * ownership and anonymity flags. They also map ISO-8601 period strings and currency codes to the
 * BillingPeriod and BillingCurrency display enums.
 */
package cz.obrirel.inapppurchase.billing.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import java.time.Period;
import java.util.List;

public class BillingUtilities {

    /**
     * @return - true if the list holds both a remote premium subscription and a local purchase
     */
    public static boolean hasUserMultipleSubscriptions(@NonNull List<SubscriptionStatus> subscriptions) {
        // Both flags may be set by the same entry, so a single status that is both remote premium
        // and a local purchase already yields true.
        boolean hasRemoteSub = false;
        boolean hasLocalSub = false;
        for (SubscriptionStatus status : subscriptions) {
            if (status.isRemotePremium())
                hasRemoteSub = true;
            if (status.isLocalPurchase)
                hasLocalSub = true;
        }
        return hasRemoteSub && hasLocalSub;
    }

    /**
     * Returns true as soon as any entry is flagged subAlreadyOwned; an empty list gives false.
     */
    public static boolean isSubscriptionRegisteredToMultipleAccounts(List<SubscriptionStatus> subscriptions) {
        for (SubscriptionStatus status : subscriptions) {
            if (status.subAlreadyOwned)
                return true;
        }
        return false;
    }

    @Nullable
    public static SubscriptionStatus getSubscriptionForSku(@Nullable List<SubscriptionStatus> subscriptions, String sku) {
        if (subscriptions != null) {
            for (SubscriptionStatus subscription : subscriptions) {
                if (sku.equals(subscription.sku))
                    return subscription;
            }
        }
        return null;
    }

    @Nullable
    public static Purchase getPurchaseForSku(List<Purchase> purchases, String sku) {
        // Only the first sku of each purchase is compared, so a purchase that holds several skus
        // matches on its first one only.
        if (TextUtils.isEmpty(sku))
            return null;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (sku.equals(purchase.getSkus().get(0)))
                    return purchase;
            }
        }
        return null;
    }

    public static boolean deviceHasGooglePlaySubscription(List<Purchase> purchases, String sub) {
        return getPurchaseForSku(purchases, sub) != null;
    }

    public static boolean serverHasSubscription(List<SubscriptionStatus> subscriptions, String sku) {
        return getSubscriptionForSku(subscriptions, sku) != null;
    }

    /**
     * Returns:
     * - null (if subscriptions are missing, for example in loading state)
     * - true/false
     */
    public static Boolean hasPremium(List<SubscriptionStatus> subscriptions) {
        if (subscriptions == null || subscriptions.isEmpty())
            return null;

        boolean hasPremium = false;
        for (SubscriptionStatus subscription : subscriptions) {
            // The == comparison works because the primitive boolean from isPremiumContent is
            // autoboxed to the cached Boolean.TRUE instance.
            if (isPremiumContent(subscription) == Boolean.TRUE)
                hasPremium = true;
        }

        return hasPremium;
    }

    public static Boolean isPremiumContent(@Nullable SubscriptionStatus status) {
        if (status == null)
            return null;

        // Because && binds tighter than ||, this reads as (active and a premium monthly or yearly
        // sku and not already owned) or remote premium. For example, an active
        // "premium_subscription_yearly" entry that is not owned gives true, and a remote premium
        // entry counts even without an active entitlement.
        boolean hasPremium = status.isEntitlementActive
                && (
                ("premium_subscription_monthly".equals(status.sku) || "premium_subscription_yearly".equals(status.sku)) && !status.subAlreadyOwned)
                || status.isRemotePremium();

        boolean isAnon = status.isAnonymous;
        // An anonymous status never counts as premium, whatever the flags above say.
        return hasPremium && !isAnon;
    }

    /**
     * Days are checked before months, so "P7D" and "P1W" (parsed as 7 days) map to DAY, "P1M" and
     * "P1Y2M" map to MONTH, and "P1Y" or an empty string map to YEAR.
     */
    public static BillingPeriod getPresentablePeriod(String iso) {
        Period period = getPeriod(iso);
        if (period == null) {
            return BillingPeriod.YEAR;
        } else if (period.getDays() > 0) {
            return BillingPeriod.DAY;
        } else if (period.getMonths() > 0) {
            return BillingPeriod.MONTH;
        } else {
            return BillingPeriod.YEAR;
        }
    }

    public static BillingCurrency getPresentableCurrency(String currencyCode) {
        // Unknown codes fall through to CZK, and a null code throws NullPointerException from the
        // string switch.
        switch (currencyCode) {
            case "USD":
                return BillingCurrency.USD;
            case "EUR":
                return BillingCurrency.EUR;
            case "CZK":
            default:
                return BillingCurrency.CZK;
        }
    }

    @Nullable
    public static Period getPeriod(String iso) {
        if (TextUtils.isEmpty(iso))
            return null;
        // Period.parse throws DateTimeParseException for text that is not an ISO-8601 period such
        // as "P1M".
        return Period.parse(iso);
    }
}
