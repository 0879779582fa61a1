/*
 * Shows the watch-later list: pages arrive from the paging wrapper's LiveData, and WLObserver
 * copies each page into both the adapter and the data list, then tells the fragment whether
 * anything is listed. The observer is registered in withIPPF, so fetched pages reach the adapter
 * only after that call. Every call on wlCW is null-safe, so nothing is fetched until wlCW is
 * assigned.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.view.fragment.BasePlaylistFragment.IPersonalPlaylistFragment
import com.stream.cz.app.view.fragment.WatchLaterPersonalFragment
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall

import java.lang.ref.WeakReference

class WatchLaterPersonalViewmodel(ctx: Application) : DownloadProgressViewmodel<EpisodeAdapter>(ctx), IPersonalViewmodel<EpisodeAdapter> {

    override val whichChild = MutableLiveData(1)

    var wlCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
    /**
     * The callback starts empty, so the observer skips empty/content updates until withIPPF stores
     * a fragment.
     */
    var cb = WeakReference<IPersonalPlaylistFragment<EpisodeAdapter>?>(null)

    override fun fetch() {
        // A missing lock counts as unlocked; while a request holds the lock, fetch returns before
        // showing the shimmer.
        val b = wlCW?.call?.lock?.value ?: false
        if (b) return

        adapter.showShimmer()
        wlCW?.fetch()
    }

    override fun withIPPF(cb: IPersonalPlaylistFragment<EpisodeAdapter>) {
        // Each call adds one more observer, tied to that fragment's lifecycle.
        wlCW?.liveData?.observe(cb.getLifecycleOwner(), WLObserver(this))
        adapter.lifecycleOwner = cb.getLifecycleOwner()
        adapter.clear()
        data.clear()
        this.cb = WeakReference(cb)

        (this.cb.get() as? WatchLaterPersonalFragment)?.episodeVM?.get()?.apply {
            // Clears the episode detail only when it was opened from watch later, since the list
            // it came from was just emptied.
            if (currentContextType == EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER)
                cleanUp()
        }
    }

    override fun refresh() {
        // The call is refreshed and the local lists are cleared before fetch, so the new first
        // page starts from an empty list.
        wlCW?.call?.refresh()
        adapter.clear()
        data.clear()

        (cb.get() as? WatchLaterPersonalFragment)?.episodeVM?.get()?.apply {
            if (currentContextType == EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER)
                cleanUp()
        }
        fetch()
    }

    private class WLObserver(ctx: WatchLaterPersonalViewmodel): Observer<MessageModel<EpisodeModels>> {

        /**
         * Held weakly so a pending LiveData subscription does not keep the viewmodel alive.
         */
        private val ctx = WeakReference(ctx)

        override fun onChanged(resp: MessageModel<EpisodeModels>?) {
            val content = resp?.content
            val type = resp?.type

            val vm = ctx.get() ?: return

            // A null response or one without content is dropped, leaving the shimmer and the list
            // untouched.
            content ?: return
            val adapter = vm.adapter

            // type 6: the response replaces the current list
            if (type == 6) {
                adapter.clear()
                vm.data.clear()
            }

            // Any type other than 6 appends, so a second page of 10 after a first of 10 gives 20
            // items.
            adapter.hideShimmer()
            adapter.addAll(content.list)
            vm.data.addAll(content.list)

            val e = vm.cb.get()
            if (e != null) {
                // Empty or content is decided from everything now listed.
                if (vm.data.isEmpty()) e.empty()
                else e.content()
            }
        }
    }
}
