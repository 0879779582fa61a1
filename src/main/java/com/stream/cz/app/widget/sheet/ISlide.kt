/*
 * Listener that SheetManager notifies with non-negative slide phases and each distinct state
 * change.
 */
package com.stream.cz.app.widget.sheet

interface ISlide {
    fun phase(phase: Float)
    fun currentState(@ISheetState id: Int)
}
