/*
 * Builds a personal subscriptions screen from two paged feeds, favourite episodes and favourite
 * shows, and shows them in a SubsAdapter plus a separate EpisodeAdapter. The call wrappers must be
 * set before withIPPF, which links the adapters to the fragment's lifecycle owner and registers
 * the observers. fetch asks each wrapper for a page unless its lock is set, and refresh clears
 * everything first. Each observer turns a content message into adapter updates, then calls
 * checkEmptyData, which tells the fragment to show its empty or content state. whichChild switches
 * between the two child layouts.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.recycler.adapter.SubsAdapter
import com.stream.cz.app.view.fragment.BasePlaylistFragment
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall

import java.lang.ref.WeakReference

class SubsPersonalViewmodel(app: Application) : DownloadProgressViewmodel<SubsAdapter>(app),
    SubsAdapter.INewEpisodesCB,
    IPersonalViewmodel<SubsAdapter> {

    /**
     * Values for whichChild: it starts at NEW_WITH_SHOWS and onShowAll moves it to NEW_ALL.
     */
    companion object {
        const val NEW_ALL = 0
        const val NEW_WITH_SHOWS = 1
    }

    /**
     * When this is null, withIPPF registers no observers for it and fetch skips it. Its messages
     * feed both SubsEpisodeObserver and SubsAllNewEpisodeObserver.
     */
    var favouriteCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
    var favouriteTagCW: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall>? = null

    val episodeAdapter = EpisodeAdapter()
    /**
     * Lazy, so the lookup is built on first access around the adapter current at that moment.
     */
    val span by lazy { SubsSpan(adapter) }
    var spanCount = 1

    override val whichChild: MutableLiveData<Int> by lazy {
        MutableLiveData(NEW_WITH_SHOWS)
    }

    /**
     * Each call creates a fresh SubsAdapter and points episodeAdapter's callback at this viewmodel
     * again.
     */
    override fun adapter(): SubsAdapter {
        return SubsAdapter().also {
            episodeAdapter.cb = this
        }
    }

    /**
     * A weak reference, so the viewmodel does not keep the fragment alive. Once the fragment is
     * collected, checkEmptyData does nothing.
     */
    private var cb: WeakReference<BasePlaylistFragment.IPersonalPlaylistFragment<SubsAdapter>> =
        WeakReference(null)

    override fun withIPPF(cb: BasePlaylistFragment.IPersonalPlaylistFragment<SubsAdapter>) {
        this.cb = WeakReference(cb)

        adapter.lifecycleOwner = cb.getLifecycleOwner()
        adapter.setNewEpisodesCB(this)
        episodeAdapter.lifecycleOwner = cb.getLifecycleOwner()

        favouriteCW?.let {
            // Observers for this owner are removed before new ones are added, so calling withIPPF
            // again does not stack duplicate observers.
            it.liveData.removeObservers(cb.getLifecycleOwner())
            // Requires the callback to be a BasePlaylistFragment; any other implementation fails
            // here with a ClassCastException.
            with(cb as BasePlaylistFragment) {
                it.observe(cb.getLifecycleOwner(), SubsEpisodeObserver(this@SubsPersonalViewmodel))
                it.observe(cb.getLifecycleOwner(), SubsAllNewEpisodeObserver(this@SubsPersonalViewmodel))
                // The episode feed reports errors with NEW_WITH_SHOWS as an extra argument, but
                // the show feed at the tag wrapper passes none.
                it.observeForError(this, NEW_WITH_SHOWS)
                persAuthDialog?.let {ad ->
                    it.observeForAuthError(ad)
                }
            }
        }

        favouriteTagCW?.let {
            it.liveData.removeObservers(cb.getLifecycleOwner())
            it.observe(cb.getLifecycleOwner(), SubsShowObserver(this))
            with(cb as BasePlaylistFragment) {
                it.observeForError(this)
                persAuthDialog?.let {ad ->
                    it.observeForAuthError(ad)
                }
            }
        }
    }

    override fun refresh() {
        adapter.clear()
        episodeAdapter.clear()
        // The lists are emptied before the shimmers appear, and the calls reset their paging
        // before fetch loads the first page again.
        data?.clear()
        adapter.showShimmer()
        episodeAdapter.showShimmer()
        favouriteCW?.call?.refresh()
        favouriteTagCW?.call?.refresh()
        fetch()
    }

    override fun fetch() {
        adapter.showShimmer()
        episodeAdapter.showShimmer()
        // A request is skipped only when the lock holds true; a null or false lock lets the fetch
        // go ahead.
        if (favouriteCW?.call?.lock?.value != true) {
            favouriteCW?.fetch()
        }
        if (favouriteTagCW?.call?.lock?.value != true){
            favouriteTagCW?.fetch()
        }
    }

    fun checkEmptyData() {
        // The empty state depends on SubsAdapter alone; items in episodeAdapter do not count.
        if (adapter.checkeEmptyData()) {
            cb.get()?.empty()
        } else {
            cb.get()?.content()
        }
    }

    override fun onShowAll() {
        // Only moves from NEW_WITH_SHOWS to NEW_ALL; nothing here switches it back.
        if (whichChild.value == NEW_WITH_SHOWS) {
            whichChild.value = NEW_ALL
        }
    }

    override fun onBound() {
    }

    /**
     * With spanCount 3 and subsVideoPresented true, positions 0, 1 and 2 each take all 3 columns
     * and position 3 takes 1. When it is false, only position 0 takes the full width.
     */
    class SubsSpan(val adapter: SubsAdapter, var spanCount: Int = 1) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (adapter.subsVideoPresented) {
                if (position <= 2)
                    spanCount // if subs presented, use span for all 3 items from adapter
                else
                    1 // else span just for one
            } else {
                if (position <= 0)
                    spanCount // if subs NOT presented, use span for the first item only
                else
                    1
            }
        }
    }

    // Message types 2 and 4 carry content, type 3 only stops the shimmer
    private class SubsEpisodeObserver(ctx: SubsPersonalViewmodel) : Observer<MessageModel<EpisodeModels>> {
        private val ctx: WeakReference<SubsPersonalViewmodel> = WeakReference(ctx)

        override fun onChanged(t: MessageModel<EpisodeModels>?) {
            val viewModel = ctx.get()
            val msgtype = t?.type
            val adapter = viewModel?.adapter

            when (msgtype) {
                2 -> {
                    adapter?.hideShimmer()
                    t?.content?.list?.let { videos ->
                        adapter?.addSubsEpisodes(videos)
                        // Episodes are also added to the shared data list, which refresh clears.
                        ctx.get()?.data?.addAll(videos)
                    }
                    ctx.get()?.checkEmptyData()
                }
                3 -> {
                    adapter?.hideShimmer()
                }
                4 -> {
                    adapter?.hideShimmer()
                    t?.content?.list?.let { videos ->
                        adapter?.addSubsEpisodes(videos)
                        ctx.get()?.data?.addAll(videos)
                    }
                    ctx.get()?.checkEmptyData()
                }
            }
        }
    }

    /**
     * Hands the whole PlaylistModels content to addShows rather than its list, and leaves the data
     * list untouched.
     */
    private class SubsShowObserver(ctx: SubsPersonalViewmodel) :
        Observer<MessageModel<PlaylistModels>> {
        private val ctx: WeakReference<SubsPersonalViewmodel> = WeakReference(ctx)

        override fun onChanged(t: MessageModel<PlaylistModels>?) {
            val viewModel = ctx.get()
            val msgtype = t?.type
            val adapter = viewModel?.adapter
            when (msgtype) {
                2 -> {
                    adapter?.hideShimmer()
                    t?.content?.let {
                        adapter?.addShows(it)
                    }
                    ctx.get()?.checkEmptyData()
                }
                3 -> {
                    adapter?.hideShimmer()
                }
                4 -> {
                    adapter?.hideShimmer()
                    t?.content?.let {
                        adapter?.addShows(it)
                    }
                    ctx.get()?.checkEmptyData()
                }
            }
        }
    }

    /**
     * Fills episodeAdapter from the same favourite-episode stream that fills SubsAdapter. After
     * each content message it still runs checkEmptyData, which looks only at SubsAdapter.
     */
    private class SubsAllNewEpisodeObserver(ctx: SubsPersonalViewmodel) :
        Observer<MessageModel<EpisodeModels>> {
        private val ctx: WeakReference<SubsPersonalViewmodel> = WeakReference(ctx)

        override fun onChanged(t: MessageModel<EpisodeModels>?) {
            val viewModel = ctx.get()
            val msgtype = t?.type
            val episodeAdapter = viewModel?.episodeAdapter

            when (msgtype) {
                2 -> {
                    episodeAdapter?.hideShimmer()
                    t?.content?.list?.let { episodes ->
                        episodeAdapter?.addAll(episodes)
                    }
                    ctx.get()?.checkEmptyData()
                }
                3 -> {
                    episodeAdapter?.hideShimmer()
                }
                4 -> {
                    episodeAdapter?.hideShimmer()
                    t?.content?.list?.let { episodes ->
                        episodeAdapter?.addAll(episodes)
                    }
                    ctx.get()?.checkEmptyData()
                }
            }
        }
    }
}
