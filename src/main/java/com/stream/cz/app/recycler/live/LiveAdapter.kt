/*
 * Backs a RecyclerView list of live playouts built from Box entries, each pairing a model with the
 * layout resource that doubles as its view type. Callers fill data through initHeader, addPlayout,
 * reassignPlayouts and the shimmer methods. Several of these only change data, so the caller must
 * notify the adapter afterwards. Stateful holders are tracked while bound. Their State is saved by
 * id on detach or on a full data-set change, and it is restored on the next bind.
 */
package com.stream.cz.app.recycler.live

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.model.be.PlayoutModels
import com.stream.cz.app.model.res.ResLayoutModel
import java.lang.ref.WeakReference

class LiveAdapter : RecyclerView.Adapter<LiveVH<BaseModel>>() {

    /**
     * layout is a layout resource id: getItemViewType returns it, and onCreateViewHolder uses it
     * to pick the holder class.
     */
    data class Box(val model: BaseModel, val layout: Int)

    val data = ArrayList<Box>()
    /**
     * Saved holder states keyed by each holder's id; entries outlive their holders and are dropped
     * only by clearStates or changeHeader.
     */
    protected val states = hashMapOf<Any, State?>()
    /**
     * Stateful holders currently bound: added on bind, removed on detach, and walked by
     * saveHolderStates and updateProgress.
     */
    protected val holders = hashSetOf<IStateFull<*>>()
    var episodeCB = WeakReference<EpisodeLiveVH.IEpisodeLiveVH?>(null)
    var shimmerVisible = false
        private set

    /**
     * Latest list from reassignPlayouts, kept so resetPlayouts can rebuild the episode rows from
     * it.
     */
    private val lastRawPlayouts = mutableListOf<PlayoutModel>()

    init {
        registerAdapterDataObserver(Change(this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveVH<BaseModel> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.header_live_vh -> HeaderLiveVH(view)
            R.layout.episode_live_vh -> EpisodeLiveVH(view).apply {
                // Copies the callback present at creation time, so assigning a new episodeCB later
                // does not reach holders already created.
                cb = WeakReference(episodeCB.get())
            }

            R.layout.shimmer_live_vh -> ShimmerLiveVH(view)
            else -> throw IllegalArgumentException("")
        } as LiveVH<BaseModel>
    }

    override fun onBindViewHolder(holder: LiveVH<BaseModel>, position: Int) {
        holder.bind(data[holder.adapterPosition].model)

        // The when takes the first matching branch, so a holder that is both IStateFull and
        // IExpandable is not collapsed; saved state is applied after bind.
        when (holder) {
            is IStateFull<*> -> {
                holders.add(holder as IStateFull<*>)
                holder.state = states[holder.id]
            }
            is IExpandable -> holder.collapse()
        }
    }


    override fun getItemCount() = data.size
    override fun getItemViewType(position: Int) = data[position].layout
    override fun onViewDetachedFromWindow(holder: LiveVH<BaseModel>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is IStateFull<*>) {
            putHolderState(holder)
            holders.remove(holder)
        }
    }

    fun putHolderState(holder: IStateFull<*>) {
        // Holders with a negative idx are skipped, and any earlier entry for their id is kept.
        if (holder.idx >= 0) {
            states[holder.id] = holder.state
        }
    }

    fun clearData() {
        // Keeps the header at index 0 so later top inserts still land at index 1; nothing is
        // notified here.
        if (headerPresented) {
            val header = data[0]
            data.clear()
            data.add(0, header)
        } else {
            data.clear()
        }
    }

    fun addPlayout(playout: PlayoutModel) {
        data.add(Box(playout, R.layout.episode_live_vh))
    }

    fun resetPlayouts() {
        clearData()
        lastRawPlayouts.forEach {
            addPlayout(it)
        }
        notifyDataSetChanged()
    }

