package cz.obrirel.auth.exception

/**
 * Request exception thrown from [cz.obrirel.auth.SznOAuthProvider] when it obtains
 * error HTTP status code during token request.
 */
class SznOAuthRequestException(val status: Int, val statusMessage: String) :
        SznAuthorizationException("$status - $statusMessage")
