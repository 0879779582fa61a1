/*
 * Loads a SuperPlaylist for an episode from the local server and checks how it chooses sources. A
 * fixed quality selects the MP4 at or below that quality, and AUTO selects the HLS master of type
 * C.TYPE_HLS. load blocks for up to 10 s, idling the main looper until the listener reports either
 * a playlist or an error code.
 */
package cz.obrirel.lib_player.spl

import android.os.Looper
import com.google.android.exoplayer2.C
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.SplService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SuperPlaylistTest {
    private var ready: SuperPlaylist? = null
    private var failure: Int? = null

    @Before
    fun setUp() = StubServer.start()

    private fun load(episode: String) {
        SuperPlaylist.createInstance(RuntimeEnvironment.getApplication(), SplService.splUrl(episode), false, 0, 0, -1, false,
            object : ISplListener {
                override fun onSplReady(oldSpl: SuperPlaylist?, newSpl: SuperPlaylist?) { ready = oldSpl }
                override fun onSplFail(errorCode: Int, message: String, e: Exception) { failure = errorCode }
            })
        val end = System.currentTimeMillis() + 10000
        while (ready == null && failure == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun fixedQualityPicksTheMp4AtOrBelowItAndAutoTheHlsStream() {
        load("ep-1001")
        val spl = ready!!
        assertTrue(spl.getSourceUrlFixedQuality(QualityType.P720)!!.endsWith("/v_12/ep-1001/720p.mp4"))
        // No 576p MP4 exists for ep-1001, so P576 falls back to the next lower file, 360p.
        assertTrue(spl.getSourceUrlFixedQuality(QualityType.P576)!!.endsWith("/v_12/ep-1001/360p.mp4"))
        assertTrue(spl.getSourceUrlFixedQuality(QualityType.AUTO)!!.endsWith("/v_12/ep-1001/hls/master.m3u8"))
        assertEquals(C.TYPE_HLS, spl.getExoType(QualityType.AUTO))
        assertEquals(listOf("Úvod", "Závěr"), spl.chapters.map { it.title })
        assertEquals(6000L, (spl.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as Hls).duration)
    }

    @Test
    fun unknownEpisodeFailsWithTheServersCode() {
        load("ep-none")
        // The server's 404 status must reach onSplFail unchanged as the error code.
        assertEquals(404, failure)
    }
}
