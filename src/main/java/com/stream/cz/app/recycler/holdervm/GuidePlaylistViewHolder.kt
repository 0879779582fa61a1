/*
 * Binds a PlaylistModel to a guide playlist row through data binding, and passes a null model on
 * to the layout as it is.
 */
package com.stream.cz.app.recycler.holdervm

import android.view.View

import com.stream.cz.app.databinding.GuidePlaylistViewHolderBinding
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.recycler.holder.RippleViewHolder

class GuidePlaylistViewHolder(
    view: View
) : RippleViewHolder<PlaylistModel, GuidePlaylistViewHolderBinding>(view) {

    override fun bind(model: PlaylistModel?) {
        binding.model = model
    }

}
