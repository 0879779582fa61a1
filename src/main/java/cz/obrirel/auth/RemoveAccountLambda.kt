/*
 * Removes one account from local storage after bumping the manager's account-set version.
 */
package cz.obrirel.auth

internal class RemoveAccountLambda(
        private val manager: SznAccountManager,
        private val user: SznUser
) {
    operator fun invoke() {
        // The version is stamped with the current time before the removal.
        manager.accountSetVersion = System.currentTimeMillis()
        manager.removeAccountFromLocal(user)
    }
}
