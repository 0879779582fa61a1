/*
 * Converts event parameter maps into string-valued maps and JSON objects for the hit client.
 * convertData copies each entry with its value turned into a string. getJsonData on an event picks
 * typed output when the event asks for it, which keeps value types and turns collections and
 * arrays into JSON arrays. Otherwise it uses string output, which stringifies every value except
 * JSONObjects the event allows.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.utils.Data
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WAData : HashMap<String, Any?>() {
    companion object {
        fun convertData(origMap: Data?): WAData = WAData().apply {
            // A null value stays null, since let also runs on the null result.
            origMap?.forEach { entry -> entry.value?.toString().let { put(entry.key, it) } }
        }

        @Throws(JSONException::class)
        private fun getJsonData(params: Data?, allowJsonObjectParams: Boolean): JSONObject {
            val json = JSONObject()

            params?.forEach { (key, value) ->
                when {
                    // Without the flag a JSONObject is stored as its string text, and a null value
                    // becomes the literal text null.
                    allowJsonObjectParams && value is JSONObject -> json.put(key, value)
                    else -> json.put(key, value?.toString() ?: "null")
                }
            }

            return json
        }

        @Throws(JSONException::class)
        internal fun getJsonData(action: SznBaseEvent): JSONObject {
            val params = action.params
            return if (action.typedJsonOutput) getTypedJsonData(params) else getJsonData(params, action.allowJSONObjectParams)
        }

        @Throws(JSONException::class)
        private fun getTypedJsonData(data: Data): JSONObject {
            val json = JSONObject()

            data.forEach { (key, value) ->
                when(value) {
                    is Collection<*> -> JSONArray().also {
                        value.forEach { anyValue ->
                            it.put(anyValue)
                        }
                    }.let {
                        json.put(key, it)
                    }
                    is Array<*> -> JSONArray().also {
                        value.forEach {
                            anyValue ->
                            it.put(anyValue)
                        }
                    }.let {
                        json.put(key, it)
                    }
                    // JSONObject.NULL is used because putting a plain null would remove the key
                    // instead of storing it.
                    null -> json.put(key, JSONObject.NULL)
                    else -> json.put(key, value)
                }
            }

            return json
        }
    }
}
