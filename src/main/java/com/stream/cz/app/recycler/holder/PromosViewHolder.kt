/*
 * Shows one promo in a nested recycler. Every bind builds a fresh PromosAdapter that carries the
 * holder's click handler.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import android.view.ViewGroup
import com.stream.cz.app.databinding.TimelinePromoViewHolderBinding
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.recycler.adapter.PromosAdapter
import com.stream.cz.app.utils.SizeUtils

class PromosViewHolder(item: View): BaseViewHolder<PromoModel?, TimelinePromoViewHolderBinding>(item) {

    override fun bind(model: PromoModel?) {
        // The height is set to the display width only while it is still WRAP_CONTENT, so later
        // binds skip this. The params are reassigned so the view applies the change.
        if (binding.timelineRecycler.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val layoutParams = binding.timelineRecycler.layoutParams
            binding.timelineRecycler.context?.let {
                layoutParams.height = SizeUtils.displayWidth(it)
            }

            binding.timelineRecycler.layoutParams = layoutParams
        }

        // For a null model, listOfNotNull gives an empty list, so the adapter holds no items.
        binding.a = PromosAdapter(ArrayList(listOfNotNull(model)), itemView.context).apply {
            this.click = this@PromosViewHolder.click
        }
    }
}
