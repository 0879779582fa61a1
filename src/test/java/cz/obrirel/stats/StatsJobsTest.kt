/*
 * Checks the statistics work that starts with the application. Hits go to StatsHitService, are
 * kept in the WA Room database while offline, and are removed from it once sent. The SID is
 * fetched from SidService once and then given to another app's broadcast request. The servers are
 * started and cleared in @BeforeClass, before the application starts, and again after each test.
 * waitFor advances the main looper by 200 ms steps between real sleeps, so main-thread work
 * scheduled for later also runs.
 */
package cz.obrirel.stats

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.room.Room
import cz.obrirel.stats.wastatsclient.db.WADatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.SidService
import stubs.StatsHitService
import java.time.Duration

/**
 * J7: StreamApplication's StatUtil.init and hitStartup go through SznStats and the WA client to the hit collector
 * (held back while offline), and the SID is fetched once and answered to another app's request.
 */
@RunWith(RobolectricTestRunner::class)
class StatsJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    companion object {
        /** Before the application starts, so that its start (StatUtil.init, hitStartup) finds the servers. */
        @BeforeClass @JvmStatic
        fun startServers() {
            stubs.StubServer.start()
            StatsHitService.clear()
            SidService.clear()
        }
    }

    /**
     * Runs the class setup again after each test, clearing the recorded hits and SID requests so
     * that the next test starts empty.
     */
    @After
    fun clear() = startServers()

    /**
     * Opens the app's database file by name, allowing main-thread queries, and maps up to 100
     * stored requests to their actions. The extra instance is closed afterwards.
     */
    private fun storedActions(): List<String> =
        Room.databaseBuilder(app, WADatabase::class.java, "SznStatsWADatabase").allowMainThreadQueries().build()
            .run { requestDao.listRequests(100).map { it.action }.also { close() } }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun sentActions() = StatsHitService.hits().map {
        // Flattens a hit to its action, adding ":" and data.action when the data has one; a
        // startup event becomes event:startup.
        it.get("action").asString + (it.getAsJsonObject("data")?.get("action")?.let { a -> ":" + a.asString } ?: "")
    }

    @Test
    fun startupHitReachesTheHitCollectorWhenTheAppGoesToTheBackground() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Sending the only activity to the background ends the session, and the three hits are
        // expected to arrive after that.
        activity.pause().stop()

        waitFor("the session's hits") { sentActions().contains("end_session") }
        assertEquals(listOf("event:startup", "start_session", "end_session"), sentActions())
        val startup = StatsHitService.hits()[0]
        assertEquals("stream", startup.get("header.app").asString)
        assertTrue(startup.getAsJsonObject("data").has("userLogged"))
        // Hits that were sent must then be deleted from the database.
        waitFor("the sent hits to leave the database") { storedActions().isEmpty() }
    }

    @Test
    fun hitMadeOfflineWaitsInTheDatabaseUntilTheConnectionComesBack() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no active network, hits must be stored and none sent.
        connectivity.setActiveNetworkInfo(null)
        Robolectric.buildActivity(Activity::class.java).setup()

        waitFor("the hits to be stored") { storedActions().size == 2 }
        assertTrue(StatsHitService.hits().isEmpty())

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        // After the network is restored, the connectivity broadcast is sent so the stored hits go
        // out.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        waitFor("the stored hits to be sent") { sentActions().contains("event:startup") }
        assertEquals(listOf("event:startup", "start_session"), sentActions().take(2))
        // The stored action holds the event name in quotes, so this waits only for the startup hit
        // to be removed; other rows may remain.
        waitFor("the sent hits to leave the database") { storedActions().none { it.contains("\"startup\"") } }
    }

    @Test
    fun sidIsFetchedOnceAndAnsweredToAnotherAppsRequest() {
        // The SID is requested when the application starts; this waits for both the request and a
        // non-empty id.
        waitFor("the SID") { SidService.requests().isNotEmpty() && SznStats.sid.id.isNotEmpty() }
        assertEquals(listOf(""), SidService.requests())
        val sid = SznStats.sid
        assertEquals(32, sid.id.length)
        assertEquals("sid=" + sid.id, sid.sidCookie)

        val answers = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { answers.add(intent) }
        }, IntentFilter("cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"))
        // Another app's request is simulated with a broadcast. The answer must carry the cookie,
        // its update time and this package, and no second fetch may be made.
        app.sendBroadcast(Intent("cz.obrirel.stats.sid.ACTION_SID_REQUEST_2"))
        shadowOf(Looper.getMainLooper()).idle()

        val answer = answers.single()
        assertEquals(sid.sidCookie, answer.getStringExtra("_extra_sid"))
        assertEquals(sid.localUpdateTime, answer.getLongExtra("_extra_sid_local_update_time", 0))
        assertEquals(app.packageName, answer.getStringExtra("_extra_package"))
        assertEquals(1, SidService.requests().size)
    }
}
