/*
 * Renders a horizontal playlist row through a nested PlaylistAdapter and exposes the row's scroll
 * state. The first bind creates the adapter. Later binds reuse it through addModelExclusivly.
 */
package com.stream.cz.app.recycler.holder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.databinding.PlaylistRowViewHolderBinding
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.adapter.PlaylistAdapter

class PlaylistRowViewHolder(view: View): BaseViewHolder<PlaylistModels, PlaylistRowViewHolderBinding>(view) {

    override fun bind(model: PlaylistModels?) {

        // The holder's click handler is copied only when the adapter is created, so a handler
        // assigned after the first bind does not reach it.
        if (binding.adapter == null) {
            binding.adapter = PlaylistAdapter().apply {
                this.insertModel(model)
                this.click = this@PlaylistRowViewHolder.click
            }
        }
        else {
            binding.adapter?.addModelExclusivly(model)
        }
    }

    /**
     * save and restore carry the layout manager's state, so callers can keep the scroll position
     * across recycling. restore returns null when there is no layout manager.
     */
    fun save(): Parcelable? {
        return binding.recyclerPlaylistRow.layoutManager?.onSaveInstanceState()
    }

    fun restore(parcelable: Parcelable?): RecyclerView.LayoutManager? {
        binding.recyclerPlaylistRow.layoutManager?.onRestoreInstanceState(parcelable)
        return binding.recyclerPlaylistRow.layoutManager
    }
}
