/*
 * Forwards stats events to Firebase Analytics. Each incoming event first goes through eventMapper,
 * which can return a replacement event, or null to drop it. The result's kind picks the Firebase
 * event name: "impress_" plus the view, the action itself, or "error". Its params are then copied
 * into a Bundle with limits on entry count, key length and string length. Start and end calls take
 * the same path as a plain event.
 */
package cz.obrirel.stats.firebaseclient

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.utils.Data

class FirebaseStatsClient(
    var eventMapper: (SznBaseEvent) -> SznBaseEvent? = { it }
) : SznStatsClient {
    private var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        eventMapper
            .invoke(event)
            ?.run {
                // Here this is the mapped event. Kinds other than the three matched here reach no
                // branch, so nothing is logged for them.
                when (this) {
                    is ActionImpress -> logEvent("impress_" + view, params)
                    is ActionEvent -> logEvent(action, params)
                    is ActionError -> {
                        // The stack_trace param is added only when the trace is non-null and
                        // non-empty.
                        if (!stackTrace.isNullOrEmpty()) addParam("stack_trace", stackTrace)
                        logEvent("error", params)
                    }
                }
            }
    }

    override fun logEventStart(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun logEventEnd(event: SznBaseEvent) {
        logEvent(event, false)
    }

    private fun logEvent(event: String, params: Data) {
        firebaseAnalytics.logEvent(event, Bundle().apply {
            // Only the first MAX_PARAMS entries in the map's iteration order are copied; any
            // further entries are dropped.
            params.entries
                .take(MAX_PARAMS)
                .forEach {
                    typedToBundle(this, it.key, it.value)
                }
        })
    }

    // Example: a key "user-id.x" becomes "user_id_x". The key is cut to 40 characters before
    // replacing, and each non-word character becomes exactly one underscore, so the length stays
    // the same.
    private fun typedToBundle(hit: Bundle, key: String, value: Any?) {
        // Trim the key to the allowed length and replace non-word characters
        val paramKey = key.substring(0, key.length.coerceAtMost(MAX_PARAM_NAME_LENGTH))
            .replace("\\W".toRegex(), "_")

        // Strings and any unmatched types are cut to 100 characters. Null values are stored as an
        // empty string, and other objects are stored by their toString.
        when (value) {
            is String -> {
                hit.putString(paramKey, value.substring(0, value.length.coerceAtMost(MAX_PARAM_VALUE_LENGTH)))
            }
            is Int -> hit.putInt(paramKey, value)
            is Long -> hit.putLong(paramKey, value)
            is Double -> hit.putDouble(paramKey, value)
            is Float -> hit.putFloat(paramKey, value)
            is Boolean -> hit.putBoolean(paramKey, value)
            else -> hit.putString(
                paramKey,
                value
                    ?.toString()
                    .orEmpty()
                    .let { it.substring(0, it.length.coerceAtMost(MAX_PARAM_VALUE_LENGTH)) }
            )
        }
    }

    companion object {
        private const val MAX_PARAMS = 25
        private const val MAX_PARAM_NAME_LENGTH = 40
        private const val MAX_PARAM_VALUE_LENGTH = 100
    }
}
