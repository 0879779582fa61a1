package cz.obrirel.auth.token

import java.io.IOException

interface ITokenProvider {

    /**
     * HTTP Service used to obtain access token from backend, using authorization code, client id and redirect uri.
     */
    suspend fun obtainToken(code: String, clientId: String, redirectUri: String): Token

    /**
     * Obtain new token using a refresh token.
     */
    suspend fun refreshToken(refreshToken: String): Token

    /**
     * Tells the backend to reduce some scopes for this refresh token.
     * @return replacement refresh token for further use
     */
    suspend fun weakenRefreshToken(refreshToken: String, scopes: String, type: WeakenType = WeakenType.Remove): String

    /**
     * List all scopes that the user authorised for this token.
     */
    suspend fun listAuthorizedScopes(tokenType: TokenType, token: String): String

    /**
     * Revokes the given token
     */
    @Throws(IOException::class)
    suspend fun revokeToken(tokenTypeToRevoke: TokenType, tokenToRevoke: String): Boolean

    /**
     * The string is the wire value, sent as token_type_hint when revoking and passed into the
     * scopes URL.
     */
    enum class TokenType(val tokenType: String) {
        Access("access_token"),
        Refresh("refresh_token")
    }

    /**
     * Preserve adds action=preserve to the weaken request; Remove sends no action field at all.
     */
    enum class WeakenType {
        Remove,
        Preserve
    }
}
