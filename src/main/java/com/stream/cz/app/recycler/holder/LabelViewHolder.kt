/*
 * Binds a text label to whichever of three generated layouts backs this holder, chosen by checking
 * the binding's type. For the two non-dropdown layouts it also sets the label's content
 * description to its displayed text in lower case. Any other binding type is left untouched.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import androidx.databinding.ViewDataBinding
import com.stream.cz.app.databinding.LabelSearchDropdownViewHolderBinding
import com.stream.cz.app.databinding.LabelSearchViewHolderBinding
import com.stream.cz.app.databinding.LabelViewHolderBinding
import com.stream.cz.app.model.res.ResStringModel

class LabelViewHolder(itemView: View) : BaseViewHolder<ResStringModel, ViewDataBinding>(itemView) {

    override fun bind(model: ResStringModel?) {
        when (val dataBinding = binding) {
            is LabelViewHolderBinding -> {
                dataBinding.item = model
                // Pending bindings are run at once so labelText already shows the new text before
                // it is read for the content description.
                binding.executePendingBindings()

                dataBinding.labelText.contentDescription = dataBinding.labelText.text?.toString()?.toLowerCase()
            }
            is LabelSearchViewHolderBinding -> {
                dataBinding.item = model
                binding.executePendingBindings()

                dataBinding.labelText.contentDescription = dataBinding.labelText.text?.toString()?.toLowerCase()
            }
            is LabelSearchDropdownViewHolderBinding -> {
                // The dropdown layout only receives the item and gets no content description here.
                dataBinding.item = model
            }
            else -> {
                // not handled
            }
        }
    }
}
