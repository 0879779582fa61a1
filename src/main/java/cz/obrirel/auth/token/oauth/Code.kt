package cz.obrirel.auth.token.oauth

/**
 * Authorization code handed back on the redirect URI, with the state sent in the login request.
 */
data class Code(val code: String, val state: String)
