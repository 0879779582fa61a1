/*
 * Drives the BottomSheetBehavior of the view that ISheet supplies. The constructor registers a
 * SheetCallback pointing back at this instance, then applies the sheet's starting state. Slide
 * offsets of 0 or more fan out to weakly held ISlide listeners and to an optional BarManager.
 * State changes reach the listeners only when they differ from lastState. The state getter reports
 * the behavior's state as an ISheetState code.
 */
package com.stream.cz.app.widget.sheet

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.stream.cz.app.R
import com.stream.cz.app.widget.behavior.BottomNavigationViewBehavior
import java.lang.ref.WeakReference

class SheetManager(sheet: ISheet) : IBottomSheetCallback {
    /**
     * Although lazy, this is created in the constructor, which sets the callback on it.
     */
    private val behavior: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from<View>(sheet.getSheet()) }
    private val slider: MutableList<WeakReference<ISlide>> = mutableListOf()
    private var barManager: BarManager? = null
    @ISheetState
    var lastState = ISheetState.ILLEGAL

    init {
        behavior.setBottomSheetCallback(SheetCallback(this))
        // Any exception from reading the starting state falls back to HIDDEN. A value other than
        // HIDDEN, COLLAPSED or EXPANDED makes the constructor throw.
        val initSheetState = try {
            sheet.initSheetState
        } catch (e: Exception) {
            ISheetState.HIDDEN
        }

        when (initSheetState) {
            ISheetState.HIDDEN -> hide()
            ISheetState.COLLAPSED -> collapse()
            ISheetState.EXPANDED -> expand()
            else -> throw IllegalArgumentException("Unknown ISheetState!!!")
        }
    }

    override fun hidden() {
        hide()
    }

    override fun collapsed() {
        collapse()
    }

    override fun expanded() {
        expand()
    }

    override fun slide(view: View, phase: Float) {
        // Only non-negative offsets are relayed, so motion toward hidden reaches neither listeners
        // nor the bar.
        if (phase >= 0f) {
            slider.forEach { it -> it.get()?.phase(phase) }
            barManager?.slide(view, phase)
        }
    }

    override fun dragging() {
    }

    fun hide() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun collapse() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @ISheetState
    override fun changeState(state: Int) {
        // lastState starts as ILLEGAL, so the first real state always reaches the listeners, and a
        // repeated state is dropped.
        if (state == lastState) return
        slider.forEach { it -> it.get()?.currentState(state) }
        lastState = state
    }

    fun peekHeight(ctx: Context, @DimenRes id: Int) {
        val res = ctx.resources
        // The peek height is the minimum dimension plus the given one: 64 px plus 8 px gives 72
        // px.
        val peekHeight = res.getDimensionPixelSize(R.dimen.sheet_peek_height_min)
        val eps = res.getDimensionPixelSize(id)
        // A BottomNavigationViewBehavior takes the value through setDefaultPeekHeight instead of
        // peekHeight.
        if (behavior is BottomNavigationViewBehavior) {
            (behavior as BottomNavigationViewBehavior).setDefaultPeekHeight(peekHeight + eps)
        } else {
            behavior.peekHeight = (peekHeight + eps)
        }
    }

    fun getPeekHeight(): Int = behavior.peekHeight

    fun barManager(manager: IBarManager) {
        // Replaces any earlier bar manager, which then stops receiving slides.
        barManager = BarManager(manager)
    }

    fun addTransformation(slide: ISlide) {
        slider += WeakReference(slide)
        // A new listener gets a phase matching the current state at once: -1, 0 or 1. During
        // dragging or settling the state reads as ILLEGAL, so it gets nothing until the next
        // slide.
        when (state) {
            ISheetState.HIDDEN -> slide.phase(-1f)
            ISheetState.COLLAPSED -> slide.phase(0f)
            ISheetState.EXPANDED -> slide.phase(1f)
        }
    }

    @get:ISheetState
    val state get() = when (behavior.state) {
        BottomSheetBehavior.STATE_HIDDEN -> ISheetState.HIDDEN
        BottomSheetBehavior.STATE_COLLAPSED -> ISheetState.COLLAPSED
        BottomSheetBehavior.STATE_EXPANDED -> ISheetState.EXPANDED
        else -> ISheetState.ILLEGAL
    }
}
