/*
 * Shows an end-of-playback overlay for a PlayerView in one of two modes: a countdown bar that
 * leads into the first following media, or a horizontally paged list of following media with a
 * repeat button. show() picks the mode from the media's autoPlayFollowing flag. In countdown mode,
 * start() posts a ProgressRunnable on the main-thread handler; it ticks every 50 ms until
 * transferDuration, then hides the overlay and fires the countdown callbacks. stop() cancels the
 * runnable, resets its state and switches the views to list mode. playerView must be set first,
 * because show() and stop() return early without its media.
 */
package cz.obrirel.lib_player.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.LayoutTransferBinding
import cz.obrirel.lib_player.model.PlayerMedia
import java.lang.ref.WeakReference

class TransferUi : RelativeLayout {

    /**
     * Each assignment tints the progress layer of the countdown bar; -1 is used when no player
     * view is set.
     */
    var accentColor: Int = -1
    set(value) {
        field = value
        setProgressColor(value)
    }

    lateinit var ui: LayoutTransferBinding
    /**
     * Bound to the main looper so the runnable can update views directly.
     */
    var progressHandler = Handler(Looper.getMainLooper())
    private val progressRunnable = ProgressRunnable(this)

    companion object {
        // In milliseconds, because each tick adds 50 to progress: 5000 / 50 gives 100 ticks, about
        // five seconds plus handler delay.
        const val transferDuration = 5000
    }

