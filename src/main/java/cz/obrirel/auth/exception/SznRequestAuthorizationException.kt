package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

/**
 * Request exception thrown from [cz.obrirel.auth.SznUserManager] when request to API endpoint returned 401
 * status code.
 */
class SznRequestAuthorizationException(val account: SznUser,
                                       val status: Int,
                                       val statusMessage: String) :
        SznAuthorizationException("${account.accountName}: $status - $statusMessage")
