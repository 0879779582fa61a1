/*
 * Drives the guide screen. It fetches guide categories, keeps one paged playlist call for each
 * category id, and switches the grid into search results when a query is entered. initialize must
 * run first, because it creates searchDropdownVM and attaches observers to the activity's
 * lifecycle. Each query change triggers a search fetch and a statistics hit; a non-empty query
 * also updates the stored search history. GuideSpan reads the current query and results to size
 * grid cells.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.recycler.adapter.SearchAdapter
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.GuideAllCall
import com.stream.cz.app.viewmodel.api.GuideCategoriesApiCall
import com.stream.cz.app.viewmodel.api.GuidePlaylistsCall
import com.stream.cz.app.viewmodel.api.SearchCall
import com.stream.cz.app.viewmodel.api.ZpravyLastCall
import com.stream.cz.app.viewmodel.view2.DownloadProgressViewmodel
import com.stream.cz.app.viewmodel.view2.SearchDropdownViewmodel

import java.lang.ref.WeakReference

class GuideViewmodel(app : Application) : DownloadProgressViewmodel<SearchAdapter>(app) {
    val zpravyCallWrapper: CallWrapper<MessageModel<EpisodeModels>, ZpravyLastCall> =
        CallWrapper(ZpravyLastCall(app))

    val guideApiCallWrapper: CallWrapper<PlaylistModels, GuideCategoriesApiCall> =
        CallWrapper(GuideCategoriesApiCall(app))

    val guideAllCallWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, GuideAllCall> =
        PagingCallWrapper(GuideAllCall(app))

    val searchCallWrapper : CallWrapper<SearchModel, SearchCall> by lazy {
        CallWrapper(SearchCall(app)) }

    lateinit var searchDropdownVM : SearchDropdownViewmodel

    /**
     * Keyed by category IdModel and filled when the category list arrives; a repeated id replaces
     * the earlier wrapper.
     */
    val guidePlaylistsViewmodels : HashMap<IdModel, PagingCallWrapper<MessageModel<PlaylistModels>, GuidePlaylistsCall>>
        = HashMap()

    val span: GridLayoutManager.SpanSizeLookup = GuideSpan(this)

    var favouriteTagCW : PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall>? = null

    override fun adapter(): SearchAdapter = SearchAdapter()

    fun initialize(act : AppCompatActivity) {
        // searchDropdownVM is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        searchDropdownVM = SearchDropdownViewmodel(act.checkApplication()).apply {
            initialize(act)
        }
        adapter.lifecycleOwner = act
        adapter.bindSearchViewmodel(act, searchCallWrapper)

        guideApiCallWrapper.liveData.observe(act, Observer { p ->
            p?.list?.forEach {
                // Categories without an inner id get no playlist call.
                if (it.id.id != null) {
                    val guidePlaylistsViewmodel: PagingCallWrapper<MessageModel<PlaylistModels>, GuidePlaylistsCall> =
                        PagingCallWrapper(GuidePlaylistsCall(getApplication<Application>()))
                    guidePlaylistsViewmodel.call.id = it.id
                    guidePlaylistsViewmodels.put(it.id, guidePlaylistsViewmodel)
                }
            }
        })

        (searchCallWrapper.call as SearchCall).queryLiveData.observe(act, Observer { p ->
            searchCallWrapper.fetch()
            StatUtil.hitSearch(p)

            if(!TextUtils.isEmpty(p)) {
                // Assigning the modified object back to value makes LiveData notify observers of
                // the added entry. With no history loaded, addToHistory is skipped and modify
                // sends null.
                searchDropdownVM.searchHistoryVM.historyLD.value =
                    searchDropdownVM.searchHistoryVM.historyLD.value.apply {
                        this?.addToHistory(p)
                    }
                searchDropdownVM.searchHistoryVM.repositoryModify()
            }
        })

        // The category fetch is requested only after the observers above are attached.
        requestGuide()
    }

    fun requestGuide() {
        guideApiCallWrapper.fetch()
    }

    class GuideSpan(ctx : GuideViewmodel, var spanCount : Int = 1) : GridLayoutManager.SpanSizeLookup() {
        /**
         * The weak reference keeps the span lookup from holding the viewmodel. Once the viewmodel
         * is collected, the query reads as null, counts as empty, and every cell gets span 1.
         */
        val ref : WeakReference<GuideViewmodel> = WeakReference(ctx)

        override fun getSpanSize(position: Int): Int {
            val value = ref.get()?.searchCallWrapper?.call?.queryLiveData?.value
            if (TextUtils.isEmpty(value)) { //tj. je viditelny normalni guide
                return 1
            }
            val list = ref.get()?.searchCallWrapper?.liveData?.value?.origins_2?.list
            // With spanCount 3 and a non-empty origins_2 list, positions 0, 1 and 2 each take the
            // full row of 3 and later positions take 1. Without that list, only position 0 is full
            // width.
            return when (list?.isNotEmpty() == true) {
                true -> when (position) {
                    0 -> spanCount
                    1 -> spanCount
                    2 -> spanCount
                    else -> 1
                }
                false -> when (position) {
                    0 -> spanCount
                    else -> 1
                }
            }
        }
    }
}
