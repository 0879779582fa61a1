/*
 * Implementations must handle authorization and unauthorization; the removal and remote-save
 * callbacks do nothing unless overridden.
 */
package cz.obrirel.auth

/**
 * Receives account changes from [SznAccountManager.addAccountManagerCallbacks].
 */
interface IAccountManagerCallbacks {
    fun onAccountAuthorized(user: SznUser)

    fun onAccountUnauthorized(user: SznUser)

    fun onAccountRemoved(user: SznUser) {}

    fun onRemoteAccountSaved(user: SznUser) {}
}
