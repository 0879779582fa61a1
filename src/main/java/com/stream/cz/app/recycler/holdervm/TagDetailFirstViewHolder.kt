/*
 * Binds the tag detail header by setting the header viewmodel on the layout, handing three
 * favourite call wrappers to subsButton and setting visibility by category. It rebinds the layout
 * whenever the item's detailLiveData emits. The holder remembers the single LiveData and observer
 * it registered, so the next bind can detach them before adding new ones.
 */
package com.stream.cz.app.recycler.holdervm

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.stream.cz.app.databinding.ViewHolderFirstTagDetailBinding
import com.stream.cz.app.model.be.FavoriteAddModel
import com.stream.cz.app.model.be.FavoriteDeleteModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.FavoriteAddCall
import com.stream.cz.app.viewmodel.api.FavoriteDeleteCall
import com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel

import cz.obrirel.kommons.kexts.setVisible
import cz.dortavo.cz.app.type.Category

class TagDetailFirstViewHolder(
    v: View
) : BaseViewHolder<TagDetailHeaderViewmodel, ViewHolderFirstTagDetailBinding>(v) {

    /**
     * These two fields hold the registration made by the last bind. Both are null when no
     * lifecycle owner was available.
     */
    private var observedDetail: LiveData<*>? = null
    private var detailObserver: Observer<Any?>? = null

    override fun bind(viewmodel: TagDetailHeaderViewmodel?) {
        binding.run {
            viewmodel?.let { item ->
                binding.item = item
                favouriteCalls(
                    item.statusCallWrapper,
                    item.favoriteAddCallWrapper,
                    item.favoriteDeleteCallWrapper
                )
                // subsButton and subsCount appear only for SHOW, and the share button appears for
                // SHOW, CHANNEL or SERVICE, so a tag of any other category hides all three.
                binding.subsButton.setVisible(item.category == Category.SHOW)
                binding.shareTagDetail.setVisible(
                    item.category == Category.SHOW
                            || item.category == Category.CHANNEL
                            || item.category == Category.SERVICE
                )

                executePendingBindings()

                binding.subsCount.setVisible(item.category == Category.SHOW)
                // Removing the old observer first keeps a recycled holder from rebinding its views
                // when an earlier item's detail changes.
                detailObserver?.let { observedDetail?.removeObserver(it) }
                observedDetail = null
                detailObserver = null
                binding.lifecycleOwner?.let { life ->
                    val observer = Observer<Any?> {
                        binding.item = item
                        binding.executePendingBindings()
                    }
                    item.detailLiveData.observe(life, observer)
                    observedDetail = item.detailLiveData
                    detailObserver = observer
                }
            }
        }
    }

    /**
     * Only stores the wrappers on subsButton. status may be null, but add and del are required.
     */
    private fun favouriteCalls(
        status: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>?,
        add: CallWrapper<FavoriteAddModel, FavoriteAddCall>,
        del: CallWrapper<FavoriteDeleteModel, FavoriteDeleteCall>
    ) {

        binding.subsButton.statusCallWrapper = status
        binding.subsButton.favoriteAddCallWrapper = add
        binding.subsButton.favoriteDeleteCallWrapper = del
    }
}
