/*
 * Feeds hand-written JSON answers to the app's Apollo operations and request classes, then checks
 * the values read back from the generated models. The JSON is built from smaller string pieces: an
 * image inside a tag, the tag inside an episode, the episode inside a connection. So one episode
 * shape and one playlist shape are reused across many operations, and checkEpisode and
 * checkPlaylist assert the same fields wherever those fragments appear. The last test goes the
 * other way and checks the variables an operation sends.
 */
package com.stream.cz.app.repository.api

import com.apollographql.apollo.api.Operation
import com.stream.cz.app.repository.api.request.NextVideoTagRequest
import com.stream.cz.app.repository.api.request.SimpleRequest
import com.stream.cz.app.repository.api.request.UserRequest
import cz.dortavo.cz.app.DetailEpisodeRequestQuery
import cz.dortavo.cz.app.DirectChildrenPlaylistRowQuery
import cz.dortavo.cz.app.DynamicEpisodesQuery
import cz.dortavo.cz.app.DynamicTagsQuery
import cz.dortavo.cz.app.GuideAllQuery
import cz.dortavo.cz.app.GuidePlaylistsQuery
import cz.dortavo.cz.app.GuideQuery
import cz.dortavo.cz.app.NavigationRequestQuery
import cz.dortavo.cz.app.OriginRelatedVideosQuery
import cz.dortavo.cz.app.PlaylistRowQuery
import cz.dortavo.cz.app.PromoBannerQuery
import cz.dortavo.cz.app.SearchQuery
import cz.dortavo.cz.app.TagByUrlNameQuery
import cz.dortavo.cz.app.TagDetailQuery
import cz.dortavo.cz.app.TagEpisodesQuery
import cz.dortavo.cz.app.TagSimilarQuery
import cz.dortavo.cz.app.ZpravyLastQuery
import cz.dortavo.cz.app.fragment.TagPlaylist
import cz.dortavo.cz.app.type.Category
import cz.dortavo.cz.app.type.ImageUsage
import cz.dortavo.cz.app.type.RollTypes
import java.math.BigDecimal
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Parses a small server answer for each new operation, the way ApiRepository hands it to the
 * request, and reads what the app's data classes read from it.
 */
@RunWith(RobolectricTestRunner::class)
class OperationParseTest {

    /**
     * Builds one Image object whose url and usage both come from the argument; the argument must
     * be an ImageUsage name, so img("SQUARE") reads back as ImageUsage.SQUARE.
     */
    private fun img(usage: String) = """{"__typename":"Image","url":"https://img.example/$usage.jpg","usage":"$usage"}"""
    /**
     * A show tag whose own originTag is named "Channel"; checkEpisode and checkPlaylist reach that
     * name two levels down, and the search test reads its favouritesCount of 3.
     */
    private val origin = """{"__typename":"Tag","id":"o1","dotId":"do1","category":"SHOW","name":"Show","favouritesCount":3,
        "urlName":"show","originTag":{"__typename":"Tag","name":"Channel"},"images":[${img("MOBILE")},${img("SQUARE")}]}"""
    /**
     * Fills the EpisodeDetail fragment; the asserted fields are the id, the timestamp, the
     * origin's category and name, the SQUARE image, the advert's roll type and the age restriction
     * of 15, while the rest only need to parse.
     */
    private val episode = """{"__typename":"Episode","id":"e1","dotId":"de1","name":"Episode","namePrefix":null,"duration":61,
        "perex":null,"publishTime":{"__typename":"Timestamp","timestamp":1700000000},"spl":"spl/e1","isLive":false,
        "originTag":$origin,"images":[${img("SQUARE")}],"views":5,"urlName":"episode","originUrl":null,"commentsDisabled":true,
        "downloadable":true,"contextualFields":{"__typename":"ContextualFields","lastVideoPositionSec":12.5},"expirationTime":null,
        "videoAdverts":[{"__typename":"Advert","zoneName":"z","zoneId":"1","section":"s","collocation":"c","position":0,
        "rollType":"AUTOMATIC_MIDROLL"}],"ageRestriction":15}"""
    /**
     * Claims 2 episodes but lists one, whose DESKTOP image differs from the playlist's own MOBILE
     * and SQUARE ones; so checkPlaylist tells the two image lists apart and shows that
     * episodesCount is read as sent.
     */
    private val playlist = """{"__typename":"Tag","id":"p1","dotId":"dp1","name":"Playlist","category":"TAG","urlName":"playlist",
        "episodesCount":2,"favouritesCount":1,"originTag":$origin,"episodes":[{"__typename":"Episode","id":"e2","name":"Second",
        "duration":30,"originUrl":null,"commentsDisabled":null,"images":[${img("DESKTOP")}]}],"images":[${img("MOBILE")},${img("SQUARE")}]}"""
    /**
     * Two edges, the second with a null node, and page info pointing at that second cursor with
     * more pages to come.
     */
    private val connector = """{"__typename":"EpisodeConnection","edges":[{"__typename":"EpisodeEdge","cursor":"c1","node":$episode},
        {"__typename":"EpisodeEdge","cursor":"c2","node":null}],"pageInfo":{"__typename":"PageInfo","endCursor":"c2","hasNextPage":true}}"""

