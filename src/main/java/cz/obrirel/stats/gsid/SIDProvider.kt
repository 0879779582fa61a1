/*
 * Keeps one SID for the app, cached in memory and in private shared preferences, and refreshes it
 * each time the service starts. On start it registers a receiver for SID responses and launches a
 * load. The load first reports any saved SID to listeners. It then asks other installed apps for
 * their SIDs by broadcast, waits, and takes the newest by local update time. That candidate is
 * sent to the server: a server answer wins, otherwise a newer shared SID is stored, and listeners
 * are told the outcome.
 */
package cz.obrirel.stats.gsid

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import cz.obrirel.stats.utils.RefCountedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection

class SIDProvider(
    context: Application
) : RefCountedService() {

    /**
     * Receiver registration, preferences and broadcasts all go through the application context.
     */
    private val context: Context = context.applicationContext

    private val preferences = context.getSharedPreferences(PREFERENCE_WEB_ANAL, Context.MODE_PRIVATE)

    /**
     * In-memory copy of the stored SID; null until the getter first reads preferences.
     */
    private var _sid: SID? = null
    private var sidLoadJob: Job? = null

    /**
     * Answers from other apps land in sharedSIDs through this receiver, which is registered in
     * onStart and unregistered in onStop.
     */
    private val sidResponseReceiver = SIDResponseReceiver { sid -> onSharedSIDObtained(sid) }

    /**
     * Filled by responses during a shared request and cleared when each request starts.
     */
    private val sharedSIDs = mutableListOf<SID>()
    private val sidListeners = mutableListOf<SIDListener>()

    /**
     * The getter loads from preferences once and caches the result; missing keys yield defaults,
     * so it never returns null.
     */
    var sid: SID
        get() {
            val sid = _sid
            if (sid == null) {
                val sidCookie = preferences.getString(KEY_GSID, "") ?: ""
                val sidCreateTime = preferences.getLong(KEY_GSID_LOCAL_UPDATE_TIME, 0)
                val sidSource = preferences.getString(KEY_GSID_SOURCE, "") ?: ""
                return SID(sidCookie, sidCreateTime, sidSource)
                    .also { _sid = it }
            }

            return sid
        }
        set(value) {
            // Preferences are written only when the value differs from the cached one, and apply()
            // persists asynchronously.
            if(value != _sid) {
                _sid = value
                preferences
                    .edit()
                    .putString(KEY_GSID, value.sidCookie)
                    .putLong(KEY_GSID_LOCAL_UPDATE_TIME, value.localUpdateTime)
                    .putString(KEY_GSID_SOURCE, value.originPackageId)
                    .apply()
            }
        }

    fun addSidListener(listener: SIDListener) {
        sidListeners.add(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidListeners.remove(listener)
    }

    private fun propagateLoadedSid(sid: SID) {
        sidListeners.forEach { it.onSidLoaded(sid) }
    }

    private fun propagateNoSidAvailable() {
        sidListeners.forEach { it.onSidNotAvailable() }
    }

    private fun propagateSidError(exception: Exception) {
        sidListeners.forEach { it.onSidError(exception) }
    }

    internal fun onSharedSIDObtained(sid: SID) {
        this.sharedSIDs.add(sid)
    }

    override fun onStart() {
        context.registerReceiver(
            sidResponseReceiver,
            IntentFilter("cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2")
        )
        loadSid()
    }

    override fun onStop() {
        try {
            context.unregisterReceiver(sidResponseReceiver)
        } catch (ex: Exception) {
            Log.w("SDIProvider", "Error unregistering sid receiver - $ex")
        }
    }

    private fun loadSid() {
        // Only one load runs at a time, so a call made while a load is active is ignored.
        if (sidLoadJob?.isActive == true) {
            return
        }

        // Starts on the main thread, so listeners and sharedSIDs are touched there; the network
        // call itself switches to the IO dispatcher.
        sidLoadJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                val sid = sid
                // A saved SID is reported right away, before the slower shared and server lookups
                // finish.
                if (sid.isNotEmpty) {
                    Log.d(LOGTAG, "Have saved SID: $sid")
                    propagateLoadedSid(sid)
                }

                requestSidUpdate(sid)
            } catch (ex: Exception) {
                // Any exception from the load reaches listeners as an error.
                propagateSidError(ex)
            } finally {
                // Clearing the job lets a later onStart begin a fresh load.
                sidLoadJob = null
            }
        }
    }

    private suspend fun requestSidUpdate(localSid: SID?) {
        Log.d(LOGTAG, "Requesting SID update: $sid")
        val sharedSid = requestSharedSid()
        var newestSid = sharedSid
        // The local SID wins only if it is strictly newer: with local time 100 and shared time 200
        // the shared one is picked, and a tie also picks the shared one.
        if(localSid != null && (sharedSid == null || localSid.localUpdateTime > sharedSid.localUpdateTime)) {
            newestSid = localSid
        }

        // The chosen SID is sent to the server, which may return a fresh one.
        val serverSid = requestServerSid(newestSid)
        if(serverSid != null) {
            Log.d(LOGTAG, "Using server SID: $serverSid")
            sid = serverSid
            propagateLoadedSid(sid)
        } else if(newestSid != null && newestSid != localSid) {
            Log.d(LOGTAG, "Using shared SID: $newestSid")
            sid = newestSid
            propagateLoadedSid(sid)
        } else if(localSid == null || !localSid.isNotEmpty) {
            propagateNoSidAvailable()
        }
    }

    private suspend fun requestServerSid(oldSid: SID? = null): SID? = withContext(Dispatchers.IO) {
        try {
            Log.d(LOGTAG, "Requesting server SID")
            // The form field carries the cookie without its first "sid=" prefix, so "sid=abc" is
            // sent as "abc"; with no old SID an empty value is sent.
            val sidValue = oldSid?.sidCookie?.replaceFirst("sid=", "") ?: ""
            Log.d(LOGTAG, "Old sid: $sidValue")
            val client = OkHttpClient.Builder().build()
            val request = Request.Builder()
                .url(SID_REQUEST_URL)
                .post(FormBody.Builder().add("gsid_cookie", sidValue).build())
                .build()

            // use closes the response, and any non-200 code falls through to a null result.
            client.newCall(request).execute().use { response ->
                if(response.code == HttpURLConnection.HTTP_OK) {
                    val sidCookie = parseSidCookie(
                        response.body?.string() ?: throw IOException("No SID body!")
                    )

                    if (sidCookie.isNotEmpty()) {
                        // A new SID is stamped with the current time and this app's package as its
                        // origin.
                        return@withContext SID(sidCookie, System.currentTimeMillis(), context.packageName)
                    }
                }
            }
        } catch (e: Exception) {
            // Network, body and JSON errors are logged and become a null result.
            Log.e(LOGTAG, e.toString())
        }

        return@withContext null
    }

    internal fun parseSidCookie(body: String): String {
        Log.d(LOGTAG, "New sid data: $body")
        // Throws if the body is not JSON or has no sid string; requestServerSid catches that.
        return JSONObject(body).getString("sid")
    }

    private suspend fun requestSharedSid(): SID? = withContext(Dispatchers.Main.immediate) {
        // Clearing first drops answers left over from earlier rounds.
        sharedSIDs.clear()

        val i = Intent(SIDRequestReceiver.ACTION_SID_REQUEST)
        sendImplicitBroadcast(i)

        // Give the other apps time to answer with their SIDs
        delay(2000)

        Log.d(LOGTAG, "Loaded shared SIDs: $sharedSIDs")
        // The answer with the highest local update time wins, and no answers give null.
        sharedSIDs.maxByOrNull { it.localUpdateTime }
    }

    private fun sendImplicitBroadcast(i: Intent) {
        val packageManager = context.packageManager
        // Each matching manifest receiver gets its own explicit copy of the intent, with the
        // component set, instead of one implicit broadcast.
        val matches = packageManager.queryBroadcastReceivers(i, 0)
        for (resolveInfo in matches) {
            Log.d(LOGTAG, "Broadcast receiver found: " + resolveInfo.activityInfo.applicationInfo.packageName)
            val explicit = Intent(i)
            val cn = ComponentName(
                resolveInfo.activityInfo.applicationInfo.packageName,
                resolveInfo.activityInfo.name
            )
            explicit.component = cn
            context.sendBroadcast(explicit)
        }
    }

    companion object {
        private const val LOGTAG = "SznStats:SIDProvider"

        private const val PREFERENCE_WEB_ANAL = "sidPreferences"

        private const val KEY_GSID = "sid"
        private const val KEY_GSID_LOCAL_UPDATE_TIME = "sidCreateTst"
        private const val KEY_GSID_SOURCE = "sidSource"

        private const val SID_REQUEST_URL = "https://sid.example/app/sid"

        /**
         * Sends the SID, its update time and this app's package under the response action that
         * running providers listen for.
         */
        fun publishSid(context: Context, sid: SID) {
            val i = Intent("cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2")
            i.putExtra("_extra_sid", sid.sidCookie)
            i.putExtra("_extra_sid_local_update_time", sid.localUpdateTime)
            i.putExtra("_extra_package", context.packageName)
            context.sendBroadcast(i)
        }
    }
}
