/*
 * Drives the live TV screen: it loads daily playout schedules, merges each answer into `playouts`,
 * and decides whether `currentMedia` holds a playout or a break screen. `LivePager` builds seven
 * cached day pages, and each one fetches its own day through `PlayoutCall`. `CallResponse` then
 * fills the page's adapter and hands the data to `parsePlayouts`, which picks what to play. A
 * `Timer` runs `UpdateTask` to refresh today's page every `REFRESH_INTERVAL`, posting the fetch to
 * the main thread. `LiveTvPlayerListener` watches playback progress to switch media when a show
 * ends, the stream stalls or an ad is near.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.stream.cz.app.R
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.be.PlayoutAdModel
import com.stream.cz.app.model.be.PlayoutConfigModel
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.model.be.PlayoutModels
import com.stream.cz.app.recycler.CustomLayoutManager
import com.stream.cz.app.recycler.live.EpisodeLiveItemDecoration
import com.stream.cz.app.recycler.live.EpisodeLiveVH
import com.stream.cz.app.recycler.live.LiveAdapter
import com.stream.cz.app.utils.LogDebug
import com.stream.cz.app.viewmodel.BaseViewmodel
import com.stream.cz.app.viewmodel.api.IApiCallback
import com.stream.cz.app.viewmodel.api.PlayoutCall

import cz.obrirel.lib_player.SimplePlayerListener
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.PlayerMediaInfo
import cz.obrirel.lib_player.stats.StatParams

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

/**
 * Acts both as the detail screen's model (`IDetailVM`) and as the callback target of the episode
 * list's view holders; lifecycle annotations let an observing owner stop and resume the refresh
 * timer.
 */
