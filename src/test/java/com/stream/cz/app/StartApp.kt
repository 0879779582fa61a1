package com.stream.cz.app

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): starts the app as the launcher does, under Robolectric with the
 * stand-in servers of stubs/ running. StreamApplication starts first, then MainActivity with the
 * intent given by -Dstart=...:
 *   MAIN (default)                  MAIN/LAUNCHER
 *   VIEW:<uri>                      a deep link, e.g. VIEW:https://dortavo.cz/porad/x
 *   SEARCH:<query>                  ACTION_SEARCH with the query
 *   com.stream.cz.app.<x>[:<show>]  the app's own assistant actions (search_show, play_show, play_news,
 *                                   play_online), the show in com.stream.cz.app.extra_show
 *   <action>                        any other action, e.g. android.intent.action.subscribed (shortcut)
 * ACTION_SEARCH and the app's own actions reach the app as on a device: the OS hands them to the running
 * activity, so MainActivity starts with MAIN/LAUNCHER and then gets the intent through onNewIntent, on the
 * Guide tab: a search is sent from its search bar, and the app's search actions set their query there.
 * The main looper then runs for -Dstart.seconds (default 15) while the background calls answer.
 * Writes target/start/screen.png (the window) and target/start/texts.txt (the texts shown), and prints
 * the texts. Skipped unless -Dstart is given, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val start = System.getProperty("start")
        assumeTrue("start with -Dstart=MAIN|VIEW:<uri>|SEARCH:<query>|<action>", start != null)
        stubs.StubServer.start()

        val app = RuntimeEnvironment.getApplication()
        // By name, so that this launcher compiles while the activity is still on the exclusion list.
        @Suppress("UNCHECKED_CAST")
        val mainActivity = Class.forName("com.stream.cz.app.view.MainActivity") as Class<out Activity>
        val intent = when {
            start!!.isEmpty() || start == "MAIN" ->
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            start.startsWith("VIEW:") ->
                Intent(Intent.ACTION_VIEW, Uri.parse(start.removePrefix("VIEW:")))
                    .addCategory(Intent.CATEGORY_BROWSABLE)
            start.startsWith("SEARCH:") ->
                Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, start.removePrefix("SEARCH:"))
            start.startsWith("com.stream.cz.app.") ->
                Intent(start.substringBefore(':')).putExtra("com.stream.cz.app.extra_show", start.substringAfter(':', ""))
            else -> Intent(start)
        }.setClassName(app, mainActivity.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val handedOn = intent.action == Intent.ACTION_SEARCH || intent.action!!.startsWith("com.stream.cz.app.")
        val first = if (handedOn) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, mainActivity.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) else intent
        val controller = Robolectric.buildActivity(mainActivity, first).setup()
        if (handedOn) {
            controller.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_menu_guide
            shadowOf(Looper.getMainLooper()).idle()
            controller.newIntent(intent)
        }
        val seconds = (System.getProperty("start.seconds") ?: "15").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            looper.idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }

        val root = controller.get().window.decorView
        val out = File("target/start").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File(out, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("start: ${intent.action} ${intent.data ?: ""} -> ${out.absolutePath}/screen.png (${root.width}x${root.height})")
        texts.forEach { println("text: $it") }
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
