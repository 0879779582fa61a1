package cz.obrirel.stats

import android.app.Application
import android.content.Context
import android.location.Location
import cz.obrirel.stats.core.DeviceInfo
import cz.obrirel.stats.core.SznStatsCore
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener

/**
 * Static facade over one SznStatsCore. Before withClients, logging calls and setters do nothing,
 * most getters return placeholders, and deviceInfo, sid and config throw.
 */
object SznStats {

    /**
     * Default constant value used for partner id. It works as a flag indicating that the partnerId wasn't set into SznStats.
     */
    const val PARTNER_ID_EMPTY = -1

    /**
     * Null until the first withClients call, then never replaced.
     */
    @Volatile
    private var sznStats: SznStatsCore? = null

    var euconsent: String?
        get() = sznStats?.euconsent
        set(value) {
            // Values set before initialization are dropped, not kept for later.
            sznStats?.euconsent = value
        }

    val sznPhoneId: String
        get() = sznStats?.sznPhoneId ?: ""

    val deviceInfo: DeviceInfo
        get() = sznStats?.deviceInfo ?: throw RuntimeException("SznStats not initialized!")

    val platformString: String
        get() = sznStats?.platform ?: ""

    /**
     * Placeholder shown when not initialized.
     */
    val appVersion: String
        get() = sznStats?.appVersion ?: "-1.-1.-1"

    val appPackageName: String
        get() = sznStats?.appPackageName ?: ""

    val appFirstInstallTime: Long
        get() = sznStats?.appFirstInstallTime ?: -1

    val appLastUpdateTime: Long
        get() = sznStats?.appLastUpdateTime ?: -1

    val sid: SID
        get() = sznStats?.sid ?: throw RuntimeException("SznStats not initialized!")

    val advertisingId: String
        get() = sznStats?.advertisingId ?: ""

    val installId: String
        get() = sznStats?.installId ?: ""

    val config: SznStatsConfig
        get() = sznStats?.sznStatsConfig ?: throw RuntimeException("SznStats not initialized!")

    @Deprecated(message = "Rus id bude v budoucnu odstraneno, pouzivejte SznStats.said")
    var rusId: Long?
        get() = sznStats?.rusId
        set(value) {
            sznStats?.rusId = value
        }

    var installReferrer: String
        get() = sznStats?.installReferrer ?: ""
        set(value) {
            sznStats?.installReferrer = value
        }

    var partnerId: Int
        get() = sznStats?.partnerId ?: PARTNER_ID_EMPTY
        set(value) {
            sznStats?.partnerId = value
        }

    var abTest: String
        get() = sznStats?.abTest ?: ""
        set(value) {
            sznStats?.abTest = value
        }

    var location: Location?
        get() = sznStats?.location
        set(location) {
            sznStats?.location = location
        }

    var said: String?
        get() = sznStats?.said
        set(value) {
            sznStats?.said = value
        }

    /**
     * Creates and returns instance of SznStatsCore if there is no instance present yet
     *
     * @param context Context whose application context is used. These statistics are for whole application lifecycle
     * @param clients Every subclass of SznStatsClient that wants to listen to events and process them (like send them to server)
     * @return instance of SznStatsCore
     */
    fun withClients(context: Context, vararg clients: SznStatsClient): SznStatsCore {
        // The default config turns advertising id tracking on and requests a new SID.
        return withClients(
            context,
            SznStatsConfig(true),
            clients.asList()
        )
    }

    /**
     * Creates and returns instance of SznStatsCore if there is no instance present yet
     *
     * @param context Context whose application context is used. These statistics are for whole application lifecycle
     * @param sznStatsConfig config for SznStats
     * @param clients Every subclass of SznStatsClient that wants to listen to events and process them (like send them to server)
     * @return instance of SznStatsCore
     */
    fun withClients(context: Context, sznStatsConfig: SznStatsConfig, vararg clients: SznStatsClient): SznStatsCore {
        return withClients(
            context,
            sznStatsConfig,
            clients.asList()
        )
    }