class LiveTvViewmodel(app: Application) : BaseViewmodel(app), LifecycleObserver, IDetailVM<PlayoutModels>,
        EpisodeLiveVH.IEpisodeLiveVH {

    /**
     * Starts as null and is filled by the first playout shown; `parsePlayouts` only sets it from a
     * running playout while it is still null.
     */
    private val headerLD by lazy { MutableLiveData<BaseModel?>(null) }
    /**
     * Holds the cached day pages, and position 6 (today) is the one reused by refreshes and media
     * changes.
     */
    private val pagerAdapte by lazy { LivePager(this) }
    /**
     * Decoration exposed through `decoration` uses `dp_s` spacing, while each pager page adds its
     * own `dp_m` decoration.
     */
    private val itemDecoration: EpisodeLiveItemDecoration by lazy { EpisodeLiveItemDecoration(getApplication<Application>(), R.dimen.dp_s) }

    /**
     * Set from outside and stays null until then; the `pagerHeight` and `playerHeight` overrides
     * just pass these through.
     */
    var pagerHeightLD: MutableLiveData<Int>? = null
    var playerHeightLD: MutableLiveData<Int>? = null

    /**
     * Turned true once a fetch answer has scrolled a page to its running item, and read back as
     * `bottomReached`.
     */
    var recyclerShouldScroll: Boolean = false

    /**
     * Null means refreshing is off for good; a cancelled but non-null timer means it was paused by
     * `killTimer` and may be restarted.
     */
    private var refreshTimer: Timer? = null

    /**
     * Mirrors whether the active playout was running when chosen; false means an older show is
     * being replayed, which changes how parsing and the listener pick the next media.
     */
    var playingLive: Boolean = true

    //Model
    val playouts = MutableLiveData<PlayoutModels>()
    var activePlayout: PlayoutModel? = null
    val currentMedia = MutableLiveData<PlayerMedia?>()
    /**
     * Requested playout id that `parsePlayouts` plays and clears once a fetched list contains it.
     */
    var dotIdToPlay: String? = null


    val playerListener = LiveTvPlayerListener(this)
    /**
     * Last player time in the units of `StatParams.videoTime`, compared on each progress tick to
     * detect a stalled stream.
     */
    private var lastKnownProgress = 0L

    var lifecycleOwner = WeakReference<LifecycleOwner>(null)

    // Creates a new periodic refresh task for the timer
    private val refreshTask: (Unit) -> TimerTask = { UpdateTask(this) }

    override val liveData: MutableLiveData<PlayoutModels>
        get() = playouts
    override val decoration: RecyclerView.ItemDecoration
        get() = itemDecoration
    /**
     * Unchecked cast so the nullable header model fits the interface's `MutableLiveData<Any>`
     * type.
     */
    override val header: MutableLiveData<Any>
        get() = headerLD as MutableLiveData<Any>
    override val pagerAdapter: PagerAdapter
        get() = pagerAdapte
    override val pagerHeight: MutableLiveData<Int>?
        get() = pagerHeightLD

    override val bottomReached: Boolean
        get() = recyclerShouldScroll

    /**
     * Called with true from `CallResponse` after it scrolls a page to the running playout.
     */
    override fun save(value: Boolean) {
        recyclerShouldScroll = value
    }

    override val ctx: Context
        get() = getApplication<Application>()
    override val playerHeight: MutableLiveData<Int>?
        get() = playerHeightLD

    /**
     * Entry point from the episode list; it switches the player the same way automatic choices do.
     */
    override fun startPlay(playout: PlayoutModel) {
        setPlayoutMedia(playout)
    }

    override fun aboutShow(playout: PlayoutModel) {
        //Nothing to do here
    }

    override fun isWatchLater(playout: PlayoutModel): Boolean {
        //Nothing to do here
        return false
    }

    override fun toggleWatchLater(playout: PlayoutModel, vh: EpisodeLiveVH) {
        //Nothing to do here
    }

    /**
     * Refreshes only today's page (position 6), and does nothing until the pager has instantiated
     * that page. The callback gets no `RecyclerView`, so periodic refreshes never scroll the list.
     */
    fun fetchPlayouts() {
        // 6 is today
        val call = PlayoutCall(getApplication<Application>(), pagerAdapte.dayForPosition(6))
        pagerAdapte.cache[6]?.let {
            call.apiCallback = LivePager.CallResponse(it, WeakReference(this))
            call.fetch()
        }
    }

    /**
     * Merges one fetched day into the stored list, keyed by `start`, then decides what to play.
     * Example: stored A(100), B(200) and fetched A'(100, running), C(300) give A', B, C, with only
     * A' marked running.
     */
    private fun parsePlayouts(playouts: PlayoutModels) {
        // Locally stored data
        val localList: MutableList<PlayoutModel> =
                this.playouts.value?.list?.toMutableList() ?: ArrayList()
        // Taken from the fetched list, so "running" reflects the server, not stored copies.
        val onAir = playouts.list.filter { it.isRunning }
        val onAirIsEmpty = onAir.isEmpty()

        // Mark local copies as not running
        val updateFromServer = if (!onAirIsEmpty) {
            // Only the backend's running flag should survive, so stored copies always lose theirs.
            localList.map { it.copy(isRunning = false) }.toMutableList()
        } else {
            localList.map { it.copy(isRunning = false) }.toMutableList()
        }

        // Replace in place
        onAir.forEach { p ->
            val index = updateFromServer.indexOfFirst { it.start == p.start }
            // Running playouts replace the stored copy with the same start time; ones with no
            // stored match are added later by `addAll`.
            if (index >= 0) {
                updateFromServer[index] = p
            }
        }

        // Add whatever new data backend is providing - distinct takes first
        updateFromServer.addAll(playouts.list)

        // `distinctBy` keeps the first element per start, so stored copies, including the replaced
        // running ones, win over the fetched duplicates appended after them.
        val out = updateFromServer.distinctBy { it.start }.toMutableList()

        this.playouts.value = PlayoutModels(out, playouts.config)


        // Check if we should play requested playout
        val wanted: PlayoutModel? = if (dotIdToPlay != null) {
            // The requested playout is looked up only in this fetched day, so a request for
            // another day waits until that day's page answers.
            playouts.list.firstOrNull { it.id.dotId == dotIdToPlay }
        } else {
            null
        }
        // A request wins over everything else, but only when it differs from what is already
        // active; the request is then consumed.
        if (wanted != null && this.activePlayout?.id?.dotId != this.dotIdToPlay) {
            setPlayoutMedia(wanted)
            dotIdToPlay = null
        } else if (this.activePlayout != null && ((this.activePlayout!!.isRunning || playingLive).not() ||
                        playouts.list.any { it.id.id == this.activePlayout?.id?.id }.not())) {
            // Active playout is not live or not among fetched playouts - keep it
            LogDebug("ParsePlayouts nothing - ${this.activePlayout == null}  ${this.activePlayout?.isRunning == true}  $playingLive ${null != playouts.list.firstOrNull { it.id.id == this.activePlayout?.id?.id }}")
        } else {
            // Config may disable broadcasting entirely, and then the break screen is shown
            // regardless of the list.
            if (playouts.config.enabled.not()) {
                // No playouts enabled - turn on screensaver
                LogDebug("No playout enabled by config")
                setBreakMedia(playouts.config)
            } else {
                //Got some playouts show whatever is running
                val running = onAir.firstOrNull()
                // No running playout in this answer means the self-promo break is shown.
                if (running == null) {
                    // empty list -> show self promo
                    LogDebug("No running playout")
                    setBreakMedia(playouts.config)
                }

                // The running playout replaces current media only when `shouldSetNewMedia` agrees,
                // with progress 0 used for the ad check.
                if (running != null) {
                    // show something on screen
                    if (shouldSetNewMedia()) {
                        setPlayoutMedia(running)
                    }

                    if (headerLD.value == null) {
                        headerLD.value = running
                    }
                }
            }
        }
    }

    /**
     * Nulling the reference makes later `onResume` or picture-in-picture calls leave refreshing
     * off.
     */
    fun stopRefreshing() {
        LogDebug("Stopping refreshing")
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Cancels any previous timer, because a cancelled `Timer` cannot be reused. The first run
     * happens immediately and then every 10 seconds.
     */
    fun refreshPeriodically() {
        LogDebug("Starting refreshing")
        refreshTimer?.cancel()
        refreshTimer = Timer().also {
            it.scheduleAtFixedRate(refreshTask(Unit), 0, REFRESH_INTERVAL)
        }
    }

    /**
     * Restarts only when a timer existed before, that is when it was paused by `killTimer` rather
     * than stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        LogDebug("onResume")
        // Renew fetching after we went into background
        refreshTimer?.let { refreshPeriodically() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun killTimer() {
        LogDebug("killTimer")
        refreshTimer?.let {
            it.cancel()
            it.purge()
        }
    }

    /**
     * Entering picture-in-picture restarts a paused timer, so refreshing resumes while the
     * activity is not in the foreground.
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        // Renew fetching after we went into picture in picture
        if (isInPictureInPictureMode)
            refreshTimer?.let { refreshPeriodically() }
    }

    /**
     * Decides whether a new media should replace the current one, at the given player time. It
     * checks, in order, for missing media, a break with a live show available, and non-playout
     * media, then a replayed active show that stopped running, then an upcoming ad.
     */
    private fun shouldSetNewMedia(progress: Long = 0): Boolean {
        val prevMedia = currentMedia.value
        val onAir = playouts.value?.list?.firstOrNull { it.isRunning }

        // ending screensaver if exists show and start playing it
        if (prevMedia == null || (isPlayingBreak() && onAir != null)) {
            LogDebug("SSM - media null || (isPLayingBreak && running == null)    ${prevMedia == null}   ${isPlayingBreak()}   ${onAir != null}")
            return true
        }

        // Switch from screeensaver to prev. playout
        if (prevMedia.customData !is PlayoutModel) {
            val breakPut = prevMedia.title != BREAK_TAG && activePlayout == null
            LogDebug("SSM - playout null ${prevMedia.title != BREAK_TAG} ${activePlayout == null}")
            // Not playing break and no active playout
            return breakPut
        }

        // An active playout that has stopped running while in live mode needs replacing.
        if (activePlayout != null && !activePlayout!!.isRunning && this.playingLive) {
            LogDebug("SSM - active playout not running")
            return true
        }

        // compare run time and see for ads in given intervals
        val ads = onAir?.combineAds() ?: ArrayList<PlayoutAdModel>()
        // Ads are "incoming" when one starts within the next `MIN_TIME_BEFORE_AD` of progress.
        // Example: progress 60000 checks relativeStart from 60000 to 62000.
        val adIncoming = ads.count { it.relativeStart in progress..(progress + MIN_TIME_BEFORE_AD) } > 0

        if (adIncoming) {
            LogDebug("SSM - End adIncoming : $adIncoming")
        }
        // An incoming ad only forces a switch when the active playout's `vrplMode` is "replace".
        return adIncoming && activePlayout?.vrplMode == "replace"
    }

    /**
     * Break media is recognised only by its title, so any media titled `BREAK_TAG` counts as a
     * break.
     */
    fun isPlayingBreak(): Boolean = currentMedia.value?.title == BREAK_TAG


    /**
     * Returns to live mode with nothing selected and stops refreshing for good (the timer is
     * nulled).
     */
    fun clearCurrentPlayout() {
        LogDebug("clearCurrentPlayout")
        playingLive = true
        activePlayout = null
        currentMedia.value = null
        stopRefreshing()
    }

    /**
     * Builds player media with only the config's self-promo URL and the break title; a null config
     * gives a null URL. It does nothing if a break is already showing, so repeated parses don't
     * restart it.
     */
    private fun setBreakMedia(config: PlayoutConfigModel?) {
        if (isPlayingBreak()) return

        LogDebug("setBreakMedia")

        val splUrl = config?.selfPromo

        val info = PlayerMediaInfo.Builder()
                .title(BREAK_TAG)
                .build()

        val breakMedia = PlayerMedia.Builder()
                .splUrl(splUrl)
                .title(BREAK_TAG)
                .mediaInfo(info)
                .build()

        currentMedia.value = breakMedia
    }

    private fun setPlayoutMedia(playout: PlayoutModel) {
        LogDebug("setPlayoutMedia ${playout.title}")

        // `playingLive` follows the chosen playout, so picking a finished show puts the model into
        // replay mode.
        activePlayout = playout
        playingLive = playout.isRunning

        val next = playouts.value?.list?.filter { it.start > (activePlayout?.start ?: 0) }?.sortedBy { it.start }

        val media = playout.toPlayerMedia()
        currentMedia.value = media

        // The header always follows the playout being played.
        headerLD.value = playout

        // Only today's page is told to reset its playouts, and only if it has been created.
        pagerAdapte.cache[6]?.adapter?.resetPlayouts()
    }

    /**
     * Holds the viewmodel weakly, so every step re-reads it and quietly does nothing once it is
     * gone.
     */
    class LiveTvPlayerListener(lvm: LiveTvViewmodel) : SimplePlayerListener() {
        val vmRef = WeakReference<LiveTvViewmodel>(lvm)
        /**
         * Wall-clock time when the player time first stopped advancing, 0 while playback moves.
         */
        var stuckStart = 0L
        private var stuckCounter = 0

        override fun onVideoStarted(media: PlayerMedia?, statParams: StatParams) {
            super.onVideoStarted(media, statParams)

            // A new video starts with no stall history.
            stuckCounter = 0
            stuckStart = 0
        }

        override fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams) {
            super.onVideoPlaybackStarted(media, statParams)

            val vm = vmRef.get()
            if (vm?.currentMedia?.value != null)
                // Seeds the stall check with the player's current time.
                vm.lastKnownProgress = statParams.videoTime
        }

        override fun onVideoSeek(media: PlayerMedia?, from: Long, to: Long) {
            super.onVideoSeek(media, from, to)

            // A seek changes player time on purpose, so stall tracking starts over from the seek
            // target.
            stuckStart = 0
            stuckCounter = 0

            val vm = vmRef.get()
            if (vm?.currentMedia?.value != null)
                vm.lastKnownProgress = to
        }

        override fun onVideoProgress(media: PlayerMedia?, statParams: StatParams) {
            super.onVideoProgress(media, statParams)

            // Non-playout media (the break) gets `Long.MAX_VALUE`, so the end-of-show check below
            // cannot fire for it.
            val duration = (media?.customData as? PlayoutModel)?.getDuration() ?: Long.MAX_VALUE
            val videoTime = statParams.videoTime

            // Compare with last progress
            var playerStuck = false
            // The same non-zero time as the last tick counts as a stalled tick; any change clears
            // the stall state.
            if (vmRef.get()?.lastKnownProgress == videoTime && videoTime != 0L) {
                stuckCounter += 1
                if (stuckStart == 0L) stuckStart = System.currentTimeMillis()
            } else {
                stuckCounter = 0
                stuckStart = 0L
            }

            // Check if we should finish playing
            if (stuckCounter > 10)
                // Only a live stream is treated as stuck, after more than 10 stalled ticks
                // spanning over 10 000 ms of wall time.
                playerStuck = vmRef.get()?.playingLive == true && stuckStart != 0L && System.currentTimeMillis() - stuckStart > 1_0_000

            // Updated before the null-media return so the next tick compares against this time.
            vmRef.get()?.lastKnownProgress = videoTime

            val t = vmRef.get()?.currentMedia?.value ?: return

            // Hard trigger for new fetch - we set new media only after validating that its there
            var fetchSetVar = false
            // True when 0 < duration < videoTime; a zero duration is skipped. Example: duration
            // 1800000 with videoTime 1800001 triggers a fetch.
            if ((duration in 1..(videoTime - 1))) { // Prevent video time to be equal, when no data from json we set 0 !
                vmRef.get()?.fetchPlayouts()
                fetchSetVar = true
            }

            // Any of three triggers (the model's own check at current time, a stall, or show end)
            // leads to choosing the next media.
            if (vmRef.get()?.shouldSetNewMedia(videoTime) == true || playerStuck || fetchSetVar) {
                vmRef.get()?.LogDebug("Player - onProgress with shouldSet  ${vmRef.get()?.activePlayout != null}  ${fetchSetVar.not()}  ${vmRef.get()?.playingLive?.not()}")
                // In replay mode, unless the show just ended, the active playout is looked up
                // again by id to restart it. Otherwise the first running playout in the stored
                // list is used.
                val next = if (vmRef.get()?.activePlayout != null && fetchSetVar.not() &&
                                vmRef.get()?.playingLive?.not() == true) {
                    vmRef.get()?.LogDebug("Looking for playout to set")
                    vmRef.get()?.playouts?.value?.list?.firstOrNull { it.id.id == vmRef.get()?.activePlayout?.id?.id }
                } else {
                    val n = vmRef.get()?.playouts?.value?.list?.firstOrNull { it.isRunning }
                    // The next media is chosen from the list as stored now, so a show that ended
                    // with nothing running falls back to the break screen.
                    if (fetchSetVar && n == null) {
                        vmRef.get()?.LogDebug("Show over and no running playout")
                        // Show over - get screensaver
                        vmRef.get()?.setBreakMedia(vmRef.get()?.playouts?.value?.config)
                    }
                    n
                }

                //Reset stuck
                if (next != null) {
                    stuckCounter = 0
                    stuckStart = 0L
                    vmRef.get()?.setPlayoutMedia(next)
                }
            }
        }

        override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams) {
        }
    }

    /**
     * Runs on the `Timer` thread and holds the viewmodel weakly, so a collected viewmodel makes
     * each run a no-op.
     */
    class UpdateTask(ctx: LiveTvViewmodel) : TimerTask() {
        private val ctx = WeakReference<LiveTvViewmodel>(ctx)

        override fun run() {
            ctx.get()?.run {
                // The fetch is posted to the main thread, because `parsePlayouts` sets `LiveData`
                // values directly.
                HANDLER.post {
                    fetchPlayouts()
                }
                pagerAdapte.cache[6]?.adapter?.updateProgress()
            }
        }
    }


    /**
     * Pager adapter for recyclerviews
     */
    private class LivePager(ctx: LiveTvViewmodel) : PagerAdapter() {
        /**
         * Weekday names for older pages, formatted with the default locale.
         */
        private val pattern = "EEEE"
        private val timeZone = TimeZone.getTimeZone("Europe/Prague")
        private val locale = Locale.getDefault()
        private val format = SimpleDateFormat(pattern, locale)
        private val today = ctx.ctx.getString(R.string.live_today)
        private val yesterday = ctx.ctx.getString(R.string.live_yesterday)
        private val ctx: WeakReference<LiveTvViewmodel>
        /**
         * Pages are created once per position and reused on later instantiations, which lets the
         * viewmodel reach today's page at key 6.
         */
        internal val cache: HashMap<Int, Page>

        init {
            this.ctx = WeakReference<LiveTvViewmodel>(ctx)
            this.cache = HashMap(count)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The page key returned by `instantiateItem` is the `RecyclerView` itself.
            return `object` == view
        }

        override fun getCount(): Int {
            // Seven pages, oldest first: position 6 is today and position 5 is yesterday.
            return 7
        }

        /**
         * Every instantiation, cached or not, fetches that page's day again, and the callback gets
         * the view so the list can scroll to the running show.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            ctx.get()?.run {
                val page = cache[position] ?: createPage(this, container, position)

                val call = PlayoutCall(getApplication<Application>(), dayForPosition(position))
                val response = CallResponse(page, WeakReference(this))
                response.rv = WeakReference(page.rv)
                call.apiCallback = response
                call.fetch()

                container.addView(page.rv)
                return page.rv
            }
            return this
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                count - 1 -> today.toUpperCase()
                count - 2 -> yesterday.toUpperCase()
                else -> format.format(dayForPosition(position).timeInMillis)
            }
        }

        internal fun dayForPosition(position: Int): Calendar {
            val calendar = GregorianCalendar.getInstance(timeZone, locale)
            // Offset is position − 6 days. Example: position 6 gives 0 (today) and position 0
            // gives −6.
            calendar.add(Calendar.DAY_OF_YEAR, (count - position) * -1 + 1)
            return calendar
        }

        private fun createPage(vm: LiveTvViewmodel, container: ViewGroup, position: Int): Page {
            val con = container.context
            // Inflated without attaching, because `instantiateItem` adds the view to the container
            // itself.
            val rv = LayoutInflater.from(con).inflate(R.layout.view_recycler, container, false) as RecyclerView

            rv.addItemDecoration(EpisodeLiveItemDecoration(vm.getApplication<Application>(), R.dimen.dp_m))

            val manager = CustomLayoutManager(vm)
            rv.layoutManager = manager
            val adapter = LiveAdapter()
            // Shimmer placeholders show until `CallResponse.onData` hides them.
            adapter.showShimmer()
            // Item callbacks such as play requests go to the viewmodel through this weak
            // reference.
            adapter.episodeCB = WeakReference(vm)
            rv.adapter = adapter

            val page = Page(manager, adapter, rv)
            cache[position] = page
            return page
        }

        data class Page(val manager: CustomLayoutManager, val adapter: LiveAdapter, val rv: RecyclerView)

        /**
         * Fills one page with its day's data and also feeds it to `parsePlayouts`, so answers for
         * every day, not just today, are merged into `playouts`.
         */
        class CallResponse(val page: Page, val ctx: WeakReference<LiveTvViewmodel>) :
                IApiCallback<PlayoutModels> {
            var rv: WeakReference<RecyclerView>? = null

            override fun onData(data: PlayoutModels?) {
                // A null answer leaves the shimmer and the stored data unchanged.
                data ?: return
                page.adapter.hideShimmer()
                page.adapter.reassignPlayouts(data)

                ctx.get()?.parsePlayouts(data)

                // Only callers that supplied a view scroll, which is the pager's first load but
                // not the periodic refresh.
                val view = rv?.get()
                if (view != null) {
                    val nowIndex = page.adapter.data.indexOfFirst {
                        val model = it.model as? PlayoutModel
                        (model?.isRunning ?: false)
                    }
                    if (nowIndex >= 0) {
                        // Offset by the shimmer count so the running item lands correctly even if
                        // placeholders precede the data.
                        view.scrollToPosition(nowIndex + page.adapter.getShimmerCount())
                        page.manager.ctx.get()?.save(true)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Main-thread handler shared by all `UpdateTask` runs.
         */
        private val HANDLER = Handler(Looper.getMainLooper())

        /**
         * Period of the refresh timer in milliseconds.
         */
        const val REFRESH_INTERVAL = 10_000L
        /**
         * Look-ahead window for upcoming ads, in player time units.
         */
        const val MIN_TIME_BEFORE_AD = 2_000L
        /**
         * Serves as both the break screen's visible title and the marker `isPlayingBreak` tests
         * for.
         */
        const val BREAK_TAG = "Přestávka ve vysílání"
    }
}
