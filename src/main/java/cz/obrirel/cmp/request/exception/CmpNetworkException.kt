package cz.obrirel.cmp.request.exception

/**
 * The consent could not be loaded because the consent backend was not reachable.
 */
class CmpNetworkException(message: String?) : Exception(message)
