/*
 * Builds the OAuth server addresses from one base string and assembles the login request URL. The
 * fixed endpoints are compile-time constants. The scopes and login URLs add query parameters
 * through Uri.Builder, which encodes their values.
 */
package cz.obrirel.auth.token.oauth

import android.net.Uri
import cz.obrirel.auth.BuildConfig

/**
 * Addresses of the OAuth server (BuildConfig.SZN_OAUTH_HOST + SZN_OAUTH_PATH).
 */
object OAuthUrl {
    private const val BASE = BuildConfig.SZN_OAUTH_HOST + BuildConfig.SZN_OAUTH_PATH

    const val loginUrl = BASE + "auth"
    const val tokenUrl = BASE + "token"
    const val weakenUrl = BASE + "weaken"
    const val revokeUrl = BASE + "revoke"

    /**
     * Example: tokenType "bearer" gives BASE + "scopes?token_type=bearer".
     */
    fun getScopesUrl(tokenType: String): String =
        Uri.parse(BASE + "scopes").buildUpon().appendQueryParameter("token_type", tokenType).build().toString()

    fun buildLoginUrl(
        scopes: String,
        clientId: String,
        state: String,
        accountName: String,
        redirect: String,
        titleId: String,
        language: String
    ): String {
        // The five required parameters always appear, in this order, before the optional ones.
        val builder = Uri.parse(loginUrl).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("scope", scopes)
            .appendQueryParameter("state", state)
            .appendQueryParameter("redirect_uri", redirect)
        // Optional parameters are left out when empty, so an empty accountName gives a URL with no
        // account_name key at all.
        if (accountName.isNotEmpty()) builder.appendQueryParameter("account_name", accountName)
        if (titleId.isNotEmpty()) builder.appendQueryParameter("title_id", titleId)
        if (language.isNotEmpty()) builder.appendQueryParameter("lang", language)
        return builder.build().toString()
    }

    /**
     * Pages of the login server stay in the login WebView; every other address opens outside.
     */
    fun isLoginUrl(url: String?): Boolean = url != null && url.startsWith(BuildConfig.SZN_OAUTH_HOST + "/")
}
