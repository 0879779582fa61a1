/*
 * Runs an OAuth login screen and returns its outcome to the caller as an activity result. The
 * launch intent sets the night mode, the account store name and extras that are handed back
 * unchanged. The activity observes the token and error streams of a LoginViewModel. A redirect URL
 * arriving in onCreate or onNewIntent is parsed into a code and passed to the view model. The view
 * model's token is then stored as an account and published with RESULT_OK, while a failure ends
 * with RESULT_ERROR and a message.
 */
package cz.obrirel.auth.app

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.app.login.viewmodel.LoginViewModel
import cz.obrirel.auth.dimodule.ActivityComponents
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.CodeParseException
import cz.obrirel.auth.token.oauth.CodeParser
import kotlinx.coroutines.launch
import java.util.LinkedList

class SznAccountActivity : AppCompatActivity(), IBackKeyHandler {

    companion object {
        const val EXTRA_TITLE_ID = "titleId"
        const val EXTRA_THEME_MODE = "themeMode"
        const val EXTRA_SZN_SELECT_ACCOUNT = "sznSelectAccount"
        const val EXTRA_ACCOUNT_MANAGER_NAME = "sznAccountManagerName"
        const val EXTRA_LANGUAGE = "language"

        const val REQUEST_CREATE_ACCOUNT = 0
        const val REQUEST_SELECT_ACCOUNT = 2

        const val RESULT_ERROR = 10
        const val RESULT_ERROR_MESSAGE = "errorMessage"
    }

    private lateinit var accountManager: SznAccountManager
    private lateinit var authorizationInfo: SznAuthorizationInfo
    private var loginExtras: Bundle? = null
    /**
     * Fragments register here through addCallback and are asked in insertion order when back is
     * pressed.
     */
    private val backKeyCallbacks = LinkedList<IBackKeyCallback>()
    /**
     * Fallback store name, also used again in onCreate when the intent has no
     * EXTRA_ACCOUNT_MANAGER_NAME.
     */
    private var accountManagerName = "accountDatabase"

    enum class ThemeMode(val compatMode: Int) {
        System(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        Light(AppCompatDelegate.MODE_NIGHT_NO),
        Dark(AppCompatDelegate.MODE_NIGHT_YES)
    }

    private val themeMode: ThemeMode
        get() {
            // The extra holds an enum ordinal, so 2 selects Dark; Light is used when the extra is
            // absent.
            val index = intent.getIntExtra(EXTRA_THEME_MODE, ThemeMode.Light.ordinal)
            return ThemeMode.values()[index]
        }

    private val loginViewModel: LoginViewModel by viewModels {
        // The launch extras reach the view model through its factory, which only runs on first
        // access.
        LoginViewModel.Factory(applicationContext, intent?.extras)
    }

    /***** Activity lifecycle *****/

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is set before super.onCreate so the first inflation already uses it.
        delegate.localNightMode = themeMode.compatMode
        super.onCreate(savedInstanceState)

        intent?.let {
            loginExtras = it.getBundleExtra("sznLoginExtras")
            accountManagerName = it.getStringExtra(EXTRA_ACCOUNT_MANAGER_NAME)
                    ?: "accountDatabase"
        }

        this.accountManager = SznAccountManager.getInstance(
            this.application,
            this.accountManagerName,
            VersionCompatibilityCheck.currentCheck
        )

        this.authorizationInfo = ActivityComponents.provideAuthorizationInfo(this)

        // Both observers are bound to this activity's lifecycle, so values arrive only while it is
        // started.
        subscribeToLoginToken()
        subscribeToLoginError()

        setContentView(R.layout.activity_account)
        // A redirect URL may already be present in the launch intent.
        intent?.let { checkIntent(it) }
    }

    override fun onBackPressed() {
        for (callback in this.backKeyCallbacks) {
            // The first callback that returns true consumes the press, and later callbacks and the
            // default handling are skipped.
            if (callback.onBackKeyClicked()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun addCallback(callback: IBackKeyCallback) {
        this.backKeyCallbacks.add(callback)
    }

    override fun removeCallback(callback: IBackKeyCallback) {
        this.backKeyCallbacks.remove(callback)
    }

    /***** OAuth control methods *****/

    /**
     * Handles the process of finishing the login. Saves the [SznUser] to [SznAccountManager]
     * and notifies the outside world about the added account.
     */
    private fun onTokenObtained(token: Token, appScopes: String) {
        lifecycleScope.launch {
            try {
                // Any exception from storing the account takes the RESULT_ERROR path instead of
                // RESULT_OK.
                val user = accountManager.addAccount(token, appScopes)
                publishAccount(user)
                // publishAccount has already set the result, so finishing delivers it.
                finish()
            } catch (e: Exception) {
                onTokenError(e.toString())
            }
        }
    }

    /**
     * Reports an error while obtaining the [Token]. Finishes the activity and sends
     * [RESULT_ERROR] to the outside.
     */
    private fun onTokenError(errorMessage: String) {
        setResult(
            RESULT_ERROR,
            Intent().apply {
                putExtra(RESULT_ERROR_MESSAGE, errorMessage)
                // The caller's extras are echoed back so it can match this result to its request.
                putExtra("sznLoginExtras", loginExtras)
            }
        )
        finish()
    }

    /**
     * Subscribes to login token. Invoked from [onCreate].
     */
    private fun subscribeToLoginToken() {
        loginViewModel.token.observe(this) { token ->
            if (token != null)
                // appScopes is read from the view model when the token arrives.
                this.onTokenObtained(token, loginViewModel.appScopes)
        }
    }

    /**
     * Subscribes to login errors. Invoked from [onCreate].
     */
    private fun subscribeToLoginError() {
        loginViewModel.error.observe(this) { error ->
            if (error != null)
                showError(error)
        }
    }

    private fun showError(error: Throwable) {
        // The logger may be null, in which case nothing is logged.
        SznAccountManager.logger?.logError(RuntimeException("Error received: $error"))
        val errorMessage = getString(R.string.sznauth_error_internal)
        AlertDialog.Builder(this)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.sznauth_retry) { _, _ -> loginViewModel.resetLogin() }
            .setNegativeButton(R.string.sznauth_toolbar_cancel) { _, _ -> onTokenError(error.toString()) }
            .show()
    }

    /**
     * Notifies the outside about the newly added account via the activity result.
     */
    private fun publishAccount(user: SznUser) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra(AccountManager.KEY_ACCOUNT_NAME, user.accountName)
                putExtra(AccountManager.KEY_ACCOUNT_TYPE, authorizationInfo.accountType)
                // The cast selects the Parcelable overload of putExtra.
                putExtra("sznUser", user as Parcelable)
                putExtra(EXTRA_SZN_SELECT_ACCOUNT, true)
                putExtra("sznLoginExtras", loginExtras)
            }
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A redirect delivered to the running instance goes through the same check as the launch
        // intent.
        intent?.let { checkIntent(it) }
    }

    private fun checkIntent(intent: Intent) {
        intent.dataString?.let {
            // URLs that do not start with the configured redirect prefix are ignored.
            if (it.startsWith(authorizationInfo.sznOauthRedirect)) {
                // get code from url
                (supportFragmentManager.findFragmentById(R.id.mainFragment) as? LoginFragment)
                    ?.also { _ ->
                        try {
                            val code = CodeParser().parseCodeFromUrl(it)
                            loginViewModel.loadTokenForCode(code)
                        } catch (e: CodeParseException) {
                            // A URL without a parsable code shows the same retry or cancel dialog
                            // as other login errors.
                            showError(e)
                        }
                    }
            }
        }
    }

}
