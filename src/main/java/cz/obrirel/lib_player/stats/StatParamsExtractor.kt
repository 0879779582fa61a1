package cz.obrirel.lib_player.stats

import android.app.Activity
import com.google.android.exoplayer2.C
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.stats.StatParams.AdType
import cz.obrirel.lib_player.stats.StatParams.StatParamsBuilder
import cz.obrirel.lib_player.utils.PlayerUtils

import java.lang.ref.WeakReference

/**
 * Extractor of necessary statistical data.
 */
class StatParamsExtractor(pv: PlayerView, playerViewRef: WeakReference<PlayerView> = WeakReference(pv)) {
    // The object will mostly be only temporary so we can keep weak reference on player view to prevent unnecessary leaks
    private var playerViewRef = playerViewRef

    /**
     * Extracts video or advert params depending on advert boolean.
     *
     * @param advert if true then extracts advert params, video params if false
     * @return        StatParams with extracted data or empty builder if player view is gone
     */
    fun getStatParams(advert: Boolean, partSpan: Long = -1): StatParams {
        // The builder is fully filled before part is applied, so the part value is added on top of
        // either the advert or the video params.
        val statParamsBuilder: StatParamsBuilder = if (advert) {
            this.advertStatParams
        } else {
            this.videoStatParams
        }

        // -1 means no part. Any other value, including 0, is passed to the builder.
        if (partSpan != -1L) {
            statParamsBuilder.part(partSpan)
        }

        return statParamsBuilder.build()
    }

    /**
     * Creates builder for video params.
     *
     * @return builder object
     */
    private val videoStatParams: StatParamsBuilder
        get() {
            // Once the player view has been collected, an empty builder is returned instead of
            // failing.
            val pv = playerViewRef.get() ?: return StatParamsBuilder()

            val builder = StatParamsBuilder()
            builder
                .config(pv.mStatConfig)
                .contentUri(pv.currentUri)
                .fullscreen(pv.ui?.controls?.ui?.btnFullscreen?.isSelected ?: false)
                .quality(pv.activeQuality)
                .replay(false)

            // PlayerMedia
            pv.mPlayerMedia?.let {
                builder.duration(it.duration)
                builder.live(it.live)
            }

            // video position
            builder.videoTime(if (pv.position == C.TIME_UNSET) 0 else pv.position)

            // buffers
            val videoBuffer: Long =
                if (!pv.mCastManager.isCastingVideo && pv.mVideoPlayer != null) pv.mVideoPlayer!!.bufferedPosition else 0
            // While the video or advert is being cast, its local player's buffered position is not
            // used and 0 is reported.
            val adBuffer: Long =
                if (!pv.mCastManager.isCastingAdvert && pv.mAdvertPlayer != null) pv.mAdvertPlayer!!.bufferedPosition else 0
            builder.videoBuffer(videoBuffer)
            builder.adBuffer(adBuffer)

            // PIP
            val activity: Activity? = PlayerUtils.getActivity(pv)
            activity?.let {
                builder.pip(activity.isInPictureInPictureMode)
                // not fullscreen in pip
                if (activity.isInPictureInPictureMode) {
                    // This must stay after the fullscreen value set in the chain above, so that
                    // picture-in-picture always reports fullscreen as false.
                    builder.fullscreen(false)
                }
            }

            return builder
        }

    /**
     * Creates builder for advert params.
     *
     * @return builder object
     */
    private val advertStatParams: StatParamsBuilder
        get() {
            val pv = playerViewRef.get() ?: return StatParamsBuilder()

            val builder = StatParamsBuilder()
            // Read once, so the type, duration and sequence below all describe the same advert.
            val currentAdvert: Advert? = pv.currentAdvert
            builder
                .config(pv.mStatConfig)
                .contentUri(pv.currentUri)
                .fullscreen(pv.ui?.controls?.ui?.btnFullscreen?.isSelected ?: false)
                .quality(pv.activeQuality)
                .replay(false)

            // type, time, duration, sequences
            if (currentAdvert != null) {
                builder.duration(currentAdvert.duration)

                // adtype
                if (currentAdvert.showTime == 0L) {  // preroll?
                    // A showTime of 0 marks a preroll. A showTime at or past the media duration
                    // marks a postroll. With duration 600000 and showTime 600000 the result is
                    // POSTROLL. Anything else is a midroll, including when no media is set.
                    builder.adtype(AdType.PREROLL)
                } else {
                    // postroll?
                    if (pv.mPlayerMedia != null && currentAdvert.showTime >= pv.mPlayerMedia!!.duration) {
                        builder.adtype(AdType.POSTROLL)
                    } else {
                        builder.adtype(AdType.MIDROLL)
                    }
                }

                // sequence
                builder.adsequenceposition(currentAdvert.getmAdseq())
                builder.adsequencelength(currentAdvert.getmMaxSeq())
                builder.adsequenceindex(currentAdvert.getmMidrollSeq())
            }

            // advert position
            builder.adTime(if (pv.position == C.TIME_UNSET) 0 else pv.position)

            // midroll sequence count
            if (pv.mAdvertManager != null) {
                // Left unset when there is no advert manager.
                builder.adsequencecount(pv.mAdvertManager!!.midrollSequences)
            }
            if (pv.mVideoPlayer != null) {
                // In advert params, videoTime is the video player's position, separate from
                // adTime, which is the view position.
                builder.videoTime(pv.mVideoPlayer!!.currentPosition)
            }

            // PIP
            val activity: Activity? = PlayerUtils.getActivity(pv)
            activity?.let { builder.pip(activity.isInPictureInPictureMode) }

            return builder
        }
}
