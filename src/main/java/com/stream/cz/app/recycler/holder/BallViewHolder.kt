/*
 * Shows one navigation ball by handing the model to the binding's item variable; a null model is
 * passed through unchanged.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.WidgetNavigationBallBinding
import com.stream.cz.app.model.be.OriginModel

class BallViewHolder(view: View) : BaseViewHolder<OriginModel, WidgetNavigationBallBinding>(view) {

    override fun bind(model: OriginModel?) {
        binding.item = model
    }


    companion object {
        private const val TAG = "BallViewHolder"
    }
}
