/*
 * Answers whether the device has a connected active network and whether it is Wi-Fi or mobile,
 * using ConnectivityManager's deprecated NetworkInfo API. It also runs GET requests with one
 * shared OkHttpClient. get starts a coroutine in GlobalScope on the IO dispatcher and returns its
 * Deferred, which the caller awaits for a Response.
 */
package cz.obrirel.lib_player.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Network state of the device, and plain GET requests for the playlists.
 */
class NetworkUtils {

    /**
     * Result of [get]: the body when the server answered 2xx, otherwise the failure.
     */
    class Response(val success: Boolean, val content: String?, val ex: Exception?)

    companion object {
        private val client = OkHttpClient()

        @Suppress("DEPRECATION")
        private fun activeNetwork(ctx: Context): NetworkInfo? =
            (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

        /**
         * A missing service or no active network gives null, and == true turns that into false.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun isNetworkAvailable(ctx: Context): Boolean = activeNetwork(ctx)?.isConnected == true

        @Suppress("DEPRECATION")
        @JvmStatic
        fun isWifi(ctx: Context): Boolean =
            activeNetwork(ctx)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

        @Suppress("DEPRECATION")
        @JvmStatic
        fun isMobileConnection(ctx: Context): Boolean =
            activeNetwork(ctx)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true

        /**
         * Fetches [url] on the IO dispatcher.
         */
        fun get(url: String): Deferred<Response> = GlobalScope.async(Dispatchers.IO) {
            // Any exception, including one from building the request with a malformed url, becomes
            // a failed Response, so the Deferred holds a result rather than an error.
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        // A 2xx answer without a body still counts as success, with null content.
                        Response(true, response.body?.string(), null)
                    } else {
                        // A non-2xx answer such as 404 becomes an IOException reading HTTP 404 for
                        // the url; use closes the response on both paths.
                        Response(false, null, java.io.IOException("HTTP ${response.code} for $url"))
                    }
                }
            } catch (e: Exception) {
                Response(false, null, e)
            }
        }
    }
}
