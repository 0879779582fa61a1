/*
 * Exercises sign-in, sign-out and the unauthorized dialog of the account library against the
 * sign-in service served by `StubServer`. `setUp` clears the library's static singletons by
 * reflection, so each test gets an account manager tied to its own fresh `Application`. The
 * sign-in test drives the real login activity. It reads the login URL the `WebView` loaded,
 * fetches that page, takes the redirect link from it and hands the link to the `WebViewClient` as
 * a navigation. The result then goes through `SznLoginResultHelper`. `signIn` reaches the same
 * stored account without the activity, and `waitUntil` keeps the main looper running while
 * background work finishes.
 */
package cz.obrirel.auth

import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.accountdialog.SznAccountUnauthorizedDialog
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.SignInService
import stubs.StubServer
import java.net.URL

/** Sign-in (J36), sign-out (J37) and the unauthorized dialog (J38) against the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private lateinit var app: Application
    private lateinit var manager: SznAccountManager
    /**
     * A getter rather than a stored value, so it reads through `SznAuthorizationInfo` each time,
     * after `setUp` has assigned `app`.
     */
    private val accountType get() = SznAuthorizationInfo.get(app).accountType

    @Before
    fun setUp() {
        StubServer.start()
        // The library keeps process-wide singletons; each test runs in a fresh Application, as a new process would.
        field(SznAccountManager::class.java, "sInstances").let { (it as MutableMap<*, *>).clear() }
        // Clearing `sInstance` makes the next `SznAuthorizationInfo.get` build new info for the
        // current Application.
        SznAuthorizationInfo::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        field(ApplicationComponents::class.java, "sAccountDatabase").let { (it as MutableMap<*, *>).clear() }
        app = RuntimeEnvironment.getApplication()
        // Created only after the resets, so it is a new instance bound to this test's Application.
        manager = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
    }

    @Test
    fun signInThroughTheLoginPageStoresTheAccountAndTellsTheListener() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // `login` starts the login activity for a result on `host`; the test picks up that
        // recorded intent next.
        manager.login(host, "r:ucet")
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(SznAccountActivity::class.java, intent).setup().get()

        // The WebView loaded the login page; the page sends the browser on to the redirect URI with a code.
        val webView = login.findViewById<WebView>(R.id.webView)
        // The URL the activity put in its `WebView` must be recognised as a login URL before the
        // test follows its page.
        val loginUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(OAuthUrl.isLoginUrl(loginUrl))
        // Downloads the login page and takes its first `href`, the redirect that carries the
        // authorization code. The pattern captures everything up to the next quote.
        val redirect = Regex("href=\"([^\"]+)\"").find(URL(loginUrl).readText())!!.groupValues[1]
        assertTrue(redirect.startsWith(SznAuthorizationInfo.get(app).sznOauthRedirect))
        // Handing the redirect to the activity's own client acts like the page navigating. The
        // activity then reads the code and exchanges it for tokens on its own.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        // The activity finishes only after the exchange, so waiting on `isFinishing` covers the
        // network round trip.
        waitUntil { login.isFinishing }

        var loggedIn: SznUser? = null
        val listener = object : SznAccountListener {
            override fun onUserLoggedIn(user: SznUser, extras: Bundle?) { loggedIn = user }
            // The unwanted callbacks throw, so any outcome other than a logged-in user fails the
            // test.
            override fun onLoginError(message: String?, extras: Bundle?) = throw AssertionError(message)
            override fun onCancel() = throw AssertionError("cancelled")
        }
        val result = shadowOf(login)
        // The activity's recorded result code and intent are passed to the helper. `assertTrue`
        // requires the helper to report that it handled them.
        assertTrue(SznLoginResultHelper.handleResult(0, result.resultCode, result.resultIntent, listener))
        assertEquals(SznUser("jan.novak@szn.cz", 1001), loggedIn)
        assertEquals(listOf(loggedIn), runBlocking { manager.getAccounts() })
        assertTrue(runBlocking { manager.hasAuthorizationTokens(loggedIn!!) })
        // Besides the library's own store, the account is registered with Android's
        // `AccountManager` under the library's account type.
        assertEquals(listOf("jan.novak@szn.cz"), AccountManager.get(app).getAccountsByType(accountType).map { it.name })
    }

    @Test
    fun aCodeTheServerRefusesEndsTheLoginWithAnError() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.login(host, "r:ucet")
        val login = Robolectric.buildActivity(SznAccountActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
            .setup().get()
        val webView = login.findViewById<WebView>(R.id.webView)
        // The `state` of the real login request is copied into the crafted redirect, so only the
        // code differs from a valid answer.
        val state = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("state")
        val redirect = SznAuthorizationInfo.get(app).sznOauthRedirect

        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$redirect?code=unknown&state=$state")
        // A refused code shows an error dialog. Its negative button closes it, and the idle below
        // runs the work that click posts.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var error: String? = null
        val listener = object : SznAccountListener {
            override fun onUserLoggedIn(user: SznUser, extras: Bundle?) = throw AssertionError("logged in")
            override fun onLoginError(message: String?, extras: Bundle?) { error = message }
            override fun onCancel() = throw AssertionError("cancelled")
        }
        assertTrue(login.isFinishing)
        // The result handed back is an error rather than a cancel, and its message names the
        // server's `InvalidGrant` refusal.
        assertTrue(SznLoginResultHelper.handleResult(0, shadowOf(login).resultCode, shadowOf(login).resultIntent, listener))
        assertTrue(error!!.contains("InvalidGrant"))
        // A failed exchange leaves no account behind.
        assertEquals(emptyList<SznUser>(), runBlocking { manager.getAccounts() })
    }

    @Test
    fun signOutRemovesTheAccount() {
        val user = signIn()
        // `signIn` also created the system account, so removal can be checked against a count of
        // one.
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).size)

        runBlocking { manager.removeAccount(user) }

        assertEquals(emptyList<SznUser>(), runBlocking { manager.getAccounts() })
        assertEquals(0, AccountManager.get(app).getAccountsByType(accountType).size)
    }

    @Test
    fun anAccountTheServerRefusesOpensTheUnauthorizedDialog() {
        val user = signIn()
        // From here the server refuses this user's tokens, which is what the dialog's check must
        // discover.
        SignInService.revokeAccount(user.userId)
        val unauthorized = mutableListOf<SznUser>()
        // Registered before the dialog opens, so the unauthorized notice it triggers is recorded.
        manager.addAccountManagerCallbacks(object : IAccountManagerCallbacks {
            override fun onAccountAuthorized(user: SznUser) {}
            override fun onAccountUnauthorized(user: SznUser) { unauthorized += user }
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.SznAccountActivityTheme) }.setup().get()
        var reenter: SznUser? = null
        val listener = object : ISznAccountDialogListener {
            override fun onAccountSelected(user: SznUser) {}
            override fun onAddNewAccount() {}
            override fun onEnterPassword(user: SznUser) { reenter = user }
            override fun onAccountLogOut(user: SznUser) {}
            override fun onShowProfile(user: SznUser) {}
            override fun onAction(user: SznUser, action: IAccountDialogAction) {}
        }

        SznAccountUnauthorizedDialog(activity, user, listener).showDialog()
        val dialog = ShadowDialog.getLatestDialog()
        // Waits for both signs of refusal: the callback firing and the dialog showing its
        // unauthorized icon.
        waitUntil { unauthorized.isNotEmpty() && dialog.findViewById<View>(R.id.unauthorizedIcon).visibility == View.VISIBLE }

        assertEquals(listOf(user), unauthorized)
        // A refused account loses its stored tokens.
        assertFalse(runBlocking { manager.hasAuthorizationTokens(user) })
        assertTrue(dialog.isShowing)
        // The relogin button reports the user through `onEnterPassword` and closes the dialog.
        dialog.findViewById<View>(R.id.reloginButton).performClick()
        assertEquals(user, reenter)
        assertFalse(dialog.isShowing)
    }

    /** The account dialog with no account signed in stops loading, so its add-account row shows. */
    @Test
    fun theAccountDialogWithoutAnAccountStopsLoading() {
        // With no signed-in account, loading must still end and leave no active account.
        val dialog = AccountDialogViewModel(app, manager, null)
        waitUntil { !dialog.isLoadingAccounts.value }
        assertEquals(null, dialog.activeAccount.value)
    }

    /** Signs in through the login page and the token server, as the login activity does. */
    private fun signIn(): SznUser {
        val redirect = SznAuthorizationInfo.get(app).sznOauthRedirect
        // Fetches the login page directly, with the same client id and redirect URI that the token
        // exchange below uses.
        val page = URL(OAuthUrl.buildLoginUrl("r:ucet,rus-login,mobileapps", "stream-android", "s1", "", redirect, "", "")).readText()
        val code = CodeParser().parseCodeFromUrl(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        return runBlocking {
            // Exchanges the code for tokens and stores the account with a narrower scope list;
            // `addAccount` returns the stored user.
            manager.addAccount(RestTokenProvider().obtainToken(code.code, "stream-android", redirect), "r:ucet,rus-login")
        }
    }

    /**
     * Polls for up to 20 seconds. Each round runs work posted to the main looper and then sleeps
     * 20 ms so background threads can progress. Once the deadline passes, the assertion fails with
     * "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * `get(null)` reads a static field; `isAccessible` opens it even when it is private.
     */
    private fun field(type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(null)
}
