package com.stream.cz.app.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StatsHitService
import java.util.concurrent.TimeUnit

/** Preferences (J41) and consent (J4) through MainActivity started as the launcher does. */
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
        pump(3)
    }

    /** Runs the main looper in real time for [seconds] or until [done] holds. */
    private fun pump(seconds: Int, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return done()
    }

    private fun views(root: View = main.window.decorView): List<View> =
        if (!root.isShown) emptyList() else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun tab(item: Int) {
        main.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = item
        pump(2)
    }

    /** Taps the shown text [text] (its nearest clickable parent), as a user does. */
    private fun tap(text: String) {
        var v: View? = views().last { it is TextView && it.text.toString() == text }
        while (!v!!.isClickable) v = v.parent as View
        v.performClick()
        pump(1)
    }

    @Test
    fun preferencesOpenAndKeepTheChosenStorage() {
        start()
        tab(R.id.main_menu_personal)
        tap("Nastavení")

        assertTrue(pump(10) { main.findViewById<View>(R.id.root_preferences)?.isShown == true })
        assertEquals(0, app.getSharedPreferences("StorageRequest", 0).getInt("storage", -1))
    }

    @Test
    fun consentDialogFollowsTheRemoteConfig() {
        StatsHitService.clear()
        start()
        pump(10)
        ctl.pause().stop()

        // The remote config's default turns the consent dialog off: the app reports it blocked.
        assertTrue(pump(20) {
            StatsHitService.hits().any { it.getAsJsonObject("data")?.get("action")?.asString == "dialog_cmp_blocked" }
        })
    }
}
