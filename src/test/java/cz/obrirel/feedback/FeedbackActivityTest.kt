/*
 * Sends a feedback report from `FeedbackActivity` opened with the intent the About screen's
 * feedback item uses. The test waits for the device info to appear in the screen. It then sends
 * once with only an email, expecting the empty-message toast, and once with a message, after which
 * the activity finishes. The report recorded by `FeedbackService` is checked field by field.
 */
package cz.obrirel.feedback

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.FeedbackService
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    /**
     * Polls for up to 30 seconds, idling the activity's looper so posted work runs. The final
     * assertion checks the condition one more time so that a timeout fails.
     */
    private fun waitFor(activity: Activity, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(activity.mainLooper).idle()
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun feedbackSendsTypedTextsWithDeviceInfoAndRefusesEmptyMessage() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Sets a fixed `ANDROID_ID`; the report must carry it as `user_id`.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The About screen's feedback item opens the first action of the default feedback section.
        val intent = FeedbackRouteActivity.getDefaultFeedbackSection(caller, "com.stream.cz.app").actions[0] as Intent
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val info = activity.findViewById<TextView>(R.id.systemReportInfo)
        // Sending is only tried after the device info has loaded, since that text is also attached
        // to the report.
        waitFor(activity) { info.text.contains("appPackage : com.stream.cz.app") }
        // The count before sending lets the check ignore reports that earlier tests left on the
        // server.
        val before = FeedbackService.reports().size

        activity.findViewById<EditText>(R.id.systemReportUserEmail).setText("divak@example.com")
        activity.findViewById<TextView>(R.id.send).performClick()
        // An email with no message is refused with a toast. The later `before + 1` count shows
        // that this click sent nothing.
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.systemReportUserInput).setText("Video se zasekává")
        activity.findViewById<TextView>(R.id.send).performClick()
        // The activity finishes once the server has accepted the report.
        waitFor(activity) { activity.isFinishing }

        assertEquals(app.getString(R.string.lib_feedback_report_sent), ShadowToast.getTextOfLatestToast())
        val reports = FeedbackService.reports()
        assertEquals(before + 1, reports.size)
        val report = reports.last()
        assertEquals("divak@example.com", report.fields["user_email"])
        assertEquals("Video se zasekává", report.fields["description"])
        assertEquals("com.stream.cz.app", report.fields["app"])
        assertEquals("6.10.0(61000)", report.fields["app_version"])
        assertEquals("device-1", report.fields["user_id"])
        // The `diagnostic_log` attachment holds the same device info text that the screen showed.
        assertTrue(String(report.files["diagnostic_log"]!!.single()).contains("appPackage : com.stream.cz.app"))
    }
}
