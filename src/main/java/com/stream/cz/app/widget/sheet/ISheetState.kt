/*
 * Source-only int annotation listing the sheet state codes that SheetCallback and SheetManager map
 * from BottomSheetBehavior states. ILLEGAL, set to Int.MIN_VALUE, marks a state outside that
 * mapping.
 */
package com.stream.cz.app.widget.sheet

import androidx.annotation.IntDef

@IntDef(ISheetState.ILLEGAL, ISheetState.HIDDEN, ISheetState.COLLAPSED, ISheetState.EXPANDED, ISheetState.DRAGGING, ISheetState.SETTLING)
@Retention(AnnotationRetention.SOURCE)
annotation class ISheetState {
    companion object {
        const val ILLEGAL = Int.MIN_VALUE
        const val HIDDEN = 1
        const val COLLAPSED = 2
        const val EXPANDED = 3
        const val DRAGGING = 4
        const val SETTLING = 5
    }
}
