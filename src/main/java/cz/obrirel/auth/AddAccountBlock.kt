/*
 * Registers a new account from a freshly issued token. Local work runs on localAccountsDispatcher:
 * it stores a weakened "mobileapps" refresh token as the master token, gets an app token for
 * appScopes, saves the built AccountInfo locally and tries to make the user the default. After
 * that block returns, listeners are notified and the same AccountInfo is saved remotely, so the
 * remote copy is written only after the local one.
 */
package cz.obrirel.auth

import android.util.Log
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.Token
import kotlinx.coroutines.withContext

suspend fun SznAccountManager.addAccountBlock(internalToken: Token, appScopes: String) : SznUser
{
    Log.d("SznAccountManager", "Adding new account: ${internalToken.accountName}")

    val localUser = SznUser(internalToken.accountName, internalToken.userId)

    // The block yields the AccountInfo so the remote save after it can reuse the stored record.
    val accountInfo = withContext(localAccountsDispatcher) {

        // Oslabený refresh token pro "mobileapps", ukládá se jako master token.
        val appRefreshToken = ApplicationComponents.provideTokenProvider().weakenRefreshToken(internalToken.refreshToken, "mobileapps", ITokenProvider.WeakenType.Preserve)
        // obtainAppToken gets the original refresh token, not the weakened one, which is only
        // stored as the master token.
        val appAccessToken = obtainAppToken(internalToken.refreshToken, appScopes)
        val currentTime = System.currentTimeMillis()

        // Arguments are positional: currentTime fills two slots, and the last slot is the weakened
        // master token.
        val accountInfo = AccountInfo(
                appAccessToken.userId, appAccessToken.accountName,
                appScopes,
                appAccessToken.refreshToken, appAccessToken.accessToken,
                currentTime, 2,
                appAccessToken.expirationTime, currentTime, "", appRefreshToken)

        // Uses the same timestamp as the stored record, so the set version matches the new
        // account.
        accountSetVersion = currentTime



        // Uložení do localStore
        addAccountToLocal(accountInfo)

        // Nastavení jako default
        try {
            // A failure here is only logged, so the account stays stored and the notification and
            // remote save still run.
            setDefaultAccount(localUser)
        } catch (ex: Exception) {
            Log.e("SznAccountManager", "Setting account as active failed: $ex")
        }

        accountInfo
    }


    // Provedeme notifikaci callbacků
    propagateUserAuthorized(localUser)


    // Uložení do remote
    addAccountToRemote(accountInfo)


    // The user is built from internalToken's name and id, while the stored record uses
    // appAccessToken's.
    return localUser

}
