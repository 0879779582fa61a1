/*
 * Drives the search dropdown from the search history live data. Each non-empty history rebuilds
 * the rows as a last-searched label followed by one row per history entry, and handleView gives
 * each row its holder.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.stream.cz.app.R
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.LabelViewHolder
import com.stream.cz.app.recycler.holdervm.SearchDropdownViewHolder
import com.stream.cz.app.viewmodel.view.GuideViewmodel

class SearchDropdownAdapter(lifecycleOwner: LifecycleOwner, vm: GuideViewmodel): AbstractMultiHolderAdapter() {
    val labelLastSearched = ResStringModel(R.string.last_searched)
    val labelMostSearched = ResStringModel(R.string.most_searched)

    init {
        // Every non-empty history emission replaces the list with one label and one row per
        // history entry. Each row holds the view model rather than the entry itself.
        vm.searchDropdownVM.searchHistoryVM.historyLD.observe(lifecycleOwner) {
            // An empty history returns early, so the rows from the previous history stay on
            // screen.
            if(it.history.isEmpty())
                return@observe
            data.clear()
            data.add(0, Box(labelLastSearched, R.layout.label_search_dropdown_view_holder))
            val size = it.history.size
            // For example, three history entries give four rows: the label at index 0 and the
            // entries at 1 to 3.
            repeat(size) {
                data.add(Box(vm, R.layout.search_dropdown_item))
            }
            // The whole list is replaced, so a full refresh is signalled rather than per-row
            // notifications.
            notifyDataSetChanged()
        }
    }

    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> = when(viewType) {
        R.layout.label_search_dropdown_view_holder -> LabelViewHolder(view)
        R.layout.search_dropdown_item -> SearchDropdownViewHolder(view)
        else -> super.handleView(viewType, view)
    } as BaseViewHolder<Any, *>

    override fun onBindViewHolder(holder: BaseViewHolder<Any, *>, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
