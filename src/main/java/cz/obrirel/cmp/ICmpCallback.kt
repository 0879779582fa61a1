package cz.obrirel.cmp

/**
 * Consent callback that also hears about the consent dialog.
 */
interface ICmpCallback : ICmpConsentCallback, ICmpDialogOverrideUrlLoadingCallback {
    fun onCmpDialogShow()
    fun onCmpDialogHide(consentAgreed: Boolean)
    fun onCmpDialogError(status: Int, msg: String?)
    fun onCmpDialogShowDisable()
    fun onCmpDialogMultipleViewsDisable() {}
}
