/*
 * Feeds a grid of guide playlists from a paging call's live data. bindGuideApiViewmodel wires
 * pull-to-refresh to clear the list, reset paging and fetch again, and its observer reacts to two
 * message types: 1 shows a loading shimmer and 2 appends results. addGuidePlaylist drops playlists
 * whose id is already shown and swaps a single empty-state row in or out, and inserting that row
 * sets the grid to one span. Item view types are layout ids, which handleView turns into holders.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.stream.cz.app.R
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holdervm.EmptySubsHolder
import com.stream.cz.app.recycler.holdervm.GuidePlaylistViewHolder
import com.stream.cz.app.utils.LogDebug
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.IPagingCall

class GuideAdapter : TimelineAdapter() {

    init {
        playlistPosition = 1
    }

    fun bindGuideApiViewmodel(
        lifecycleOwner: LifecycleOwner,
        x: PagingCallWrapper<MessageModel<PlaylistModels>, *>?,
        refreshLayout: SwipeRefreshLayout,
        containingRecycler: RecyclerView? = null
    ) {
        // On pull-to-refresh the list is emptied and the live data is set to type 1 before the
        // fetch, so the observer can show the shimmer; the fetch block then resets offset, state
        // and hasNext on the call.
        refreshLayout.setOnRefreshListener {
            clear()
            x?.liveData?.value = MessageModel(1, null)
            // reset paging so the list is loaded again from the start
            x?.fetch {
                (it as? DynamicTagCall)?.refresh()
                it.offset = 0
                it.state = 1
                it.hasNext = true
            }
        }

        x?.liveData?.let { liveData ->
            liveData.observe(lifecycleOwner) {
                LogDebug("Guide results are in")
                // Type 1 means loading: the shimmer shows only when the call still has more pages
                // and no empty-state row is in the list.
                if (liveData.value?.type == 1 && (x.call as IPagingCall).hasNext && !hasEmptyView()) {
                    showShimmer()
                } else if (liveData.value?.type == 2) {
                    liveData.value?.let {
                        hideShimmer()
                        // Type 2 carries results; the refresh spinner stops here whether or not
                        // the content turns out to be PlaylistModels.
                        refreshLayout.isRefreshing = false
                        (it.content as? PlaylistModels)?.let { data ->
                            addGuidePlaylist(data, x, containingRecycler)
                        }
                    }
                }
            }
        }
    }

    fun addGuidePlaylist(
        x: PlaylistModels,
        provider: PagingCallWrapper<MessageModel<PlaylistModels>, *>,
        containingRecycler: RecyclerView? = null
    ) {
        val lastPos = data.size
        // An empty page when the only row is already the empty-state row changes nothing.
        if (x.list.size == 0 && lastPos == 1 && hasEmptyView()) {
            return
        } else if (lastPos == 0 && x.list.size == 0 && provider.call is DynamicTagCall) {
            addEmptyView(containingRecycler)
        } else {
            removeEmptyView(containingRecycler)
            // insertPos is read after removeEmptyView, so removing the empty row at 0 shifts it
            // down: with only the empty row present, insertPos becomes 0.
            val insertPos = data.size
            x.list.forEach {
                // Playlists already listed by id are skipped. For example, 3 rows plus a page of 4
                // with one known id adds 3 rows and notifies the range (3, 3).
                if (data.find { found -> (found.content as? PlaylistModel)?.id == it.id } == null) {
                    data.add(Box(it, R.layout.guide_playlist_view_holder))
                }
            }

            notifyItemRangeInserted(insertPos, data.size - insertPos)
        }
    }

    private fun hasEmptyView(): Boolean {
        return data.any { it.layout == R.layout.view_empty_personal_playlist }
    }

    private fun removeEmptyView(containingRecycler: RecyclerView? = null) {
        containingRecycler?.let {
            RecyclerBindingUtils.optimalCountFor(
                it,
                SizeUtils.dimensionSize(it.context, R.dimen.guide_playlist_square).toFloat()
            )
        }
        // indexOfFirst gives -1 when there is no empty row, and the range check then skips the
        // removal.
        val indexOfEmpty = data.indexOfFirst { it.layout == R.layout.view_empty_personal_playlist }
        if (indexOfEmpty in 0 until data.size) {
            data.removeAt(indexOfEmpty)
            notifyItemRemoved(indexOfEmpty)
        }
    }

    private fun addEmptyView(containingRecycler: RecyclerView? = null) {
        data.add(0, Box(0, R.layout.view_empty_personal_playlist))
        (containingRecycler?.layoutManager as? GridLayoutManager)?.spanCount = 1
        notifyItemInserted(0)
    }

    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> {
        // View types are layout ids; any type other than these two goes to TimelineAdapter.
        return if (viewType == R.layout.guide_playlist_view_holder) {
            GuidePlaylistViewHolder(view) as BaseViewHolder<Any, *>
        } else if (viewType == R.layout.view_empty_personal_playlist) {
            EmptySubsHolder(view) as BaseViewHolder<Any, *>
        } else {
            super.handleView(viewType, view)
        }
    }
}
