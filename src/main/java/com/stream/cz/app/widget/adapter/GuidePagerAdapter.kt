/*
 * Builds the pages of a ViewPager for a guide screen: an "all" page at position 0, a subscriptions
 * page at position 1 when the user is logged in, and pages for the playlists held in the view
 * model's list. Each page is a data-bound layout with its own GuideAdapter. Both are cached in
 * bindings by position, so a page is inflated and wired to its call wrapper only once. When the
 * playlist list changes, notifyDataSetChanged runs. getItemPosition returns POSITION_NONE for
 * uncached pages, so resetState clearing the cache after a login change rebuilds every page.
 */
package com.stream.cz.app.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentGuidePageBinding
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.adapter.GuideAdapter
import com.stream.cz.app.recycler.decorator.GuideGridDecorator
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.solve
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.api.MessageApiCall
import com.stream.cz.app.viewmodel.view.GuideViewmodel

import java.lang.ref.WeakReference

class GuidePagerAdapter(act: AppCompatActivity,
                        frag: GuideFragment,
                        val guideVM: GuideViewmodel): PagerAdapter() {
    /**
     * Weak references keep the adapter from holding the activity and fragment alive. Once the
     * activity is gone, isAuth reports false and built-in titles fall back to an empty string.
     */
    private val actRef = WeakReference(act)
    private val fragRef = WeakReference(frag)
    /**
     * Login state seen by the latest instantiateItem call; resetState compares against it to
     * detect a login or logout.
     */
    private var subsPresented = false

    /**
     * Entries are not removed in destroyItem, so a page scrolled back into view reuses its binding
     * and adapter without a new fetch.
     */
    public val bindings = HashMap<Int, Pair<FragmentGuidePageBinding, GuideAdapter>>()

    init {
        // Observed with the activity as lifecycle owner, so every update of the playlist list
        // makes the pager recount pages and re-ask getItemPosition.
        guideVM.guideApiCallWrapper.liveData.observe(act, Observer {
            notifyDataSetChanged()
        })
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val auth = isAuth()
        subsPresented = auth
        var created = false
        // A cached binding is reused; only a missing one is inflated, and created records that so
        // the wiring below happens once.
        val binding = if (null != bindings.get(position)) bindings.get(position)?.first
        else {
            created = true
            val inflater = LayoutInflater.from(collection.context)
            DataBindingUtil.inflate<FragmentGuidePageBinding>(inflater, R.layout.fragment_guide_page, collection, false)
        }

        val adapter = if (null != bindings.get(position)) bindings.get(position)?.second
        else {
            val guideAdapter = GuideAdapter()
            guideAdapter
        }

        // Both values are non-null here, since each was either taken from the cache or just
        // created.
        bindings[position] = Pair(binding!!, adapter!!)
        // Wiring only on first creation matters because it adds an item decoration and scroll
        // listener; repeating it on reused pages would stack them.
        if(created) {
            var userId: IdModel? = null
            // Without auth, position 1 maps to playlist index 0. Later positions are shifted by
            // auth.solve(2, 1).
            if (position == 0) {
                // all
            } else if (position == 1) {
                // userId stays null for the "all" and subscribed pages, which use their own call
                // wrappers below.
                if (auth) {
                    // subscribed
                } else {
                    // first tag
                    userId = guidePlaylists()?.get(position - 1)?.id
                }
            } else {
                // other user tags
                userId = guidePlaylists()?.get(position - auth.solve(2, 1))?.id
            }
            binding?.let {
                (it as FragmentGuidePageBinding).vm = guideVM

                // propagace vnořeného VM do stránek
                actRef.get()?.let { act ->

                    val cw = if (position == 0) {
                        guideVM.guideAllCallWrapper
                    } else if (position == 1) {
                        if (auth) {
                            guideVM.favouriteTagCW
                        } else {
                            // Lookup by playlist id; if no wrapper is registered for that id, cw
                            // is null and the page gets decoration and shimmer but no data source.
                            guideVM.guidePlaylistsViewmodels[userId]
                        }
                    } else {
                        guideVM.guidePlaylistsViewmodels[userId]
                    }

                    cw?.let { _cw ->
                        if (_cw.call is ApiBaseCall<*, *, *>) {
                            val apiBaseCall = _cw.call as ApiBaseCall<*, *, *>
                            // Errors from this call are routed to the fragment, whose retry action
                            // refetches through the same wrapper.
                            fragRef.get()?.observeForError(apiBaseCall, 1) {
                                _cw.fetch()
                            }
                        }
                        // The adapter observes the wrapper with the activity's lifecycle and
                        // drives the page's refresh layout and recycler.
                        adapter!!.bindGuideApiViewmodel(act as LifecycleOwner,
                            _cw,
                            binding.guideRefresh,
                            binding.guideRecycler
                        )

                        // A first fetch from offset 0 runs only when the wrapper holds no playlist
                        // content yet, so data already loaded is not requested again.
                        if (guideInnerPlaylists(_cw).isNullOrEmpty()) {
                            _cw.fetch { params ->
                                params.offset = 0
                            }
                        }

                        // Paging on scroll is attached only for MessageApiCall-based calls; other
                        // calls load a single page.
                        if (_cw.call is MessageApiCall<*, *, *>) {
                            binding.guideRecycler.addOnScrollListener(
                                PagingHandler(act, _cw)
                            )
                        }
                    }
                }

                binding.guideRecycler?.addItemDecoration(GuideGridDecorator())
                // Shimmer is shown before the adapter is attached, as placeholder content until
                // the first data arrives.
                adapter.showShimmer()
                binding.guideRecycler?.adapter = adapter
            }
        }

        // The root is the page key that isViewFromObject() compares. A cached root may still sit
        // in the pager of a view the fragment has since replaced.
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        collection.addView(binding!!.root)
        return binding!!.root
    }

    fun resetState() {
        // Nothing happens unless the login state differs from the one pages were built with; then
        // the cache is dropped and all pages are rebuilt.
        if(isAuth() != subsPresented) {
            bindings.clear()
            notifyDataSetChanged()
        }
    }

    fun scrollUp() {
        bindings.forEach {
            val recycler = it.value.first.guideRecycler
            recycler.adapter?.let { listAdapter ->
                if(listAdapter.itemCount > 0) {
                    // Jumping to item 20 first limits the smooth scroll to at most 20 items,
                    // however far down the list is. The cast requires a LinearLayoutManager or a
                    // subclass of it.
                    if((recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 20) {
                        recycler.scrollToPosition(20)
                    }
                }
            }
            // Posted so the smooth scroll starts after the jump above has been laid out.
            recycler.post {
                recycler.smoothScrollToPosition(0)
            }
        }
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Only the view is detached; the cached binding stays in bindings for reuse.
        collection.removeView(view as View)
    }

    /**
     * Pages no longer in the cache (for example after resetState()) are rebuilt.
     */
    override fun getItemPosition(obj: Any): Int =
        bindings.entries.firstOrNull { it.value.first.root === obj }?.key ?: POSITION_NONE

    /**
     * When the playlist list is null, the count comes from isAuth().solve(2, 1) alone.
     */
    override fun getCount(): Int = (guidePlaylists()?.size ?: 0) + isAuth().solve(2, 1)

    override fun getPageTitle(position: Int): CharSequence? {
        val auth = isAuth()
        return if (position == 0) {
            actRef.get()?.getString(R.string.page_all) ?: ""
        } else if (position == 1) {
            if (auth) {
                actRef.get()?.getString(R.string.page_subs) ?: ""
            } else {
                // Reached only when not logged in, so position 1 is the first playlist tab.
                guidePlaylists()?.get(position - auth.solve(0, 1))?.name
            }
        } else {
            guidePlaylists()?.get(position - auth.solve(2, 1))?.name
        }
    }

    /**
     * Returns null when the live data is still empty or holds something other than PlaylistModels;
     * getCount then counts no playlist pages.
     */
    private fun guidePlaylists(): List<PlaylistModel>? {
        @Suppress("UNCHECKED_CAST")
        return (guideVM.guideApiCallWrapper.liveData.value as? PlaylistModels)?.list
    }

    private fun guideInnerPlaylists(cw: PagingCallWrapper<MessageModel<PlaylistModels>, *>): List<PlaylistModel>? {
        @Suppress("UNCHECKED_CAST")
        return (cw.liveData.value as? MessageModel<PlaylistModels>)?.content?.list
    }

    /**
     * Reports false when the activity has been collected.
     */
    private fun isAuth() = actRef.get()?.let { act -> AuthUtil.isAuth(act) } ?: false

    /**
     * Pages are keyed by their root view, which instantiateItem returns as the page object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
