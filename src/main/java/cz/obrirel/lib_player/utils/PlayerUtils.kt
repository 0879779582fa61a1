/*
 * Stateless helpers for player UI code. They find a view's hosting Activity or Service, show a
 * toast centred over a view, size a view to 16:9, and format playback positions. They also convert
 * between dp and px and build a SimpleExoPlayer with an adaptive track selector. No method keeps
 * state, so they can be called in any order.
 */
package cz.obrirel.lib_player.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import kotlin.jvm.JvmStatic

object PlayerUtils {
    /**
     * returns Activity from View
     */
    fun getActivity(v: View): Activity? {
        var context = v.context
        // Unwraps nested ContextWrapper layers until an Activity turns up; reaching a context that
        // is not a wrapper ends the loop with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    fun getService(v: View): Service? {
        val context = v.context
        // Checks only the view's direct context, without unwrapping wrappers as getActivity does.
        return if (context is Service) {
            context
        } else null
    }

    @SuppressLint("ShowToast")
    fun displayToastInView(v: View, @StringRes messageId: Int) {
        val bounds = Rect()
        var xOffset = 0
        var yOffset = 0
        // If the view has no visible part on screen, both offsets stay 0 and the toast appears at
        // the screen centre.
        if (v.getGlobalVisibleRect(bounds)) {
            val rootView = v.rootView
            val rootViewCenterX = rootView.right / 2
            val rootViewCenterY = rootView.bottom / 2
            val viewCenterX = (bounds.right - bounds.left) / 2 + bounds.left
            // Offsets are the view centre minus the root centre, so a CENTER-gravity toast lands
            // on the view; e.g. root width 1080 and view spanning 100..300 give centre 200 and
            // xOffset -340.
            yOffset =
                (bounds.bottom - bounds.top) / 2 + bounds.top - rootViewCenterY
            // Both branches yield viewCenterX minus rootViewCenterX.
            xOffset = if (viewCenterX < rootViewCenterX) {
                -(rootViewCenterX - viewCenterX)
            } else viewCenterX - rootViewCenterX
        }
        val toast = Toast.makeText(v.context, messageId, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, xOffset, yOffset)
        toast.show()
    }

    fun setViewSize16_9(view: View, w: Int) {
        val lp = view.layoutParams
        lp.width = w
        // Height is the width times 9/16, truncated; e.g. w = 1000 gives 562.
        lp.height = (w / 16f * 9).toInt()
        // The params object is mutated in place; posting the reassignment to the main looper
        // applies it on the UI thread even when called from another thread.
        Handler(Looper.getMainLooper()).post { view.layoutParams = lp }
    }

    @SuppressLint("DefaultLocale")
    fun stringForTime(timeMs: Long): String {
        var timeMs = timeMs
        // An unset time is shown as zero.
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0L
        }
        // Adding 500 rounds to the nearest second; e.g. 3,725,600 ms becomes 3726 s, formatted
        // 1:02:06, while 59,400 ms gives 00:59.
        val totalSeconds = (timeMs + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0)
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        else
            String.format("%02d:%02d", minutes, seconds)
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive results to the nearest pixel; e.g. 10 dp at
        // density 2.75 gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline and returns an unrounded float.
        return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun factoryExoplayer(context: Context): SimpleExoPlayer {
        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
        return SimpleExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()
    }

    /**
     * @return 1 if offloading is enabled, 0 otherwise
     */
    @JvmStatic
    fun enableOffloadAudioSink(enableOffload: Boolean): Int {
        return if (enableOffload)
            1
        else
            0
    }
}
