package cz.obrirel.stats

import android.location.Location

/**
 * Lifecycle and location callbacks have empty defaults, so a client overrides only what it needs.
 * The three logging methods have no body and must be implemented.
 */
interface SznStatsClient {

    /**
     * Lifecycle method.
     */
    fun onStart() {

    }

    /**
     * Lifecycle method.
     */
    fun onResume() {

    }

    /**
     * Lifecycle method.
     */
    fun onPause() {

    }

    /**
     * Lifecycle method.
     */
    fun onStop() {

    }

    /**
     * Called when location of device is changed.
     */
    fun onLocationChanged(location: Location?) {

    }

    /**
     * Logs event. Mostly used for SznEvent.ActionEvent and its subclasses
     *
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     */
    fun logEvent(event: SznBaseEvent,
                 /**
                  * Force send of event to the server.
                 **/
                 forceSend: Boolean)

    /**
     * Logs starting of event. An example of usage is in block like this:
     *   SznStats.logEventStart(actionVideoStart);
     *   window.start();
     *   ...
     *   SznStats.logEventEnd(actionVideoEnd);
     *   window.stop();
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     */
    fun logEventStart(event: SznBaseEvent)

    /**
     * Logs end of event. An example of usage is in block like this:
     *   SznStats.logEventStart(actionVideoStart);
     *   window.start();
     *   ...
     *   SznStats.logEventEnd(actionVideoEnd);
     *   window.stop();
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     */
    fun logEventEnd(event: SznBaseEvent)

}
