/*
 * Hosts a web consent page in a WebView with JavaScript enabled and links the page to a weakly
 * held ICmpDialogConsentCallback. Page script calls the JsObject bridge, registered under the name
 * "Android", to pass back consent data, open or close the dialog, or read the OAuth token.
 * Navigation to the two login hosts loads inside the view. The callback gets the first choice on
 * any other link; if it declines, the link opens through an ACTION_VIEW intent. Load and SSL
 * errors go to the callback's errorDialog, and events are dropped while callback is unset.
 */
package cz.obrirel.cmp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class CmpWebView : WebView {
    companion object {
        private const val TAG = "CmpWebView"
    }

    /**
     * Holds the view only weakly, so the page bridge does not keep a discarded view alive.
     */
    private class JsObject(webView: CmpWebView) {
        val webViewRef: WeakReference<CmpWebView> = WeakReference(webView)

        @JavascriptInterface
        fun receiveConsent(data: String): Boolean {
            // Bridge methods run on a WebView background thread, so the work moves to
            // Dispatchers.Main before webView.url is read. The method returns before the callback
            // runs.
            GlobalScope.launch(Dispatchers.Main + Job()) {
                webViewRef.get()?.let { webView ->
                    webView.callback.get()?.onConsentSuccess(webView.url, data)
                }
            }
            // Only tells the page that the call was accepted, not that a callback handled it.
            return true
        }

        @JavascriptInterface
        fun showDialog(data: String) {
            GlobalScope.launch(Dispatchers.Main + Job()) {
                webViewRef.get()?.let { webView ->
                    webView.callback.get()?.showDialog(webView.url)
                }
            }
        }

        @JavascriptInterface
        fun closeDialog(data: String) {
            GlobalScope.launch(Dispatchers.Main + Job()) {
                webViewRef.get()?.let { webView ->
                    webView.callback.get()?.closeDialog(false)
                }
            }
        }

        @JavascriptInterface
        fun getToken(): String {
            // Runs directly on the bridge thread. Returns an empty string when the view has been
            // collected or no token is set.
            webViewRef.get()?.oauthToken?.let {accessToken ->
                return accessToken
            }
            return ""
        }
    }

    public var oauthToken: String? = null

    /**
     * Starts empty, so until a caller sets it, bridge events and errors are ignored and every
     * non-login link goes straight to showUrl.
     */
    public var callback: WeakReference<ICmpDialogConsentCallback> = WeakReference(null)

    public constructor(context: Context) : this(context, null)
    public constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Third-party cookies are allowed for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.domStorageEnabled = true
        settings.savePassword = false
        this.addJavascriptInterface(JsObject(this), "Android")
        webViewClient = object : WebViewClient() {

            // This overload is for older platform levels and applies the same rules as the
            // request-based one. Returning false lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (isLoginUrl(url)) {
                    return false
                }
                // For example, if the callback returns false for an outside link, showUrl fires an
                // intent and returns true, so the WebView never loads that link.
                var ret = false
                callback.get()?.let {
                    ret = it.shouldOverrideUrlLoading(url)
                }
                if (!ret) {
                    ret = showUrl(context, url)
                }

                return ret
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (isLoginUrl(request?.url?.toString())) {
                    return false
                }
                // A null request or URL falls through to false, and the WebView loads it as usual.
                request?.url?.toString()?.let { requestUrl ->

                    var ret = false
                    callback.get()?.let {
                        ret = it.shouldOverrideUrlLoading(requestUrl)
                    }
                    if (!ret) {
                        ret = showUrl(context, requestUrl)
                    }

                    return ret
                }
                return false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                callback.get()?.let {
                    // -1 stands in for the code when the platform passes no error object.
                    it.errorDialog(error?.errorCode ?: -1, error?.description?.toString())
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                callback.get()?.let {
                    it.errorDialog(errorCode, description)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default handler cancels the load before the error is reported.
                super.onReceivedSslError(view, handler, error)
                callback.get()?.let {
                    it.errorDialog(error?.primaryError ?: -1, error?.toString())
                }
            }
        }

        setBackgroundColor(Color.TRANSPARENT)

    }

    /**
     * Matches the whole host exactly, ignoring case, so subdomains do not match. A null URL or one
     * with no host gives false.
     */
    private fun isLoginUrl(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.equals("login.szn.cz", ignoreCase = true) ||
            host.equals("login.obrirel.cz", ignoreCase = true)
    }

    /**
     * Returns true in every case, even when the URL or context is null or no app handles the
     * intent (that exception is only printed). So a link passed here is never loaded in the view.
     */
    private fun showUrl(context: Context?, url: String?): Boolean {
        try {
            url?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context?.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}
