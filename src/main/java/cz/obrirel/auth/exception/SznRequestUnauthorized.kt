package cz.obrirel.auth.exception

/**
 * Exception thrown when request has 4xx status code.
 */
class SznRequestUnauthorized internal constructor(message: String) : SznAuthorizationException(message)
