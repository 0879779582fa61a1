/*
 * Shows an episode's discussion page inside a WebView. It builds the discussion URL from the
 * episode's fields, sets or clears a sign-in cookie for the discussion host, and loads the page
 * only when the episode or the sign-in state has changed. The constructor and updateWebview both
 * prepare a view through init, which installs ClassicClient to pass links that leave the
 * discussion host to the activity's webClickManager, and a chrome client that turns popup windows
 * into a mail chooser or a webClickManager call. lastLoadedUrl, model and lastReqAuth are the
 * shared state that lets show skip repeat loads and lets updateWebview reload the same page into a
 * replacement view. The activity is held weakly, so show and setAuthDsCookie do nothing once it
 * has been collected.
 */
package com.stream.cz.app.view.manager

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.MainActivity

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.kommons.kexts.getActivity

import java.lang.ref.WeakReference

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class CommentManager(activity: MainActivity, var webView: WebView) {

    /**
     * URL most recently chosen by show; updateWebview reloads it into a replacement view. It stays
     * null until show runs with a model.
     */
    private var lastLoadedUrl: String? = null
    /**
     * Held weakly so this manager does not keep the activity alive after it is destroyed.
     */
    private val mainActivityRef = WeakReference(activity)
    private var model: EpisodeModel? = null
    /**
     * Sign-in state written by setAuthDsCookie at the last cookie update; show compares it with
     * the current state to decide whether to reload.
     */
    private var lastReqAuth = false

    init {
        init(webView = webView)
    }

    /**
     * Moves the page onto a new view. The field is assigned first because setAuthDsCookie applies
     * the third-party cookie setting to the webView field. The cookie is refreshed before the
     * reload so the request carries the current sign-in state.
     */
    fun updateWebview(webview: WebView) {
        this.webView = webview

        init(webView)
        setAuthDsCookie()
        lastLoadedUrl?.let {
            webView.loadUrl(it)
        }
        webview.invalidate()
    }

    fun show(model: EpisodeModel) {
        // Asking again for the same episode does nothing unless the sign-in state has changed.
        // The model is stored only once the activity is still alive.
        val mainActivity = mainActivityRef.get() ?: return
        if (model.urlName == this.model?.urlName && lastReqAuth == AuthUtil.isAuth(mainActivity)) return
        this.model = model

        // Because the sentinel parameter embeds the current time, two calls for the same episode
        // almost never give equal URLs. So the early return above is what really prevents reloads.
        // A null URL (missing episode fields) still clears lastLoadedUrl, but nothing is loaded.
        val url = urlFactory(model)
        if (lastLoadedUrl != url || lastReqAuth != AuthUtil.isAuth(mainActivity)) {
            // The cookie must be written before loadUrl so that the first request already carries
            // it.
            setAuthDsCookie()
            lastLoadedUrl = url
            url?.let {
                webView.loadUrl(it)
            }
        }
    }

    fun urlFactory(episodeModel: EpisodeModel?): String? {
        val modelLocal = episodeModel ?: return null
        val articleId = modelLocal.id.dotId ?: return null
        val title = modelLocal.name ?: return null
        val originName = modelLocal.origin?.urlName ?: return null
        val episodeUrlName = modelLocal.urlName ?: return null

        val discussionMetadata = JSONObject()
            .put(URI_QUERY_DISCUSSION_METADATA_TITLE, title)
            .put(URI_QUERY_DISCUSSION_METADATA_URL,
                String.format("%s://%s/%s/%s", URI_SCHEME, SERVICE_URL, originName, episodeUrlName)
            )
        val analyticsData = JSONObject()
            .put(URI_QUERY_DISCUSSION_ANALYTICS_DATA_ARTICLE_ID, articleId)
        // The article id is followed directly by the millisecond clock, for example "123" then the
        // millis digits, which makes every built URL distinct.
        val sentinel = articleId + System.currentTimeMillis()
        val settings = JSONObject()
            .put(URI_QUERY_DISCUSSION_SETTINGS_DATA_SKIN, URI_QUERY_DISCUSSION_SETTINGS_DATA_VALUE)

        // Each JSON object is serialized and then percent-encoded by appendQueryParameter.
        return Uri.Builder()
            .scheme(URI_SCHEME)
            .authority(DISCUSSION_URL)
            .appendPath(URI_PATH_SEGMENT_DISCUSSION_VERSION)
            .appendPath(URI_PATH_SEGMENT_DISCUSSION_SERVICE)
            .appendPath(URI_PATH_SEGMENT_DISCUSSION_DISCUSSION)
            .appendPath(String.format("%s/%s/%s", SERVICE_URL, URI_PATH_SEGMENT_VIDEO, articleId))
            .appendQueryParameter(URI_QUERY_DISCUSSION_METADATA, discussionMetadata.toString())
            .appendQueryParameter(URI_QUERY_DISCUSSION_ANALYTICS_DATA, analyticsData.toString())
            .appendQueryParameter(URI_QUERY_DISCUSSION_SENTINEL, sentinel)
            .appendQueryParameter(URI_QUERY_DISCUSSION_SETTINGS, settings.toString())
            .build()
            .toString()
    }

    /**
     * When signed in, it blocks the calling thread while it reads the first account and its cached
     * token from the account manager. It then writes that token as the ds cookie for the
     * discussion host. When signed out, it expires the cookie instead. Either way, it records the
     * state used in lastReqAuth.
     */
    fun setAuthDsCookie() {
        val mainActivity = mainActivityRef.get() ?: return
        if (AuthUtil.isAuth(mainActivity)) {
            val account = runBlocking {
                mainActivity.authMng.authUtil.manager.getAccounts().firstOrNull()
            }
            val ds = runBlocking {
                account?.let {
                    SznAccountManager.getInstance(
                        mainActivity.application,
                        CheckedVersions(VersionCompatibilityCheck.V917)
                    ).peekAuthToken(it)
                }
            }
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(webView, true)
                setCookie(DISCUSSION_URL, "ds=$ds;")
            }
            lastReqAuth = true
        } else {
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(webView, true)
                // Max-Age=0 makes the cookie manager drop any stored ds cookie for the host.
                setCookie(DISCUSSION_URL, "ds=; Max-Age=0")
            }
            lastReqAuth = false
        }
    }

    /**
     * Runs for every view handed to this manager, from the constructor and from updateWebview. It
     * replaces any clients the view already had.
     */
    fun init(webView: WebView) {
        val context = webView.context
        CookieManager.getInstance().setAcceptCookie(true)
        val settings: WebSettings = webView.settings
        settings.mediaPlaybackRequiresUserGesture = true
        settings.setNeedInitialFocus(false)
        // Enabling multiple windows is what makes WebView call onCreateWindow below for links that
        // open a new window.
        settings.setSupportMultipleWindows(true)
        settings.allowContentAccess = false
        settings.displayZoomControls = false
        settings.allowFileAccess = false
        // database settings
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        // database and geolocation database paths
        settings.setDatabasePath(context?.getDir("databases", 0)?.path)
        settings.setGeolocationDatabasePath(context?.getDir("geolocation", 0)?.path)
        settings.setGeolocationEnabled(false)
        // javascript support
        settings.javaScriptEnabled = true
        settings.setLightTouchEnabled(false)
        // text settings
        settings.defaultTextEncodingName = "Latin-1"
        settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        settings.defaultFontSize = 16
        settings.defaultFixedFontSize = 16
        settings.minimumFontSize = 8
        settings.minimumLogicalFontSize = 8

        // plugins
        settings.pluginState = WebSettings.PluginState.OFF

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setJavaScriptCanOpenWindowsAutomatically(false)
        settings.loadsImagesAutomatically = true
        settings.setSavePassword(false)
        settings.saveFormData = true
        settings.setRenderPriority(WebSettings.RenderPriority.NORMAL)
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = false
        // Blocks plain-http resources on the https discussion page.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isFocusable = true
        webView.isClickable = true
        webView.isLongClickable = false
        webView.isDrawingCacheEnabled = false
        webView.isScrollContainer = true
        // A scale of 0 leaves the initial zoom to WebView's default behavior.
        webView.setInitialScale(0)
        // If the view's context is not a MainActivity, the client gets null, and outside links are
        // then swallowed without being opened.
        webView.webViewClient = ClassicClient(webView.context as? MainActivity)

        val appContext = context
        webView.webChromeClient = object : WebChromeClient() {

            // The hit-test extra holds the target of the touched element. An e-mail address opens
            // a chooser and returns false, so no window is created. Anything else is given a
            // throwaway WebView, whose first navigation is passed on and which is then destroyed.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val hitTestResult = view.hitTestResult
                val text = hitTestResult.extra

                // e-mail links open a mail app chooser instead of a new window
                if (!TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", text, null)
                    )
                    ContextCompat.startActivity(
                        appContext,
                        Intent.createChooser(emailIntent, "Email"),
                        null
                    )
                    return false
                }

                val newWebView = WebView(appContext)
                newWebView.webViewClient = object : WebViewClient() {

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // handleRedirect always returns false, so the popup's WebView is discarded
                        // without loading the URL itself.
                        return if (handleRedirect(request?.url)) {
                            super.shouldOverrideUrlLoading(view, request)
                        } else {
                            discard(view)
                            true
                        }
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (url == null) {
                            return false
                        }
                        return if (handleRedirect(Uri.parse(url))) {
                            super.shouldOverrideUrlLoading(view, url)
                        } else {
                            discard(view)
                            true
                        }
                    }

                    private fun handleRedirect(uri: Uri?): Boolean {
                        (webView.getActivity() as? MainActivity)?.webClickManager?.showWebpage(uri?.toString())
                        return false
                    }

                    private fun discard(view: WebView?) {
                        view ?: return
                        // Destruction is posted to the main looper so it runs after this callback
                        // returns, not while the popup view is still inside its own callback.
                        Handler(Looper.getMainLooper()).post { view.destroy() }
                    }
                }

                // Handing the new view back through the transport message is how WebView learns
                // where to send the popup's navigation.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }
        }
    }

    /**
     * Always returns true, so the view never follows link navigation on its own. Only loadUrl
     * changes the page. A URL that does not contain the discussion host goes to webClickManager.
     * One that does is ignored.
     */
    class ClassicClient(act: MainActivity?) : WebViewClient() {

        private val actRef: WeakReference<MainActivity?> = WeakReference(act)

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The == false test skips null URLs. contains matches the host anywhere, so a URL with
            // it only in a query string also counts as a discussion link.
            if (request?.url?.toString()?.contains(DISCUSSION_URL) == false) {
                request.url?.let {
                    actRef.get()?.webClickManager?.showWebpage(it.toString())
                }
            }
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url?.contains(DISCUSSION_URL) == false) {
                actRef.get()?.webClickManager?.showWebpage(url.toString())
            }
            return true
        }

        /**
         * The default WebViewClient behavior cancels the load on a certificate error.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    companion object {
        private const val IS_DEV = false
        private const val IS_TEST = false
        private const val DISCUSSION_URL_PROD = "comments.example"
        private const val SERVICE_URL_PROD = "www.videos.example"
        private const val DISCUSSION_URL_TEST = "comments.test.example"
        private const val SERVICE_URL_TEST = "www.videos.test.example"
        private const val DISCUSSION_URL_DEV = "comments.dev.example"
        private const val SERVICE_URL_DEV = "www.videos.dev.example"
        private val DISCUSSION_URL: String
        private val SERVICE_URL: String
        private const val URI_SCHEME = "https"
        private const val URI_PATH_SEGMENT_DISCUSSION_VERSION = "v3"
        private const val URI_PATH_SEGMENT_DISCUSSION_SERVICE = "stream"
        private const val URI_PATH_SEGMENT_DISCUSSION_DISCUSSION = "discussion"
        private const val URI_PATH_SEGMENT_VIDEO = "video"
        private const val URI_QUERY_DISCUSSION_METADATA = "discussion--metaData"
        private const val URI_QUERY_DISCUSSION_METADATA_TITLE = "title"
        private const val URI_QUERY_DISCUSSION_METADATA_URL = "url"
        private const val URI_QUERY_DISCUSSION_ANALYTICS_DATA = "page--analyticsData"
        private const val URI_QUERY_DISCUSSION_ANALYTICS_DATA_ARTICLE_ID = "articleId"
        private const val URI_QUERY_DISCUSSION_SENTINEL = "sentinel"
        private const val URI_QUERY_DISCUSSION_SETTINGS = "page--settings"
        private const val URI_QUERY_DISCUSSION_SETTINGS_DATA_SKIN = "skin"
        private const val URI_QUERY_DISCUSSION_SETTINGS_DATA_VALUE = "dark"

        /**
         * IS_TEST is checked before IS_DEV, so test hosts win when both flags are true. With both
         * flags false, the production pair is used. Every branch must assign both values, since
         * they are vals.
         */
        init {
            when {
                IS_TEST -> {
                    DISCUSSION_URL = DISCUSSION_URL_TEST
                    SERVICE_URL = SERVICE_URL_TEST
                }
                IS_DEV -> {
                    DISCUSSION_URL = DISCUSSION_URL_DEV
                    SERVICE_URL = SERVICE_URL_DEV
                }
                else -> {
                    DISCUSSION_URL = DISCUSSION_URL_PROD
                    SERVICE_URL = SERVICE_URL_PROD
                }
            }
        }
    }
}
