/*
 * Fills the search results list from a search call. On each emission it clears the rows and adds
 * the episodes, then prepends labels and an origins row where the result has them. Other view
 * types fall through to TimelineAdapter.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.stream.cz.app.R
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.LabelViewHolder
import com.stream.cz.app.recycler.holdervm.OriginsViewHolder
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.SearchCall

class SearchAdapter : TimelineAdapter() {
    override val labelPlaylist: ResStringModel = ResStringModel(R.string.search_origins_label)
    override val labelNextVideo: ResStringModel = ResStringModel(R.string.search_episodes_label)

    fun bindSearchViewmodel(lifecycleOwner: LifecycleOwner, x: CallWrapper<SearchModel, SearchCall>) = x.observe(lifecycleOwner) {
        clear()
        (x.liveData.value as? SearchModel)?.episodes?.let { addAll(it.list) }
        if((x.liveData.value as? SearchModel)?.episodes?.list?.isNotEmpty() == true) {
            data.add(0, Box(labelNextVideo, R.layout.label_search_view_holder))
            notifyItemInserted(0)
        }
        if((x.liveData.value as? SearchModel)?.origins_2?.list?.isNotEmpty() == true) {
            data.add(0, Box(labelPlaylist, R.layout.label_search_view_holder))
            // The origins row holds the call wrapper itself, not the origins list.
            data.add(1, Box(x, R.layout.origins_view_holder))
            notifyItemRangeInserted(0, 2)
        }
    }

    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> = when(viewType) {
        R.layout.origins_view_holder -> OriginsViewHolder(view)
        R.layout.label_search_view_holder -> LabelViewHolder(view)
        else -> super.handleView(viewType, view)
    } as BaseViewHolder<Any, *>
}
