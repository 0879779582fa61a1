/*
 * Timer task that posts progress ticks to the player's progress handler on each run: VIDEO_TIC
 * when a video player exists and ADVERT_TIC when an advert player exists, so both can be sent.
 */
package cz.obrirel.lib_player.core

import cz.obrirel.lib_player.PlayerView

import java.lang.ref.WeakReference
import java.util.TimerTask

class TickTimerTask(
  pv: PlayerView,
  private var playerViewRef: WeakReference<PlayerView> = WeakReference(pv)
) : TimerTask() {

  var cancelled: Boolean = false

  companion object {
    const val VIDEO_TIC = 1
    const val ADVERT_TIC = 2
  }

  override fun run() {
    if (cancelled)
      return
    // The weak reference keeps the timer from holding the player, and a collected player gets no
    // ticks.
    playerViewRef.get()?.let { playerView ->
      if (playerView.mVideoPlayer != null)
        playerView.progressHandler.sendEmptyMessage(VIDEO_TIC)
      if (playerView.mAdvertPlayer != null)
        playerView.progressHandler.sendEmptyMessage(ADVERT_TIC)
    }
  }

  override fun cancel(): Boolean {
    // The flag is set before TimerTask.cancel so any later run returns early without posting.
    this.cancelled = true
    return super.cancel()
  }
}
