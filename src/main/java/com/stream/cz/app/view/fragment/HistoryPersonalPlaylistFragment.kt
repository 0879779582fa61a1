/*
 * Shows the user's watch-history playlist on the shared playlist screen, switching between an
 * empty view and a paged episode list. The lazily created view model is linked to this fragment.
 * On first access it also subscribes, with the fragment as owner, to the activity's config and
 * user streams. Each non-null config that has a history entry builds a paging call wrapper: its
 * results feed the view model's history observer, and its errors call fetch again. content() swaps
 * in a fresh paging scroll listener on that wrapper, while empty() shows the empty view.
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
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.res.ResImgModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.view2.HistoryPersonalViewmodel

class HistoryPersonalPlaylistFragment :  BasePlaylistFragment(), BasePlaylistFragment.IPersonalPlaylistFragment<EpisodeAdapter>
{
    /**
     * Holds the scroll listener currently on the recycler, so content() can remove it before
     * adding a new one instead of stacking listeners on repeated calls.
     */
    private var paging: RecyclerView.OnScrollListener? = null

    companion object
    {
        fun instance() = HistoryPersonalPlaylistFragment()
    }

    //region MODEL
    val vm: HistoryPersonalViewmodel by lazy {
        (initAVM(HistoryPersonalViewmodel::class) as HistoryPersonalViewmodel)
            .also { vm ->
                vm.withIPPF(this)

                // When getAct() returns null, no observers are registered and the view model only
                // gets its link to this fragment.
                getAct()?.let {
                    // Observed with the fragment as owner, so it follows the fragment's lifecycle
                    // rather than the activity's.
                    it.configLD.observe(this, Observer { config ->
                        if (config == null) return@Observer

                        // A config without a history entry builds no wrapper, so historyCW keeps
                        // whatever it held before.
                        config.history?.let { history ->
                            PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>(
                                DynamicEpisodeCall(true, it.application, history), null)
                                .also { wrapper ->
                                    wrapper.liveData.observe(this, vm.historyObserver)
                                    // Error reports from this wrapper trigger another vm.fetch()
                                    // while the fragment is observing.
                                    wrapper.observeForError(this) {
                                        vm.fetch()
                                    }
                                    // Hooks up the auth dialog here because the one-off check
                                    // below runs before any config wrapper exists.
                                    persAuthDialog?.let { dialog ->
                                        wrapper.observeForAuthError(dialog)
                                    }
                                    // Each new config replaces historyCW, so the next content()
                                    // call pages through the newest wrapper.
                                    vm.historyCW = wrapper
                                }
                        }
                    })

                    // Runs once, during lazy init, against whatever historyCW holds at that
                    // moment; wrappers built later hook up the auth dialog when they are created.
                    persAuthDialog?.let { dialog ->
                        vm.historyCW?.observeForAuthError(dialog)
                    }

                    // A null user is ignored. A user with recommending off sends the activity
                    // back, leaving this screen.
                    it.userCallWrapper.liveData.observe(this, Observer { user ->
                        if (user == null) return@Observer

                        if (user.recommending) {
                            // With a null errorManager, the safe call skips this step.
                            errorManager?.resolveError(2)
                        } else
                            it.onBackPressed()
                    })
                }
            }
    }
    //endregion

    //region LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Reading vm here forces the lazy setup above to run during onCreate. If a wrapper already
        // exists at that moment, its errors also lead to fetch.
        vm.historyCW?.observeForError(this) {
            vm.fetch()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        presentToolbar()
    }
    //endregion

    //region PRESENTABLE
    override val titleResId: Int = R.string.history_personal
    //endregion

    //region BASE
    override fun onCreateEmptyView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        attachToRoot: Boolean): View
    {
        // The empty view honours the attachToRoot argument, unlike the content view below.
        val binding = ViewEmptyPersonalPlaylistBinding.inflate(inflater, container, attachToRoot)
            .apply {
                lifecycleOwner = this@HistoryPersonalPlaylistFragment
                img = ResImgModel(R.drawable.ic_empty_history)
                title = ResStringModel(R.string.personal_playlist_history_no_episodes)
                subtitle = ResStringModel(R.string.personal_playlist_history_no_episodes_label)
            }

        return binding.root
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        attachToRoot: Boolean): View
    {
        // Always inflated with attachToRoot false. The binding is stored so content() can reach
        // the recycler and the refresh layout.
        val binding = ViewEpisodePersonalPlaylistBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.apply {
            lifecycleOwner = this@HistoryPersonalPlaylistFragment
            vm = this@HistoryPersonalPlaylistFragment.vm
        }

        return binding.root
    }

    override fun onFetch()
    {
        vm.fetch()
    }

    override fun getLifecycleOwner(): LifecycleOwner
        = this

    //endregion

    //region IP2F
    override fun content()
    {
        showContentScreen()
        paging?.let { binding?.mainRecycler?.removeOnScrollListener(it) }
        // PagingHandler receives vm.historyCW as it is now, which can still be null if no config
        // with history has arrived.
        paging = PagingHandler(this, vm.historyCW).also { binding?.mainRecycler?.addOnScrollListener(it) }
        // Stops the pull-to-refresh spinner once content is shown.
        binding?.personalPlaylistRefreshlayout2
            ?.isRefreshing = false
    }

    override fun empty()
    {
        showEmptyScreen()
    }
    //endregion

    //region IPPF
    override fun getPlaylistAdapter(): EpisodeAdapter
        = vm.adapter

    /**
     * Returns the item's position in the view model's data, found by equality through indexOf.
     */
    override fun idx(item: Any): Int =
        vm.data.indexOf(item)

    override val needUser: Boolean = true

    override fun getPlaylist(): String
        = "history"
    //endregion
}
