package cz.obrirel.auth

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * Monitors the authorization status of the given [SznUser].
 *
 * The resulting [Flow] first emits `true`, then the result of an authorization check
 * performed on the IO dispatcher. After that it keeps emitting updates received through
 * account manager callbacks for the observed user until the collection is cancelled.
 *
 * Listening begins when the `collect` function is called.
 *
 * @param user A [SznUser] instance of the observed user.
 * @return A stream of booleans representing the current authorization state.
 *         `true` if the user is authorized,
 *         `false` if the user is unauthorized or has been removed.
 */
fun SznAccountManager.isAuthorizationValidFlow(user: SznUser) = callbackFlow {
    // Every callback below fires for every account, so each one first compares userId; other
    // fields of the user are not compared.
    Log.d("AuthorizationCheck", "Subscribing auth. validation for $user")
    val callbacks = object : IAccountManagerCallbacks {
        override fun onAccountUnauthorized(sznUser: SznUser) {
            if (user.userId == sznUser.userId) {
                Log.d("AuthorizationCheck", "User is not authorized: ${sznUser.accountName}")
                // The result of trySend is ignored. With the conflated channel it only fails once
                // the flow is closed, and then the value has no collector anyway.
                trySend(false)
            }
        }
        override fun onAccountAuthorized(sznUser: SznUser) {
            if (user.userId == sznUser.userId) {
                Log.d("AuthorizationCheck", "User is authorized: ${sznUser.accountName}")
                trySend(true)
            }
        }
        override fun onAccountRemoved(sznUser: SznUser) {
            if (user.userId == sznUser.userId) {
                Log.d("AuthorizationCheck", "User is removed - not authorized: ${sznUser.accountName}")
                trySend(false)
            }
        }
        // Saving a remote account says nothing about authorization, so it emits nothing.
        override fun onRemoteAccountSaved(sznUser: SznUser) { }
    }

    // Set up default true value
    trySend(true)

    // This skips registration when collection is already cancelled. awaitClose still runs
    // removeAccountManagerCallbacks either way.
    if (this.isActive) {
        // Callbacks are registered before the check below, so a change reported while the check
        // runs is still emitted.
        addAccountManagerCallbacks(callbacks)
    }

    // The check runs on the IO dispatcher so the collector's dispatcher is not blocked by it.
    withContext(Dispatchers.IO) {
        try {
            val isAccountAuthorized = isAccountAuthorized(user)
            Log.d("AuthorizationCheck", "User active check is authorized $isAccountAuthorized: ${user.accountName}")
            // This value is emitted whenever the check finishes, even if a callback emitted a
            // value while it ran.
            trySend(isAccountAuthorized)
        } catch (e: Exception) {
            // A failed check is only logged. The flow keeps its last value (the initial true) and
            // keeps listening to callbacks.
            Log.e("SznAccountManagerKtx", e.toString())
        }
    }

    // callbackFlow requires awaitClose; without it the builder throws once this block returns. The
    // lambda runs on cancellation or close and unregisters the callbacks.
    awaitClose {
        Log.d("AuthorizationCheck", "Unsubscribing auth. validation for $user")
        removeAccountManagerCallbacks(callbacks)
    }
}.conflate()

/**
 * Filters the given [SznUser] based on its authorization state.
 *
 * The [Flow] initially emits the provided [user] object ([SznUser]), then the result
 * of an authorization check performed on the IO dispatcher.
 *
 * Until the collection is cancelled, the [Flow] keeps listening for authorization changes
 * via callbacks. If the user is unauthorized or the account is removed, the [Flow] emits `null`.
 *
 * Listening begins when the `collect` function is called.
 *
 * @param user The user to track.
 * @return A stream containing either the provided [user] (if authorized or unknown)
 *         or `null` (if the user is unauthorized or removed).
 */
