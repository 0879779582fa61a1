/*
 * Reads the WebView cookie store's cookie string for a URL, or gives an empty string.
 */
package cz.obrirel.cmp

import android.webkit.CookieManager

object Utils {
    fun getCookies(url: String?): String {
        url?.let {
            if (it.isEmpty()) {
                return ""
            }
        } ?: return ""
        return CookieManager.getInstance().getCookie(url) ?: ""
    }
}
