/*
 * Shows the playlists of one PlaylistModels list, one row per entry, and passes the shared click
 * listener to every holder it binds.
 */
package com.stream.cz.app.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.holder.PlaylistViewHolder

class PlaylistAdapter: RecyclerView.Adapter<PlaylistViewHolder>() {
    var model: PlaylistModels? = null
        private set
    var click: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.playlist_view_holder, parent, false)
        return PlaylistViewHolder(view)
    }

    /**
     * No model or a null list gives zero rows.
     */
    override fun getItemCount() = model?.list?.size ?: 0

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        // The holder's adapter position is read instead of the position argument; getOrNull binds
        // null when it falls outside the list.
        val pos = holder.adapterPosition
        holder.click = click
        holder.bind(model?.list?.getOrNull(pos))
    }

    fun insertModel(model: PlaylistModels?) {
        this.model = model
    }

    /**
     * Appends each incoming playlist that is not already in the current list, compared with
     * equals; if no model was inserted yet, nothing is added.
     */
    fun addModelExclusivly(model: PlaylistModels?) {
        model?.list?.forEach {
            val list = this.model?.list as MutableList<PlaylistModel>?
            if(list != null && !list.contains(it))
               list.add(it)
        }
    }
}
