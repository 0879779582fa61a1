/*
 * Connects a video player placed in a bottom sheet to the main activity. It loads the episode or
 * live TV media that view-model observers deliver, and applies season and recommendation lists
 * cached by other observers. It resizes the player as the sheet slides. It moves the player view
 * into a fullscreen container and back. It drives picture-in-picture through play and pause
 * actions sent as broadcasts. The dimension fields filled by initPlayerDimens feed phase,
 * setFullscreen and the PiP exit. Leaving fullscreen depends on the parent and index that entering
 * fullscreen stored in the container's tag.
 */
package com.stream.cz.app.view.manager

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Rational
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.google.android.material.snackbar.Snackbar
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.PlayerStatCfg
import com.stream.cz.app.utils.RemoteConfig
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.solve
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import com.stream.cz.app.widget.SnackbarFactory
import com.stream.cz.app.widget.sheet.ISlide

import cz.obrirel.kommons.kexts.fromApi
import cz.obrirel.kommons.kexts.removeFromParent
import cz.obrirel.kommons.kexts.valueByApiSafe
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.SimplePlayerListener
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.stats.StatParams
import cz.obrirel.lib_player.ui.MiniPlayerInfoView
import cz.obrirel.lib_player.ui.UiVisibilityConfig
import cz.obrirel.lib_player.utils.NetworkUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Receives player callbacks as a SimplePlayerListener and sheet movement as an ISlide. Most
 * methods read the activity through mainActivityRef and return early once it has been cleared.
 */
class PlayerManager(mainActivity: MainActivity) : SimplePlayerListener(), ISlide {

    /**
     * Time of the last automatic move to the following episode. It starts at construction time, so
     * a countdown that ends within 5000 ms of creation is ignored as well.
     */
    var last: Long = System.currentTimeMillis()
    /**
     * Set while the sheet reports state 4 and cleared at state 3. It is passed as the user flag of
     * the collapse statistic, so a collapse that follows a drag counts as user-driven.
     */
    private var dragging = false
    private val mainActivityRef = WeakReference(mainActivity)
    /**
     * The rotation manager is resumed as soon as this manager is constructed, not from a lifecycle
     * callback.
     */
    private val rotationManager = RotationManager(mainActivity).apply {
        onResume()
    }
    /**
     * Int.MIN_VALUE means the size is not computed yet, and setFullscreen checks for it. The Min
     * values are the collapsed size; the Inc values are added in full when expanded and scaled by
     * the slide fraction in phase.
     */
    private var playerHeightMin = Int.MIN_VALUE
    private var playerWidthMin = Int.MIN_VALUE
    private var playerHeightInc = Int.MIN_VALUE
    private var playerWidthInc = Int.MIN_VALUE
    /**
     * The click listener is attached only on first access, which happens in phase. Clicking
     * releases the player before hiding the sheet.
     */
    private val close by lazy {
        mainActivity.sheet2.sheetClose.also {
            it.setOnClickListener {
                onCloseClicked()
                mainActivity.manager.hide()
            }
        }
    }
    private val closeParams: FrameLayout.LayoutParams by lazy {
        close.layoutParams as FrameLayout.LayoutParams
    }
    /**
     * Player height in pixels, posted after every phase step; it is 0 until the first one.
     */
    val videoHeightLD = MutableLiveData(0)
    private val miniPlayerInfo: MiniPlayerInfoView by lazy {
        mainActivity.sheet2.minplayerInfo.also {
            it.setOnClickListener {
                // Tapping the mini info expands the sheet only from state 4 or 2 (dragging or
                // collapsed, by the labels in currentState).
                if (mainActivity.manager.state == 4
                    || mainActivity.manager.state == 2
                ) {
                    mainActivity.manager.expand()
                }
            }
        }
    }

