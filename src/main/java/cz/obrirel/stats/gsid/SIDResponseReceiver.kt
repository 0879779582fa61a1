/*
 * Receives broadcast SID responses from other packages and hands each usable SID to the callback
 * given at construction. onReceive drops intents with another action or whose package extra equals
 * this app's own package name. It also drops null or empty SIDs before building a SID from the
 * SID, the local update time and the sender.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

internal class SIDResponseReceiver(private val callback: (SID) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_RESPONSE != intent.action) return

        val sendingPackage = intent.getStringExtra(EXTRA_PACKAGE)
        Log.d(LOGTAG, "Response action from: $sendingPackage")

        if (sendingPackage == context.packageName) return // Will not process our own responses.

        val sid = intent.getStringExtra(EXTRA_SID)
        // A missing time extra defaults to 0.
        val sessionExpirationTime = intent.getLongExtra(EXTRA_SID_LOCAL_UPDATE_TIME, 0)

        if (sid != null && sid.isNotEmpty()) {
            // A missing package extra becomes an empty string.
            callback(SID(sid, sessionExpirationTime, sendingPackage ?: ""))
        }
    }

    companion object {
        internal const val LOGTAG = "SznStats:SIDResponse"

        internal const val ACTION_SID_RESPONSE = "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"
        internal const val EXTRA_PACKAGE = "_extra_package"
        internal const val EXTRA_SID = "_extra_sid"
        internal const val EXTRA_SID_LOCAL_UPDATE_TIME = "_extra_sid_local_update_time"
    }
}
