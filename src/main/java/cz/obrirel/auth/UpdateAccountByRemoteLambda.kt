/*
 * Applies an account record received from remote to the matching stored account, keyed by account
 * name and user id.
 */
package cz.obrirel.auth

import android.util.Log
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

internal class UpdateAccountByRemoteLambda(
        private val accountInfo: AccountInfo,
        private val manager: SznAccountManager
) {
    suspend operator fun invoke() {
        val userId = accountInfo.userId
        val accountName = accountInfo.accountName
        val user = SznUser(accountName, userId)
        // A new SznUser built from the remote name and id is the lookup key.
        val existingAccount = manager.accountStorage.getAccountInfo(user)

        // No stored match means nothing is written; a remote-only account is never added here.
        if (existingAccount != null) {
            Log.d("SznAccountManager", "Updating existing account from remote: ${accountInfo.accountName}")
            // An unauthorized remote record clears the local one's authorization, while an
            // authorized one only replaces the master token.
            if (!accountInfo.isAuthorized) {
                existingAccount.setUnauthorized()
            } else {
                existingAccount.masterToken = accountInfo.masterToken
            }

            manager.accountStorage.updateAccountInfo(existingAccount)
        }
    }
}
