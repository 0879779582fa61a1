/*
 * Contract for subscription lookups returned as RxJava Singles: list a user's statuses, resolve
 * one status for a given sku and purchase token, and register a purchase for a user that may be
 * null.
 */
package cz.obrirel.inapppurchase.billing.server;

import cz.obrirel.auth.SznUser;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import io.reactivex.Single;

import java.util.List;

import javax.annotation.Nullable;

public interface SubscriptionInteractor {

    Single<List<SubscriptionStatus>> fetchSubscriptionStatus(SznUser sznUser);

    Single<SubscriptionStatus> fetchSubscriptionStatus(SznUser sznUser, String sub, String purchaseToken);

    Single<List<SubscriptionStatus>> registerSubscription(@Nullable SznUser sznUser, String sub, String purchaseToken);

}
