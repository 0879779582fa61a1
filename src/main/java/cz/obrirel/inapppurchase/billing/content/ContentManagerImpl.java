/*
 * Walks the owned subscriptions and, for each active entry not flagged subAlreadyOwned, picks a
 * branch by the monthly or yearly SKU string. Any other SKU matches neither branch.
 */
package cz.obrirel.inapppurchase.billing.content;

import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import java.util.List;

public class ContentManagerImpl implements ContentManager {

    @Override
    public void disburseEntitlements(List<SubscriptionStatus> ownedItems) {
        for(SubscriptionStatus status: ownedItems) {
            if (!status.subAlreadyOwned && status.isEntitlementActive) {
                if ("premium_subscription_monthly".equals(status.sku)) {
                    // no monthly content to grant
                } else if ("premium_subscription_yearly".equals(status.sku)) {
                    // no yearly content to grant
                }
            }
        }
    }

}
