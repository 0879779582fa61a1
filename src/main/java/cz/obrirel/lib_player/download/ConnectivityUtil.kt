package cz.obrirel.lib_player.download

import android.content.Context
import cz.obrirel.lib_player.utils.NetworkUtils

/**
 * Connectivity as the downloader tells it apart: none, Wi-Fi, or another (mobile) network.
 */
object ConnectivityUtil {

    enum class Connectivity {
        NOT_CONNECTED, CONNECTED_WIFI, CONNECTED_NO_WIFI
    }

    fun getConnectivity(ctx: Context): Connectivity = when {
        !NetworkUtils.isNetworkAvailable(ctx) -> Connectivity.NOT_CONNECTED
        NetworkUtils.isWifi(ctx) -> Connectivity.CONNECTED_WIFI
        else -> Connectivity.CONNECTED_NO_WIFI
    }
}
