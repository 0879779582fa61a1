/*
 * Declares what the app needs from the purchase layer: an observable PremiumState that can be
 * refreshed, hooks for a restored connection or a changed user, the premium button entry point
 * tagged with a source, and access to the billing, purchase and subscription view models.
 */
package cz.obrirel.inapppurchase

import androidx.lifecycle.LiveData
import cz.obrirel.inapppurchase.billing.BillingViewModel
import cz.obrirel.inapppurchase.billing.SubscriptionViewModel
import cz.obrirel.inapppurchase.offer.PurchaseViewModel

interface PurchaseManager {

    fun observePremiumState(): LiveData<PremiumState?>
    fun refreshPremiumStatus()
    fun hasPurchases(): Boolean
    fun onConnectionRestored()
    fun onUserChanged(canShowWarningDialogs: Boolean)
    fun onPremiumButtonClicked(source: String)
    fun obtainBillingViewModel(): BillingViewModel
    fun obtainPurchaseViewModel(): PurchaseViewModel
    fun obtainSubscriptionViewModel(): SubscriptionViewModel
}
