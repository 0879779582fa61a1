/*
 * Hosts an OAuth login page in a WebView and turns the redirect that carries an authorization code
 * into a token request on the view model shared with the activity. onCreateView configures the
 * WebView and subscribes to resetLogin, and loadLoginForm either loads the built login URL or
 * shows an offline error. CustomWebViewClient routes every navigation: the redirect URL goes to
 * onRedirect, login URLs are loaded in place, and other URLs go to webUrlOpener. The pageLoaded
 * and lastRequestedUrlFailed flags are shared by loadLoginForm, the client callbacks and the
 * connectivity subscription, which exists only between onResume and onPause, as does the back key
 * callback.
 */
package cz.obrirel.auth.app.login

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.app.IBackKeyCallback
import cz.obrirel.auth.app.IBackKeyHandler
import cz.obrirel.auth.app.login.di.LoginComponents
import cz.obrirel.auth.app.login.viewmodel.LoginViewModel
import cz.obrirel.auth.app.web.IWebUrlOpener
import cz.obrirel.auth.connectivity.IConnectivityService
import cz.obrirel.auth.databinding.FragmentLoginBinding
import cz.obrirel.auth.dimodule.ActivityComponents
import cz.obrirel.auth.token.oauth.CodeParseException
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrl
import cz.obrirel.auth.utils.TintUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.net.URI

class LoginFragment : Fragment(), IBackKeyCallback {
    /**
     * Set in onCreateView; while it is null, the helpers below return without touching any views.
     */
    private var uiBind: FragmentLoginBinding? = null
    private var connectivityService: IConnectivityService? = null

    /**
     * Scoped to the activity, so the factory receives the activity's intent extras rather than
     * fragment arguments.
     */
    private val viewModel: LoginViewModel by activityViewModels {
        LoginViewModel.Factory(
            requireContext(),
            requireActivity().intent.extras
        )
    }
    /**
     * Getter, so SznAuthorizationInfo.get runs again on every access.
     */
    private val authorizationInfo: SznAuthorizationInfo
        get() = SznAuthorizationInfo.get(requireContext())
    private val components = LoginComponents()
    /**
     * Both getters call into components on each access instead of storing a result.
     */
    private val webUrlOpener: IWebUrlOpener
        get() = components.provideWebUrlOpener(requireContext())
    private val backKeyHandler: IBackKeyHandler
        get() = components.provideBackKeyHandler(requireContext())

