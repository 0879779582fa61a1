/*
 * Fills a tag detail row with up to three tiles from an OriginModels list. For each tile it loads
 * the square image, binds the item, shows the star by subscription and attaches the click
 * listener.
 */
package com.stream.cz.app.recycler.holder

import android.view.View

import com.stream.cz.app.databinding.ViewHolderThirdTagDetailBinding
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.utils.GlideUtil

import cz.obrirel.kommons.kexts.setVisible

class TagDetailThirdViewHolder(
    v: View
) : BaseViewHolder<OriginModels, ViewHolderThirdTagDetailBinding>(v) {

    override fun bind(model: OriginModels?) {
        model?.let {
            // Only entries that have a square image count, and the first six are kept, but only
            // indexes 0 to 2 are used. With two such entries, the third tile gets a null item and
            // no image load.
            val top6 = model.list.filter { it.square != null }.take(6)

            var holderModel = top6.getOrNull(0)
            binding.viewHolderSimilar0.apply {
                holderModel?.let {
                    GlideUtil.glide(
                        image,
                        it.square?.square176
                    )
                }
                item = holderModel
            }

            holderModel = top6.getOrNull(1)
            binding.viewHolderSimilar1.apply {
                holderModel?.let {
                    GlideUtil.glide(
                        image,
                        it.square?.square176
                    )
                }
                item = holderModel
            }

            holderModel = top6.getOrNull(2)
            binding.viewHolderSimilar2.apply {
                holderModel?.let {
                    GlideUtil.glide(
                        image,
                        it.square?.square176
                    )
                }
                item = holderModel
            }

            // The star shows only when subscribe is exactly true, so a missing tile or a null flag
            // hides it.
            binding.viewHolderSimilar0.subsStar.setVisible(top6.getOrNull(0)?.subscribe == true)
            binding.viewHolderSimilar1.subsStar.setVisible(top6.getOrNull(1)?.subscribe == true)
            binding.viewHolderSimilar2.subsStar.setVisible(top6.getOrNull(2)?.subscribe == true)

            // Listeners are attached to all three tiles, including tiles that got no item.
            binding.viewHolderSimilar0.root.setOnClickListener(click)
            binding.viewHolderSimilar1.root.setOnClickListener(click)
            binding.viewHolderSimilar2.root.setOnClickListener(click)
        }
    }

}
