/*
 * Shows a channel's detail screen, a paged list of episodes plus a row of playlists, all backed by
 * ChannelViewmodel. On creation it seeds the episode call with the clicked item's id and asks the
 * header viewmodel for the tag's direct children, whose result reaches channelVM.onPlaylist
 * through directChildrenHandler. Once the view exists, a PagingHandler drives loading on scroll,
 * and grid spans are sized and sized again on configuration changes. The playlist row's scroll
 * state is saved into a fragment-held Bundle on pause and restored when the view is rebuilt.
 * Clicks record statistics first and are then forwarded to MainActivity.
 */
package com.stream.cz.app.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentChannelBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IBEClick
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.holder.PlaylistRowViewHolder
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import com.stream.cz.app.viewmodel.view.ChannelViewmodel

class ChannelDetailFragment : TagDetailFragment(), View.OnClickListener{

    private var binding: FragmentChannelBinding? = null

    /**
     * Built on first access; making this fragment the click target is how adapter clicks reach
     * onClick below.
     */
    private val channelVM by lazy {
        initAVM(ChannelViewmodel::class).also {
            it.withOwner(this)
            it.click = this
        }
    }

    /**
     * Lives only as long as this fragment instance, so it survives a view being torn down and
     * rebuilt but is not written to savedInstanceState.
     */
    private val state = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only when arguments were set, as instance() does, is the clicked item's id inserted into
        // the episode call; the second argument is true only while no episode data has been loaded
        // yet.
        arguments?.let { _ ->
            whatClicked?.id?.also {
                (channelVM.episodesCallWrapper.call as TagEpisodesCall).insertTag(it, channelVM.episodesCallWrapper.liveData.value == null)
            }
            channelVM.withOwner(this)

            // The result of this request comes back through directChildrenHandler.
            tagDetailHeaderVM.fetchDirectChildren {
                it.id = id?.id
                it.offset = 1
                it.state = 1
            }
        }

        // Any error on the episode call just triggers another fetch.
        channelVM.episodesCallWrapper.observeForError(this){
            channelVM.episodesCallWrapper.fetch()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Needed so LiveData used by the layout's bindings updates with this fragment's lifecycle.
        val binding = FragmentChannelBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = this
        }
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            vm = channelVM

            val handler = PagingHandler(this@ChannelDetailFragment, channelVM.episodesCallWrapper)
            this.recyclerChannel.addOnScrollListener(handler)

            // Restores the playlist row position saved in onPause, if one was saved.
            state.run {
                if (containsKey(PLAYLIST_STATE)) channelVM.adapter.playlistRowState = this.getParcelable(PLAYLIST_STATE)
            }
        }

        updateSpans()
    }

    override fun onPause() {
        super.onPause()
        // Saving works only if the playlist row is currently bound; when it has been scrolled off,
        // no holder is found and any earlier saved state is kept.
        channelVM.adapter.playlistPosition.apply {
            ( binding?.recyclerChannel?.findViewHolderForAdapterPosition(this) as? PlaylistRowViewHolder)?.let {
                state.putParcelable(PLAYLIST_STATE, it.save())
            }
        }
    }

    private fun updateSpans(){
        binding?.run {

            recyclerChannel.apply {
                // A one-column grid is created only once; optimalCountFor receives the next-video
                // width in pixels, and the span count read back from the layout manager afterwards
                // is copied into the TimelineSpan before it becomes the span size lookup.
                if (layoutManager == null) layoutManager = GridLayoutManager(root.context, 1)

                RecyclerBindingUtils.optimalCountFor(this, SizeUtils.dimensionSize(root.context, R.dimen.width_next_video).toFloat())

                // This cast throws if the viewmodel's span is not a TimelineSpan.
                val span = channelVM.span as ChannelViewmodel.TimelineSpan
                span.spanCount = (this.layoutManager as GridLayoutManager).spanCount
                RecyclerBindingUtils.spanSizeLookup(this, span)
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateSpans()
    }

    override val directChildrenHandler: (MessageModel<PlaylistModels>?) -> Unit get() = channelVM::onPlaylist

    /**
     * Clicks are handled only when hosted by MainActivity; indexOf gives -1 for an item not in the
     * list, and episode statistics are logged only for the context-menu button.
     */
    override fun onClick(v: View?) {
        activity?.let { a ->
            if (a is MainActivity){

                v?.tag?.also {
                    when(it){
                        is PlaylistModel -> {
                            channelVM.playlists.indexOf(it).also { pos ->
                                StatUtil.channelPlaylistClick(it,pos)
                            }
                        }
                        is EpisodeModel -> {
                            if (v.id == R.id.detail_recommended_episode_menu){
                                channelVM.data.indexOf(it).also { pos ->
                                    StatUtil.channelContextClick(it,pos)
                                }
                            }
                        }
                    }
                }

                v?.let { a.click(it) }
            }
        }
    }

    companion object {
        private const val PLAYLIST_STATE = "CHDF_PLAYLIST_STATE"

        /**
         * Arguments come from bundle(), which onCreate relies on before it seeds the episode call.
         */
        fun instance(what: IBEClick, homeTab: Int) = ChannelDetailFragment().apply {
            arguments = bundle(what,homeTab)
        }
    }
}
