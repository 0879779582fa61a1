/*
 * Dispatches tick messages for a weakly held PlayerView: what 1 runs a video tick and what 2 runs
 * an advert tick. Each tick reads the position from the cast manager when casting, or else from
 * the local player. It then passes progress to the listener, advert manager, injection manager and
 * controls, and fires a part-played event at each part-time boundary. The shared lastTickVideo
 * flag turns the first advert tick after a video tick into a no-op.
 */
package cz.obrirel.lib_player.core

import android.os.Handler
import android.os.Message

import androidx.annotation.VisibleForTesting

import cz.obrirel.lib_player.PlayerView

import java.lang.ref.WeakReference

/**
 * Only a weak reference is kept, so pending messages do not keep the view alive; once the view is
 * collected, messages are ignored.
 */
internal class ProgressHandler(
    pv: PlayerView, private var
    playerViewRef: WeakReference<PlayerView> = WeakReference(pv)
) : Handler() {

    @VisibleForTesting
    internal var mVideoHitPartTime: Long = 10000 //call onVideoPartPlayed every X seconds

    @VisibleForTesting
    internal var mAdHitPartTime: Long = 5000 //call onAdvertPartPlayed every X seconds

    private var lastTickVideo = true


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val view = playerViewRef.get() ?: return
        // Nothing runs once the view's timer tick task is cancelled.
        if(view.mTimerTickTask?.cancelled == true) return
        // 1 = video tick, 2 = advert tick
        when (msg.what) {
            1 -> handleTickVideo(view)
            2 -> handleTickAdvert(view)
        }
    }

    private fun handleTickVideo(view: PlayerView) {
        // Runs only when the eligible id matches the current media's id and video plays either
        // locally or through cast.
        if (!(view.eligibleIdToPlay != null && view.eligibleIdToPlay == view.mPlayerMedia?.uniqueId && (view.isPlayingVideo || view.mCastManager.isPlayingVideo()))) return


        lastTickVideo = true
        view.ui?.debugText.let {
            it?.text = "Current Quality : ${view.currentHeight}\n" +
                    "Current uri : ${view.currentUri}"
        }
        val casting = view.mCastManager.isCastingVideo()
        val position = if (casting) view.mCastManager.position else view.mVideoPlayer?.currentPosition ?: 0
        val duration = if (casting) view.mCastManager.duration else view.mVideoPlayer?.duration ?: 0
        val buffered = if (casting) 0 else view.mVideoPlayer?.bufferedPosition ?: 0
        view.mPlayerMedia?.let { media ->

            if (view.isAdvertShown) return
            view.mInternalListener.onVideoProgress(media, view.statParamsExtractor.getStatParams(false))

            if (view.mAdvertPlayer != null) {
                view.mAdvertManager?.apply {
                    onVideoProgress(position)
                }
            }

            view.mInjectionManager?.onVideoProgress(position, duration)

            view.ui?.controls?.toggleProductPlacementView(media.productPlacement, duration, position)

            //call onVideoPartPlayed every N seconds
            val videoPartPlayed = position - view.mLastInterval

            // Example with 10000: a last interval of 10000 and a position of 20400 give a part of
            // 10400, and second 20 is divisible by 10. The interval becomes 20000 and the event
            // fires. After a seek from 0 to 20000, the part of 20000 is not under 11000, so only
            // the interval moves.
            if (videoPartPlayed > mVideoHitPartTime && position / 1000 % (mVideoHitPartTime / 1000) == 0L) {
                view.mLastInterval = position - position % mVideoHitPartTime
                if (videoPartPlayed < mVideoHitPartTime + 1000) {
                    //don't call on seek - calls onVideoPartPlayed on interval where the seek got us to
                    view.mInternalListener.onVideoPartPlayed(
                        media,
                        view.statParamsExtractor.getStatParams(false, videoPartPlayed)
                    )
                }
            }
        }
    }

    private fun handleTickAdvert(view: PlayerView) {

        // After a video tick, the next advert tick only clears the flag and returns.
        if(lastTickVideo){
            lastTickVideo = false
            return
        }

        if ((!view.isPlayingAdvert && !view.mCastManager.isPlayingAdvert())) return

        val casting = view.mCastManager.isCastingAdvert()

        val position = if (casting) view.mCastManager.position else view.mAdvertPlayer?.currentPosition ?: 0
        val buffered =  if (casting) 0 else view.mAdvertPlayer?.bufferedPosition ?: 0

        view.ui?.controls?.toggleSubtitlesView(false)

        view.mAdvertManager?.apply {

            if (view.mAdvertPlayer == null) return@apply

            val advert = view.currentAdvert

            view.mInternalListener.onAdvertProgress(advert, view.statParamsExtractor.getStatParams(true))
            // True when skippableAfter is non-negative and strictly below the current position.
            if (advert != null && advert.skippableAfter in 0..(position - 1)) {
                // The skip notification is sent only when the advert manager has not yet marked
                // this advert, and the advert is marked before notifying.
                if (!advertHasSkippableNotified(advert)) {
                    setAdvertSkippableNotified(advert)
                   view.mInternalListener.onAdvertCanBeSkipped(advert, view.statParamsExtractor.getStatParams(true))
                }
            }

            view.mInjectionManager?.onAdvertProgress(advert, position)

            //call onAdvertPartPlayed every N seconds
            val advertPartPlayed = position - view.mLastAdInterval

            // Same part rule as video but with 5000: only a gap under 6000 fires
            // onAdvertPartPlayed, while larger jumps just realign mLastAdInterval.
            if (advertPartPlayed > mAdHitPartTime && position / 1000 % (mAdHitPartTime / 1000) == 0L) {
                view.mLastAdInterval = position - position % mAdHitPartTime
                if (advert != null && advertPartPlayed < mAdHitPartTime + 1000) {
                    //don't call on seek - calls onAdvertPartPlayed on interval where the seek got us to
                    view.mInternalListener.onAdvertPartPlayed(
                        advert,
                        view.statParamsExtractor.getStatParams(true, advertPartPlayed)
                    )
                }
            }
        }
    }
}
