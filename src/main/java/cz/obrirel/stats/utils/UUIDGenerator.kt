/*
 * Supplies a random UUID in its standard hyphenated string form.
 */
package cz.obrirel.stats.utils

import java.util.UUID

internal object UUIDGenerator {
    fun generateUUID(): String {
        return UUID.randomUUID().toString()
    }
}
