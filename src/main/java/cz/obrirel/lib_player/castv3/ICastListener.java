package cz.obrirel.lib_player.castv3;

/**
 * Cast listener interface - Listener eventů Chromecast providera.
 */
public interface ICastListener {

    /**
     * Callback event of session starting.
     */
    void onCastSessionStarting();

    /**
     * Callback event of session start.
     */
    void onCastSessionStarted();

    /**
     * Callback event of session ending.
     */
    void onCastSessionEnding();

    /**
     * Callback event of session resuming.
     */
    void onCastSessionResumed(boolean wasResumed);

    /**
     * Callback event of session end.
     */
    void onCastSessionEnded();

    /**
     * Finish callback.
     */
    void onCastMediaFinished();
}
