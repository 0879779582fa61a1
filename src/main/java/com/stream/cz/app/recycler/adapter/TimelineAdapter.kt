/*
 * Extends ChannelAdapter with a one-time promo row inserted at index PROMOS_START, and turns
 * compact mode off at construction.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import com.stream.cz.app.R
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.PromosViewHolder

open class TimelineAdapter : ChannelAdapter() {

    var promoPresented = false
        private set
    protected override val labelNextVideo = ResStringModel(R.string.label_new_video)

    init {
        compact = false
    }

    fun addPromo(x: PromoModel?) {
        // Only the first non-null promo is inserted; a null one leaves the flag unset, so a later
        // call can still add it.
        if (promoPresented) return
        x?.let {
            promoPresented = true
            data.add(PROMOS_START, Box(x, R.layout.timeline_promo_view_holder))
            notifyItemInserted(PROMOS_START)
            playlistPosition = 3
        }
    }

    /**
     * Promo rows get the shared click handler; every other layout is built by ChannelAdapter.
     */
    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> {
        return when (viewType) {
            R.layout.timeline_promo_view_holder -> {
                val holder = PromosViewHolder(view)
                holder.click = click
                holder
            }
            else -> return super.handleView(viewType, view)
        } as BaseViewHolder<Any, *>
    }

    companion object {
        const val PROMOS_START = 1
    }
}
