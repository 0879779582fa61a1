package cz.obrirel.auth.token.oauth

/**
 * The redirect URL carries no usable authorization code.
 */
class CodeParseException(message: String) : Exception(message)
