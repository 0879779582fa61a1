/*
 * Binds a layout resource model to the shimmer placeholder through the item variable. A null model
 * is passed through unchanged.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.ShimmerViewHolderBinding
import com.stream.cz.app.model.res.ResLayoutModel

class ShimmerViewHolder(view: View): BaseViewHolder<ResLayoutModel?, ShimmerViewHolderBinding>(view) {

    override fun bind(model: ResLayoutModel?) {
        binding.item = model
    }
}
