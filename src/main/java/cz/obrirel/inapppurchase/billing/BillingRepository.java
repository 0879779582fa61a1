/*
 * Declares the contract for keeping a user's subscription statuses: fetching them for a signed-in
 * user, replacing them with statuses from the network, registering a purchase token with its
 * purchase data, and clearing or deleting local data, with LiveData for statuses, registration
 * events and server errors.
 */
package cz.obrirel.inapppurchase.billing;

import androidx.lifecycle.LiveData;

import cz.obrirel.auth.SznUser;
import cz.obrirel.inapppurchase.billing.model.NotificationType;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import java.util.List;

public interface BillingRepository extends BillingResponse {
    void fetchSubscriptions(SznUser sznUser);

    void updateSubscriptionsFromNetwork(List<SubscriptionStatus> subscriptionStatuses,
                                        NotificationType notificationType);

    void registerSubscription(String purchaseToken, String purchase, SznUser sznUser);

    void clear();

    LiveData<List<SubscriptionStatus>> observeSubscriptions();

    LiveData<Boolean> observePurchaseRegisteredEvent();

    LiveData<String> observeServerErrorEvent();

    void deleteLocalUserData(boolean isLogged);
}
