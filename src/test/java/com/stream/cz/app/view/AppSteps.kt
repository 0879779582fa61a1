package com.stream.cz.app.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import cz.obrirel.auth.app.SznAccountActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.concurrent.TimeUnit

/** Steps the app's job tests share: the main looper run in real time (the stand-ins answer off it), shown texts, sign-in. */

/** Runs the main looper until [done] holds, at most [seconds]; tells whether it holds. */
fun pumpUntil(seconds: Int = 15, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }
    return done()
}

/** Runs the main looper until [get] gives a value, and gives it; fails naming [what] after 15 s. */
fun <T> awaitValue(what: String, get: () -> T?): T {
    var value: T? = null
    assertTrue("no $what", pumpUntil { get().also { value = it } != null })
    return value!!
}

/** The texts of the shown TextViews under [view]. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the last shown text [text] under [root] (its nearest clickable parent), as a user does. */
fun tapText(root: View, text: String) {
    fun shown(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
    var view = shown(root).last { it is TextView && it.text.toString() == text }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** The login screen that [started] asks for signs in on the stand-in's page (the browser follows its link); returns it finished. */
fun signInOnTheLoginPage(started: Intent): SznAccountActivity {
    val login = Robolectric.buildActivity(SznAccountActivity::class.java, started).setup().get()
    val web = login.findViewById<WebView>(cz.obrirel.auth.R.id.webView)
    val page = URL(shadowOf(web).lastLoadedUrl).readText()
    shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
    assertTrue("the login page signs in", pumpUntil(30) { login.isFinishing })
    return login
}