    fun reassignPlayouts(pm: PlayoutModels) {
        lastRawPlayouts.apply {
            clear()
            addAll(pm.list)
        }

        lastRawPlayouts.forEach { new ->
            val idx = data.indexOfFirst { it.layout == R.layout.episode_live_vh && it.model is PlayoutModel && it.model.id.id == new.id.id }
            if (idx >= 0) {
                val old = data[idx].model as PlayoutModel
                // A row is replaced and redrawn only when the hash codes differ.
                if (old.hashCode() != new.hashCode()) {
                    // data changed
                    data[idx] = Box(new, R.layout.episode_live_vh)
                    notifyItemChanged(idx)
                }
            } else {
                // new playout, insert by start time
                val lowerBound = data.indexOfLast { it.model is PlayoutModel && it.model.start < new.start }
                val higherBound = data.indexOfFirst { it.model is PlayoutModel && it.model.start > new.start }
                // If both bounds are found, the row goes before the first later start. If there is
                // only a later start, it goes just after the header. Otherwise, including an empty
                // list, it is appended.
                if (lowerBound >= 0 && higherBound >= 0) {
                    data.add(higherBound, Box(new, R.layout.episode_live_vh))
                    notifyItemInserted(higherBound)
                } else if (lowerBound == -1 && higherBound >= 0) {
                    // addAt top
                    data.add(if (headerPresented) 1 else 0, Box(new, R.layout.episode_live_vh))
                    notifyItemInserted(if (headerPresented) 1 else 0)
                } else {
                    // addAt bottom
                    data.add(Box(new, R.layout.episode_live_vh))
                    notifyItemInserted(data.size - 1)
                }
            }
        }
    }

    fun clearStates() {
        states.clear()
    }

    fun saveHolderStates() {
        holders.forEach {
            putHolderState(it)
        }
    }

    private var headerPresented = false

    /**
     * Must run before changeHeader, which overwrites index 0 without checking; no notify is sent.
     */
    fun initHeader(playout: PlayoutModel) {
        headerPresented = true
        data.add(0, headerBox(playout))
    }

    fun changeHeader(playout: PlayoutModel) {
        data[0] = headerBox(playout)
        // Drops the saved header state so the new header does not bind with the old playout's
        // state.
        states.remove(HeaderLiveVH.TAG)
    }

    private fun headerBox(playout: PlayoutModel): Box {
        return Box(playout, R.layout.header_live_vh)
    }

    fun updateProgress() {
        // The first running playout may be the header row, since its model is also a PlayoutModel.
        val idx = data.indexOfFirst { it.model is PlayoutModel && it.model.isRunning }
        if (idx >= 0) {
            val playout = data[idx].model as PlayoutModel
            // Only a bound holder whose id is an IdModel with the same inner id is found, and only
            // an EpisodeLiveVH is told to update; an unbound row gets nothing.
            holders.firstOrNull { (it.id as? IdModel)?.id == playout.id.id }
                ?.let {
                    (it as? EpisodeLiveVH)?.updateProgress()
                }
        }
    }

    class Change(ctx: LiveAdapter) : RecyclerView.AdapterDataObserver() {
        /**
         * Held weakly so the observer does not keep the adapter alive.
         */
        private val ctx = WeakReference(ctx)

        /**
         * Fires on notifyDataSetChanged, for example from resetPlayouts, and saves the state of
         * each tracked holder before the rows rebind.
         */
        override fun onChanged() {
            super.onChanged()
            ctx.get()?.saveHolderStates()
        }
    }

    fun showShimmer() {
        // All four rows share one Box and no notify is sent, so the caller must refresh the list.
        val shimmerBox = Box(ResLayoutModel(0), R.layout.shimmer_live_vh)
        (0 until 4).forEach {
            data.add(shimmerBox)
        }
        shimmerVisible = true
    }

    fun hideShimmer() {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.layout == R.layout.shimmer_live_vh) {
                // Boxes compare as data-class values, so indexOf finds the first shimmer row. That
                // row is this one, because earlier shimmer rows were already removed. The index is
                // read before removal so the notification uses the old position.
                val indexOf = data.indexOf(item)
                iterator.remove()
                notifyItemRemoved(indexOf)
            }
        }
        shimmerVisible = false
    }

    fun getShimmerCount() = 3
}
