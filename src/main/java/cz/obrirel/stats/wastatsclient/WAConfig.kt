package cz.obrirel.stats.wastatsclient

/**
 * Settings of the WA client: the app's name in the hits, the hit collector to send them to, debug
 * logging, and whether connection changes are followed (and logged) while the app runs.
 */
data class WAConfig(
    val appName: String,
    val host: Host,
    val debug: Boolean = false,
    val logConnectivity: Boolean = true
)
