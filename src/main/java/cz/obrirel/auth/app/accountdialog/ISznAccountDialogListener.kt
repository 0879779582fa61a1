package cz.obrirel.auth.app.accountdialog

import cz.obrirel.auth.SznUser

/**
 * Receives the account dialog's results. SznAccountDialog forwards each callback unchanged, except
 * onAccountLogOut, which may first show a confirmation listing the other apps that use the
 * account.
 */
interface ISznAccountDialogListener {
    /**
     * Callback for when account is selected from account dialog.
     *
     * @param user    user which was selected
     */
    fun onAccountSelected(user: SznUser)

    /**
     * Callback for when user wants to add new account.
     */
    fun onAddNewAccount()

    /**
     * Callback for when user wants to relogin account
     *
     * @param user    user which to relogin
     */
    fun onEnterPassword(user: SznUser)

    /**
     * Callback for when user wants to logout.
     *
     * @param user    user which to logout
     */
    fun onAccountLogOut(user: SznUser)

    /**
     * Callback for when user wants to show profile of account.
     *
     * @param user    user which to show
     */
    fun onShowProfile(user: SznUser)

    /**
     * Callback for when user pressed some action button.
     *
     * @param user        user for which to perform action on
     * @param action      action which was performed
     */
    fun onAction(user: SznUser, action: IAccountDialogAction)
}
