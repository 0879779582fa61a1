/*
 * Provides the sheet view and the starting state that SheetManager applies in its constructor.
 */
package com.stream.cz.app.widget.sheet

import android.view.View

interface ISheet {
    fun <V : View> getSheet(): V
    val initSheetState: Int
}
