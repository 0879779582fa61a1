/*
 * Binds a single promo model, which may be null, to the layout through the item variable.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.ViewPromoBinding
import com.stream.cz.app.model.be.PromoModel

class PromoViewholder(view: View): RippleViewHolder<PromoModel?, ViewPromoBinding>(view) {

    override fun bind(model: PromoModel?) {
        binding.item = model
    }
}
