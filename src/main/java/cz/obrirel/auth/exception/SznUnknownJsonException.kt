package cz.obrirel.auth.exception

/**
 * Just wrap [data] in this exception for somewhere upwards so looking with a great help of
 * breakpoint.
 */
class SznUnknownJsonException internal constructor(data: String) : SznAuthorizationException(data)
