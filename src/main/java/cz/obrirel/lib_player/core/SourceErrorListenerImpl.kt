/*
 * Forwards a media source error to the player's internal listener, first removing the current
 * advert from the advert manager and calling showVideoAfterAdvert when an advert is playing.
 */
package cz.obrirel.lib_player.core

import cz.obrirel.lib_player.PlayerView

import java.lang.ref.WeakReference

class SourceErrorListenerImpl(
  pv: PlayerView,
  private var pRef: WeakReference<PlayerView> = WeakReference(pv)
) : ISourceErrorListener {

  override fun onSourceError(e: Exception) {
    // If the player has already been garbage collected, the error is dropped.
    pRef.get()?.run {
      val advert = currentAdvert
      if (this.isPlayingAdvert)  {
        mAdvertManager?.removePreparedAdvert(advert)
        showVideoAfterAdvert(advert)
      }
      mInternalListener.onMediaError(mPlayerMedia, advert, 0, "", e)
    }
  }
}