    //player storage to manager everything in this class
    val video: PlayerView by lazy {
        // The rest of the setup is posted, so it runs after the view's pending layout pass. Player
        // events and view-model updates are not handled until it runs.
        mainActivity.sheet2.sheetVideo.also {
            it.post {
                mainActivity.sheet2.minplayerInfo.linkPlayer(it)
                it.setExternalUiVisibilityConfig(UiVisibilityConfig.Builder()
                    .showVideoTitle(false)
                    .showLiveIndicator(false)
                    .build())
                it.showPremiumPurchaseBanner = false
                it.addEventListener(this)
                // Registering the view as a lifecycle observer lets it follow the activity's
                // lifecycle events.
                mainActivity.lifecycle.addObserver(it)
                mainActivity.run {
                    // Every new episode model is converted to player media and then either resumes
                    // the current playback or replaces the media.
                    episodeDetailVM.model.observe(this as LifecycleOwner)
                    {
                        it?.toPlayerMedia()?.let { player ->
                            if (seasonCache.isNotEmpty()) player.seasons = seasonCache.toMutableList()
                            if (recommendCache.isNotEmpty()) player.followingMedia = recommendCache.toMutableList()
                            recommendCache.clear()
                            seasonCache.clear()
                            val uniqueId = video.getMedia()?.uniqueId ?: ""
                            val url = video.getMedia()?.simpleUrl
                            val isCurrenDV = isCurrentVideo()
                            // Resumes instead of reloading only when the same episode with the
                            // same state is loaded, its uniqueId is non-empty and simpleUrl is
                            // equal. A different simpleUrl for the same episode causes a reload.
                            val canBeResumed = isCurrenDV
                                    && !TextUtils.isEmpty(uniqueId) && url == player.simpleUrl
                            if (canBeResumed) {
                                video.mPlayerMedia?.thumbnailUrl = player.thumbnailUrl
                                video.resumePlaying()
                            } else {
                                val networkAvailable = NetworkUtils.isNetworkAvailable(video.context)
                                val playerIsOffline = networkAvailable.not() && it.state == 6
                                // Reduces to: network available, or episode state 6 or 1, or a
                                // non-null simpleUrl. With no network, any other state and a null
                                // simpleUrl, nothing is loaded.
                                val isOnline = (networkAvailable || playerIsOffline || it.state == 1 || player.simpleUrl != null)
                                if (isOnline) {
                                    video.forceDismissError()//clear error
                                    countdownActive = false//reset countdown for new video
                                    // A null incompleteSplUrl on the current media gives false, so
                                    // the new media is set.
                                    val isCurrent = video.currentMedia?.incompleteSplUrl?.equals(player.incompleteSplUrl) ?: false
                                    //add media only if no current exist
                                    if (!isCurrent) {
                                        // Adverts are removed before setMedia when casting or when
                                        // remote config turns them off.
                                        if (video.isCasting() || RemoteConfig.shallTurnOffAds(this))
                                            player.initAdverts.clear()
                                        video.setMedia(player, PlayerStatCfg.with(it))
                                    }
                                    // The live TV playout is cleared whenever this branch runs,
                                    // even if the media was left unchanged.
                                    liveTvViewmodel.clearCurrentPlayout()
                                }
                            }
                            // The age prompt appears only for episodes without spl that are not
                            // already playing, when the user's ageRestriction (0 without a
                            // logged-in user) is below the episode's.
                            if (it.spl == null && !isCurrenDV) {
                                val user = authMng.userProvider.liveData.value as UserModel?
                                if ((user?.ageRestriction ?: 0) < it.ageRestriction) CoroutineScope(Dispatchers.Main).launch {
                                    // Waits 1 s, collapses the sheet, waits 1 s more, then shows a
                                    // snackbar for 10000 ms.
                                    delay(1000)
                                    manager.collapse()
                                    delay(1000)
                                    var snackBar: Snackbar? = null
                                    // snackBar is declared first so the action lambda can dismiss
                                    // it. The action starts login with the episode id and marks
                                    // the episode for refresh after login.
                                    snackBar = SnackbarFactory.createSnackBar(this@run, getString(R.string.age_restrict, it.ageRestriction), R.string.login_auth) {
                                        AuthUtil(mainActivity).login(this@run, it.id!!.id)
                                        this@run.refreshEpisodeAfterLogin = true
                                        snackBar?.dismiss()
                                    }
                                    snackBar?.apply {
                                        duration = 10000
                                        show()
                                    }
                                }
                            }

                        }
                    }
                    // Recommendations are always cached for the next episode model. They are
                    // pushed to the player straight away only when it already shows this episode
                    // or has it as the first following item.
                    episodeDetailVM.recommendedModel.observe(this as LifecycleOwner)
                    {
                        (it?.map { it.toPlayerMedia() } ?: arrayListOf()).also {
                            recommendCache.clear()
                            recommendCache.addAll(it)
                            if (isCurrentVideo() || isFollowVideo()) video.post {
                                video.setFollowingMedia(it)
                            }
                        }
                    }
                    // Related seasons follow the same cache-then-push rule as recommendations, but
                    // they are applied without posting.
                    episodeDetailVM.relatedVideosCallWrapper.observe(this as LifecycleOwner)
                    {
                        (it?.content?.list?.map {
                            it.toPlayerSeason()
                        } ?: arrayListOf()).also {
                            seasonCache.clear()
                            seasonCache.addAll(it)
                            if (isCurrentVideo() || isFollowVideo()) video.setSeasons(it)
                        }
                    }
                    // Live TV media is ignored when null; otherwise adverts are stripped under the
                    // same rule and the media is set without a stat config.
                    liveTvViewmodel.currentMedia.observe(this as LifecycleOwner) { media ->
                        media ?: return@observe
                        if (video.isCasting() || RemoteConfig.shallTurnOffAds(this))
                            media.initAdverts.clear()
                        video.setMedia(media)
                    }
                }
            }
        }
    }
    /**
     * A single params object, mutated and reassigned by phase, initPlayerDimens and the PiP exit.
     * The cast requires the player's parent to be a RelativeLayout.
     */
    private val videoParams by lazy {
        video.layoutParams as RelativeLayout.LayoutParams
    }

