/*
 * Backs a channel screen whose ChannelAdapter shows playlists above a grid of episodes. Paged
 * episode results and playlist results arrive as typed MessageModel messages. Each handler shows
 * or hides the adapter's shimmer according to the type, and copies content into both the adapter
 * and a local list. TimelineSpan sizes grid cells relative to the adapter's playlistPosition.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.adapter.ChannelAdapter
import com.stream.cz.app.utils.solve
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import com.stream.cz.app.viewmodel.view2.DownloadProgressViewmodel

class ChannelViewmodel(app: Application) : DownloadProgressViewmodel<ChannelAdapter>(app) {
    val playlists = ArrayList<PlaylistModel>()

    /**
     * Created on first access, so the TagEpisodesCall is built only when the wrapper is first
     * used; its results go to onNextVideos.
     */
    val episodesCallWrapper: PagingCallWrapper<MessageModel<EpisodeModels>, TagEpisodesCall> by lazy {
        PagingCallWrapper(TagEpisodesCall(app), this::onNextVideos)
    }

    fun onNextVideos(t: MessageModel<EpisodeModels>?) {
        val adapter = this.adapter
        val type = t?.type
        if (type == 3) {
            adapter.hideShimmer()
        } else if (type == 1) {
            adapter.showShimmer()
        } else if (type == 2) {
            adapter.hideShimmer()
            val list = t?.content?.list
            // Episodes are appended, so repeated pages accumulate in both the adapter and data.
            if (list != null) {
                adapter.addAll(list)
                data.addAll(list)
            }
        } else if (type == 4) {
            adapter.hideShimmer()
        }
    }

    fun onPlaylist(t: MessageModel<PlaylistModels>?) {
        val adapter = this.adapter
        val type = t?.type
        if (type == 1) {
            adapter.showShimmer()
        } else if(type == 4 || type == 2) {
            val content = t?.content
            if(content != null) {
                adapter.hideShimmer()
                adapter.addPlaylist(content)
                // Passes on a listener that was assigned after adapter() created the adapter,
                // since adapter() copies click only once.
                adapter.click = click
                playlists.addAll(content.list!!) //tady by nemel byt null
            }
        }
    }

    override fun adapter(): ChannelAdapter {
        val adapter = ChannelAdapter()
        adapter.click = click
        return adapter
    }

    var click : View.OnClickListener? = null

    class TimelineSpan(val adapter : ChannelAdapter, var spanCount : Int = 1) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Positions up to playlistPosition + 1 and the positions after it get different spans,
            // which solve picks from 1 and spanCount.
            return (position > adapter.playlistPosition + 1).solve(1, spanCount)
        }
    }

    val span: GridLayoutManager.SpanSizeLookup = TimelineSpan(adapter)

}
