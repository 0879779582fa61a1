/*
 * Builds the About screen's intent the way the Preferences screen does and launches
 * `AboutActivity` with Robolectric. It then checks the toolbar title and the rows of the list, and
 * that tapping the feedback row starts `FeedbackActivity` for the given app id. The main looper is
 * idled after setup so the `RecyclerView` has bound its rows before they are read.
 */
package cz.obrirel.about

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.feedback.FeedbackActivity
import cz.obrirel.feedback.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The very tall screen lets all eight rows be laid out at once, so
 * `findViewHolderForAdapterPosition` returns a holder for every position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AboutActivityTest {

    @Test
    fun aboutScreenShowsTitleLinksAndOpensFeedback() {
        val app = RuntimeEnvironment.getApplication()
        // Built as the app's Preferences screen builds it.
        val intent = AboutActivity.IntentBuilder()
            .addTheme(com.stream.cz.app.R.style.app_theme_about)
            .addLogo(com.stream.cz.app.R.mipmap.ic_launcher)
            .addTitleSubtitle("Verze aplikace", "6.10.0")
            .addLink("Další aplikace", "https://apps.example/")
            .addSection("Soukromí")
            .addLink("Podmínky", "https://legal.example/terms/")
            .addLink("Ochrana údajů", "https://legal.example/privacy/")
            .addSection("Podpora")
            .addFeedback("Napište nám", "com.stream.cz.app")
            .intent(app)
        val activity = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        // Runs any work posted during setup, such as adapter binding, before the views are
        // inspected.
        shadowOf(activity.mainLooper).idle()

        assertEquals(app.getString(R.string.act_about_toolbar_title), (activity as AppCompatActivity).supportActionBar!!.title)
        val list = activity.findViewById<RecyclerView>(R.id.act_about_recycler)
        // Each builder call after `addTheme` adds one row, in order: logo 0, title and subtitle 1,
        // link 2, section 3, links 4 and 5, section 6, feedback 7.
        assertEquals(8, list.adapter!!.itemCount)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

        val version = rows[1]
        assertEquals("Verze aplikace", version.findViewById<TextView>(R.id.about_title).text.toString())
        assertEquals("6.10.0", version.findViewById<TextView>(R.id.about_subtitle).text.toString())
        // Each link row is a plain `TextView` whose text carries exactly one `URLSpan`; `single()`
        // fails if there are none or several.
        val links = listOf(2, 4, 5).map { ((rows[it] as TextView).text as Spanned).let { t -> t.getSpans(0, t.length, URLSpan::class.java).single().url } }
        assertEquals(listOf("https://apps.example/", "https://legal.example/terms/", "https://legal.example/privacy/"), links)
        assertEquals("Soukromí", (rows[3] as TextView).text.toString())

        val feedback = rows[7] as TextView
        assertEquals("Napište nám", feedback.text.toString())
        (feedback.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(feedback) }
        val started = shadowOf(activity as Activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, started.component!!.className)
        // The app id travels to the feedback screen in the `appId_extra` extra.
        assertEquals("com.stream.cz.app", started.getStringExtra("appId_extra"))
    }
}
