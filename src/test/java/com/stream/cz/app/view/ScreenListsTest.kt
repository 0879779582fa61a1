/*
 * Drives MainActivity's lists against the stubs server, started from the launcher or a view link.
 * Views are found by a depth-first search that skips anything hidden or not laid out, tapped
 * through their nearest clickable ancestor, and waited for with awaitValue. Each test ends on what
 * the tap or start produced: a fragment on a tab's stack, the episode detail model, texts under a
 * screen's root, or the started chooser intent.
 */
package com.stream.cz.app.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.fragment.ShowDetailFragment
import com.stream.cz.app.view.fragment.WatchLaterPersonalFragment
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * The screens' lists show the content stand-in's items, laid out, and their rows take taps, started as the
 * launcher or the OS starts MainActivity: guide (J9), timeline card (J8/J18), show header (J10), episode menu
 * (J23/J24), personal row and watch later list (J26/J27).
 */
@RunWith(RobolectricTestRunner::class)
class ScreenListsTest {

    @Before
    fun servers() {
        stubs.StubServer.start()
    }

    /**
     * Defaults to the launcher start; setup() carries the activity through create, start and
     * resume.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The first shown view under [root], laid out with a height, that [match] accepts. */
    private fun find(root: View, match: (View) -> Boolean): View? = when {
        // A hidden view or one with zero height ends the search of its whole subtree, so rows not
        // yet laid out never match even if their text does.
        !root.isShown || root.height == 0 -> null
        match(root) -> root
        // Children are searched in index order and the first match wins, so among duplicates the
        // earlier child is returned.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), match) }
        else -> null
    }

    /** The timeline scrolled to its last row, among the episode cards below the promo, playlist row and balls. */
    private fun feedEnd(activity: MainActivity): View = activity.findViewById<RecyclerView>(R.id.timeline_recycler)!!
        .apply { adapter?.let { scrollToPosition(it.itemCount - 1) } }

    /**
     * Matches the whole text exactly, so a longer title that contains the wanted one is passed
     * over.
     */
    private fun text(root: View, text: String) = find(root) { it is TextView && it.text.toString() == text }

    /** Taps [view] as a finger does: the first clickable view it lies in takes the tap. */
    private fun tap(view: View) {
        var v = view
        // Climbs parents until one is clickable; reaching a parent that is not a View, at the top
        // of the tree, fails the test with that message.
        while (!v.isClickable) v = v.parent as? View ?: error("nothing clickable holds $view")
        // performClick returns true only when a click listener ran, so a clickable view with no
        // handler fails here.
        assertTrue(v.performClick())
    }

    @Test
    fun guidePageListsTheCatalogueAndAnItemOpensItsShow() {
        val activity = start()
        activity.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = R.id.main_menu_guide

        // The search is held to the guide pager, so the same text elsewhere on screen cannot
        // satisfy it.
        tap(awaitValue("Detektiv on the guide") { text(activity.findViewById<View>(R.id.guidePager)!!, "Detektiv") })
        awaitValue("the show detail") { activity.guideFragmentManager.fragments.lastOrNull() as? ShowDetailFragment }
    }

    @Test
    fun timelineEpisodeCardOpensTheEpisode() {
        val activity = start()
        val card = awaitValue("an episode card") {
            // The id alone also matches rows without an episode; the EpisodeModel tag picks one
            // bound to an episode, whose id the later check compares.
            find(feedEnd(activity)) { it.id == R.id.root_next_video && it.tag is EpisodeModel }
        }

        tap(card)
        // takeIf compares ids, so a model for some other episode does not end the wait.
        awaitValue("the episode's detail") { activity.episodeDetailVM.model.value?.takeIf { it.id == (card.tag as EpisodeModel).id } }
    }

    @Test
    fun showHeaderAndEpisodesAreLaidOut() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/porad/kucharka")))

        awaitValue("the header's subscribers") { text(activity.findViewById<View>(R.id.toolbar_content)!!, "85 odběratelů") }
        awaitValue("an episode of the show") { text(activity.timelineFragmentManager.fragments.last().requireView(), "Svíčková") }
    }

    @Test
    fun episodeMenuSharesTheEpisode() {
        val activity = start()
        tap(awaitValue("a card's more button") {
            find(feedEnd(activity)) { it.id == R.id.more_next_video && it.tag is EpisodeModel }
        })
        // The menu opens as a dialog, so its views are read from the latest dialog's window.
        val menu = awaitValue("the episode menu") { ShadowDialog.getLatestDialog()?.window?.decorView }

        tap(awaitValue("the menu's share item") { menu.findViewById<View>(R.id.share_dialog_context_view)?.let { text(it, "Sdílet") } })
        // nextStartedActivity returns the recorded intent; the share text sits in the intent the
        // chooser wraps under EXTRA_INTENT.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        assertTrue(started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith("https://dortavo.cz/"))
    }

    @Test
    fun watchLaterRowShowsTheSignedInUsersList() {
        // Signing in before start() means the activity launches with the account already stored,
        // so the personal tab loads as a signed-in user's.
        signIn()
        val activity = start()
        activity.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = R.id.main_menu_personal

        tap(awaitValue("the watch later row") { text(activity.findViewById<View>(R.id.main_animator)!!, "Přehrát později") })
        val list = awaitValue("the watch later screen") {
            activity.personalFragmentManager.fragments.lastOrNull() as? WatchLaterPersonalFragment
        }
        awaitValue("the listed episode") { text(list.requireView(), "Krkonoše") }
    }

    /** Signs in the stand-in's account through its login page and token server, as the login screen does. */
    private fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        val redirect = SznAuthorizationInfo.get(app).sznOauthRedirect
        // Fetches the login page over HTTP; the first href on it is the redirect that carries the
        // authorization code.
        val page = URL(OAuthUrl.buildLoginUrl(AuthUtil.SCOPE, "stream-android", "s1", "", redirect, "", "")).readText()
        val code = CodeParser().parseCodeFromUrl(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        // runBlocking holds the test until the token is obtained and the account stored under
        // AuthUtil.SCOPE.
        runBlocking { AuthUtil(app).manager.addAccount(RestTokenProvider().obtainToken(code.code, "stream-android", redirect), AuthUtil.SCOPE) }
    }
}
