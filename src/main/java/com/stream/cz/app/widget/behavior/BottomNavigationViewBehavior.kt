package com.stream.cz.app.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Behavior of the bottom sheet (view_sheet): the collapsed sheet peeks above the bottom navigation.
 * Its peek height is the default one plus the part of the navigation view that is shown.
 */
class BottomNavigationViewBehavior(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<View>(context, attrs) {

    private var defaultPeekHeight = 0
    private var navigationShown = 0

    fun setDefaultPeekHeight(height: Int) {
        defaultPeekHeight = height
        peekHeight = defaultPeekHeight + navigationShown
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is BottomNavigationView || super.layoutDependsOn(parent, child, dependency)

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is BottomNavigationView) {
            // For example a 56 px bar moved 20 px down shows 36 px.
            val shown = dependency.height - dependency.translationY.toInt()
            if (shown != navigationShown) {
                navigationShown = shown
                peekHeight = defaultPeekHeight + navigationShown
            }
            return false
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
