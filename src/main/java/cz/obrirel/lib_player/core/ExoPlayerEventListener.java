/*
 * Merges the events of a main video player and an advert player into one set of callbacks that
 * carry an isAdvert flag. setVideoPlayer and setAdvertPlayer each attach a new anonymous
 * Player.EventListener that forwards five events, tagged false or true, to the abstract methods a
 * subclass implements. Listeners are only ever added: calling a setter twice on the same player
 * delivers every event twice, and nothing here detaches them when a player is replaced.
 */
package cz.obrirel.lib_player.core;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

public abstract class ExoPlayerEventListener {

    public ExoPlayerEventListener() { }

    /**
     * Each abstract method receives the player's own arguments unchanged, preceded by which of the
     * two players raised them.
     */
    public abstract void onLoadingChanged(boolean isAdvert, boolean isLoading);

    public abstract void onPlayerStateChanged(boolean isAdvert, boolean playWhenReady, int playbackState);

    public abstract void onTimelineChanged(boolean isAdvert, Timeline timeline, int reason);

    public abstract void onPositionDiscontinuity(boolean isAdvert, int reason);

    public abstract void onPlayerError(boolean isAdvert, ExoPlaybackException exception);

    /**
     * Events from this player arrive with isAdvert set to false; the player must be non-null.
     */
    public void setVideoPlayer(ExoPlayer videoPlayer) {
        videoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean b) {
                ExoPlayerEventListener.this.onLoadingChanged(false, b);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                ExoPlayerEventListener.this.onPlayerStateChanged(false, playWhenReady, playbackState);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                ExoPlayerEventListener.this.onTimelineChanged(false, timeline, reason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                ExoPlayerEventListener.this.onPlayerError(false, e);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                ExoPlayerEventListener.this.onPositionDiscontinuity(false, reason);
            }

        });
    }

    /**
     * Mirror of setVideoPlayer for the advert player, forwarding the same five events with
     * isAdvert set to true.
     */
    public void setAdvertPlayer(ExoPlayer advertPlayer) {
        advertPlayer.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean b) {
                ExoPlayerEventListener.this.onLoadingChanged(true, b);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                ExoPlayerEventListener.this.onPlayerStateChanged(true, playWhenReady, playbackState);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                ExoPlayerEventListener.this.onTimelineChanged(true, timeline, reason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                ExoPlayerEventListener.this.onPlayerError(true, e);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                ExoPlayerEventListener.this.onPositionDiscontinuity(true, reason);
            }
        });
    }
}
