/*
 * Runs the killswitch check under Robolectric against a local HTTP server. Killswitch.init
 * receives an app id, a language, a store and a listener, and the check is awaited after a plain
 * Activity starts. The server's answer either opens KillswitchActivity or resolves straight to the
 * listener. One shared listener appends each clicked action type and each Result name to a single
 * list, so a test can compare the exact order of callbacks. Killswitch and KillswitchPreferences
 * keep a static instance, so the @Before step clears both before every test.
 */
package cz.obrirel.killswitch

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import cz.obrirel.killswitch.model.Action
import cz.obrirel.killswitch.model.Info
import org.json.JSONObject
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.KillswitchService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class KillswitchTest {

    /**
     * Both listener methods append to this list in call order, so action types and Result names
     * interleave. For example, a cancel click yields TYPE_CANCEL followed by INFO_CANCELLED.
     */
    private val clicked = mutableListOf<String>()
    private val listener = object : KillswitchListener {
        override fun onActionClicked(action: Action) {
            clicked += action.type
        }

        override fun onKillswitchResolved(result: Killswitch.Result) {
            clicked += result.name
        }
    }

    @Before
    fun freshInstance() {
        // Killswitch and its preferences keep their first instance (and that test's Application) for the whole JVM.
        for (type in listOf(Killswitch::class.java, KillswitchPreferences::class.java)) {
            // Sets the static sInstance field to null; a static field takes null as its receiver.
            // If either class had no such field, getDeclaredField would throw
            // NoSuchFieldException, and every test would fail in setup.
            type.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun blockedVersionOpensKillswitchActivityWithItsAction() {
        StubServer.start()
        KillswitchService.clearRules()
        // The manifest's versionCode is 61000: this rule blocks it.
        KillswitchService.setRule("stream", KillswitchService.Rule(61000, "kill", "Aktualizace", "Tato verze už nefunguje")
            .action(Action.TYPE_LINK, "Aktualizovat", "market://details?id=com.stream.cz.app"))
        val app = RuntimeEnvironment.getApplication()
        Killswitch.init(app, "stream", "cs", Killswitch.Store.GOOGLE, listener)

        Robolectric.buildActivity(Activity::class.java).setup()
        val shadowApp = shadowOf(app)
        var opened: Intent? = null
        val until = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. Idling the main looper runs posted callbacks, and the short sleep
        // gives the network answer time to arrive. nextStartedActivity is consumed when read, so
        // it is captured once per pass.
        while (opened == null && System.currentTimeMillis() < until) {
            shadowOf(app.mainLooper).idle()
            opened = shadowApp.nextStartedActivity
            Thread.sleep(20)
        }
        assertNotNull("no KillswitchActivity started", opened)
        assertEquals(KillswitchActivity::class.java.name, opened!!.component!!.className)
        // The last recorded query must carry the app id, the store in lower case, the os, and the
        // version code as a string.
        val query = KillswitchService.queries().last()
        assertEquals(listOf("stream", "google", "android", "61000"), listOf(query["app"], query["store"], query["os"], query["app_version"]))

        // The dialog is built from the captured intent, so it shows the response that the intent
        // carries.
        val dialog = Robolectric.buildActivity(KillswitchActivity::class.java, opened).setup().get()
        assertEquals("Aktualizace", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals("Tato verze už nefunguje", dialog.findViewById<TextView>(R.id.message).text.toString())
        val update = dialog.findViewById<android.view.ViewGroup>(R.id.actionContainer).getChildAt(0) as Button
        assertEquals("Aktualizovat", update.text.toString())
        // A link action must start an ACTION_VIEW intent for its URL and report only its type to
        // the listener, with no Result after it.
        update.performClick()
        val store = shadowOf(dialog as Activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.stream.cz.app", store.dataString)
        assertEquals(listOf(Action.TYPE_LINK), clicked)
    }

    @Test
    fun runAnswerResolvesAtOnceAndIsNotAskedAgainWithinItsTtl() {
        StubServer.start()
        KillswitchService.clearRules()
        val app = RuntimeEnvironment.getApplication()
        Killswitch.init(app, "stream", "cs", Killswitch.Store.GOOGLE, listener)
        // Counted after init but before any Activity starts. The later check against asked + 1
        // therefore means both checks together sent exactly one query.
        val asked = KillswitchService.queries().size

        Robolectric.buildActivity(Activity::class.java).setup()
        val until = System.currentTimeMillis() + 10_000
        // With no rule set, the answer resolves as RESPONSE_RUN and starts no Activity.
        while (clicked.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(app.mainLooper).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(Killswitch.Result.RESPONSE_RUN.name), clicked)
        assertNull(shadowOf(app).nextStartedActivity)

        // No polling follows this second init, so TTL_NOT_EXPIRED must already be in the list when
        // setup returns. The query count shows that no new request was sent.
        Killswitch.init(app, "stream", "cs", Killswitch.Store.GOOGLE, listener)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(listOf(Killswitch.Result.RESPONSE_RUN.name, Killswitch.Result.TTL_NOT_EXPIRED.name), clicked)
        assertEquals(asked + 1, KillswitchService.queries().size)
    }

    @Test
    fun cancelActionResolvesAndClosesTheDialog() {
        val info = Info(JSONObject("""{"state":"info","title":"Novinka","message":"Zkuste novou verzi","actions":[{"type":"cancel","label":"Zavřít"}]}"""))
        // KillswitchActivity reports through this static weak reference. listener is a field of
        // the test, so its referent stays reachable while the test runs.
        DefaultResponseHandler.sListenerReference = WeakReference(listener)
        val intent = Intent(RuntimeEnvironment.getApplication(), KillswitchActivity::class.java).putExtra(KillswitchActivity.KEY_RESPONSE, info)
        val dialog = Robolectric.buildActivity(KillswitchActivity::class.java, intent).setup().get()

        // The only action is cancel. Clicking it must finish the activity and report the action
        // first, then INFO_CANCELLED.
        dialog.findViewById<android.view.ViewGroup>(R.id.actionContainer).getChildAt(0).performClick()

        assertTrue(dialog.isFinishing)
        assertEquals(listOf(Action.TYPE_CANCEL, Killswitch.Result.INFO_CANCELLED.name), clicked)
    }
}
