package cz.obrirel.auth.exception

/**
 * Exception thrown when [android.accounts.Account] found by user id is in unknown state.
 *
 * There shouldn't be more than only one [android.accounts.Account] with given [SznUser.userId].
 */
class SznInvalidStateException internal constructor(message: String) : Exception(message)
