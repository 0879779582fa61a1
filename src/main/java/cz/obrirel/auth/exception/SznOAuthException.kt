package cz.obrirel.auth.exception

/**
 * Exception thrown when request has 400 status code and JSON error response.
 */
class SznOAuthException(
        /**
         * [OAuthError] with actual error returned by server.
         */
        val error: OAuthError,
        /**
         * Error description. This descriptions can and will change over time.
         */
        val errorDescription: String?,
        /**
         * URI the developer can go to get more information about the error.
         * May be `null`.
         */
        val errorUri: String?
) : SznAuthorizationException(error.name) {

    /**
     * Used by the JSON parser, where a null or unrecognised error name becomes Unknown instead of
     * failing.
     */
    internal constructor(errorName: String?,
                         errorDescription: String?,
                         errorUri: String?) : this(OAuthError.resolveError(errorName), errorDescription, errorUri)

    /**
     * The exception message is the constant's name, e.g. "InvalidGrant", not the server's
     * snake_case string.
     */
    enum class OAuthError {
        InvalidRequest,
        InvalidClient,
        InvalidGrant,
        UnauthorizedClient,
        UnsupportedGrantType,
        InvalidScope,
        Unknown;

        companion object {
            fun resolveError(errorName: String?): OAuthError
            {
                return if (errorName != null) {
                    // Matching is exact and case-sensitive, so "Invalid_Grant" resolves to
                    // Unknown.
                    when (errorName) {
                        "invalid_request" -> InvalidRequest
                        "invalid_client" -> InvalidClient
                        "invalid_grant" -> InvalidGrant
                        "unauthorized_client" -> UnauthorizedClient
                        "unsupported_grant_type" -> UnsupportedGrantType
                        "invalid_scope" -> InvalidScope
                        else -> Unknown
                    }
                }
                else {
                    Unknown
                }
            }
        }
    }
}
