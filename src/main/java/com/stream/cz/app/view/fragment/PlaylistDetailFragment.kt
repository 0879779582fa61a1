/*
 * Shows a playlist's episodes in a paged list, under a header that serves as the toolbar view.
 * onCreate reads the playlist from the arguments and hooks an error retry to the paging call.
 * onCreateView inflates both bindings, which onViewCreated needs along with the playlist.
 * onViewCreated feeds the paging live data into the view model through its next-videos observer,
 * passes the playlist id to the tag call, and registers this fragment as the adapter's click
 * listener. onClick then logs a statistic before passing the view on to the activity.
 */
package com.stream.cz.app.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.appbar.AppBarLayout
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentPlaylistDetailBinding
import com.stream.cz.app.databinding.PlaylistDetailHeaderLayoutBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IBEPlaylistClick
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.initVM
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel

class PlaylistDetailFragment : ErrorHandlingFragment(), IToolbarFragment, View.OnClickListener {
    /**
     * Created lazily on first access, which happens in onCreate, so the fragment must already be
     * attached to its application by then.
     */
    private val episodesCallWrapper by lazy {
        PagingCallWrapper(TagEpisodesCall(checkApplication()))
    }
    private val playlistDetailVm by lazy {
        initVM(PlaylistDetailViewmodel::class)
    }

    private var playList: IBEPlaylistClick? = null
    private lateinit var binding: FragmentPlaylistDetailBinding
    private lateinit var bindingToolbar: PlaylistDetailHeaderLayoutBinding

    companion object {
        const val PLAYLISTDETAIL = "PLAYLISTDETAIL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<IBEPlaylistClick>(PLAYLISTDETAIL)
            ?.let { playList = it }

        // On error, the retry action fetches again through the same wrapper, so the wrapper's
        // state and the observers on its live data stay in place.
        episodesCallWrapper.observeForError(this, retryAction = { episodesCallWrapper.fetch() })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without being attached to the container; it is exposed through toolbarView
        // rather than added to this layout.
        bindingToolbar = PlaylistDetailHeaderLayoutBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@PlaylistDetailFragment
        }
        binding = FragmentPlaylistDetailBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@PlaylistDetailFragment
        }

        return binding.root
    }


    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playlistDetailVm.withOwner(this)
        binding.vm = playlistDetailVm

        bindingToolbar.item = playList

        presentToolbar()

        episodesCallWrapper.liveData
            .observe(viewLifecycleOwner, PlaylistDetailViewmodel.NextVideosObserver(playlistDetailVm))

        // Without a playlist id, no tag is given to the call. The second argument is true only
        // while the live data holds no value yet, so a view created after data has arrived passes
        // false.
        playList?.id?.let {
            (episodesCallWrapper.call as TagEpisodesCall)
                .insertTag(it, episodesCallWrapper.liveData.value == null)
        }

        // Expand the app bar if it is not fully shown
        if ((activity as MainActivity).findViewById<AppBarLayout>(R.id.appbar_root)
                ?.let { it.height - it.bottom != 0 } == true) {
            (activity as MainActivity).findViewById<AppBarLayout>(R.id.appbar_root)
                .setExpanded(true, false)
        }

        playlistDetailVm.withOwner(this)

        playlistDetailVm.adapter.click = this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        activity?.let {
            // Recomputes the recycler's column count from the next-video item width after each
            // configuration change. This is skipped when the fragment has no activity.
            RecyclerBindingUtils.optimalCountFor(
                binding.detailNextVideoRecycler,
                SizeUtils.dimensionSize(it, R.dimen.width_next_video).toFloat()
            )
        }
    }

    override val toolbarView get() = bindingToolbar.root
    /**
     * Falls back to 0 when there are no arguments.
     */
    override val homeTab: Int get() = arguments?.getInt("HOME_TAB") ?: 0

    override fun onClick(v: View?) {
        with(activity as MainActivity) {

            v?.tag?.let { ob ->
                (ob as? EpisodeModel)
                    ?.let { episode ->
                        val pos = playlistDetailVm.data.indexOf(episode)
                        // The statistic is sent only when the clicked view's tag is an
                        // EpisodeModel and a playlist was supplied. pos is that episode's index in
                        // the view model's data.
                        playList?.let { playlistId ->
                            StatUtil.playlistVideoClick(
                                episode,
                                playlistId,
                                pos
                            )
                        }
                    }
            }

            // Runs for every non-null view, whether or not a statistic was sent.
            v?.let { click(it) }
        }
    }
}
