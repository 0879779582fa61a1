/*
 * Reads the connection type from the active NetworkInfo on every access. While started, a
 * CONNECTIVITY_ACTION receiver re-queries that type and passes it to the callback. start and stop
 * must be called in pairs, because Android throws when a receiver that is not registered is
 * unregistered.
 */
package cz.obrirel.stats.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

@Suppress("DEPRECATION")
class ConnectivityImpl14(context: Context, connectionChangeCallback: (connectionType: Connectivity.ConnectionType) -> Unit) : ConnectivityImpl(context, connectionChangeCallback) {
    private val connectivityReceiver = ConnectivityReceiver()

    override val connectionType: Connectivity.ConnectionType
        get() {
            return resolveConnectionType(this.connectivityManager.activeNetworkInfo)
        }

    override val isConnected: Boolean
        get() {
            // Derived from connectionType, so each read queries ConnectivityManager again.
            return this.connectionType !== Connectivity.ConnectionType.None
        }

    override fun start() {
        this.context.registerReceiver(this.connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun stop() {
        // Throws IllegalArgumentException if start was not called first.
        this.context.unregisterReceiver(this.connectivityReceiver)
    }

    private fun resolveConnectionType(info: NetworkInfo?): Connectivity.ConnectionType {
        // A missing active network, or one that is not connected, yields None.
        if (info != null && info.isConnected) {
            val type = info.type
            when (type) {
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS, ConnectivityManager.TYPE_MOBILE_SUPL -> return Connectivity.ConnectionType.Cellular

                // Ethernet and Bluetooth are reported as Wifi. Any other connected type falls
                // through to Cellular, so only the None branch means offline.
                ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_BLUETOOTH -> return Connectivity.ConnectionType.Wifi

                else -> return Connectivity.ConnectionType.Cellular
            }
        }

        return Connectivity.ConnectionType.None
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // Ignores the intent extras and sends the freshly queried type, so listeners see
                // the same value the getter returns.
                this@ConnectivityImpl14.connectionChangeCallback.invoke(this@ConnectivityImpl14.connectionType)
            }
        }
    }
}
