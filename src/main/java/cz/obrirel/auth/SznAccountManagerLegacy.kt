/*
 * Wraps an SznAccountManager instance, obtained for the application context and a named account
 * store, and forwards each call to it. Suspend calls are run with runBlocking, so each method
 * blocks its calling thread until the call completes. Methods returning Single wrap that blocking
 * call in Single.fromCallable, so nothing runs until subscription and errors reach onError.
 * Several plain methods instead catch any Exception, log it under the tag
 * "SznAccountManagerLegacy" and return a fallback value.
 */
package cz.obrirel.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

@Deprecated("""Aplikacim je doporuceno co nejdrive prejit na nove API SznAccountManager jako takoveho.
    Nove API nebude backportovano do teto pomocne tridy.
    Tato trida bude s dalsi major verzi knihovny odstranena.
        """)
class SznAccountManagerLegacy @JvmOverloads constructor(
    context: Context,
    accountManagerName: String = "accountDatabase",
    compatibilityCheck: CheckedVersions
) {
    /**
     * The cast throws ClassCastException if the applicationContext is not an Application, so
     * construction fails in that case.
     */
    private val sznAccountManager = SznAccountManager.getInstance(
        context.applicationContext as Application, accountManagerName,
        compatibilityCheck
    )

    fun login(resultActivity: Activity, scopes: String) {
        sznAccountManager.login(resultActivity, scopes)
    }

    fun login(resultActivity: Activity, accountName: String, scopes: String) {
        sznAccountManager.login(resultActivity, accountName, scopes)
    }

    fun login(resultActivity: Activity, accountName: String, scopes: String, titleId: String?) {
        sznAccountManager.login(resultActivity, accountName, scopes, titleId)
    }

    /**
     * Blocks the caller until the list is loaded. On any exception it logs the error and returns
     * an empty list, so a failure looks the same to callers as having no accounts.
     */
    fun getAccounts(): List<SznUser> = runBlocking {
        try {
            sznAccountManager.getAccounts()
        } catch (e: Exception) {
            Log.e("SznAccountManagerLegacy", e.toString())
            emptyList()
        }
    }

    /**
     * The removal runs on whichever scheduler subscribes and blocks that thread. It emits true
     * only after removeAccount returns; a thrown exception goes to onError instead.
     */
    fun removeAccount(user: SznUser): Single<Boolean> = Single.fromCallable {
        runBlocking {
            sznAccountManager.removeAccount(user)
            true
        }
    }

    fun authorizeHttpClient(
        client: OkHttpClient, user: SznUser, scopes: String,
        authMethod: SznAuthMethod
    ): OkHttpClient {
        return sznAccountManager.authorizeHttpClient(client, user, scopes, authMethod)
    }

    /**
     * Authorizes OkHttp client with an access token.
     *
     * @param client       [OkHttpClient] instance that will be used for making an API call.
     */
    fun authorizeHttpClient(
        client: OkHttpClient, user: SznUser, scopes: String,
        authMethod: SznAuthMethod, retryAll400: Boolean
    ): OkHttpClient {
        return sznAccountManager.authorizeHttpClient(client, user, scopes, authMethod, retryAll400)
    }

    /**
     * Exceptions from obtainAccessToken are not caught here and arrive as onError, unlike
     * obtainAccessTokenBlocking.
     */
    fun obtainAccessToken(user: SznUser, scopes: String): Single<String> = Single.fromCallable {
        runBlocking {
            sznAccountManager.obtainAccessToken(user, scopes)
        }
    }

    /**
     * Obtains access token with the given scopes
     */
    fun obtainAccessTokenBlocking(user: SznUser, scopes: String): String = runBlocking {
        // On failure this returns "" rather than throwing, so callers must treat an empty token as
        // an error.
        return@runBlocking try {
            sznAccountManager.obtainAccessToken(user, scopes)
        } catch (e: Exception) {
            Log.e("SznAccountManagerLegacy", e.toString())
            ""
        }
    }

    fun peekAuthToken(user: SznUser): String? = runBlocking {
        sznAccountManager.peekAuthToken(user)
    }

    /**
     * The return type is inferred from runBlocking, so it is whatever invalidateAccessToken
     * returns.
     */
    fun invalidateAccessToken(user: SznUser) = runBlocking {
        sznAccountManager.invalidateAccessToken(user)
    }

    /**
     * Emits true once revokeAuthorization completes; any failure surfaces as onError.
     */
    fun revokeAuthorization(user: SznUser): Single<Boolean> = Single.fromCallable {
        runBlocking {
            sznAccountManager.revokeAuthorization(user)
            true
        }
    }

    fun getRefreshToken(user: SznUser): Single<String> = Single.fromCallable {
        runBlocking {
            sznAccountManager.getRefreshToken(user)
        }
    }

    fun getScopes(user: SznUser): String? = runBlocking {
        // Returns null both when getScopes yields null and when it throws, so the two cases cannot
        // be told apart.
        return@runBlocking try {
            sznAccountManager.getScopes(user)
        } catch (e: Exception) {
            Log.e("SznAccountManagerLegacy", e.toString())
            null
        }
    }

    /**
     * Emits the string returned by removeScopes; keepScopes below follows the same pattern.
     */
    fun removeScopes(user: SznUser, scopesToRemove: String): Single<String> = Single.fromCallable {
        runBlocking {
            sznAccountManager.removeScopes(user, scopesToRemove)
        }
    }

    fun keepScopes(user: SznUser, scopesToKeep: String): Single<String> = Single.fromCallable {
        runBlocking {
            sznAccountManager.keepScopes(user, scopesToKeep)
        }
    }

    fun checkAccountVersion(user: SznUser?, initialScopes: String?): Single<SznUser> = Single.fromCallable { user }

    /**
     * Returns -1 when getAccountVersion throws.
     */
    fun getAccountVersion(user: SznUser): Int = runBlocking {
        return@runBlocking try {
            sznAccountManager.getAccountVersion(user)
        } catch (e: Exception) {
            Log.e("SznAccountManagerLegacy", e.toString())
            -1
        }
    }

    /**
     * Errors are logged and swallowed, and the method returns nothing, so callers get no signal
     * that setting the default failed.
     */
    fun setDefaultAccount(user: SznUser) {
        runBlocking {
            try {
                sznAccountManager.setDefaultAccount(user)
            } catch (e: Exception) {
                Log.e("SznAccountManagerLegacy", e.toString())
            }
        }
    }

    fun getDefaultAccount(): SznUser? = runBlocking {
        sznAccountManager.getDefaultAccount()
    }

    fun findAccountByName(accountName: String): SznUser? = runBlocking {
        sznAccountManager.findAccountByName(accountName)
    }

    fun findAccountByUserId(userId: Int): SznUser? = runBlocking {
        sznAccountManager.findAccountByUserId(userId)
    }

    fun isAccountAuthorized(user: SznUser): Boolean = runBlocking {
        sznAccountManager.isAccountAuthorized(user)
    }

    fun hasAuthorizationTokens(user: SznUser): Boolean = runBlocking {
        sznAccountManager.hasAuthorizationTokens(user)
    }

    /**
     * Registration is forwarded unchanged; pair each add with removeAccountManagerCallbacks using
     * the same instance.
     */
    fun addAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        sznAccountManager.addAccountManagerCallbacks(callbacks)
    }

    fun removeAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        sznAccountManager.removeAccountManagerCallbacks(callbacks)
    }
}
