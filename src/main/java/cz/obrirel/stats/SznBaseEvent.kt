package cz.obrirel.stats

import cz.obrirel.stats.utils.Data

/**
 * Base of every event handed to SznStats and its clients: the event's params and how the WA client
 * writes them (typed JSON keeps value types, otherwise every value is sent as a string).
 */
abstract class SznBaseEvent {
    val params = Data()

    /**
     * Keeps the values' types in the JSON that the WA client sends.
     */
    var typedJsonOutput: Boolean = false

    /**
     * Without typed output, JSONObject values are still put as objects rather than as strings.
     */
    var allowJSONObjectParams: Boolean = false

    fun addParam(key: String, value: Any?) {
        params[key] = value
    }

    override fun toString(): String = "${javaClass.simpleName}$params"
}
