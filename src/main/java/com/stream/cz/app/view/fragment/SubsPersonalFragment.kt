/*
 * Shows the user's subscribed content in two recyclers: the top one pages through episodes via
 * favouriteCW and the main grid pages through tags via favouriteTagCW. The view model is created
 * lazily and only gets its paging wrappers once the activity's configLD delivers a favourite
 * config; at that point it is also bound to this fragment and to the activity. onFetch hands the
 * watch-later wrapper to the adapter and starts loading, after which content() attaches fresh
 * paging scroll listeners. The grid's column count is recomputed both when the view is created and
 * when the configuration changes.
 */
package com.stream.cz.app.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewEmptyPersonalPlaylistBinding
import com.stream.cz.app.databinding.ViewEpisodePersonalPlaylistBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.res.ResImgModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.adapter.SubsAdapter
import com.stream.cz.app.recycler.decorator.SubsGridDecoration
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.view2.SubsPersonalViewmodel

class SubsPersonalFragment : BasePlaylistFragment(),
        BasePlaylistFragment.IPersonalPlaylistFragment<SubsAdapter> {

    /**
     * Falls back to 2 both when the key is missing and when there are no arguments at all;
     * instance() is what sets it.
     */
    override val homeTab: Int
        get() = arguments?.getInt(HOMETAB_KEY, 2) ?: 2

    override fun getPlaylist(): String
        = "subscribed"

    /**
     * The current listeners are kept so content() can remove them before adding new ones;
     * otherwise each content() call would stack another PagingHandler on the same recycler.
     */
    private var mainPaging: RecyclerView.OnScrollListener? = null
    private var topPaging: RecyclerView.OnScrollListener? = null

    /**
     * Null when the host is not a MainActivity. Both wrappers stay null until a config value with
     * a non-null favourite arrives, and each later config value replaces them with new ones.
     */
    val subsVM : SubsPersonalViewmodel? by lazy {
        val mainActivity = activity as? MainActivity
        mainActivity?.let {
            initAVM(SubsPersonalViewmodel::class).apply {
                val self = this
                it.configLD.observe(this@SubsPersonalFragment, Observer {
                    it?.let {
                        it.favourite?.let {
                            /**
                             * PODPRIXNUTE
                             */
                            self.favouriteCW = PagingCallWrapper(
                                    DynamicEpisodeCall(true, mainActivity.application, it), null)
                            /**
                             * NOVE PODPRIXNUTE
                             */
                            self.favouriteTagCW = PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall>(
                                    DynamicTagCall.Cursor(mainActivity.application, it), null).apply {
                                // Authentication errors from tag paging are sent to the activity's
                                // auth dialog manager; the episode wrapper above gets no such
                                // hook.
                                observeForAuthError(mainActivity.authDialogMng)
                            }
                        }
                        /**
                         * LOGIC BINDER IMPLEMENTING
                         */
                        self.withIPPF(this@SubsPersonalFragment)
                        // Both bindings run on every non-null config value, even when favourite is
                        // null.
                        self.withOwner(mainActivity)
                    }
                })
            }
        }
    }
    override val needUser: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any non-null user value clears this tab's error state, so the fragment can recover once
        // a user becomes available.
        getAct()?.userCallWrapper?.liveData?.observe(this, Observer {
            it?.let {
                errorManager?.resolveError(homeTab)
            }
        })
    }

    override fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, content: Boolean): View {
        // The content flag is passed straight through as attachToParent.
        return ViewEmptyPersonalPlaylistBinding.inflate(inflater, container, content).apply {
            lifecycleOwner = this@SubsPersonalFragment
            img = ResImgModel(R.drawable.ic_subs)
            title = ResStringModel(R.string.subs_playlist_no_items)
            subtitle = ResStringModel(R.string.subs_playlist_no_items_label)
        }.root
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, content: Boolean): View {
        // Unlike the empty view, this one is always inflated with attachToParent false.
        binding = ViewEpisodePersonalPlaylistBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@SubsPersonalFragment
            vm = subsVM
            topRecycler.adapter = subsVM?.episodeAdapter
            // The span count is read from the layout manager only after optimalCountFor runs, so
            // the view model's span and its span lookup get whatever count that call leaves on the
            // grid.
            mainRecycler.layoutManager = GridLayoutManager(root.context, 1)
            RecyclerBindingUtils.optimalCountFor(mainRecycler, SizeUtils.dimensionSize(root.context, R.dimen.guide_playlist_square).toFloat())
            subsVM?.let {
                it.span?.let { span ->
                    span.spanCount = (mainRecycler.layoutManager as GridLayoutManager).spanCount
                    RecyclerBindingUtils.spanSizeLookup(mainRecycler, span)
                }
            }
        }
        return binding?.root as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is added here rather than at inflation, so it is added once for each
        // created view.
        binding?.mainRecycler?.addItemDecoration(SubsGridDecoration())
        /**
         * SETUP TOOLBAR
         */
        presentToolbar()
        // The title depends on whichChild, so the toolbar is presented again on every change.
        subsVM?.whichChild?.observe(viewLifecycleOwner, Observer {
            presentToolbar()
        })

        subsVM?.episodeAdapter?.click = View.OnClickListener { view ->
            activity?.let {
                (it as? MainActivity)?.let { mainActivity ->
                    view?.let { view ->
                        /**
                         * CLICK INTERCEPT
                         */
                        view.tag?.let {
                            // Only episode-tagged views with one of the two menu ids record a
                            // statistic, using the item's position in the data (-1 if it is
                            // absent); the click is forwarded to the activity in every case.
                            if (it is EpisodeModel) {
                                if (view.id == R.id.more_next_video
                                        || view.id == R.id.detail_recommended_episode_menu) {
                                    StatUtil.subscribedAllContextClick(it, idx(it))
                                }
                            }
                        }
                    }
                    mainActivity.click(view)
                }
            }
        }
    }

    /**
     * The wrapper is assigned again on every fetch, so the adapter always holds the fragment's
     * current watch-later wrapper.
     */
    override fun onFetch() {
                /**
         * WATCH LATER LOGIC BINDER IMPLEMENTING
         */
        subsVM?.adapter?.watchLaterCW = watchLaterCW
        subsVM?.fetch()
    }

    /**
     * A value of 0 gives the new-subscriptions title; any other value, a null value or a missing
     * view model gives the subscribed title.
     */
    override val titleResId: Int
            get() = if (subsVM?.whichChild?.value == 0) R.string.subscribed_new_personal else R.string.subscribed_personal

    override fun getLifecycleOwner(): LifecycleOwner = this@SubsPersonalFragment

    /**
     * Runs whenever data is present. The listeners are rebuilt because the wrappers can be
     * replaced by a new config, and both refresh spinners are stopped.
     */
    override fun content() {
        showContentScreen()
        mainPaging?.let { binding?.mainRecycler?.removeOnScrollListener(it) }
        topPaging?.let { binding?.topRecycler?.removeOnScrollListener(it) }
        mainPaging = PagingHandler(this, subsVM?.favouriteTagCW).also { binding?.mainRecycler?.addOnScrollListener(it) }
        topPaging = PagingHandler(this, subsVM?.favouriteCW).also { binding?.topRecycler?.addOnScrollListener(it) }
        binding?.personalPlaylistRefreshlayout1?.isRefreshing = false
        binding?.personalPlaylistRefreshlayout2?.isRefreshing = false
    }

    override fun empty() {
        showEmptyScreen()
    }

    fun onBackPressed(): Boolean {
        // Back is consumed only when the base child is 2 and the subscriptions child is 0; that
        // switches the child to 1. Returning false leaves the back press to the caller.
        if (baseVM.whichChild.value == 2) {
            subsVM?.whichChild?.let {
                if (subsVM != null && it != null && it.value != null && it.value == 0) {
                    subsVM?.whichChild?.value = 1
                    return true
                }
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        binding?.let {
            with(it) {
                // A new single-column grid is set up and sized the same way as in
                // onCreateContentView, so the column count follows the new screen width.
                mainRecycler.layoutManager = GridLayoutManager(root.context, 1)
                RecyclerBindingUtils.optimalCountFor(mainRecycler, SizeUtils.dimensionSize(root.context, R.dimen.guide_playlist_square).toFloat())
                subsVM?.let {
                    it.span?.let { span ->
                        span.spanCount = (mainRecycler.layoutManager as GridLayoutManager).spanCount
                        RecyclerBindingUtils.spanSizeLookup(mainRecycler, span)
                    }
                }
            }
        }
    }

    override fun getPlaylistAdapter(): SubsAdapter {
        // Without a view model this returns a new empty adapter that is not stored, so callers
        // never receive null.
        return subsVM?.adapter ?: SubsAdapter()
    }

    override fun idx(item: Any): Int
            = subsVM?.data?.indexOf(item) ?: -1

    companion object {
                const val HOMETAB_KEY = "HOMETAB"

        /**
         * homeTab is stored in the arguments under HOMETAB_KEY, which is where homeTab reads it
         * back.
         */
        fun instance(homeTab: Int)
                = SubsPersonalFragment().apply {
            Bundle().apply {
                putInt(HOMETAB_KEY, homeTab)
            }.let { arguments = it }
        }
    }
}
