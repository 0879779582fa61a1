/*
 * Receives action-button clicks from a purchase info screen, tagged by info type.
 */
package cz.obrirel.inapppurchase.offer

interface IPurchaseInfoFragment {
    fun onActionButtonClicked(infoType: PurchaseInfoFragment.InfoType)
}
