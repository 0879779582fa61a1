/*
 * Moves a bar view's y between 0 (shown) and minus its height (hidden), and pushes it up as a
 * sheet's top edge rises into it. The callback is held weakly and asked for the bar on every call,
 * so each method does nothing once the callback is collected. The single animator gets its
 * duration in the constructor, so the callback and its bar must be reachable then, or the !!
 * throws. The animator's update listener writes each animated value straight to the bar's y.
 */
package com.stream.cz.app.widget.sheet

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.stream.cz.app.R
import java.lang.ref.WeakReference

class BarManager(cb: IBarManager) {

    private val cb: WeakReference<IBarManager> = WeakReference(cb)

    // Each instance has its own animator, so it moves only its own bar.
    private val ANIMATOR = ObjectAnimator()

    init {
        initAnimator(this.cb.get()?.getBar()?.context)
    }

    private fun initAnimator(ctx: Context?) {
        with(ANIMATOR) {
            addUpdateListener { updateUI(it) }
            duration = ctx!!.resources.getInteger(R.integer.animation_time).toLong()
        }
    }

    private fun updateUI(animator: ValueAnimator) {
        val toY = animator.animatedValue as Float
        cb.get()?.getBar()?.y = toY
    }

    fun show() {
        with(cb.get()) {
            if (this == null) return@with
            val bar = getBar()
            val barHeight = bar.height.toFloat()
            val fromY = bar.y
            with(ANIMATOR) {
                setFloatValues(fromY, 0f)
                // New end values are set every time, but the animator starts only when it is not
                // already running and the bar is not already at the target.
                if (!isStarted && fromY != 0f) {
                    start()
                }
            }
        }
    }

    fun hide() {
        with(cb.get()) {
            if (this == null) return@with
            val bar = getBar()
            val barHeight = bar.height.toFloat()
            val fromY = bar.y
            val toY = -barHeight
            with(ANIMATOR) {
                setFloatValues(fromY, toY)
                if (!isStarted && (fromY != toY)) {
                    start()
                }
            }
        }
    }

    fun slide(view: View, phase: Float) {
        with(cb.get()) {
            if (this == null) return@with
            val bottomSheetHeight = view.y
            val bar = getBar()
            val barHeight = bar.height.toFloat()
            // If the sheet's top is at 40 and the bar is 56 high, the bar moves to -16. Any result
            // of 0 or more keeps the bar at 0.
            val toY = bottomSheetHeight - barHeight
            // A fully hidden bar is left in place, so sliding the sheet does not bring it back.
            if (bar.y == -barHeight) return@with
            if (toY < 0f) {
                bar.y = toY
            } else {
                bar.y = 0f
            }
        }
    }
}
