/*
 * Sends stats events to the Gemius audience SDK. The constructor stores the application context
 * and a GemiusConfig, then sets global SDK state: app info, cookies off, the hit collector host
 * and the script identifier. Because that state sits in SDK-wide settings, a later instance
 * replaces what an earlier one set. Each event is mapped to a name, and its params are flattened
 * into a "key=value&..." string sent as one extra parameter of a full pageview event. onStop
 * flushes the SDK buffer.
 */
package cz.obrirel.stats.gemiusclient

import android.content.Context

import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.utils.Data

/**
 * @param identifier The Gemius identifier string.
 * @param serverPrefix An optional server prefix string. The default value is "spir".
 * @param appName The name of the app.
 */
class GemiusStatsClient(
    context: Context,
    identifier: String,
    appName: String,
    serverPrefix: String = GemiusConfig.HIT_PREFIX,
) : SznStatsClient {

    /**
     * Holds the Gemius identifier, the app name and the hit collector server prefix.
     */
    data class GemiusConfig(
        val identifier: String?,
        val appName: String?,
        val serverPrefix: String? = null
    ) {
        companion object {
            /**
             * Default server prefix, used when the constructor gets no serverPrefix.
             */
            val HIT_PREFIX = "spir"
        }
    }

    private var gemiusConfig: GemiusConfig
    private val context: Context

    init {
        // Keeping the application context means the client does not retain an Activity passed in
        // as context.
        this.context = context.applicationContext
        this.gemiusConfig = GemiusConfig(identifier, appName, serverPrefix)

        Config.setAppInfo(gemiusConfig.appName, SznStats.appVersion)
        // This call receives the constructor parameter context, not the stored application
        // context.
        Config.disableCookies(context)
        AudienceConfig.getSingleton().setHitCollectorHost("https://${gemiusConfig.serverPrefix}.hit.gemius.pl")
        AudienceConfig.getSingleton().scriptIdentifier = gemiusConfig.identifier
    }

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        when (event) {
            is ActionImpress -> {
                logEvent("impress_" + event.view, event.params)
            }
            is ActionEvent -> {
                logEvent(event.action, event.params)
            }
            is ActionError -> {
                // The stack_trace param is added only when the trace is non-null and non-empty.
                if (!event.stackTrace.isNullOrEmpty()) event.addParam("stack_trace", event.stackTrace)
                logEvent("error", event.params)
            }
        }
    }

    override fun logEventStart(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun logEventEnd(event: SznBaseEvent) {
        logEvent(event, false)
    }

    private fun logEvent(event: String, params: Data) {
        // The event name becomes the extra parameter's key, and the whole flattened params string
        // becomes its value.
        AudienceEvent(context).apply {
            eventType = BaseEvent.EventType.FULL_PAGEVIEW
            addExtraParameter(event, convertMap(params))
        }.sendEvent()
    }

    override fun onStop() {
        super.onStop()
        // Flush buffered Gemius events.
        try {
            AudienceEvent.flushBuffer(true)
        } catch (ex: RuntimeException) {
            // A RuntimeException from the flush is printed, not rethrown, so onStop returns
            // normally.
            ex.printStackTrace()
        }
    }

    /**
     * Entries with null values are skipped, and nothing is escaped, so an "=" or "&" inside a key
     * or value passes through unchanged. Example: {a=1, b=null, c=x} gives "a=1&c=x", and an empty
     * map gives "".
     */
    private fun convertMap(origMap: Map<String, Any?>): String {
        val stringBuilder = StringBuilder()

        for ((key, value) in origMap) {
            val stringValue = value?.toString()
            if (stringValue == null) continue

            stringBuilder.append(key)
            stringBuilder.append("=")
            stringBuilder.append(stringValue)
            stringBuilder.append("&")
        }

        var finalString = stringBuilder.toString()
        if (finalString.isNotEmpty()) {
            // Drops the "&" left after the last appended pair.
            finalString = finalString.substring(0, finalString.length - 1)
        }

        return finalString
    }
}