fun SznAccountManager.filterAuthorizedUser(user: SznUser) = callbackFlow {
    // The same matching rule applies here: only callbacks whose userId equals that of user emit,
    // and onRemoteAccountSaved emits nothing.
    val callbacks = object : IAccountManagerCallbacks {
        override fun onAccountUnauthorized(sznUser: SznUser) {
            if (user.userId == sznUser.userId)
                trySend(null)
        }

        override fun onAccountAuthorized(sznUser: SznUser) {
            if (user.userId == sznUser.userId)
                // This emits the instance passed to the callback, not the original user, so
                // collectors may receive a different object with the same userId.
                trySend(sznUser)
        }

        override fun onAccountRemoved(sznUser: SznUser) {
            if (user.userId == sznUser.userId)
                trySend(null)
        }

        override fun onRemoteAccountSaved(sznUser: SznUser) { }
    }

    // Emit the given user until the authorization check completes
    trySend(user)

    // This skips registration when already cancelled; awaitClose still removes the callbacks.
    if (this.isActive) {
        addAccountManagerCallbacks(callbacks)
    }

    // The check runs on IO after registration, so changes reported during it are delivered. Its
    // result is emitted whenever it completes.
    withContext(Dispatchers.IO) {
        try {
            if (isAccountAuthorized(user)) {
                trySend(user)
            } else {
                trySend(null)
            }
        } catch (e: Exception) {
            // On failure the flow keeps emitting its last value (initially user) and keeps
            // listening.
            Log.e("SznAccountManagerKtx", e.toString())
        }
    }

    // awaitClose is mandatory in callbackFlow. It unregisters the callbacks when collection stops.
    awaitClose {
        removeAccountManagerCallbacks(callbacks)
    }
}.conflate()

/**
 * Retrieves a list of all currently stored accounts.
 *
 * @return List of all currently available accounts.
 */
suspend fun SznAccountManager.getAccountsResult(): Result<List<SznUser>> {
    // runCatching turns any Throwable, cancellation included, into a failed Result instead of
    // throwing. The wrappers below follow the same rule.
    return runCatching {
        getAccounts()
    }
}

/**
 * Removes the specified account.
 *
 * @param user The [SznUser] to remove.
 */
suspend fun SznAccountManager.removeAccountResult(user: SznUser): Result<Unit> {
    return runCatching {
        removeAccount(user)
    }
}

/**
 * Asynchronously obtains an access token for the specified user and its target scopes.
 *
 * @param user The [SznUser] for which the access token should be obtained.
 * @param scopes Requested scopes.
 * @return A [Result] containing the access token String.
 */
suspend fun SznAccountManager.obtainAccessTokenResult(user: SznUser, scopes: String): Result<String> {
    return runCatching {
        obtainAccessToken(user, scopes)
    }
}

/**
 * Asynchronously retrieves the cached access token for a given user.
 *
 * @param user The [SznUser] whose token is being retrieved.
 * @return A [Result] containing the [String] token.
 */
suspend fun SznAccountManager.peekAuthTokenResult(user: SznUser): Result<String?> {
    return runCatching {
        peekAuthToken(user)
    }
}

/**
 * Asynchronously invalidates the current access token.
 *
 * @param user The [SznUser] whose access token should be invalidated.
 */
suspend fun SznAccountManager.invalidateAccessTokenResult(user: SznUser): Result<Unit> {
    return runCatching {
        invalidateAccessToken(user)
    }
}

/**
 * Asynchronously invalidates the user's refresh token.
 *
 * @param user The [SznUser] whose refresh token should be invalidated.
 */
suspend fun SznAccountManager.invalidateRefreshTokenResult(user: SznUser): Result<Unit> {
    return runCatching {
        invalidateRefreshToken(user)
    }
}

/**
 * Asynchronously revokes the authorization of this user.
 *
 * @param user The [SznUser] whose authorization should be revoked.
 * @return A [Result] indicating success or any error.
 */
suspend fun SznAccountManager.revokeAuthorizationResult(user: SznUser): Result<Unit> {
    return runCatching {
        revokeAuthorization(user)
    }
}

/**
 * Asynchronously retrieves the current Refresh Token (RT) for the specified user.
 *
 * @param user The [SznUser] for which the refresh token should be fetched.
 * @return A [Result] containing the Refresh Token String.
 */
suspend fun SznAccountManager.getRefreshTokenResult(user: SznUser): Result<String> {
    return runCatching {
        getRefreshToken(user)
    }
}

/**
 * Asynchronously retrieves the scopes of tokens that are currently stored for the given user.
 *
 * @param user The [SznUser] for which the scopes should be retrieved.
 * @return A [Result] containing the token scopes as a String.
 */
suspend fun SznAccountManager.getScopesResult(user: SznUser): Result<String> {
    return runCatching {
        getScopes(user)
    }
}

/**
 * Asynchronously reads the scopes from the provided Refresh Token String.
 *
 * @param refreshToken The Refresh Token String to parse.
 * @return A [Result] containing the scopes extracted from the token.
 */