    private val currentEpisode: EpisodeModel?
        get() {
            return video.getMedia()?.customData as? EpisodeModel
        }

    /**
     * Integer division truncates to whole seconds, for example a position of 65400 gives 65.
     */
    private val videoTime: Long
        get() {
            return video.position / 1000
        }

    /**
     * Written by the recommendation and season observers and drained by the episode model
     * observer.
     */
    internal val recommendCache: MutableList<PlayerMedia> = mutableListOf()
    internal val seasonCache: MutableList<Season> = mutableListOf()

    init {
        initPlayerDimens(mainActivity)
    }

    /**
     * check if video in player is from current episode
     */
    fun isCurrentVideo(): Boolean {
        // Returns false when the activity, the model or its id is missing. Otherwise it is true
        // only when both the id and the state match the episode stored in the player's media.
        val episode = mainActivityRef.get()?.episodeDetailVM?.model?.value ?: return false
        val episodeId = episode.id?.id ?: return false

        val customData = video.getMedia()?.customData as? EpisodeModel

        return episodeId == customData?.id?.id && episode.state == customData?.state
    }

    /**
     * check if video in player is from current episode as following
     */
    fun isFollowVideo(): Boolean {
        val episode = mainActivityRef.get()?.episodeDetailVM?.model?.value ?: return false
        val episodeId = episode.id?.id ?: return false

        // Same comparison as isCurrentVideo, made against the first following media instead of the
        // playing one.
        val customData = video.getMedia()?.followingMedia?.firstOrNull()?.customData as? EpisodeModel

        return episodeId == customData?.id?.id && episode.state == customData?.state
    }

    private fun isOfflineContext(): Boolean {
        // True only for a non-empty following list in which no entry has an incompleteSplUrl.
        val following = video.getMedia()?.followingMedia.orEmpty()
        val t = following.count { it.incompleteSplUrl != null } == 0 && following.isNotEmpty()
        return t
    }


    /**
     * get context type of the current episode detail
     */
    val mediaContextType: EpisodeDetailViewmodel.EpisodeContextType
        get() {
            // Falls back to DEFAULT when the activity or its episode view model is gone.
            val mainActivity = mainActivityRef.get() ?: return EpisodeDetailViewmodel.EpisodeContextType.DEFAULT
            return mainActivity.episodeDetailVM?.currentContextType ?: EpisodeDetailViewmodel.EpisodeContextType.DEFAULT
        }


