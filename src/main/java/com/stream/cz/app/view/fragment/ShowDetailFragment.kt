/*
 * Shows a show's detail as a tabbed pager: one page with all of the show's episodes, plus one page
 * for each child playlist fetched through the tag header viewmodel. The page list lives in
 * showVM.adapter.data as (title, id) pairs. onViewCreated puts the "all" entry first, and
 * onDirectChildren appends children when a type-2 message arrives, shows or hides the tab strip
 * and may select a requested playlist. The adapter calls back into PageHandler to fill each page,
 * which creates and caches one PlaylistDetailViewmodel per id with a paging episodes call. With
 * accessibility on, focus follows the selected tab and recycler item animations are turned off.
 */
package com.stream.cz.app.view.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentPlaylistDetailBinding
import com.stream.cz.app.databinding.FragmentShowBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IBEClick
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.adapter.ShimmerAdapter
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.initVM
import com.stream.cz.app.utils.isAccessibilityOn
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel
import com.stream.cz.app.viewmodel.view.ShowDetailViewmodel

import cz.obrirel.kommons.kexts.setVisible

import java.lang.ref.WeakReference

class ShowDetailFragment : TagDetailFragment() {

    companion object {

        const val EPISODE_KEY = "Epizody"
        /**
         * Packs the clicked item and home tab into the fragment arguments through
         * TagDetailFragment.bundle, so the base class can read them back after recreation.
         */
        fun instance(what: IBEClick, homeTab: Int): ShowDetailFragment {
            val fragment = ShowDetailFragment()
            fragment.arguments =  TagDetailFragment.bundle(what, homeTab)
            return fragment
        }
    }

    /**
     * Routes the base class's direct-children results to onDirectChildren as a function reference.
     */
    override val directChildrenHandler: (MessageModel<PlaylistModels>?) -> Unit
        get() = ::onDirectChildren

    private var binding: FragmentShowBinding? = null

    /**
     * Created on first access; its adapter and data list are kept across view recreation, which is
     * why onViewCreated checks for duplicates before inserting.
     */
    private val showVM: ShowDetailViewmodel by lazy {
        this.initVM(ShowDetailViewmodel::class)
    }

    /**
     * Holds the fragment only weakly, so the adapter's callback does not keep a destroyed fragment
     * reachable.
     */
    private val pageCB: PageHandler by lazy{
        PageHandler(this)
    }


