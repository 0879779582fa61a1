/*
 * Gives each origins row a new NavigationBallAdapter, connected to the bound CallWrapper through
 * an INavigation object and to the binding's lifecycle owner. A null model leaves the recycler as
 * it was.
 */
package com.stream.cz.app.recycler.holdervm

import android.view.View

import com.stream.cz.app.databinding.OriginsViewHolderBinding
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.recycler.adapter.NavigationBallAdapter
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.SearchCall
import com.stream.cz.app.viewmodel.view2.INavigation

class OriginsViewHolder(
    view: View
) : BaseViewHolder<CallWrapper<SearchModel, SearchCall>, OriginsViewHolderBinding>(view) {

    override fun bind(model: CallWrapper<SearchModel, SearchCall>?) {

        model?.let {
            val adapter = NavigationBallAdapter(object : INavigation<SearchModel> {
                // The custom getters read the wrapper on each access, so the adapter gets the
                // current liveData and idsStatus, and idsStatus may be null.
                override val originsLiveData get() = model.liveData

                override val tagIdStatus get() = model.call.idsStatus?.liveData
            })
            adapter.lifecycleOwner = binding.lifecycleOwner

            binding.navigationBallRecycler.adapter = adapter
        }
    }
}
