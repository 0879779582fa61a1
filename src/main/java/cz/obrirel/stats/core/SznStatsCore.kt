/*
 * Keeps the data that stats clients put into their hits: app and package details, two ids stored
 * in shared preferences, the SID from SIDProvider, the advertising id, and settable user, consent
 * and location values. logEvent, logEventStart and logEventEnd pass each event to every client in
 * list order. The constructor registers activity lifecycle callbacks that forward start, resume,
 * pause and stop to every client. It reads the advertising id in the background when the config
 * enables it, and starts the SID provider when the config requests a new sid.
 */
package cz.obrirel.stats.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.SznStatsConfig
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener
import cz.obrirel.stats.gsid.SIDProvider
import cz.obrirel.stats.utils.UUIDGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds what the clients put into their hits (app, device, ids, user and consent), hands each event to
 * every client and tells them when the app's activities start, resume, pause and stop.
 */
class SznStatsCore(
    private val app: Application,
    val sznStatsConfig: SznStatsConfig,
    private val clients: List<SznStatsClient>
) {
    /**
     * Declared before sznPhoneId and installId because Kotlin runs initializers in declaration
     * order and storedId reads this.
     */
    private val preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val sidProvider = SIDProvider(app)

    var euconsent: String? = null

    /**
     * Made once and kept for this installation, as installId is.
     */
    val sznPhoneId: String = storedId(KEY_PHONE_ID)

    val installId: String = storedId(KEY_INSTALL_ID)

    val deviceInfo = DeviceInfo(app)

    val platform = PLATFORM

    val appPackageName: String = app.packageName

    private val packageInfo = app.packageManager.getPackageInfo(appPackageName, 0)

    val appVersion: String = packageInfo.versionName ?: ""

    val appFirstInstallTime: Long = packageInfo.firstInstallTime

    val appLastUpdateTime: Long = packageInfo.lastUpdateTime

    val sid: SID
        get() = sidProvider.sid

    /**
     * Empty until it is read (when the config enables it), and when the user limits ad tracking.
     */
    @Volatile
    var advertisingId: String = ""
        private set

    var rusId: Long? = null

    var said: String? = null

    var installReferrer: String = ""

    var partnerId: Int = SznStats.PARTNER_ID_EMPTY

    var abTest: String = ""

    var location: Location? = null
        set(value) {
            field = value
            clients.forEach { it.onLocationChanged(value) }
        }

    init {
        // The callbacks fire for every activity of the app, so each client gets one call per
        // activity transition, not one per app foreground change.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) = clients.forEach { it.onStart() }
            override fun onActivityResumed(activity: Activity) = clients.forEach { it.onResume() }
            override fun onActivityPaused(activity: Activity) = clients.forEach { it.onPause() }
            override fun onActivityStopped(activity: Activity) = clients.forEach { it.onStop() }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        if (sznStatsConfig.advertisingIdEnabled) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(app)
                    // When the user limits ad tracking the id stays empty, and a null id also
                    // gives an empty string.
                    if (!info.isLimitAdTrackingEnabled) {
                        advertisingId = info.id ?: ""
                    }
                } catch (e: Exception) {
                    Log.w(LOGTAG, "No advertising id: $e")
                }
            }
        }

        // Without this, sid returns whatever SIDProvider already holds, and registered listeners
        // hear of no new one.
        if (sznStatsConfig.requestNewSid) {
            sidProvider.start()
        }
    }

    fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        clients.forEach { it.logEvent(event, forceSend) }
    }

    fun logEventStart(event: SznBaseEvent) {
        clients.forEach { it.logEventStart(event) }
    }

    fun logEventEnd(event: SznBaseEvent) {
        clients.forEach { it.logEventEnd(event) }
    }

    fun addSidListener(listener: SIDListener) {
        sidProvider.addSidListener(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidProvider.removeSidListener(listener)
    }

    /**
     * The first read of a key finds nothing, so a UUID is made and saved with apply, which writes
     * in the background. Later instances read the stored value back, and the two keys hold two
     * separate ids.
     */
    private fun storedId(key: String): String =
        preferences.getString(key, null)
            ?: UUIDGenerator.generateUUID().also { preferences.edit().putString(key, it).apply() }

    companion object {
        private const val LOGTAG = "SznStats:Core"
        private const val PLATFORM = "Android"
        private const val PREFERENCES = "sznStatsPreferences"
        private const val KEY_PHONE_ID = "sznPhoneId"
        private const val KEY_INSTALL_ID = "installId"
    }
}
