/*
 * Builds a scrolling timeline feed from top to bottom: an optional promo, an optional playlist
 * row, a horizontal row of balls, a label, and then episodes loaded page by page. The nested
 * ViewModel owns the network call wrappers and LiveData, and it outlives any one view. Each new
 * view builds a fresh Adapter and pushes ViewModel data into it through observers. The index
 * getters of Adapter fix where each slot sits, and Span and Decoration read them to size and space
 * rows. Clicks from holders go through Adapter.onClick back to the fragment's onClick, which
 * dispatches on view id, forwards to MainActivity and records stats.
 */
package com.stream.cz.app.view.fragment

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.R
import com.stream.cz.app.databinding.EpisodeLargeViewHolderBinding
import com.stream.cz.app.databinding.PlaylistRowViewHolderBinding
import com.stream.cz.app.databinding.TimelinePromoViewHolderBinding
import com.stream.cz.app.databinding.ViewHolderHorizontalRecyclerBinding
import com.stream.cz.app.databinding.ViewLabelTimelineBinding
import com.stream.cz.app.model.be.ConfigurationModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.model.res.ResStringModel
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.adapter.PromosAdapter
import com.stream.cz.app.recycler.holder.BallsViewHolder
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.EpisodeLargeViewHolder
import com.stream.cz.app.recycler.holder.LabelViewHolder
import com.stream.cz.app.recycler.holder.PlaylistRowViewHolder
import com.stream.cz.app.recycler.holder.PromosViewHolder
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.MagicNumbers
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.scrollToFirst
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.manager.StorageManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.NextVideoTagCall
import com.stream.cz.app.viewmodel.api.PlaylistRowCall
import com.stream.cz.app.viewmodel.api.PromoCall
import com.stream.cz.app.viewmodel.api.TagEpisodesCall

import java.lang.ref.WeakReference
import java.util.WeakHashMap

import kotlin.math.roundToInt

class TimelineFragment : ErrorHandlingFragment(), IToolbarFragment, View.OnClickListener {
    private var authUtil: AuthUtil? = null

    private var root: FrameLayout? = null

    private var recycler: RecyclerView? = null

    /**
     * Rebuilt in every onViewCreated, so it belongs to the current view, while vm survives view
     * recreation.
     */
    private var adapter: Adapter? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so loaded promos, playlists and
     * episode pages outlive a destroyed view.
     */
    private var vm: ViewModel? = null

    private var appbarView: View? = null

    /**
     * Set in onCreate from the activity's application and stays null if no activity is present
     * then.
     */
    private var storageManager: StorageManager? = null

    /**
     * Gives an episode's stored state to the Adapter, and gives 1 when there is no storageManager.
     * The Adapter keeps only a weak reference to this lambda, so holding it in a fragment field is
     * what keeps it alive.
     */
    private val episodeStateLoader: (EpisodeModel) -> Int =
        {
                episode: EpisodeModel ->
            storageManager?.episodeState(episode) ?: 1
        }

