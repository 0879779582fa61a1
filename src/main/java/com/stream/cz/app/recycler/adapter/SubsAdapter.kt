/*
 * Builds a subscriptions feed: a two-label header and one episode row at the top, then a labelled
 * run of show playlists appended page by page. addSubsEpisodes inserts the top rows once and
 * afterwards sends new episode pages as a change payload for position 1. onBindViewHolder appends
 * those pages into the nested adapter of the row holder that handleView stored in topEpsHolder.
 * The presented flags record which sections are set up, and clear resets them.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.databinding.LabelViewHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.EpisodeRowViewHolder
import com.stream.cz.app.recycler.holder.LabelViewHolder
import com.stream.cz.app.recycler.holder.RLabelViewHolder
import com.stream.cz.app.recycler.holder.ShimmerViewHolder
import com.stream.cz.app.recycler.holdervm.GuidePlaylistViewHolder
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall

import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.getLeftMargin
import cz.obrirel.kommons.kexts.setLeftMargin
import cz.obrirel.kommons.kexts.setPaddingLeft

import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
class SubsAdapter : ShimmerAdapter() {

    /**
     * Held weakly, so every use goes through get()?. and is skipped once the listener has been
     * collected.
     */
    private var cbSubs: WeakReference<INewEpisodesCB?> = WeakReference(null)

    val labelNewVideo = ResStringModel(R.string.label_new_videos)
    val labelShows = ResStringModel(R.string.label_shows)
    val labelAllNewVideos = ResStringModel(R.string.label_all_newvideos)

    val newVideoPosition = 1

    var subsVideoPresented = false
    var showsPresented = false
    /**
     * Set to the index right after the shows label on the first addShows call, and moved by 2 when
     * the episode header rows are inserted in front.
     */
    var showsStartIndex = -1

    var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
    var topEpsHolder: EpisodeRowViewHolder? = null

    /**
     * Nested adapter that already observes watchLaterCW, compared by identity so rebinding the
     * same adapter never registers a second observer.
     */
    private var wlObservedAdapter: Any? = null

    fun addShows(x: PlaylistModels) {
        val start = data.size
        val lastBox = data.lastOrNull()
        val lastShow = (lastBox?.content)

        // Resume after the last playlist shown: with data ending in B and x.list = [A, B, C, D]
        // the index is 1 and only C and D are added; if the last row is no playlist or is not in
        // x.list, the index is -1 and the whole list is taken.
        val position =
            if (lastShow is PlaylistModel) x.list.indexOf(lastShow) else RecyclerView.NO_POSITION

        val shows = x.list.subList(position + 1, x.list.size)

        data.apply {

            var finalStart = start

            // Only the first call may add the label, and only for a non-empty list; the flag is
            // set either way.
            if (!showsPresented) {
                if (x.list.isNotEmpty()) {
                    add(finalStart, Box(labelShows, R.layout.label_view_holder))
                    finalStart += 1
                }
                showsPresented = true
                showsStartIndex = finalStart
            }

            shows.forEachIndexed { index, show ->
                add(finalStart + index, Box(show, R.layout.guide_playlist_view_holder))
            }

        }

        // Covers the label, when added, and every new playlist, since all were appended from start
        // on.
        notifyItemRangeInserted(start, data.size - start)

    }

    fun addSubsEpisodes(x: List<EpisodeModel>) {
        // Once the section exists, new episodes go out as a payload for position 1 instead of new
        // rows; a first call with an empty list still sets the flag, so later calls take this
        // branch too.
        if (subsVideoPresented) {
            val models = ArrayList<EpisodeModel>()
            models.addAll(x)
            val restore = EpisodeModels(models)
            notifyItemChanged(
                newVideoPosition,
                restore.list
            )//List of EpisodeModel used as payload - see onBindViewHolder
        } else {
            subsVideoPresented = true
            if (x.isNotEmpty()) {
                val rList = mutableListOf<Any>()
                rList.add(labelNewVideo)
                rList.add(labelAllNewVideos)
                // newVideoPosition - 1 is 0, so the header goes first and the episode row lands at
                // 1.
                data.add(newVideoPosition - 1, Box(rList, R.layout.r_label_view_holder))
                data.add(
                    newVideoPosition,
                    Box(EpisodeModels(x.toMutableList()), R.layout.video_row_view_holder)
                )
                notifyDataSetChanged()
                showsStartIndex += 2
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Any, *>,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // A full bind happens only without payloads; a payload bind keeps the row and only appends
        // episodes.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }

        if (position == newVideoPosition) {
            val videos = topEpsHolder?.binding?.adapter
            videos?.click = click
            // When several payloads are merged, all their lists are applied in order; with none,
            // this returns after the click is set.
            val latest = payloads.toList().flatMap { it as List<EpisodeModel> }
                .takeIf { it.isNotEmpty() } ?: return

            // Size before appending, so the changed range starts at the first new episode.
            val oldListSize = topEpsHolder?.binding?.adapter?.itemCount ?: 0

            topEpsHolder?.binding?.adapter?.apply {
                cb = this@SubsAdapter.cb
                this@SubsAdapter.watchLaterCW?.let {
                    if (this@SubsAdapter.wlObservedAdapter !== this) {
                        this@SubsAdapter.wlObservedAdapter = this
                        // Refreshes the nested adapter on each watch-later update, tied to the
                        // activity's lifecycle.
                        it.liveData.observe(holder.itemView.getActivity() as LifecycleOwner, {
                            notifyDataSetChanged()
                        })
                    }
                }
                watchLaterCW = this@SubsAdapter.watchLaterCW

                addAll(latest)
                notifyItemRangeChanged(oldListSize, latest.size)
            }
        }

    }

    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> {
        return when (viewType) {
            R.layout.guide_playlist_view_holder -> GuidePlaylistViewHolder(view) as BaseViewHolder<Any, *>

            // Kept in topEpsHolder so later payload binds reach its nested adapter; onBound tells
            // the listener the row now exists.
            R.layout.video_row_view_holder -> {
                val holder = EpisodeRowViewHolder(view)
                holder.click = click
                holder.click = click
                topEpsHolder = holder
                cbSubs.get()?.onBound()
                holder.withCB(cb)
                holder.withWL(watchLaterCW)
                holder.binding.root.setPaddingLeft(0)
                holder.binding.recyclerPlaylistRow.setPaddingLeft(0)
                holder
            }

            R.layout.label_view_holder -> {
                // The label text keeps half of its layout's left margin.
                val holder = LabelViewHolder(view)
                (holder.binding as LabelViewHolderBinding).labelText.setLeftMargin(
                    (holder.binding as LabelViewHolderBinding).labelText.getLeftMargin() / 2
                )
                holder
            }

            R.layout.r_label_view_holder -> {
                val rHolder = RLabelViewHolder(view, true)
                rHolder.binding.rLabelText.setOnClickListener {
                    cbSubs.get()?.onShowAll()
                }
                rHolder
            }

            R.layout.shimmer_view_holder -> ShimmerViewHolder(view)

            else -> return super.handleView(viewType, view)
        } as BaseViewHolder<Any, *>
    }

    override fun shimmerLayout(): Int {
        return R.layout.episode_large_view_holder
    }

    fun checkeEmptyData(): Boolean {
        // True only when both sections have been loaded and data holds no rows.
        return subsVideoPresented && showsPresented && data.isEmpty()
    }

    fun clear() {
        // Resetting the flags lets the next addSubsEpisodes and addShows insert their headers
        // again.
        subsVideoPresented = false
        showsPresented = false
        showsStartIndex = -1
        data.clear()
        notifyDataSetChanged()
    }

    fun setNewEpisodesCB(cbSubs: INewEpisodesCB) {
        this.cbSubs = WeakReference(cbSubs)
    }

    interface INewEpisodesCB {
        fun onShowAll()
        fun onBound()
    }
}
