/*
 * Keeps named sets of signed-in users together with their master, refresh and access tokens, and
 * hands out access tokens on demand. Each name maps to one cached instance. Only the default name
 * mirrors its accounts into Android's AccountManager and syncs with the account set that
 * RemoteAccountProvider exposes. Storage work runs on a one-thread dispatcher, and remote-touching
 * calls are wrapped in runRemoteBlocking on a second one-thread dispatcher. An access token is
 * served from storage while it is valid and covers the requested scopes; otherwise it is refreshed
 * through the app refresh token, or through the master token when that fails or is missing.
 * Registered IAccountManagerCallbacks are told about authorization, removal and remotely saved
 * accounts.
 */
package cz.obrirel.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialog
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznInvalidStateException
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznScopesNotAuthorized
import cz.obrirel.auth.exception.SznTokenStorageException
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.auth.remoteaccounts.LocalAccountSet
import cz.obrirel.auth.remoteaccounts.RemoteAccountInfo
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAccountSet
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from getInstance, which caches one per name.
 */
class SznAccountManager private constructor(
    private val context: Application,
    val name: String,
    private val isRemoteEnabled: Boolean = true
) {

    /**
     * The preferences file name does not depend on name, so every manager instance shares the
     * account set version and the selection-required flag stored here.
     */
    internal val preferences: SharedPreferences
        get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Zero means no account set has been initialized yet; syncRemoteAccounts relies on that to
     * choose between an initial copy and a merge.
     */
    var accountSetVersion: Long
        get() = preferences.getLong(KEY_ACCOUNT_SET_VERSION, 0)
        internal set(value) {
            // commit writes synchronously, so the new version is on disk before the sync code that
            // set it goes on.
            preferences.edit().putLong(KEY_ACCOUNT_SET_VERSION, value).commit()
        }

    /**
     * Each manager name gets its own storage from ApplicationComponents.
     */
    internal val accountStorage: IAccountStorage = ApplicationComponents.provideAccountStorage(context, name)

    private val accountManagerCallbacks = ArrayList<IAccountManagerCallbacks>()
    /**
     * Guards accountManagerCallbacks; every add, remove and notification takes this lock.
     */
    private val callbacksMutex = Object()

    /**
     * With zero core threads, at most one thread and an unbounded queue, the executor runs queued
     * tasks one at a time on a single thread that exits after 60 idle seconds. Storage reads and
     * writes dispatched here therefore never run concurrently with each other.
     */
    internal val localAccountsDispatcher =
        ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
            .asCoroutineDispatcher()

    /**
     * Built the same way as localAccountsDispatcher, giving remote calls their own single thread.
     */
    private val remoteApiDispatcher =
        ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
            .asCoroutineDispatcher()

    fun login(resultActivity: Activity, scopes: String) {
        // Delegates with an empty account name and all other options at their defaults.
        login(resultActivity, "", scopes)
    }

    @JvmOverloads
    fun login(
        resultActivity: Activity,
        accountName: String,
        scopes: String,
        titleId: String? = "",
        language: String = "",
        extras: Bundle? = null,
        themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
    ) {
        // Everything the login screen needs goes into extras, including this manager's name so the
        // activity can reach the same instance.
        val intent = Intent(context, SznAccountActivity::class.java)
        intent.putExtra(KEY_ACCOUNT_NAME, accountName)
        intent.putExtra(KEY_SCOPES, scopes)
        intent.putExtra("sznAppCall", true)
        intent.putExtra("sznSelectAccount", false)
        intent.putExtra("titleId", titleId)
        intent.putExtra(KEY_LOGIN_EXTRAS, extras)
        intent.putExtra("sznAccountManagerName", name)
        intent.putExtra("language", language)
        // The theme travels as its enum ordinal, so the receiving activity must read it against
        // the same ThemeMode order.
        intent.putExtra("themeMode", themeMode.ordinal)
        // Request code 0 is what the calling activity sees in onActivityResult.
        resultActivity.startActivityForResult(intent, 0)
    }

    /**
     * A remote sync runs first so the returned list already contains accounts added or removed
     * elsewhere, and the local read happens afterwards on the storage thread.
     */
    suspend fun getAccounts(): List<SznUser> = runRemoteBlocking("getAccounts") {
        if (isRemoteEnabled) {
            syncRemoteAccounts()
        }
        withContext(localAccountsDispatcher) {
            getLocalAccounts().accounts
        }
    }

    /**
     * Reads the stored version and the stored accounts separately; callers run this on
     * localAccountsDispatcher so no other storage write slips in between.
     */
    internal fun getLocalAccounts(): LocalAccountSet {
        val accounts = accountStorage.getAccounts()
        return LocalAccountSet(accountSetVersion, accounts)
    }

    /**
     * Returns null when remote is disabled; syncRemoteAccounts treats null as "no other account
     * set available".
     */
    private fun getRemoteAccounts(): RemoteAccountSet? {
        if (!isRemoteEnabled) {
            return null
        }

        val remoteProvider = RemoteAccountProvider(context)
        return remoteProvider.getAccounts()
    }

    /**
     * Local removal runs first on the storage thread, and the remote removal follows even if the
     * local one reported failure, since removeAccountFromLocal only logs that case.
     */
    suspend fun removeAccount(user: SznUser) {
        runRemoteBlocking("removeAccount") {
            withContext(localAccountsDispatcher) {
                removeAccountFromLocal(user)
            }
            removeAccountFromRemote(user)
        }
    }

    /**
     * Listeners and the system account are touched only when storage reports that a row was
     * removed. A failure to drop the system account is logged and reported to logger but never
     * rethrown.
     */
    internal fun removeAccountFromLocal(user: SznUser) {
        Log.d(LOGTAG, "Removing account from local: ${user.accountName}")
        if (accountStorage.removeAccount(user)) {
            propagateAccountRemoved(user)

            try {
                val authorizationInfo = SznAuthorizationInfo.get(context)
                val account = Account(user.accountName, authorizationInfo.accountType)
                val accountManager = AccountManager.get(context)
                // The returned future is not awaited, so the system account may disappear after
                // this method returns.
                accountManager.removeAccount(account, null, null)
            } catch (ex: Exception) {
                Log.e(LOGTAG, ex.toString())
                logger?.logError(ex)
            }
        } else {
            logger?.logInvalidState(SznInvalidStateException("Failed to remove account: ${user.userId}"))
        }
    }

    private fun removeAccountFromRemote(user: SznUser) {
        if (!isRemoteEnabled) {
            return
        }

        Log.d(LOGTAG, "Removing account from remote: ${user.accountName}")
        val remoteProvider = RemoteAccountProvider(context)
        remoteProvider.removeAccount(user)
    }

    /**
     * Reacts to a removal reported from another app. Remote API version 0 removes the matching
     * local account directly; any other version falls back to a full sync.
     */
    internal suspend fun removeAccountByRemote(remoteApiVersion: Int, user: SznUser) {
        if (!isRemoteEnabled) {
            return
        }

        if (remoteApiVersion == 0) {
            // The lookup and the removal share one storage-thread block, so the account cannot
            // vanish in between.
            withContext(localAccountsDispatcher) {
                val account = findAccountByUserId(user.userId)
                if (account != null) {
                    Log.d(LOGTAG, "Removing account by remote: ${user.accountName}")
                    removeAccountFromLocal(user)
                } else {
                    Log.d(LOGTAG, "Removing account by remote, not found: ${user.accountName}")
                }
            }
        } else {
            syncRemoteAccounts(remoteApiVersion)
        }
    }

    /**
     * Returns a new client with the interceptor added; the passed client itself is left without
     * it.
     */
    @JvmOverloads
    fun authorizeHttpClient(client: OkHttpClient, user: SznUser, scopes: String, authMethod: SznAuthMethod, retryAll400: Boolean = false): OkHttpClient =
        client.newBuilder()
            .addInterceptor(SznAuthorizationInterceptor(this, user, scopes, authMethod, retryAll400))
            .build()

    suspend fun obtainAccessToken(user: SznUser, scopes: String): String {
        return obtainAccessTokenIntern(user, scopes)
    }

    /**
     * Reads stored tokens on the storage thread and returns at once when the access token is valid
     * and already covers the requested scopes. Otherwise it refreshes, persists the result and
     * returns the new access token. An account with neither a master nor a refresh token fails
     * immediately, and a refresh that ends unauthorized notifies listeners before throwing.
     */
    internal suspend fun obtainAccessTokenIntern(user: SznUser, requestedScopes: String): String {
        val authInfo = withContext(localAccountsDispatcher) {
            val authInfo = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
            // With no master and no refresh token there is nothing to refresh from, so the caller
            // gets the unauthorized error without a network call.
            if (authInfo.masterToken.isEmpty() && authInfo.refreshToken.isEmpty()) {
                throw SznAccountUnauthorizedException(authInfo.accountName)
            }

            // Make sure we have the scopes in access token
            if (!ScopeCoder.containsScopes(authInfo.scopes, requestedScopes)) {
                Log.d(LOGTAG, "Have no requested scopes $requestedScopes (have ${authInfo.scopes})")
                // Clearing the refresh token forces refreshApplicationToken onto the master token
                // path, because the current refresh token was issued for scopes that do not cover
                // the request.
                authInfo.accessToken = ""
                authInfo.refreshToken = ""
                authInfo.expirationTime = 0
            } else {
                // Only this branch skips the network: the scopes are covered and the stored access
                // token is still valid.
                if (authInfo.isAccessTokenValid) {
                    return@withContext authInfo
                }
            }

            // Refresh both refresh and access tokens: include all scopes as we might have scopes
            // bigger than in Refresh token part
            var appScopes = ScopeCoder.mergeScopes(requestedScopes, authInfo.scopes)
            // Example: stored scopes r:ucet and a request for x give appScopes as the merge of x,
            // r:ucet and DEFAULT_SCOPES, so the refreshed token keeps the old scopes as well.
            appScopes = ScopeCoder.mergeScopes(appScopes, DEFAULT_SCOPES)
            val dstAuthInfo = refreshApplicationToken(authInfo, appScopes)
            // Persisting inside the same storage-thread block means the next caller sees the new
            // tokens, not the ones that were just replaced.
            accountStorage.updateAccountInfo(dstAuthInfo)
            return@withContext dstAuthInfo
        }

        // refreshApplicationToken returns an unauthorized copy instead of throwing when the server
        // rejects the tokens, and that case is turned into an exception here.
        if (!authInfo.isAuthorized) {
            propagateUserUnauthorized(user)
            throw SznAccountUnauthorizedException(authInfo.accountName)
        }

        return authInfo.accessToken
    }

    /**
     * Builds a new AccountInfo without storing it. Exceptions other than SznOAuthException
     * propagate and leave the caller with nothing to persist. On an OAuth rejection of the refresh
     * token, it retries once with the refresh token cleared. That second call takes the master
     * token path, and its own failure ends in the unauthorized branch, so there are at most two
     * attempts.
     */
    private suspend fun refreshApplicationToken(srcAuthInfo: AccountInfo, appScopes: String): AccountInfo {
        Log.d(LOGTAG, "Refreshing scopes for ${srcAuthInfo.accountName} - $appScopes")

        val tokenProvider = ApplicationComponents.provideTokenProvider()
        try {
            if (srcAuthInfo.refreshToken.isEmpty() && srcAuthInfo.masterToken.isEmpty()) {
                return srcAuthInfo.copy().apply {
                    setUnauthorized()
                }
            }

            // The app refresh token is tried before the master token.
            val appToken: Token = if (srcAuthInfo.refreshToken.isNotEmpty()) {
                //
                // Obtain app scopes
                //

                Log.d(LOGTAG, "Refreshing access token using app refresh token ${srcAuthInfo.accountName}")
                tokenProvider.refreshToken(srcAuthInfo.refreshToken)
            } else {
                //
                // Obtain app scopes
                //

                // Make sure we include rus-login in app scopes
                Log.d(LOGTAG, "Refreshing access token app token using master token ${srcAuthInfo.accountName}")
                // Adds DEFAULT_SCOPES on this path whatever the caller passed, so tokens derived
                // from the master token always carry them.
                val includeAppScopes = ScopeCoder.mergeScopes(appScopes, DEFAULT_SCOPES)
                obtainAppToken(srcAuthInfo.masterToken, includeAppScopes)
            }

            // The new scopes are stored together with the tokens, so later containsScopes checks
            // compare against what was actually requested.
            return srcAuthInfo.copy(
                scopes = appScopes,
                refreshToken = appToken.refreshToken,
                accessToken = appToken.accessToken,
                expirationTime = appToken.expirationTime
            )
        } catch (ex: Exception) {
            // Do not catch network issues
            Log.w(LOGTAG, ex.toString())
            if (ex !is SznOAuthException) {
                throw ex
            }

            // The master token itself was rejected, so the account is marked unauthorized and its
            // scopes are cleared.
            if (srcAuthInfo.refreshToken.isEmpty()) {
                return srcAuthInfo.copy().apply {
                    setUnauthorized()
                    scopes = ""
                }
            } else {
                //
                // Current refresh token has wrong scopes, clear tokens and return to refresh via master token
                //

                val dstAuthInfo = srcAuthInfo.copy(
                    scopes = appScopes,
                    refreshToken = "",
                    accessToken = "",
                    expirationTime = 0
                )
                // dstAuthInfo has an empty refresh token, so this call goes straight to the master
                // token branch.
                return refreshApplicationToken(dstAuthInfo, appScopes)
            }
        }
    }

    /**
     * Narrows the master token to appScopes with WeakenType.Preserve, then exchanges the result
     * for a new app token. With empty appScopes the master token is exchanged as is.
     */
    internal suspend fun obtainAppToken(masterToken: String, appScopes: String): Token {
        Log.d(LOGTAG, "Scopes to keep in app token: $appScopes")

        val tokenProvider = ApplicationComponents.provideTokenProvider()

        var refreshToken = masterToken
        if (appScopes.isNotEmpty()) {
            refreshToken = tokenProvider.weakenRefreshToken(masterToken, appScopes, ITokenProvider.WeakenType.Preserve)
        }

        return tokenProvider.refreshToken(refreshToken)
    }

    /**
     * Returns whatever access token storage holds, without checking or refreshing it.
     */
    suspend fun peekAuthToken(user: SznUser) = withContext(localAccountsDispatcher) {
        accountStorage.peekAccessToken(user)
    }

    suspend fun invalidateAccessToken(user: SznUser) {
        withContext(localAccountsDispatcher) {
            invalidateAccessTokenIntern(user)
        }
    }

    /**
     * Clears the access and refresh tokens but keeps the master token, so the next
     * obtainAccessToken rebuilds both from the master token. An unknown user is ignored.
     */
    suspend fun invalidateRefreshToken(user: SznUser) {
        withContext(localAccountsDispatcher) {
            val accountInfo = accountStorage.getAccountInfo(user) ?: return@withContext
            accountInfo.accessToken = ""
            accountInfo.refreshToken = ""
            accountStorage.updateAccountInfo(accountInfo)
        }
    }

    /**
     * A storage failure is only reported to logger; callers go on as if the token had been
     * cleared.
     */
    private fun invalidateAccessTokenIntern(user: SznUser) {
        if (!accountStorage.invalidateAccessToken(user)) {
            logger?.logInvalidState(SznInvalidStateException("Failed to invalid access token: ${user.userId}"))
        }
    }

    /**
     * Marks the account unauthorized in storage and notifies listeners, then pushes the changed
     * account to the remote set. An unknown user throws SznNoAccountException before anything is
     * changed.
     */
    suspend fun revokeAuthorization(user: SznUser) = runRemoteBlocking("revokeAuthorization") {
        val accountInfo = withContext(localAccountsDispatcher) {
            val accountInfo = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
            accountInfo.setUnauthorized()
            accountStorage.updateAccountInfo(accountInfo)
            accountInfo
        }
        propagateUserUnauthorized(user)
        updateAccountToRemote(accountInfo)
    }

    @Throws(SznTokenStorageException::class)
    internal suspend fun addAccount(token: Token, appScopes: String): SznUser {
        return runRemoteBlocking("addAccount") {
            // The given token is the master token, the app token is derived from it
            val appToken = obtainAppToken(token.refreshToken, ScopeCoder.mergeScopes(appScopes, DEFAULT_SCOPES))
            val accountInfo = AccountInfo(
                token.userId,
                token.accountName,
                appScopes,
                appToken.refreshToken,
                appToken.accessToken,
                0,
                2,
                appToken.expirationTime,
                0,
                "",
                token.refreshToken)
            withContext(localAccountsDispatcher) {
                addAccountToLocal(accountInfo)
            }
            addAccountToRemote(accountInfo)

            val user = SznUser(accountInfo.accountName, accountInfo.userId)
            propagateUserAuthorized(user)
            user
        }
    }

    /**
     * Storage comes first. The Android system account is added only when SznAuthorizationInfo
     * enables showInSettings and this is the default manager, and a failure there is logged
     * instead of thrown.
     */
    internal fun addAccountToLocal(accountInfo: AccountInfo) {
        Log.d(LOGTAG, "Adding account to local: ${accountInfo.accountName}")
        accountStorage.addAccount(accountInfo)

        // Add account to Android account settings
        // Only if we should and this is default account manager
        if (SznAuthorizationInfo.get(context).showInSettings && name == DEFAULT_ACCOUNT_MANAGER_NAME) {
            try {
                val account = Account(accountInfo.accountName, SznAuthorizationInfo.get(context).accountType)
                val accountManager = AccountManager.get(context)
                // The system account is created with no password and no user data.
                accountManager.addAccountExplicitly(account, null, null)
            } catch (ex: Exception) {
                Log.e(LOGTAG, ex.toString())
                logger?.logError(ex)
            }
        }
    }

    /**
     * Each call creates a fresh RemoteAccountProvider; nothing happens when remote is disabled.
     */
    internal fun addAccountToRemote(accountInfo: AccountInfo) {
        if (!isRemoteEnabled) {
            return
        }

        Log.d(LOGTAG, "Adding account to remote: ${accountInfo.accountName}")
        val remoteProvider = RemoteAccountProvider(context)
        remoteProvider.addAccount(accountInfo)
    }

    private fun updateAccountToRemote(accountInfo: AccountInfo) {
        if (!isRemoteEnabled) {
            return
        }

        Log.d(LOGTAG, "Updating account to remote: ${accountInfo.accountName}")
        val remoteProvider = RemoteAccountProvider(context)
        remoteProvider.updateAccount(accountInfo)
    }

    /**
     * Mirrors removeAccountByRemote: remote API version 0 stores the incoming account directly,
     * and other versions run a full sync.
     */
    internal suspend fun addAccountByRemote(remoteApiVersion: Int, accountInfo: AccountInfo) {
        if (!isRemoteEnabled) {
            return
        }

        if (remoteApiVersion == 0) {
            Log.d(LOGTAG, "Remote account added: ${accountInfo.accountName}")
            withContext(localAccountsDispatcher) {
                addAccountToLocal(accountInfo)
            }
        } else {
            syncRemoteAccounts(remoteApiVersion)
        }
    }

    /**
     * With remote API version 0 the incoming AccountInfo replaces the stored one wholesale, tokens
     * included.
     */
    internal suspend fun updateAccountByRemote(remoteApiVersion: Int, accountInfo: AccountInfo) {
        if (!isRemoteEnabled) {
            return
        }

        if (remoteApiVersion == 0) {
            Log.d(LOGTAG, "Remote account changed: ${accountInfo.accountName}")
            withContext(localAccountsDispatcher) {
                accountStorage.updateAccountInfo(accountInfo)
            }
        } else {
            syncRemoteAccounts(remoteApiVersion)
        }
    }

    private fun updateRefreshToken(user: SznUser, refreshToken: String) {
        // A failed update is only reported to logger, matching invalidateAccessTokenIntern.
        if (!accountStorage.updateRefreshToken(user, refreshToken)) {
            logger?.logInvalidState(SznInvalidStateException("Failed to update refresh token: ${user.userId}"))
        }
    }

    /**
     * Throws SznNoAccountException for an unknown user instead of returning null.
     */
    suspend fun getRefreshToken(user: SznUser) = withContext(localAccountsDispatcher) {
        accountStorage.getRefreshToken(user) ?: throw SznNoAccountException(user)
    }

    suspend fun getScopes(user: SznUser): String {
        return withContext(localAccountsDispatcher) {
            accountStorage.getScopes(user) ?: throw SznNoAccountException(user)
        }
    }

    suspend fun getRefreshTokenScopes(refreshToken: String): String {
        // Runs on Dispatchers.IO rather than the storage thread because no stored account is read.
        return withContext(Dispatchers.IO) {
            ApplicationComponents.provideTokenProvider()
                .listAuthorizedScopes(ITokenProvider.TokenType.Refresh, refreshToken)
        }
    }

    suspend fun getAccessTokenScopes(accessToken: String): String {
        return withContext(Dispatchers.IO) {
            ApplicationComponents.provideTokenProvider()
                .listAuthorizedScopes(ITokenProvider.TokenType.Access, accessToken)
        }
    }

    /**
     * The master token is read and the token provider is queried inside one block, so the call
     * holds the storage thread until the provider answers.
     */
    suspend fun getMasterTokenScopes(user: SznUser): String {
        return withContext(localAccountsDispatcher) {
            val srcAccountInfo = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)

            val tokenProvider = ApplicationComponents.provideTokenProvider()
            return@withContext tokenProvider.listAuthorizedScopes(
                ITokenProvider.TokenType.Refresh, srcAccountInfo.masterToken)
        }
    }

    /**
     * Blank input changes nothing and just returns the stored scopes, or an empty string for an
     * unknown user. Otherwise the refresh token is weakened first, and only after that succeeds
     * does storage drop the access token, the scopes and the old refresh token, so a failing
     * weaken call leaves storage untouched.
     */
    suspend fun removeScopes(user: SznUser, scopesToRemove: String): String {
        if (scopesToRemove.isBlank()) {
            return withContext(localAccountsDispatcher) {
                accountStorage.getScopes(user) ?: ""
            }
        }

        // We need to weaken the refresh token to restrict scopes we should remove
        val tokenProvider = ApplicationComponents.provideTokenProvider()
        val refreshToken = getRefreshToken(user)
        val weakenedToken = tokenProvider.weakenRefreshToken(refreshToken, scopesToRemove)

        return withContext(localAccountsDispatcher) {
            invalidateAccessTokenIntern(user)
            val updatedScopes = accountStorage.removeScopes(user, scopesToRemove)
            // Stores the weakened token so later refreshes can no longer yield the removed scopes.
            updateRefreshToken(user, weakenedToken)

            updatedScopes
        }
    }

    /**
     * Checks run in order: the account exists, it has a master token, and its stored scopes
     * contain scopesToKeep. The scopes to remove come from ScopeCoder.removeScopes and are passed
     * on to removeScopes.
     */
    suspend fun keepScopes(user: SznUser, scopesToKeep: String): String {
        val authInfo = withContext(localAccountsDispatcher) {
            accountStorage.getAccountInfo(user)
        }

        assertAccountExists(user, authInfo)
        // Non-null here because assertAccountExists has already thrown for null.
        assertValidAuthorization(authInfo!!)
        assertContainsScopes(authInfo, scopesToKeep)

        val scopesToRemove = ScopeCoder.removeScopes(authInfo.scopes, scopesToKeep)
        return removeScopes(user, scopesToRemove)
    }

    suspend fun getAccountVersion(user: SznUser) = withContext(localAccountsDispatcher) {
        accountStorage.getAccountVersion(user)
    }

    /**
     * Exceptions, including SznNoAccountException for an unknown user, come back as Result.failure
     * instead of being thrown.
     */
    suspend fun setDefaultAccount(user: SznUser) = withContext(localAccountsDispatcher) {
        try {
            setDefaultAccountIntern(user)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    @Throws(SznNoAccountException::class)
    private fun setDefaultAccountIntern(user: SznUser) {
        val accountInfo = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
        // Stamps the current time on the account; storage decides which account counts as default.
        accountInfo.lastDefaultTime = System.currentTimeMillis()
        accountStorage.updateAccountInfo(accountInfo)
    }

    /**
     * Returns null when storage reports no default account.
     */
    suspend fun getDefaultAccount() = withContext(localAccountsDispatcher) {
        val ai = accountStorage.defaultAccount
        return@withContext if (ai != null) SznUser(ai.accountName, ai.userId) else null
    }

    /**
     * A linear scan of the local accounts that returns the first match or null; no remote sync is
     * done.
     */
    suspend fun findAccountByName(accountName: String) = withContext(localAccountsDispatcher) {
        getLocalAccounts().accounts.firstOrNull {
            it.accountName == accountName
        }
    }

    suspend fun findAccountByUserId(userId: Int) = withContext(localAccountsDispatcher) {
        getLocalAccounts().accounts.firstOrNull {
            it.userId == userId
        }
    }

    @Throws(IOException::class)
    suspend fun isAccountAuthorized(user: SznUser) = runRemoteBlocking("isAccountAuthorized") {
        withContext(localAccountsDispatcher) {
            isAccountAuthorized(user, true)
        }
    }

    /**
     * A storage-only check with no network call: true when either the master or the refresh token
     * is present, and false for an unknown user.
     */
    suspend fun hasAuthorizationTokens(user: SznUser) = withContext(localAccountsDispatcher) {
        val accountInfo = accountStorage.getAccountInfo(user) ?: return@withContext false
        return@withContext accountInfo.masterToken.isNotEmpty() || accountInfo.refreshToken.isNotEmpty()
    }

    @Throws(IOException::class)
    internal suspend fun isAccountAuthorized(user: SznUser, retry: Boolean): Boolean {
        val srcAuthInfo = accountStorage.getAccountInfo(user) ?: return false
        try {
            val accessToken = obtainAccessTokenIntern(user, srcAuthInfo.scopes)
            val tokenProvider = ApplicationComponents.provideTokenProvider()
            withContext(Dispatchers.IO) {
                // Fails with SznOAuthException when the server rejects the access token
                tokenProvider.listAuthorizedScopes(ITokenProvider.TokenType.Access, accessToken)
            }
            return true
        } catch (ex: SznAccountUnauthorizedException) {
            return false
        } catch (ex: SznOAuthException) {
            // Will refresh access token and try one more time
            if (!retry) {
                return false
            }

            invalidateAccessTokenIntern(user)
            return isAccountAuthorized(user, false)
        }
    }

    /**
     * Uses a list, not a set, so registering the same object twice means it is notified twice.
     */
    fun addAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.add(callbacks)
        }
    }

    fun removeAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.remove(callbacks)
        }
    }

    /**
     * Callbacks run on the caller's thread while callbacksMutex is held, so a callback must not
     * add or remove callbacks, because that would change the list during iteration.
     */
    internal fun propagateUserUnauthorized(user: SznUser) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.forEach {
                it.onAccountUnauthorized(user)
            }
        }
    }

    internal fun propagateUserAuthorized(user: SznUser) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.forEach {
                it.onAccountAuthorized(user)
            }
        }
    }

    internal fun propagateRemoteAccountSaved(user: SznUser) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.forEach {
                it.onRemoteAccountSaved(user)
            }
        }
    }

    private fun propagateAccountRemoved(user: SznUser) {
        synchronized(callbacksMutex) {
            accountManagerCallbacks.forEach {
                it.onAccountRemoved(user)
            }
        }
    }

    /**
     * Routes the sync through runRemoteBlocking so it runs on the remote thread like the other
     * remote calls.
     */
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun syncRemoteAccounts(remoteApiVersion: Int) {
        if (!isRemoteEnabled) {
            return
        }

        runRemoteBlocking("RemoteSyncRequest") {
            syncRemoteAccounts()
        }
    }

    /**
     * The remote set is fetched outside the storage thread, and the comparison and any writes then
     * happen on it. Examples: local 0 with remote null stamps the current time; local 0 with
     * remote 500 copies; local 100 with remote 200 merges and ends at 200; local 200 with remote
     * 100 does nothing. Because the local-zero test comes before the remote-zero test, local 0
     * with remote 0 still copies.
     */
    internal suspend fun syncRemoteAccounts() {
        val remoteAccountSet = getRemoteAccounts()
        withContext(localAccountsDispatcher) {
            val localAccountSet = getLocalAccounts()
            if (remoteAccountSet == null && localAccountSet.accountSetVersion > 0) {
                // Remote accounts cannot be obtained, but we have initialized accounts
                Log.d(LOGTAG, "Remote sync: Has no other accounts, version is ok")
            } else if (remoteAccountSet == null) {
                // Remote set cannot be obtained for some reason, initialize our version
                Log.d(LOGTAG, "Remote sync: Has no other accounts, initial version set")
                accountSetVersion = System.currentTimeMillis()
            } else if (localAccountSet.accountSetVersion == 0L) {
                Log.d(LOGTAG, "Remote sync: Has other accounts, initial copy and version set - ${remoteAccountSet.packageName}")
                copyRemoteAccounts(remoteAccountSet)
            } else if (localAccountSet.accountSetVersion < remoteAccountSet.accountSetVersion) {
                Log.d(LOGTAG, "Remote sync: Has other accounts with newer version, merging accounts - ${remoteAccountSet.packageName}")
                mergeRemoteAccounts(localAccountSet, remoteAccountSet)
            } else if (remoteAccountSet.accountSetVersion == 0L) {
                Log.d(LOGTAG, "Remote sync: Has other accounts from older auth lib, nothing to do - ${remoteAccountSet.packageName}")
            } else if (remoteAccountSet.accountSetVersion == localAccountSet.accountSetVersion) {
                Log.d(LOGTAG, "Remote sync: Account sets are same, nothing to do - ${remoteAccountSet.packageName}")
            } else if (remoteAccountSet.accountSetVersion < localAccountSet.accountSetVersion) {
                Log.d(LOGTAG, "Remote sync: Have newer account set, nothing to do - ${remoteAccountSet.packageName}")
            } else {
                Log.d(LOGTAG, "Remote sync: Unexpected state\n$localAccountSet\n$remoteAccountSet")
            }
        }
    }

    /**
     * Adds only the remote accounts that are missing locally, then stamps the current time instead
     * of adopting the remote version.
     */
    private fun copyRemoteAccounts(remoteAccountSet: RemoteAccountSet) {
        Log.d(LOGTAG, "Remote sync: Copy from ${remoteAccountSet.packageName} - ${remoteAccountSet.accountSetVersion}")
        remoteAccountSet.accounts.forEach {
            addRemoteAccount(it)
        }
        accountSetVersion = System.currentTimeMillis()
    }

    /**
     * Compares accounts by SznUser equality. Local accounts missing from the remote set are
     * removed through removeAccountFromLocal, which also notifies listeners and drops the system
     * account. New ones are added, and shared ones get the remote master token. Adopting the
     * remote version afterwards makes the next sync against the same set report equal versions and
     * do nothing.
     */
    private fun mergeRemoteAccounts(localAccountSet: LocalAccountSet, remoteAccountSet: RemoteAccountSet) {
        Log.d(LOGTAG, "Remote sync: Merge with ${remoteAccountSet.packageName} - ${remoteAccountSet.accountSetVersion}")

        // Get accounts to remove (accounts that were removed in remote)
        val accountsToRemove = localAccountSet.accounts.filter { localAccount ->
            remoteAccountSet.accounts.none { remoteAccount ->
                localAccount == remoteAccount.user
            }
        }

        // Get accounts to add (remote - local) and update (remote AND local)
        val accountsToAdd = ArrayList<RemoteAccountInfo>()
        val accountsToUpdate = ArrayList<RemoteAccountInfo>()

        remoteAccountSet.accounts.forEach { remoteAccount ->
            if (localAccountSet.accounts.contains(remoteAccount.user)) {
                // Remote account exists in local as well, it might be updated
                accountsToUpdate.add(remoteAccount)
            } else {
                // This account is not in local set, we need to add it
                accountsToAdd.add(remoteAccount)
            }
        }

        Log.d(LOGTAG, "Remote sync: Adding accounts - ${accountsToAdd.map { it.user.accountName }}")
        Log.d(LOGTAG, "Remote sync: Removing accounts - ${accountsToRemove.map { it.accountName }}")
        Log.d(LOGTAG, "Remote sync: Updating accounts - ${accountsToUpdate.map { it.user.accountName }}")

        // Removals run before additions and updates.
        accountsToRemove.forEach { removeAccountFromLocal(it) }
        accountsToAdd.forEach { addRemoteAccount(it) }
        accountsToUpdate.forEach { updateLocalAccount(it) }

        accountSetVersion = remoteAccountSet.accountSetVersion
    }

    /**
     * Existing accounts are left alone. A new one is stored with only the master token, with empty
     * scopes and app tokens, so any refresh for it goes through the master token path.
     */
    private fun addRemoteAccount(remoteAccount: RemoteAccountInfo) {
        val accountInfo = accountStorage.getAccountInfo(remoteAccount.user)
        if (accountInfo == null) {
            Log.d(LOGTAG, "Saving remote account: ${remoteAccount.user.accountName} - ${remoteAccount.packageName}")

            val newAccountInfo = AccountInfo(
                remoteAccount.user.userId,
                remoteAccount.user.accountName,
                "",
                "",
                "",
                0,
                2,
                0,
                0,
                "",
                remoteAccount.masterRefreshToken)
            accountStorage.addAccount(newAccountInfo)
            propagateRemoteAccountSaved(remoteAccount.user)
        }
    }

    /**
     * Only the master token is replaced; the stored scopes and app tokens stay as they were.
     */
    private fun updateLocalAccount(remoteAccount: RemoteAccountInfo) {
        val localAccount = accountStorage.getAccountInfo(remoteAccount.user)
        if (localAccount == null) {
            return
        }

        // Replace master token and save
        Log.d(LOGTAG, "Updating existing account from remote: ${remoteAccount.user.accountName}")
        localAccount.masterToken = remoteAccount.masterRefreshToken
        accountStorage.updateAccountInfo(localAccount)
    }

    /**
     * Reads storage on the caller's thread; copyAccount uses it on another manager.
     */
    internal fun getAccountInfo(user: SznUser): AccountInfo? {
        return accountStorage.getAccountInfo(user)
    }

    suspend fun isAccountSelectionRequired() = runRemoteBlocking("isAccountSelectionRequired") {
        withContext(localAccountsDispatcher) {
            // Defaults to true, so the first call after install reports that selection is
            // required.
            preferences.getBoolean(KEY_PREFERENCE_ACCOUNT_SELECTION_REQUIRED, true)
        }
    }

    private fun setSelectionRequired(required: Boolean) {
        // apply writes asynchronously, unlike the commit used for the account set version.
        preferences.edit().putBoolean(KEY_PREFERENCE_ACCOUNT_SELECTION_REQUIRED, required).apply()
    }

    /**
     * The check waits until the activity is resumed. The flag is cleared before the dialog is
     * built, so later calls skip this even if the dialog chooses not to show.
     */
    fun showAccountSelectionIfNeeded(activity: FragmentActivity, listener: ISznAccountDialogListener) {
        activity.lifecycleScope.launchWhenResumed {
            if (isAccountSelectionRequired()) {
                // Clear pref (only the first time when first called)
                setSelectionRequired(false)

                val accountSelectDialog = SznAccountSelectDialog(activity, listener)
                accountSelectDialog.showDialogIfNeeded()
            }
        }
    }

    /**
     * Copying into the same manager name, or copying a user that the source does not have, does
     * nothing. The source is read on the caller's thread.
     */
    suspend fun copyAccount(sourceAccountManager: SznAccountManager, user: SznUser) {
        if (name == sourceAccountManager.name) {
            return
        }

        val accountInfo = sourceAccountManager.getAccountInfo(user) ?: return
        runRemoteBlocking("copyAccount") {
            withContext(localAccountsDispatcher) {
                addAccountToLocal(accountInfo)
            }

            if (isRemoteEnabled) {
                addAccountToRemote(accountInfo)
            }
        }
    }

    /**
     * Cached profile data is preferred, and only a cache miss fetches the profile. Any failure
     * comes back as Result.failure.
     */
    suspend fun obtainSaid(user: SznUser): Result<String> {
        val profileProvider = UserProfileProvider.createInstance(context)
        return try {
            val userInfo = profileProvider.getCachedUserInfo(user) ?: profileProvider.getUserInfo(user)
            Result.success(userInfo.said)
        } catch (e: Exception) {
            Log.e(LOGTAG, "Obtain said error: $e")
            Result.failure(e)
        }
    }

    /**
     * Same lookup order and error handling as obtainSaid, returning the email-support flag
     * instead.
     */
    suspend fun isEmailSupported(user: SznUser): Result<Boolean> {
        val profileProvider = UserProfileProvider.createInstance(context)
        return try {
            val userInfo = profileProvider.getCachedUserInfo(user) ?: profileProvider.getUserInfo(user)
            Result.success(userInfo.isEmailSupported)
        } catch (e: Exception) {
            Log.e(LOGTAG, "Obtain said error: $e")
            Result.failure(e)
        }
    }

    // Calls that may touch accounts shared with other apps are serialized on a single thread
    internal suspend fun <T> runRemoteBlocking(tag: String, block: suspend () -> T): T {
        // Without remote access there is nothing to serialize, so the block runs in the caller's
        // context.
        if (!isRemoteEnabled) {
            return block()
        }

        // A nested call made from a block already on this dispatcher keeps running where it is,
        // because withContext does not dispatch again to the same dispatcher.
        return withContext(remoteApiDispatcher) {
            if (REMOTE_ACCESS_LOG_ENABLED) {
                Log.d(LOGTAG, "Remote access: $tag")
            }
            block()
        }
    }

    companion object {
        /**
         * Passed to syncRemoteAccounts by the sync that createInstance starts.
         */
        const val REMOTE_API_VERSION = 1
        const val VERSION = 2

        const val LOGTAG = "SznAccountManager"
        const val DEFAULT_ACCOUNT_MANAGER_NAME = "accountDatabase"

        const val KEY_ACCOUNT_NAME = "authAccount"
        const val KEY_ACCOUNT_TYPE = "accountType"
        const val KEY_SCOPES = "sznScopes"
        const val KEY_USER = "sznUser"
        const val KEY_LOGIN_EXTRAS = "sznLoginExtras"

        /**
         * While null, errors and invalid states go only to Logcat.
         */
        var logger: ISznAuthorizationLogger? = null

        /**
         * A process-wide switch for the per-call tag logging in runRemoteBlocking.
         */
        var REMOTE_ACCESS_LOG_ENABLED = false

        // scopes to be authorized in master token
        const val MASTER_SCOPES = "mobileapps"

        /**
         * Merged into every app token request, so these scopes are always present in derived
         * tokens.
         */
        const val DEFAULT_SCOPES = "r:ucet,rus-login"

        private val sInstanceMutex = Object()
        /**
         * Instances are only ever added, so each manager lives for the rest of the process.
         */
        private val sInstances: MutableMap<String, SznAccountManager> = LinkedHashMap()

        private const val PREFERENCES = "sznAccountManagerPreferences"
        private const val KEY_ACCOUNT_SET_VERSION = "sznAccountSetVersion"
        private const val KEY_PREFERENCE_ACCOUNT_SELECTION_REQUIRED = "accountSelectionRequired"

        @JvmStatic
        fun getInstance(context: Application, compatibilityCheck: CheckedVersions): SznAccountManager {
            // Uses the default name, which is the only name with remote syncing enabled.
            return getInstance(context, DEFAULT_ACCOUNT_MANAGER_NAME, compatibilityCheck)
        }

        @JvmStatic
        fun getInstance(context: Application, name: String, compatibilityCheck: CheckedVersions): SznAccountManager {
            // The lookup holds the lock. createInstance checks again under the lock, so racing
            // callers still share one instance per name.
            var instance = synchronized(sInstanceMutex) { sInstances[name] }
            if (instance == null) {
                // Remote syncing is enabled only for the default name.
                instance = createInstance(context, name, name == DEFAULT_ACCOUNT_MANAGER_NAME)
            }
            return instance
        }

        @Throws(SznNoAccountException::class)
        private fun assertAccountExists(user: SznUser, authInfo: AccountInfo?) {
            if (authInfo == null) {
                throw SznNoAccountException(user)
            }
        }

        @Throws(SznAccountUnauthorizedException::class)
        private fun assertValidAuthorization(authInfo: AccountInfo) {
            if (authInfo.masterToken.isEmpty()) {
                throw SznAccountUnauthorizedException(authInfo.accountName)
            }
        }

        @Throws(SznScopesNotAuthorized::class)
        private fun assertContainsScopes(authInfo: AccountInfo, requestedScopes: String) {
            if (!ScopeCoder.containsScopes(authInfo.scopes, requestedScopes)) {
                throw SznScopesNotAuthorized(authInfo.accountName, requestedScopes)
            }
        }

        @JvmStatic
        private fun createInstance(context: Application, name: String, isRemoteEnabled: Boolean): SznAccountManager {
            synchronized(sInstanceMutex) {
                val instance = sInstances[name]
                if (instance != null) {
                    return instance
                } else {
                    val newInstance = SznAccountManager(context, name, isRemoteEnabled)
                    sInstances[name] = newInstance

                    // Start remote sync job
                    if (isRemoteEnabled) {
                        // The sync runs on GlobalScope, tied to no lifecycle, and moves onto the
                        // remote dispatcher through runRemoteBlocking.
                        GlobalScope.launch {
                            newInstance.syncRemoteAccounts(REMOTE_API_VERSION)
                        }
                    }

                    return newInstance
                }
            }
        }
    }
}
