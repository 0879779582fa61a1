/*
 * Forwards each player event from this IPlayerEvents implementation as a local broadcast, which
 * ExternalListener turns back into a method call. Every callback hands its arguments, in order, to
 * sendBroadcast. fillIntent then reads the calling callback's name from the call stack and stores
 * it under "clb". It looks that name up by Kotlin reflection to key the arguments by parameter
 * position in a map under "map".
 */
package cz.obrirel.lib_player.audio

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParams

import java.lang.ref.WeakReference

import kotlin.reflect.full.declaredMemberFunctions

@Suppress("unused")
/**
 * Listener for players events. Used to connect player and audio service
 */
class InternalListener(service: AudioService) : IPlayerEvents {

    /**
     * Weak, so this listener does not keep the service alive; once the service is collected,
     * sendBroadcast sends nothing.
     */
    val serviceRef: WeakReference<AudioService> = WeakReference(service)
    override fun onCastDisconnected() {
        // Callbacks with no arguments send an empty map, so only the name in "clb" tells the
        // receiver what happened.
        sendBroadcast()
    }

    override fun onAdvertFinished(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onVideoStarted(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onVideoSeek(media: PlayerMedia?, from: Long, to: Long) {
        sendBroadcast(media, from, to)
    }

    override fun onVideoPlaybackStarted(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onVideoProgress(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onAdvertPartPlayed(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onLazyPlayClicked() {
        sendBroadcast()
    }

    override fun onVideoPartPlayed(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onVideoPlaybackStopped(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onVideoFinished(media: PlayerMedia?, statParams: StatParams) {
        sendBroadcast(media, statParams)
    }

    override fun onPlayerSurfaceClicked() {
        sendBroadcast()
    }

    override fun onQualitySettingsToggled(opened: Boolean) {
        sendBroadcast(opened)
    }

    override fun onSubSettingsToggled(opened: Boolean) {
        sendBroadcast(opened)
    }

    override fun onPlayPauseClicked() {
        sendBroadcast()
    }

    override fun onForceFullscreenChange(
        media: IPlayable?,
        fulscreenForced: Boolean,
        statParams: StatParams
    ) {

        sendBroadcast(media, fulscreenForced, statParams)
    }

    override fun onCastConnected() {
        sendBroadcast()
    }

    override fun onDataSaverToggled(on: Boolean) {
        sendBroadcast(on)
    }

    override fun onQualityChanged(newQuality: QualityType) {
        sendBroadcast(newQuality)
    }

    override fun onInjectionCreativeClicked(
        media: PlayerMedia?,
        position: Long,
        url: String?
    ) {
        sendBroadcast(media, position, url)
    }

    override fun onAdvertSkipped(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onAdvertStarted(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onAdvertPlaybackStarted(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onAdvertPlaybackStopped(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onAdvertProgress(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onSubtitlesChanged(enabled: Boolean) {
        sendBroadcast(enabled)
    }


    override fun onMediaError(media: PlayerMedia?, advert: Advert?, status: Int, text: String, ex: Exception?) {
        // Null media, advert or ex leave keys 1, 2 or 5 out of the map; status and text are
        // non-null and fill keys 3 and 4.
        sendBroadcast(media, advert, status, text, ex)
    }


    override fun onAdvertCanBeSkipped(advert: Advert?, params: StatParams) {
        sendBroadcast(advert, params)
    }

    override fun onPremiumPurchaseRequest() {
        sendBroadcast()
    }

    override fun onSleeperTick(remainingMillis: Long) {
        sendBroadcast(remainingMillis)
    }

    override fun onAudioServiceDestroyed() {
        sendBroadcast()
    }

    override fun onAudioNotificationAction(actionType: AudioService.NotificationActionType) {
        sendBroadcast(actionType)
    }

    override fun onFullscreenLockToggled(fullscreenLocked: Boolean) {
        sendBroadcast(fullscreenLocked)
    }

    override fun onFollowingCountdownFinishing(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        sendBroadcast(media, followingMedia)
    }

    override fun onShareLinkClick(url: String?) {
        sendBroadcast(url)
    }

    override fun onLinkClick(url: String?) {
        sendBroadcast(url)
    }

    override fun onFollowingMediaClicked(media: PlayerMedia?) {
        sendBroadcast(media)
    }

    override fun onTopMediaClicked(media: PlayerMedia?) {
        sendBroadcast(media)
    }

    override fun onChapterClicked(chapter: Chapter?) {
        sendBroadcast(chapter)
    }

    override fun onNextMediaClicked(media: PlayerMedia?) {
        sendBroadcast(media)
    }

    override fun onMediaSet(media: PlayerMedia?) {
        sendBroadcast(media)
    }

    override fun onSeasonSelected(season: Season?) {
        sendBroadcast(season)
    }

    override fun onFollowingCoundownFinished(media: PlayerMedia?, followingMedia: PlayerMedia?) {
        sendBroadcast(media, followingMedia)
    }

    // Name of the event callback that started the broadcast, read from the call stack
    val methodName: String
        get() = Thread.currentThread().stackTrace[5].methodName

    /**
     * Each callback must call this directly. The fixed index in methodName assumes the chain
     * callback, sendBroadcast, fillIntent, getter, so any other caller or extra frame makes it
     * read the wrong name.
     */
    fun sendBroadcast(vararg params: Any?) {

        serviceRef.get()?.let {
            // The service serves as the Context for LocalBroadcastManager.
            LocalBroadcastManager.getInstance(it).sendBroadcast(fillIntent(*params))
        }
    }

    fun fillIntent(vararg params: Any?): Intent {

        val methName = methodName
        // A receiver has to match this action to get any of these events.
        val intent = Intent("cz.obrirel.player.audio.listenerAction")
        // ExternalListener.onReceive picks its target method by this name and drops the intent
        // when it is missing.
        intent.putExtra("clb", methName)

        // Keys are the callback's parameter positions, position 0 being the receiver
        val arrMap = HashMap<Int, Any>()
        try {
            // If no declared member has this name, the map stays empty and the intent is still
            // sent with only the name.
            val func =
                InternalListener::class.declaredMemberFunctions.find { it.name == methName }
            func?.parameters?.map { it.index }?.let {
                // KFunction.parameters has the instance at index 0, so n arguments give indices
                // 0..n. Argument i goes to key i+1, the size check skips the last index, and null
                // arguments add no key. Example: onVideoSeek(media, 1000, 5000) gives keys 1 =
                // media, 2 = 1000L and 3 = 5000L.
                it.forEachIndexed { index, param ->
                    if (params.size > index)
                        params[index]?.let {
                            arrMap.put(param + 1, it)
                        }
                }
            }
        } catch (e: IncompatibleClassChangeError) {
            // The map keeps any entries added before the error, and the intent is still returned.
            e.printStackTrace()
        }

        // Stored as a Serializable HashMap under the key ExternalListener reads back.
        intent.putExtra("map", arrMap)
        return intent
    }

}
