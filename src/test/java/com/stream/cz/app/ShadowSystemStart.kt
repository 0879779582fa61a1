package com.stream.cz.app

import android.app.Application
import android.app.Instrumentation
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import cz.obrirel.stats.SznStats
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowSurfaceView

/**
 * Starts the application as a device does, which Robolectric leaves out (robolectric.properties names this
 * shadow): the device has an ANDROID_ID; the system starts the content providers of the manifest before
 * Application.onCreate (FirebaseInitProvider sets up Firebase there, which StreamApplication then uses); and
 * the process has a last handler of uncaught exceptions, which Crashlytics hands on to (without one it ends
 * the JVM). Here that handler prints the crash, so a test sees it in its output and goes on. Each start is a new
 * process, so the stats library's process-wide core (bound to the previous test's application) starts afresh.
 */
@Implements(Instrumentation::class)
class ShadowSystemStart : ShadowInstrumentation() {

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        SznStats::class.java.getDeclaredField("sznStats").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // A device's Spinner tells its listener of a selection only when it changes (Robolectric's, by default, on every setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION in " + thread.name + ": " + Log.getStackTraceString(e))
        }
        app.onCreate()
    }
}

/**
 * A device's SurfaceView always has a Surface, valid only while it is created; Robolectric's holder has none
 * (null), which the player's VideoSurfaceView.isAvailable doesn't expect. Here the holder hands out a Surface
 * that is never valid, as on a device before the surface is created.
 */
@Implements(SurfaceView::class)
class ShadowDeviceSurfaceView : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface()
        override fun getSurface() = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
