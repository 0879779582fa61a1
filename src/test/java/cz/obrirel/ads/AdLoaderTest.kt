/*
 * Sends an ad request through `AdLoader` to the `StubServer` and waits for its answer. The test
 * builds a zone payload, nests it in a site payload and passes the result to `loadRequest`. The
 * callback object records whichever outcome arrives and releases a latch. The server answers with
 * no ad, so the test expects `error` with data `Error`. It also reads back the JSON the server
 * received to check the site and zone fields.
 */
package cz.obrirel.ads

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AdServerService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    @Test
    fun adRequestReachesTheAdServerAndItsNoAdAnswerComesBackAsError() {
        StubServer.start()
        val zone = ZoneJsonObjectPayload.Builder().addExternalId("preroll").addWidth(1280).addHeight(720)
            .addOptions(OptionsJsonObjectPayload.Builder().addCollocation("/aplikace").addProtocol(2).build())
            .addZoneId(123L)
        val payload = SznJsonObjectPayload.Builder().addSite("stream").addZones(listOf(zone.build())).addPremium(false)
        // Latch of one: either callback releases it, so the wait ends on the first outcome.
        val done = CountDownLatch(1)
        var error: Error? = null
        AdLoader.loadRequest(RuntimeEnvironment.getApplication(), AdRequest.Builder().payload(payload.build()).build(),
            object : AdLoader.IAdvertLoader<Ad> {
                // Reaching success still releases the latch, but `error` stays null, so the later
                // `!!` fails the test.
                override fun success(wrapper: Response<Ad>) = done.countDown()
                override fun error(e: Error) {
                    error = e
                    done.countDown()
                }
            })

        // `await` returns false after 20 seconds rather than hanging, which turns a lost callback
        // into a failed assertion.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf("Error"), error!!.data)
        // Uses `last()` because the service keeps every payload it has received, and earlier
        // requests may be listed before this one.
        val sent = JSONObject(AdServerService.payloads().last())
        assertEquals("stream", sent.getString("site"))
        assertEquals("preroll", sent.getJSONArray("zones").getJSONObject(0).getString("externalId"))
    }
}
