/*
 * Adds side spacing to grid items of a SubsAdapter, but only from the adapter's showsStartIndex
 * onward. Such items get half of dp_l on the left and right and nothing above or below. Items that
 * span the full row, earlier positions, any other adapter, or a showsStartIndex below 0 leave
 * outRect as it was. Without a GridLayoutManager, the span values fall back to 1 and every item
 * returns early.
 */
package com.stream.cz.app.recycler.decorator

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.recycler.adapter.SubsAdapter

class SubsGridDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val totalSpanCount = getTotalSpanCount(parent)
        val itemSpanSize = getItemSpanSize(parent, position)
        if (totalSpanCount == itemSpanSize) return

        val spacingSmall = view.context.resources.getDimensionPixelSize(R.dimen.dp_l)
        if (parent.adapter is SubsAdapter) {
            val adapter = parent.adapter as SubsAdapter
            // The offset counts positions from showsStartIndex; a start of 4 and position 6 give
            // 2, while earlier positions come out negative and are skipped.
            val offset = if (adapter.showsStartIndex > -1) position - adapter.showsStartIndex else -1

            if (offset > -1) {
                with(outRect) {
                    top = 0
                    left = spacingSmall / 2
                    right = left
                    bottom = 0
                }
            }
        }
    }

    private fun isFirstInRow(position: Int, spanCount: Int) = position % spanCount == 0

    private fun isLastInRow(position: Int, spanCount: Int) = isFirstInRow(position + 1, spanCount)


    private fun getTotalSpanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount
            ?: 1

    private fun getItemSpanSize(parent: RecyclerView, position: Int): Int {
        return (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position)
                ?: 1
    }
}
