/*
 * Provides two icon animations for player buttons. scale shrinks an ImageButton to 80% around its
 * center. When that ends, scaleBack grows it back to full size, swaps in the new drawable and only
 * then reports completion to the caller's Animator listener. rotate turns any view between 0 and
 * 30 degrees with an ObjectAnimator and attaches the listener to that animator, so the listener
 * receives every animator callback, not just the end.
 */
package cz.obrirel.lib_player.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageButton

import androidx.annotation.DrawableRes

/**
 * Handles icon animations.
 */
class AnimationHelper {

    companion object {
        const val duration = 300L

        /**
         * Scales the given ImageButton.
         */
        fun scale(v: ImageButton, @DrawableRes res: Int, listener: Animator.AnimatorListener? = null) {
            // fillAfter keeps the button at 0.8 after the shrink ends, so it does not snap back to
            // full size in the moment before scaleBack starts again from 0.8.
            val scale = ScaleAnimation(1f, 0.8f, 1f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
                fillAfter = true
                interpolator = AccelerateDecelerateInterpolator()
                // Inside apply this sets the animation's own duration, not the companion constant.
                // Shrink and regrow take 100 ms each, about 200 ms for the whole press.
                duration = 100L
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        scaleBack(v, res, listener)
                    }
                })
            }
            v.startAnimation(scale)
        }

        /**
         * Scales back the given view. Changes the Button icon to [res].
         */
        private fun scaleBack(v: ImageButton, @DrawableRes res: Int, listener: Animator.AnimatorListener? = null) {
            val scaleBack = ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
                fillAfter = true
                interpolator = AccelerateDecelerateInterpolator()
                duration = 100L
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        v.setImageResource(res)
                        // Only onAnimationEnd is forwarded, and with a null animator, because
                        // these are view animations rather than Animators; a listener that reads
                        // its argument must accept null.
                        listener?.onAnimationEnd(null)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}
                })
            }
            v.startAnimation(scaleBack)
        }

        /**
         * Rotates the given view.
         *
         * @param back false for rotating from 0 to 30 degrees, true for rotating from 30 back to 0 degrees.
         */
        fun rotate(view: View?, back: Boolean, listener: Animator.AnimatorListener? = null) {
            // A null view returns here and the listener is never called.
            view ?: return
            var animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 30f)
            // The start angle is fixed, so a view caught part way through a turn jumps to 0 or 30
            // before animating.
            if (back) animator = ObjectAnimator.ofFloat(view, "rotation", 30f, 0f)
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = 0
            animator.duration = 250L
            if (listener != null) animator.addListener(listener)
            animator.start()
        }

    }

}
