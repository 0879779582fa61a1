/*
 * Base holder for episode rows that show watch progress. bind fills the ProgressBar from the
 * episode's duration and last position. It then registers an observer on the activity's
 * continue-watching LiveData, which refreshes the bar when a newer position for the same episode
 * id arrives. The bar and the bound episode are read from whichever of the two episode bindings
 * the subclass uses, so a subclass must set the binding's item before calling super.bind.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.stream.cz.app.databinding.EpisodeLargeViewHolderBinding
import com.stream.cz.app.databinding.EpisodeSmallViewHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.MainActivity
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.setVisible
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import androidx.databinding.ViewDataBinding

abstract class ContinueWatchingViewHolder<B:ViewDataBinding>(v:View):BaseViewHolder<EpisodeModel,B>(v){


    /**
     * Does nothing unless the view's activity is a valid MainActivity and the binding has a
     * progress bar. An observer is registered only when the binding has a lifecycle owner.
     */
    override fun bind(model: EpisodeModel?) {
        (binding.root.getActivity() as? MainActivity)?.let {ctx->
            if (ctx.isActivityValid()) {
                progressBar?.let { pb->
                    pb.max = model?.duration ?: 0
                    // The position is rounded to whole seconds, so 12.6 becomes 13. A null model
                    // leaves max and progress at 0, which keeps the bar hidden.
                    pb.progress = model?.lastVideoPositionSec?.roundToInt() ?: 0

                    pb.setVisible(AuthUtil.consented && pb.progress != 0)
                    if (model != null && model.state == 1) {
                        model.image?.local = false
                    }
                    binding.executePendingBindings()
                    binding.lifecycleOwner?.let { owner ->
                        observer?.let { old -> ctx.continueWatchingCW?.liveData?.removeObserver(old) }
                        val obs= ContinueObserver<B>(this)
                        ctx.continueWatchingCW?.liveData?.observe(owner, obs)
                        observer=obs
                    }
                }
            }
        }
    }
    var observer:Observer<MessageModel<EpisodeModels>>?= null

    /**
     * Holds the holder weakly so the LiveData registration does not keep it alive. Once the holder
     * is collected, updates are ignored.
     */
    private class ContinueObserver<B:ViewDataBinding>(ctx:ContinueWatchingViewHolder<B>) : Observer<MessageModel<EpisodeModels>>{
        private val ctx=WeakReference(ctx)
        override fun onChanged(a: MessageModel<EpisodeModels>?) {
            a?.content?.let { content ->
                ctx.get()?.let { ctx ->
                    if ((ctx.itemView.getActivity() as? MainActivity)?.isActivityValid() == true) {
                        // Updates only when the new list contains the currently bound episode,
                        // matched by id. max still comes from the bound item's duration.
                        ctx.bindingItem?.let { oldItem ->
                            content.list.firstOrNull { newEp -> newEp.id.id == oldItem.id.id }?.let { newItem ->
                                ctx.progressBar?.let { pb ->
                                    pb.max = oldItem.duration ?: 0
                                    pb.progress = newItem.lastVideoPositionSec.roundToInt()
                                    pb.setVisible(AuthUtil.consented && pb.progress != 0)
                                    ctx.binding.executePendingBindings()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null for any other binding, in which case the observer never finds a match.
     */
    val bindingItem:EpisodeModel?
    get(){
        return when(binding){
            is EpisodeSmallViewHolderBinding -> binding.episodeItem
            is EpisodeLargeViewHolderBinding -> binding.item
            else -> null
        }
    }

    /**
     * Null for any other binding, which makes bind skip both progress and observer setup.
     */
    val progressBar:ProgressBar?
    get() {
        return when(binding){
            is EpisodeSmallViewHolderBinding -> binding.episodeProgress
            is EpisodeLargeViewHolderBinding -> binding.episodeProgress
            else -> null
        }
    }
}
