/*
 * Sets grid spacing in a GridLayoutManager list. Items that span every column get no offset. Other
 * items get half of dp_l on each side, plus a full dp_l above unless they are in the first row.
 * Without a GridLayoutManager, the span count and the span size both fall back to 1, so every item
 * returns early with no offset.
 */
package com.stream.cz.app.recycler.decorator

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R

class GuideGridDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val totalSpanCount = getTotalSpanCount(parent)
        val itemSpanSize = getItemSpanSize(parent, position)

        if (totalSpanCount == itemSpanSize) return

        val spacingSmall = view.context.resources.getDimensionPixelSize(R.dimen.dp_l)
        with(outRect) {
            // The first-row check treats positions as single-span cells in order; with 3 spans,
            // positions 0 to 2 get top 0 and position 3 gets the spacing.
            top = if (isInTheFirstRow(position, totalSpanCount)) 0 else spacingSmall
            left = spacingSmall / 2
            right = left
            bottom = 0
        }
    }

    private fun isFirstInRow(position: Int, spanCount: Int) = position % spanCount == 0

    private fun isLastInRow(position: Int, spanCount: Int) = isFirstInRow(position + 1, spanCount)

    private fun isInTheFirstRow(position: Int, spanCount: Int) = position < spanCount

    private fun getTotalSpanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount
            ?: 1

    private fun getItemSpanSize(parent: RecyclerView, position: Int): Int {
        return (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position)
                ?: 1
    }
}
