/*
 * Feeds a promo carousel. Unless the context is still held and accessibility is on, it reports two
 * extra rows when there is more than one promo and maps each row back into the promo list with
 * getRealPosition; with accessibility on, rows map one to one to promos. The context is read
 * through a weak reference.
 */
package com.stream.cz.app.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.databinding.ViewPromoBinding
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.recycler.holder.PromoViewholder
import com.stream.cz.app.utils.isAccessibilityOn
import com.stream.cz.app.utils.solve

import java.lang.ref.WeakReference

class PromosAdapter(val data: List<PromoModel>?, val ctx: Context): RecyclerView.Adapter<PromoViewholder>() {
    var ctxRef = WeakReference<Context>(ctx)
    var click: View.OnClickListener? = null
    init {
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): PromoViewholder {
        val view = ViewPromoBinding.inflate(LayoutInflater.from(p.context), p, false).root
        return PromoViewholder(view)
    }

    override fun getItemCount(): Int {
        ctxRef.get()?.run {
            if(isAccessibilityOn())
                return data?.size ?: 0
        }
        // More than one promo gives size + 2 rows, otherwise one row; for example, three promos
        // give five rows.
        return data?.size?.let { (it > 1).solve(it + 2, 1) } ?: 0
    }

    override fun getItemId(position: Int): Long {
        if(data?.isNotEmpty() == true) {
            // The id is the row position, so wrapped rows showing the same promo keep distinct ids.
            return position.toLong()
        }
        // Returns -1, RecyclerView.NO_ID, when there are no promos.
        return -1
    }

    override fun onBindViewHolder(holder: PromoViewholder, position: Int) {
        if(data?.isNotEmpty() == true) {
            val promo = data[getRealPosition(holder.adapterPosition)]
            holder.bind(promo)
            holder.binding.c = click
        }
    }

    private fun getRealPosition(position: Int): Int {
        ctxRef.get()?.run {
            if(isAccessibilityOn())
                return position
        }
        // Shifts by one and wraps: with three promos, rows 0 to 4 show promos 1, 2, 0, 1, 2.
        return (position + 1) % (data?.size ?: 1)
    }
}
