package cz.obrirel.auth

import cz.obrirel.auth.exception.SznInvalidStateException

/**
 * Set as [SznAccountManager.logger] to receive the library's errors and invalid states.
 */
interface ISznAuthorizationLogger {
    fun logError(throwable: Throwable)

    fun logInvalidState(exception: SznInvalidStateException)
}
