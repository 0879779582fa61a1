/*
 * Shows episodes as small or large rows, chosen by compact, and connects each holder to the
 * adapter's callbacks. Large holders keep a watch-later marker in step with a paging wrapper's
 * live data, observing it only while attached. Holder observers are likewise registered with cb on
 * attach and removed on detach. Binding applies the episode state from cb plus optional padding
 * and width overrides, while addAll, clear, addItem and removeItem edit the box list.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.EpisodeLargeViewHolder
import com.stream.cz.app.recycler.holder.EpisodeSmallViewHolder
import com.stream.cz.app.recycler.holder.ShimmerViewHolder
import com.stream.cz.app.utils.solve
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import cz.obrirel.kommons.kexts.setLpwidth
import cz.obrirel.kommons.kexts.setPaddingLeft
import cz.obrirel.kommons.kexts.setPaddingRight

open class EpisodeAdapter : ShimmerAdapter() {

    var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null

    var showTitlePrefixes: Boolean = false

    var compact: Boolean = true

    /**
     * Int.MIN_VALUE means no override: padding is applied only when it is zero or more, and width
     * whenever it is anything else.
     */
    var paddingOverride = Int.MIN_VALUE
    var widthOverride = Int.MIN_VALUE

    @Suppress("UNCHECKED_CAST")
    override fun handleView(viewType: Int, view: View) = (when (viewType) {

        R.layout.episode_large_view_holder -> EpisodeLargeViewHolder(view).also {vh ->
            vh.click = click
            vh.cb = cb

            (vh.itemView.context as? LifecycleOwner)?.let { owner ->
                // refresh the watch-later indicator on message types 2 and 5 carrying content
                val observer = Observer<MessageModel<EpisodeModels>?> {
                    it?.takeIf { it.type == 2 || it.type == 5 }?.let {
                        it.content?.also {
                            watchLaterIndicator(vh)
                        }
                    }
                }
                // Observation follows the view's attach state, so a detached holder stops
                // receiving updates. For a BindingActivity owner, each configLD emission moves the
                // observer from the previously observed wrapper to the activity's current one and
                // stores that wrapper in the shared watchLaterCW field. Other owners observe
                // whatever watchLaterCW holds at attach time.
                vh.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    // Remembers which wrapper this holder observes, so the observer can be removed
                    // from that one even after watchLaterCW changes.
                    var observedCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
                    val configObserver = Observer<Any?> {
                        if (owner is BindingActivity<*>) {
                            observedCW?.liveData?.removeObserver(observer)
                            watchLaterCW = owner.watchLaterCW
                            observedCW = watchLaterCW
                            watchLaterCW?.liveData?.observe(owner, observer)
                        }
                    }

                    override fun onViewAttachedToWindow(v: View) {
                        if (owner is BindingActivity<*>) {
                            owner.configLD.observe(owner, configObserver)
                        } else {
                            observedCW = watchLaterCW
                            watchLaterCW?.liveData?.observe(owner, observer)
                        }
                    }

                    // Detach undoes both registrations and forgets the wrapper, so the next attach
                    // starts from nothing.
                    override fun onViewDetachedFromWindow(v: View) {
                        if (owner is BindingActivity<*>) owner.configLD.removeObserver(configObserver)
                        observedCW?.liveData?.removeObserver(observer)
                        observedCW = null
                    }
                })
            }
        }

        // The click listener goes on the root view as well as on the holder; with no listener,
        // neither is set.
        R.layout.episode_small_view_holder -> EpisodeSmallViewHolder(view, showTitlePrefixes).also { vh ->
            click?.let { cl ->
                with(view) {
                    setOnClickListener(cl)
                }
                vh.click = cl
            }
            vh.cb = cb
        }

        R.layout.shimmer_view_holder -> ShimmerViewHolder(view)

        else -> super.handleView(viewType, view)
    }) as BaseViewHolder<Any, *>

    /**
     * Episodes are appended after the current rows: with 3 rows and 4 episodes, the boxes land at
     * 3 to 6 and notifyItemRangeInserted(3, 4) is sent.
     */
    open fun addAll(list: List<EpisodeModel>) {
        data.size.also { size ->
            val type = compact.solve(R.layout.episode_small_view_holder, R.layout.episode_large_view_holder)
            data.addAll(list.map { Box(it, type) })
            notifyItemRangeInserted(size, list.size)
        }
    }

    override fun shimmerLayout() = R.layout.episode_small_view_holder

    open fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any, *>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // Without cb, none of the state or override work below runs.
        cb?.also { cb ->
            (holder as? EpisodeSmallViewHolder)?.also {
                it.handleState(cb.status(data[position].content as EpisodeModel))
                if (paddingOverride >= 0) with(it.binding.root) {
                    setPaddingLeft(paddingOverride)
                    setPaddingRight(paddingOverride)
                }
                if (widthOverride > Int.MIN_VALUE) with(it.binding.root) {
                    setLpwidth(widthOverride)
                }
            }

            (holder as? EpisodeLargeViewHolder)?.also {
                it.handleState(cb.status(data[position].content as EpisodeModel))
                if (paddingOverride >= 0) with(it.binding.root) {
                    setPaddingLeft(paddingOverride)
                    setPaddingRight(paddingOverride)
                }
                if (widthOverride > Int.MIN_VALUE) with(it.binding.root) {
                    setLpwidth(widthOverride)
                }
                // Large rows also refresh the watch-later marker on every bind, not only on
                // live-data updates.
                watchLaterIndicator(it)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any, *>) {
        super.onViewDetachedFromWindow(holder)
        val cb = cb

        (holder as? EpisodeSmallViewHolder)?.also {
            if (it.obs != null) cb?.also { cb -> cb.delObs(it.obs!!) }
        }

        (holder as? EpisodeLargeViewHolder)?.also {
            if (it.obs != null) cb?.also { cb -> cb.delObs(it.obs!!) }
        }
    }

    /**
     * Holder observers are registered with cb only while the view is attached and removed again on
     * detach, so off-screen holders are dropped from cb.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any, *>) {
        super.onViewAttachedToWindow(holder)
        val cb = cb

        (holder as? EpisodeSmallViewHolder)?.also {
            if (it.obs != null) cb?.also { cb -> cb.addObs(it.obs!!) }
        }

        (holder as? EpisodeLargeViewHolder)?.also {
            if (it.obs != null) cb?.also { cb -> cb.addObs(it.obs!!) }
        }
    }

    fun removeItem(position: Int) {
        data.removeAt(position)
    }

    /**
     * The new box always uses the small layout, whatever compact is; the result tells whether the
     * item was inserted.
     */
    fun addItem(item: EpisodeModel, index: Int): Boolean {
        val box = Box(item, R.layout.episode_small_view_holder)
        return (!data.contains(box)).also {
            if (it) data.add(index, box)
        }
    }

    // shows the indicator when the bound episode is in the watch-later list
    private val watchLaterIndicator: (EpisodeLargeViewHolder) -> Unit = { vh ->
        watchLaterCW?.let { cw ->
            val wlids = cw.dataSet.map {
                (it as? EpisodeModel)?.id
            }
            // Items that are not EpisodeModel map to null ids; with no watchLaterCW, the marker is
            // left as it is.
            wlids.any { it == vh.binding.item?.id }.let {
                if (it) vh.binding.wlIndicator.visibility = View.VISIBLE
                else vh.binding.wlIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * Adapter-side callbacks: addObs and delObs follow holder attach and detach, and status
     * supplies the state each episode holder shows on bind.
     */
    interface IEpisodeAdapter: EpisodeSmallViewHolder.ISmallEpisodeViewHolder {
        fun addObs(obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>)
        fun delObs(obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>)
        @EpisodeModel.Companion.State
        fun status(episode: EpisodeModel): Int
    }
}
