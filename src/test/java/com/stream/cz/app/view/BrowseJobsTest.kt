package com.stream.cz.app.view

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.GraphqlErrorModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.fragment.ChannelDetailFragment
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.view.fragment.PlaylistDetailFragment
import com.stream.cz.app.view.fragment.ShowDetailFragment
import com.stream.cz.app.view.manager.AuthDialogManager
import com.stream.cz.app.view.manager.ShareManager
import com.stream.cz.app.viewmodel.view.ChannelViewmodel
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
import org.robolectric.shadows.ShadowDialog

/**
 * J8 timeline, J9 guide, J10 show from an episode, J11 channel, J17 assistant actions, and a sign-in while the
 * timeline exists: MainActivity started as the launcher, a link or the OS starts it, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {

    @Before
    fun servers() {
        stubs.StubServer.start()
    }

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun start(intent: Intent = launcher()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun feed(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.timeline_recycler)!!

    /** Per row of the feed, scrolled through from the first to the last: the episode a card shows, else the texts. */
    private fun feedRows(feed: RecyclerView): List<Any?> = (0 until feed.adapter!!.itemCount).map { p ->
        feed.scrollToPosition(p)
        shadowOf(Looper.getMainLooper()).idle()
        val row = feed.findViewHolderForAdapterPosition(p)?.itemView
        if (row?.id == R.id.root_next_video) (row.tag as? EpisodeModel)?.name else row?.let { shownTexts(it) }
    }

    @Test
    fun timelineOpensAtItsTopWithPromoPlaylistRowBallsAndEveryEpisodeOfTheTag() {
        val activity = start().get()
        val feed = feed(activity)
        pumpUntil { feed.adapter!!.itemCount == 7 && "Nová řada Kuchařky" in shownTexts(feed) && "Doporučujeme" in shownTexts(feed) }

        assertEquals(0, (feed.layoutManager as LinearLayoutManager).findViewByPosition(0)?.top)
        assertTrue(authProblemDialogs().isEmpty()) // signed out, the personal balls are no auth problem
        val rows = feedRows(feed)
        assertTrue(rows.toString(), "Nová řada Kuchařky" in rows[0] as List<*>)
        assertTrue(rows.toString(), "Doporučujeme" in rows[1] as List<*>)
        assertTrue(rows.toString(), "Odebírané" in rows[2] as List<*>)
        assertEquals(listOf("Svíčková", "Guláš", "Řízek"), rows.drop(4))

        // Back from a playlist opened on the feed: the feed's new view shows every episode loaded before.
        feed.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        tapText(feed, "Doporučujeme")
        pumpUntil { activity.timelineFragmentManager.fragments.last() is PlaylistDetailFragment }
        activity.onBackPressed()
        pumpUntil(2)
        assertEquals(listOf("Svíčková", "Guláš", "Řízek"), feedRows(feed(activity)).drop(4))
    }

    @Test
    fun guideShowsTheAllPageAndEveryCategory() {
        val activity = start().get()
        activity.findViewById<View>(R.id.main_menu_guide)!!.performClick()
        val pager = (activity.getFragment(1) as GuideFragment).binding.guidePager
        pumpUntil { (pager.adapter?.count ?: 0) > 3 }

        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf(activity.getString(R.string.page_all), "Zprávy", "Lifestyle", "Seriály"), titles)
    }

    @Test
    fun showNameInAnEpisodesHeaderOpensTheShow() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/kucharka/rizek-1011"))).get()
        val showName = { activity.sheet2.root.findViewById<TextView>(R.id.show_label) }
        pumpUntil { showName()?.text?.toString() == "Kuchařka" }

        showName()!!.performClick()
        pumpUntil { "2. řada" in shownTexts(activity.window.decorView) }
        assertTrue(activity.timelineFragmentManager.fragments.last() is ShowDetailFragment)
        assertTrue("2. řada" in shownTexts(activity.window.decorView))
    }

    @Test
    fun channelShowsAllItsChildrenFromTheFirst() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/kanal/kanal-1"))).get()
        val children = { activity.findViewById<View>(R.id.recycler_channel)?.findViewById<RecyclerView>(R.id.recycler_playlist_row) }
        pumpUntil { children()?.let { shownTexts(it).isNotEmpty() } == true }

        assertTrue(shownTexts(children()!!).toString(), "Večerní zprávy" in shownTexts(children()!!))

        // a further block of children, handed on as the children's call does, joins the shown row
        val channel = activity.timelineFragmentManager.fragments.last() as ChannelDetailFragment
        val more = PlaylistModels(listOf(PlaylistModel(id = IdModel("4999"), name = "Nový pořad", urlName = "novy-porad")))
        val shown = children()!!.adapter!!.itemCount
        ViewModelProviders.of(channel).get(ChannelViewmodel::class.java).onPlaylist(MessageModel(2, more))
        pumpUntil(2)
        assertEquals(shown + 1, children()!!.adapter!!.itemCount)

        // Scrolled to its end, the channel pages through each of its 23 episodes once.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_channel)!!
        repeat(3) { list.smoothScrollToPosition(list.adapter!!.itemCount - 1); pumpUntil(3) }
        val episodes = (0 until list.adapter!!.itemCount).mapNotNull { p ->
            list.scrollToPosition(p)
            shadowOf(Looper.getMainLooper()).idle()
            (list.findViewHolderForAdapterPosition(p)?.itemView?.tag as? EpisodeModel)?.name
        }
        assertEquals(23, episodes.size)
        assertEquals(episodes.distinct(), episodes)
    }

    /** J17: the assistant's actions handed to the running app while it shows the timeline. */
    @Test
    fun assistantActionsWorkFromTheTimelineTab() {
        val controller = start()
        val activity = controller.get()
        val guide = activity.getFragment(1) as GuideFragment
        fun action(name: String, show: String? = null) = Intent("com.stream.cz.app.$name")
            .apply { if (show != null) putExtra(MainActivity.EXTRA_PLAY_SHOW, show) }

        val opened = mutableListOf<String?>()
        activity.episodeDetailVM.model.observeForever { opened += it?.name }
        controller.newIntent(action("play_news"))
        pumpUntil { activity.episodeDetailVM.model.value?.name == "Večerní zprávy 17. 12." }
        pumpUntil(3) // the news call's end message follows the episode
        assertEquals("Večerní zprávy 17. 12.", activity.episodeDetailVM.model.value?.name)
        val newsShown = opened.count { it == "Večerní zprávy 17. 12." }

        // Before any other search: play_show plays the first episode of the search result it observes.
        controller.newIntent(action("play_show", "Detektiv"))
        pumpUntil { activity.episodeDetailVM.model.value?.name == "Stopy ve sněhu" }
        assertEquals("Stopy ve sněhu", activity.episodeDetailVM.model.value?.name)

        controller.newIntent(action("search_show", "Kuchařka"))
        val firstFound = { guide.guideVM.searchCallWrapper.liveData.value?.episodes?.list?.firstOrNull()?.name }
        pumpUntil { firstFound() == "Svíčková" }
        assertEquals("Kuchařka", guide.guideVM.searchCallWrapper.call.queryLiveData.value)
        assertEquals("Svíčková", firstFound())
        // the results show on the Guide tab, brought to the front; the play belonged to play_show's own result
        pumpUntil(3)
        assertEquals(1, activity.vm.navigationData.value)
        assertTrue("Svíčková" in shownTexts(guide.requireView()))
        assertEquals("Stopy ve sněhu", activity.episodeDetailVM.model.value?.name)

        // play_news again opens the news once, as the first did
        opened.clear()
        controller.newIntent(action("play_news"))
        pumpUntil { "Večerní zprávy 17. 12." in opened }
        pumpUntil(3)
        assertEquals(newsShown, opened.count { it == "Večerní zprávy 17. 12." })
    }

    /** J24: the card menu's "Sdílet" sends the episode's link; J46: the link opens that episode. */
    @Test
    fun anEpisodeSharedFromItsCardOpensFromTheSharedLink() {
        val controller = start()
        val feed = feed(controller.get())
        pumpUntil { feed.adapter!!.itemCount == 7 }
        feed.scrollToPosition(5)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { (it.tag as? EpisodeModel)?.name == "Guláš" }
            .findViewById<View>(R.id.more_next_video)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_dialog_context_view)!!.performClick()

        val shared = shadowOf(controller.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(shared.getStringExtra(Intent.EXTRA_TEXT))))
        val opened = { controller.get().episodeDetailVM.model.value?.name }
        pumpUntil { opened() == "Guláš" }
        assertEquals("Guláš", opened())
    }

    /** J24: a playlist's link carries its id after its url name, as the app's playlist links are read. */
    @Test
    fun aPlaylistsSharedLinkNamesItsId() {
        assertEquals("/playlist/doporucujeme-d401", ShareManager.ShareOption.PAGE_PLAYLIST_DETAIL("d401", "doporucujeme").generateShareRoute())
        assertEquals("/playlist/d401", ShareManager.ShareOption.PAGE_PLAYLIST_DETAIL("d401", null).generateShareRoute())
    }

    /**
     * J36 from the timeline's avatar: the login page signs in, the OS hands the result back; the feed stays whole.
     * J38: a later 401 on the timeline's personal balls shows the auth-problem dialog.
     */
    @Test
    fun signInWhileTheTimelineExistsKeepsTheFeedAndARefusedTokenAsksAgain() {
        val controller = start()
        val activity = controller.get()
        val feed = feed(activity)
        pumpUntil { feed.adapter!!.itemCount == 7 && "Nová řada Kuchařky" in shownTexts(feed) }

        activity.findViewById<View>(R.id.fragment_timeline_user_avatar)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        controller.pause().stop()
        val login = signInOnTheLoginPage(request.intent)
        // Robolectric shares one configuration among activities; on a device the login screen's light mode stays its own.
        if (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES) {
            RuntimeEnvironment.setQualifiers("+night")
        }
        controller.restart()
        shadowOf(activity).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        controller.resume()
        pumpUntil { activity.userCallWrapper.liveData.value != null }
        pumpUntil(3) // the feed's calls answer again for the user

        assertTrue(AuthUtil.isAuth(activity))
        assertEquals(listOf("Svíčková", "Guláš", "Řízek"), feedRows(feed).drop(4))

        // J38: the account's tokens are revoked elsewhere; the balls of the timeline, selected again, get a 401.
        stubs.SignInService.revokeAccount(1001)
        activity.findViewById<View>(R.id.main_menu_guide)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.main_menu_timeline)!!.performClick()
        pumpUntil { authProblemDialogs().isNotEmpty() }
        assertEquals(1, authProblemDialogs().size)
    }

    /** J38: an auth problem that finds no screen to show on leaves the next one its dialog. */
    @Test
    fun anAuthProblemWithoutItsScreenLeavesTheNextOneItsDialog() {
        val activity = start().get()
        AuthDialogManager(activity).apply { act.clear() }.analyze(GraphqlErrorModel("", 401, null))
        activity.authDialogMng.analyze(GraphqlErrorModel("", 401, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, authProblemDialogs().size)
        authProblemDialogs().single().dismiss()
    }

    private fun authProblemDialogs() =
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.auth_problem_logout) != null }
}
