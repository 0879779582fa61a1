package cz.obrirel.stats.connectivity

/**
 * Connection info.
 */
data class ConnectionInfo(val connectionType: Connectivity.ConnectionType, val operatorId: String)
