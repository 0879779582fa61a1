/*
 * Drives a PlayerView inside a plain Robolectric Activity. A media item that holds only an spl URL
 * is set, the spl is fetched from the local server, and the test waits until ExoPlayer has a
 * current media item. It then checks the chapters, the chosen stream and play/pause toggling. The
 * 720p preference is stored before the view is constructed.
 */
package cz.obrirel.lib_player

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import com.google.android.exoplayer2.C
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.preferences.PlayerPreferences
import cz.obrirel.lib_player.spl.QualityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.SplService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class PlayerViewTest {

    /**
     * Polls for up to 20 s and idles the main looper each pass so that posted callbacks run. When
     * time runs out, it fails with the given label instead of hanging.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** J18: an episode's spl is loaded, the stream of the chosen quality reaches ExoPlayer, the play button pauses it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun playsTheChosenQualityOfTheSplAndItsControlsPause() {
        StubServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        PlayerPreferences.setCurrentVideoQuality(activity, QualityType.P720)
        val player = PlayerView(activity, true, Color.RED)
        activity.setContentView(player)

        // Only incompleteSplUrl is filled; the chapters and the video source come from the fetched
        // spl.
        player.setMedia(PlayerMedia().apply { incompleteSplUrl = SplService.splUrl("ep-1001") }, true, C.TIME_UNSET)
        idleUntil("the video source") { player.mVideoPlayer?.currentMediaItem != null }

        assertEquals("Úvod", player.mPlayerMedia!!.chapters.first().title)
        val uri = player.mVideoPlayer!!.currentMediaItem!!.playbackProperties!!.uri.toString()
        // With P720 stored, the source must be the episode's 720p MP4 rather than the HLS stream.
        assertTrue(uri, uri.endsWith("/v_12/ep-1001/720p.mp4"))
        assertTrue(player.mVideoPlayer!!.playWhenReady)

        val playPause = player.ui!!.controls.ui.playPause
        // Each click must flip playWhenReady, and both directions are checked.
        playPause.performClick()
        assertFalse(player.mVideoPlayer!!.playWhenReady)
        playPause.performClick()
        assertTrue(player.mVideoPlayer!!.playWhenReady)
    }
}
