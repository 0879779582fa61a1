/*
 * Checks that the purchase manager refreshes a signed-in user as not premium, and that its offer
 * and info screens open. `PurchaseHostActivity` implements every listener role with no-op methods,
 * so one activity can be passed for each of the manager's callback arguments. The test resets the
 * auth library's static singletons and signs in through the login page and token exchange. It then
 * rebuilds `BillingRepositoryImpl` on the new account manager. After `refreshPremiumStatus` it
 * waits until the server has seen the profile request and the subscription state has a value.
 * Finally it opens both fragments in the content container.
 */
package cz.obrirel.inapppurchase

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrl
import cz.obrirel.inapppurchase.analytics.IPurchaseAnalytics
import cz.obrirel.inapppurchase.billing.BillingRepositoryImpl
import cz.obrirel.inapppurchase.offer.IPurchaseFragment
import cz.obrirel.inapppurchase.offer.IPurchaseInfoFragment
import cz.obrirel.inapppurchase.offer.PurchaseFragment
import cz.obrirel.inapppurchase.offer.PurchaseInfoFragment
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PremiumService
import stubs.StubServer

/** The activity that hosts the purchase manager, as MainActivity does. */
class PurchaseHostActivity : AppCompatActivity(), IPurchaseFragment, IPurchaseInfoFragment, IPurchaseUser,
    IPurchaseAnalytics {
    /**
     * Set by the test after setup and returned to the purchase code as the current user.
     */
    var user: SznUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Material theme is applied before `super.onCreate`, so it is in place when the
        // fragments' views inflate.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun getUser_2(): SznUser? = user
    override fun goToLogin(source: String) {}

    override fun goToWebsiteUrl(url: String) {}
    override fun onActionButtonClicked(infoType: PurchaseInfoFragment.InfoType) {}
    override fun onPremiumLandingPageShow(action: String, source: String) {}
    override fun onPremiumBuyButtonClick(action: String) {}
    override fun onPremiumLandingPageClose(action: String) {}
    override fun onLoginStart(action: String, source: String) {}
    override fun onRegisterStart(action: String, source: String) {}
    override fun onPremiumCollisionDialogShow(action: String) {}
    override fun onPremiumPurchaseSuccess(action: String, logged: Boolean) {}
    override fun onPremiumPaymentPairedSuccess(action: String) {}
}

@RunWith(RobolectricTestRunner::class)
class PurchaseManagerTest {

    /**
     * Polls for up to 20 seconds, running main-looper work and sleeping 20 ms between checks; it
     * fails with "timed out" after the deadline.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun signIn(manager: SznAccountManager): SznUser {
        val redirect = SznAuthorizationInfo.get(RuntimeEnvironment.getApplication()).sznOauthRedirect
        // Fetches the login page directly and reads the code from its first `href`, the redirect
        // link.
        val page = URL(OAuthUrl.buildLoginUrl("r:ucet,rus-login,mobileapps", "stream-android", "s1", "", redirect, "", "")).readText()
        val code = CodeParser().parseCodeFromUrl(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        // The code is exchanged for tokens, and `addAccount` stores the account and returns its
        // user.
        return runBlocking { manager.addAccount(RestTokenProvider().obtainToken(code.code, "stream-android", redirect), "r:ucet,rus-login") }
    }

    @Test
    fun signedInUserIsRefreshedAsNotPremiumAndThePurchaseScreensOpen() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Process-wide singletons of the libraries start afresh, as in a new process.
        (SznAccountManager::class.java.getDeclaredField("sInstances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        SznAuthorizationInfo::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (ApplicationComponents::class.java.getDeclaredField("sAccountDatabase").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Created after the resets, so it is a new manager for this Application, and the signed-in
        // account is stored there.
        val accounts = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
        val user = signIn(accounts)
        BillingRepositoryImpl.getInstance().clear() // the one StreamApplication made for its own account manager
        // The new repository is built on the freshly made account manager, so it can see the
        // account just signed in.
        BillingRepositoryImpl.createInstance(app, PurchaseUtils.getGson(), accounts, "Android;test")

        val host = Robolectric.buildActivity(PurchaseHostActivity::class.java).setup().get()
        host.user = user
        // The host fills each callback role, and the manager uses the window's content view as its
        // container.
        val manager = PurchaseManagerImpl(host, host, host, host, android.R.id.content)
        val subscriptions = manager.obtainSubscriptionViewModel().observeSubscriptionsState()
        // An active observer keeps the subscription state live, so values coming from its sources
        // are delivered.
        subscriptions.observe(host) {}

        manager.refreshPremiumStatus()
        // The profile of the account says it is not premium.
        waitUntil { PremiumService.requests().contains("GET account.example /api/v1/user") && subscriptions.value != null }
        assertFalse(subscriptions.value!!.isPremium())
        // With no store the offer has no price, so the combined state is not formed and says no premium.
        assertFalse(manager.observePremiumState().value?.isPremiumUser ?: false)

        // The offer screen and the info screen open in the navigation container, wired as the manager does.
        PurchaseFragment.startPurchaseFragment(host.supportFragmentManager, false, false, "player", android.R.id.content, null)
            .apply { setListener(host); setAnalyticsListener(host) }
        // The login text view exists only once the offer fragment's view is inflated.
        waitUntil { host.findViewById<TextView>(R.id.purchase_login_text) != null }
        PurchaseInfoFragment.startPurchaseInfoFragment(host.supportFragmentManager, PurchaseInfoFragment.InfoType.ALREADY_PREMIUM, android.R.id.content)
            .apply { setListener(host); setAnalyticsListener(host) }
        // The info title gets its text after the fragment binds, so the wait is for non-empty text
        // rather than for the view to exist.
        waitUntil { host.findViewById<TextView>(R.id.purchase_info_title)?.text?.isNotEmpty() == true }
        assertEquals(host.getString(R.string.purchase_already_premium_warning_title), host.findViewById<TextView>(R.id.purchase_info_title).text.toString())
    }
}
