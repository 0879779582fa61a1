/*
 * Revokes a user's refresh token remotely and marks the stored account info unauthorized,
 * returning the updated info.
 */
package cz.obrirel.auth

import android.util.Log
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider

internal class RevokeAuthorizationAccountInfoLambda(
        private val manager: SznAccountManager,
        private val user: SznUser
) {
    suspend operator fun invoke(): AccountInfo? {
        val provider = ApplicationComponents.provideTokenProvider()
        // An unknown user returns null before any revoke call is made.
        val accountInfo = manager.accountStorage.getAccountInfo(user)
                ?: return null

        // A revoke failure is only logged, so the local record is still marked unauthorized
        // afterwards.
        try {
            provider.revokeToken(ITokenProvider.TokenType.Refresh, accountInfo.masterToken)
        } catch (e: Exception) {
            Log.e("SznAccountManager", e.toString())
        }

        // The change is kept only after updateAccountInfo writes it back to storage.
        accountInfo.setUnauthorized()
        manager.accountStorage.updateAccountInfo(accountInfo)
        return accountInfo
    }
}