    /**
     * Title and id of the all-episodes page; it stays empty until onViewCreated can read
     * resources. instantiateItem compares against it to tell that page apart.
     */
    private var elementAll: Pair<String, String?> = Pair("", null)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for this show's direct children; the result arrives in onDirectChildren through
        // directChildrenHandler.
        tagDetailHeaderVM.fetchDirectChildren {
            it.id = this.id?.id
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentShowBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        elementAll = resources.getString(R.string.channel_detail_all_episodes) to id?.id
        // Pair equality compares both title and id, so a re-created view finds the entry already
        // held by showVM and does not add it twice.
        if (!showVM.adapter.data.contains(elementAll)) {
            showVM.adapter.data.add(0, elementAll)
        }
        showVM.adapter.data.apply {
            // A single all-episodes page needs no tabs, e.g. data [("All", "42")] hides the strip.
            if (this.size == 1 && first().first == elementAll.first) {
                binding?.tabLayout?.setVisible(false)
            }
        }


        binding?.let {
            // The callback must be set before the pager asks the adapter to instantiate pages.
            it.showChildrenPager.adapter = showVM.adapter.apply {
                setCB(pageCB)
            }
            // Builds the tabs from the adapter's page titles and keeps them in sync with swipes.
            it.tabLayout.setupWithViewPager(it.showChildrenPager)
        }



        val ctx = this.activity as? MainActivity
        if(ctx?.isAccessibilityOn() == true){
            binding?.apply {
                showChildrenPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // Move focus to the tab of the selected page
                    override fun onPageSelected(position: Int) {
                        (binding?.tabLayout?.getChildAt(0) as? LinearLayout)?.apply {
                            (this.getChildAt(position))?.apply {
                                // The tab strip's first child is the row of tab views, so index
                                // position selects the matching tab; requestFocusFromTouch also
                                // takes focus while in touch mode.
                                requestFocus()
                                requestFocusFromTouch()
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }
        }
    }



    fun onDirectChildren(message: MessageModel<PlaylistModels>?) {
        // Only messages of type 2 are handled; all others are ignored.
        if (message?.type == 2) {

            // Drops results that arrive after the fragment is detached, when its views and
            // resources are not usable.
            if (!this.isAdded) return

            if(message?.content == null) binding?.tabLayout?.setVisible(false)

            message?.content?.list?.apply {
                // Tabs are shown unless the list is empty or its only child is named "Epizody",
                // which would duplicate the all-episodes page. Example: [Epizody] hides them,
                // while [Epizody, Bonus] shows them and appends both.
                if (!this.isEmpty() && (this.size != 1 || this.first().name != "Epizody")) {
                    binding?.tabLayout?.setVisible(true)
                    this.forEach {
                        // Children without a name are skipped, and (name, id) pairs already
                        // present are not added again.
                        it.name?.to(it.id.id)?.let {name ->
                            if (!showVM.adapter.data.contains(name))
                                showVM.adapter.data.add(name)

                            // Notifying and reassigning the adapter after each child makes the
                            // pager rebuild its pages and tabs.
                            showVM.adapter.notifyDataSetChanged()
                            binding?.showChildrenPager?.adapter = showVM.adapter
                        }
                    }

                    (this@ShowDetailFragment.whatClicked as? OriginModel)?.openOnId?.let { openId ->
                        this.filter { openId == it.id.dotId }.map { it.id.id }.firstOrNull().apply {
                            // Looks for the page whose id belongs to the child with the requested
                            // dotId; when no child matches, this is null and the search is for a
                            // page with a null id.
                            showVM.adapter.data.indexOfFirst {
                                it.second == this
                            }.let {
                                // indexOfFirst returns -1 when nothing matches, so the range check
                                // leaves the current page unchanged.
                                if(it >= 0 && it < showVM.adapter.data.size) binding?.showChildrenPager?.setCurrentItem(it)
                            }
                        }
                    }
                } else {
                    binding?.tabLayout?.setVisible(false)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each bound page's recycler is passed to optimalCountFor with the next-video item width,
        // so its layout is worked out again for the new screen size.
        activity?.let { safeActivity ->
            showVM.adapter.bindings.forEach { (_, binding) ->
                val detailNextVideoRecycler = binding.detailNextVideoRecycler
                RecyclerBindingUtils.optimalCountFor(
                    detailNextVideoRecycler,
                    SizeUtils.dimensionSize(
                        safeActivity,
                        R.dimen.width_next_video
                    ).toFloat()
                )
            }
        }

    }

    class PageHandler(ctx: ShowDetailFragment): ShowDetailViewmodel.ChildrenAdapter.PageCB{

        val ctx: WeakReference<ShowDetailFragment> = WeakReference(ctx)
        /**
         * Cache keyed by playlist id; a page rebuilt for the same id reuses its viewmodel and its
         * loaded episodes.
         */
        private val playlistVMS = ArrayMap<String, PlaylistDetailViewmodel>()

        override fun context(): Context? {
            return ctx.get()?.context
        }

        /**
         * The first call for an id builds the paging call, viewmodel and listeners; later calls
         * only rebind the cached viewmodel.
         */
        override fun instantiateItem(id: String, binding: FragmentPlaylistDetailBinding, name: String) {
            ctx.get()?.apply label@ {
                if (!playlistVMS.containsKey(id)) {
                    val api = PagingCallWrapper<MessageModel<EpisodeModels>, TagEpisodesCall>(
                        TagEpisodesCall(activity!!.application)
                    ).apply {
                        // The second argument is true only while the call has no data yet.
                        call.insertTag(IdModel(id), liveData.value == null)
                    }
                    val viewmodel = PlaylistDetailViewmodel(checkApplication()).apply {
                        adapter.showShimmer()
                        // True for every page except all-episodes, e.g. name "Bonus" with id "7"
                        // differs from elementAll and enables prefixes.
                        adapter.showTitlePrefixes = this@label.elementAll != name to id
                        withOwner(this@label)
                        api.liveData.observe(this@label,
                            PlaylistDetailViewmodel.NextVideosObserver(
                                this
                            )
                        )
                        binding.vm = this
                        // On an error the call is simply fetched again.
                        api.observeForError(this@label, 0) {
                            api.fetch()
                        }
                        withOwner(this@label)
                        playlistVMS[id] = this
                    }

                    // An episode tap is first logged with the page name and the episode's index in
                    // the viewmodel data. Every tap is then passed to MainActivity.click.
                    viewmodel.adapter.click = View.OnClickListener { v ->
                        ctx.get()?.apply {
                            (activity as? MainActivity)?.apply {
                                val clicked = v.tag
                                if (clicked != null) {
                                    when (clicked) {
                                        is EpisodeModel -> {
                                            clicked.apply {
                                                StatUtil.showContextClick(this, name, viewmodel.data.indexOf(this))
                                            }
                                        }
                                    }
                                }

                                click(v)

                            }
                        }
                    }
                    // Scrolling the recycler drives the paging call to load further episodes.
                    binding.detailNextVideoRecycler.addOnScrollListener(PagingHandler(this, api))

                    val ctx = this.activity as? MainActivity
                    if(ctx?.isAccessibilityOn() == true) {
                        binding.apply {
                            // With accessibility on, item animations are removed from the episode
                            // list.
                            detailNextVideoRecycler.itemAnimator = null
                        }

                    }


                    if (binding.detailNextVideoRecycler.adapter is ShimmerAdapter)
                        (binding.detailNextVideoRecycler.adapter as? ShimmerAdapter)?.showShimmer()
                } else {
                    // Only the viewmodel is rebound here; the click listener, scroll listener and
                    // paging call from the first creation are not set up again for this binding.
                    binding.vm = playlistVMS[id]
                }
            }
        }


    }


}
