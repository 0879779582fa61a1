/*
 * Receives the player's UI and playback callbacks and turns them into changes on the owning
 * PlayerView. Most overrides run the base handler first and then act on the view. Settings
 * callbacks show panels and send accessibility events. Seek and advert callbacks keep the view's
 * last-interval fields and the injection manager up to date, and swap between the advert and the
 * main video. Media-click, finish and countdown callbacks either load a new PlayerMedia through
 * setMedia or rewind and pause the current one.
 */
package cz.obrirel.lib_player

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

import cz.obrirel.kommons.kexts.getVisible
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.StatParams

import java.util.concurrent.TimeUnit

internal class PlayerViewInternalListener(
    private val playerView: PlayerView,
    context: Context
) : InternalPlayerListenerImpl(context) {

    /**
     * Quality panel opens only when media is loaded, and the controls are hidden with no delay.
     * Accessibility then focuses and announces the quality item whose highlight view is visible.
     * In every other case only the player view is focused.
     */
    @Suppress("NestedBlockDepth")
    override fun onQualitySettingsToggled(opened: Boolean) {
        super.onQualitySettingsToggled(opened)

        when {
            opened && playerView.mPlayerMedia != null -> {
                playerView.openQualitySettings()
                playerView.ui?.controls?.ui?.qualitySettings?.setVisible(true)
                playerView.ui?.controls?.hideUi(0)

                val qualities = playerView.findViewById<ViewGroup>(R.id.flexbox)
                for (i in 0 until qualities.childCount) {
                    val item = qualities.getChildAt(i)
                    val text = item?.findViewById<TextView>(R.id.label)
                    val highlight = item.findViewById<View>(R.id.highlight)
                    // Only the first highlighted item is announced; the loop breaks right after
                    // it.
                    if (highlight.getVisible()) {
                        item.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        item.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                        val manager = playerView.context
                            .getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                        if (manager != null && manager.isEnabled) {
                            val event = AccessibilityEvent.obtain()
                            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                            event.className = javaClass.name
                            event.packageName = playerView.context.packageName
                            // The spoken text is the chosenQuality string with the item's label
                            // appended directly, with no separator added here.
                            event.text.add(playerView.context.getString(R.string.chosenQuality) + text?.text)
                            manager.sendAccessibilityEvent(event)
                        }
                        break
                    }
                }
            }
            else -> playerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    override fun onSettingsOpened() {
        super.onSettingsOpened()
        // The settings button opens the main settings panel over the hidden controls.
        playerView.ui?.controls?.ui?.mainSettings?.setVisible(true)
        // Controls are hidden at once and then told that a settings overlay is showing.
        playerView.ui?.controls?.hideUi(0)
        playerView.ui?.controls?.onSettingsOverlayToggled(true)
    }

    override fun onSubSettingsToggled(opened: Boolean) {
        super.onSubSettingsToggled(opened)
        when {
            opened && playerView.mPlayerMedia != null -> {
                // The sub-settings panel needs loaded media to open, but the focus event below is
                // sent whether it opened or closed.
                playerView.openSubSettings()
            }
        }
        playerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * The seek target is stored in whole seconds and truncated, so toMs 90999 becomes 90. It goes
     * into mLastAdInterval while an advert is shown and into mLastInterval otherwise.
     */
    override fun onVideoSeek(media: PlayerMedia?, fromMs: Long, toMs: Long) {
        super.onVideoSeek(media, fromMs, toMs)
        if (playerView.isAdvertShown) {
            playerView.mLastAdInterval = TimeUnit.MILLISECONDS.toSeconds(toMs)
        } else {
            playerView.mLastInterval = TimeUnit.MILLISECONDS.toSeconds(toMs)
        }

        playerView.mPlayerMedia?.let {
            // The injection manager gets the seek only when media is set, because it also needs
            // the media duration.
            playerView.mInjectionManager?.seek(toMs, it.duration)
        }
    }

    override fun onAdvertStarted(advert: Advert?, params: StatParams) {
        // The start of each advert is handled once. If mAdvertManager is null the comparison
        // yields null, not false, so nothing runs, including the base handler.
        if (advert != null && playerView.mAdvertManager?.advertHasStartNotified(advert) == false) {
            playerView.ui?.background?.visibility = View.GONE
            playerView.mLastAdInterval = 0L
            playerView.showAdvert()
            playerView.mAdvertManager?.setAdvertStartNotified(advert)
            // Subtitles are offered when the advert has its own subtitle URL or the stream carries
            // HLS subtitles.
            playerView.ui?.controls?.toggleSubtitlesAvailability(
                !TextUtils.isEmpty(advert.subtitlesUrl) || playerView.hlsInnerSubtitles.isNotEmpty()
            )
            playerView.playerCore.updateAspectIfNeeded(true)
            super.onAdvertStarted(advert, params)
        }
    }

    override fun onAdvertFinished(advert: Advert?, params: StatParams) {
        playerView.showVideoAfterAdvert(advert)
        super.onAdvertFinished(advert, params)
        // Aspect is recalculated for the main video (false) only after the view has switched back
        // from the advert.
        playerView.playerCore.updateAspectIfNeeded(false)

        playerView.mInjectionManager?.onAdvertComplete(advert)
    }

    override fun onAdvertSkipped(advert: Advert?, params: StatParams) {
        // Advert has been skipped, so it is not finished automatically but
        // we still need to send its complete part finished
        playerView.mAdvertPlayer?.let {
            // Only a locally played advert is reported here. A cast advert or a missing advert
            // player skips the extra part report.
            if (!playerView.mCastManager.isCastingAdvert()) {
                val position = it.currentPosition
                // Offset into the current hit part, for example position 23500 ms with a 10000 ms
                // part gives 3500 ms. That partial length goes to the part statistics.
                val advertOffset = position % playerView.progressHandler.mAdHitPartTime
                if (advertOffset < playerView.progressHandler.mAdHitPartTime) {
                    playerView.mLastAdInterval = 0L
                    onAdvertPartPlayed(advert, playerView.statParamsExtractor.getStatParams(true, advertOffset))
                }
            }
        }
        super.onAdvertSkipped(advert, params)

        playerView.mInjectionManager?.onAdvertComplete(advert)

        playerView.showVideoAfterAdvert(advert)
        playerView.playerCore.updateAspectIfNeeded(false)
    }

    override fun onVideoStarted(media: PlayerMedia?, params: StatParams) {
        super.onVideoStarted(media, params)
        playerView.ui?.controls?.toggleSubtitlesAvailability(
            !TextUtils.isEmpty(media?.subtitlesUrl) || playerView.hlsInnerSubtitles.isNotEmpty()
        )
        // Responsive layout is recomputed for the current view size once the main video starts.
        playerView.responsivityManager.onPlayerSizeChanged(
            playerView.width,
            playerView.height,
            false
        )
        playerView.ui?.background?.visibility = View.GONE
        playerView.stopOtherMedia()
        playerView.toggleSurfaces(false)

        // A media session is created only when enabled and the media is known.
        if (playerView.mMediaSessionEnable && media != null) {
            playerView.initMediaSession(media)
        }

        playerView.playerCore.updateAspectIfNeeded(false)
    }

    override fun onLazyPlayClicked() {
        super.onLazyPlayClicked()
        playerView.startLazyMedia()
    }

    override fun onVideoPlaybackStarted(media: PlayerMedia?, params: StatParams) {
        super.onVideoPlaybackStarted(media, params)

        // Resuming and pausing the injection manager and the media-session state follow the actual
        // playback state, in this and the next callback.
        playerView.mInjectionManager?.resume()
        playerView.stopOtherMedia()
        playerView.ui?.controls?.invalidateUi()
        playerView.updateMediaSessionState(true)
        playerView.playerCore.updateAspectIfNeeded(false)
    }

    override fun onVideoPlaybackStopped(media: PlayerMedia?, params: StatParams) {
        super.onVideoPlaybackStopped(media, params)

        playerView.mInjectionManager?.pause()
        playerView.updateMediaSessionState(false)
    }

    override fun onVideoFinished(media: PlayerMedia?, params: StatParams) {
        super.onVideoFinished(media, params)

        playerView.mInjectionManager?.finish()

        // With following media and transfer allowed, controls give way to the transfer UI.
        // Otherwise the player pauses, shows its controls and rewinds to 0 so a replay starts from
        // the beginning.
        if (media?.followingMedia?.isNotEmpty() == true && !playerView.transferDisabled) {
            playerView.ui?.controls?.setVisible(false)
            playerView.ui?.transfer?.show()
        } else {
            playerView.pauseInternal()
            playerView.ui?.controls?.setVisible(true)
            playerView.ui?.controls?.showUi(true)
            playerView.seekToPosition(0L)
        }
    }

    override fun onTopMediaClicked(media: PlayerMedia?) {
        super.onTopMediaClicked(media)

        playerView.ui?.controls?.infoUi?.hide()

        // Both players are stopped even when media is null, so a null click still ends playback.
        playerView.mVideoPlayer?.stop(true)
        playerView.mAdvertPlayer?.stop(true)
        if (media != null) {
            // A running advert is skipped before switching so it does not keep playing over the
            // new media.
            if (playerView.isAdvertShown) {
                playerView.currentAdvert?.let { playerView.skipAdvert(it) }
            }
            playerView.ui?.controls?.toggleLoadingView(true)
            playerView.ui?.controls?.toggleAdvertUi(null)
            playerView.pausePlayingIfNotCast()
            playerView.setMedia(media)
        }
    }

    override fun onFollowingMediaClicked(media: PlayerMedia?) {
        super.onFollowingMediaClicked(media)

        playerView.ui?.controls?.infoUi?.hide()
        playerView.ui?.transfer?.hide()
        // Clearing transferHidden and restoring the controls per mControlsEnabled undoes the state
        // left by the transfer UI from onVideoFinished.
        playerView.responsivityManager.transferHidden = false
        playerView.ui?.controls?.setVisible(playerView.mControlsEnabled)

        playerView.mVideoPlayer?.stop(true)
        playerView.mAdvertPlayer?.stop(true)
        if (media != null) {
            if (playerView.isAdvertShown) {
                playerView.currentAdvert?.let { playerView.skipAdvert(it) }
            }
            // The current media is dropped before setMedia, unlike the top and next media
            // handlers.
            playerView.mPlayerMedia = null
            playerView.ui?.controls?.toggleAdvertUi(null)
            playerView.pausePlayingIfNotCast()
            playerView.ui?.controls?.toggleLoadingView(true)
            playerView.setMedia(media)
        }
    }

    override fun onNextMediaClicked(media: PlayerMedia?) {
        super.onNextMediaClicked(media)

        playerView.ui?.controls?.infoUi?.hide()

        playerView.mVideoPlayer?.stop(true)
        playerView.mAdvertPlayer?.stop(true)
        if (media != null) {
            if (playerView.isAdvertShown) {
                playerView.currentAdvert?.let { playerView.skipAdvert(it) }
            }
            playerView.ui?.controls?.toggleLoadingView(true)
            playerView.ui?.controls?.toggleAdvertUi(null)
            playerView.pausePlayingIfNotCast()
            playerView.setMedia(media)
        }
    }

    override fun onChapterClicked(chapter: Chapter?) {
        super.onChapterClicked(chapter)

        // A null chapter returns after the base handler has already run.
        chapter ?: return

        playerView.ui?.controls?.infoUi?.hide()

        if (!playerView.isAdvertShown) {
            playerView.seekToPosition(chapter.start)
        } else {
            // During an advert, a cast session skips the advert and seeks on the cast device.
            // Locally, the video player is seeked directly, and progress is reported in either
            // case. With neither casting nor a video player, nothing happens.
            if (playerView.mCastManager.isCasting()) {
                playerView.currentAdvert?.let(playerView::skipAdvert)
                playerView.mCastManager.seekTo(chapter.start)
                onVideoProgress(playerView.mPlayerMedia, playerView.statParamsExtractor.getStatParams(false))
            } else if (playerView.mVideoPlayer != null) {
                playerView.mVideoPlayer?.seekTo(chapter.start)
                onVideoProgress(playerView.mPlayerMedia, playerView.statParamsExtractor.getStatParams(false))
            }
        }
    }

    override fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        super.onFollowingCoundownFinished(media, followingMedia)
        // blockFollowing.first false means the countdown may advance to the next media.
        if (playerView.blockFollowing.first.not()) {

            // remove the finished following and set whole list to next following media if there is some present
            playerView.mPlayerMedia?.followingMedia?.firstOrNull()?.let { following ->
                if (following.followingMedia.isEmpty() && playerView.mPlayerMedia?.followingMedia?.contains(following) == true) {
                    if ((playerView.mPlayerMedia?.followingMedia?.indexOf(following) ?: 0) <
                        (playerView.mPlayerMedia?.followingMedia?.size ?: 0)
                    ) {
                        following.followingMedia = playerView.mPlayerMedia?.followingMedia?.subList(
                            (playerView.mPlayerMedia?.followingMedia?.indexOf(following) ?: 0) + 1,
                            playerView.mPlayerMedia?.followingMedia?.size ?: 0
                        ) ?: ArrayList()
                    }
                }
                // Rewind first so the new media does not start at the previous position.
                playerView.seekToPosition(0)
                playerView.setMedia(following)
            }
        } else {
            // When blocked with second true, the pair resets to (false, true), so only this
            // countdown is suppressed and the next one advances. With second false the block stays
            // in place.
            if (playerView.blockFollowing.second)
                playerView.blockFollowing = Pair(first = false, second = true)
        }

        // Controls visibility is restored per mControlsEnabled whichever branch ran.
        playerView.ui?.controls?.setVisible(playerView.mControlsEnabled)
    }
}
