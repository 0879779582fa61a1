/*
 * Revokes a user's authorization on the manager's local-accounts dispatcher, then tells the
 * manager the user is now unauthorized.
 */
package cz.obrirel.auth

import android.util.Log
import kotlinx.coroutines.withContext

internal class RevokeAuthorizationLambda(
        private val user: SznUser,
        private val manager: SznAccountManager
) {
    suspend operator fun invoke() {
        Log.d("SznAccountManager", "Revoking authorization for: ${user.accountName}")
        val updatedAccount = withContext(manager.localAccountsDispatcher) {
            RevokeAuthorizationAccountInfoLambda(manager, user).invoke()
        }

        // Nothing is propagated when the user had no stored account info, since the inner step
        // then returns null.
        if (updatedAccount != null) {
            manager.propagateUserUnauthorized(user)
        }
    }
}
