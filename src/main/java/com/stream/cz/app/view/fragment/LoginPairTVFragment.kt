/*
 * Shows a web page that confirms pairing a TV with the signed-in account, and puts the account's
 * auth token into a cookie on the login domain before each page load. On creation the view model
 * takes the link from the arguments and fetches the user. Its callback reads the token off the
 * main thread and posts it to the cookie LiveData. Each cookie value clears the cookies, sets the
 * new one and loads the link. The WebViewClient sends every navigation back through
 * loadWithCookie. Returning to the original link after an error-free confirm request counts as
 * success, which clears the tab's back stack and shows a snackbar.
 */
package com.stream.cz.app.view.fragment

import android.app.Application
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.R
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.LogDebug
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.UserCall
import com.stream.cz.app.widget.SnackbarFactory

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginPairTVFragment : ErrorHandlingFragment(), IToolbarFragment {

    companion object {
        private const val LINK = "LoginPairTVFragment_LINK"
        private const val LOGIN_URL = "https://login.tvpair.example"

        /**
         * The link is kept in the arguments Bundle, and onCreate copies it into the view model.
         */
        fun newInstance(link: String): LoginPairTVFragment {
            val args = Bundle()
            args.putString(LINK, link)
            val frag = LoginPairTVFragment()
            frag.arguments = args
            return frag
        }
    }

    private val cookieManager: CookieManager by lazy { CookieManager.getInstance() }
    private val vm: LoginPairTVFragmentVM by lazy { initAVM(LoginPairTVFragmentVM::class) }
    private var webView: WebView? = null

    override val titleResId: Int
        get() = R.string.fragment_pair_tv_confirmation_title

    override val homeTab: Int
        get() = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must be set before any load, because loadWithCookie falls back to vm.link and
        // throws if it is null.
        vm.link = arguments?.getString(LINK)

        // Errors go to the fragment's error handling, and a successful fetch calls onUser, which
        // produces the cookie.
        vm.userCallWrapper.observeForError(this)
        vm.userCallWrapper.fetch()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_pair_tv_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The client holds this fragment weakly and reads vm through it to detect success.
        webView = view.findViewById<WebView>(R.id.fragment_pair_tv_webview).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClientImp(this@LoginPairTVFragment)
        }
        // Each new token value reloads the page. LiveData hands its latest value to a new
        // observer, so a recreated view loads again.
        vm.cookie.observe(viewLifecycleOwner) {
            loadWithCookie()
        }
    }

    private fun onPairingSuccess() {
        // If the fragment is not attached to a MainActivity, nothing happens.
        val mainActivity = activity as? MainActivity ?: return
        mainActivity.fragmentManagerForScreen(homeTab).apply {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry in that tab's stack,
            // leaving its root fragment, whose toolbar is then shown again.
            popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            (fragments.firstOrNull() as? IToolbarFragment)?.presentToolbar()
        }

        val snackbar = SnackbarFactory.createSnackBar(mainActivity, R.string.pair_tv_success)
        mainActivity.runOnUiThread {
            snackbar.show()
        }
    }

    /**
     * With no url this loads vm.link. The cookie is built from the current token and is set only
     * for LOGIN_URL.
     */
    private fun loadWithCookie(url: String? = null) {
        val url = url ?: vm.link!!
        val cookie = "lsds=${vm.cookie.value}"

        webView?.let { web ->
            cookieManager.apply {
                acceptThirdPartyCookies(web)
                setAcceptThirdPartyCookies(web, true)
                setAcceptCookie(true)

                // The steps are nested in callbacks so that they run in order: clear all cookies,
                // then set the new one, then flush and load. This way the page request carries the
                // fresh cookie and not a stale one.
                removeAllCookies {
                    setCookie(LOGIN_URL, cookie) {
                        cookieManager.LogDebug("$it $url")
                        flush()
                        web.loadUrl(url)
                    }
                }
            }
        }
    }


    /**
     * The fragment is held weakly, so any call made through ctx after the fragment is gone is
     * simply skipped.
     */
    private class WebViewClientImp(ctx: LoginPairTVFragment) : WebViewClient() {

        private val ctx = WeakReference(ctx)
        /**
         * This flag becomes true once a request URL ends with oauth/tv/confirm, and any later
         * resource, HTTP or SSL error sets it back to false.
         */
        private var confirmed = false

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // a request to the confirm endpoint marks the pairing as confirmed
            if (request?.url?.toString()?.endsWith("oauth/tv/confirm") == true) {
                confirmed = true
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            confirmed = false
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            confirmed = false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // An SSL error cancels the load instead of proceeding.
            handler?.cancel()
            confirmed = false
        }

        /**
         * Every navigation is taken over. Returning true stops the WebView from loading it, and
         * loadWithCookie loads it again after setting the cookie. For example, after a confirm
         * request with no errors, a redirect to exactly vm.link reports success and is then still
         * loaded.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            super.shouldOverrideUrlLoading(view, request)

            if (confirmed) {
                if (request?.url?.toString() != null && request.url.toString() == ctx.get()?.vm?.link) {
                    ctx.get()?.onPairingSuccess()
                }
            }

            ctx.get()?.loadWithCookie(request?.url?.toString())
            return true
        }

        /**
         * This is the same flow for the string-URL callback used by older WebView versions.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (confirmed && url != null) {
                if (url.toString() == ctx.get()?.vm?.link) {
                    ctx.get()?.onPairingSuccess()
                }
            }

            ctx.get()?.loadWithCookie(url)
            return true
        }

    }

    class LoginPairTVFragmentVM(app: Application) : AndroidViewModel(app) {

        var link: String? = null
        var running = false

        val userCallWrapper by lazy { CallWrapper(UserCall(getApplication()), this::onUser) }
        var cookie: MutableLiveData<String> = MutableLiveData()

        /**
         * The token comes from AuthUtil's current user and not from the user argument. postValue
         * is used because this runs in a background coroutine.
         */
        fun onUser(user: UserModel?) {
            GlobalScope.launch {
                val util = AuthUtil(getApplication())
                val mgr = util.manager

                // When there is no user, no cookie is posted, so the page is never loaded.
                util.user()?.let {
                    cookie.postValue(mgr.peekAuthToken(it))
                }
            }.start()
        }
    }
}
