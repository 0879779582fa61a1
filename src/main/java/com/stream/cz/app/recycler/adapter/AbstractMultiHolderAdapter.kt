/*
 * Backs a RecyclerView with a list of boxes, each pairing an item with the layout resource that
 * draws it. getItemViewType returns that layout id, onCreateViewHolder inflates it and passes the
 * view to handleView, and subclasses override handleView to map each layout id to a holder.
 * onBindViewHolder then sets the shared lifecycle owner and binds the box content.
 */
package com.stream.cz.app.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.recycler.holder.BaseViewHolder

abstract class AbstractMultiHolderAdapter : RecyclerView.Adapter<BaseViewHolder<Any, *>>() {

    init {
        setHasStableIds(true)
    }

    protected class Box<T>(
        val content: T,
        val layout: Int
    )

    protected var data = mutableListOf<Box<*>>()

    var click: View.OnClickListener? = null
    var lifecycleOwner: LifecycleOwner? = null

    override fun onCreateViewHolder(p: ViewGroup, type: Int): BaseViewHolder<Any, *> = LayoutInflater
        .from(p.context)
        .inflate(type, p, false)
        .let {
            handleView(type, it)
        }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder<Any, *>, position: Int) {
        holder.binding.lifecycleOwner = lifecycleOwner
        data[position].content?.let { holder.bind(it) }
    }

    override fun getItemViewType(position: Int): Int = super.getItemViewType(position).let {
        data[position].layout
    }

    /**
     * Stable ids come from the content's hash, so two boxes whose contents hash equal share an id,
     * and null content gives -1.
     */
    override fun getItemId(position: Int) = data[position].content?.hashCode()?.toLong() ?: -1L

    open fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> = throw IllegalArgumentException("Wrong argument!!!")
}
