/*
 * Shows the empty state of the subscription playlist with a fixed icon, title and subtitle from
 * resources, and ignores the bound model.
 */
package com.stream.cz.app.recycler.holdervm

import android.view.View

import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewEmptyPersonalPlaylistBinding
import com.stream.cz.app.model.res.ResImgModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder

class EmptySubsHolder(view: View) :
    BaseViewHolder<Any, ViewEmptyPersonalPlaylistBinding>(view) {

    override fun bind(model: Any?) {

        when (binding) {
            is ViewEmptyPersonalPlaylistBinding -> {
                binding.img = ResImgModel(R.drawable.ic_subs)
                binding.title = ResStringModel(R.string.subs_playlist_no_items)
                binding.subtitle = ResStringModel(R.string.subs_playlist_no_items_label)
            }
        }
        // Applies the new values now rather than on the next frame, so a recycled row does not
        // briefly show its old content.
        binding.executePendingBindings()
    }
}
