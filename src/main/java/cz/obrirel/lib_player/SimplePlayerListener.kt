/*
 * Provides empty implementations of the IPlayerEvents callbacks listed here, so a subclass
 * overrides only the events it needs. The bodies keep no state and do nothing, so any event a
 * subclass does not override is silently dropped. Media, advert, UI, cast, audio-service and
 * countdown callbacks are all handled the same way.
 */
package cz.obrirel.lib_player

import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.audio.AudioService
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParams

/**
 * Declared abstract so it must be subclassed; because every member shown has a body, a subclass is
 * not forced to override any of them.
 */
abstract class SimplePlayerListener: IPlayerEvents {
    override fun onMediaSet(media: PlayerMedia?) {}

    /**
     * Errors are dropped by default, including ex; override this to surface failures, since
     * nothing else here reports them.
     */
    override fun onMediaError(media: PlayerMedia?, advert: Advert?, status: Int, text: String, ex: Exception?) {}

    override fun onTopMediaClicked(media: PlayerMedia?) {}

    override fun onFollowingMediaClicked(media: PlayerMedia?) {}

    override fun onNextMediaClicked(media: PlayerMedia?) {}

    override fun onPremiumPurchaseRequest() {}

    override fun onVideoPartPlayed(media: PlayerMedia?, statParams: StatParams) {}

    override fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams) {}

    override fun onVideoPlaybackStopped(media: PlayerMedia?, statParams: StatParams) {}

    override fun onVideoFinished(media: PlayerMedia?, statParams: StatParams) {}

    override fun onVideoProgress(media: PlayerMedia?, statParams: StatParams) {}

    /**
     * Unlike the other video callbacks, this one carries no StatParams, only the from and to Long
     * values.
     */
    override fun onVideoSeek(media: PlayerMedia?, from: Long, to: Long) {}

    override fun onVideoStarted(media: PlayerMedia?, statParams: StatParams) {}

    override fun onAdvertCanBeSkipped(advert: Advert?, params: StatParams) {}

    override fun onAdvertFinished(advert: Advert?, params: StatParams) {}

    override fun onAdvertPartPlayed(advert: Advert?, params: StatParams) {}

    override fun onAdvertPlaybackStarted(advert: Advert?, params: StatParams) {}

    override fun onAdvertPlaybackStopped(advert: Advert?, params: StatParams) {}

    override fun onAdvertProgress(advert: Advert?, params: StatParams) {}

    override fun onAdvertSkipped(advert: Advert?, params: StatParams) {}

    override fun onAdvertStarted(advert: Advert?, params: StatParams) {}

    override fun onLinkClick(url: String?) {}

    override fun onShareLinkClick(url: String?) {}

    override fun onQualityChanged(newQuality: QualityType) {}

    override fun onDataSaverToggled(on: Boolean) {}

    override fun onQualitySettingsToggled(opened: Boolean) {}

    override fun onSubtitlesChanged(enabled: Boolean) {}

    override fun onFullscreenLockToggled(fullscreenLocked: Boolean) {}

    override fun onSubSettingsToggled(opened: Boolean) {}

    override fun onLazyPlayClicked() {}

    override fun onPlayPauseClicked() {}

    override fun onSeasonSelected(season: Season?) {}

    override fun onChapterClicked(chapter: Chapter?) {}

    override fun onSleeperTick(remainingMillis: Long) {}

    override fun onCastConnected() {}

    override fun onCastDisconnected() {}

    override fun onInjectionCreativeClicked(media: PlayerMedia?, position: Long, url: String?) {}

    override fun onPlayerSurfaceClicked() {}

    /**
     * Overriding still works although the parameter is spelled fulscreenForced, because Kotlin
     * matches overrides by signature, not by parameter names.
     */
    override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams) {}

    override fun onAudioServiceDestroyed() {}

    override fun onAudioNotificationAction(actionType: AudioService.NotificationActionType) {}

    /**
     * The name must match the interface's spelling exactly, or the override modifier would fail to
     * compile.
     */
    override fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?) {}

    /**
     * Paired with the callback above: both receive the current and the following media, and both
     * are ignored by default.
     */
    override fun onFollowingCountdownFinishing(media: PlayerMedia?, followingMedia: PlayerMedia?) {}

}
