/*
 * Declares the read side of a billing client. It exposes purchase and SKU response codes as
 * LiveData, the purchase list and SKU details both as streams and as current values, and a set of
 * SKUs from purchase history.
 */
package cz.obrirel.inapppurchase.billing;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import cz.obrirel.inapppurchase.billing.model.BillingClientResponseCode;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BillingResponse {

    /**
     * OBSERVE AVAILABLE PURCHASES AND SKUS EVENTS
     */
    LiveData<BillingClientResponseCode> observePurchaseResponseCodeEvent();

    Observable<List<Purchase>> observePurchases();

    List<Purchase> getPurchases();

    LiveData<BillingClientResponseCode> observeSkusResponseCodeEvent();

    Observable<Map<String, SkuDetails>> observeSkusWithSkuDetails();

    Map<String, SkuDetails> getSkusWithSkuDetails();

    Set<String> getHistoricPurchasesForSku();
}
