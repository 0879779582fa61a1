/*
 * Shows timed image overlays (injections) over a video in a FrameLayout and removes them when
 * their window ends. Playback progress drives the flow: onVideoProgress or onAdvertProgress ask
 * shouldStart whether each injection's window covers the position, then startInjection or
 * stopInjection add or remove its ImageView on the main looper. setVideoDimens computes the
 * letterbox offsets diffX/diffY and adds four black bar views as the container's last children.
 * Overlay sizes and margins are measured from the video edge, and overlays are always inserted
 * before those four bars.
 */
package cz.obrirel.lib_player.inject

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide

import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.VastAdvert
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.vast.VastIconInjection

import java.lang.ref.WeakReference

class InjectionManager(
        pv: PlayerView,
        container: FrameLayout?) {

    /**
     * Nullable; when null every view operation here returns early and no overlay is shown.
     */
    private val container: FrameLayout?
    private val pvRef: WeakReference<PlayerView>

    /**
     * Letterbox offsets in pixels; the video area is the container inset by diffX on the left and
     * right and by diffY on the top and bottom.
     */
    private var diffX: Double = 0.toDouble()
    private var diffY: Double = 0.toDouble()
    /**
     * Last container and video sizes seen by setVideoDimens, used to skip repeated calls with
     * unchanged sizes.
     */
    private var oldCw: Int = 0
    private var oldCh: Int = 0
    private var oldVw: Int = 0
    private var oldVh: Int = 0

    private val injections = ArrayList<SimpleInjection>()

    /**
     * Playback time accumulated from small forward steps only, so seeks do not count toward
     * afterStart.
     */
    private var mTotalPlayedTime: Long = 0
    private var mLastCheckPosition: Long = 0

    /**
     * When true, clickUrl clicks are forwarded to the player's listener instead of opening a
     * browser intent.
     */
    private var handleInjClick = false

    init {
        this.pvRef = WeakReference(pv)
        this.container = container
    }

    /**
     * An injection with the same non-null id replaces the old one; injections with a null id are
     * always appended. The loop walks a copy so removing from the live list does not break the
     * iteration.
     */
    fun addInjection(inj: SimpleInjection) {
        val copy = ArrayList(this.injections)
        for (injExists in copy) {
            if (injExists.id != null && injExists.id == inj.id) {
                injections.remove(injExists)
            }
        }
        this.injections.add(inj)
    }

    private fun resetTime() {
        mTotalPlayedTime = 0
        mLastCheckPosition = 0
    }

    fun setHandleClickInternal(handle: Boolean) {
        handleInjClick = handle
    }

    fun onVideoProgress(position: Long, duration: Long) {
        // For example, moving from 5000 to 5250 adds 250 ms, while a jump from 5000 to 60000 or
        // any backward step adds nothing.
        val diff = position - mLastCheckPosition
        mLastCheckPosition = position
        //add time to counter of played video up to 1s
        if (diff in 1..1000) {
            mTotalPlayedTime += diff
        }

        val size = injections.size
        for (i in 0 until size) {
            val inj = injections[i]
            // An injection is stopped once the position passes end or falls before absoluteStart,
            // which covers backward seeks too.
            if (shouldStart(inj, position, duration, mTotalPlayedTime, i)) {
                startInjection(inj, position)
            } else if (inj.end <= position || inj.absoluteStart > position) {
                stopInjection(inj)
            }
        }
    }

    fun onAdvertProgress(advert: Advert?, position: Long) {
        if (advert is VastAdvert) {
            //show vastIcon injections only
            for (inj in advert.injections) {
                // Index 0 is used only for the write-back into injections, and shouldStart skips
                // that write-back for VastIconInjection instances.
                if (shouldStart(inj, position, advert.duration, mTotalPlayedTime, 0)) {
                    startInjection(inj, position)
                } else if (inj.end <= position || inj.absoluteStart > position) {
                    stopInjection(inj)
                }
            }
        }
    }

    fun onAdvertComplete(advert: Advert?) {
        if (advert is VastAdvert) {
            //stop all vastIcon injections
            for (inj in advert.injections) {
                stopInjection(inj)
            }
        }
    }

    /**
     * Returns false for an injection already on. Otherwise the start modes are tried in the order
     * atTime, afterStart, beforeEnd, and the first one that is non-negative decides. end == 0
     * marks a window not yet computed; the first call fills in end and absoluteStart, and later
     * calls reuse them.
     */
    private fun shouldStart(inj: SimpleInjection, position: Long, videoDuration: Long, playedTime: Long, injectionIndex: Int): Boolean {
        if (inj.isOn) {
            return false
        }

        when {
            inj.atTime > -1 -> {
                if (inj.end == 0L) {
                    // For example, atTime 3000 with duration 5000 gives end 8000, so the overlay
                    // shows for positions 3000 to 7999.
                    inj.end = inj.atTime + inj.duration
                    inj.absoluteStart = inj.atTime
                    if (inj !is VastIconInjection) {
                        injections[injectionIndex] = inj
                    }
                }
                return inj.atTime <= position && inj.end > position
            }
            inj.afterStart > -1 -> {
                if (playedTime >= inj.afterStart) {
                    if (inj.end == 0L) {
                        // The window starts wherever playback is when enough time has been played.
                        // For example, afterStart 10000 reached at position 42000 with duration
                        // 5000 gives end 47000.
                        inj.end = inj.duration + position
                        if (inj.end > position && inj.absoluteStart == 0L) {
                            inj.absoluteStart = position
                        }
                        if (inj !is VastIconInjection) {
                            injections[injectionIndex] = inj
                        }
                    }
                    return inj.end > position
                }
                return false
            }
            inj.beforeEnd > -1 -> {
                if (inj.end == 0L) {
                    // For example, a 60000 ms video with beforeEnd 10000 and duration 5000 gives
                    // end 55000 and a window from 50000 to 54999.
                    inj.end = videoDuration - inj.beforeEnd + inj.duration
                    if (position >= videoDuration - inj.beforeEnd && position < inj.end
                            && inj.absoluteStart == 0L) {
                        inj.absoluteStart = position
                    }
                    if (inj !is VastIconInjection) {
                        injections[injectionIndex] = inj
                    }
                }
                return position >= videoDuration - inj.beforeEnd && position < inj.end
            }
        }
        return false
    }

    private fun startInjection(inj: SimpleInjection, position: Long) {
        // Reached only when shouldStart returned true; isOn is set at the end, so later progress
        // calls do not start it twice.
        val fContainer = container ?: return
        if (inj.isOn) {
            return
        }

        val context = fContainer.context

        val injView = ImageView(context)

        val creative = inj.creative

        val hasWidthP = creative!!.widthPercent != 0
        val hasHeightP = creative.heightPercent != 0
        // Video area size. For example, a 1080-wide container with diffX 60 gives cw 960, so
        // widthPercent 25 gives w 240.
        val cw = (fContainer.width - 2 * diffX).toInt()
        val ch = (fContainer.height - 2 * diffY).toInt()

        val w = if (hasWidthP) creative.widthPercent * cw / 100 else creative.width
        val h = if (hasHeightP) creative.heightPercent * ch / 100 else creative.height

        val lp = FrameLayout.LayoutParams(w, h)

        val hasMarginLeftP = creative.marginLeftPercent != 0
        val hasMarginRightP = creative.marginRightPercent != 0
        val hasMarginTopP = creative.marginTopPercent != 0
        val hasMarginBottomP = creative.marginBottomPercent != 0

        // A non-zero percent margin takes precedence over the absolute margin. Percent margins are
        // measured against the video area, not the container.
        val ml = if (hasMarginLeftP) creative.marginLeftPercent * cw / 100 else creative.marginLeft
        val mr = if (hasMarginRightP) creative.marginRightPercent * cw / 100 else creative.marginRight
        val mt = if (hasMarginTopP) creative.marginTopPercent * ch / 100 else creative.marginTop
        val mb = if (hasMarginBottomP) creative.marginBottomPercent * ch / 100 else creative.marginBottom

        lp.gravity = creative.gravity

        if (TextUtils.isEmpty(creative.animationType)) {
            // diffX and diffY are added so the margins are measured from the video edge rather
            // than the container edge.
            lp.leftMargin = (ml + diffX).toInt()
            lp.rightMargin = (mr + diffX).toInt()
            lp.topMargin = (mt + diffY).toInt()
            lp.bottomMargin = (mb + diffY).toInt()
        } else {
            // For an animated creative, startAnimation sets the layout margins itself along with
            // the slide.
            startAnimation(injView, inj, lp, w, h, ml, mt, mr, mb, position)
        }

        injView.layoutParams = lp

        injView.setOnClickListener {
            if (inj.creative != null && inj is VastIconInjection) {
                if (pvRef.get() != null) {
                    // VAST icon clicks are delegated to the injection together with the current
                    // player position and URI.
                    inj.onClicked(context, pvRef.get()?.position ?: 0L, pvRef.get()?.currentUri)
                }
            } else if (!TextUtils.isEmpty(inj.creative?.clickUrl)) {
                if (!handleInjClick) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(inj.creative?.clickUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val pv = pvRef.get()
                    if (pv != null && pv.currentMedia != null && pv.currentMedia is PlayerMedia) {
                        val clickUrl = inj.creative?.clickUrl
                        if (clickUrl != null) {
                            // position is the value captured when the overlay started, not the
                            // playback position at click time.
                            pv.mInternalListener.onInjectionCreativeClicked(pv.currentMedia as PlayerMedia?, position, clickUrl)
                        }
                    }
                }
            }
        }

        inj.injectionView = injView

        val h1 = Handler(Looper.getMainLooper())
        h1.post {
            // Inserted before the last four children, which are the black bars added by
            // setVideoDimens, so the bars stay on top.
            fContainer.addView(injView, fContainer.childCount - 4)
            if (inj is VastIconInjection) {
                val pv = pvRef.get()
                if (pv != null) {
                    inj.onView(pv.position, pv.currentUri)
                }
            }
        }

        // Loaded through the application context so the request is not tied to the container's
        // activity.
        Glide.with(context.applicationContext).load(creative.sourceUrl).into(injView)

        // Set right away on the calling thread while addView is still only posted, so the next
        // progress call sees the overlay as on.
        inj.isOn = true
    }

    private fun startAnimation(imageView: ImageView,
                               inj: SimpleInjection,
                               lp: FrameLayout.LayoutParams,
                               w: Int,
                               h: Int,
                               ml: Int,
                               mt: Int,
                               mr: Int,
                               mb: Int,
                               position: Long) {
        val fContainer = container ?: return
        val cw = (fContainer.width - 2 * diffX).toInt()
        val ch = (fContainer.height - 2 * diffY).toInt()

        val animator: ObjectAnimator?
        if ("slide" == inj.creative?.animationType) {
            imageView.translationX = 0.0f
            imageView.translationY = 0.0f
            val direction = inj.creative?.direction
            // A zero left margin means right alignment. For example, cw 960, mr 20, w 240 and
            // diffX 60 give xTo 760.
            val xTo = if (ml == 0) ((cw - mr - w + diffX).toInt()) else (ml + diffX).toInt()
            val yTo = if (mt == 0) ((ch - mb - h + diffY).toInt()) else (mt + diffY).toInt()
            animator = when (direction) {
                0 -> {
                    lp.topMargin = (mt + diffY).toInt()
                    lp.bottomMargin = (mb + diffY).toInt()
                    // Direction 0 slides in from the right edge, 1 from the bottom, 2 from the
                    // left and 3 from the top. The axis that does not move is fixed by margins.
                    ObjectAnimator.ofFloat(imageView, "x", (cw + diffX).toFloat(), xTo.toFloat())
                }
                1 -> {
                    lp.leftMargin = (ml + diffX).toInt()
                    lp.rightMargin = (mr + diffX).toInt()
                    ObjectAnimator.ofFloat(imageView, "y", (ch + diffY).toFloat(), yTo.toFloat())
                }
                2 -> {
                    lp.topMargin = (mt + diffY).toInt()
                    lp.bottomMargin = (mb + diffY).toInt()
                    ObjectAnimator.ofFloat(imageView, "x", (-w + diffX).toFloat(), xTo.toFloat())
                }
                3 -> {
                    lp.leftMargin = (ml + diffX).toInt()
                    lp.rightMargin = (mr + diffX).toInt()
                    ObjectAnimator.ofFloat(imageView, "y", (-h + diffY).toFloat(), yTo.toFloat())
                }
                else -> null
            }
            if (animator != null) {
                animator.duration = inj.creative?.duration ?: 0
                // Jumps the animation forward by the time already elapsed in the window, so an
                // overlay started late is drawn mid-slide.
                animator.currentPlayTime = position - inj.absoluteStart
                inj.animator = animator
                animator.start()
            }
        }
    }

    /**
     * isOn is cleared only inside the posted runnable, after the view has been removed on the main
     * thread.
     */
    private fun stopInjection(inj: SimpleInjection) {
        if (!inj.isOn) {
            return
        }

        val h1 = Handler(Looper.getMainLooper())
        h1.post {
            container?.removeView(inj.injectionView)
            inj.injectionView = null
            inj.isOn = false
        }
    }

    fun seek(position: Long, duration: Long) {
    }

    fun finish() {
        val fContainer = container ?: return
        val h = Handler(Looper.getMainLooper())
        h.post {
            // Removes everything except the last four children, which are the black bars, then
            // resets injection state and played time on the main thread.
            val viewsToRemove = fContainer.childCount - 4
            for (i in 0 until viewsToRemove) {
                fContainer.removeViewAt(0)
            }
            resetInjections()
            resetTime()
        }
    }

    /**
     * Cancels animators and clears state but leaves the views in place; each caller removes the
     * views itself.
     */
    private fun resetInjections() {
        for (inj in injections) {
            if (inj.animator != null) {
                inj.animator!!.cancel()
                inj.animator = null
            }
            inj.injectionView = null
            inj.isOn = false
        }
    }

    fun resume() {
        for (inj in injections) {
            inj.resumeAnim()
        }
    }

    fun pause() {
        for (inj in injections) {
            inj.pauseAnim()
        }
    }

    /**
     * Animations are paused only when the player is not already paused, because a paused player
     * has already paused them.
     */
    fun onBuffer(paused: Boolean) {
        if (!paused) {
            pause()
        }
    }

    fun onBufferEnd(paused: Boolean) {
        if (!paused) {
            resume()
        }
    }

    @Synchronized
    fun setVideoDimens(vw: Int, vh: Int) {
        val fContainer = container ?: return
        val cw = fContainer.width
        val ch = fContainer.height

        // Unchanged sizes return early, so the bars are not rebuilt on every call.
        if (cw == oldCw && ch == oldCh && vw == oldVw && vh == oldVh) {
            return
        }

        // Offsets are recomputed only when the video fills the container in at least one
        // dimension. For example, container 1080x1920 with video 960x1920 gives diffX 60 and diffY
        // 0, using integer division.
        if (vh == ch || vw == cw) {
            oldCh = ch
            oldCw = cw
            oldVh = vh
            oldVw = vw

            diffX = Math.max((cw - vw) / 2, 0).toDouble()
            diffY = Math.max((ch - vh) / 2, 0).toDouble()

            // Every child is removed, including any overlays, and the four bars are rebuilt. The
            // bars are the last four children, which startInjection and finish both rely on.
            container.removeAllViews()
            resetInjections()

            var v: View = View(container.context)
            v.setBackgroundColor(Color.BLACK)
            var lp = FrameLayout.LayoutParams(diffX.toInt(), container.height)
            lp.gravity = Gravity.LEFT
            v.layoutParams = lp
            container.addView(v)

            v = View(container.context)
            v.setBackgroundColor(Color.BLACK)
            lp = FrameLayout.LayoutParams(diffX.toInt(), container.height)
            lp.gravity = Gravity.RIGHT
            v.layoutParams = lp
            container.addView(v)

            v = View(container.context)
            v.setBackgroundColor(Color.BLACK)
            lp = FrameLayout.LayoutParams(container.width, diffY.toInt())
            lp.gravity = Gravity.TOP
            v.layoutParams = lp
            container.addView(v)

            v = View(container.context)
            v.setBackgroundColor(Color.BLACK)
            lp = FrameLayout.LayoutParams(container.width, diffY.toInt())
            lp.gravity = Gravity.BOTTOM
            v.layoutParams = lp
            container.addView(v)
        }

    }

    /**
     * Zeroing the old sizes makes the next setVideoDimens rebuild the offsets and bars even if the
     * sizes are unchanged.
     */
    fun clearBounds() {
        val fContainer = container ?: return
        fContainer.removeAllViews()
        oldCh = 0
        oldCw = 0
        oldVh = 0
        oldVw = 0
    }
}
