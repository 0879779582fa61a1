/*
 * Large episode row that adds a download indicator and a tinted next-video image on top of the
 * watch-progress handling of its base class. bind sets the item and click listener, defers to the
 * base bind, and then picks a skeleton or ripple background. Download updates arrive through obs
 * as a map keyed by episode id, and only the entry for the bound item is used.
 */
package com.stream.cz.app.recycler.holder

import android.graphics.LightingColorFilter
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.databinding.EpisodeLargeViewHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import java.lang.ref.WeakReference

class EpisodeLargeViewHolder(v: View) : ContinueWatchingViewHolder<EpisodeLargeViewHolderBinding>(v) {

    /**
     * Filled once in init from the theme's selectableItemBackground. Its resourceId becomes the
     * text background of bound rows.
     */
    val outValue = TypedValue()
    var filter = LightingColorFilter(-0xf0f10, -0x1000000)

    private class Obs(ctx:EpisodeLargeViewHolder):Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>{

        private val ctx=WeakReference(ctx)

        override fun onChanged(t: HashMap<IdModel, Pair<EpisodeModel, Int>>?){
            ctx.get()?.let { ctx->
                t?.let { holder->
                    ctx.binding.item?.id?.let { id->
                        holder[id]?.let { p ->
                            ctx.handleState(p.first.state)
                            // State 1 with a second value of -1 asks cb to remove the item. State
                            // 3 uses the second value as the download progress.
                            when(p.first.state){
                                1 -> if (p.second == -1) {
                                    ctx.cb?.deleteAdapterPosition(p.first)
                                }
                                3 -> ctx.binding.downIdicator.downloadProgressbar.progress = p.second
                            }

                        }
                    }
                }
            }
        }
    }

    // Receives requests to remove an item whose download was cancelled.
    var cb : EpisodeSmallViewHolder.ISmallEpisodeViewHolder? = null
    // Observer of download states, keyed by episode id.
    val obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> by lazy{ Obs(this) }

    init {
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    }

    override fun bind(model: EpisodeModel?) {
        binding.item=model
        click?.let {
            binding.moreNextVideo.setOnClickListener(it)
        }

        binding.imageNextVideo.colorFilter=filter
        // Runs after the item is set, because the base bind reads it back through bindingItem to
        // match progress updates.
        super.bind(model)
        // A null model shows the skeleton colour, marking a placeholder row.
        binding.textRootLargeEpisodeViewHolder.setBackgroundResource(when(model){
            null -> R.color.background_skeleton
            else -> outValue.resourceId
        })
    }

    /**
     * Maps states 2, 3, 5 and 6 to indicator children 0 to 3 and hides the indicator for any other
     * state.
     */
    fun handleState(@EpisodeModel.Companion.State state:Int){
        var sw = false
        with(binding.downIdicator.downloadIndicatorWidget){
            when(state){
                2 -> {
                    setDisplayedChild(0)
                    sw = true
                }
                3 -> {
                    setDisplayedChild(1)
                    sw = true
                }
                5 -> {
                    setDisplayedChild(2)
                    sw = true
                }
                6 -> {
                    setDisplayedChild(3)
                    sw = true
                }
            }
            this.visibility = if (sw) View.VISIBLE else View.GONE
        }
    }
}
