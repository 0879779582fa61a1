package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.util.Log

import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.io.IOException
import java.util.concurrent.Executors

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Keeps every request in WARequestStorage and sends the stored ones, oldest first and in batches of
 * one header, to the config's host: on start and stop, when a request is forced or the storage holds
 * enough of them, and when the connection comes back. While offline, or when a send fails, they stay
 * stored. All storage and network work runs on one thread, in the order it was asked for.
 */
class WARequestDispatcher(context: Context, private val config: WAConfig) {
    private val storage = WARequestStorage(context)
    private val executor = Executors.newSingleThreadExecutor()
    private val httpClient = OkHttpClient()

    @Volatile
    private var connected = false

    fun start() {
        executor.execute { sendStoredRequests() }
    }

    fun stop() {
        executor.execute { sendStoredRequests() }
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
        if (connected) {
            executor.execute { sendStoredRequests() }
        }
    }

    fun addRequest(request: WARequest, forceSend: Boolean) {
        executor.execute {
            if (storage.addRequest(request) || forceSend) {
                sendStoredRequests()
            }
        }
    }

    private fun sendStoredRequests() {
        while (connected) {
            val requests = storage.listRequests(BATCH_REQUEST_COUNT)
            if (requests.isEmpty()) return

            val batch = WABatch(requests.first().header)
            for (request in requests) {
                if (request.header != batch.header || (batch.getActionCount() > 0 && !batch.canPutAction(request.action))) break
                batch.putAction(request.id, request.action)
            }
            val sid = SznStats.sid
            if (sid.isNotEmpty) {
                batch.setGsid(sid.id)
            }

            val json = batch.toJson()
            if (json != null && !send(json)) return
            // Sent, or never sendable because it isn't valid JSON.
            storage.deleteRequests(batch.getRequestIds())
        }
    }

    private fun send(json: String): Boolean {
        val request = Request.Builder()
            .url(config.host.host)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        return try {
            httpClient.newCall(request).execute().use { response ->
                if (config.debug) {
                    Log.d(LOGTAG, "Sent ${json.length} B: ${response.code}")
                }
                response.isSuccessful
            }
        } catch (e: IOException) {
            Log.w(LOGTAG, "Sending failed: $e")
            false
        }
    }

    companion object {
        private const val LOGTAG = "WAStats:Dispatcher"
        private const val BATCH_REQUEST_COUNT = 100
    }
}
