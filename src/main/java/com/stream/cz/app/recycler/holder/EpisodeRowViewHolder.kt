/*
 * Shows a horizontally scrolling row of episodes inside one outer list item, using a nested
 * RecyclerView with a divider and an EpisodeAdapter. The outer adapter must call withCB before the
 * first bind, because bind reads the lateinit callback when it creates the inner adapter. It
 * should also call withWL before then, or the new adapter gets a null watch-later wrapper. save
 * and restore let the owner keep the inner scroll position across rebinds.
 */
package com.stream.cz.app.recycler.holder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.databinding.VideoRowViewHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import java.lang.ref.WeakReference

class EpisodeRowViewHolder(view: View) : BaseViewHolder<EpisodeModels, VideoRowViewHolderBinding>(view) {
    private lateinit var cb: WeakReference<EpisodeAdapter.IEpisodeAdapter>
    private var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null

    override fun bind(model: EpisodeModels?) {
        binding.root.context?.let { ctx ->

            val divider = DividerItemDecoration(ctx, DividerItemDecoration.HORIZONTAL)
            val drawableHorizontal = ctx.resources.getDrawable(R.drawable.horizontal_divider_episode, ctx.theme)
            divider.setDrawable(drawableHorizontal)

            // A rebound holder already carries the divider from its last bind, so the first
            // decoration is removed before adding a new one. Without this the dividers would
            // stack.
            if (binding.recyclerPlaylistRow.itemDecorationCount > 0) {
                binding.recyclerPlaylistRow.removeItemDecorationAt(0)
            }
            binding.recyclerPlaylistRow.addItemDecoration(divider)
        }


        // On a rebind the existing inner adapter is reused and only given the new list. The
        // callback, wrapper and size overrides are set once, when the adapter is first created.
        binding.adapter?.run {
            addAll(model?.list as MutableList<EpisodeModel>)
        } ?: kotlin.run {
            val adapter = EpisodeAdapter().apply {
                this.lifecycleOwner = binding.lifecycleOwner
                this.watchLaterCW = this@EpisodeRowViewHolder.watchLaterCW
                compact = false
                addAll(model?.list as MutableList<EpisodeModel>)
                // The callback is held weakly here but passed to the adapter as a plain reference.
                // It is null if the referent was already collected.
                cb = this@EpisodeRowViewHolder.cb.get()
                paddingOverride = SizeUtils.dimensionSize(binding.root.context, R.dimen.dp_m)
                widthOverride = SizeUtils.dimensionSize(binding.root.context, R.dimen.width_next_video)
            }
            binding.adapter = adapter
        }
    }

    /**
     * Returns the nested layout manager's scroll state, or null if no layout manager is set.
     */
    fun save(): Parcelable? {
        return binding.recyclerPlaylistRow.layoutManager?.onSaveInstanceState()
    }

    /**
     * Returns the layout manager the state was applied to, or null if there was none and nothing
     * was restored.
     */
    fun restore(p: Parcelable?): RecyclerView.LayoutManager? {
        return binding.recyclerPlaylistRow.layoutManager?.also {
            it.onRestoreInstanceState(p)
        }
    }

    fun withCB(cb: EpisodeAdapter.IEpisodeAdapter?) {
        this.cb = WeakReference(cb)
    }

    fun withWL(watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>?) {
        this.watchLaterCW = watchLaterCW
    }

}
