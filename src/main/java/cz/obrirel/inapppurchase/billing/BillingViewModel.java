package cz.obrirel.inapppurchase.billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;
import cz.obrirel.inapppurchase.billing.utils.BillingUtilities;

import java.util.List;
import java.util.Map;

public class BillingViewModel extends ViewModel {
    private BillingRepository billingRepository;
    /**
     * The purchases are captured once at construction and are not refreshed for the lifetime of
     * this ViewModel.
     */
    private final List<com.android.billingclient.api.Purchase> purchases;

    public final SingleLiveEvent<BillingFlowParams> buyEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> openPlayStoreSubscriptionsEvent = new SingleLiveEvent<>();

    public BillingViewModel(@NonNull BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
        this.purchases = billingRepository.getPurchases();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.billingRepository = null;
    }

    public void openPlayStoreSubscriptions(@NonNull String skuId) {
        boolean subHasGPlaySubscription = BillingUtilities.deviceHasGooglePlaySubscription(purchases, skuId);
        Log.d("Billing", "hasBasic: $hasBasic, hasPremium: $hasPremium");
        if (subHasGPlaySubscription) {
            //Play store properties should be open now cause you have local subscription
            openPlayStoreSubscriptionsEvent.postValue(skuId);
        } else {
            // No device purchase exists for this sku, so the event is sent without a sku id.
            openPlayStoreSubscriptionsEvent.call();
        }
    }


    /**
     * Opens the Play Store if the device already has the subscription, otherwise starts a purchase.
     */
    public void buySubscription(@NonNull String skuId) {
        if (BillingUtilities.deviceHasGooglePlaySubscription(purchases,skuId)) {
            //Open play store now cause you have local subscription
            openPlayStoreSubscriptionsEvent.postValue(skuId);
        } else {
            buy(skuId, null);
        }
    }

    /**
     * A purchase starts only when neither the device nor the server has this sku. Otherwise it
     * returns without notifying anyone.
     */
    private void buy(String skuId, String oldSkuId) {
        Map<String, SkuDetails> details = billingRepository.getSkusWithSkuDetails();
        List<SubscriptionStatus> subscriptions = billingRepository.observeSubscriptions().getValue();

        boolean hasServerSub = BillingUtilities.serverHasSubscription(subscriptions, skuId);
        boolean hasLocalSub = BillingUtilities.deviceHasGooglePlaySubscription(purchases,skuId);

        //Already subscribed
        if (hasLocalSub && hasServerSub) {
            return;
        }

        //Server subscription is missing, stop
        if (hasLocalSub && !hasServerSub) {
            return;
        }

        // Subscribed on the server only, stop
        if (!hasLocalSub && hasServerSub) {
            return;
        }

        boolean canSwitch = isOldSkuReplaceable(subscriptions, purchases, oldSkuId);

        // An old sku that cannot be replaced is dropped, so a plain purchase is made instead of an
        // upgrade.
        if (!canSwitch) {
            oldSkuId = null;
        }

        SkuDetails skuDetails = details == null ? null : details.get(skuId);

        // Missing sku details end the purchase silently.
        if(skuDetails == null) return;

        BillingFlowParams.Builder _billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

        //In apps with more than one SKU for their subscriptions,
        // the old purchase should be provided in order to have a
        // both subscription replaced or just updated
        if (oldSkuId != null && !oldSkuId.equals(skuId)) {
            // isOldSkuReplaceable has already confirmed a device purchase for oldSkuId, which this
            // lookup depends on.
            String oldSkuPurchaseToken = BillingUtilities.getPurchaseForSku(purchases, oldSkuId).getPurchaseToken();
            BillingFlowParams.SubscriptionUpdateParams.Builder subUpdateParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
            BillingFlowParams.SubscriptionUpdateParams upgradeParams = subUpdateParamsBuilder.setOldSkuPurchaseToken(oldSkuPurchaseToken).build();

            //Replace the old purchase
            _billingFlowParams.setSkuDetails(skuDetails);
            _billingFlowParams.setSubscriptionUpdateParams(upgradeParams);
        }

        BillingFlowParams billingFlowParams = _billingFlowParams.build();

        //Alerting observer
        buyEvent.postValue(billingFlowParams);
    }

    /**
     * @return true if the purchase of oldSku can be replaced
     */
    private boolean isOldSkuReplaceable(List<SubscriptionStatus> subs, List<Purchase> newPlay, @Nullable String oldSku) {
        if (oldSku == null) {
            return false;
        }

        // its an upgrade case, ok if we are upgrading from what we have only
        boolean hasServerSubForOldSku = BillingUtilities.serverHasSubscription(subs, oldSku);

        boolean hasLocalSubForOldSku = BillingUtilities.deviceHasGooglePlaySubscription(newPlay, oldSku);

        if (!hasLocalSubForOldSku) {
            return false;
        }

        if(!hasServerSubForOldSku) {
            return false;
        }

        SubscriptionStatus oldSkuSubDetails = BillingUtilities.getSubscriptionForSku(subs, oldSku);

        return oldSkuSubDetails == null || !oldSkuSubDetails.subAlreadyOwned;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final BillingRepository billingRepository;

        public Factory() {
            // The singleton is read when the factory is built, so createInstance must have run
            // first.
            this.billingRepository = BillingRepositoryImpl.getInstance();
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // This always builds a BillingViewModel, whatever modelClass is requested.
            return (T)new BillingViewModel(billingRepository);
        }
    }
}
