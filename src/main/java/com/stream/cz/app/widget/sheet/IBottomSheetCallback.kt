/*
 * Receives sheet slide offsets and state changes. SheetManager implements it and SheetCallback
 * forwards events to it.
 */
package com.stream.cz.app.widget.sheet

import android.view.View

interface IBottomSheetCallback {
    fun slide(view: View, phase: Float)
    fun collapsed()
    fun expanded()
    fun hidden()
    fun dragging()
    fun changeState(state: Int)
}
