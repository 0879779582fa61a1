/*
 * Tests downloads and TV pairing against MainActivity under Robolectric. A download is started
 * from the episode header, then checked and deleted in the downloaded list. An expired download is
 * removed at start. A typed TV code is confirmed on the pairing page. The test also checks how
 * Room's inserted row ids pair with their items. launch starts the activity as a launcher does.
 * recycler finds a list inside a fragment's view, and stored reads the episodeFragment table
 * directly, so the tests can wait on the database itself. The pairing WebView does not load its
 * page here, so the test fetches the page and posts the form itself over HttpURLConnection. It
 * tells the WebView's client about each step through WebResourceRequest objects built by request.
 */
package com.stream.cz.app.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.ImgModel
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.repository.db.data.InsertData
import com.stream.cz.app.view.fragment.OfflinePersonalPlaylistFragment
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel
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
import stubs.TvPairService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * J31/J33: a download from the episode header is listed as downloaded; J34: deleted, the list shows its empty state. J35: the expiration check at start removes an
 * expired download. J45: a TV code is confirmed on the pairing page. */
@RunWith(RobolectricTestRunner::class)
class DownloadPairJobsTest {

    @Before
    fun servers() {
        // Runs before each test, so every activity built below has a server to reach.
        stubs.StubServer.start()
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /**
     * Depth-first: the view itself is checked first, then its children in index order. The first
     * RecyclerView found is returned, or null if there is none.
     */
    private fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /** Whether the app's Room database holds a download of the episode. */
    private fun stored(id: String): Boolean = DbRepository.getInstance(RuntimeEnvironment.getApplication()).openHelper
        .readableDatabase.query("select count(*) from episodeFragment where id = ?", arrayOf(id)).use { it.moveToFirst() && it.getLong(0) > 0 }

    /** J31/J33: the episode header's download button downloads the episode; the downloaded list then shows it. */
    @Test
    fun downloadedEpisodeIsListedUnderTheDownloadedShortcut() {
        val episode = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/kucharka/gulas-1009"))).setup().get()
        // Waits until the button exists and is shown before clicking it.
        awaitValue("the download button") { episode.sheet2.root.findViewById<View>(R.id.download_button)?.takeIf { it.isShown } }.performClick()
        // This wait is not asserted; if the download never reaches state 5 within 60 seconds, the
        // downloaded list below stays empty and awaitValue fails there.
        pumpUntil(60) { episode.episodeDetailVM.offlineProvider.items.values.any { it.id.id == "1009" && it.state == 5 } }

        // A second activity, started with the downloaded action, opens the offline playlist in the
        // personal fragment manager.
        val list = Robolectric.buildActivity(MainActivity::class.java, Intent("android.intent.action.downloaded")).setup().get()
        val rows = awaitValue("the downloaded rows") { ((list.personalFragmentManager.fragments.lastOrNull() as? OfflinePersonalPlaylistFragment)
            ?.view as? ViewGroup)?.let { recycler(it) }?.takeIf { it.childCount > 0 } }
        // Exactly one row: the one episode downloaded above.
        assertEquals(1, rows.childCount)
        assertTrue(rows.isShown)
        assertTrue(shownTexts(rows).toString(), "Guláš" in shownTexts(rows))

        // J34: its menu's "Smazat stažené" deletes it; the list shows its empty state
        rows.findViewById<View>(R.id.detail_recommended_episode_menu)!!.performClick()
        pumpUntil(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.download_dialog_context_view)!!.performClick()
        val empty = list.getString(R.string.personal_playlist_offline_no_episodes)
        assertTrue(pumpUntil { empty in shownTexts(list.window.decorView) })
    }

    @Test
    fun expiredDownloadIsRemovedAtStart() {
        val app = RuntimeEnvironment.getApplication()
        // Writes a minimal playlist under filesDir/1013/playlist, so the stored path points at a
        // real file.
        val dir = File(app.filesDir, "1013/playlist").apply { mkdirs() }
        File(dir, "playlist.m3u8").writeText("#EXTM3U\n#EXT-X-ENDLIST\n")
        // The expiration is in epoch seconds, one hour before now. For example, with now at
        // 1700000000 it is 1699996400, so the check at start must treat the episode as expired.
        val expired = EpisodeModel(IdModel("1013", "e1013"), 1500, "Krkonoše", null, ImgModel(), File(dir, "playlist.m3u8").path,
            false, null, null, null, "1797497600", null, 1, state = 5, expiration = (System.currentTimeMillis() / 1000).toInt() - 3600)
        // The insert completes off the calling thread, so the test waits on the table instead of
        // asserting at once.
        EpisodeFragmentViewmodel(app).insertItems(expired)
        assertTrue(pumpUntil { stored("1013") })

        launch()
        // Launching runs the check at start; the row must disappear within 15 seconds.
        assertTrue(pumpUntil { !stored("1013") })
    }

    /**
     * Every request reports itself as a main-frame request with a user gesture and no headers;
     * only the url, the method and the redirect flag vary.
     */
    private fun request(url: String, method: String = "GET", redirect: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = true
        override fun getMethod() = method
        override fun getRequestHeaders(): MutableMap<String, String> = mutableMapOf()
    }

    @Test
    fun typedTvCodeIsConfirmedOnThePairingPage() {
        val activity = launch()
        // sign in: the login page (the browser follows its link) answers the sign-in activity, which returns its result
        activity.login()
        // Here MainActivity is not paused around the login, unlike in the account tests; only the
        // result is handed back.
        val started = shadowOf(activity).nextStartedActivityForResult
        val login = signInOnTheLoginPage(started.intent)
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        awaitValue("the signed-in user") { activity.authMng.userProvider.liveData.value }

        activity.clickRouter.openGuidePairTV()
        awaitValue("the manual code button") { activity.findViewById<View>(R.id.fragment_pair_tv_open_manual) }.performClick()
        awaitValue("the code field") { activity.findViewById<EditText>(R.id.codeInput) }.setText("TV7K2Q")
        awaitValue("the submit button") { activity.findViewById<View>(R.id.submit_code) }.performClick()
        // Waits until the WebView has been asked to load a url; that url is the pairing page.
        val web = awaitValue("the pairing page") { activity.findViewById<WebView>(R.id.fragment_pair_tv_webview)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        val link = shadowOf(web).lastLoadedUrl

        // the WebView's part: load the page with its cookies, send its form, follow the redirect back to the link
        val cookie = CookieManager.getInstance().getCookie(link)
        // Sends the WebView's cookies for the page, so the server sees the same session that the
        // WebView holds.
        val page = (URL(link).openConnection() as HttpURLConnection).apply { setRequestProperty("Cookie", cookie) }
            .inputStream.reader().readText()
        // Resolves the first form action against the page's url, so a relative action still gives
        // a full address.
        val confirm = URL(URL(link), Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1])
        // Lets the WebView's client see the POST as the WebView would have shown it; the return
        // value is ignored.
        shadowOf(web).webViewClient.shouldInterceptRequest(web, request(confirm.toString(), "POST"))
        val post = (confirm.openConnection() as HttpURLConnection).apply {
            // Redirects are not followed, so the 302 and its Location header can be read and
            // passed on below.
            instanceFollowRedirects = false
            doOutput = true
            setRequestProperty("Cookie", cookie)
            // Setting doOutput turns the request into a POST; the body repeats the code value that
            // the page placed in its form.
            outputStream.write(("code=" + Regex("name=\"code\" value=\"([^\"]+)\"").find(page)!!.groupValues[1]).toByteArray())
        }
        assertEquals(302, post.responseCode)
        // Marked as a redirect, as the WebView would report the navigation back to the app after
        // the form.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(post.getHeaderField("Location"), redirect = true))

        assertTrue(pumpUntil { "Televize je přihlášena" in shownTexts(activity.window.decorView) })
        // The code is now paired with user 1001, the same account the login page signed in.
        assertEquals(1001, TvPairService.pairedUser("TV7K2Q"))
    }

    /** Room's REPLACE insert may return row ids with gaps; each id pairs with its item by position. */
    @Test
    fun insertedRowIdsPairWithTheirItemsByPosition() {
        // buildPOJO takes the row ids and the items as a pair of lists. get() joins them by index,
        // so the gap between ids 5 and 9 does not shift either item.
        val inserted = InsertData<String>().apply { buildPOJO(listOf(5L, 9L) to listOf("Guláš", "Řízek")) }
        assertEquals(listOf(5L to "Guláš", 9L to "Řízek"), inserted.get())
    }
}
