/*
 * Collects serialized action JSON strings, keyed by request id, under one header JSON and turns
 * them into a single request body. Callers check canPutAction before putAction to keep the UTF-8
 * byte size of header plus actions under 500,000. toJson merges the header object with the gsid
 * and an actions array, and returns null if any piece fails to parse.
 */
package cz.obrirel.stats.wastatsclient

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WABatch(val header: String) {
    private val actionsMap = mutableMapOf<Long, String>()
    private var gsid: String? = null
    private var actionsSizeInBytes = 0

    fun getRequestIds(): List<Long> = actionsMap.keys.toList()

    fun getActionCount(): Int = actionsMap.size

    fun putAction(requestId: Long, actions: String) {
        actionsMap[requestId] = actions
        actionsSizeInBytes += actions.toByteArray().size
    }

    fun canPutAction(actions: String): Boolean =
        header.toByteArray().size + actionsSizeInBytes + actions.toByteArray().size < BATCH_SIZE_LIMIT

    fun setGsid(gsid: String) {
        this.gsid = gsid
    }

    fun toJson(): String? {
        return try {
            val json = JSONObject(header)
            json.put("gsid_cookie", gsid)
            json.put("actions", JSONArray().apply {
                // Map values keep no defined order, so action order in the array need not match
                // insertion order.
                actionsMap.values.forEach { actions -> JSONObject(actions).also { put(it) } }
            })
            json.toString()
        } catch (e: JSONException) {
            Log.e(WABatch::class.java.simpleName, e.toString())
            null
        }
    }

    companion object {
        private const val BATCH_SIZE_LIMIT = 500 * 1000 // 500kB
    }
}
