/*
 * Keeps a tag detail header of two rows built from one view model, followed by one row of similar
 * origins whose subscribe flags are filled in afterwards. addModel and addSimilar insert their
 * rows on the first call and replace them in place later, tracked by two presented flags.
 * addSimilarStates edits the similar row and so needs addSimilar to have run first.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import com.stream.cz.app.R
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.TagDetailThirdViewHolder
import com.stream.cz.app.recycler.holdervm.TagDetailFirstViewHolder
import com.stream.cz.app.recycler.holdervm.TagDetailSecondViewHolder
import com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel

import cz.dortavo.cz.app.type.Category

class TagDetailHeaderAdapter : AbstractMultiHolderAdapter() {

    private var modelPresented = false
    private var similarPresented = false

    private var category: Category? = null

    fun addModel(vm: TagDetailHeaderViewmodel?) {
        // A null view model changes nothing.
        vm?.let {
            if (!modelPresented) {
                data.add(0, Box(vm, R.layout.view_holder_first_tag_detail))
                data.add(1, Box(vm, R.layout.view_holder_second_tag_detail))
                notifyDataSetChanged()
                modelPresented = true
            } else {
                data[0] = Box(vm, R.layout.view_holder_first_tag_detail)
                data[1] = Box(vm, R.layout.view_holder_second_tag_detail)
                notifyItemRangeChanged(0, 2)
            }
        }
    }

    fun addSimilar(x: OriginModels) {
        if (similarPresented) {
            // The row is found by its layout, so it is replaced wherever it sits.
            val index = data.indexOfFirst { it.layout == R.layout.view_holder_third_tag_detail }
            data[index] = Box(x, R.layout.view_holder_third_tag_detail)
            notifyItemChanged(index)
        } else {
            data.add(Box(x, R.layout.view_holder_third_tag_detail))
            notifyItemInserted(data.size - 1)
            similarPresented = true
        }
    }

    fun addSimilarStates(states: MessageModel<PlaylistModels>?) {
        // With no similar row yet the index is -1 and data[index] throws.
        val index = data.indexOfFirst { it.layout == R.layout.view_holder_third_tag_detail }
        val origins = data[index].content as OriginModels
        states?.content?.list?.let { content ->
            val idList: List<IdModel> = content.map { it.id }
            // Nulls are dropped, so an origin with a null id or dotId never matches through that
            // field.
            val idString = idList.mapNotNull { it.id }
            val dotIdString = idList.mapNotNull { it.dotId }

            // Example: states holding ids a and b mark an origin with id a as subscribed and one
            // with id c as not; null states leave every flag as it was.
            origins.list.forEach { origin ->
                origin.subscribe =
                    idString.contains(origin.id?.id) || dotIdString.contains(origin.id?.dotId)
            }

        }
        // The box is rebuilt and notified even when states is null.
        data[index] = Box(origins, R.layout.view_holder_third_tag_detail)
        notifyItemChanged(index)
    }


    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> {
        return when (viewType) {
            R.layout.view_holder_first_tag_detail -> TagDetailFirstViewHolder(view)
            R.layout.view_holder_second_tag_detail -> TagDetailSecondViewHolder(view)
            R.layout.view_holder_third_tag_detail -> {
                val holder = TagDetailThirdViewHolder(view)
                holder.click = click
                holder
            }

            else -> throw IllegalArgumentException("Wrong argument!!!")
        } as BaseViewHolder<Any, *>
    }
}
