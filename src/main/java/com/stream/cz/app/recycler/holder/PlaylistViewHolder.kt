/*
 * Binds a playlist model and the holder's click handler. The title is blank when originName equals
 * "root", and otherwise shows originName.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import com.stream.cz.app.databinding.PlaylistViewHolderBinding
import com.stream.cz.app.model.be.PlaylistModel

class PlaylistViewHolder(view: View): BaseViewHolder<PlaylistModel, PlaylistViewHolderBinding>(view) {

    override fun bind(model: PlaylistModel?) {
        binding.item = model
        binding.titlePlaylist.text = if ("root" == model?.originName) "" else model?.originName
        binding.c = click
    }
}
