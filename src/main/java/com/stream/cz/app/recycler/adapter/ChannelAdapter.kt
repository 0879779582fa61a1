/*
 * Extends the episode list with a label row before the episodes and a horizontal playlist row with
 * its own label. addPlaylist inserts the playlist label and row once, at playlistPosition - 1 and
 * playlistPosition, and merges later playlists into that row. addAll puts one label in front of
 * the first episode batch. clear resets these flags and the position before emptying the list.
 */
package com.stream.cz.app.recycler.adapter

import android.os.Parcelable
import android.view.View
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.LabelViewHolder
import com.stream.cz.app.recycler.holder.PlaylistRowViewHolder
import com.stream.cz.app.recycler.holder.ShimmerViewHolder
import com.stream.cz.app.utils.solve

open class ChannelAdapter : EpisodeAdapter() {

    protected open val labelNextVideo = ResStringModel(R.string.label_videos)
    protected open val labelPlaylist = ResStringModel(R.string.label_playlist)

    var nextLabelPresented = false
    var playlistPresented = false
        private set
    var playlistPosition = 1
        protected set

    var playlistRowState: Parcelable? = null

    fun addPlaylist(x: PlaylistModels) {
        if (playlistPresented) {
            // append the new playlists to the ones already shown in the row
            x.list.apply outer@{
                @Suppress("UNCHECKED_CAST")
                val y = data[playlistPosition].content as? PlaylistModels
                // Existing playlists come first and the new ones after; if the row's content is
                // not a PlaylistModels, nothing changes.
                y?.list?.apply {
                    mutableListOf<PlaylistModel>().also {
                        it.addAll(this)
                        it.addAll(this@outer)
                    }.let {
                        data[playlistPosition] = Box(PlaylistModels(it), R.layout.playlist_row_view_holder)
                        notifyItemChanged(playlistPosition)
                    }
                }
            }
        } else {
            playlistPresented = true

            // With the default playlistPosition of 1, the label lands at index 0 and the row at 1.
            // On an empty list the size becomes 2, so only those two inserts are announced;
            // otherwise the whole list is refreshed.
            data.add(playlistPosition - 1, Box(labelPlaylist, R.layout.label_view_holder))
            data.add(playlistPosition, Box(x, R.layout.playlist_row_view_holder))
            if (data.size > 2) notifyDataSetChanged() else notifyItemRangeInserted(playlistPosition - 1, 2)
        }
    }

    override fun addAll(list: List<EpisodeModel>) {
        // The size is read before the label is added, so the label goes at that index and the
        // episodes from super.addAll follow it.
        data.size.apply {
            if (!nextLabelPresented) {
                data.add(Box(labelNextVideo, R.layout.label_view_holder))
                notifyItemInserted(this)

                nextLabelPresented = true
            }
            super.addAll(list)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleView(viewType: Int, view: View) = (when (viewType) {
        R.layout.label_view_holder -> LabelViewHolder(view)
        R.layout.playlist_row_view_holder -> PlaylistRowViewHolder(view).also {
            it.click = click
            it.restore(playlistRowState)
        }
        R.layout.shimmer_view_holder -> ShimmerViewHolder(view)
        else -> super.handleView(viewType, view)
    }) as BaseViewHolder<Any, *>

    override fun shimmerLayout() = compact.solve(R.layout.episode_small_view_holder, R.layout.episode_large_view_holder)

    override fun clear() {
        super.clear()
        // This flag is set to true, so an addAll after clear adds no label row.
        nextLabelPresented = true
        playlistPresented = false
        playlistRowState = null
        playlistPosition = 1
        data.clear()
        notifyDataSetChanged()
    }
}
