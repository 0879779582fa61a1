/*
 * Drives a timeline list that combines a promo row, a playlist row and tag-paged episodes in one
 * TimelineAdapter. Promo and playlist results arrive through CallWrapper callbacks that add rows
 * and pass on the click listener. A fetched next-video tag is pushed into the paging episode call.
 * TimelineSpan sizes grid cells from the rows shown, and the nested observers hold the viewmodel
 * weakly.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.recycler.adapter.TimelineAdapter
import com.stream.cz.app.utils.solve
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.NextVideoTagCall
import com.stream.cz.app.viewmodel.api.PlaylistRowCall
import com.stream.cz.app.viewmodel.api.PromoCall
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import com.stream.cz.app.viewmodel.view2.DownloadProgressViewmodel

import java.lang.ref.WeakReference

class TimelineViewmodel(app: Application) : DownloadProgressViewmodel<TimelineAdapter>(app) {
    override fun adapter() = TimelineAdapter()
    val span = TimelineSpan(this.adapter)
    /**
     * Copied into the adapter only when promo or playlist data arrives, so a listener set after
     * that does not reach the adapter until the next result.
     */
    var click: View.OnClickListener? = null
    val promoCallWrapper: CallWrapper<PromoModel, PromoCall> = CallWrapper(
        PromoCall(
            app
        ), ::onPromoData
    )
    val playlistRowCallWrapper: CallWrapper<PlaylistModels, PlaylistRowCall> = CallWrapper(
        PlaylistRowCall(
            app
        ), ::onPlaylistData
    )
    val nextVideoTagCallWrapper: CallWrapper<IdModel, NextVideoTagCall> =
        CallWrapper(NextVideoTagCall(app), ::onNextVideoTagData)

    /**
     * A null tag is ignored; the second argument is true only while the episode paging live data
     * holds no value yet.
     */
    private fun onNextVideoTagData(t: IdModel?) {
        t?.let { nextVideoTag ->
            nextEpisodesCallWrapper.call.insertTag(
                nextVideoTag,
                nextEpisodesCallWrapper.liveData.value == null
            )
        }
    }

    val nextEpisodesCallWrapper: PagingCallWrapper<MessageModel<EpisodeModels>, TagEpisodesCall> =
        PagingCallWrapper(
            TagEpisodesCall(app)
        )

    fun fetchPromo() {
        promoCallWrapper.fetch()
    }

    fun fetchPlaylists() {
        playlistRowCallWrapper.fetch()
    }


    private fun onPlaylistData(data: PlaylistModels?) {
        adapter.run {
            data?.let {
                // Here the listener is handed over before the row is added, while onPromoData adds
                // the row first.
                click = this@TimelineViewmodel.click
                addPlaylist(it)
            }
        }
    }

    private fun onPromoData(data: PromoModel?) {
        adapter.run {
            data?.let {
                addPromo(it)
                click = this@TimelineViewmodel.click
            }
        }
    }

    class TimelineSpan(
        val adapter: TimelineAdapter,
        var spanCount: Int = 1
    ) : GridLayoutManager.SpanSizeLookup() {
        // Positions up to the promo and playlist rows take spanCount, later ones take 1
        override fun getSpanSize(position: Int): Int {
            // Example: with promo and playlist both shown the limit is 1 + 2 = 3, so positions 0
            // to 3 span spanCount columns and position 4 onward spans one; with neither shown,
            // only position 0 spans the full width.
            return (position > adapter.promoPresented.solve(1, 0) + adapter.playlistPresented.solve(2, 0)).solve(1, spanCount)
        }
    }

    class NextVideosObserver(vm: TimelineViewmodel) :
        Observer<MessageModel<EpisodeModels>> {

        /**
         * Weak so the observer does not keep the viewmodel alive; after the reference is cleared,
         * incoming messages change nothing.
         */
        private val ctx = WeakReference<TimelineViewmodel>(vm)

        override fun onChanged(t: MessageModel<EpisodeModels>?) {
            val adapter = ctx.get()?.adapter
            val messageType = t?.type

            // Type 1 shows the shimmer, 2 delivers episodes, 3 and 4 only hide the shimmer
            if (messageType == 1) {
                adapter?.showShimmer()
            } else if (messageType == 2) {
                adapter?.hideShimmer()
                t?.content?.list?.let {
                    adapter?.addAll(it)
                    // Episodes are mirrored into the viewmodel's data list alongside the adapter.
                    ctx.get()?.data?.addAll(it)
                }
            } else if (messageType == 4 || messageType == 3) {
                adapter?.hideShimmer()
            }
        }

    }

    class PromoObserver(vm: TimelineViewmodel) : Observer<PromoModel> {
        private val ctx = WeakReference<TimelineViewmodel>(vm)

        /**
         * Has the same effect as onPromoData but is reached through a LiveData observer; a null
         * value or a cleared viewmodel is ignored.
         */
        override fun onChanged(t: PromoModel?) {
            ctx.get()?.let { timelineVM ->
                timelineVM.adapter.run {
                    t?.let {
                        addPromo(it)
                        click = timelineVM.click
                    }
                }
            }
        }
    }
}
