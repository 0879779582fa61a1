/*
 * Viewmodel for the personal history list. fetch shows the shimmer and asks the paging wrapper for
 * the next page. HistoryObserver appends each delivered page to both the adapter and data, then
 * tells the fragment callback whether anything is listed. withIPPF should run first, so that the
 * adapter gets the lifecycle owner and the callback is set; both are held weakly. refresh resets
 * the call, clears both lists and fetches again.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.view.fragment.BasePlaylistFragment
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import java.lang.ref.WeakReference

class HistoryPersonalViewmodel(ctx: Application) : DownloadProgressViewmodel<EpisodeAdapter>(ctx),
    IPersonalViewmodel<EpisodeAdapter> {

    /**
     * Assigned from outside. While it is null, fetch and refresh only touch the adapter and data.
     */
    var historyCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null

    private var cb: WeakReference<BasePlaylistFragment.IPersonalPlaylistFragment<EpisodeAdapter>?> = WeakReference(null)

    val historyObserver: Observer<MessageModel<EpisodeModels>> by lazy { HistoryObserver(this) }

    override fun withIPPF(cb: BasePlaylistFragment.IPersonalPlaylistFragment<EpisodeAdapter>) {
        super.withOwner(cb.getLifecycleOwner())
        this.cb = WeakReference(cb)
    }

    override val whichChild: MutableLiveData<Int> = MutableLiveData(1)

    /**
     * Holds the viewmodel weakly, so a registered observer does not keep it alive.
     */
    private class HistoryObserver(vm: HistoryPersonalViewmodel) : Observer<MessageModel<EpisodeModels>> {
        private val vm = WeakReference(vm)
        override fun onChanged(it: MessageModel<EpisodeModels>?) {
            // Only messages of type 2 are handled; any other type, or a null message, is ignored.
            if (it?.type == 2) {
                val content = it.content
                this.vm.get()?.let { viewmodel ->
                    if (content != null) {
                        viewmodel.adapter.apply {
                            addAll(content.list)
                            hideShimmer()
                        }
                        viewmodel.data.addAll(content.list)
                        // Empty or content is decided from everything now listed; null content
                        // reports empty().
                        if (viewmodel.data.isNotEmpty()) viewmodel.cb.get()?.content()
                        else viewmodel.cb.get()?.empty()
                    } else viewmodel.cb.get()?.empty()
                }
            }
        }
    }

    override fun fetch() {
        // Skipped while the call's lock is true, so a second page request does not start during
        // one in progress. A null lock counts as unlocked.
        if (historyCW?.call?.lock?.value != true) {
            adapter.showShimmer()
            historyCW?.fetch()
        }
    }

    override fun refresh() {
        historyCW?.call?.refresh()
        adapter.clear()
        data.clear()
        fetch()
    }


}
