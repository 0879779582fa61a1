/*
 * Answers SID request broadcasts from other apps by publishing this app's SID through
 * SIDProvider.publishSid, unless that SID is empty.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cz.obrirel.stats.SznStats

class SIDRequestReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_REQUEST == intent.action) {
            Log.d(LOGTAG, "Sid request from ${context.packageName}")
            try {
                val sid = SznStats.sid
                if(!sid.isEmpty) {
                    Log.d(LOGTAG, String.format("REQUEST accepted: response is %s", sid))
                    SIDProvider.publishSid(context, sid)
                }
            } catch (ex: Exception) {
                Log.e("SznStarts:SIDRequest", ex.toString())
            }
        }
    }

    companion object {
        private const val LOGTAG = "SznStats:SIDRequest"
        const val ACTION_SID_REQUEST = "cz.obrirel.stats.sid.ACTION_SID_REQUEST_2"
    }
}
