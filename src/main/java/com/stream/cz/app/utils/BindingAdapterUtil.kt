/*
 * Supplies static data binding adapters that let layout XML attributes set view state, listeners
 * and layout sizes. Each adapter receives the view and the bound value and applies it directly or
 * via a post to the view's message queue. inflateShimmer and recurseShimmer work together to
 * inflate a placeholder layout into a container and paint every nested TextView with a dark
 * background.
 */
package com.stream.cz.app.utils

import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.stream.cz.app.R
import com.stream.cz.app.widget.DetailHeaderWidget

import kotlin.jvm.JvmStatic

object BindingAdapterUtil {
    val TAG = BindingAdapterUtil::class.java.canonicalName

    @JvmStatic
    @BindingAdapter("whichChild")
    fun whichChild(view: ViewAnimator, which: Any) {
        // Throws ClassCastException if the bound value is not an Int.
        val child = which as Int
        // Skips reassigning the same child, so no transition is replayed on rebinds.
        if (view.displayedChild != child)
            view.displayedChild = child
    }

    @JvmStatic
    @BindingAdapter("inflateShimmer")
    fun inflateShimmer(container: FrameLayout, layout: Int) {
        // 0 means no layout, so nothing is inflated.
        if (layout == 0) return
        // Passing true attaches the inflated root to the container.
        val inflater =
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(container.context), layout, container, true)

        // The layout's root must be a ViewGroup or this cast throws.
        recurseShimmer(inflater.root as ViewGroup)
    }

    @JvmStatic
    private fun recurseShimmer(vg: ViewGroup) {
        try {
            val length = vg.childCount
            for (i in 0 until length) {
                val child = vg.getChildAt(i)
                if (child is ViewGroup) recurseShimmer(child)
                else if (child is TextView) {
                    child.setBackgroundResource(R.color.background_view_black)
                }
            }
        } catch (e: Exception) {
            Log.e(BindingAdapterUtil::class.java.canonicalName, "inflate", e)
        }
    }

    //checkedListener
    @JvmStatic
    @BindingAdapter("checkedListener")
    fun checkedListener(view: Switch, cb: CompoundButton.OnCheckedChangeListener) {
        view.setOnCheckedChangeListener(cb)
    }

    @JvmStatic
    @BindingAdapter("spinnerSelectedListener")
    fun spinnerSelectedListener(view: Spinner, cb: AdapterView.OnItemSelectedListener) {
        view.onItemSelectedListener = cb
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun adapter(view: Spinner, adapter: BaseAdapter?) {
        view.adapter = adapter
    }

    @JvmStatic
    @BindingAdapter("selectedPosition")
    fun selectedPosition(view: Spinner, position: Int): Boolean = view.post {
        view.setSelection(position)
    }

    @JvmStatic
    @BindingAdapter("seekBarChangeListener")
    fun seekBarChangeListener(view: SeekBar, cb: SeekBar.OnSeekBarChangeListener) {
        view.setOnSeekBarChangeListener(cb)
    }

    /**
     * Formats string according to plurals strings
     *
     * @param view - See [TextView]
     * @param plurals - plurals resource id
     * @param count - quantity, a negative count is shown as 0
     */
    @JvmStatic
    @BindingAdapter("plurals", "count", requireAll = true)
    fun formatPluralsText(view: TextView, plurals: Int, count: Int = 0) {
        val c = (count < 0).solve(0, count) as Int
        // c is passed twice: as quantity to pick the plural form and as the format argument.
        view.text = view.resources.getQuantityString(plurals, c, c)
    }

    @JvmStatic
    @BindingAdapter("scrolling_text")
    fun scrollText(view: TextView, enable: Boolean = false) {
        // false does nothing, so scrolling set by an earlier true stays on.
        if (enable) {
            view.movementMethod = ScrollingMovementMethod.getInstance()
            view.isVerticalScrollBarEnabled = true
            view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
        }
    }

    @JvmStatic
    @BindingAdapter("bindWidget")
    fun bindSolver(view: DetailHeaderWidget, model: Any?) {
        view.bindSolver(model)
    }

    @JvmStatic
    @BindingAdapter("with_pager")
    fun withPager(view: TabLayout, pager: ViewPager?) {
        view.setupWithViewPager(pager)
    }

    @JvmStatic
    @BindingAdapter("bindHeight")
    fun h(view: View, height: Any) {
        // Views without layout params are left unchanged; a non-Int height throws.
        view.layoutParams?.let {
            it.height = height as Int
        }
    }

    @JvmStatic
    @BindingAdapter("bind_margin_top")
    fun bindMarginTop(view: View, margin: Any?) {

        (margin as? Int)?.let { m ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = m
        }

    }

    @BindingAdapter("bindBottomMargin")
    fun bindBottomMargin(view: ViewGroup, bottom: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottom
    }


    @JvmStatic
    @BindingAdapter("bind_max_width")
    fun bindMaxWidth(view: View?, max: Int) {
        view?.apply {
            // Post waits until the view is laid out so width is measured; e.g. width 800 with max
            // 600 becomes 600, while max 0 or less disables the cap.
            post {
                if (width > max && max > 0) {
                    val params = layoutParams
                    params.width = max
                    // Reassigning layoutParams requests a new layout pass.
                    layoutParams = params
                }
            }
        }
    }
}