    /**
     * Called from Adapter.onViewAttachedToWindow, so it only runs while the view, and so
     * viewLifecycleOwner, exists. The observer is tied to the view's lifecycle.
     */
    private val registerOfflineStatus: (Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit =
        {
                t: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> ->
            storageManager?.downloadObserver(viewLifecycleOwner, t, activity)
        }

    /**
     * Counterpart of registerOfflineStatus; the Adapter calls it when an episode holder detaches,
     * so download observers exist only for holders on screen.
     */
    private val unregisterOfflineStatus: (Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit =
        {
                t: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> ->
            storageManager?.removeDwnObserver(t)
        }

    /**
     * Views inside holders carry their model in the tag, and each handler reads it from there. Ids
     * that match no branch are only logged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_timeline_logo -> recycler?.scrollToFirst()
            R.id.fragment_timeline_user_avatar -> avatarClick()
            R.id.view_promo_root -> promoClick(v)
            R.id.root_playlist -> playlistClick(v)
            R.id.widget_navigation_ball -> ballClick(v)
            R.id.more_next_video -> moreAboutVideoClick(v)
            else -> {
                Log.d(TAG, "onClick: v: $v")
            }
        }
    }

    /**
     * The position is the episode's index in the paging wrapper's data set, not its adapter
     * position. The click is forwarded in every case, but the stat is sent only when the episode
     * is found.
     */
    private fun moreAboutVideoClick(v: View?) {
        v ?: return

        val episode = v.tag as? EpisodeModel ?: return

        val vm = vm ?: return

        val position = vm.episodeIdx(episode)

        (activity as? MainActivity)?.click(v)

        if (position >= 0) {
            StatUtil.timelineContextClick(
                model = episode,
                idx = position,
            )
        }
    }

    /**
     * The click is forwarded even when the tag is not an OriginModel, but only an OriginModel is
     * counted. The two checks are independent, so an origin that is both sub and TV sends two
     * stats, with 0 and then 1.
     */
    private fun ballClick(v: View?) {
        v ?: return

        val data = v.tag ?: return

        (activity as? MainActivity)?.click(v)

        val origin = data as? OriginModel ?: return

        if (origin.isSubOrigin()) {
            StatUtil.ballClick(origin, 0)
        }

        if (origin.isTvOrigin()) {
            StatUtil.ballClick(origin, 1)
        }
    }

    /**
     * Because the return comes before the forward, a playlist click is dropped entirely while the
     * ViewModel holds no playlist list.
     */
    private fun playlistClick(v: View?) {
        v ?: return

        val playlist = v.tag as? PlaylistModel ?: return

        val playlists = (vm?.playlists?.value?.list) ?: return

        val position = playlists.indexOf(playlist)

        (activity as? MainActivity)?.click(v)

        if (position >= 0) {
            StatUtil.timelinePlaylistClick(
                model = playlist,
                idx = position,
            )
        }
    }

    /**
     * The stat is recorded before the click is forwarded to MainActivity.
     */
    private fun promoClick(v: View?) {
        v ?: return

        val model = v.tag as? PromoModel ?: return

        StatUtil.promoCarousel(model)

        (activity as? MainActivity)?.click(v)
    }

    /**
     * Does nothing before onAttach has created authUtil. A signed-in user gets preferences, and
     * anyone else starts login.
     */
    private fun avatarClick() {
        val authUtil = authUtil ?: return

        if (authUtil.isAuth()) {
            openPreferences()
        } else {
            login(authUtil)
        }
    }

    private fun login(authUtil: AuthUtil) {
        val activity = activity ?: return
        authUtil.login(activity)
    }

    /**
     * Puts preferences into the view_timeline_root container on the back stack, under the class's
     * canonical name, so Back returns to the timeline.
     */
    private fun openPreferences() {
        val name = PreferenciesFragment::class.java.canonicalName

        parentFragmentManager
            .beginTransaction()
            .replace(R.id.view_timeline_root, PreferenciesFragment.instance(), name)
            .addToBackStack(name)
            .commit()
    }

    /**
     * Logs the superclass value but returns the inflated appbar view, which is null until
     * onViewCreated has run.
     */
    override val toolbarView: View? get() {
        Log.d(TAG, "getToolbarView() returned: ${super.toolbarView}")

        return appbarView
    }

    /**
     * Adds only logging; the value is the superclass's.
     */
    override val titleResId: Int get() {
        Log.d(TAG, "getTitleResId() returned: ${super.titleResId}")

        return super.titleResId
    }

    override val homeTab: Int
        get() = 0

    /**
     * The balls row is refreshed each time this tab is selected; leaving the tab empties it
     * through addBalls(null).
     */
    override fun onSelectedFromBottomNavigation() {
        super.onSelectedFromBottomNavigation()

        vm?.pullBalls()
    }

    override fun onUnSelectedFromBottomNavigation() {
        super.onUnSelectedFromBottomNavigation()

        adapter?.addBalls(null)
    }

    /**
     * The timeline's app bar has no search, so MainActivity's search bar is hidden while this
     * toolbar shows.
     */
    override fun presentToolbar() {
        super.presentToolbar()

        (activity as? MainActivity)?.appBarBinding?.searchBar?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        authUtil = AuthUtil(context)
    }

    /**
     * onCreate runs once per fragment instance, while onViewCreated can run many times. So error
     * observers and the first loads are set up here, tied to the fragment's own lifecycle. Each
     * retry lambda re-fetches the data its wrapper failed on. Both episode wrappers retry through
     * pullEpisodes, which picks the tag lookup or the next page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate() called with: savedInstanceState = $savedInstanceState")

        storageManager = activity?.application?.run {
            StorageManager.instance(this)
        }

        vm = ViewModelProvider(this)
                .get(ViewModel::class.java)

        vm?.promosCallWrapper?.observeForError(
            this,
            1,
        )
            {
                vm?.pullPromos()
            }

        vm?.playlistCallWrapper?.observeForError(
            this,
            0,
        )
            {
                vm?.pullPlaylists()
            }

        vm?.episodesTagCall?.observeForError(
            this,
            2,
        )
            {
                vm?.pullEpisodes()
            }

        vm?.episodesCallWrapper?.observeForError(
            this,
            2,
        )
            {
                vm?.pullEpisodes()
            }

        // ballsCallWrapper is null until setConfiguration runs, so the balls step of pullAll
        // fetches only when a retained ViewModel already has a wrapper.
        vm?.pullAll()
    }

    override fun onResume() {
        super.onResume()

        // Balls are re-fetched on every resume, along with the refresh that pullBalls does first.
        vm?.pullBalls()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val thisViewLifecycleOwner = viewLifecycleOwner

        // A new Adapter starts empty, so every observer below refills it from the ViewModel.
        // pageSize must be non-null here, or the !! throws.
        adapter =
                Adapter(
                    pageSize = MagicNumbers.DEFAULT_OFFSET(view.context)!!,
                    viewLifecycleOwner = thisViewLifecycleOwner,
                    click = this,
                    checkOfflineStatus = episodeStateLoader,
                    registerOfflineStatus = registerOfflineStatus,
                    unregisterOfflineStatus = unregisterOfflineStatus,
                )

        // Promos and playlists are inserted above existing rows, so keepTop keeps a feed that
        // shows its top at the top.
        vm?.promos?.observe(thisViewLifecycleOwner) {
            keepTop { adapter?.addPromos(it) }
        }
        vm?.playlists?.observe(thisViewLifecycleOwner) {
            keepTop { adapter?.addPlaylists(it) }
        }
        vm?.balls?.observe(thisViewLifecycleOwner) {
            // Only a message of type 2 fills the row with its content; any other type, or a null
            // value, empties it.
            if (it?.type == 2)
                adapter?.addBalls(it.content as PlaylistModels?)
            else
                adapter?.addBalls(null)
        }

        // A view made anew on return gets every episode loaded so far, which the wrapper's receiver
        // holds merged in order (as EpisodeModels); the value held is among them.
        vm?.episodesCallWrapper?.dataReceiver?.filterIsInstance<EpisodeModels>()?.forEach { adapter?.addEpisodes(it) }
        // LiveData hands its current value to a new observer. That value is already among the
        // pages added from dataReceiver just above, so the observer skips it by identity to avoid
        // adding it twice.
        val heldEpisodes = vm?.episodes?.value
        vm?.episodes?.observe(thisViewLifecycleOwner) {
            Log.d(TAG, "onViewCreated.vm.episodes.observe.value = ${it?.content?.list?.size}")
            if (it === heldEpisodes) return@observe

            // Only type 2 messages add episodes; others, such as the end message set by the
            // ViewModel, change no rows.
            when (it?.type) {
                2 -> {
                    val content = it.content as? EpisodeModels

                    content?.run { adapter?.addEpisodes(this) }
                }
            }
        }

        // Each configuration replaces the balls wrapper, so both the auth-error and error
        // observers are attached again to the new one. Inside with, this is the activity, so the
        // fragment is named as this@TimelineFragment.
        with (activity as? BindingActivity<*>) {
            this?.configLD?.observe(thisViewLifecycleOwner) { configuration ->
                vm?.setConfiguration(configuration)

                // The balls wrapper is made anew by setConfiguration, so its handlers go on here.
                (activity as? MainActivity)?.let { mainActivity ->
                    vm?.ballsCallWrapper?.observeForAuthError(mainActivity.authDialogMng)
                }

                vm?.ballsCallWrapper?.observeForError(
                    this@TimelineFragment,
                    1,
                )
                    {
                        vm?.pullBalls()
                    }
            }
        }

        root = view as? FrameLayout

        // Inside apply, adapter means the RecyclerView's own property, so the fragment's field
        // needs the qualified this.
        recycler = view.findViewById<RecyclerView>(R.id.timeline_recycler)?.apply {
            adapter = this@TimelineFragment.adapter
        }

        // Paging is driven by scrolling through the same episodesCallWrapper that feeds the
        // episodes LiveData.
        recycler?.addOnScrollListener(PagingHandler(this, vm?.episodesCallWrapper))

        val res = resources

        // The adapter was assigned above in this method, so the !! holds here.
        recycler?.addItemDecoration(
            Decoration(
                spaceHorizontalDirection = res.getDimensionPixelSize(R.dimen.divider_space),
                adapter = adapter!!,
            )
        )

        // Runs before the layout manager is built so that spanCount matches the current screen; at
        // this point manager is null or still the previous view's.
        onConfigurationChanged(res.configuration)

        // Span holds spanGetter only weakly; the fragment field keeps it alive.
        manager = GridLayoutManager(view.context, spanCount).apply {
            spanSizeLookup = Span(spanGetter)
        }

        recycler?.layoutManager = manager

        // The parent is passed only for layout params; the appbar is not attached here, and
        // toolbarView hands it out. Tapping the logo scrolls the feed to the first item.
        appbarView = layoutInflater.inflate(R.layout.fragment_timeline_appbar_view, view as? ViewGroup, false).apply {
            findViewById<View>(R.id.fragment_timeline_logo)?.setOnClickListener(this@TimelineFragment)
        }

        appbarView?.findViewById<View>(R.id.fragment_timeline_user_avatar)?.setOnClickListener(this)


        (activity as? MainActivity)?.run {
            // Lets MainActivity's avatarManager drive the avatar widget inside this appbar.
            appbarView?.findViewById<View>(R.id.fragment_timeline_user_avatar_widget)?.let { widget ->
                avatarManager.with(widget)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        Log.d(TAG, "onPause() called")
    }

    /**
     * Screens narrower than 600dp keep the current spanCount, 1 by default. Otherwise the column
     * count is the screen width in dp divided by the item width, where getDimension gives pixels
     * and dividing by density turns them into dp. For example, if the item width were 300dp, a
     * 960dp-wide screen would give 3.2, rounded to 3 columns. It is never below 1.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Log.d(TAG, "onConfigurationChanged() called with: newConfig = $newConfig")

        // Multiple columns only on tablet-sized screens
        if (newConfig.smallestScreenWidthDp < 600) return

        spanCount = maxOf(
            1,
            (newConfig.screenWidthDp / (resources.getDimension(R.dimen.width_next_video) / resources.displayMetrics.density)).roundToInt()
        )

        manager?.spanCount = spanCount
    }

    /**
     * Kept across views; it is null before the first onViewCreated, when this only updates
     * spanCount.
     */
    private var manager: GridLayoutManager? = null

    private var spanCount: Int = 1

    /**
     * A row inserted above the first shown one would leave the feed scrolled past it, so a feed
     * showing its top is kept there.
     */
    private fun keepTop(add: () -> Unit) {
        // A recycler that is null, or that cannot scroll up, counts as at the top. The check has
        // to come before add(), because the insertion itself shifts the scroll state.
        val atTop = recycler?.canScrollVertically(-1) != true

        add()

        if (atTop) recycler?.scrollToPosition(0)
    }

    /**
     * Does nothing when no view exists.
     */
    fun scrollUp() {
        val recycler = this.recycler ?: return

        recycler.scrollToFirst()
    }

    /**
     * Only works once a view has built an adapter. The adapter observes the wrapper under the
     * fragment's lifecycle, not the view's.
     */
    fun setWatchLaterCallWrapper(callWrapper: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>?) {
        val adapter = this.adapter ?: return

        Log.d(TAG, "setWatchLaterCallWrapper() called with: callWrapper = $callWrapper")

        callWrapper?.observe(this, adapter)
    }

    /**
     * Values from this wrapper are only logged; nothing in the feed changes.
     */
    fun setSubscribeShowCallWrapper(callWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall>?) {
        callWrapper?.liveData?.observe(this) {
            Log.d(TAG, "setSubscribeShowCallWrapper.Observer() called with: value = $it")
        }
    }

    /**
     * Holds the data for every slot and derives positions from it. The click listener, lifecycle
     * owner and offline-status lambdas are held weakly, so the adapter does not keep the fragment
     * or its view alive. As an Observer, it receives watch-later messages and repaints the
     * indicators on bound episode holders.
     */
    class Adapter(
        private val pageSize: Int,
        viewLifecycleOwner: LifecycleOwner,
        click: View.OnClickListener,
        checkOfflineStatus: (EpisodeModel) -> Int,
        registerOfflineStatus: (Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit,
        unregisterOfflineStatus: (Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit,
    ) : RecyclerView.Adapter<BaseViewHolder<Any, *>>(), View.OnClickListener, Observer<MessageModel<EpisodeModels>>{
        private val click: WeakReference<View.OnClickListener> = WeakReference(click)

        private val lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(viewLifecycleOwner)

        private var promo: PromoModel? = null

        private var playlists: PlaylistModels? = null

        private var balls: PlaylistModels? = null

        /**
         * Grows only through addEpisodes; nothing here removes from it.
         */
        private val episodes = mutableListOf<EpisodeModel>()

        /**
         * Slot indices chain from the promo. Without a promo, playlistIdx is 0, ballsIdx 1,
         * labelNextIdx 2 and firstEpisodeIdx 3. With a promo, each shifts up by one, so
         * firstEpisodeIdx is 4. Without playlists there is no playlist row, and ballsIdx equals
         * playlistIdx.
         */
        private val promosIdx: Int
            get() = if (promo == null) -1 else 0

        private val playlistIdx: Int
            get() = promosIdx + 1

        private val ballsIdx: Int
            get() = playlistIdx + (if (playlists == null) 0 else 1)

        /**
         * Public because Decoration spaces the label by this index.
         */
        val labelNextIdx: Int
            get() = ballsIdx + 1

        /**
         * Public because the fragment's spanGetter uses it to make every earlier row span the
         * whole grid.
         */
        val firstEpisodeIdx: Int
            get() = labelNextIdx + 1

        /**
         * Maps each episode holder to the episode it last showed, so new watch-later data can
         * repaint every bound holder. Weak keys let holders the recycler drops fall out of the
         * map.
         */
        private val episodeHolderMapping = WeakHashMap<EpisodeLargeViewHolder, EpisodeModel?>()

        private val status: WeakReference<(EpisodeModel) -> Int> = WeakReference(checkOfflineStatus)

        private val register: WeakReference<(Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit> = WeakReference(registerOfflineStatus)

        private val unregister: WeakReference<(Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) -> Unit> = WeakReference(unregisterOfflineStatus)

        /**
         * Last watch-later message received; it is null until the first onChanged, and
         * syncWatchLater does nothing until then.
         */
        private var watchLaterData: MessageModel<EpisodeModels>? = null

        override fun onChanged(t: MessageModel<EpisodeModels>?) {
            Log.d(TAG, "onChanged() called with: t = $t")

            watchLaterData = t

            syncWatchLater()
        }

        /**
         * Set as every holder's click listener in onBindViewHolder, so holder clicks reach the
         * fragment while it is still reachable.
         */
        override fun onClick(v: View?) {
            click.get()?.onClick(v)
        }

        /**
         * viewType is the layout resource id from getItemViewType, so each branch inflates and
         * wraps exactly one layout. Bindings get the view lifecycle owner from the weak reference,
         * which may already be null.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any, *> {
            val context = parent.context

            val inflater = LayoutInflater.from(context)

            if (viewType == R.layout.timeline_promo_view_holder) {
                val binding = TimelinePromoViewHolderBinding.inflate(inflater).apply {
                    lifecycleOwner = this@Adapter.lifecycleOwner.get()
                    // The inner list is a snapshot of zero or one promo, taken when the holder is
                    // created.
                    a = PromosAdapter(mutableListOf<PromoModel>().apply { promo?.let { add(it) } }.toList(), context)
                }

                return PromosViewHolder(binding.root) as BaseViewHolder<Any, *>
            }

            if (viewType == R.layout.playlist_row_view_holder) {
                val binding = PlaylistRowViewHolderBinding.inflate(inflater).apply {
                    lifecycleOwner = this@Adapter.lifecycleOwner.get()
                }

                return PlaylistRowViewHolder(binding.root) as BaseViewHolder<Any, *>
            }

            if (viewType == R.layout.view_holder_horizontal_recycler) {
                val binding = ViewHolderHorizontalRecyclerBinding.inflate(inflater).apply {
                    lifecycleOwner = this@Adapter.lifecycleOwner.get()
                }

                return BallsViewHolder(binding.root).apply {
                    // The balls holder gets the fragment's listener directly, and binding later
                    // replaces it with this adapter.
                    this.click = this@Adapter.click.get()
                } as BaseViewHolder<Any, *>
            }

            if (viewType == R.layout.view_label_timeline) {
                val binding = ViewLabelTimelineBinding.inflate(inflater).apply {
                    lifecycleOwner = this@Adapter.lifecycleOwner.get()
                }

                return LabelViewHolder(binding.root) as BaseViewHolder<Any, *>
            }

            if (viewType == R.layout.episode_large_view_holder) {
                val binding = EpisodeLargeViewHolderBinding.inflate(inflater).apply {
                    lifecycleOwner = this@Adapter.lifecycleOwner.get()
                }

                return EpisodeLargeViewHolder(binding.root) as BaseViewHolder<Any, *>
            }

            TODO("Not yet implemented")
        }

        /**
         * Binds each holder to its slot's data. For episodes, the list index is the holder's
         * adapter position minus firstEpisodeIdx. With a promo and playlists, firstEpisodeIdx is
         * 4, so position 6 shows episodes[2]. An out-of-range index binds null.
         */
        override fun onBindViewHolder(holder: BaseViewHolder<Any, *>, position: Int) {
            holder.click = this

            if (holder is PromosViewHolder) {
                holder.bind(promo)
            }

            if (holder is PlaylistRowViewHolder) {
                holder.bind(playlists)
            }

            if (holder is BallsViewHolder) {
                holder.bind(balls)
            }

            if (holder is LabelViewHolder) {
                holder.bind(ResStringModel(R.string.label_next_small))
            }

            if (holder is EpisodeLargeViewHolder) {
                val episode = episodes.getOrNull(holder.adapterPosition - firstEpisodeIdx)

                holder.bind(episode)

                // Recorded before syncing, so the indicator of this holder reflects the latest
                // watch-later data straight away.
                episodeHolderMapping[holder] = episode

                syncWatchLater()

                // The offline state is applied only when an episode is bound and the status lambda
                // is still reachable.
                episode?.run {
                    status.get()?.invoke(this)?.run {
                        holder.handleState(this)
                    }
                }
            }
        }

        /**
         * The balls row and the label are always counted, even when balls is null. For example, a
         * promo, no playlists and 10 episodes make 13 items.
         */
        override fun getItemCount(): Int {
            return (if (promo == null) 0 else 1) +
                    (if (playlists == null) 0 else 1) +
                    1 +
                    1 +
                    episodes.size
        }

        /**
         * The checks run in slot order. Without playlists, ballsIdx equals playlistIdx, so the
         * playlist check also requires playlists. Every position past the label is an episode.
         */
        override fun getItemViewType(position: Int): Int {
            super.getItemViewType(position)

            if (position == 0 && promo != null) {
                return R.layout.timeline_promo_view_holder
            }

            if (position == playlistIdx && playlists != null) {
                return R.layout.playlist_row_view_holder
            }

            if (position == ballsIdx) {
                return R.layout.view_holder_horizontal_recycler
            }

            if (position == labelNextIdx) {
                return R.layout.view_label_timeline
            }

            return R.layout.episode_large_view_holder
        }

        /**
         * A promo counts only if it has an episode or a tag; any other value clears the slot.
         * Insert and change notices use the new index 0, and a removal reports index 0 as well.
         */
        fun addPromos(promos: PromoModel?) {
            val hadPromo = promo != null

            val hasPromo = promos != null &&
                    (promos.episode != null || promos.tag != null)

            promo = if (hasPromo) promos else null

            if (promo != null) {
                if (hadPromo) notifyItemChanged(promosIdx) else notifyItemInserted(promosIdx)
            } else {
                if (hadPromo) {
                    // The removed promo was the first item
                    notifyItemRemoved(0)
                }

                return
            }


            // After a promo is inserted or changed, the item just below it is rebound too.
            notifyItemChanged(playlistIdx)
        }

        /**
         * playlistIdx depends only on the promo, so it is the same before and after this field
         * changes, which keeps the insert, change and remove notices on the right row.
         */
        fun addPlaylists(playlists: PlaylistModels?) {
            val hadPlaylist = this.playlists != null

            this.playlists = playlists

            if (this.playlists != null) {
                if (hadPlaylist) notifyItemChanged(playlistIdx) else notifyItemInserted(playlistIdx)
                return
            }

            if (hadPlaylist) {
                notifyItemRemoved(playlistIdx)
            }
        }

        /**
         * The balls row always exists, so setting or clearing it is a change, never an insert or
         * removal.
         */
        fun addBalls(balls: PlaylistModels?) {
            Log.d(TAG, "addBalls() called with: balls = $balls")

            this.balls = balls

            notifyItemChanged(ballsIdx)
        }


        /**
         * The start is computed after the add. For example, if itemCount is 13 after 5 episodes
         * are added, the range covers positions 8 to 12.
         */
        fun addEpisodes(episodes: EpisodeModels) {
            this.episodes.addAll(episodes.list)

            notifyItemRangeInserted(
                itemCount - episodes.list.size,
                episodes.list.size
            )
        }

        /**
         * Only episode holders register; other holder types are skipped.
         */
        override fun onViewAttachedToWindow(holder: BaseViewHolder<Any, *>) {
            super.onViewAttachedToWindow(holder)

            register.get()?.run {
                (holder as? EpisodeLargeViewHolder)?.obs?.let(this)
            }
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any, *>) {
            super.onViewDetachedFromWindow(holder)

            unregister.get()?.run {
                (holder as? EpisodeLargeViewHolder)?.obs?.let(this)
            }
        }

        /**
         * Only type 2 messages repaint; other types leave the indicators as they were.
         */
        private fun syncWatchLater() {
            val watchLaterData = watchLaterData ?: return

            if (watchLaterData.type != 2) return

            episodeHolderMapping.entries.forEach {
                syncWatchLaterAction(watchLaterData, it)
            }
        }

        // Shows the watch-later indicator when the bound episode is in the watch-later list
        private fun syncWatchLaterAction(watchLaterData: MessageModel<EpisodeModels>, it: Map.Entry<EpisodeLargeViewHolder, EpisodeModel?>) {
            // Matching uses the episode list's contains. A holder with no episode, or a message
            // with no content, hides the indicator.
            it.key.binding?.wlIndicator?.visibility = if (watchLaterData.content?.run {
                    list.contains(it.value)
                } == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Falls back to one column per item once the span lambda is no longer reachable.
     */
    class Span(function: (Int) -> Int) : GridLayoutManager.SpanSizeLookup() {
        private val spanGetter = WeakReference(function)

        override fun getSpanSize(position: Int): Int {
            val function = spanGetter.get() ?: return 1

            return function.invoke(position)
        }
    }

    // Rows before the first episode span the whole grid; episodes take one column each
    private val spanGetter: (Int) -> Int =
        {
            position: Int ->
            if ((adapter?.firstEpisodeIdx ?: Int.MAX_VALUE) > position) spanCount else 1
        }

    /**
     * Adds vertical space only. The first item gets no top or bottom space, the last gets none
     * below, and the label gets three quarters below; for example, 16px becomes 12px.
     */
    class Decoration(
        private val spaceHorizontalDirection: Int,
        private val adapter: Adapter
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val offsetBottom =
                    when (val position = parent.getChildLayoutPosition(view)) {
                        0 -> 0

                        // The last position is checked before the label, so when there are no
                        // episodes and the label is last, it gets no bottom space. A null parent
                        // adapter matches nothing here.
                        parent.adapter?.itemCount?.minus(1) -> 0

                        adapter.labelNextIdx -> (spaceHorizontalDirection * 0.75).roundToInt()

                        else -> spaceHorizontalDirection
                    }

            val offsetTop =
                    when (parent.getChildLayoutPosition(view)) {
                        0 -> 0

                        else -> spaceHorizontalDirection
                    }

            outRect.set(
                0,
                offsetTop,
                0,
                offsetBottom,
            )
        }
    }

    /**
     * Outlives the fragment's views and holds one call wrapper per feed section. Promos, playlists
     * and balls are delivered with postValue, and episodes are set directly, as the note below
     * explains.
     */
    class ViewModel(app: Application) : AndroidViewModel(app) {
        val promos = MutableLiveData<PromoModel>(null)

        private val promosCall = PromoCall(app)

        val promosCallWrapper = CallWrapper(
            call = promosCall,
        ) {
            promos.postValue(it)
        }

        val playlists = MutableLiveData<PlaylistModels>()

        private val playlistCall = PlaylistRowCall(app)

        val playlistCallWrapper = CallWrapper(
            call = playlistCall,
        ) {
            playlists.postValue(it)
        }

        val balls = MutableLiveData<MessageModel<PlaylistModels>>()

        /**
         * Null until setConfiguration builds it from a configuration that has a favourite tag.
         */
        var ballsCallWrapper: CallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Cursor>? = null

        /**
         * Shared by two steps: NextVideoTagCall finds a tag, onEpisodesTag inserts it here, and
         * only then does paging fetch episodes.
         */
        private val episodesCall = TagEpisodesCall(app)

        val episodesTagCall = CallWrapper(
            call = NextVideoTagCall(app),
        ) {
            onEpisodesTag(it)
        }

        val episodes = MutableLiveData<MessageModel<EpisodeModels>>()

        val episodesCallWrapper = PagingCallWrapper(
            call = episodesCall,
        ) {
            // Set, not posted: the last page's data and the end message (type 4) arrive in one
            // pass of the main thread, and a post would keep only the end message.
            episodes.value = it
        }

        /**
         * The balls step fetches only if setConfiguration has already built a wrapper.
         */
        fun pullAll() {
            pullPromos()
            pullPlaylists()
            pullBalls()
            pullEpisodes()
        }

        fun pullPromos() {
            promosCallWrapper.fetch()
        }

        fun pullPlaylists() {
            playlistCallWrapper.fetch()
        }

        /**
         * Refreshes the call before fetching it; both steps do nothing while there is no wrapper.
         */
        fun pullBalls() {
            ballsCallWrapper?.call?.refresh()

            ballsCallWrapper?.fetch()
        }

        /**
         * Each call builds a new wrapper, even for the same configuration. Without a favourite,
         * balls is posted null and the row empties. The new wrapper is fetched at once.
         */
        fun setConfiguration(configuration: ConfigurationModel?) {
            ballsCallWrapper = configuration?.favourite?.let {
                DynamicTagCall.Cursor(
                    tag = it,
                    ctx = getApplication(),
                )
            }?.let {
                CallWrapper(
                    call = it,
                ) { result ->
                    balls.postValue(result)
                }
            } ?: run {
                balls.postValue(null)

                null
            }

            pullBalls()
        }

        /**
         * Until a tag has been inserted, this looks up the tag, and that result starts paging
         * through onEpisodesTag; afterwards it fetches the next page.
         */
        fun pullEpisodes() {
            if (episodesCall.hasTag) episodesCallWrapper.fetch()
            else episodesTagCall.fetch()
        }

        private fun onEpisodesTag(tag: IdModel?) {
            // A null tag ends the chain, so no episodes load until a later retry.
            tag ?: return

            episodesCall.insertTag(tag, false)

            episodesCallWrapper.fetch()
        }

        /**
         * The caller treats a negative result as not found and then sends no stat.
         */
        fun episodeIdx(episode: EpisodeModel) : Int {
            return episodesCallWrapper.dataSet.indexOf(episode)
        }
    }

    companion object {
        @Deprecated("Create own constant!!!")
        const val TF_PLAYLIST_STATE = "TF_PLAYLIST_STATE"

        /**
         * Tag used by every Log.d in this file, including those in the nested Adapter.
         */
        private const val TAG = "TimelineFragment"
    }
}
