/*
 * Prefetches web pages and opens them in Custom Tabs for an Activity that it holds only weakly.
 * prepareUrl binds to the Custom Tabs service, and once connected it warms up the browser, hints
 * the URL and stores the session through a callback. showWebpage builds a styled tab intent around
 * that stored session and launches it. The session arrives asynchronously, so calling showWebpage
 * before the connection completes opens the tab with no session; a failed launch falls back to a
 * plain view intent.
 */
package com.stream.cz.app.view.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.stream.cz.app.R
import com.stream.cz.app.utils.schemed

import java.lang.ref.WeakReference

class WebClickManager(act: Activity) {

    /**
     * Set only by the connection callback, so it is null until a service connection completes;
     * after that it is passed into later prepareUrl calls and reused instead of creating a new
     * session.
     */
    private var mSpecialTabSession: CustomTabsSession? = null
    /**
     * Connection from the latest prepareUrl call, kept so that the next call can unbind it.
     */
    private var tabConnection: CustomTabsServiceConnection? = null

    /**
     * Held weakly so this manager never keeps the Activity alive; both public methods silently do
     * nothing once it has been collected.
     */
    private val actRef = WeakReference(act)

    fun prepareUrl(url: String, otherLikelyBundles: List<Bundle>? = null) {
        actRef.get()?.let {
            // The new connection is bound before the old one is unbound. unbindService throws
            // IllegalArgumentException for a connection that is not registered, for example one
            // whose bind failed; that exception is logged and ignored.
            val previousConnection = tabConnection
            tabConnection = prepareUrl(
                it,
                url,
                { mSpecialTabSession = it },
                mSpecialTabSession,
                otherLikelyBundles
            )
            if (previousConnection != null) {
                try {
                    it.unbindService(previousConnection)
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    fun showWebpage(url: String?) {
        actRef.get()?.let {
            showWebPage(it, url, mSpecialTabSession)
        }
    }

    private fun prepareUrl(
        context: Context,
        url: String,
        callback: (customTabsSession: CustomTabsSession?) -> Unit,
        session: CustomTabsSession? = null,
        otherLikelyBundles: List<Bundle>? = null
    ): CustomTabsServiceConnection {

        var tabsClient: CustomTabsClient? = null
        var tabsSession: CustomTabsSession? = null

        val o = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                tabsClient = client //save a reference to the connected tabs client
                // A session passed in from an earlier connection is reused; only when there is
                // none does the client create a new one, with no navigation callback.
                tabsSession = session ?: tabsClient?.newSession(null)
                tabsClient?.warmup(0L)
                tabsSession?.mayLaunchUrl(url.toUri(), null, otherLikelyBundles)
                callback.invoke(tabsSession)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                tabsClient = null
            }
        }

        if (tabsClient != null && tabsSession != null) {
            tabsSession?.mayLaunchUrl(url.toUri(), null, otherLikelyBundles)
            callback.invoke(tabsSession)
        } else {
            try {
                CustomTabsClient.bindCustomTabsService(
                    context,
                    CustomTabsClient.getPackageName(context, null),
                    o
                )
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()

                tabsSession?.mayLaunchUrl(url.toUri(), null, otherLikelyBundles)
                callback.invoke(tabsSession)
            }
        }

        // The connection is returned even when binding threw, so the caller stores it, and
        // unbinding it later lands in the caught exception.
        return o
    }

    private fun showWebPage(context: Context?, url: String?, session: CustomTabsSession? = null) {
        if (url == null) return
        try {
            val builder = CustomTabsIntent.Builder(session)
            if (context != null) {
                val myBackButton = BitmapFactory.decodeResource(context.resources, R.drawable.ic_arrow_back)
                val paint = Paint()
                // SRC_IN keeps the arrow's alpha shape but replaces the colour of each drawn pixel
                // with white, so drawing through this paint gives a white arrow.
                paint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
                // tinted copy of the back arrow used as the close button
                val closeIcon = Bitmap.createBitmap(myBackButton.width, myBackButton.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(closeIcon)
                c.drawBitmap(myBackButton, 0f, 0f, paint)
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_view_black))
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.background_view_black))
                        .setStartAnimations(context, cz.obrirel.auth.R.anim.slide_in_right, cz.obrirel.auth.R.anim.slide_out_left)
                        .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .addDefaultShareMenuItem()
                        .setCloseButtonIcon(closeIcon)
            }
            val builderIntent = builder.build()
            context?.let { builderIntent.launchUrl(it, url.schemed().toUri()) }
        } catch (ex: Exception) {
            try {
                // Reached on any failure while building or launching the tab, and opens the same
                // URL with a plain ACTION_VIEW intent; if that also fails, both stack traces are
                // printed and nothing opens.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = url.schemed().toUri()
                context?.startActivity(intent)
            } catch (ex2: Exception) {
                ex.printStackTrace()
                ex2.printStackTrace()
            }
        }
    }

}
