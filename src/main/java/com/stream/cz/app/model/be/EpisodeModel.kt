/*
 * Holds one episode's metadata together with its download state and the last playback position.
 * Data-binding getters turn the state into a download-button label and the duration into clock
 * text. toPlayerMedia builds the player's media object, choosing a local file or a remote source
 * by state. mergeOnlineWithLocal overlays a stored local copy onto freshly fetched data. Equality
 * and hashing use only the id.
 */
package com.stream.cz.app.model.be

import android.os.Parcelable
import androidx.databinding.Bindable
import com.stream.cz.app.R
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.RemoteConfig
import com.stream.cz.app.utils.schemed
import com.stream.cz.app.view.manager.ShareManager
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.PlayerMediaInfo
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToLong

@Parcelize
data class EpisodeModel(
    val id: IdModel,
    val duration: Int?,
    val name: String?,
    val namePrefix: String?,
    val image: ImgModel?,
    val spl: String?,
    val isLive: Boolean?,
    val perex: String?,
    val origin: OriginModel?,
    val originUrl: String?,
    val publish: String,
    val urlName: String? = null,
    val views: Int?,
    val lastVideoPositionSec: Double = 0.0,
    @Companion.State val state: Int = ONLINE,
    val downloadTime: Int = 0,
    val expiration: Int? = null,
    val commentsDisabled: Boolean? = false,
    val adverts: List<AdvertModel> = emptyList(),
    val ageRestriction: Int = 0
) : BaseModel(),
    Parcelable {

    /**
     * ONLINE, DOWNLOAD_FORBIDDEN and UNAVAILABLE get their own labels; PENDING, DOWNLOADING,
     * PAUSED, OFFLINE and any unknown value fall to the remove-download label.
     */
    @Bindable
    fun getTextLabel(): Int {
        return when (state) {
            ONLINE -> R.string.detail_download
            DOWNLOAD_FORBIDDEN -> R.string.download_forbidden
            UNAVAILABLE -> R.string.unavailable_download
            else -> R.string.remove_download
        }
    }

    @Bindable
    fun getDurationFormat(): String {
        // Duration is in seconds, and a null duration formats as "0:00". For example, 3725 gives
        // hours 1, minutes 62 - 60 = 2 and seconds 5, so "1:02:05"; 125 gives "2:05".
        val hours = (duration?.div(3600)) ?: 0
        val minutes = ((duration?.div(60)) ?: 0) - (hours * 60)
        val seconds = (duration?.rem(60)) ?: 0

        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }

    fun toPlayerMedia(): PlayerMedia {
        // Converts seconds to milliseconds; a null duration becomes -1.
        val dur = duration?.let { duration?.times(1000L) } ?: -1

        val image640 = image?.resize640?.let { it.schemed() }

        val originImage = origin?.square?.url?.let { it.schemed() }

        // Clamped into 0..dur, so 12.3456 s becomes 12346 ms, a saved position past the end
        // becomes dur, and a -1 duration yields 0.
        val lastVideoPosition: Long =
            0L.coerceAtLeast((lastVideoPositionSec * 1000).roundToLong().coerceAtMost(dur))

        // The share route is assigned as the site of every advert returned by the remote midroll
        // config.
        val shareRoute = "https://www.video-site.example" +
            ShareManager.ShareOption.PAGE_VIDEO_DETAIL(origin?.urlName.orEmpty(), urlName.orEmpty(), name).generateShareRoute()
        val videoInfo = PlayerMediaInfo.Builder()
            .title(name)
            .series(origin?.name)
            .seriesImageUrl(originImage)
            .description(perex)
            .build()

        // The saved position is restored only with consent and when it is at most 95% of the
        // duration: 570 of 600 s (exactly 0.95) resumes, while 580 s starts from the beginning. In
        // the OFFLINE state, spl is treated as a local file path; otherwise it is passed as the
        // spl URL.
        val playerMedia = PlayerMedia.Builder()
            .duration(dur)
            .title(name)
            .customData(this)
            .captionImageUrl(image640)
            .thumbnailUrl(originImage)
            .mediaInfo(videoInfo)
            .adverts(
                RemoteConfig
                    .autoMidrollConfig()
                    .processEpisodeAdverts(this)
                    .map { advert -> advert.apply { site = shareRoute } }
            )
            .apply { if (AuthUtil.consented && lastVideoPosition.toFloat() / dur <= COMPLETION_RESTART_PERCENT) initPosition(lastVideoPosition) }
            .also { if (state == OFFLINE) it.simpleUrl("file:${spl}") else it.splUrl(spl) }
            .build()

        return playerMedia
    }

    /**
     * Two copies with different state or position still compare equal, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EpisodeModel
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {

        //Video nebylo natereno
        const val ONLINE = 1

        //Je zaradeno do fronty na stahnuti
        const val PENDING = 2

        //Stahuje se
        const val DOWNLOADING = 3

        //Stazeni je pozastavene
        const val PAUSED = 4

        //Je uz natene
        const val OFFLINE = 5

        //Video je nedostupne
        const val UNAVAILABLE = 6

        //Download neni povoleny
        const val DOWNLOAD_FORBIDDEN = 7

        //Video se povazuje za dokoncene pokud user se dostal az k 95% videa
        const val COMPLETION_RESTART_PERCENT = 0.95F

        /**
         * The local copy's state wins whenever one exists. Only when that state is OFFLINE are the
         * local spl, download time, image and origin images used, each falling back to the online
         * value when null.
         */
        fun mergeOnlineWithLocal(on: EpisodeModel, off: EpisodeModel?): EpisodeModel {
            val state = off?.state ?: ONLINE
            val originImage = off?.origin?.image ?: on.origin?.image
            val originSquare = off?.origin?.square ?: on.origin?.square
            val newState = off?.state ?: on.state

            return on.copy(
                spl = if (state == OFFLINE) (off?.spl ?: on.spl) else on.spl,
                state = newState,
                downloadTime = if (state == OFFLINE && off != null) off.downloadTime else on.downloadTime,
                image = if (state == OFFLINE) (off?.image ?: on.image) else on.image,
                origin = if (state == OFFLINE) {
                    on.origin?.let { it.copy(image = originImage, square = originSquare) }
                } else {
                    on.origin
                }
            )
        }

        /**
         * Kept at runtime and applied to the state constructor parameter.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class State
    }
}
