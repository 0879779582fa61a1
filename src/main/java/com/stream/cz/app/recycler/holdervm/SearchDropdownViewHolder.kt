/*
 * Shows one search history entry in each dropdown row. A tap copies the row's text into the search
 * query and starts a fetch.
 */
package com.stream.cz.app.recycler.holdervm

import android.view.View

import com.stream.cz.app.databinding.SearchDropdownItemBinding
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.viewmodel.view.GuideViewmodel

class SearchDropdownViewHolder(
    view: View
) : BaseViewHolder<GuideViewmodel, SearchDropdownItemBinding>(view) {

    override fun bind(model: GuideViewmodel?) {

        val history =
            model?.searchDropdownVM?.searchHistoryVM?.historyLD?.value?.history ?: arrayListOf()
        val index = adapterPosition

        // Positions are offset by one, so position p shows history[p - 1]. With three entries,
        // positions 1 to 3 get text and higher positions keep whatever text they held.
        if (index < (if (history.isNotEmpty()) history.size + 1 else 0)) {
            binding.searchItemText.text = history[index - 1]
        }
        binding.searchDropdownFrame.setOnClickListener {
            // The query is taken from the view's text at tap time, not from history.
            val autocomplete = binding.searchItemText.text.toString()
            model?.searchCallWrapper?.call?.queryLiveData?.value = autocomplete

            model?.searchCallWrapper?.fetch()
        }
    }
}