    /**
     * Wraps the data object in the response envelope, parses it as UTF-8 and returns its data; the
     * !! makes a missing data object fail the test.
     */
    private fun <D : Operation.Data> Operation<D, D, *>.read(data: String): D =
        parse("""{"data":$data}""".encodeUtf8()).data()!!

    /**
     * Asserts one field at each nesting level of the shared episode JSON, so it holds only for
     * answers built from episode.
     */
    private fun checkEpisode(e: cz.dortavo.cz.app.fragment.EpisodeDetail) {
        assertEquals("e1", e.id())
        assertEquals(1700000000, e.publishTime()!!.timestamp())
        assertEquals(Category.SHOW, e.originTag()!!.fragments().originTag().category())
        assertEquals("Channel", e.originTag()!!.fragments().originTag().originTag()!!.name())
        assertEquals(ImageUsage.SQUARE, e.images()!![0].fragments().img().usage())
        assertEquals(RollTypes.AUTOMATIC_MIDROLL, e.videoAdverts()!![0].fragments().ad().rollType())
        assertEquals(BigDecimal(15), e.ageRestriction())
    }

    /**
     * The playlist counterpart of checkEpisode, tied to the playlist JSON; the image list is
     * compared in order.
     */
    private fun checkPlaylist(p: TagPlaylist) {
        assertEquals("p1", p.id())
        assertEquals(Category.TAG, p.category())
        assertEquals(2, p.episodesCount())
        assertEquals(ImageUsage.DESKTOP, p.episodes()!![0].images()!![0].fragments().img().usage())
        assertEquals(listOf(ImageUsage.MOBILE, ImageUsage.SQUARE), p.images()!!.map { it.fragments().img().usage() })
        assertEquals("Channel", p.originTag()!!.fragments().originTag().originTag()!!.name())
    }

    @Test
    fun requestsBuildTheirModelsFromParsedAnswers() {
        // The request's own query parses the answer, and buildResponse turns it into the model
        // that the get() chain reaches.
        val next = NextVideoTagRequest()
        next.buildResponse(next.getQuery().parse("""{"data":{"tags":[{"__typename":"Tag","id":"t9"}]}}""".encodeUtf8()))
        assertEquals("t9", next.get().get().get()!!.id)

        val simple = SimpleRequest()
        simple.buildResponse(simple.getQuery().parse("""{"data":{"tags":[{"__typename":"Tag","id":"t1","name":"One"}]}}""".encodeUtf8()))
        assertEquals("One", simple.get().get().get()!!.name)

        // The model renames fields: username becomes account and rusId becomes rus, while the
        // consent's recommending flag and the age restriction of 18 come through as sent.
        val user = UserRequest()
        user.buildResponse(user.getQuery().parse("""{"data":{"user":{"__typename":"User","username":"jan","avatarUrl":null,
            "ageRestriction":18,"consent":{"__typename":"UserConsent","recommending":true},"rusId":42,"said":"s1"}}}""".encodeUtf8()))
        val model = user.get()!!.get()!!.get()!!
        assertEquals("jan", model.account)
        assertEquals(42, model.rus)
        assertTrue(model.recommending)
        assertEquals(18, model.ageRestriction)
    }

