/*
 * Immutable snapshot published by SubscriptionViewModel, built from hasPremium and two
 * multiple-subscription checks. hasPremium may be null; isPremium and isNotPremium both read null
 * as not premium, so exactly one of them is true. isInNormalState holds when neither check is set.
 */
package cz.obrirel.inapppurchase.billing.model;

public class SubscriptionsState {
    public final Boolean hasPremium;
    public final boolean isAlreadyPremium;
    public final boolean premiumAlreadyUsed;

    public SubscriptionsState(Boolean hasPremium, boolean isAlreadyPremium, boolean premiumAlreadyUsed) {
        this.hasPremium = hasPremium;
        this.isAlreadyPremium = isAlreadyPremium;
        this.premiumAlreadyUsed = premiumAlreadyUsed;
    }

    public boolean isPremium() {
        return hasPremium != null && hasPremium;
    }

    public boolean isNotPremium() {
        return hasPremium == null || !hasPremium;
    }

    public boolean isInNormalState() {
        return !isAlreadyPremium && !premiumAlreadyUsed;
    }

}
