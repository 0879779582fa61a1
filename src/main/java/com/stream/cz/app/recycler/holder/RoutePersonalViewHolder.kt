/*
 * Binds an image-and-string resource model, which may be null, to the layout through the binding's
 * item variable.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.RoutePersonalHolderBinding
import com.stream.cz.app.model.res.ResImgStringModel

class RoutePersonalViewHolder(itemView: View): BaseViewHolder<ResImgStringModel?, RoutePersonalHolderBinding>(itemView) {

    override fun bind(model: ResImgStringModel?) {
        binding.item = model
    }
}
