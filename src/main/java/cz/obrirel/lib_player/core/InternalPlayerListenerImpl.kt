/*
 * Forwards player and advert events to weakly held external IPlayerEvents listeners, and for some
 * events also logs statistics through Stats and sends VAST tracking calls on adverts. Subclasses
 * raise events through the IPlayerEvents overrides. Each override resolves its media, falling back
 * to the media given to setPlayerMedia, then does its logging or tracking and passes the call on
 * through hitAllExternals. Listeners are added and removed while holding both a monitor on the
 * list and a ReentrantLock. Video start handling uses PlayerMedia.startNotified to tell a first
 * start from a restart.
 */
package cz.obrirel.lib_player.core

import android.content.Context
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.IVastHittable
import cz.obrirel.lib_player.audio.AudioService
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParams
import cz.obrirel.lib_player.stats.Stats
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class InternalPlayerListenerImpl(ctx: Context): IPlayerEvents {

    /**
     * References are weak, so the player does not keep a listener alive. removeAll never matches
     * cleared references, so they stay in the list and hitAllExternals simply skips them.
     */
    private var mExternalListeners = mutableListOf<WeakReference<IPlayerEvents>>()
    /**
     * Used by the video events only when their media argument is null.
     */
    private var mPlayerMedia: PlayerMedia? = null
    private var lock = ReentrantLock()

    /**
     * There is no duplicate check. Adding the same listener twice registers it twice, so it
     * receives every event twice.
     */
    fun addExternalListener(externalListener: IPlayerEvents) {
        synchronized(mExternalListeners) {
            lock.withLock {
                mExternalListeners.add(WeakReference(externalListener))
            }
        }
    }

    fun removeExternalListener(externalListener: IPlayerEvents) {
        synchronized(mExternalListeners) {
            lock.withLock {
                // Compares each referent with equals, so every registration of the same listener
                // is removed in one call.
                mExternalListeners.removeAll { it.get() == externalListener }
            }
        }
    }

    /**
     * Sets only the fallback media. It does not notify external listeners.
     */
    fun setPlayerMedia(playerMedia: PlayerMedia?) {
        this.mPlayerMedia = playerMedia
    }

    /**
     * One start gives externals onVideoStarted and then onVideoPlaybackStarted, with startNotified
     * set and one play logged in between. When both the argument and the fallback are null,
     * nothing happens.
     */
    override fun onVideoStarted(media: PlayerMedia?, statParams: StatParams) {
        val playerMedia = media ?: mPlayerMedia
        if (playerMedia != null) {
            hitAllExternals { onVideoStarted(playerMedia, statParams) }
            playerMedia.startNotified = true
            Stats.logPlay(statParams)
            hitAllExternals { onVideoPlaybackStarted(playerMedia, statParams) }
        }
    }

    override fun onVideoSeek(media: PlayerMedia?, from: Long, to: Long) {
        val playerMedia = media ?: mPlayerMedia
        // playerMedia may still be null here and is forwarded as null.
        hitAllExternals { onVideoSeek(playerMedia, from, to) }
    }

    override fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams) {
        val playerMedia = media ?: mPlayerMedia
        playerMedia ?: return
        // A playback start at videoTime 0 on media that was already started counts as a restart
        // and goes through onVideoStarted. A resume at 42000, or a first start at 0 before
        // startNotified is set, only logs the play and forwards the playback start.
        if (statParams.videoTime == 0L && playerMedia.startNotified) {
            onVideoStarted(playerMedia, statParams)
        } else {
            Stats.logPlay(statParams)
            hitAllExternals { onVideoPlaybackStarted(playerMedia, statParams) }
        }
    }

    override fun onVideoPartPlayed(media: PlayerMedia?, statParams: StatParams) {
        val playerMedia = media ?: mPlayerMedia
        // Divides videoTime by 1000 and truncates, so 15500 marks part 15. Logging and forwarding
        // still run when there is no media.
        playerMedia?.notifyPartHit((statParams.videoTime / 1000).toInt())
        Stats.logPart(statParams)
        hitAllExternals { onVideoPartPlayed(playerMedia, statParams) }
    }

    override fun onVideoPlaybackStopped(media: PlayerMedia?, statParams: StatParams) {
        val playerMedia = media ?: mPlayerMedia
        hitAllExternals { onVideoPlaybackStopped(playerMedia, statParams) }
    }

    override fun onVideoFinished(media: PlayerMedia?, statParams: StatParams) {
        val playerMedia = media ?: mPlayerMedia
        // The finish is logged before any listener hears about it.
        Stats.logFinish(statParams)
        hitAllExternals { onVideoFinished(playerMedia, statParams) }
    }

    override fun onPlayerSurfaceClicked() {
        hitAllExternals { onPlayerSurfaceClicked() }
    }

    override fun onFullscreenLockToggled(fullscreenLocked: Boolean) {
        hitAllExternals { onFullscreenLockToggled(fullscreenLocked) }
    }

    override fun onFullscreenRequested(requested: Boolean) {
        hitAllExternals { onFullscreenRequested(requested) }
    }

    override fun onQualitySettingsToggled(opened: Boolean) {
        hitAllExternals { onQualitySettingsToggled(opened) }
    }

    override fun onSubSettingsToggled(opened: Boolean) {
        hitAllExternals { onSubSettingsToggled(opened) }
    }

    override fun onPlayPauseClicked() {
        hitAllExternals { onPlayPauseClicked() }
    }

    /**
     * Externals are told first. For a VAST advert, an expand or collapse hit then follows,
     * depending on the new fullscreen state.
     */
    override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, params: StatParams) {
        hitAllExternals { onForceFullscreenChange(media, fulscreenForced, params) }
        (media as? Advert)?.apply {
            if (isVastHittable) {
                if (fulscreenForced) {
                    (this as IVastHittable).advertExpandHit(params.adtime, params.contentUri)
                } else {
                    (this as IVastHittable).advertCollapseHit(params.adtime, params.contentUri)
                }
            }
        }
    }

    override fun onCastConnected() {
        hitAllExternals { onCastConnected() }
    }

    override fun onCastDisconnected() {
        hitAllExternals { onCastDisconnected() }
    }

    override fun onQualityChanged(newQuality: QualityType) {
        hitAllExternals { onQualityChanged(newQuality) }
    }

    override fun onSubtitlesChanged(enabled: Boolean) {
        hitAllExternals { onSubtitlesChanged(enabled) }
    }

    override fun onAdvertSkipped(advert: Advert?, statParams: StatParams) {
        hitAllExternals { onAdvertSkipped(advert, statParams) }
        // A null advert compares false here, so no skip hit is sent.
        if (advert?.isVastHittable == true) {
            (advert as IVastHittable).advertSkipHit(statParams.adtime, statParams.contentUri)
        }
    }

    override fun onAdvertStarted(advert: Advert?, params: StatParams) {
        hitAllExternals { onAdvertStarted(advert, params) }
        advert?.apply { Stats.logMreggPlay(advert, params) }
        // The VAST start hit needs a contentUri. The external call and the Stats log run without
        // one.
        if (advert?.isVastHittable == true && params.contentUri != null) {
            (advert as IVastHittable).advertStartHit(params.contentUri)
        }
    }

    override fun onAdvertPartPlayed(advert: Advert?, params: StatParams) {
        advert?.apply {
            // The same truncation applies, so adtime 10999 becomes 10. When eligibleToHitPart
            // rejects that second, nothing is marked, logged or forwarded. Video parts, by
            // contrast, are always forwarded.
            if (eligibleToHitPart((params.adtime / 1000).toInt())) {
                notifyPartHit((params.adtime / 1000).toInt())
                Stats.logMreggPart(advert, params)
                hitAllExternals { onAdvertPartPlayed(advert, params) }
            }
        }
    }

    override fun onAdvertPlaybackStarted(advert: Advert?, params: StatParams) {
        // adtime 0 counts as a fresh start and goes to onAdvertStarted, which forwards, logs a
        // play and sends a start hit. Any other time forwards a playback start and sends a VAST
        // resume hit.
        if (params.adtime == 0L) {
            onAdvertStarted(advert, params)
        } else {
            hitAllExternals { onAdvertPlaybackStarted(advert, params) }
            // apply runs only for a non-null advert, so null adverts send no resume hit.
            advert?.apply { if (advert.isVastHittable) (advert as IVastHittable).advertResumeHit(params.adtime, params.contentUri) }
        }
    }

    override fun onAdvertPlaybackStopped(advert: Advert?, params: StatParams) {
        hitAllExternals { onAdvertPlaybackStopped(advert, params) }
        // The pause hit uses the same position that externals receive.
        advert?.apply { if (advert.isVastHittable) (advert as IVastHittable).advertPauseHit(params.adtime, params.contentUri) }
    }

    override fun onAdvertCanBeSkipped(advert: Advert?, params: StatParams) {
        hitAllExternals { onAdvertCanBeSkipped(advert, params) }
    }

    override fun onAdvertFinished(advert: Advert?, params: StatParams) {
        hitAllExternals { onAdvertFinished(advert, params) }
        advert?.apply {
            Stats.logMreggFinished(advert, params)
            // The complete hit reports the advert's own duration, not params.adtime.
            if (advert.isVastHittable) (advert as IVastHittable).advertCompleteHit(advert.duration, params.contentUri)
        }
    }

    override fun onMediaError(media: PlayerMedia?, advert: Advert?, status: Int, text: String, ex: Exception?) {
        hitAllExternals { onMediaError(media, advert, status, text, ex) }
    }

    override fun onDataSaverToggled(on: Boolean) {
        hitAllExternals { onDataSaverToggled(on) }
    }

    override fun onVideoProgress(media: PlayerMedia?, statParams: StatParams) {
        // Progress at zero or below is not forwarded.
        if (statParams.videoTime > 0L) hitAllExternals { onVideoProgress(media, statParams) }
    }

    override fun onAdvertProgress(advert: Advert?, params: StatParams) {
        // The VAST internal progress is sent whatever adtime is, including zero. Only the external
        // forward is gated.
        if (params.adtime > 0L) hitAllExternals { onAdvertProgress(advert, params) }
        if (advert?.isVastHittable == true) {
            (advert as IVastHittable).advertInternalProgress(params.adtime, params.contentUri)
        }
    }

    override fun onLazyPlayClicked() {
        hitAllExternals { onLazyPlayClicked() }
    }

    override fun onInjectionCreativeClicked(media: PlayerMedia?, position: Long, url: String?) {
        hitAllExternals { onInjectionCreativeClicked(media, position, url) }
    }

    override fun onShareLinkClick(url: String?) {
        hitAllExternals { onShareLinkClick(url) }
    }

    override fun onLinkClick(url: String?) {
        hitAllExternals { onLinkClick(url) }
    }

    override fun onFollowingMediaClicked(media: PlayerMedia?) {
        hitAllExternals { onFollowingMediaClicked(media) }
    }

    override fun onTopMediaClicked(media: PlayerMedia?) {
        hitAllExternals { onTopMediaClicked(media) }
    }

    override fun onChapterClicked(chapter: Chapter?) {
        hitAllExternals { onChapterClicked(chapter) }
    }

    override fun onNextMediaClicked(media: PlayerMedia?) {
        hitAllExternals { onNextMediaClicked(media) }
    }

    override fun onMediaSet(media: PlayerMedia?) {
        hitAllExternals { onMediaSet(media) }
    }

    override fun onSeasonSelected(season: Season?) {
        hitAllExternals { onSeasonSelected(season) }
    }

    override fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        hitAllExternals { onFollowingCoundownFinished(media, followingMedia) }
    }

    override fun onFollowingCountdownFinishing(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        hitAllExternals { onFollowingCountdownFinishing(media, followingMedia) }
    }

    override fun onSleeperTick(remainingMillis: Long) {
        hitAllExternals { onSleeperTick(remainingMillis) }
    }

    override fun onPremiumPurchaseRequest() {
        hitAllExternals { onPremiumPurchaseRequest() }
    }

    override fun onAudioServiceDestroyed() {
        hitAllExternals { onAudioServiceDestroyed() }
    }

    override fun onAudioNotificationAction(actionType: AudioService.NotificationActionType) {
        hitAllExternals { onAudioNotificationAction(actionType) }
    }

    // Iterates over a copy, skipping listeners that were already garbage collected.
    fun hitAllExternals(action: IPlayerEvents.() -> Unit) {
        // The snapshot means listeners added or removed by a callback during this pass do not
        // change which listeners this pass reaches.
        val tmpList = mutableListOf<WeakReference<IPlayerEvents>>()
        tmpList.addAll(mExternalListeners)
        // Both locks are reentrant, so a callback on this thread can call addExternalListener or
        // removeExternalListener without blocking.
        lock.withLock {
            tmpList.forEach {
                // A cleared reference returns null and that entry is skipped.
                it.get()?.apply(action)
            }
        }
    }
}
