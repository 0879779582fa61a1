/*
 * Contract for a remote-playback provider: it is set up with an application context, an optional
 * route button and a cast id, reports through a listener, loads media as advert or main content,
 * and exposes play, pause, seek, stop and position queries.
 */
package cz.obrirel.lib_player.castv3;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;

import cz.obrirel.lib_player.model.IPlayable;

public interface ICastProvider {

    void initCastv3(Context appContext, @Nullable MediaRouteButton button, int castId);

    void setCastListener(ICastListener castListener);

    boolean isCasting();

    boolean isCastingAdvert();

    boolean isCastingVideo();

    void loadRemoteMedia(IPlayable media, boolean advert);

    void setPlayerMedia(IPlayable media);

    void playOrPause();

    void play();

    void pause();

    void setOffset(long info);

    void seekTo(long position);

    boolean isPlayingAdvert();

    boolean isPlaying();

    boolean isEnabled();

    void onResume();

    void onPause();

    boolean isPlayingVideo();

    void stop();

    void setEnabled(boolean b);

    long getPosition();

    long getDuration();

}
