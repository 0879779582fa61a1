/*
 * Turns the repository's subscription list into UI state and one-shot warnings. The constructor
 * takes LiveData from BillingRepository and attaches a permanent observer. On each list, that
 * observer publishes a SubscriptionsState and updates the already-premium and already-owned
 * events. The observer and onUserChanged share canShowWarnings: onUserChanged arms it, and the
 * observer clears it once either multiple-subscription check is true. After a user change,
 * warnings can therefore be raised only up to the first list where such a check is true.
 */
package cz.obrirel.inapppurchase.billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;

import cz.obrirel.auth.SznUser;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;
import cz.obrirel.inapppurchase.billing.model.SubscriptionsState;
import cz.obrirel.inapppurchase.billing.utils.BillingUtilities;

import java.util.List;

import javax.annotation.Nullable;

public class SubscriptionViewModel extends ViewModel {
    private final SingleLiveEvent<Boolean> _alreadyPremiumEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> _alreadyOwnedEvent = new SingleLiveEvent<>();
    private final LiveData<List<SubscriptionStatus>> _subscriptions;
    private final LiveData<Boolean> _purchaseRegisteredEvent;
    private final MutableLiveData<SubscriptionsState> _subscriptionsStateLiveData = new MutableLiveData<>();
    private BillingRepository billingRepository;
    private final Observer<List<SubscriptionStatus>> _subscriptionObserver;
    /**
     * Can be set to true to be able to show user warnings about ongoing purchase state.
     */
    private boolean canShowWarnings = false;

    public LiveData<Boolean> observeAlreadyPremiumEvent() {
        return _alreadyPremiumEvent;
    }

    public LiveData<Boolean> observeAlreadyOwnedEvent() {
        return _alreadyOwnedEvent;
    }

    public LiveData<Boolean> observePurchaseRegisteredEvent() {
        return _purchaseRegisteredEvent;
    }

    public LiveData<SubscriptionsState> observeSubscriptionsState() {
        return _subscriptionsStateLiveData;
    }

    public SubscriptionViewModel(BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
        _subscriptions = billingRepository.observeSubscriptions();
        _purchaseRegisteredEvent = billingRepository.observePurchaseRegisteredEvent();
        // Seeds both events before the observer exists, because the observer unboxes getValue()
        // and a null here would throw.
        _alreadyPremiumEvent.setValue(false);
        _alreadyOwnedEvent.setValue(false);

        // Runs for each emitted list on the main thread, where setValue must be called.
        this._subscriptionObserver = subscriptions -> {
            boolean hasUserMultipleSubscriptions = BillingUtilities.hasUserMultipleSubscriptions(subscriptions);
            boolean isSubscriptionRegisteredToMultipleAccounts = BillingUtilities.isSubscriptionRegisteredToMultipleAccounts(subscriptions);
            Boolean hasPremium = BillingUtilities.hasPremium(subscriptions);
            Log.d("SubscriptionViewModel", "subscription state, has premium " +  hasPremium);
            // Published before any early return, so screens get the state even when warnings are
            // suppressed.
            _subscriptionsStateLiveData.setValue(new SubscriptionsState(hasPremium, hasUserMultipleSubscriptions, isSubscriptionRegisteredToMultipleAccounts));
            // With both checks true, warnings are disarmed and both events keep their previous
            // values.
            if (isSubscriptionRegisteredToMultipleAccounts && hasUserMultipleSubscriptions) {
                canShowWarnings = false;
                Log.d("SubscriptionViewModel", "User has already local subscription paired to other then logged in account but is also logged in on premium account");
                return;
            }

            // This is an exclusive-or: it is true only when the check differs from the event's
            // current value. Example: with the event false, the check true and canShowWarnings
            // true, the event becomes true. A later list with the check false resets it to false.
            // With canShowWarnings false, the event is written false even when the check is true.
            boolean alreadyPremium = (hasUserMultipleSubscriptions && !_alreadyPremiumEvent.getValue()) || (!hasUserMultipleSubscriptions && _alreadyPremiumEvent.getValue());
            if (alreadyPremium) {
                _alreadyPremiumEvent.setValue(hasUserMultipleSubscriptions && canShowWarnings);
            }
            boolean alreadyOwned = (isSubscriptionRegisteredToMultipleAccounts && !_alreadyOwnedEvent.getValue()) || (!isSubscriptionRegisteredToMultipleAccounts && _alreadyOwnedEvent.getValue());
            if (alreadyOwned) {
                _alreadyOwnedEvent.setValue(isSubscriptionRegisteredToMultipleAccounts && canShowWarnings);
            }

            Log.d("SubscriptionViewModel", "alreadyPremium or alreadyOwned " + alreadyPremium + " " + alreadyOwned + " " + hasUserMultipleSubscriptions + " " + isSubscriptionRegisteredToMultipleAccounts + " " + canShowWarnings);
            // a warning state was reached, further warnings wait for the next user change
            if (hasUserMultipleSubscriptions || isSubscriptionRegisteredToMultipleAccounts) {
                canShowWarnings = false;
            }
        };
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it.
        _subscriptions.observeForever(_subscriptionObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The observer lambda references this ViewModel, so leaving it attached would keep the
        // cleared instance reachable.
        _subscriptions.removeObserver(_subscriptionObserver);
        billingRepository = null;
    }

    public void manualRefresh(@Nullable SznUser user) {
        Log.d("SubscriptionViewModel", "manual refresh");
        billingRepository.fetchSubscriptions(user);
    }

    /**
     * The flag is set first so that lists arriving after this change are judged with it. The
     * device's purchases are then registered for the new user; when there are none (null or
     * empty), a plain fetch runs instead.
     */
    public void onUserChanged(@Nullable SznUser user, boolean canShowWarnings) {
        this.canShowWarnings = canShowWarnings;
        billingRepository.deleteLocalUserData(false);
        if (!registerPurchases(billingRepository.getPurchases(), user)) {
            billingRepository.fetchSubscriptions(user);
        }
    }

    /**
     * Returns true only for a non-empty list. An empty list also calls deleteLocalUserData(true)
     * before returning false.
     */
    public boolean registerPurchases(List<Purchase> purchases, @Nullable SznUser user) {
        if (purchases == null) {
            Log.d("SubscriptionViewModel", "Trying to register null purchases.");
            return false;
        }
        if (purchases.isEmpty()) {
            billingRepository.deleteLocalUserData(true);
            Log.d("SubscriptionViewModel", "Trying to register empty purchases. Remove device purchases from local repository");
        }
        for(Purchase purchase: purchases) {
            // Only the first SKU is sent; get(0) throws if the purchase lists none.
            final var sku = purchase.getSkus().get(0);
            final var token = purchase.getPurchaseToken();
            Log.d("SubscriptionViewModel", "Register purchase with sku: " + sku + " to server.");
            billingRepository.registerSubscription(sku, token, user);
        }
        return !purchases.isEmpty();
    }

    /**
     * Supplies the repository from BillingRepositoryImpl.getInstance(), read once when the factory
     * is built.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull private final BillingRepository billingRepository;

        public Factory() {
            this.billingRepository = BillingRepositoryImpl.getInstance();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so the cast suits only requests for SubscriptionViewModel.
            return (T) new SubscriptionViewModel(billingRepository);
        }
    }
}