    @Test
    fun episodeOperationsCarryEpisodeDetail() {
        checkEpisode(DetailEpisodeRequestQuery.builder().id("e1").build()
            .read("""{"episode":$episode}""").episode()!!.fragments().episodeDetail())
        // A search answer holds both episodes and tags; the tag side is the origin JSON, with a
        // favouritesCount of 3.
        val search = SearchQuery.builder().query("x").build()
            .read("""{"searchEpisode":[$episode],"searchTag":[$origin]}""")
        checkEpisode(search.searchEpisode()!![0].fragments().episodeDetail())
        assertEquals(3, search.searchTag()!![0].fragments().originTag().favouritesCount())
        // The banner carries an image, the episode and the playlist, so one answer checks three
        // fragments; perex2 is sent as null.
        val banner = PromoBannerQuery().read("""{"homepage":{"__typename":"Homepage","bannerTop":{"__typename":"Banner",
            "title":"T","perex1":"a","perex2":null,"images":[${img("MOBILE")}],"episode":$episode,"tag":$playlist}}}""")
            .homepage()!!.bannerTop()!!
        assertEquals(ImageUsage.MOBILE, banner.images()!![0].fragments().img().usage())
        checkEpisode(banner.episode()!!.fragments().episodeDetail())
        checkPlaylist(banner.tag()!!.fragments().tagPlaylist())
    }

    @Test
    fun connectionOperationsPageThroughEpisodes() {
        // All three queries answer with tag.allEpisodesConnection in the EpisodeConnector
        // fragment, so the same JSON serves each of them; TagEpisodesQuery is built with an
        // explicit null cursor.
        val tag = """{"tag":{"__typename":"Tag","allEpisodesConnection":$connector}}"""
        listOf(
            DynamicEpisodesQuery.builder().tag("favourite").cursor("c0").first(10).build().read(tag).tag()!!.allEpisodesConnection()!!.fragments().episodeConnector(),
            TagEpisodesQuery.builder().id("p1").limit(10).cursor(null).build().read(tag).tag()!!.allEpisodesConnection()!!.fragments().episodeConnector(),
            ZpravyLastQuery.builder().build().read(tag).tag()!!.allEpisodesConnection()!!.fragments().episodeConnector()
        ).forEach { c ->
            assertEquals("c2", c.edges().last().cursor())
            // The second edge's null node must parse as null rather than break the list, while the
            // first edge's node is the full episode.
            assertNull(c.edges().last().node())
            checkEpisode(c.edges()[0].node()!!.fragments().episodeDetail())
            assertEquals("c2", c.pageInfo().endCursor())
            assertTrue(c.pageInfo().hasNextPage())
        }
    }

    @Test
    fun playlistOperationsCarryTagPlaylist() {
        // The six operations differ in variables but all return playlists in the TagPlaylist
        // fragment; only GuideQuery reads them from inGuideTags instead of tags.
        val tags = """{"tags":[$playlist]}"""
        listOf(
            DirectChildrenPlaylistRowQuery.builder().id("p0").limit(20).offset(0).build().read(tags).tags()!![0].fragments().tagPlaylist(),
            GuideAllQuery.builder().playlistLimit(20).playlistOffset(0).build().read(tags).tags()!![0].fragments().tagPlaylist(),
            GuidePlaylistsQuery.builder().playlistID("p0").playlistLimit(20).playlistOffset(0).build().read(tags).tags()!![0].fragments().tagPlaylist(),
            OriginRelatedVideosQuery.builder().id("o1").limit(5).build().read(tags).tags()!![0].fragments().tagPlaylist(),
            PlaylistRowQuery.builder().limit(20).offset(1).build().read(tags).tags()!![0].fragments().tagPlaylist(),
            GuideQuery().read("""{"inGuideTags":[$playlist]}""").inGuideTags()!![0].fragments().tagPlaylist()
        ).forEach { checkPlaylist(it) }
    }

