/*
 * Checks, under Robolectric, how MainActivity comes up from its start intent: the launcher, a tap
 * on the bottom navigation, a view link, a shortcut action, or a search handed to the running
 * activity. Each test builds the activity with setup() and then runs the main looper. It uses
 * idle() once when only posted work matters, and pumpUntil when the screen waits on content
 * answers. Assertions read which child the main animator shows, which fragment tops each tab's
 * fragment manager, and which texts are shown, with animator children 0, 1 and 2 holding the
 * timeline, guide and personal screens.
 */
package com.stream.cz.app.view

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.StreamApplication
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.view.fragment.PersonalFragment
import com.stream.cz.app.view.fragment.ShowDetailFragment
import com.stream.cz.app.view.fragment.SubsPersonalFragment
import com.stream.cz.app.view.fragment.TimelineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J1/J2/J8: the launcher start runs StreamApplication, then MainActivity opens on the timeline.
 * J46/J47: a deep link or a launcher shortcut as the start intent opens its screen once the config has loaded.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    /**
     * Runs before every test, so each activity's start finds the content server already answering.
     */
    @Before
    fun servers() {
        stubs.StubServer.start()
    }

    private fun launch(): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // setup() alone leaves posted main-looper tasks waiting; idle() runs them so the first
        // fragments are added before the assertions, without waiting for any network answer.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun launcherStartShowsTheTimelineWithTheThreeScreensAdded() {
        assertTrue(RuntimeEnvironment.getApplication() is StreamApplication)
        val activity = launch()

        assertEquals(0, activity.findViewById<ViewAnimator>(R.id.main_animator).displayedChild)
        assertTrue(activity.getFragment(0) is TimelineFragment)
        assertTrue(activity.getFragment(1) is GuideFragment)
        assertTrue(activity.getFragment(2) is PersonalFragment)
        assertTrue(activity.findViewById<BottomNavigationView>(R.id.main_navigation).menu
            .findItem(R.id.main_menu_timeline).isChecked)
    }

    @Test
    fun bottomNavigationSwitchesTheShownScreen() {
        val activity = launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.main_navigation)

        // Setting selectedItemId fires the navigation listener as a tap would; idle() then runs
        // what it posted before the animator is read.
        nav.selectedItemId = R.id.main_menu_personal
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.findViewById<ViewAnimator>(R.id.main_animator).displayedChild)

        nav.selectedItemId = R.id.main_menu_guide
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.findViewById<ViewAnimator>(R.id.main_animator).displayedChild)
    }

    /** Starts MainActivity with [intent] and runs the main looper until [done] holds (the content calls answer off it). */
    private fun start(intent: Intent, done: (MainActivity) -> Boolean): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Unlike launch(), this keeps pumping, since a deep link or shortcut is acted on only once
        // answers arrive off the main looper, which idle() alone does not wait for.
        pumpUntil { done(activity) }
        return activity
    }

    @Test
    fun showDeepLinkOpensTheShowDetailWithItsSeasons() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/porad/kucharka"))
        // Waits on a season title rather than on the fragment, because the show detail can be on
        // top before its seasons arrive.
        val activity = start(intent) { "2. řada" in shownTexts(it.window.decorView) }

        assertTrue(activity.timelineFragmentManager.fragments.last() is ShowDetailFragment)
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("1. řada", "2. řada")))
    }

    @Test
    fun subscribedShortcutOpensTheSubscriptionsOnTheMyVideosTab() {
        // The shortcut is recognised only by its action string; the wait ends once the personal
        // tab's stack has the subscriptions screen on top.
        val activity = start(Intent("android.intent.action.subscribed")) {
            it.personalFragmentManager.fragments.lastOrNull() is SubsPersonalFragment
        }

        assertTrue(activity.personalFragmentManager.fragments.last() is SubsPersonalFragment)
        assertEquals(2, activity.findViewById<ViewAnimator>(R.id.main_animator).displayedChild)
    }

    /** J14/J16: a system search handed to the running activity shows the matching episode on the Guide tab. */
    @Test
    fun searchIntentHandedToTheRunningActivityShowsTheMatchingEpisode() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // The Guide tab is shown first so the search results land in its fragment, which is where
        // the test reads them.
        controller.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_menu_guide
        looper.idle()

        // newIntent delivers the search to the already running activity rather than starting
        // another one.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "guláš"))
        val results = (controller.get().getFragment(1) as GuideFragment).binding.timelineRecycler
        pumpUntil(10) { "Guláš" in shownTexts(results) }
        val texts = shownTexts(results)
        // The texts go in as the failure message; the absent third title shows the results are
        // filtered by the query, not the whole catalogue.
        assertTrue(texts.toString(), "Guláš" in texts && "Kuchařka" in texts && "Řízek" !in texts)

        // J15: the field, focused again, drops down the history; its entry, tapped, searches again with one row kept
        controller.get().findViewById<View>(androidx.appcompat.R.id.search_src_text)!!.requestFocus()
        looper.idle()
        // The history dropdown lives in a popup window, outside the activity's view tree, so it is
        // found through the application's latest popup.
        val dropdown = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.search_dropdown_recycler)!!
        pumpUntil(2) { "guláš" in shownTexts(dropdown) }
        tapText(dropdown, "guláš")
        // With no condition this only gives the repeated search time to finish before the rows are
        // counted.
        pumpUntil(3)
        assertEquals(2, dropdown.adapter!!.itemCount)
    }

    /** A show or channel link that names none leaves the app on the timeline instead of crashing it. */
    @Test
    fun linksWithoutANameKeepTheTimeline() {
        for (link in listOf("https://dortavo.cz/porad", "https://dortavo.cz/kanal")) {
            // Each link gets a freshly built activity, so one link's result cannot carry over to
            // the other.
            val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            pumpUntil(3)
            // The link is the assertion message, naming which of the two failed.
            assertTrue(link, activity.timelineFragmentManager.fragments.last() is TimelineFragment)
        }
    }
}
