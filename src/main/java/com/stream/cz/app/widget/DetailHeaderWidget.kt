/*
 * Header area that shows either a live-playout header or an episode header, chosen by the model's
 * type. Each child view is inflated once, on first use, and kept; switching models only toggles
 * which child is visible. The view's current height is published through heightLD.
 */
package com.stream.cz.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.R
import com.stream.cz.app.databinding.DetailHeaderLayoutBinding
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.recycler.holdervm.DetailHeaderViewHolder
import com.stream.cz.app.recycler.live.HeaderLiveVH
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel

class DetailHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var episode: DetailHeaderViewHolder? = null
    private var playout: HeaderLiveVH? = null
    val heightLD = MutableLiveData<Int>(0)

    /**
     * Models of any other type, including null, are ignored.
     */
    fun bindSolver(model: Any?) {
        when (model) {
            is PlayoutModel -> bind(model)
            is EpisodeDetailViewmodel -> bind(model)
        }
    }

    private fun bind(model: PlayoutModel?) {
        model ?: return

        if (playout == null) {
            val v = LayoutInflater.from(context).inflate(R.layout.header_live_vh, this, false)
            playout = HeaderLiveVH(v)
            addView(v)
        }
        episode?.itemView?.visibility = View.GONE
        playout?.bind(model)
        playout?.itemView?.visibility = View.VISIBLE
    }

    private fun bind(model: EpisodeDetailViewmodel?) {
        // Returns when the viewmodel or its current model value is null.
        model?.model?.value ?: return

        // Posted, so it runs after a bind(PlayoutModel) made in the same pass and leaves the
        // episode header visible.
        post {
            if (episode == null) {
                val ctx = context
                val binding =
                    DetailHeaderLayoutBinding.inflate(LayoutInflater.from(ctx), this, false)

                (ctx as? LifecycleOwner)?.apply {
                    // Data binding gets a lifecycle owner only when the context is one.
                    binding.lifecycleOwner = this
                }

                episode = DetailHeaderViewHolder(binding.root)
                addView(binding.root)
            }
            playout?.itemView?.visibility = View.GONE

            episode?.binding?.vm = model
            episode?.bind(model)
            episode?.itemView?.visibility = View.VISIBLE
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Observers get each new height; the value is 0 until the first layout.
        heightLD.value = h
    }
}
