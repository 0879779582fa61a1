/*
 * Shows the watch-later episode list in a screen that switches between an empty view and a paged
 * recycler. The view model comes from the activity and is created lazily. onCreate reads it
 * through withOwner, and that first read also registers the config observer. Each config with a
 * watch-later section wires the user, error and list observers, refreshes the call and fetches.
 * content() swaps the paging scroll listener, and onFetch clears watch-later episode detail state
 * before fetching.
 */
package com.stream.cz.app.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewEmptyPersonalPlaylistBinding
import com.stream.cz.app.databinding.ViewEpisodePersonalPlaylistBinding
import com.stream.cz.app.model.res.ResImgModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import com.stream.cz.app.viewmodel.view2.WatchLaterPersonalViewmodel

import java.lang.ref.WeakReference

class WatchLaterPersonalFragment: BasePlaylistFragment(), BasePlaylistFragment.IPersonalPlaylistFragment<EpisodeAdapter> {
    companion object {
        fun instance(): WatchLaterPersonalFragment {
            return WatchLaterPersonalFragment()
        }
    }

    /**
     * Set inside the lazy vm block from the activity's episodeDetailVM, so it is only initialised
     * once vm has been read.
     */
    lateinit var episodeVM: WeakReference<EpisodeDetailViewmodel>

    /**
     * Keeps the user observer to a single registration, even though every config with watchLater
     * passes through the block that adds it.
     */
    private var userObserverAdded = false
    /**
     * Holds the current listener so content() can remove it before adding a new one; otherwise
     * each call would add another PagingHandler to the recycler.
     */
    private var paging: RecyclerView.OnScrollListener? = null
    /**
     * Holds the last watchLaterCW that got an observer, compared by identity, so the same wrapper
     * is never observed twice while a new one still is.
     */
    private var observedWatchLaterCW: Any? = null

    // Takes the shared view model from the activity and wires its observers once the configuration arrives
    private val vm: WatchLaterPersonalViewmodel by lazy {
        // The !! throws if the activity or its watchLaterVM is null, so vm must first be read
        // while the fragment is attached.
        getAct()?.watchLaterVM!!.apply {
            getAct()?.run {
                episodeVM = WeakReference(episodeDetailVM)
                configLD.observe(this@WatchLaterPersonalFragment, Observer { config ->
                    if (config?.watchLater != null) {
                        // Added once; the lines after it bind to the wlCW rebuilt for each config.
                        if (!this@WatchLaterPersonalFragment.userObserverAdded) {
                        this@WatchLaterPersonalFragment.userObserverAdded = true
                        this@WatchLaterPersonalFragment.userCallWrapper.apply {
                            // A non-null user attaches the auth dialog to both wrappers' auth
                            // errors and resolves error 2, the same id that wlCW registers below.
                            liveData.observe(this@WatchLaterPersonalFragment, Observer { user ->
                                if (user != null) {
                                    persAuthDialog?.run {
                                        wlCW?.observeForAuthError(this)
                                        this@WatchLaterPersonalFragment.userCallWrapper.observeForAuthError(this)
                                    }
                                    this@WatchLaterPersonalFragment.errorManager?.resolveError(2)
                                }
                            })
                        }
                        }
                        // Registers error id 2 with the default warning text; its retry action
                        // calls onFetch, while the other callback does nothing.
                        wlCW?.observeForError(this@WatchLaterPersonalFragment,
                            2, R.string.error_warning_default,
                            { }, this@WatchLaterPersonalFragment::onFetch)
                        // Registers this fragment before refreshing and fetching, so results from
                        // this config arrive at a fragment that is already registered.
                        withIPPF(this@WatchLaterPersonalFragment)
                        wlCW?.call?.refresh()
                        this@WatchLaterPersonalFragment.onFetch()
                    }

                    // Only an empty list clears the adapter and shows the empty screen; a null
                    // message or list changes nothing.
                    // Each config brings a new watchLaterCW; each one is observed once.
                    watchLaterCW?.takeIf { it !== this@WatchLaterPersonalFragment.observedWatchLaterCW }
                        ?.also { this@WatchLaterPersonalFragment.observedWatchLaterCW = it }
                        ?.liveData?.observe(
                        this@WatchLaterPersonalFragment,
                        Observer { msg -> msg?.content?.list?.let { if (it.size == 0) { adapter.clear(); empty() } } })
                })
            }
        }
    }

    override fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, attachToRoot: Boolean): View = ViewEmptyPersonalPlaylistBinding.inflate(inflater, container, attachToRoot).apply {
        lifecycleOwner = this@WatchLaterPersonalFragment
        img = ResImgModel(R.drawable.ic_context_focus)
        title = ResStringModel(R.string.personal_playlist_watch_later_no_episodes)
        subtitle = ResStringModel(R.string.personal_playlist_watch_later_no_episodes_laber)
    }.root

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
                                      attachToRoot: Boolean): View = ViewEpisodePersonalPlaylistBinding.inflate(inflater, container, attachToRoot).apply {
        lifecycleOwner = this@WatchLaterPersonalFragment
        vm = this@WatchLaterPersonalFragment.vm

        binding = this
    }.root

    override fun getLifecycleOwner(): LifecycleOwner = this

    override val titleResId: Int get() = R.string.watch_later_personal

    override fun content() {
        showContentScreen()

        paging?.let { binding?.mainRecycler?.removeOnScrollListener(it) }
        // The handler takes the wlCW that is current at this call, so a later content() rebinds
        // paging to a wrapper rebuilt by a new config.
        paging = PagingHandler(this, vm.wlCW).also { binding?.mainRecycler?.addOnScrollListener(it) }
        // Stops the pull-to-refresh spinner once content is shown.
        binding?.personalPlaylistRefreshlayout2?.isRefreshing = false
    }

    override fun empty() {
        showEmptyScreen()
    }

    override fun getPlaylistAdapter(): EpisodeAdapter = vm.adapter

    override fun onFetch() {
        // Clears the episode detail model only when its context is WATCH_LATER, so detail state
        // from other playlists survives a refetch here.
        getAct()?.episodeDetailVM?.apply {
            if (currentContextType == EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER)
                cleanUp()
        }
        vm.fetch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.withOwner(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentToolbar()
    }

    override val needUser: Boolean = true

    /**
     * Gives the item's position in vm.data using indexOf.
     */
    override fun idx(item: Any): Int = vm.data.indexOf(item)
    override fun getPlaylist(): String = "watch_later"
}
