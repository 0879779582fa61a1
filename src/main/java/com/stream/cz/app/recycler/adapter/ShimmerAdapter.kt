/*
 * Base for lists that show loading placeholders: showShimmer appends four placeholder rows
 * carrying the layout to draw, and hideShimmer removes every placeholder row.
 */
package com.stream.cz.app.recycler.adapter

import com.stream.cz.app.R
import com.stream.cz.app.model.res.ResLayoutModel

abstract class ShimmerAdapter: AbstractMultiHolderAdapter() {
    abstract fun shimmerLayout(): Int
    fun showShimmer() = showShimmer(shimmerLayout())
    var cb: EpisodeAdapter.IEpisodeAdapter? = null
    fun showShimmer(layout: Int) {
        val size = data.size
        repeat(4) {
            data.add(Box(ResLayoutModel(layout), R.layout.shimmer_view_holder))
        }
        // The range starts at the old size because the placeholders go after the existing rows.
        notifyItemRangeInserted(size, 4)
    }

    fun hideShimmer() {
        val iter = data.iterator()
        while(iter.hasNext()) {
            val box = iter.next()
            if(box.layout == R.layout.shimmer_view_holder) {
                // The index is taken before removal, so it matches the list after earlier removals
                // were already notified.
                val index = data.indexOf(box)
                iter.remove()
                notifyItemRemoved(index)
            }
        }
    }
}
