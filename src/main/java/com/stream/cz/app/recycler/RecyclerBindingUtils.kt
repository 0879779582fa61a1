/*
 * Data-binding adapters that set up a RecyclerView from layout attributes: grid span count from
 * screen size, span lookups, dividers, a dot indicator, page snapping, endless looping and timed
 * auto-scrolling. Looping starts the list at position 1 and jumps between the edge positions
 * during scrolls. Auto-scroll shares the object's main-looper handler: a posted task advances one
 * item, and a scroll listener cancels it on every scroll state change and posts it again once
 * scrolling goes idle, so the cycle keeps itself going. Looping and auto-scroll work only with a
 * LinearLayoutManager or a subclass and throw for any other manager.
 */
package com.stream.cz.app.recycler

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.recycler.decorator.DividerDecoration
import com.stream.cz.app.recycler.decorator.DotIndicatorDecoration
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.isAccessibilityOn
import com.stream.cz.app.utils.solve

import cz.obrirel.kommons.kexts.activity

import java.lang.ref.WeakReference
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object RecyclerBindingUtils {

    val TAG = javaClass.canonicalName
    val IMPL_FIRST_ITEM = "Please implement first visible item for this adapter!!!"
    /**
     * Shared by every auto-scroll binding, so its tasks run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    // Jumps from the first item to the last one and back to make the list look endless.
    private class LoopingHandler : RecyclerView.OnScrollListener() {
        // Example with 5 items: first visible 0 jumps to 4, first visible 4 jumps to 1, positions
        // 1 to 3 are left alone. With accessibility on, no jump is made.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recyclerView.adapter?.let {
                val totalItems = it.itemCount
                when (val layoutManager = recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        if (!recyclerView.context.isAccessibilityOn()) {
                            when (firstVisibleItem) {
                                0 -> layoutManager.scrollToPosition(totalItems - 1)
                                totalItems - 1 -> layoutManager.scrollToPosition(1)
                            }
                        }
                    }
                    else -> throw IllegalArgumentException(IMPL_FIRST_ITEM)
                }

            }
        }
    }


    // Smoothly scrolls to the item after the first visible one.
    private class IncrementPageHandler(rcv: RecyclerView, private val scroller: LinearSmoothScroller) : TimerTask() {
        /**
         * Held weakly so a pending task does not keep the view alive; once it is collected, run
         * does nothing.
         */
        private val rcv: WeakReference<RecyclerView> = WeakReference(rcv)
        override fun run() {
            rcv.get()?.let { view ->
                view.post {
                    view.layoutManager?.apply {
                        when (this) {
                            is LinearLayoutManager -> {
                                val firstVisibleItem = this.findFirstVisibleItemPosition()
                                // One scroller instance is reused, its target reset before each
                                // start; first visible 3 gives target 4.
                                this@IncrementPageHandler.scroller.targetPosition = (firstVisibleItem + 1)
                                this.startSmoothScroll(scroller)
                            }
                            else -> throw IllegalArgumentException(IMPL_FIRST_ITEM)
                        }
                    }
                }
            }
        }

    }

    /**
     * A user drag or the auto-scroll itself cancels the pending task, and only the idle state
     * posts it again, so the next advance comes one full period after scrolling stops.
     */
    private class PageChangedHandler(private val period: Long, private val task: TimerTask, val handler: Handler) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            handler.removeCallbacks(task)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handler.postDelayed(task, period)
            }
        }
    }

    @JvmStatic
    @BindingAdapter("optimalCountFor")
    fun optimalCountFor(view: RecyclerView, dimen: Float) {
        val lm = view.layoutManager
        val ctx = view.context
        // Falls back to portrait when no activity can be reached.
        val orientation = view.activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

        when (lm) {
            is GridLayoutManager -> {
                // Portrait uses the shorter display side, landscape the longer. On a 1080 by 2340
                // display with dimen 300, portrait gives 1080 / 300 = 3 spans and landscape 2340 /
                // 300 = 7. maxOf keeps at least one span when dimen is wider than the display.
                // Managers that are not grids are left unchanged.
                val targetSize = when (orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> min(SizeUtils.displayWidth(ctx), SizeUtils.displayHeight(ctx))
                    else -> max(SizeUtils.displayWidth(ctx), SizeUtils.displayHeight(ctx))
                }
                lm.spanCount = maxOf(1, targetSize / dimen.toInt())
            }
        }

    }


    @JvmStatic
    @BindingAdapter("spanSizeLookup")
    fun <T : GridLayoutManager.SpanSizeLookup> spanSizeLookup(view: RecyclerView, spanLookUp: T) {
        val layoutManager = view.layoutManager
        // With a single span the given lookup is swapped for the default one, so every item takes
        // one span.
        if (layoutManager is GridLayoutManager)
            if (layoutManager.spanCount > 1) {
                layoutManager.spanSizeLookup = spanLookUp
            } else {
                layoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
            }
    }

    /**
     * Used when both attributes are set. Span count is applied first because the lookup choice
     * reads it.
     */
    @BindingAdapter("optimalCountFor", "spanSizeLookup")
    @JvmStatic
    fun <T : GridLayoutManager.SpanSizeLookup> optimalCountForWithSpanSizeLookup(view: RecyclerView, dimen: Float, spanLookUp: T) {
        optimalCountFor(view, dimen)
        spanSizeLookup(view, spanLookUp)
    }

    @JvmStatic
    @BindingAdapter("divider")
    fun divider(view: RecyclerView, orientation: Int?) {
        // A null orientation adds no divider.
        if (orientation == null) {
            return
        }
        val decorator = DividerDecoration(view.context, orientation)
        @DrawableRes val resId = (RecyclerView.VERTICAL == orientation).solve(R.drawable.vertical_divider, R.drawable.horizontal_divider)
        val drawable = view.context.resources.getDrawable(resId, view.context.theme)
        decorator.setDrawable(drawable)
        view.addItemDecoration(decorator)
    }

    @JvmStatic
    @BindingAdapter("dividerDrawable")
    fun dividerDrawable(view: RecyclerView, drawable: Drawable) {
        // Always vertical, whatever the layout orientation is.
        val decorator = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        decorator.setDrawable(drawable)
        view.addItemDecoration(decorator);
    }

    @JvmStatic
    @BindingAdapter("pager")
    fun pager(view: RecyclerView, value: Boolean) {
        // False does nothing; it does not detach a snap helper that is already attached.
        if (value) {
            PagerSnapHelper().attachToRecyclerView(view)
        }
    }

    @JvmStatic
    @BindingAdapter("looping")
    fun looping(view: RecyclerView, value: Boolean) {
        if (value) {
            // Without a layout manager, nothing happens. With accessibility on, the list stays at
            // its current position, but the listener is still added.
            view.layoutManager?.let {
                if (!view.context.isAccessibilityOn()) {
                    it.scrollToPosition(1)
                }
                view.addOnScrollListener(LoopingHandler())
            }
        }
    }

    @JvmStatic
    @BindingAdapter("autoScroll")
    fun autoScroll(view: RecyclerView, seconds: Long) {
        // Zero or a negative value turns auto-scroll off.
        if (seconds <= 0) {
            return
        } else {
            val millis = TimeUnit.SECONDS.toMillis(seconds)
            // The first advance comes one period after binding; 5 seconds gives 5000 ms.
            val task = IncrementPageHandler(view, LinearSmoothScroller(view.context))
            handler.postDelayed(task, millis)
            view.addOnScrollListener(PageChangedHandler(millis, task, handler))
        }
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun <T : RecyclerView.Adapter<*>> adapter(view: RecyclerView, adapter: T?) {
        view.adapter = adapter
    }

    @JvmStatic
    @BindingAdapter("dot_indicator", "looping", requireAll = false)
    fun adapterDotIndicator(view: RecyclerView, enableDots: Boolean, enableLooping: Boolean = false) {
        if (enableDots) {
            val itemDecoration = DotIndicatorDecoration
                    .Builder()
                    .looping(enableLooping)
                    .accessibility(view.context.isAccessibilityOn())
                    .build()
            view.addItemDecoration(itemDecoration)
        }
        looping(view, enableLooping)
    }

    @JvmStatic
    @BindingAdapter("decoration")
    fun itemDecoration(view: RecyclerView, decoration: RecyclerView.ItemDecoration?) {
        // Removing before adding keeps a rebound decoration from being attached twice.
        decoration?.let {
            view.removeItemDecoration(it)
            view.addItemDecoration(it)
        }
    }
}
