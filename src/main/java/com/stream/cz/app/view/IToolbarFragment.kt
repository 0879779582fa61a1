/*
 * Adapts the host MainActivity's shared toolbar to the implementing fragment through the default
 * presentToolbar. Nothing happens unless the implementer is a Fragment in a MainActivity that has
 * the toolbar. A titleResId of -1 means no title, so the toolbar gets zero inset, shows the custom
 * content container and hides the search bar. Otherwise the title is set and the container is
 * hidden.
 */
package com.stream.cz.app.view

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.stream.cz.app.R
import com.stream.cz.app.utils.SizeUtils

interface IToolbarFragment {
    /**
     * -1 is the no-title sentinel that presentToolbar checks to choose the inset and the visible
     * toolbar area.
     */
    val titleResId: Int
        get() = -1

    val toolbarView: View?
        get() = null

    fun onSelectedFromBottomNavigation() {}

    fun onUnSelectedFromBottomNavigation() {}

    fun presentToolbar() {
        val fragment = this
        if (fragment !is Fragment) return

        val mainActivity =
            (fragment.activity as? MainActivity)
                ?: return

        val currentContentInset =
            when (fragment.titleResId) {
                -1 -> 0
                else  -> SizeUtils.dimensionSize(mainActivity, R.dimen.dp_l)
            }

        (mainActivity.findViewById<Toolbar>(
            R.id.appbar_toolbar
        ) ?: return
                ).apply {
            this.setContentInsetsAbsolute(
                currentContentInset,
                0
            )

            val resId = fragment.titleResId
            if (resId != -1) {
                setTitle(resId)
                mainActivity.findViewById<FrameLayout>(R.id.toolbar_content)!!.visibility = View.GONE
            } else if (resId == -1) {
                title = null
                mainActivity.findViewById<FrameLayout>(R.id.toolbar_content)!!.visibility =
                    View.VISIBLE
                mainActivity.findViewById<FrameLayout>(R.id.search_bar)?.visibility = View.GONE
            }

            // This runs in both branches, so the previous fragment's custom view is cleared even
            // when toolbarView is null.
            mainActivity.findViewById<FrameLayout>(R.id.toolbar_content)!!.apply {
                removeAllViews()
                fragment.toolbarView?.let { addView(it) }
            }
        }
    }
}
