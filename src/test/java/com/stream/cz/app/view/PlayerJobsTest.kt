package com.stream.cz.app.view

import android.app.PendingIntent
import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * J18 and its chains: an episode opened in MainActivity (launcher start, a tap on its row among the Guide tab's
 * search results) plays in the sheet's player: its position advances (J18), the fullscreen button (J18c) and the
 * picture-in-picture actions (J19) work, the end opens the next episode (J18a), and an episode above the signed-out
 * user's age asks to sign in (J18b).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val player get() = activity.sheet2.sheetVideo

    @Before
    fun start() {
        stubs.StubServer.start()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun views(view: View = activity.window.decorView): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun row(name: String) = views().firstOrNull { it.id == R.id.root_next_video && (it.tag as? EpisodeModel)?.name == name }

    private fun texts() = views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Searches [query] on the Guide tab (a search the system hands on) and taps the result row of [name]. */
    private fun open(name: String, query: String = name) {
        activity.findViewById<BottomNavigationView>(R.id.main_navigation)!!.selectedItemId = R.id.main_menu_guide
        shadowOf(Looper.getMainLooper()).idle()
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
        pumpUntil(30) { row(name) != null }
        activity.click(row(name)!!)
    }

    private fun play(name: String) {
        open(name)
        pumpUntil(20) { player.getMedia()?.title == name && player.position > 0 }
    }

    private fun advances(): Boolean {
        val from = player.position
        pumpUntil(5) { player.position > from + 1000 }
        return player.position > from + 1000
    }

    @Test
    fun anEpisodeFoundBySearchPlaysAndItsPositionAdvances() {
        play("Guláš")
        assertTrue("position ${player.position}", advances())
    }

    @Test
    fun theFullscreenButtonMovesThePlayerToTheFullscreenLayoutAndBack() {
        play("Guláš")
        val button = player.findViewById<View>(cz.obrirel.lib_player.R.id.btn_fullscreen)!!

        button.performClick()
        pumpUntil(3) { (player.parent as View).id == R.id.player_fullscreen }
        assertEquals(R.id.player_fullscreen, (player.parent as View).id)
        button.performClick()
        pumpUntil(3) { (player.parent as View).id != R.id.player_fullscreen }
        assertFalse((player.parent as View).id == R.id.player_fullscreen)
    }

    /** J18c: the settings button opens the settings panel; its quality row lists the episode's qualities, a choice switches the stream. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's sheet player, tall enough for the settings
    fun theSettingsButtonOpensTheQualitiesAndAChoiceSwitchesTheStream() {
        play("Guláš")
        val controls = player.ui!!.controls!!.ui
        if (!controls.btnSettings.isShown) player.ui!!.controls!!.performClick() // the user shows the controls
        controls.btnSettings.performClick()
        pumpUntil(3) { controls.mainSettings.isShown }
        assertTrue(controls.mainSettings.isShown)

        controls.mainSettings.findViewById<View>(cz.obrirel.lib_player.R.id.qualityGroup)!!.performClick()
        pumpUntil(3) { "360p" in texts() }
        tapText(controls.qualitySettings, "360p")
        pumpUntil(10) { player.position > 0 && player.currentConfig.maxCurrentQuality.pString == "360p" }
        assertEquals("360p", player.currentConfig.maxCurrentQuality.pString)
        assertTrue("position ${player.position}", advances())
    }

    /** J19 on a phone with picture-in-picture, as an app targeting 34 runs there (receivers need an export flag). */
    @Test
    fun pictureInPictureActionsPauseAndResumeTheEpisode() {
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        play("Guláš")
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(activity)
        assertTrue(activity.isInPictureInPictureMode)
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            activity.onPictureInPictureModeChanged(true, Configuration(activity.resources.configuration))
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
        // the actions' broadcasts, as the system sends them: pause (request 2), then play (request 1)
        fun action(code: Int) = PendingIntent.getBroadcast(activity, code, Intent("media_control")
            .putExtra("control_type", code), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

        action(2)!!.send()
        pumpUntil(3) { !player.isPlaying() }
        assertFalse(player.isPlaying())
        assertFalse(advances())
        action(1)!!.send()
        pumpUntil(3) { player.isPlaying() }
        assertTrue(advances())
    }

    @Test
    fun theEndOfAnEpisodeOpensTheFollowingOne() {
        play("Guláš")
        pumpUntil(20) { player.getMedia()?.followingMedia?.isNotEmpty() == true }
        val next = player.getMedia()!!.followingMedia!!.first().title
        // PlayerManager advances only 5 s (wall clock) after it was made, so the episode plays that long first.
        pumpUntil(5)

        player.mVideoPlayer!!.seekTo(player.mVideoPlayer!!.duration - 1000)
        pumpUntil(30) { player.getMedia()?.title == next && player.position > 0 }
        assertEquals(next, player.getMedia()?.title)
        assertEquals(next, activity.episodeDetailVM.model.value?.name)
    }

    @Test
    fun anEpisodeAboveTheAgeOfASignedOutUserAsksToSignIn() {
        open("Zamčený pokoj", "pokoj")

        pumpUntil(10) { "Od 15 let" in texts() }
        assertTrue(texts().toString(), texts().containsAll(listOf("Od 15 let", "Přihlásit se")))
        assertEquals(2, activity.manager.state)
        assertTrue(player.position <= 0)
    }

    /** A link hands the app only the episode's id; an episode the signed-out user may watch plays, unprompted. */
    @Test
    fun anEpisodeOpenedByALinkPlaysForASignedOutUser() {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://dortavo.cz/kucharka/gulas-1009")))
        pumpUntil(20) { player.getMedia()?.title == "Guláš" && player.position > 0 }
        pumpUntil(3) { "Od 0 let" in texts() }

        assertFalse(texts().toString(), "Od 0 let" in texts())
        assertTrue("position ${player.position}", advances())
    }
}
