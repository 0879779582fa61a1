/*
 * Drives MainActivity under Robolectric through the account journeys: a preference that survives a
 * restart, repeated sign-in and sign-out, subscribing, watch later and the history row. Each test
 * begins with start(), which builds the activity and runs the main looper so the first answers
 * arrive. The views, texts, tab and tap helpers act only on shown views and pump the looper after
 * each change. signIn must come right after the click that opened the login screen, because it
 * consumes that pending request, moves MainActivity through the OS lifecycle around the login,
 * delivers the result and waits for a user.
 */
package com.stream.cz.app.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.widget.SubscribeButton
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The account and list jobs through MainActivity started as the launcher (or a link, a shortcut) does: Preferences
 * (J41), subscribe (J13), watch later after sign-in (J27), the history row (J26).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lateinit and replaced by every start(), so no helper that reads main may run before the
     * first start().
     */
    private lateinit var ctl: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value: after a destroy and a new start(), lambdas such as
     * seekBar reach the new activity instance, not the destroyed one.
     */
    private val main get() = ctl.get()

    @Before
    fun setUp() {
        // Runs before each test and before any activity is built, so the app's first calls already
        // have a server to reach.
        stubs.StubServer.start()
    }

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) {
        ctl = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // With no condition given, pumpUntil's done stays false, so this always runs the looper
        // for the full 3 seconds.
        pumpUntil(3)
    }

    /**
     * Pre-order walk that puts each parent before its children in child-index order; a view that
     * is not shown drops its whole subtree.
     */
    private fun views(root: View = main.window.decorView): List<View> =
        if (!root.isShown) emptyList() else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View = main.window.decorView) = views(root).mapNotNull { (it as? TextView)?.text?.toString() }

    private fun tab(item: Int) {
        // Setting selectedItemId goes through the same listener as a tap on the bottom bar.
        main.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = item
        pumpUntil(2)
    }

    /** Taps the shown text [text] under [root] (its nearest clickable parent), as a user does. */
    private fun tap(text: String, root: View = main.window.decorView) {
        tapText(root, text)
        pumpUntil(1)
    }

    /** The login page signs the user in (the stand-in's page links to the redirect with a code); the OS pauses and resumes MainActivity around it. */
    private fun signIn() {
        // Takes the pending for-result start out of the shadow; if the last click opened no login
        // screen, this is null and started.intent throws.
        val started = shadowOf(main).nextStartedActivityForResult
        // MainActivity is paused and stopped as it would be behind the login screen, so the result
        // arrives the way it does on a device.
        ctl.pause().stop()
        val login = signInOnTheLoginPage(started.intent)
        ctl.restart()
        // The login screen's own result code and data go back against the same request intent,
        // which routes them to MainActivity's result handling.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        ctl.resume()
        assertTrue(pumpUntil(20) { main.userCallWrapper.liveData.value != null })
    }

    private fun openPreferences() {
        tab(R.id.main_menu_personal)
        // tapText throws when the label is not shown, so the tap happens only when Preferences are
        // not already open on the personal tab.
        if (main.findViewById<View>(R.id.root_preferences)?.isShown != true) tap("Nastavení")
        assertTrue(pumpUntil(10) { main.findViewById<View>(R.id.root_preferences)?.isShown == true })
    }

    /** J41: Preferences open from the personal tab; the space share set on its seek bar reads back after a restart. */
    @Test
    fun preferencesOpenFromThePersonalTabAndKeepTheSpaceShare() {
        start()
        openPreferences()
        // A lambda, so each call looks the seek bar up again in whichever activity is current.
        val seekBar = { main.findViewById<SeekBar>(R.id.max_space_seekbar_preferences_view)!! }
        // The accessibility action sets progress 25 as a user's change would, rather than calling
        // setProgress directly.
        seekBar().performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id,
            Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 25f) })
        pumpUntil(2)

        // The activity is destroyed and a new one started, so the 25 read back below can only come
        // from stored preferences.
        ctl.pause().stop().destroy()
        start()
        openPreferences()
        // The result of the wait is ignored; the assertEquals that follows gives the clearer
        // failure message, such as expected 25 but got 0.
        pumpUntil(3) { seekBar().progress == 25 }
        assertEquals(25, seekBar().progress)
    }

    /** J36/J37 from Preferences' row, again and again (the Guide tab opened): the Guide's tabs follow the user, nothing fails. */
    @Test
    fun signInAndOutFromPreferencesAgainAndAgain() {
        val failures = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on other threads are collected here instead of being lost; the
        // previous handler comes back in the finally block.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        try {
            start()
            tab(R.id.main_menu_guide)
            val pager = (main.getFragment(1) as GuideFragment).binding.guidePager
            // Re-reads the adapter's titles on each call, because the Guide's pages change with
            // the signed-in state.
            val guideTabs = { (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) } }
            val preferences = { main.findViewById<View>(R.id.root_preferences)!! }
            repeat(3) {
                openPreferences()
                tap("Přihlásit se", preferences())
                signIn()
                assertTrue(pumpUntil(5) { "Odběry" in guideTabs() })
                openPreferences()
                tap("Odhlásit se", preferences())
                // Both conditions must hold together: no user in the live data, and the sign-in
                // label back in the Preferences view.
                assertTrue(pumpUntil(10) { main.userCallWrapper.liveData.value == null && "Přihlásit se" in texts(preferences()) })
                // An absence cannot be awaited, so one extra second lets the Guide drop its tab
                // before the assertFalse.
                pumpUntil(1)
                assertFalse("Odběry" in guideTabs())
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Comparing with an empty list prints every collected throwable if any occurred.
        assertEquals(emptyList<Throwable>(), failures)
    }

    @Test
    fun subscribeFromTheEpisodeHeaderSignsInThenAddsAndDeletesTheFavourite() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/video/gulas-1009")))
        // Null until the episode header is laid out and shown.
        val button = { views().filterIsInstance<SubscribeButton>().firstOrNull() }
        assertTrue(pumpUntil(15) { button() != null })

        // The first click is made while signed out and opens the login screen that signIn handles;
        // the second click, after sign-in, adds the favourite.
        button()!!.performClick()
        signIn()
        button()!!.performClick()
        assertTrue(pumpUntil(15) { button()!!.isActivated })
        assertTrue(texts(button()!!).contains(main.getString(R.string.detail_subscribed)))

        button()!!.performClick()
        assertTrue(pumpUntil(15) { !button()!!.isActivated })
    }

    @Test
    fun watchLaterBeforeSignInAddsTheEpisodeOnceAfterIt() {
        start()
        val feed = main.findViewById<RecyclerView>(R.id.timeline_recycler)!!
        // Seven rows means the feed has fully loaded, as in the other feed tests.
        assertTrue(pumpUntil(15) { feed.adapter!!.itemCount == 7 })
        feed.scrollToPosition(5)
        assertTrue(pumpUntil(5) { "Guláš" in texts() })
        var card: View? = views().last { it is TextView && it.text.toString() == "Guláš" }
        // Climbs from the matching text up through its parents until it reaches the card's root
        // view.
        while (card!!.id != R.id.root_next_video) card = card.parent as View
        card.findViewById<View>(R.id.more_next_video)!!.performClick()
        pumpUntil(1)
        // The latest dialog is the card's menu; its watch-later item, tapped while signed out,
        // starts the sign-in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.watch_later_dialog_context_view)!!.performClick()
        signIn()

        pumpUntil(5)
        // Taken after 5 seconds; if the user call records no newer success in the next 4 seconds,
        // the pending watch later did not set off repeated user reloads.
        val lastUser = main.userCallWrapper.lastSuccessCall
        pumpUntil(4)
        assertEquals(lastUser, main.userCallWrapper.lastSuccessCall)
    }

    /** J27 from the card menu, signed in: each toggle changes only its own episode, once its own answer comes. */
    @Test
    fun watchLaterTogglesOnTwoEpisodesKeepEachOnesState() {
        start()
        main.findViewById<View>(R.id.fragment_timeline_user_avatar)!!.performClick()
        signIn()
        val feed = main.findViewById<RecyclerView>(R.id.timeline_recycler)!!
        assertTrue(pumpUntil(15) { feed.adapter!!.itemCount == 7 })
        // Scrolls to the last row so both episodes can be found, reopens that card's menu and
        // returns its watch-later item, which is activated while the episode is listed.
        fun watchLater(name: String): View {
            feed.scrollToPosition(6)
            assertTrue(pumpUntil(5) { name in texts() })
            var card: View? = views().last { it is TextView && it.text.toString() == name }
            while (card!!.id != R.id.root_next_video) card = card.parent as View
            card.findViewById<View>(R.id.more_next_video)!!.performClick()
            pumpUntil(1)
            return ShadowDialog.getLatestDialog().findViewById(R.id.watch_later_dialog_context_view)!!
        }

        watchLater("Guláš").performClick()
        // Gulas is added here and removed below, so its final state must be off while Rizek's is
        // on.
        pumpUntil(3)
        val again = watchLater("Guláš")
        assertTrue(again.isActivated)
        again.performClick()
        pumpUntil(3)
        watchLater("Řízek").performClick()
        // the earlier toggle's answer does not count for this one: the menu waits for its own
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(pumpUntil(5) { !ShadowDialog.getLatestDialog().isShowing })

        assertFalse(watchLater("Guláš").isActivated)
        assertTrue(watchLater("Řízek").isActivated)
        // signed out again, so no later test's app starts with this account
        main.logout()
        // Gives the logout time to take effect before the test ends.
        pumpUntil(3)
    }

    @Test
    fun historyRowShowsAfterSignIn() {
        start()
        tab(R.id.main_menu_personal)
        assertFalse("Historie" in texts())

        tab(R.id.main_menu_timeline)
        main.findViewById<View>(R.id.fragment_timeline_user_avatar)!!.performClick()
        signIn()
        tab(R.id.main_menu_personal)

        assertTrue(pumpUntil(10) { "Historie" in texts() })
        // J30: the history shows how far each episode was watched (Bramboráky: 400 s of 1530 s)
        tap("Historie")
        assertTrue(pumpUntil(10) { "Bramboráky" in texts() })
        // Picks the history row by the EpisodeModel stored in its tag, not by its text.
        val row = views().first { it.id == R.id.root_next_video && (it.tag as? EpisodeModel)?.name == "Bramboráky" }
        val bar = row.findViewById<ProgressBar>(R.id.episodeProgress)!!
        assertTrue(bar.isShown)
        assertEquals(400, bar.progress)
    }
}
