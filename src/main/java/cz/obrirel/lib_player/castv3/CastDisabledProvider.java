/*
 * No-op cast provider that reports casting as unavailable: initialisation hides the supplied
 * MediaRouteButton if one is given, every query answers false or zero, and all listener, media and
 * playback-control calls do nothing. It keeps no state, so its methods can be called in any order.
 */
package cz.obrirel.lib_player.castv3;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;

import cz.obrirel.lib_player.model.IPlayable;

public class CastDisabledProvider implements ICastProvider {
    @Override
    public void initCastv3(Context context, @Nullable MediaRouteButton mrb, int msCustomButtonDrawable) {
        // A null button is accepted; a supplied button is set to GONE, which also removes it from
        // layout rather than just hiding it.
        if (mrb != null)
            mrb.setVisibility(View.GONE);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The value is ignored, so isEnabled stays false after any call.
     */
    @Override
    public void setEnabled(boolean value) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setCastListener(ICastListener l) {

    }

    @Override
    public boolean isCasting() {
        return false;
    }

    @Override
    public boolean isCastingVideo() {
        return false;
    }

    @Override
    public boolean isCastingAdvert() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPlayingAdvert() {
        return false;
    }

    @Override
    public boolean isPlayingVideo() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public void loadRemoteMedia(IPlayable playable, boolean autoPlay) {

    }

    @Override
    public void setPlayerMedia(IPlayable playable) {

    }

    @Override
    public void playOrPause() {

    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public void setOffset(long offset) {

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }
}
