/*
 * Exposes the SznStatsClient interface by forwarding every call to one WAStatsClientImpl created
 * with the client. The host's onResume and onPause become the impl's start and stop, while event
 * and location calls pass through unchanged.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.connectivity.Connectivity

class WAStatsClient(context: Context, config: WAConfig) : SznStatsClient {
    private val clientImpl = createImpl(context, config)

    override fun onResume() {
        clientImpl.start()
    }

    override fun onPause() {
        clientImpl.stop()
    }

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        clientImpl.logEvent(event, forceSend)
    }

    override fun logEventStart(event: SznBaseEvent) {
        clientImpl.logEventStart(event)
    }

    override fun logEventEnd(event: SznBaseEvent) {
        clientImpl.logEventEnd(event)
    }

    override fun onLocationChanged(location: Location?) {
        clientImpl.onLocationChanged(location)
    }

    companion object {
        /**
         * Builds the impl's collaborators once. Connectivity and the dispatcher get the
         * application context, and the impl reduces the passed context to its application context
         * too.
         */
        private fun createImpl(context: Context,
                               config: WAConfig): WAStatsClientImpl {
            val appContext = context.applicationContext
            val connectivity = Connectivity(appContext)
            val requestDispatcher = WARequestDispatcher(appContext, config)
            val requestBuilder = WARequestBuilder()
            return WAStatsClientImpl(context, config, connectivity, requestDispatcher, requestBuilder)
        }
    }
}
