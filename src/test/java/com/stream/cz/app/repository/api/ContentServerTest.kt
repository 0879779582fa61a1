package com.stream.cz.app.repository.api

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import cz.dortavo.cz.app.ConfQuery
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The content server of stubs/ answering the app's operations on the API's own URL. */
@RunWith(RobolectricTestRunner::class)
class ContentServerTest {
    private val url = "https://api.dortavo.cz/graphql"
    private val http = OkHttpClient()

    @Before
    fun start() = stubs.StubServer.start()

    private fun post(query: String, token: String? = null): JsonObject {
        val body = JsonObject().apply { addProperty("query", query) }.toString()
        val request = Request.Builder().url(url)
            .post(body.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Cookie", "ds=$it;") } }
            .build()
        return http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    private fun JsonObject.at(path: String): com.google.gson.JsonElement =
        path.split('.').fold(this as com.google.gson.JsonElement) { e, key ->
            if (key.all(Char::isDigit)) e.asJsonArray[key.toInt()] else e.asJsonObject[key]
        }

    /** The status that ApiRepository reads from the JSON message of the first error. */
    private fun JsonObject.errorStatus() =
        JsonParser.parseString(at("errors.0.message").asString).asJsonObject["status"].asInt

    @Test
    fun configurationThroughTheAppsApolloOperation() {
        val answer = CompletableFuture<Response<ConfQuery.Data>>()
        ApolloClient.builder().serverUrl(url).okHttpClient(http).build()
            .query(ConfQuery.builder().build())
            .enqueue(object : ApolloCall.Callback<ConfQuery.Data>() {
                override fun onResponse(response: Response<ConfQuery.Data>) { answer.complete(response) }
                override fun onFailure(e: ApolloException) { answer.completeExceptionally(e) }
            })
        val keys = answer.get(30, TimeUnit.SECONDS).data()!!.configuration().associate { it.key() to it.value() }
        assertEquals(setOf("tag.continueWatching.urlName", "tag.favourite.urlName", "tag.videoHistory.urlName",
            "tag.watchLater.urlName"), keys.keys)
    }

    @Test
    fun tagEpisodesPageByCursorToTheLastPage() {
        val ids = mutableListOf<String>()
        var after = "null"
        do {
            val page = post("""{tag(id:"202"){allEpisodesConnection(first:4,after:$after){totalCount
                edges{node{id}} pageInfo{endCursor hasNextPage}}}}""").at("data.tag.allEpisodesConnection")
                .asJsonObject
            page.at("edges").asJsonArray.forEach { ids += it.asJsonObject.at("node.id").asString }
            after = "\"" + page.at("pageInfo.endCursor").asString + "\""
        } while (page.at("pageInfo.hasNextPage").asBoolean)
        assertEquals(listOf("1007", "1008", "1009", "1010", "1011", "1012"), ids)
    }

    @Test
    fun searchShowDetailAndEpisodeRecommendations() {
        val found = post("""{searchEpisode(query:"KUCHARKA gulas"){id} searchTag(query:"vylet"){id}}""")
        assertEquals("1009", found.at("data.searchEpisode.0.id").asString)
        assertEquals("203", found.at("data.searchTag.0.id").asString)

        val show = post("""{tag(urlName:"kucharka",category:SHOW){id} tags(similarToId:"202"){id}
            c:tags(parentId:"202"){id}}""")
        assertEquals("202", show.at("data.tag.id").asString)
        assertEquals("[{\"id\":\"203\"},{\"id\":\"204\"}]", show.at("data.tags").toString())
        assertEquals("[{\"id\":\"301\"},{\"id\":\"302\"}]", show.at("data.c").toString())

        val recommended = post("""{episode(id:"1007"){recommended{id originTag{id}}}}""")
            .at("data.episode.recommended").asJsonArray.map { it.asJsonObject }
        assertFalse(recommended.any { it.at("id").asString == "1007" })
        assertEquals("202", recommended.first().at("originTag.id").asString)
    }

    @Test
    fun favouriteAndWatchLaterAddThenRemovePerSignedInUser() {
        fun state(token: String) = post("""{f:tag(urlName:"oblibene"){directTagsConnection(ids:["202"]){edges{node{id}}}}
            w:tag(urlName:"pozdeji"){allEpisodesConnection{edges{node{id}}}}}""", token)
        fun lists(token: String) = state(token).let {
            it.at("data.f.directTagsConnection.edges").asJsonArray.size() to
                it.at("data.w.allEpisodesConnection.edges").asJsonArray.map { e -> e.asJsonObject.at("node.id").asString }
        }
        assertEquals(0 to listOf("1013"), lists("alice"))
        assertTrue(post("""mutation{addFavourite(tagId:"202"){added} addWatchLater(episodeId:"1001"){added}}""", "alice")
            .at("data.addFavourite.added").asBoolean)
        assertEquals(1 to listOf("1001", "1013"), lists("alice"))
        assertEquals(0 to listOf("1013"), lists("bob"))
        post("""mutation{deleteFavourite(tagId:"202"){deleted} deleteWatchLater(episodeId:"1001"){deleted}}""", "alice")
        assertEquals(0 to listOf("1013"), lists("alice"))
        // Signed out, the same mutation reaches the 401 branch that opens the sign-in dialog.
        assertEquals(401, post("""mutation{addFavourite(tagId:"202"){added}}""").errorStatus())
    }

    @Test
    fun livePlayoutCoversTheDayWithOneShowRunning() {
        val now = System.currentTimeMillis() / 1000
        val items = post("""{playout(timeFrom:${now - 43200},timeTo:${now + 43200}){start end isRunning}
            playoutConfig{status}}""").let {
            assertEquals("enabled", it.at("data.playoutConfig.status").asString)
            it.at("data.playout").asJsonArray.map { p -> p.asJsonObject }
        }
        items.zipWithNext().forEach { (a, b) -> assertEquals(a.at("end").asLong, b.at("start").asLong) }
        assertEquals(1, items.count { it.at("isRunning").asBoolean })
        assertTrue(items.first().at("start").asLong <= now - 43200 && items.last().at("end").asLong >= now + 43200)
    }

    @Test
    fun unknownIdAnswersTheErrorThatApiRepositoryReads() {
        val answer = post("""{episode(id:"0"){id}}""")
        assertEquals(404, answer.errorStatus())
        assertEquals("episode", answer.at("errors.0.path.0").asString)
    }
}
