/*
 * Adapts BottomSheetBehavior's callback to IBottomSheetCallback by turning platform state
 * constants into ISheetState codes and passing slide offsets through unchanged. The target is held
 * weakly, so once it is collected every event is dropped. Platform states not listed in the when
 * are ignored, so the target never hears about them.
 */
package com.stream.cz.app.widget.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

class SheetCallback(cb: IBottomSheetCallback) : BottomSheetBehavior.BottomSheetCallback() {
    private val cb: WeakReference<IBottomSheetCallback> = WeakReference(cb)

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        with(cb.get()) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> this?.changeState(ISheetState.HIDDEN)
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    this?.changeState(ISheetState.COLLAPSED)
                }
                BottomSheetBehavior.STATE_EXPANDED -> this?.changeState(ISheetState.EXPANDED)
                BottomSheetBehavior.STATE_DRAGGING -> this?.changeState(ISheetState.DRAGGING)
                BottomSheetBehavior.STATE_SETTLING -> this?.changeState(ISheetState.SETTLING)
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        cb.get()?.slide(bottomSheet, slideOffset)
    }
}
