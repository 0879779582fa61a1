/*
 * Declares the callbacks a host receives from the player, on top of the advert callbacks inherited
 * from IAdListener. Methods without a body cover errors, media changes, user clicks, statistics,
 * the audio notification, the sleep timer, casting and settings toggles, and every implementer
 * must provide them. Methods from onPlayerReady onward have empty default bodies, so an
 * implementer overrides only the ones it needs. Media arguments are nullable throughout, so
 * handlers must accept a missing PlayerMedia.
 */
package cz.obrirel.lib_player

import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.IAdListener
import cz.obrirel.lib_player.audio.AudioService
import cz.obrirel.lib_player.databinding.ControlsBinding
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParams
import cz.obrirel.lib_player.ui.InfoUi

interface IPlayerEvents : IAdListener {

    /**
     * Receives both the media and the advert involved, either possibly null, with a status code, a
     * message and an optional exception.
     */
    fun onMediaError(media: PlayerMedia?, advert: Advert?, status: Int, text: String, ex: Exception?)

    fun onMediaSet(media: PlayerMedia?)

    fun onPlayPauseClicked()

    fun onQualityChanged(newQuality: QualityType)

    fun onSubtitlesChanged(enabled: Boolean)

    fun onPremiumPurchaseRequest()

    fun onLazyPlayClicked()

    fun onTopMediaClicked(media: PlayerMedia?)

    fun onNextMediaClicked(media: PlayerMedia?)

    fun onFollowingMediaClicked(media: PlayerMedia?)

    /**
     * These playback callbacks pass StatParams along with the media, so statistics are reported at
     * each stage.
     */
    fun onVideoFinished(media: PlayerMedia?, statParams: StatParams)

    fun onVideoStarted(media: PlayerMedia?, statParams: StatParams)

    fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams)

    fun onVideoPlaybackStopped(media: PlayerMedia?, statParams: StatParams)

    fun onVideoPartPlayed(media: PlayerMedia?, statParams: StatParams)

    fun onAudioNotificationAction(actionType : AudioService.NotificationActionType)

    fun onAudioServiceDestroyed()

    /**
     * Receives the time still left on the sleep timer, in milliseconds.
     */
    fun onSleeperTick(remainingMillis: Long)

    fun onLinkClick(url : String?)

    fun onShareLinkClick(url : String?)

    fun onSubSettingsToggled(opened : Boolean)

    fun onQualitySettingsToggled(opened : Boolean)

    fun onFullscreenLockToggled(fullscreenLocked: Boolean)

    fun onInjectionCreativeClicked(media: PlayerMedia?, position: Long, url: String?)

    /**
     * Takes an IPlayable rather than a PlayerMedia.
     */
    fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams)

    /**
     * from and to are the playback positions before and after the seek.
     */
    fun onVideoSeek(media: PlayerMedia?, from: Long, to: Long)

    fun onVideoProgress(media: PlayerMedia?, statParams: StatParams)

    /**
     * Pairs with onFollowingCountdownFinishing: one reports the countdown to the following media
     * as done, the other as about to end.
     */
    fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?)

    fun onSeasonSelected(season: Season?)

    fun onChapterClicked(chapter: Chapter?)

    fun onCastConnected()

    fun onCastDisconnected()

    fun onFollowingCountdownFinishing(media: PlayerMedia?, followingMedia: PlayerMedia?)

    fun onDataSaverToggled(on: Boolean)

    fun onPlayerSurfaceClicked()

    // Control and playback events that the controls report; by default nothing handles them.

    fun onPlayerReady() {}

    /**
     * Receives the raw ExoPlayer error, possibly null, unlike the status and text form used by
     * onMediaError.
     */
    fun onPlayerError(e: ExoPlaybackException?) {}

    fun onPlayerBuffering(isBuffering: Boolean) {}

    fun onPlayerEnded() {}

    fun onPlayerStopped(position: Long) {}

    fun onFullscreenRequested(requested: Boolean) {}

    fun onSettingsOpened() {}

    fun onPlaybackSpeedChanged(currentSpeed: Float) {}

    fun onInfoOpenRequest(toTab: InfoUi.InfoPagerEnum?, halfWidth: Boolean) {}

    fun onSettingsToMainReturn() {}

    fun onGoToQualitySettings() {}

    fun onGoToSpeedSettings() {}

    fun onAdvertClicked() {}

    fun onMediaInfoReady(playerMedia: PlayerMedia?, makeSubtitlesDefault: Boolean) {}

    fun onCastInitiated(playerMedia: PlayerMedia?) {}

    fun onCastOver(position: Long) {}

    fun onMediaChanged(sequence: Int, playerMedia: PlayerMedia?) {}

    /**
     * Reports the loaded advert's position and duration and whether any advert is already
     * displaying.
     */
    fun onAdvertLoaded(position: Int, duration: Int, isAnyAdvertDisplaying: Boolean, isFutureOnly: Boolean) {}

    fun onAdvertScheduled(adsManager: AdsManager?) {}

    fun onAdvertEvent(adEvent: VideoAdPlayer.VideoAdPlayerCallback?, eventName: String?, advert: Advert?) {}

    /**
     * Hands over the player view and the controls binding so that advert UI can be attached to
     * them.
     */
    fun onAdvertUiInitialized(playerView: PlayerView?, ui: ControlsBinding?) {}

    /**
     * Exposes the LoadControl created for the player so the host can inspect it.
     */
    fun onLoadControlCreated(loadControl: LoadControl?) {}

    fun onSubtitlesForceDisabled(forcedSubtitlesDisabled: Boolean) {}

    fun onSubtitlesVisiblityToggled(enabled: Boolean) {}

    fun onRepeatClicked() {}

    fun onSplReady() {}

    fun onSplFail() {}

}
