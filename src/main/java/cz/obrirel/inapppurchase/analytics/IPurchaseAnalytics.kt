/*
 * Callbacks for purchase-flow analytics events, each carrying an action string; landing page,
 * login and register events add a source, and purchase success records whether the user was logged
 * in.
 */
package cz.obrirel.inapppurchase.analytics

interface IPurchaseAnalytics {

    fun onPremiumLandingPageShow(action: String, source: String)
    fun onPremiumBuyButtonClick(action: String)
    fun onPremiumLandingPageClose(action: String)
    fun onLoginStart(action: String, source: String)
    fun onRegisterStart(action: String, source: String)
    fun onPremiumCollisionDialogShow(action: String)
    fun onPremiumPurchaseSuccess(action: String, logged: Boolean)
    fun onPremiumPaymentPairedSuccess(action: String)
}
