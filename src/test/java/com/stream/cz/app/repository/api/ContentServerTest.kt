package com.stream.cz.app.repository.api

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.SuccessModel
import com.stream.cz.app.repository.api.data.ApiData
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.request.ConfigurationRequest
import com.stream.cz.app.repository.api.request.FavoriteAddRequest
import com.stream.cz.app.repository.api.request.FavoriteDeleteRequest
import com.stream.cz.app.repository.api.request.watchlater.AddWatchLaterRequest
import com.stream.cz.app.repository.api.request.watchlater.DeleteWatchLaterRequest
import com.stream.cz.app.repository.api.response.ApiResponse
import cz.dortavo.cz.app.DetailEpisodeRequestQuery
import cz.dortavo.cz.app.DirectChildrenPlaylistRowQuery
import cz.dortavo.cz.app.DynamicEpisodesQuery
import cz.dortavo.cz.app.DynamicTagsQuery
import cz.dortavo.cz.app.PlayoutQuery
import cz.dortavo.cz.app.RecommendedEpisodeRequestQuery
import cz.dortavo.cz.app.SearchQuery
import cz.dortavo.cz.app.TagDetailQuery
import cz.dortavo.cz.app.TagEpisodesQuery
import cz.dortavo.cz.app.TagSimilarQuery
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The content server of stubs/ answering the app's own operations and requests on the API's URL, sent by an Apollo
 * client built as ApiRepository builds it (a signed-in user's token goes in the ds cookie, as the auth interceptor
 * sends it).
 */
@RunWith(RobolectricTestRunner::class)
class ContentServerTest {

    @Before
    fun start() = stubs.StubServer.start()

    @Suppress("UNCHECKED_CAST")
    private fun <D : Operation.Data> send(operation: Operation<D, D, *>, token: String? = null): Response<D> {
        val http = OkHttpClient.Builder().apply {
            token?.let { t -> addInterceptor { it.proceed(it.request().newBuilder().header("Cookie", "ds=$t;").build()) } }
        }.build()
        val client = ApolloClient.builder().serverUrl("https://api.dortavo.cz/graphql").okHttpClient(http).build()
        val answer = CompletableFuture<Response<D>>()
        val callback = object : ApolloCall.Callback<D>() {
            override fun onResponse(response: Response<D>) { answer.complete(response) }
            override fun onFailure(e: ApolloException) { answer.completeExceptionally(e) }
        }
        when (operation) {
            is Query<*, *, *> -> client.query(operation as Query<D, D, Operation.Variables>).enqueue(callback)
            else -> client.mutate(operation as Mutation<D, D, Operation.Variables>).enqueue(callback)
        }
        return answer.get(30, TimeUnit.SECONDS)
    }

    /** Sends the app's request and builds its response as ApiRepository does. */
    private fun <D : Operation.Data, O> ApiRequest<D, O, *>.answer(token: String? = null): O? {
        buildResponse(send(getQuery()!!, token))
        return get()
    }

    /** An access token of the sign-in stand-in's account, from its login page and token server. */
    private fun signIn(account: String): String {
        val redirect = "app://szn.auth.login/result"
        val page = URL("https://login.szn.cz/api/v1/oauth/auth?response_type=code&state=s&redirect_uri=$redirect" +
            "&account_name=$account").readText()
        val code = Regex("code=([^&\"]+)").find(page)!!.groupValues[1]
        val form = FormBody.Builder().add("grant_type", "authorization_code").add("code", code)
            .add("redirect_uri", redirect).build()
        val answer = OkHttpClient().newCall(Request.Builder().url("https://login.szn.cz/api/v1/oauth/token").post(form)
            .build()).execute().body!!.string()
        return JSONObject(answer).getString("access_token")
    }

    private fun success(response: ApiResponse<*, *>?) = ((response!!.get() as ApiData<*, *>).get() as SuccessModel).success

    private fun config() = ConfigurationRequest().answer()!!.get()!!.get()!!

    private fun tagEpisodes(id: String, cursor: String?) =
        send(TagEpisodesQuery.builder().id(id).limit(4).cursor(cursor).build()).data()!!.tag()!!
            .allEpisodesConnection()!!.fragments().episodeConnector()

    @Test
    fun configurationNamesTheUsersOwnLists() {
        val conf = config()
        assertEquals(listOf("rozkoukane", "oblibene", "historie", "pozdeji"),
            listOf(conf.continueWatching, conf.favourite, conf.history, conf.watchLater))
    }

    @Test
    fun tagEpisodesPageByCursorToTheLastPage() {
        val ids = mutableListOf<String>()
        var cursor: String? = null
        do {
            val page = tagEpisodes("202", cursor)
            page.edges().forEach { ids += it.node()!!.fragments().episodeDetail().id() }
            cursor = page.pageInfo().endCursor()
        } while (page.pageInfo().hasNextPage())
        assertEquals(listOf("1007", "1008", "1009", "1010", "1011", "1012"), ids)
    }