    @Test
    fun tagOperationsCarryTheTagFieldsTheAppReads() {
        val ball = NavigationRequestQuery.builder().limit(60).build()
            .read("""{"tags":[{"__typename":"Tag","id":"n1","category":"CHANNEL","name":"N","urlName":"n","images":[${img("SQUARE")}]}]}""")
            .tags()!![0].fragments().navigationBall()
        assertEquals(Category.CHANNEL, ball.category())
        assertEquals(ImageUsage.SQUARE, ball.images()!![0].fragments().img().usage())

        // Here urlName, id and category are all set, while the variables test builds the same
        // query without id.
        val byUrl = TagByUrlNameQuery.builder().urlName("show").id("").category(Category.SHOW).build()
            .read("""{"tag":{"__typename":"Tag","id":"o1","category":"SHOW"}}""").tag()!!
        assertEquals(Category.SHOW, byUrl.category())

        val detail = TagDetailQuery.builder().id("o1").build().read("""{"tag":{"__typename":"Tag","id":"o1","name":"Show",
            "favouritesCount":7,"perex":"p","images":[${img("SQUARE")}],"category":"NEWCATEGORY","urlName":"show"}}""").tag()!!
        assertEquals(7, detail.favouritesCount())
        // NEWCATEGORY names no Category, so it parses to the generated $UNKNOWN constant instead
        // of failing the whole answer.
        assertEquals(Category.`$UNKNOWN`, detail.category())

        // Sends a null dotId and an empty images list; origin here is a plain string, unlike the
        // nested originTag of the other tags.
        val similar = TagSimilarQuery.builder().id("o1").build().read("""{"tags":[{"__typename":"Tag","id":"o2","dotId":null,
            "name":"Other","urlName":"other","category":"SHOW","origin":"Channel","images":[]}]}""").tags()!![0]
        assertEquals("Channel", similar.origin())
        assertTrue(similar.images()!!.isEmpty())

        val dynamic = DynamicTagsQuery.builder().tag("favourite").first(2).build().read("""{"tag":{"__typename":"Tag",
            "directTagsConnection":{"__typename":"TagConnection","edges":[{"__typename":"TagEdge","node":{"__typename":"Tag","id":"o1",
            "dotId":"do1","name":"Show","urlName":"show","category":"SHOW","images":[${img("SQUARE")}],
            "allEpisodesConnection":{"__typename":"EpisodeConnection","totalCount":12}}}],
            "pageInfo":{"__typename":"PageInfo","endCursor":null,"hasNextPage":false}}}}""").tag()!!.directTagsConnection()!!
        // The count comes from the nested connection's totalCount of 12, not from a list of
        // episodes.
        assertEquals(12, dynamic.edges()[0].node()!!.allEpisodesConnection()!!.totalCount())
        assertFalse(dynamic.pageInfo().hasNextPage())
    }

    /**
     * Composes the request body and checks the exact variables object, so the names, their order
     * and the leaving out of unset variables all count.
     */
    @Test
    fun variablesGoOutAsTheRequestsSetThem() {
        val ids = DynamicTagsQuery.builder().tag("favourite").ids(listOf("a", "b")).build().composeRequestBody().utf8()
        // The body is the assert message, so a failure prints what was sent; first and cursor were
        // never set and must not appear.
        assertTrue(ids, ids.contains(""""variables":{"tag":"favourite","ids":["a","b"]}"""))
        val byUrl = TagByUrlNameQuery.builder().urlName("show").category(Category.SHOW).build().composeRequestBody().utf8()
        // No id was set, so the variables hold only urlName and category.
        assertTrue(byUrl, byUrl.contains(""""variables":{"urlName":"show","category":"SHOW"}"""))
    }
}
