/*
 * Shows one compact episode cell with a download indicator, a height-limited title and a selection
 * mode. bind sets the episode, and then a lazily created observer watches a map keyed by episode
 * id. It updates the indicator and progress only for the entry matching the bound episode, and can
 * ask cb to remove the row. activate and deactivate switch between the selection layout and the
 * normal layout by swapping the checkbox and menu and moving margins. selected drives the
 * checkbox.
 */
package com.stream.cz.app.recycler.holder

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.View
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.databinding.EpisodeSmallViewHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.view.MainActivity
import cz.obrirel.kommons.kexts.getActivity
import java.lang.ref.WeakReference

class EpisodeSmallViewHolder(view: View, private val showTitlePrefix: Boolean) : ContinueWatchingViewHolder<EpisodeSmallViewHolderBinding>(view) {
    var cb: ISmallEpisodeViewHolder? = null

    /**
     * Built on first access and then reused, so the same observer instance can be registered and
     * later removed.
     */
    private val obsDelegate = lazy {
        Obs(this)
    }

    val obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>
        get() = obsDelegate.value

    /**
     * Holds the view holder weakly, so a LiveData that outlives this row does not keep it alive.
     * Updates arriving after collection are ignored.
     */
    private class Obs(ctx: EpisodeSmallViewHolder) : Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> {
        val ctx = WeakReference(ctx)

        override fun onChanged(t: HashMap<IdModel, Pair<EpisodeModel, Int>>?) {
            ctx.get()?.also { ctx ->
                t?.let { value ->
                    value[ctx.binding.episodeItem?.id]?.let { episode ->
                        ctx.handleState(episode.first.state)
                        // The pair holds the episode and an int. With state 1 the int -1 triggers
                        // removal, and with state 3 the int is written as progress.
                        when (episode.first.state) {
                            1 -> {
                                if (episode.second == -1) {
                                    ctx.cb?.deleteAdapterPosition(episode.first)
                                }
                            }
                            3 -> {
                                ctx.binding.downloadIndicator.downloadProgressbar.progress = episode.second
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps states 2, 3, 5 and 6 to child indices 0 to 3 of the indicator widget. For example,
     * state 5 shows child 2. Any other state hides the whole widget.
     */
    fun handleState(@EpisodeModel.Companion.State state: Int) {
        binding.downloadIndicator.downloadIndicatorWidget.apply {
            when (state) {
                2 -> {
                    displayedChild = 0
                    true
                }
                3 -> {
                    displayedChild = 1
                    true
                }
                5 -> {
                    displayedChild = 2
                    true
                }
                6 -> {
                    displayedChild = 3
                    true
                }
                else -> false
            }.let { hasState ->
                visibility = if (hasState) View.VISIBLE else View.GONE
            }
        }
    }

    override fun bind(model: EpisodeModel?) {
        // Binding continues only when the view sits in a MainActivity that reports itself valid.
        // Otherwise bind returns early, skipping super.bind and the menu click listener.
        binding.root.getActivity().let {
            (it as? MainActivity)?.run {
                if (!isActivityValid()) {
                    return
                }
            } ?: return
            binding.episodeItem = model

            val viewTreeObserver = binding.title.viewTreeObserver
            val maxHeight = SizeUtils.dimensionSize(it as MainActivity, R.dimen.height_title_next_video)
            // The prefix is prepended only when it is non-empty and the holder was built with
            // showTitlePrefix. For example, prefix "S1" and name "Pilot" give "S1 Pilot".
            binding.title.text = if (!model?.namePrefix.isNullOrEmpty() && showTitlePrefix) {
                "${model?.namePrefix} ${model?.name}"
            } else {
                model?.name
            }
            // lineHeight is used only after layout, so the line count is computed in the first
            // global layout pass. The listener then removes itself so it runs once per bind.
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.title.apply {
                            // Integer division rounds down, so a 70 px limit with 20 px lines
                            // gives 3 lines.
                            maxLines = maxHeight / lineHeight
                        }
                        binding.title.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                },
            )

        }
        super.bind(model)
        click?.also { binding.detailRecommendedEpisodeMenu.setOnClickListener(it) }
    }


    /**
     * Enters selection mode. Text and progress margins shrink by dp_l, the image margin and text
     * end margin drop to zero, and the checkbox replaces the menu.
     */
    fun activate() {
        binding.smallEpisodeSelected.visibility = View.VISIBLE
        binding.detailRecommendedEpisodeMenu.visibility = View.GONE

        with(binding.smallEpisodeContentTextFrame) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = SizeUtils.dimensionSize(context, R.dimen.small_episode_text_container_margin_start) -
                    SizeUtils.dimensionSize(context, R.dimen.dp_l)
                it.marginEnd = 0
                // Assigning the params back makes the view apply the changed margins.
                layoutParams = it
            }
        }
        with(binding.smallEpisodeEpisodeImg) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 0
                layoutParams = it
            }
        }
        with(binding.episodeProgress) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = SizeUtils.dimensionSize(context, R.dimen.small_episode_img_margin_start) -
                    SizeUtils.dimensionSize(context, R.dimen.dp_l)
                layoutParams = it
            }
        }
    }

    /**
     * Undoes activate by restoring the dimension margins and showing the menu instead of the
     * checkbox.
     */
    fun deactivate() {
        binding.smallEpisodeSelected.visibility = View.GONE
        binding.detailRecommendedEpisodeMenu.visibility = View.VISIBLE

        with(binding.smallEpisodeContentTextFrame) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = SizeUtils.dimensionSize(context, R.dimen.small_episode_text_container_margin_start)
                it.marginEnd =
                    SizeUtils.dimensionSize(context, R.dimen.small_episode_text_container_margin_end)
                layoutParams = it
            }
        }
        with(binding.smallEpisodeEpisodeImg) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = SizeUtils.dimensionSize(context, R.dimen.small_episode_img_margin_start)
                layoutParams = it
            }
        }
        with(binding.episodeProgress) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = SizeUtils.dimensionSize(context, R.dimen.small_episode_img_margin_start)
                layoutParams = it
            }
        }
    }

    fun selected(checked: Boolean) {
        binding.smallEpisodeSelected.isChecked = checked
    }

    interface ISmallEpisodeViewHolder {
        fun deleteAdapterPosition(item: EpisodeModel)
    }
}