    constructor(context: Context) : super(context) {
        // Close restores the player's controls only when they are enabled. Repeat also rewinds to
        // 0 and resumes. Both then hide fully, which also stops the countdown.
        ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_transfer, this, true)
        ui.close.setOnClickListener {
            playerView?.let {
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.repeat.setOnClickListener {
            playerView?.let {
                it.seekToPosition(0)
                it.resumePlaying()
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        // With max equal to transferDuration, the elapsed milliseconds can be set as progress
        // without scaling.
        ui.transferProgress.max = transferDuration
        ui.transferProgress.setPadding(0, 0, 0, 0)
        ui.recycler.isNestedScrollingEnabled = false
    }

    /**
     * All four constructors repeat the same setup, so any change must be made in each of them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_transfer, this, true)
        ui.close.setOnClickListener {
            playerView?.let {
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.repeat.setOnClickListener {
            playerView?.let {
                it.seekToPosition(0)
                it.resumePlaying()
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.transferProgress.max = transferDuration
        ui.transferProgress.setPadding(0, 0, 0, 0)
        ui.recycler.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_transfer, this, true)
        ui.close.setOnClickListener {
            playerView?.let {
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.repeat.setOnClickListener {
            playerView?.let {
                it.seekToPosition(0)
                it.resumePlaying()
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.transferProgress.max = transferDuration
        ui.transferProgress.setPadding(0, 0, 0, 0)
        ui.recycler.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_transfer, this, true)
        ui.close.setOnClickListener {
            playerView?.let {
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.repeat.setOnClickListener {
            playerView?.let {
                it.seekToPosition(0)
                it.resumePlaying()
                it.ui?.controls?.visible = playerView != null && playerView!!.mControlsEnabled
            }
            hide()
        }
        ui.transferProgress.max = transferDuration
        ui.transferProgress.setPadding(0, 0, 0, 0)
        ui.recycler.isNestedScrollingEnabled = false
    }

    var playerView: PlayerView? = null
        set(value) {
            field = value
            // Copies the player's accent color into the progress bar; clearing the player resets
            // it to -1.
            accentColor = field?.mAccentColor ?: -1
        }

    fun show() {
        // Without player media, nothing changes, including visibility.
        val media = playerView?.mPlayerMedia ?: return
        val autoPlay = media.autoPlayFollowing

        ui.repeat.visible = !autoPlay
        ui.followWrap.visible = !autoPlay
        ui.close.visible = autoPlay
        ui.transferProgress.visible = autoPlay

        if (autoPlay) {
            //show autoplay progress ui
            start()

            ui.followsLabel.setText(R.string.libplayer_follows)
            ui.followsTitle.text = media.followingMedia.firstOrNull()?.title ?: ""

            // The first touch during a countdown cancels it. The flag is cleared so the recursive
            // show() renders list mode, then restored so the media still counts as autoplay. The
            // listener is then removed, so later touches do nothing.
            ui.root.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (playerView?.mPlayerMedia?.autoPlayFollowing == true) {
                        playerView?.mPlayerMedia?.autoPlayFollowing = false
                        stop()
                        show()
                        playerView?.mPlayerMedia?.autoPlayFollowing = true
                        ui.root.setOnTouchListener(null)
                    }
                    // Returning false lets the touch still reach the overlay's buttons and list.
                    return false
                }
            })
        } else {
            //show following ui
            ui.followsTitle.text = media.title
            ui.followsLabel.setText(R.string.libplayer_just_finished)

            // PagerSnapHelper refuses to attach while another fling listener is set, so the old
            // one is cleared first; this lets show() and stop() rebuild the list more than once.
            ui.recycler.post {
                ui.recycler.onFlingListener = null
                val snapHelper: SnapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(ui.recycler)
                ui.recycler.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                ui.recycler.adapter = FollowingRecyclerAdapter(media.followingMedia, playerView?.mInternalListener as? IPlayerEvents)
            }
        }

        // Disabled rich content keeps the overlay laid out but invisible; a countdown started
        // above keeps running.
        val disableTransfer = playerView?.ui?.controls?.uiConfig?.disableRichContent == true

        visibility = if (disableTransfer) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A temporary hide applies only while visible and leaves the countdown running. Any other call
     * hides the overlay and stops the countdown, which also switches the views to list mode.
     */
    fun hide(temporary: Boolean = false) {
        if (visible && temporary) {
            visibility = View.INVISIBLE
        } else {
            visible = false
            stop()
        }
    }

    fun rebind() {
        ui.recycler.adapter?.notifyDataSetChanged()
    }

    fun start() {
        // Records which media the countdown belongs to. Progress is reset only in stop(), so a
        // restart without stop() continues from the current tick.
        progressHandler.post(progressRunnable.apply { mediaUUid = playerView?.mPlayerMedia?.uniqueId })
    }

    fun stop() {
        // The runnable's state is reset before the media check, so cancelling works even with no
        // player media.
        progressHandler.removeCallbacks(progressRunnable)
        progressRunnable.mediaUUid = null
        progressRunnable.progress = 0

        val media = playerView?.mPlayerMedia ?: return
        ui.followsTitle.text = media.title
        ui.followsLabel.setText(R.string.libplayer_just_finished)

        ui.recycler.post {
            ui.recycler.onFlingListener = null
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(ui.recycler)
            ui.recycler.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            ui.recycler.adapter = FollowingRecyclerAdapter(media.followingMedia, playerView?.mInternalListener as? IPlayerEvents)
        }
    }

    private fun setProgressColor(color: Int) {
        // Only a LayerDrawable with a progress layer is tinted; any other drawable is left as is.
        ui.transferProgress.progressDrawable?.let {
            if (it is LayerDrawable) {
                var d = it.findDrawableByLayerId(android.R.id.progress)
                // MULTIPLY scales the layer's own colors by the accent color rather than replacing
                // them.
                d.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                it.setDrawableByLayerId(android.R.id.progress, d)
                ui.transferProgress.progressDrawable = it
            }
        }
    }

    /**
     * Holds the view weakly so a pending post does not keep a detached overlay in memory; each
     * step is skipped once the view is collected.
     */
    class ProgressRunnable(transferUi: TransferUi) : Runnable {
        val ref = WeakReference(transferUi)
        var progress = 0
        var mediaUUid: String? = null

        override fun run() {
            // Example: at 4950 the bar shows 4950 and progress becomes 5000, so the next run takes
            // the finishing branch.
            if (progress < transferDuration) {
                ref.get()?.let {
                    it.ui?.transferProgress?.progress = progress
                    progress += 50
                }
                ref.get()?.let {
                    it.progressHandler.postDelayed(this, 50)
                }
            } else {
                ref.get()?.let {
                    it.progressHandler.removeCallbacks(this)

                    // Captured before hide(), because hide() calls stop(), which clears mediaUUid
                    // and resets progress.
                    val oldMediaUuid = mediaUUid

                    it.hide()

                    // If the player switched media during the countdown, the callbacks are
                    // skipped, because they would be reported for the wrong media.
                    if (it.playerView?.mPlayerMedia?.uniqueId != oldMediaUuid) {
                        // Media was changed, events would be called for incorrect media.

                    } else {
                        val media = it.playerView?.mPlayerMedia
                        val nextMedia = media?.followingMedia?.firstOrNull()

                        // The finishing callback is always called before the finished one, with
                        // the same media pair; nextMedia is null when there is no following media.
                        it.playerView?.mInternalListener?.onFollowingCountdownFinishing(media, nextMedia)

                        it.playerView?.mInternalListener?.onFollowingCoundownFinished(media, nextMedia)
                    }

                    mediaUUid = null
                }
            }
        }
    }
}
