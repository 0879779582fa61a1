/*
 * Adds connection restoring, acknowledging a purchase by its token, a LiveData of purchase updates
 * and launching a billing flow that returns an int code to the billing read side.
 */
package cz.obrirel.inapppurchase.billing;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IBillingClient extends BillingResponse {

    void onConnectionRestored();

    void acknowledgePurchase(String purchseToken);

    LiveData<List<Purchase>> observePurchaseUpdateEvent();

    int launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams);
}
