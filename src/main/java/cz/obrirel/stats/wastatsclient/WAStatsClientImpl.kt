/*
 * Turns stats events, location changes and connectivity changes into WARequest objects through
 * WARequestBuilder, and hands them to WARequestDispatcher. Session state drives the flow. onStart
 * cancels any pending stop, syncs the dispatcher's connected flag, starts connectivity and emits a
 * start-session request once per session. onStop stops connectivity and schedules a job that waits
 * 3 seconds on a private single-thread dispatcher, then ends the session on the main thread. A
 * start inside that window cancels the job, so a brief pause does not end the session.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location
import android.util.Log

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.RefCountedService
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAStatsClientImpl(context: Context, private val config: WAConfig,
                        private val connectivity: Connectivity,
                        private var requestDispatcher: WARequestDispatcher,
                        private var requestBuilder: WARequestBuilder
) : RefCountedService() {

    /**
     * App context
     */
    private val context: Context = context.applicationContext

    /**
     * Coroutine dispatcher
     */
    private var statsDispatcher: CoroutineDispatcher

    /**
     * Stop service if no 'start' called in last 3 seconds task
     */
    private var stopJob: Job? = null

    /**
     * Current connection type
     */
    private var currentConnectionType: Connectivity.ConnectionType? = null

    /**
     * Indicates if the stats session has been started
     */
    private var isSessionStarted: Boolean = false

    /**
     * Last known location
     */
    private var lastLocation: Location? = null

    /**
     * Runs only when logConnectivity is set and the type differs from the last one seen.
     * currentConnectionType starts null, so the first callback always counts, and repeated
     * same-type callbacks add no request.
     */
    private val connectionListener = object : Connectivity.IConnectionChangedListener {
        override fun onConnectionChanged(connectionType: Connectivity.ConnectionType) {
            if (config.logConnectivity && currentConnectionType != connectionType) {
                if (config.debug) {
                    Log.d("WAStats:Client", "Connection changed: $connectionType")
                }
                currentConnectionType = connectionType
                requestDispatcher.setConnected(connectionType != Connectivity.ConnectionType.None)
                addConnectionChange()
            }
        }
    }


    init {
        statsDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        connectivity.addListener(connectionListener)
    }

    override fun onStart() {
        if (config.debug) {
            Log.d("WAStats:Client", "start")
        }
        // Cancelling first lets a resume within 3 seconds of a stop keep the current session
        // instead of ending and restarting it.
        cancelStopJob()

        // Seeds the dispatcher with the present state. The listener updates it only on a type
        // change and only when logConnectivity is on.
        requestDispatcher.setConnected(connectivity.isConnected)
        requestDispatcher.start()

        // Start connectivity manager
        connectivity.start()

        // Store basic info about device state
        startSession()
    }

    override fun onStop() {
        if (config.debug) {
            Log.d("WAStats:Client", "stop")
        }

        // Stop connectivity manager
        connectivity.stop()

        // The session is not ended here. It ends only if the delayed job survives without a new
        // onStart.
        startStopJob()
    }

    fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        if (config.debug) {
            Log.d("WAStats:Client", "logEvent $event")
        }
        // Only ActionImpress, ActionEvent and ActionError map to requests. Any other SznBaseEvent
        // yields null and is dropped without logging beyond the debug line.
        val request = when (event) {
            is ActionImpress -> requestBuilder.createImpress(config, event, connectivity.connectionInfo)
            is ActionEvent -> requestBuilder.createEvent(config, event, connectivity.connectionInfo)
            is ActionError -> requestBuilder.createError(config, event, connectivity.connectionInfo)
            else -> null
        }

        request?.let { requestDispatcher.addRequest(it, forceSend) }
    }

    fun logEventStart(event: SznBaseEvent) {
        if (config.debug) {
            Log.d("WAStats:Client", "logEventStart")
        }
        logEvent(event, false)
    }

    fun logEventEnd(event: SznBaseEvent) {
        if (config.debug) {
            Log.d("WAStats:Client", "logEventEnd")
        }
        logEvent(event, false)
    }

    fun onLocationChanged(location: Location?) {
        // Only a change from no location to a location sends a request, and it is force-sent.
        // Later updates just replace lastLocation, and a null resets it so the next non-null sends
        // again. The request is built from config alone, and the location is only logged and
        // stored.
        if (this.lastLocation == null && location != null) {
            Log.d("WAStats:Client", "logLocation $location")
            requestDispatcher.addRequest(requestBuilder.createLocationChange(config), true)
        }
        this.lastLocation = location
    }

    private fun startStopJob() {
        // Cancelling the previous job means repeated stops never stack, so the 3-second window
        // always counts from the latest stop.
        stopJob?.cancel()

        // Ends the session on the main thread unless cancelled within 3 seconds
        stopJob = GlobalScope.launch(statsDispatcher) {
            if (config.debug) {
                Log.d("WAStats:Client", "stop job start")
            }
            delay(3000)
            // Only the delay runs on the stats thread. Cancelling during the delay skips
            // stopSession entirely.
            withContext(Dispatchers.Main) {
                stopSession()
            }
        }
    }

    private fun cancelStopJob() {
        stopJob?.let {
            if (config.debug) {
                Log.d("WAStats:Client", "canceling stop job")
            }
            it.cancel()
            stopJob = null
        }
    }

    private fun startSession() {
        // Prevents duplicate start-session requests when onStart repeats within a session. Only
        // stopSession clears the flag.
        if (!isSessionStarted) {
            if (config.debug) {
                Log.d("WAStats:Client", "creating session start")
            }
            isSessionStarted = true

            val params = Data()

            // Display resolution
            val metrics = context.resources.displayMetrics
            // Formatted as width then height in pixels, for example 1080 and 1920 give
            // "1080x1920".
            params[KEY_DISPLAY_RESOLUTION] = metrics.widthPixels.toString() + "x" + metrics.heightPixels.toString()

            // App first install time
            val firstInstallTime = SznStats.appFirstInstallTime
            // A value of -1 or less means no install time, and then the key is omitted.
            if (firstInstallTime > -1) {
                params[KEY_FIRST_INSTALL] = requestBuilder.formatTimestamp(firstInstallTime)
            }

            // App install referrer
            val referrer = SznStats.installReferrer
            // An empty referrer leaves the key out rather than sending a blank value.
            if (referrer.isNotEmpty())
                params[KEY_REFERRER] = referrer

            // App partner id
            val partnerId = SznStats.partnerId
            // -1 means no partner id, so the key is omitted.
            if (partnerId != -1)
                params[KEY_PARTNER_ID] = partnerId.toString()

            val request = requestBuilder.createStartSession(config, params, connectivity.connectionInfo)
            requestDispatcher.addRequest(request, false)
        }
    }

    private fun stopSession() {
        if (config.debug) {
            Log.d("WAStats:Client", "stopping session")
        }
        // Clearing the flag lets the next onStart emit a fresh start-session request.
        isSessionStarted = false

        val request = requestBuilder.createEndSession(config, connectivity.connectionInfo)
        requestDispatcher.addRequest(request, false)

        // The end-session request is queued before the dispatcher is stopped, so it is the last
        // request added in the session.
        requestDispatcher.stop()
    }

    private fun addConnectionChange() {
        if (config.debug) {
            Log.d("WAStats:Client", "adding connection change")
        }
        val request = requestBuilder.createConnectionChange(config, connectivity.connectionInfo)
        requestDispatcher.addRequest(request, false)
    }

    companion object {
        /**
         * Parameter names used in the start-session request.
         */
        private const val KEY_DISPLAY_RESOLUTION = "screen"
        private const val KEY_FIRST_INSTALL = "first_install"
        private const val KEY_REFERRER = "install_referrer"
        private const val KEY_PARTNER_ID = "partner_id"
    }
}
