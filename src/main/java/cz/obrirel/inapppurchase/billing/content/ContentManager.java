package cz.obrirel.inapppurchase.billing.content;

import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import java.util.List;

/**
 * Implementations receive the whole owned list and decide per item what to grant.
 */
public interface ContentManager {

    /**
     * Evaluates the subscriptions the user owns and grants the content they entitle to.
     * @param ownedItems list of subscriptions that user owns
     */
     void disburseEntitlements(List<SubscriptionStatus> ownedItems);
}
