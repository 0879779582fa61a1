/*
 * Callbacks a purchase screen's host implements; the purchase-button hook defaults to nothing.
 */
package cz.obrirel.inapppurchase.offer

interface IPurchaseFragment {
    fun goToLogin(source: String)
    fun goToWebsiteUrl(url: String)
    fun onPurchaseButtonClicked() {
    }
}
