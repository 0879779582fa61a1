/*
 * OkHttp interceptor that attaches an access token from SznAccountManager to each request, as a
 * Bearer Authorization header or as a ds or lsds cookie, and retries once with a fresh token when
 * the server rejects it. intercept starts makeAuthorizedRequest with retrying allowed. Each retry
 * path invalidates the cached token and recurses with retrying disabled, so a request is sent at
 * most twice. Suspending account manager calls are bridged with runBlocking, which blocks the
 * calling OkHttp thread. Non-IO failures are wrapped in an IOException, so OkHttp callers see a
 * single exception type.
 */
package cz.obrirel.auth

import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznRequestAuthorizationException
import cz.obrirel.auth.exception.SznRequestUnauthorized
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SznAuthorizationInterceptor(
        private val accountManager: SznAccountManager,
        private var user: SznUser,
        private val scopes: String,
        private val authMethod: SznAuthMethod,
        private val retryAll400: Boolean = true) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return makeAuthorizedRequest(user, chain.request(), chain, true)
    }

    /**
     * Cookie values are joined with semicolons. An existing header a=1 plus ds=T; becomes
     * a=1;ds=T;, while an empty existing header simply takes the new value. Without an existing
     * header, the value is added as is.
     */
    private fun setOrAppendHeader(origRequest: Request, builder: Request.Builder, headerKey: String, headerValue: String) {
        val currentHeader = origRequest.header(headerKey)
        if (currentHeader == null) {
            builder.addHeader(headerKey, headerValue)
        } else {
            val lshHeader = StringBuilder(currentHeader)
            if (currentHeader.isNotEmpty() && !currentHeader.endsWith(";")) {
                lshHeader.append(";")
            }

            lshHeader.append(headerValue)

            builder.removeHeader(headerKey).addHeader(headerKey, lshHeader.toString())
        }
    }

    @Throws(IOException::class)
    private fun makeAuthorizedRequest(user: SznUser, origRequest: Request, chain: Interceptor.Chain, retryOnAuthFail: Boolean): Response {
        return try {
            val accessToken = runBlocking {
                accountManager.obtainAccessToken(user, scopes)
            }

            val builder = origRequest.newBuilder()

            when (authMethod) {
                // addHeader adds rather than replaces, so an Authorization header already on the
                // request stays and a second one is added.
                SznAuthMethod.Bearer -> builder.addHeader("Authorization", "Bearer $accessToken")
                SznAuthMethod.DsCookie -> setOrAppendHeader(origRequest, builder, "Cookie", "ds=$accessToken;")
                SznAuthMethod.LsdsCookie -> setOrAppendHeader(origRequest, builder, "Cookie", "lsds=$accessToken;")
            }

            val response = chain.proceed(builder.build())
            when (response.code) {
                403, 401 -> {
                    // The rejected response is closed before retrying or throwing; its code and
                    // message are still read afterwards for the exception.
                    response.close()
                    if (!retryOnAuthFail) {
                        throw SznRequestAuthorizationException(user, response.code, response.message)
                    }
                    // Force update access token and retry
                    runBlocking {
                        accountManager.invalidateAccessToken(user)
                    }
                    return makeAuthorizedRequest(user, origRequest, chain, false)
                }
                400 -> {
                    // A JSON body of an HTTP 400 response carries the error details
                    if (response.header("Content-Type")?.startsWith("application/json") == true) {
                        // Reading the body consumes it, and a missing body is parsed as an empty
                        // string. The error object returned here decides below whether to retry.
                        val error = SznExceptionTools.parseJSONErrorResponse(response.body?.string() ?: "")
                        // Propagate/throw error if already retried
                        if (!retryOnAuthFail) {
                            // On the second attempt, the parsed error is thrown even if it would
                            // otherwise trigger a retry; unless it is an IOException, the outer
                            // catch wraps it.
                            throw error
                        }
                        when (error) {
                            is SznOAuthException -> {
                                // Only these two OAuth error codes are treated as a stale token;
                                // other OAuth errors are thrown without a retry.
                                if (error.error == SznOAuthException.OAuthError.InvalidGrant
                                        || error.error == SznOAuthException.OAuthError.UnauthorizedClient) {
                                    // Retry with updated access token
                                    runBlocking {
                                        accountManager.invalidateAccessToken(user)
                                    }
                                    return@makeAuthorizedRequest makeAuthorizedRequest(user, origRequest, chain, false)
                                } else {
                                    // Throw correct OAuth error
                                    throw error
                                }
                            }
                            is SznRequestUnauthorized -> {
                                // Retry with updated access token
                                runBlocking {
                                    accountManager.invalidateAccessToken(user)
                                }
                                return makeAuthorizedRequest(user, origRequest, chain, false)
                            }
                            else -> {
                                // retryAll400 defaults to true, so any other JSON 400 error also
                                // triggers one retry unless the caller opted out.
                                if (retryAll400) {
                                    // Retry with updated access token
                                    runBlocking {
                                        accountManager.invalidateAccessToken(user)
                                    }
                                    return makeAuthorizedRequest(user, origRequest, chain, false)
                                } else {
                                    throw error
                                }
                            }
                        }
                    }
                    // Reached only for 400 responses whose Content-Type is not JSON.
                    response
                }
                else -> {
                    // Any other status, including success and non-auth errors such as 500, passes
                    // through untouched.
                    response
                }
            }
        } catch (e: IOException) {
            // IOExceptions are rethrown unchanged so they keep their type. The catch below wraps
            // everything else, including the Szn exceptions thrown above.
            throw e
        } catch (e: Throwable) {
            throw IOException("Error when authorizing request", e)
        }
    }
}
