package com.stream.cz.app.view.manager

import android.content.pm.ActivityInfo
import com.stream.cz.app.R
import com.stream.cz.app.view.MainActivity
import java.lang.ref.WeakReference

/**
 * Screen orientation while the player is shown: a fullscreen player turns with the sensor between
 * both landscapes, a locked fullscreen player keeps the orientation it has, and outside fullscreen
 * phones stay in portrait while tablets follow the user's setting (as BindingActivity sets it).
 */
class RotationManager(activity: MainActivity) {

    private val activityRef = WeakReference(activity)
    private var fullscreen = false
    private var locked = false

    fun onResume() {
        apply()
    }

    fun onPlayerFullscreenChanged(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        // Leaving fullscreen also releases the lock.
        if (!fullscreen) locked = false
        apply()
    }

    fun onPlayerFullscreenLockChanged(lock: Boolean) {
        locked = lock
        apply()
    }

    private fun apply() {
        val activity = activityRef.get() ?: return
        activity.requestedOrientation = when {
            fullscreen && locked -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
            fullscreen -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            activity.resources.getBoolean(R.bool.isTablet) -> ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