    /**
     * Becomes true only when onPageFinished runs with no error flagged; the connectivity
     * subscription reloads only while it is false.
     */
    private var pageLoaded = false
    /**
     * Set by the error callbacks so that a later onPageFinished for the same load leaves the error
     * layout visible.
     */
    private var lastRequestedUrlFailed = false
    private var connectivityDisposable: Disposable? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)

        binding.webView.settings.run {
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            savePassword = false

            // API 33 and above use algorithmic darkening and older versions use FORCE_DARK, each
            // applied only if the installed WebView reports the feature.
            if (isNightModeActive) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
                    }
                } else {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_ON)
                    }
                }
            }
        }

        val elevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation)
        binding.webView.webViewClient = CustomWebViewClient()
        binding.webView.setBackgroundColor(resources.getColor(R.color.sznauth_color_background))
        // The toolbar is flat only at the very top. For example, scrollY 0 gives 0f, and scrollY 1
        // or more gives the toolbar_elevation dimension.
        binding.webView.setScrollChangeListener {
            val scrollOffset = binding.webView.scrollY
            binding.toolbar.elevation = if (scrollOffset == 0) 0f else elevation.toFloat()
        }
        // Retry goes through loadLoginForm, so connectivity is checked again before the page
        // loads.
        binding.retryButton.setOnClickListener { loadLoginForm() }
        binding.toolbar.setNavigationOnClickListener {
            @Suppress("DEPRECATION")
            requireActivity().onBackPressed()
        }
        binding.toolbar.navigationIcon = TintUtils.getTintedDrawable(
            requireContext(), R.drawable.ic_back, R.color.sznauth_color_accent
        )

        uiBind = binding

        // Each emission clears the WebView history, so the back key cannot return into pages from
        // the previous attempt, and then reloads the form.
        viewModel.resetLogin
            .onEach {
                uiBind?.webView?.clearHistory()
                loadLoginForm()
            }
            .launchIn(lifecycleScope)

        // Cannot be null here because it was assigned just above.
        return uiBind!!.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        // Obtained in onCreate, which runs before onCreateView, so loadLoginForm can already use
        // it when resetLogin emits.
        connectivityService = ActivityComponents.provideConnectivityService(activity)
    }

    override fun onResume() {
        super.onResume()
        backKeyHandler.addCallback(this)

        // Reloads only on connected events while no page has finished loading. doFinally clears
        // the field once the subscription ends.
        connectivityDisposable = connectivityService
            ?.connectivityChangeFlowable
            ?.doFinally { connectivityDisposable = null }
            ?.filter { it.connected && !pageLoaded }
            ?.subscribe { loadLoginForm() }
    }

    override fun onPause() {
        super.onPause()
        backKeyHandler.removeCallback(this)
        // Pairs with the subscription in onResume, so reconnects trigger reloads only while the
        // fragment is resumed.
        connectivityDisposable?.dispose()
    }

    /**
     * Returns true when the WebView consumed the back key by moving back in its own history.
     * Returning false leaves the back key to the handler.
     */
    override fun onBackKeyClicked(): Boolean {
        val webView = uiBind?.webView ?: return false
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    private fun loadLoginForm() {
        val binding = uiBind ?: return

        // Both flags are reset before every attempt, so a failure from an earlier load cannot stop
        // onPageFinished from revealing the new page.
        pageLoaded = false
        lastRequestedUrlFailed = false

        // A null service counts as offline, which shows the no-internet error instead of loading.
        if (connectivityService?.isConnected == true) {
            showLoadingIndicator()
            // The redirect passed here is the same sznOauthRedirect that shouldOverrideUrlLoading
            // later matches by prefix to detect the code redirect.
            val loginUrl = OAuthUrl.buildLoginUrl(
                viewModel.scopes,
                viewModel.clientId,
                viewModel.state,
                viewModel.accountName,
                authorizationInfo.sznOauthRedirect,
                viewModel.titleId,
                viewModel.language
            )

            Log.d(LOG_LOGIN_URL, loginUrl)

            binding.webView.loadUrl(loginUrl)
        } else {
            binding.run {
                errorLayout.visibility = View.VISIBLE
                errorMessage.setText(R.string.sznauth_notification_no_internet)
                progressIndicator.visibility = View.GONE
                webView.visibility = View.INVISIBLE
            }
        }
    }

    private fun showLoadingIndicator() {
        uiBind?.run {
            progressIndicator.visibility = View.VISIBLE
            errorLayout.visibility = View.GONE
            webView.visibility = View.INVISIBLE
        }
    }

    /**
     * Keeps the page hidden behind the progress indicator while the token request runs. A URL
     * without a parsable code is passed to the view model as an error instead of being thrown.
     */
    private fun onRedirect(url: String) {
        uiBind?.run {
            webView.visibility = View.INVISIBLE
            progressIndicator.visibility = View.VISIBLE
        }

        try {
            val code = CodeParser().parseCodeFromUrl(url)
            viewModel.loadTokenForCode(code)
        } catch (e: CodeParseException) {
            viewModel.dispatchError(e)
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Always returns true, so the WebView never navigates on its own. Login URLs are loaded
         * explicitly with loadUrl, and every other URL leaves the WebView.
         */
        public override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Once the fragment is detached, navigations are swallowed, because the branches below
            // need a context.
            if (!isAdded) return true
            val uri = URI.create(url)

            // The redirect URL carries the authorization code, so only the host is logged
            Log.d(LOG_SZN_LOGIN, "Redirect: ${uri.host}")
            if (url.startsWith(authorizationInfo.sznOauthRedirect)) {
                onRedirect(url)
            } else if (!OAuthUrl.isLoginUrl(uri.toString())) {
                webUrlOpener.openWebUrl(url)
            } else {
                if (OAuthUrl.isLoginUrl(uri.toString())) {
                    showLoadingIndicator()
                }

                // The page stays hidden until onPageFinished shows it again.
                uiBind?.webView?.loadUrl(url)
            }

            return true
        }

        public override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // Without this check, the onPageFinished that follows a failed load would hide the
            // error layout and show a broken page.
            if (!lastRequestedUrlFailed) {
                uiBind?.run {
                    progressIndicator.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                }
                pageLoaded = true
            }
        }

        @Suppress("DEPRECATION")
        public override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            // Errors for URLs that are not login URLs, such as other resources, leave the UI
            // unchanged.
            if (!OAuthUrl.isLoginUrl(failingUrl)) return

            val logger = SznAccountManager.logger
            logger?.logError(
                RuntimeException("Error received: $errorCode - $description ($failingUrl)")
            )

            // getString below needs the fragment attached, so the UI change is skipped when the
            // lifecycle is not yet CREATED.
            val isAdded = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)

            if (isAdded) {
                val message = getString(R.string.sznauth_error_internal)
                lastRequestedUrlFailed = true
                pageLoaded = false
                uiBind?.run {
                    webView.visibility = View.INVISIBLE
                    progressIndicator.visibility = View.GONE
                    errorLayout.visibility = View.VISIBLE
                    errorMessage.text = message
                }
            }
        }

        public override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        @Suppress("DEPRECATION")
        public override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val isAdded = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
            // When the fragment is not at least CREATED, the load is cancelled before anything
            // else runs.
            if (!isAdded) { handler.cancel(); return }

            if (!OAuthUrl.isLoginUrl(error.url)) {
                // The default WebViewClient handling cancels the load, so certificate errors on
                // any URL never proceed.
                super.onReceivedSslError(view, handler, error)
                return
            }

            val logger = SznAccountManager.logger
            // Login URLs are cancelled the same way, and then the error layout replaces the page.
            super.onReceivedSslError(view, handler, error)
            Log.e(LOG_SSL_ERROR, error.toString())
            logger?.logError(RuntimeException("SSL error: $error"))

            val message = getString(R.string.sznauth_error_internal)
            lastRequestedUrlFailed = true
            pageLoaded = false
            uiBind?.run {
                webView.visibility = View.INVISIBLE
                progressIndicator.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                errorMessage.text = message
            }
        }
    }

    /**
     * Masks out the night bits of uiMode, so only UI_MODE_NIGHT_YES counts as night, and undefined
     * counts as day.
     */
    val isNightModeActive: Boolean
        get() {
            val uiMode = resources.configuration.uiMode
            return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
        }

    companion object {
        /**
         * Log tags used for the SSL error, the full login URL and the redirect host.
         */
        private const val LOG_SSL_ERROR = "LoginFragment:SSL"
        private const val LOG_LOGIN_URL = "LoginUrl"
        private const val LOG_SZN_LOGIN = "SznLogin"
    }
}
