/*
 * Base for platform connectivity strategies. Subclasses report the current type and push changes
 * through connectionChangeCallback between start and stop. The factory always returns
 * ConnectivityImpl14.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.net.ConnectivityManager

abstract class ConnectivityImpl(val context: Context, val connectionChangeCallback: (connectionType: Connectivity.ConnectionType) -> Unit) {
    /**
     * Shared with subclasses, which read network state through it.
     */
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    abstract val connectionType: Connectivity.ConnectionType

    abstract val isConnected: Boolean

    abstract fun start()

    abstract fun stop()

    companion object {
        fun obtainImplementation(context: Context, connectionChangeCallback: (connectionType: Connectivity.ConnectionType) -> Unit): ConnectivityImpl {
            return ConnectivityImpl14(context, connectionChangeCallback)
        }
    }
}
