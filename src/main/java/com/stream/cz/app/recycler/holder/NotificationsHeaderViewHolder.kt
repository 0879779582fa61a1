/*
 * Shows a notifications header by handing the model, which may be null, straight to the binding's
 * item variable.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding
import com.stream.cz.app.model.be.NotificationsHeaderModel

class NotificationsHeaderViewHolder(view: View):BaseViewHolder<NotificationsHeaderModel, NotificationsHeaderViewHolderBinding>(view) {

    override fun bind(model: NotificationsHeaderModel?) {
        binding.item = model
    }
}
