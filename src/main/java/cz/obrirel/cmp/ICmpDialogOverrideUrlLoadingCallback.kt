package cz.obrirel.cmp

/**
 * Lets the consent callback take over a link opened from the consent dialog.
 */
interface ICmpDialogOverrideUrlLoadingCallback {
    fun shouldOverrideUrlLoading(url: String?): Boolean
}
