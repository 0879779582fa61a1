/*
 * Shows up to two string labels: the first goes into item and the second into ritem.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.RLabelViewHolderBinding
import com.stream.cz.app.model.res.ResStringModel

class RLabelViewHolder(itemView: View, private val useRipple: Boolean = false): RippleViewHolder<Any?, RLabelViewHolderBinding>(itemView) {

    init {
        if (useRipple) {
            binding.rLabelText.setBackgroundResource(ripple)
        }
    }

    /**
     * The untyped bind casts to a list, so any other model type throws ClassCastException.
     */
    override fun bind(model: Any?) {
        @Suppress("UNCHECKED_CAST")
        bind(model as List<ResStringModel>?)
    }

    fun bind(model: List<ResStringModel>?) {
        // A missing entry leaves the binding's previous value in place.
        model?.getOrNull(0)?.let {
            binding.item = it
        }

        model?.getOrNull(1)?.let {
            binding.ritem = it
        }
    }
}
