/*
 * Runs the app's API call classes through CallWrapper, PagingCallWrapper and ApiRepository against
 * the stubs content server under Robolectric. setUp clears the sign-in library's static singletons
 * by reflection, so each test's Application starts without a stored account. Each test then
 * configures a call in a setUp lambda and fetches. It polls with waitUntil until the wrapper has
 * reported success and the collected data meets the test's condition. Tests needing a user run the
 * OAuth login first, then read the user's list names from the configuration call before adding and
 * removing entries.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import android.os.Looper
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.SuccessModel
import com.stream.cz.app.repository.api.ApiRepository
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInfo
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.lang.ref.Reference
import java.net.URL
import java.util.Calendar

/**
 * The content jobs through the app's own calls, wrappers and ApiRepository, against the content server of stubs/
 * (signed in through the sign-in stand-in where a job needs a user).
 */
@RunWith(RobolectricTestRunner::class)
class ContentCallsTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        StubServer.start()
        // Process-wide singletons start afresh for each test's Application, as in a new process.
        field(SznAccountManager::class.java, "sInstances").let { (it as MutableMap<*, *>).clear() }
        // Setting the static instance to null makes SznAuthorizationInfo.get build a fresh one for
        // the new Application.
        SznAuthorizationInfo::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Clearing this static map, like sInstances above, leaves nothing a previous test stored
        // in it.
        field(ApplicationComponents::class.java, "sAccountDatabase").let { (it as MutableMap<*, *>).clear() }
        // The flag is static, so it is set here rather than left as another test set it.
        ApiRepository.USE_STAGING = false
        app = RuntimeEnvironment.getApplication()
    }

    /** Fetches through a wrapper as the screens do and returns what reached it (but nulls) once [done] holds. */
    private fun <M : Any, C : ApiBaseCall<M, *, *>> fetch(
        call: C, done: (List<M>) -> Boolean = { it.isNotEmpty() }, setUp: (C) -> Unit = {}
    ) = collect(setUp, done) { CallWrapper(call, it) }

    /**
     * The where clause asks for a call that is both an ApiBaseCall and an IPagingCall, as paging
     * through PagingCallWrapper needs.
     */
    private fun <M : Any, C> fetchPaging(call: C, done: (List<M>) -> Boolean, setUp: (C) -> Unit = {})
        where C : ApiBaseCall<M, *, *>, C : IPagingCall = collect(setUp, done) { PagingCallWrapper(call, it) }

    private fun <M : Any, C : ApiBaseCall<M, *, *>> collect(
        setUp: (C) -> Unit, done: (List<M>) -> Boolean, wrap: ((M?) -> Unit) -> CallWrapper<M, C>
    ): List<M> {
        val got = mutableListOf<M>()
        // The receiver drops null deliveries and appends every other one, so got keeps each
        // delivery in arrival order.
        val wrapper = wrap { data -> data?.let { got += it } }
        wrapper.fetch(setUp)
        // Both parts must hold: lastSuccessCall above zero shows a call finished, and done checks
        // the data; with the default done, one delivered item is enough.
        waitUntil { wrapper.lastSuccessCall > 0 && done(got) }
        return got
    }

    /**
     * single() fails the test if the configuration arrived zero times or more than once.
     */
    private fun config() = fetch(ConfigurationCall(app)).single()

    /** Signs in the stand-in's account through its login page and token server, as the login screen does. */
    private fun signIn() {
        val redirect = SznAuthorizationInfo.get(app).sznOauthRedirect
        val page = URL(OAuthUrl.buildLoginUrl(AuthUtil.SCOPE, "stream-android", "s1", "", redirect, "", "")).readText()
        val code = CodeParser().parseCodeFromUrl(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        runBlocking {
            AuthUtil(app).manager.addAccount(RestTokenProvider().obtainToken(code.code, "stream-android", redirect),
                AuthUtil.SCOPE)
        }
    }

    /**
     * Gives up after 20 seconds; each turn runs the main looper's posted work, then sleeps 20 ms
     * so answers on other threads can arrive, which allows about a thousand turns.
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
     * The field is static, so get(null) reads it without an instance; isAccessible lets a private
     * field be read.
     */
    private fun field(type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun configurationNamesTheUsersOwnLists() {
        val conf = config()
        assertEquals(listOf("rozkoukane", "oblibene", "historie", "pozdeji"),
            listOf(conf.continueWatching, conf.favourite, conf.history, conf.watchLater))
    }

    @Test
    fun channelEpisodesPageToTheLastPage() {
        val call = TagEpisodesCall(app)
        val pages = mutableListOf<MessageModel<EpisodeModels>>()
        val wrapper = PagingCallWrapper(call) { data -> data?.let { pages += it } }
        // The first fetch sets the tag; the second, with no setUp, asks the same call for its next
        // page.
        wrapper.fetch { it.insertTag(IdModel("100"), false) }
        waitUntil { pages.isNotEmpty() }
        assertTrue(call.hasNext)
        wrapper.fetch()
        waitUntil { pages.any { it.type == MessageModel.END } }
        // Two pages carried content and an END message closed the paging; the wrapper's dataSet
        // holds 23 entries across both pages.
        assertEquals(2, pages.count { it.content != null })
        assertEquals(23, wrapper.dataSet.size)
    }

    @Test
    fun searchFindsEpisodesAndShows() {
        val found = fetch(SearchCall(app)) { it.queryLiveData.value = "kucharka" }.single()
        assertEquals(listOf("Kuchařka"), found.origins_2.list.map { it.name })
        // Six of the found episodes belong to show 202, the show the query names.
        assertEquals(6, found.episodes.list.count { it.origin?.id?.id == "202" })
    }

    @Test
    fun showDetailWithSimilarShowsAndChildPlaylists() {
        assertEquals("Kuchařka", fetch(TagDetailCall(app)) { it.id = "202" }.single().name)
        assertEquals(listOf("203", "204"), fetch(TagSimilarCall(app)) { it.id = "202" }.single().list.map { it.id?.id })
        val seasons = fetch(DirectChildrenCall(app)) { it.id = "202" }.single().content!!.list
        assertEquals(listOf("1. řada" to 3, "2. řada" to 3), seasons.map { it.name to it.episodeCount })
    }

    /** The user's favourite tags among the ids, as the subscribe buttons ask. */
    private fun favourites(favourite: String, id: String) = fetchPaging(DynamicTagCall.Ids(app, favourite),
        done = { it.any { m -> m.content != null } }) { it.replaceId(IdModel(id)) }
        .mapNotNull { it.content }.single().list.map { it.id.id }

    /** Waits until the call reports success (the calls first report false when their id is set). */
    private fun <M : SuccessModel, C : ApiBaseCall<M, *, *>> succeed(call: C, setUp: (C) -> Unit) {
        // The success condition skips the early false reports, so the wait ends only after the
        // change went through.
        fetch(call, { it.any { m -> m.success == true } }, setUp)
    }

    @Test
    fun favouriteAddThenRemove() {
        signIn()
        val favourite = config().favourite!!
        // Checking before the add shows that the later 202 comes from the add, not from earlier
        // data.
        assertEquals(listOf<String>(), favourites(favourite, "202"))
        succeed(FavoriteAddCall(app)) { it.setShowId("202") }
        assertEquals(listOf("202"), favourites(favourite, "202"))
        succeed(FavoriteDeleteCall(app)) { it.setShowId("202") }
        assertEquals(listOf<String>(), favourites(favourite, "202"))
    }

    @Test
    fun watchLaterAddThenRemove() {
        signIn()
        val watchLater = config().watchLater!!
        fun list() = fetchPaging(DynamicEpisodeCall(true, app, watchLater),
            done = { it.any { m -> m.content != null } }).mapNotNull { it.content }.single().list.map { it.id.id }
        assertEquals(listOf("1013"), list())
        val add = WatchLaterCall.createAddWrapper(app)
        add.fetch { it.episodeId = IdModel("1001") }
        // The add wrapper is polled through its dataReceiver until a successful answer arrives.
        waitUntil { add.dataReceiver.any { it.success == true } }
        // The added episode is listed ahead of the one already there.
        assertEquals(listOf("1001", "1013"), list())
        val delete = WatchLaterCall.createDelWrapper(app)
        delete.fetch { it.episodeId = IdModel("1001") }
        waitUntil { delete.dataReceiver.any { it.success == true } }
        assertEquals(listOf("1013"), list())
    }

    @Test
    fun episodeDetailWithRecommendations() {
        val episode = fetch(EpisodeDetailCall(app)) { it.id = IdModel("1007") }.single()
        assertEquals("https://v12-a.cdn.example/v_12/1007/spl", episode.spl)
        val recommended = fetch(RecommendedCall(app)) { it.id = IdModel("1007") }.single().content!!.list
        assertFalse(recommended.any { it.id.id == "1007" })
        assertEquals("202", recommended.first().origin?.id?.id)
    }

    @Test
    fun livePlayoutCoversTodayWithOneShowOnAir() {
        val playout = fetch(PlayoutCall(app, Calendar.getInstance())).single()
        // zipWithNext pairs each item with the next, so every end equal to the following start
        // means the playout has no gaps or overlaps; items a, b, c give pairs (a, b) and (b, c).
        playout.list.zipWithNext().forEach { (a, b) -> assertEquals(a.end, b.start) }
        assertEquals(1, playout.list.count { it.isRunning })
        assertTrue(playout.config.enabled)
    }

    @Test
    fun unknownEpisodeReachesTheHttpErrorHandler() {
        val errors = mutableListOf<Pair<String, Int>>()
        val handler = object : ApiBaseCall.IHttpError {
            override fun httpError(message: String, status: Int) { errors += message to status }
        }
        val wrapper = CallWrapper(EpisodeDetailCall(app))
        wrapper.observeForHttpError(handler)
        // Id "0" is one the server does not know, so the call answers with a 404.
        wrapper.fetch { it.id = IdModel("0") }
        waitUntil { errors.isNotEmpty() }
        // Keeps the handler strongly reachable up to here, so a collection during the wait cannot
        // drop it.
        Reference.reachabilityFence(handler) // the call holds its handlers weakly
        assertEquals(listOf("episode not found" to 404), errors)
    }
}
