/*
 * Moves a FrameLayout opposite to the app bar and pads two content views so neither is hidden
 * behind it. When an AppBarLayout dependency moves, onDependentViewChanged shifts the child by as
 * much as the app bar has scrolled up, capped at the child's height. It then calls bottomSpace for
 * each content view found by id, which sets that view's bottom padding from the child's visible
 * height and the app bar's visible bottom edge. While mIsSheetTouched is set, nested scrolls are
 * not started and touches are not intercepted.
 */
package com.stream.cz.app.widget.behavior

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.view.MainActivity
import cz.obrirel.kommons.kexts.getActivity
import kotlin.math.max
import kotlin.math.min

class AppbarNavigationViewBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<FrameLayout>(context, attrs) {
    private var mIsSheetTouched = false

    /**
     * Sets the bottom padding of the content view so it is not covered by the navigation view.
     *
     * @param root   content view
     * @param child  navigationView
     * @param appbar appbar
     */
    private fun bottomSpace(root: View, child: FrameLayout, appbar: View) {
        // Visible height of the child: if the height is 100 and the translation is 30, bottom is
        // 70.
        var bottom = child.height - child.translationY.toInt()
        // Bottom edge of the app bar on screen: a height of 56 at y -30 gives 26.
        val barHeight = appbar.height + appbar.y.toInt()
        val activity = child.getActivity()
        // Both flags are true only when the host activity is MainActivity and its error manager
        // returns a non-null, non-empty result for that category.
        val hasWarning = activity is MainActivity && activity.errorManager.getActiveErrors(2)?.isEmpty() == false
        val activity2 = child.getActivity()
        val hasError = activity2 is MainActivity && activity2.errorManager.getActiveErrors(1)?.isEmpty() == false
        val hasMessage = hasWarning || hasError
        val totalHeight = child.height + root.height
        // Compares the child plus the content view against the physical screen height from the
        // system display metrics.
        val moreScreenContent = totalHeight > Resources.getSystem().displayMetrics.heightPixels
        // With no message, adds the app bar edge capped at the child's height. With a message,
        // adds the full edge only when the content is taller than the screen. Otherwise the
        // padding is just the child's visible height.
        if (!hasMessage) {
            bottom += min(barHeight, child.height)
        } else if (moreScreenContent) {
            bottom += barHeight
        }
        root.setPadding(0, 0, 0, bottom)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            val min = -child.height.toFloat()
            // This gives a translation between 0 and the child's height: with a height of 100, y
            // -30 gives 30 and y -150 gives 100.
            child.translationY = -max(min, dependency.y)

            // todo remove hardcoded ids use tag
            val preferenceView = parent.findViewById<View>(R.id.root_preferences)
            if (preferenceView != null) {
                bottomSpace(preferenceView, child, dependency)
            }

            val personalView = parent.findViewById<View>(R.id.personal)
            if (personalView != null) {
                bottomSpace(personalView, child, dependency)
            }
            // Returning true tells CoordinatorLayout that the child's position changed.
            return true
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        // A BottomNavigationView dependency is registered, but its changes fall through to the
        // default handling below.
        return dependency is AppBarLayout || dependency is BottomNavigationView
    }


    /**
     * Take care about nested scroll.
     * @return false while the sheet is touched, otherwise the default behaviour
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FrameLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return !mIsSheetTouched && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    /**
     * Resets the sheet touch flag on cancel; intercepts only while the sheet is not touched.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: FrameLayout, ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_CANCEL) {
            mIsSheetTouched = false
        }
        return !mIsSheetTouched && super.onInterceptTouchEvent(parent, child, ev)
    }
}
