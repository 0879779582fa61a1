/*
 * Unchecked exception carrying a message, constructible only within this module.
 */
package cz.obrirel.auth.exception

class SznTokenStorageException internal constructor(message: String) : RuntimeException(message)