    @Test
    fun searchMatchesEveryWordWithoutCaseOrAccents() {
        fun search(text: String) = send(SearchQuery.builder().query(text).build()).data()!!.let { found ->
            found.searchEpisode()!!.map { it.fragments().episodeDetail().id() } to
                found.searchTag()!!.map { it.fragments().originTag().name() }
        }
        assertEquals(listOf("1009") to listOf<String>(), search("KUCHARKA gulas"))
        assertEquals(listOf("Výlety"), search("vylety").second)
    }

    @Test
    fun showDetailWithSimilarShowsAndChildPlaylists() {
        assertEquals("Kuchařka", send(TagDetailQuery.builder().id("202").build()).data()!!.tag()!!.name())
        assertEquals(listOf("203", "204"), send(TagSimilarQuery.builder().id("202").build()).data()!!.tags()!!.map { it.id() })
        val seasons = send(DirectChildrenPlaylistRowQuery.builder().id("202").limit(10).offset(0).build()).data()!!
            .tags()!!.map { it.fragments().tagPlaylist() }
        assertEquals(listOf("1. řada", "2. řada"), seasons.map { it.name() })
        assertEquals(listOf(3, 3), seasons.map { it.episodesCount() })
    }

    @Test
    fun favouriteAddThenRemoveForTheSignedInUserOnly() {
        fun favourite(token: String) = send(DynamicTagsQuery.builder().tag(config().favourite).ids(listOf("202")).build(),
            token).data()!!.tag()!!.directTagsConnection()!!.edges().map { it.node()!!.id() }
        val jan = signIn("jan.novak@szn.cz")
        assertEquals(listOf<String>(), favourite(jan))
        assertEquals(true, success(FavoriteAddRequest("202").answer(jan)))
        // A new access token of the same account sees the change; another account doesn't.
        assertEquals(listOf("202"), favourite(signIn("jan.novak@szn.cz")))
        assertEquals(listOf<String>(), favourite(signIn("eva.dvorakova@szn.cz")))
        assertEquals(true, success(FavoriteDeleteRequest("202").answer(jan)))
        assertEquals(listOf<String>(), favourite(jan))
    }

    @Test
    fun watchLaterAddThenRemove() {
        val token = signIn("eva.dvorakova@szn.cz")
        fun watchLater() = send(DynamicEpisodesQuery.builder().tag(config().watchLater).build(), token).data()!!
            .tag()!!.allEpisodesConnection()!!.fragments().episodeConnector().edges()
            .map { it.node()!!.fragments().episodeDetail().id() }
        assertEquals(listOf("1013"), watchLater())
        assertEquals(true, success(AddWatchLaterRequest(IdModel("1001")).answer(token)))
        assertEquals(listOf("1001", "1013"), watchLater())
        assertEquals(true, success(DeleteWatchLaterRequest(IdModel("1001")).answer(token)))
        assertEquals(listOf("1013"), watchLater())
    }

    @Test
    fun episodeDetailWithRecommendations() {
        val detail = send(DetailEpisodeRequestQuery.builder().id("1007").build()).data()!!.episode()!!
            .fragments().episodeDetail()
        assertEquals("https://v12-a.cdn.example/v_12/1007/spl", detail.spl())
        val recommended = send(RecommendedEpisodeRequestQuery.builder().id("1007").build()).data()!!.episode()
            .recommended()!!.map { it.fragments().episodeDetail()!! }
        assertFalse(recommended.any { it.id() == "1007" })
        assertEquals("202", recommended.first().originTag()!!.fragments().originTag().id())
    }

    @Test
    fun livePlayoutCoversTheDayWithOneShowRunning() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val answer = send(PlayoutQuery.builder().timeFrom(now - 43200).timeTo(now + 43200).build()).data()!!
        val items = answer.playout()!!.map { it.fragments().playout() }
        items.zipWithNext().forEach { (a, b) -> assertEquals(a.end(), b.start()) }
        assertEquals(1, items.count { it.isRunning() == true })
        assertTrue(items.first().start()!! <= now - 43200 && items.last().end()!! >= now + 43200)
        assertEquals("enabled", answer.playoutConfig()!!.status())
    }

    @Test
    fun unknownIdAndSignedOutMutationReachTheErrorsApiRepositoryReads() {
        val missing = send(DetailEpisodeRequestQuery.builder().id("0").build())
        assertNull(missing.data()!!.episode())
        val error = missing.errors!!.single()
        assertEquals(404, JSONObject(error.message).getInt("status"))
        assertEquals("episode", (error.customAttributes["path"] as List<*>).first())
        // Signed out, a mutation gets the 401 that sends the app to its sign-in dialog.
        val denied = send(FavoriteAddRequest("202").getQuery())
        assertEquals(401, JSONObject(denied.errors!!.single().message).getInt("status"))
    }
}
