/*
 * Exercises Downloader end to end. An episode with an spl URL, 360p quality and its own directory
 * under filesDir is downloaded from the local server. Every state change reaches the registered
 * listener and is appended to updates, and awaitState polls that list while idling the main
 * looper. The @Before step resets the process-wide holder by reflection, so getInstance builds a
 * new Downloader bound to this test's application. The second test drives pause, resume and cancel
 * only through the download notification's action intents.
 */
package cz.obrirel.lib_player.download

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.QualityType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class DownloaderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val updates = mutableListOf<PlayerMedia>()
    private lateinit var downloader: Downloader

    @Before
    fun setUp() {
        StubServer.start()
        // The downloader is one per process; each test gets one bound to its own application.
        val holder = Downloader::class.java.getDeclaredField("holder").apply { isAccessible = true }.get(null)
        val ctor = Downloader::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        holder.javaClass.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
        holder.javaClass.getDeclaredField("creator").apply { isAccessible = true }
            .set(holder, { c: Context -> ctor.newInstance(c) })
        downloader = Downloader.getInstance(context)
        downloader.registerListener(object : Downloader.Listener {
            override fun onDownloadManagerUpdate(media: PlayerMedia?) {
                // A null media would throw here, on the thread that delivers the update.
                updates.add(media!!)
            }
        })
    }

    private fun episode(id: String) = PlayerMedia().apply {
        incompleteSplUrl = SplService.splUrl(id)
        downloadOptions.desiredQuality = QualityType.P360
        downloadOptions.downloadDirPath = File(context.filesDir, id).absolutePath
    }

    /**
     * Passes once any recorded update has reached the state, not only the latest one. After 20 s
     * it fails and lists the states seen so far.
     */
    private fun awaitState(state: DownloadState) {
        val end = System.currentTimeMillis() + 20000
        while (updates.none { it.downloadOptions.downstate == state }) {
            assertTrue("no $state in ${updates.map { it.downloadOptions.downstate }}", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Taps the action of the media's download notification. */
    private fun tap(action: Int) {
        // Takes the most recently posted notification and sends the action whose title equals the
        // string resource; first throws if that action is absent. One idle afterwards lets the
        // main-thread work it causes run.
        val manager = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.last()
        notification.actions.first { it.title == context.getString(action) }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadWritesTheEpisodeUnderAppStorageAndReportsProgressAndDone() {
        val media = episode("ep-1001")
        downloader.download(media)
        awaitState(DownloadState.DOWNLOADED)

        val dir = File(context.filesDir, "ep-1001")
        val playlist = File(dir, "playlist.m3u8")
        // The offline URI is the local playlist at the root of the episode's directory.
        assertEquals(playlist.absolutePath, updates.last().downloadOptions.offlineUri)
        assertTrue(playlist.readText().contains("360p/seg2.ts"))
        // Segments seg0 to seg2 must exist under 360p with the expected first byte, and no
        // .incomplete file may remain in the directory.
        for (i in 0..2) assertEquals(0x47, File(dir, "360p/seg$i.ts").readBytes()[0].toInt())
        assertFalse(dir.walk().any { it.name.endsWith(".incomplete") })
        // progress: one update per file before the end, then the size estimate as done
        assertTrue(updates.count { it.downloadOptions.downstate == DownloadState.DOWNLOADING } >= 4)
        // the notification's and the app's progress: part of the files done while downloading
        assertTrue(updates.any { it.downloadOptions.run { downstate == DownloadState.DOWNLOADING && downloaded in 1 until downloadTotal } })
        // The final update must have a positive size on disk that equals the downloaded count.
        val done = updates.last().downloadOptions
        assertTrue(done.sizeOnDisc > 0)
        assertEquals(done.sizeOnDisc, done.downloaded)
    }

    @Test
    fun notificationPauseResumeAndCancelReachTheDownloader() {
        val media = episode("ep-1002")
        val dir = File(context.filesDir, "ep-1002")
        downloader.download(media)

        tap(R.string.cz_obrirel_lib_player_pause)
        awaitState(DownloadState.PAUSED_MANUAL)
        // A missing directory counts as 0 files. Fewer than 300 segment files shows that the pause
        // arrived before the download finished.
        val segments = File(dir, "360p").list()?.size ?: 0
        assertTrue("paused after $segments of 300 segments", segments < 300)

        // Cleared so that the DOWNLOADING wait below can only be met by an update sent after the
        // resume.
        updates.clear()
        tap(R.string.cz_obrirel_lib_player_resume)
        awaitState(DownloadState.DOWNLOADING)
        tap(R.string.cz_obrirel_lib_player_cancel)
        // Cancel is reported as PAUSING_CANCEL before the files are gone, so the loop then waits
        // up to 20 s for the directory to be removed.
        awaitState(DownloadState.PAUSING_CANCEL)
        val end = System.currentTimeMillis() + 20000
        while (dir.exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(dir.exists())
    }
}
