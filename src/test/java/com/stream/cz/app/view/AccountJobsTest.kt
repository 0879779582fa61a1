package com.stream.cz.app.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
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
    private lateinit var ctl: ActivityController<MainActivity>
    private val main get() = ctl.get()

    @Before
    fun setUp() {
        stubs.StubServer.start()
    }

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) {
        ctl = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        pumpUntil(3)
    }

    private fun views(root: View = main.window.decorView): List<View> =
        if (!root.isShown) emptyList() else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View = main.window.decorView) = views(root).mapNotNull { (it as? TextView)?.text?.toString() }

    private fun tab(item: Int) {
        main.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = item
        pumpUntil(2)
    }

    /** Taps the shown text [text] (its nearest clickable parent), as a user does. */
    private fun tap(text: String) {
        var v: View? = views().last { it is TextView && it.text.toString() == text }
        while (!v!!.isClickable) v = v.parent as View
        v.performClick()
        pumpUntil(1)
    }

    /** The login page signs the user in (the stand-in's page links to the redirect with a code); the OS pauses and resumes MainActivity around it. */
    private fun signIn() {
        val started = shadowOf(main).nextStartedActivityForResult
        ctl.pause().stop()
        val login = signInOnTheLoginPage(started.intent)
        ctl.restart()
        shadowOf(main).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        ctl.resume()
        assertTrue(pumpUntil(20) { main.userCallWrapper.liveData.value != null })
    }

    @Test
    fun preferencesOpenFromThePersonalTab() {
        start()
        tab(R.id.main_menu_personal)
        tap("Nastavení")

        assertTrue(pumpUntil(10) { main.findViewById<View>(R.id.root_preferences)?.isShown == true })
    }

    @Test
    fun subscribeFromTheEpisodeHeaderSignsInThenAddsAndDeletesTheFavourite() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/video/gulas-1009")))
        val button = { views().filterIsInstance<SubscribeButton>().firstOrNull() }
        assertTrue(pumpUntil(15) { button() != null })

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
        assertTrue(pumpUntil(15) { feed.adapter!!.itemCount == 7 })
        feed.scrollToPosition(5)
        assertTrue(pumpUntil(5) { "Guláš" in texts() })
        var card: View? = views().last { it is TextView && it.text.toString() == "Guláš" }
        while (card!!.id != R.id.root_next_video) card = card.parent as View
        card.findViewById<View>(R.id.more_next_video)!!.performClick()
        pumpUntil(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.watch_later_dialog_context_view)!!.performClick()
        signIn()

        pumpUntil(5)
        val lastUser = main.userCallWrapper.lastSuccessCall
        pumpUntil(4)
        assertEquals(lastUser, main.userCallWrapper.lastSuccessCall)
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
    }
}
