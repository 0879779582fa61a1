/*
 * Adds long-press multi-selection to the episode list. Holders are cached by item view when
 * attached, so a long-pressed view can be traced back to its episode and adapter position. The
 * selected map ties each chosen episode to that position. Binding reads selected to mark views as
 * activated, and reads the listener's state to switch holders into selection mode. The listener is
 * told to start on the first long press and to stop once nothing is selected.
 */
package com.stream.cz.app.recycler.adapter

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.EpisodeSmallViewHolder
import java.util.WeakHashMap

class OfflineAdapter : EpisodeAdapter(), View.OnLongClickListener {

    var selection : IOfflineSelection? = null
    /**
     * Keys are weak, so item views no longer referenced can drop out. Entries are added in
     * onViewAttachedToWindow, so a view never attached has no entry.
     */
    private val holderCache = WeakHashMap<View?, EpisodeSmallViewHolder?>()
    /**
     * The value is the adapter position at selection time, or -1 if the holder was not cached.
     */
    private val selected = ArrayMap<EpisodeModel?, Int>()

    override fun onCreateViewHolder(p: ViewGroup, type: Int): BaseViewHolder<Any, *> {
        val x = super.onCreateViewHolder(p, type)
        if(type == R.layout.episode_small_view_holder){
            (x as? EpisodeSmallViewHolder)?.itemView?.setOnLongClickListener(this)
        }
        return x
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any, *>, position: Int) {
        super.onBindViewHolder(holder, position)
        // isActivated set here is what handleView later reads to choose between select and
        // deselect.
        val box = data[holder.adapterPosition]
        val isSelected = selected.containsKey(box.content)
        holder.itemView.isActivated = isSelected

        if(holder is EpisodeSmallViewHolder){
            if(selection?.isSelectionActivated == true){
                holder.activate()
            }else{
                holder.deactivate()
            }
            holder.selected(isSelected)
        }

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any, *>) {
        super.onViewAttachedToWindow(holder)
        // Holders that are not EpisodeSmallViewHolder are stored as null.
        holderCache[holder.itemView] = holder as? EpisodeSmallViewHolder
    }

    override fun onLongClick(v: View?): Boolean {
        // With no selection listener this returns false, so the long press is not consumed;
        // otherwise it returns handleView's result.
        return selection?.let { select ->
            if(!select.isSelectionActivated){
                select.startSelection()
            }
            handleView(v)
        }?: (selection != null)
    }

    fun handleView(view: View?) : Boolean{
        return view?.let {
            if(it.isActivated){
                deselectView(it)
            }else{
                selectedView(it)
            }
            true
        }?: false
    }

    fun selectedView(view: View?){
        // With no cache entry, the episode (possibly null) is stored under -1 and no row is
        // notified.
        val adapterPosition = holderCache[view]?.adapterPosition?: -1
        selected[holderCache[view]?.binding?.episodeItem] = adapterPosition
        if(adapterPosition >= 0) {
            notifyItemChanged(adapterPosition)
        }
    }

    fun deselectView(view: View?){
        selected.remove(holderCache[view]?.binding?.episodeItem)
        val adapterPosition = holderCache[view]?.adapterPosition?: -1
        if(adapterPosition >= 0) {
            notifyItemChanged(adapterPosition)
        }
        // Removing the last selected episode ends selection mode.
        if(selection != null && selected.isEmpty()){
            selection?.stopSelection()
        }
    }

    fun selectAll(){
        // Only EpisodeModel rows are selected, each with its index in data. For example, a
        // non-episode row at 0 followed by ep1 and ep2 records ep1→1 and ep2→2.
        data.mapIndexedNotNull { index, data -> (data.content as? EpisodeModel)?.let { Pair(it, index)} }.let { list ->
            list.forEach { selected[it.first] = it.second }
        }
        notifyDataSetChanged()
    }

    fun deselectAll(){
        selected.clear()
        notifyDataSetChanged()
    }

    fun selectedItems() : List<Pair<EpisodeModel?, Int>>{
        // Builds a new list of the current pairs, in the map's internal order rather than
        // selection order.
        return selected.map { Pair(it.key, it.value) }
    }

    interface IOfflineSelection{
        fun startSelection()
        fun stopSelection()
        val isSelectionActivated: Boolean
    }

}