    private fun isWatchLaterVideo(model: EpisodeModel?): Boolean {
        model ?: return false
        // Uses equals on the models; gives false for a null model or a watch-later list that is
        // not loaded.
        return mainActivityRef.get()?.watchLaterCW?.liveData?.value?.content?.list?.any {
            it == model
        }==true
    }

    private fun isOfflineVideo(model: EpisodeModel?): Boolean {
        // False only when the model's media has an incompleteSplUrl; a null model counts as
        // offline.
        model?.toPlayerMedia()?.incompleteSplUrl?.also {
            return false
        }
        return true
    }

    internal fun onCloseClicked() {
        video.release()
    }

    override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams) {
        setFullscreen(fulscreenForced)
    }

    override fun onFullscreenLockToggled(fullscreenLocked: Boolean) {
        setFullscreenLock(fullscreenLocked)
    }

    override fun onFullscreenRequested(requested: Boolean) {
        setFullscreen(requested)
    }

    override fun onShareLinkClick(url: String?) {
        super.onShareLinkClick(url)
        // A null url is ignored after the superclass has handled the click.
        url ?: return
        mainActivityRef.get()?.webClickManager?.showWebpage(url)
    }

    override fun onPremiumPurchaseRequest() {
    }

    override fun onFollowingMediaClicked(media: PlayerMedia?) {
        (media?.customData as? EpisodeModel)?.also {
            // Passes the current context type, so the following episode opens in the same context.
            mainActivityRef.get()?.onDetailClick(it, mediaContextType)
        }
    }

    override fun onNextMediaClicked(media: PlayerMedia?) {
        (media?.customData as? EpisodeModel)?.also {
            mainActivityRef.get()?.onDetailClick(it)
        }
    }

    override fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        val t = System.currentTimeMillis()
        // Navigates only if more than 5000 ms have passed since the last automatic move,
        // onVideoFinished has armed the countdown, and the user is not reading comments. last is
        // updated even when the following media holds no episode.
        if (t-last>5000 && countdownActive && !isUserInComments()) {
            (followingMedia?.customData as? EpisodeModel)?.also {
                mainActivityRef.get()?.onDetailClick(model = it, episodeContextType = mediaContextType, expandVideo = false)
            }
            last = t
        }
    }

    override fun onVideoStarted(media: PlayerMedia?, statParams: StatParams) {
        super.onVideoStarted(media, statParams)
    }

    override fun onAdvertStarted(advert: Advert?, params: StatParams) {
        super.onAdvertStarted(advert, params)
    }

    override fun onAdvertPartPlayed(advert: Advert?, params: StatParams) {
        super.onAdvertPartPlayed(advert, params)
    }

    override fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams) {
        super.onVideoPlaybackStarted(media, statParams)
        // Playback start switches the PiP action to pause, and playback stop switches it back to
        // play.
        pipActionPause()
    }

    override fun onVideoPlaybackStopped(media: PlayerMedia?, statParams: StatParams) {
        super.onVideoPlaybackStopped(media, statParams)
        pipActionPlay()
    }

    /**
     * Armed by onVideoFinished and cleared when the episode observer loads new media.
     */
    private var countdownActive:Boolean = false
    override fun onVideoFinished(media: PlayerMedia?, statParams: StatParams) {
        super.onVideoFinished(media, statParams)
        // While the user is in the comments, autoplay of the following media is turned off on the
        // current media.
        if (isUserInComments()) {
            video.mPlayerMedia?.apply {
                autoPlayFollowing = false
            }
        }
        countdownActive = true
    }

    override fun onLinkClick(url: String?) {
        super.onLinkClick(url)
        val ep = video.getMedia()?.customData as? EpisodeModel
        val origin = ep?.origin
        // When the episode has an origin, only a url equal to the origin's name is routed:
        // fullscreen is left if splashData is 1, and the sheet collapses. With no origin, the url
        // opens as a webpage. An origin with a different url does nothing.
        mainActivityRef.get()?.run {
            origin?.let {
                if (url != null && url == origin.name) {
                    if (vm.splashData.value == 1)
                        this@PlayerManager.setFullscreen(false)
                    clickRouter.click(origin, this@PlayerManager.video)
                    manager.collapse()
                }
            } ?: run {
                webClickManager.showWebpage(url!!)
            }
        }
    }

    /**
     * Entering fullscreen stores the player's parent and index in the fullscreen container's tag
     * and moves the view there at match_parent. Leaving puts the view back at that index at the
     * fully expanded size. Without a stored tag, leaving returns before the rotation and
     * forced-fullscreen updates.
     */
    fun setFullscreen(fullscreen: Boolean) {
        val activity = mainActivityRef.get() ?: return
        // Computes the dimensions on first use if they are still at the sentinel value.
        if (playerHeightInc == Int.MIN_VALUE) initPlayerDimens(activity)
        video.setFullscreenState(fullscreen)
        val layout = activity.findViewById<RelativeLayout>(R.id.player_fullscreen)
        video.setExternalUiVisibilityConfig(video.getExternalUiVisibilityConfig().apply {
            disableVideoTitle = !fullscreen
        })
        if (fullscreen) {
            layout.visible = true
            val parent = video.parent  //player container
            val index = (video.parent as ViewGroup).indexOfChild(video) //player index
            layout.tag = parent to index
            applyFullscreenFlags()
            video.removeFromParent()
            layout.addView(video)
            video.setHeightParam(ViewGroup.LayoutParams.MATCH_PARENT)
            video.setWidthParam(ViewGroup.LayoutParams.MATCH_PARENT)
            activity.vm.selectOuterFrame(1)
        } else {
            val (parentView, index) = layout.tag as? Pair<*, *> ?: return
            val group = parentView as? ViewGroup ?: return
            val position = index as? Int ?: return
            layout.tag = null
            layout.visible = false
            removeFullscreenFlags()
            video.removeFromParent()
            group.addView(video, position)
            // Restores the expanded size, for example 300 + 780 wide when player_width is 300 on a
            // 1080 px display.
            video.setWidthParam(playerWidthInc + playerWidthMin)
            video.setHeightParam(playerHeightInc + playerHeightMin)
            activity.vm.selectOuterFrame(0)
        }
        video.toggleForcedFull(fullscreen)
        rotationManager.onPlayerFullscreenChanged(fullscreen)
    }

    fun setFullscreenLock(lock: Boolean) {
        rotationManager.onPlayerFullscreenLockChanged(lock)
    }

    /**
     * f runs from 0 (collapsed) to 1 (expanded). For example, with a 300 px minimum width and 780
     * px increment, f = 0.5 gives 300 + 390 = 690 px wide.
     */
    override fun phase(f: Float) {
        val activity = mainActivityRef.get() ?: return
        videoParams.apply {
            width = (playerWidthMin + playerWidthInc * f).toInt()
            height = (playerHeightMin + playerHeightInc * f).toInt()
        }

        // Truncates dp_xl * f to an int, then doubles it for the start margin used while the
        // player is small.
        val pxFromDp = {
            val dp = activity.resources.getDimensionPixelSize(R.dimen.dp_xl)
            (dp * f).toInt() * 2f
        }
        (f > 0.75f).solve({
            videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            videoParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
            videoParams.marginStart = 0
        }, {
            videoParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            videoParams.marginStart = pxFromDp.invoke().toInt()
        })()

        // Above 0.75, the close button and mini info are hidden; below it, both fade as 1 - f.
        activity.runOnUiThread {
            close.visible = !(f > 0.75f)
            close.alpha = 1f - f
            miniPlayerInfo.alpha = 1f - f
            miniPlayerInfo.visible = !(f > 0.75f)
            close.layoutParams = closeParams
            video.layoutParams = videoParams
        }
        // postValue hands the height to observers on the main thread.
        videoHeightLD.postValue(videoParams.height)
    }

    override fun currentState(i: Int) {
        when (i) {
            // collapsed
            2 -> {
                // Snaps the layout to the collapsed size before reporting the collapse statistic.
                phase(0f)
                currentEpisode?.also {
                    StatUtil.collapsePlayerSheet(
                        model = it,
                        seconds = videoTime,
                        user = dragging
                    )
                }
            }
            // dragging
            4 -> {
                dragging = true
            }
            // expanded
            3 -> {
                dragging = false
                currentEpisode?.also {
                    StatUtil.expandPlayerSheet(
                        model = it,
                        seconds = videoTime
                    )
                }
            }
            // hidden
            1 -> {
                // Hiding the sheet clears the live TV media, stops its refreshing and releases the
                // player.
                mainActivityRef.get()?.liveTvViewmodel?.apply {
                    currentMedia.value = null
                    stopRefreshing()
                }
                video.release()
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val act = mainActivityRef.get() ?: return
        // Recomputes the sizes for the new screen width; nothing changes while fullscreen is
        // shown.
        initPlayerDimens(act)
    }

    private fun isUserInComments(): Boolean {
        mainActivityRef.get()?.run {
            if (sheet2.evm is EpisodeDetailViewmodel)
                // True only on an episode detail, with the pager on page 1 and the scroll past the
                // header height.
                return sheet2.detailNextPager.currentItem == 1 && sheet2.detailNextScroll.scrollY >= sheet2.sheetDetailHeader.height
        }
        return false
    }

    fun initPlayerDimens(act: MainActivity) {
        val layout = act.findViewById<RelativeLayout>(R.id.player_fullscreen)
        // Skipped while the fullscreen container is visible, so the fullscreen size is not
        // overwritten.
        if (!layout.visible) {
            playerHeightMin = act.resources.getDimensionPixelSize(R.dimen.sheet_peek)
            playerWidthMin = act.resources.getDimensionPixelSize(R.dimen.player_width)
            playerWidthInc = SizeUtils.displayWidth(act) - playerWidthMin
            // The height follows 16:9 with integer division: an increment of 780 gives 780/16 =
            // 48, then 48*9 = 432.
            playerHeightInc = (playerWidthInc / 16) * 9
            videoParams.apply {
                width = playerWidthMin + playerWidthInc
                height = playerHeightMin + playerHeightInc
            }
            video.layoutParams = videoParams
        }
    }

    // re-applies the fullscreen flags when the window regains focus while the player is in fullscreen
    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            val act = mainActivityRef.get() ?: return
            val layout = act.findViewById<RelativeLayout>(R.id.player_fullscreen)
            if (layout.visible) applyFullscreenFlags()
        }
    }

    fun removeFullscreenFlags(){
        mainActivityRef.get()?.let {
            // Clears the immersive flags set by applyFullscreenFlags, so the status and navigation
            // bars show again.
            it.window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_VISIBLE
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun applyFullscreenFlags() {
        mainActivityRef.get()?.let {
            // Sticky immersive mode lets a swipe show the bars for a while without leaving
            // fullscreen.
            it.window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            it.window.setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN)
        }
    }

    /*
    * Pip zone
    * */
    private val pipParamsBuilder = valueByApiSafe(Build.VERSION_CODES.O, {
        // Created only on API O and later, otherwise null. The same builder is used for entering
        // PiP and for updating actions, so settings made earlier stay on it.
        PictureInPictureParams.Builder()
    }, {
        null
    })

    private val pipReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Reacts only to the media control action; a missing control type defaults to 0 and
            // matches neither case.
            if (intent == null || intent.action != ACTION_MEDIA_CONTROL) {
                return
            }
            when {
                intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == CONTROL_TYPE_PLAY -> {
                    video.resumePlaying()
                }
                intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == CONTROL_TYPE_PAUSE -> {
                    video.pausePlayingIfNotCast()
                }
            }
        }
    }

    fun onUserLeaveHint() {
        val activity = mainActivityRef.get() ?: return

        //Check if device supports Picture-in-Picture mode.
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && video.isPlaying() && !video.isCasting()) {
            //Enter PiP mode with 16:9 aspect ratio.
            fromApi(Build.VERSION_CODES.O) {
                val aspectRatio = Rational(16, 9)
                val loc = IntArray(2)
                video.getLocationOnScreen(loc)
                // The source rect is the player's on-screen bounds, which PiP uses as its source
                // hint.
                val cropRect = Rect(loc[0], loc[1], loc[0] + video.width, loc[1] + video.height)
                val params = pipParamsBuilder as? PictureInPictureParams.Builder?
                val p = params?.setAspectRatio(aspectRatio)?.setSourceRectHint(cropRect)
                // updatePipAction acts only once the activity is in PiP, so here it does nothing
                // and the pause action is set again when the mode change arrives.
                pipActionPause()
                p?.build()?.let {
                    activity.enterPictureInPictureMode(it)
                }
            }
        }
    }

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        val activity = mainActivityRef.get() ?: return
        if (isInPictureInPictureMode) {
            val filter = IntentFilter(ACTION_MEDIA_CONTROL)
            // The receiver is not exported and is registered for as long as PiP lasts.
            activity.registerReceiver(pipReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            video.hideControls()
            // A collapsed sheet switches to fullscreen so the video fills the PiP window.
            if (activity.manager.state == 2) {
                setFullscreen(true)
            }
            pipActionPause()
        } else {
            try {
                // Unregistering a receiver that was never registered throws, so the failure is
                // caught.
                activity.unregisterReceiver(pipReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (activity.manager.state == 2) {
                setFullscreen(false)
                // After leaving fullscreen, the collapsed layout is reapplied after 1 s.
                Handler().postDelayed({ phase(0f) }, 1000)
            }
            // After 666 ms the player is resized to the display width at 16:9, for example 1080
            // gives 1080/16 = 67, then 67*9 = 603, whatever the sheet state.
            video.postDelayed({
                video.apply {
                    videoParams.apply {
                        width = SizeUtils.displayWidth(activity)
                        height = SizeUtils.displayWidth(activity) / 16 * 9
                    }
                    layoutParams = videoParams
                }
            }, 666)
        }
    }

    private fun pipActionPlay() {
        fromApi(Build.VERSION_CODES.O) {
            val icon = R.drawable.pip_play
            // The title falls back to an empty string when the activity is gone.
            val text = mainActivityRef.get()?.getString(cz.obrirel.lib_player.R.string.cz_obrirel_lib_player_cd_pause)
                    ?: ""
            val type = CONTROL_TYPE_PLAY
            val code = REQUEST_PLAY
            updatePipAction(icon, text, type, code)
        }
    }

    private fun pipActionPause() {
        fromApi(Build.VERSION_CODES.O) {
            val icon = R.drawable.pip_pause
            val text = "Pause"
            val type = CONTROL_TYPE_PAUSE
            val code = REQUEST_PAUSE
            updatePipAction(icon, text, type, code)
        }
    }

    private fun updatePipAction(iconId: Int, title: String, controlType: Int, requestCode: Int) {
        val activity = mainActivityRef.get() ?: return
        // Outside PiP nothing is updated. Each call replaces the action list with a single play or
        // pause action.
        if (activity.isInPictureInPictureMode) {
            val actions = ArrayList<RemoteAction>()
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            val intent = PendingIntent.getBroadcast(activity,
                    requestCode, Intent(ACTION_MEDIA_CONTROL)
                    .putExtra(EXTRA_CONTROL_TYPE, controlType),
                    PendingIntent.FLAG_IMMUTABLE)
            val icon = Icon.createWithResource(activity, iconId)
            actions.add(RemoteAction(icon, title, title, intent))
            // Setting the params on the activity applies the new action to the PiP window that is
            // showing.
            val builder = pipParamsBuilder as? PictureInPictureParams.Builder
            builder?.apply {
                setActions(actions)
                activity.setPictureInPictureParams(build())
            }
        }
    }

    /**
     * ACTION_MEDIA_CONTROL and EXTRA_CONTROL_TYPE link the PendingIntent to pipReceiver. The two
     * request codes are distinct, and the control type values are what the receiver compares.
     */
    companion object {
        private const val ACTION_MEDIA_CONTROL = "media_control"
        private const val EXTRA_CONTROL_TYPE = "control_type"
        private const val REQUEST_PLAY = 1
        private const val REQUEST_PAUSE = 2
        private const val CONTROL_TYPE_PLAY = 1
        private const val CONTROL_TYPE_PAUSE = 2
    }
}