    /**
     * Creates and returns instance of SznStatsCore if there is no instance present yet
     *
     * @param context Context whose application context is used. These statistics are for whole application lifecycle
     * @param sznStatsConfig config for SznStats
     * @param clients Every subclass of SznStatsClient that wants to listen to events and process them (like send them to server)
     * @return instance of SznStatsCore
     */
    private fun withClients(
        context: Context,
        sznStatsConfig: SznStatsConfig,
        clients: List<SznStatsClient>
    ): SznStatsCore {
        // lazy double checked
        return when {
            // Only the first call creates the core. Later calls return it and ignore their own
            // config and clients.
            sznStats != null ->
                sznStats!!
            else -> synchronized(this) {
                // The application context is used, so no Activity is held for the app's lifetime.
                sznStats ?: SznStatsCore(context.applicationContext as Application, sznStatsConfig, clients).apply {
                    sznStats = this
                }
            }
        }
    }

    /**
     * Logs event
     *
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     * @param forceSend if any information should be send ASAP
     */
    @JvmOverloads
    fun logEvent(event: SznBaseEvent, forceSend: Boolean = false) {
        // Dropped silently if not initialized.
        sznStats?.logEvent(event, forceSend)
    }

    /**
     * Logs starting of event. An example of usage is in block like this:
     *   SznStats.logEventStart(actionVideoStart);
     *   window.start();
     *   ...
     *   SznStats.logEventEnd(actionVideoEnd);
     *   window.stop();
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     */
    fun logEventStart(event: SznBaseEvent) {
        sznStats?.logEventStart(event)
    }

    /**
     * Logs end of event. An example of usage is in block like this:
     *   SznStats.logEventStart(actionVideoStart);
     *   window.start();
     *   ...
     *   SznStats.logEventEnd(actionVideoEnd);
     *   window.stop();
     * @param event what is wanted to log. It can be easily created using SznEvent.createError(String, String), SznEvent.createEvent(String), SznEvent.createImpress(String)
     */
    fun logEventEnd(event: SznBaseEvent) {
        sznStats?.logEventEnd(event)
    }

    /**
     * Logs action event
     *
     * @param action what is wanted to log, e.g. target button or other interaction method
     * @param setup other settings of the item
     */
    fun logEvent(action: String,
                 setup: ((ActionEvent) -> Unit)? = null) {
        // Setup runs before logging, so its changes are sent. It still runs when the event is then
        // dropped before initialization.
        val event = SznEvent.createEvent(action)
        setup?.invoke(event)
        logEvent(event)
    }

    /**
     * Logs impress event
     *
     * @param viewId what is wanted to log, e.g. viewed content
     * @param setup other settings of the item
     */
    fun logImpress(viewId: String,
                   setup: ((ActionImpress) -> Unit)? = null) {
        val impress = SznEvent.createImpress(viewId)
        setup?.invoke(impress)
        logEvent(impress)
    }

    /**
     * Logs error event
     *
     * @param errorLabel what is wanted to log, e.g. source of error
     * @param setup other settings of the item
     */
    fun logError(errorLabel: String, stackTrace: String?,
                 setup: ((ActionError) -> Unit)? = null) {
        val error = SznEvent.createError(errorLabel, stackTrace)
        setup?.invoke(error)
        logEvent(error)
    }

    /**
     * Adds listener to listen for changes of SID.
     *
     * @param listener
     */
    fun addSidListener(listener: SIDListener) {
        // Listeners added before initialization are not kept and get no callbacks.
        sznStats?.addSidListener(listener)
    }

    /**
     * Removes listener from collection so that it does not listen for changes anymore, e.g.
     * `SznStats.removeSidListener(sidlistener)`
     */
    fun removeSidListener(listener: SIDListener) {
        sznStats?.removeSidListener(listener)
    }
}
