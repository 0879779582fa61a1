package cz.obrirel.auth.app.accountdialog

/**
 * UI events for Dialog.
 */
enum class SznDialogUiEvent {
    /**
     * Event caused by button Add Account
     */
    AddAccountClick,

    /**
     * Event caused by button Remove Account
     */
    RemoveAccountRequest,

    /**
     * Event done before showing dialog that asks whether to remove the account from other apps as well
     */
    RemoveAccountFromAppsDialogShow,

    /**
     * Event done after "yes" option of "should logout from other apps" dialog.
     */
    RemoveAccountFromAppsConfirmed,

    /**
     * Event done after "no" option of "should logout from other apps" dialog.
     */
    RemoveAccountFromAppsCanceled,

    /**
     * Event caused by button Active account
     */
    ActiveAccountClicked,

    /**
     * Event caused by button Inactive account
     */
    InactiveAccountClicked,

    /**
     * Event caused by button ReenterPassword.
     */
    ReenterPasswordClicked,

    /**
     * Event caused by button SsoAccount
     */
    SsoAccountClicked,

    /**
     * Event caused by button SsoAddAccount.
     */
    SsoAddAccountClicked,

    /**
     * Event caused by button UnauthorizedEnterPassword.
     */
    UnauthorizedEnterPasswordClicked,

    /**
     * Event caused by button UnauthorizedRemoveAccount.
     */
    UnauthorizedRemoveAccountClicked
}
