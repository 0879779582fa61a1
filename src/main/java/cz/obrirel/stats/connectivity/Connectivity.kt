/*
 * Wraps the ConnectivityImpl returned by ConnectivityImpl.obtainImplementation and passes the
 * RefCountedService onStart/onStop hooks through to its start/stop. Each change the implementation
 * reports goes through onConnectionChanged to every registered listener. The listener list is
 * guarded by its own lock. connectionInfo pairs the current connection type with the
 * TelephonyManager network operator.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.telephony.TelephonyManager
import cz.obrirel.stats.utils.RefCountedService

/**
 * Checks and listens for connectivity changes.
 */
class Connectivity(context: Context) : RefCountedService() {
    val isConnected: Boolean
        get() {
            return this.connectivityImpl.isConnected
        }

    private val currentConnectionType: ConnectionType
        get() {
            return this.connectivityImpl.connectionType
        }

    val connectionInfo: ConnectionInfo
        get() {
            val type = this.currentConnectionType
            val operatorId = telephonyManager.networkOperator
            return ConnectionInfo(type, operatorId)
        }

    /**
     * The lambda sends the implementation's change reports into onConnectionChanged, which fans
     * them out to listeners.
     */
    private val connectivityImpl = ConnectivityImpl.obtainImplementation(context, { onConnectionChanged(it) })
    private val listeners = mutableListOf<IConnectionChangedListener>()
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override fun onStart() {
        this.connectivityImpl.start()
    }

    override fun onStop() {
        this.connectivityImpl.stop()
    }

    fun addListener(listener: IConnectionChangedListener) {
        synchronized(this.listeners) { this.listeners.add(listener) }
    }

    fun removeListener(listener: IConnectionChangedListener) {
        synchronized(this.listeners) { this.listeners.remove(listener) }
    }

    private fun onConnectionChanged(connectionType: ConnectionType) {
        synchronized(this.listeners) {
            // Iterating a copy lets a listener add or remove listeners during its callback without
            // a ConcurrentModificationException, because the lock is reentrant on the same thread.
            val i = listeners.toList().iterator()
            while (i.hasNext()) {
                val listener = i.next()
                listener.onConnectionChanged(connectionType)
            }
        }
    }

    interface IConnectionChangedListener {
        fun onConnectionChanged(connectionType: ConnectionType)
    }

    /**
     * Connection type.
     */
    enum class ConnectionType {
        Wifi,
        Cellular,
        None
    }
}