suspend fun SznAccountManager.getRefreshTokenScopesResult(refreshToken: String): Result<String> {
    return runCatching {
        getRefreshTokenScopes(refreshToken)
    }
}

/**
 * Asynchronously reads the scopes from the provided Access Token String.
 *
 * @param accessToken The Access Token String to parse.
 * @return A [Result] containing the scopes extracted from the token.
 */
suspend fun SznAccountManager.getAccessTokenScopesResult(accessToken: String): Result<String> {
    return runCatching {
        getAccessTokenScopes(accessToken)
    }
}

/**
 * Asynchronously obtains the scopes assigned to the master token for the specified user.
 *
 * @param user The [SznUser] to inspect.
 * @return A [Result] containing the scopes as a String.
 */
suspend fun SznAccountManager.getMasterTokenScopesResult(user: SznUser): Result<String> {
    return runCatching {
        getMasterTokenScopes(user)
    }
}

/**
 * Asynchronously updates the user's stored authorization tokens by removing
 * the provided scopes.
 *
 * @param user The [SznUser] whose tokens should be updated.
 * @param scopesToRemove A String of scopes to remove.
 * @return A [Result] containing the resulting scopes String.
 */
suspend fun SznAccountManager.removeScopesResult(user: SznUser, scopesToRemove: String): Result<String> {
    return runCatching {
        removeScopes(user, scopesToRemove)
    }
}

/**
 * Asynchronously updates the user's existing authorization tokens by keeping
 * only the provided scopes.
 *
 * @param user The [SznUser] whose tokens should be updated.
 * @param scopesToKeep A String of scopes to retain.
 * @return A [Result] containing the resulting scopes String.
 */
suspend fun SznAccountManager.keepScopesResult(user: SznUser, scopesToKeep: String): Result<String> {
    return runCatching {
        keepScopes(user, scopesToKeep)
    }
}

/**
 * Asynchronously obtains the account version of the given user.
 *
 * @param user The [SznUser] to retrieve the version for.
 * @return A [Result] containing the account version Int.
 */
suspend fun SznAccountManager.getAccountVersionResult(user: SznUser): Result<Int> {
    return runCatching {
        getAccountVersion(user)
    }
}

/**
 * Asynchronously obtains the user marked as default.
 *
 * @return A [Result] containing the default [SznUser].
 */
suspend fun SznAccountManager.getDefaultAccountResult(): Result<SznUser?> {
    return runCatching {
        getDefaultAccount()
    }
}

/**
 * Asynchronously searches for a specific user account by its account name.
 *
 * @param accountName The account name of the user.
 * @return A [Result] containing the found [SznUser].
 */
suspend fun SznAccountManager.findAccountByNameResult(accountName: String): Result<SznUser?> {
    return runCatching {
        findAccountByName(accountName)
    }
}

/**
 * Asynchronously searches for a specific user account by their assigned User ID.
 *
 * @param userId The unique Int identifier of the user.
 * @return A [Result] containing the found [SznUser].
 */
suspend fun SznAccountManager.findAccountByUserIdResult(userId: Int): Result<SznUser?> {
    return runCatching {
        findAccountByUserId(userId)
    }
}

/**
 * Asynchronously checks whether the given account is authorized.
 *
 * @param user The [SznUser] to check.
 * @return A [Result] containing true if the account is authorized.
 */
suspend fun SznAccountManager.isAccountAuthorizedResult(user: SznUser): Result<Boolean> {
    return runCatching {
        isAccountAuthorized(user)
    }
}

/**
 * Asynchronously checks whether the user has authorization tokens.
 *
 * @param user The [SznUser] to perform the check for.
 * @return A [Result] containing true if tokens are available.
 */
suspend fun SznAccountManager.hasAuthorizationTokensResult(user: SznUser): Result<Boolean> {
    return runCatching {
        hasAuthorizationTokens(user)
    }
}

/**
 * Asynchronously copies the user's account from [sourceAccountManager] into this account manager.
 *
 * @param sourceAccountManager The [SznAccountManager] to query from
 * @param user The [SznUser]
 */
suspend fun SznAccountManager.copyAccountResult(sourceAccountManager: SznAccountManager, user: SznUser): Result<Unit> {
    return runCatching {
        // Both managers are handled by copyAccount. On failure the Result holds the exception and
        // nothing is thrown to the caller.
        copyAccount(sourceAccountManager, user)
    }
}
