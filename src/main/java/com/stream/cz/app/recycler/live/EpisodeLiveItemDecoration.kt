/*
 * Adds spacing around items in a live-episode grid. Outer edges get a full space and inner edges
 * get half, so two neighbouring items add up to one full gap. The first row gets twice the space
 * on top. getItemOffsets reads the adapter position, item count and span count, and passes them to
 * the four row and column checks.
 */
package com.stream.cz.app.recycler.live

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.utils.SizeUtils

class EpisodeLiveItemDecoration(ctx: Context, @DimenRes dimen: Int) : RecyclerView.ItemDecoration() {

    private val space = SizeUtils.dimensionSize(ctx, dimen)
    private val halfSpace = space / 2

    private val firstRow: (Int, Int) -> Boolean = { position, spanCount ->
        position in 0 until spanCount
    }

    /**
     * With 7 items and 3 spans, 7 % 3 = 1, so only position 6 is in the last row. With 6 items the
     * last row holds positions 3 to 5.
     */
    private val lastRow: (Int, Int, Int) -> Boolean = { position, spanCount, itemCount ->
        // A full last row holds spanCount items
        val lastRowSize = if (itemCount % spanCount == 0) spanCount else itemCount % spanCount
        (itemCount - lastRowSize <= position) && (position < itemCount)
    }

    /**
     * The column is position % spanCount, which holds only while each item takes a single span.
     */
    private val leftColumn: (Int, Int) -> Boolean = { position, spanCount ->
        position % spanCount == 0
    }

    private val rightColumn: (Int, Int) -> Boolean = { position, spanCount ->
        position % spanCount == (spanCount - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: -1
        // Any layout manager that is not a GridLayoutManager counts as one column, so every item
        // then gets the full space on its left and right.
        val spanCount = if (parent.layoutManager is GridLayoutManager) (parent.layoutManager as GridLayoutManager).spanCount else 1

        outRect.apply {
            left = if (leftColumn(position, spanCount)) space else halfSpace
            top = if (firstRow(position, spanCount)) 2 * space else halfSpace
            right = if (rightColumn(position, spanCount)) space else halfSpace
            bottom = if (lastRow(position, spanCount, itemCount)) space else halfSpace
        }
    }

}
