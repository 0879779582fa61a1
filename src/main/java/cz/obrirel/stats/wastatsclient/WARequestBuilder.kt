/*
 * Builds WARequest records, each pairing a JSON header that describes the app and device with a
 * JSON action body for one kind of analytics event; each public create method turns both into
 * strings. Every action body starts from prepareBaseAction, which stamps a UTC timestamp, a random
 * UUID and whichever SznStats identifiers, A/B value and location are set. Each builder then adds
 * an "action" name, impression view/url/id fields and, for most kinds, a "data" object carrying
 * connection info. Impression state lives in WAImpressParams: impress actions take getNew, all
 * other actions read getCurrent, and ending a session clears it, so call order decides which
 * impression later actions report.
 */
package cz.obrirel.stats.wastatsclient

import android.text.TextUtils

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.ConnectionInfo
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.UUIDGenerator
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

class WARequestBuilder {
    /**
     * The caller's Data is converted through WAData.convertData and becomes the "data" object,
     * with connection fields added alongside.
     */
    fun createStartSession(config: WAConfig, data: Data, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val action = createStartSessionAction(config, WAData.convertData(data), connectionInfo).toString()
        return WARequest(header, action)
    }

    fun createEndSession(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        // Converts a fresh empty Data, so no caller-supplied values reach the end_session data
        // object, only what convertData yields plus connection fields.
        val action = prepareEndSessionAction(config, WAData.convertData(Data()), connectionInfo).toString()
        return WARequest(header, action)
    }

    fun createImpress(config: WAConfig, action: ActionImpress, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val jsonAction = prepareImpressAction(config, action, connectionInfo).toString()
        return WARequest(header, jsonAction)
    }

    fun createEvent(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val jsonAction = prepareEventAction(config, action, connectionInfo).toString()
        return WARequest(header, jsonAction)
    }

    fun createError(config: WAConfig, action: ActionError, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val jsonAction = prepareErrorAction(config, action, connectionInfo).toString()
        return WARequest(header, jsonAction)
    }

    fun createConnectionChange(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val jsonAction = prepareConnectionChangeAction(config, connectionInfo).toString()
        return WARequest(header, jsonAction)
    }

    /**
     * Takes no ConnectionInfo and adds no "data" object; the location fields themselves come from
     * prepareBaseAction, and only when SznStats.location is non-null.
     */
    fun createLocationChange(config: WAConfig): WARequest {
        val header = prepareHeader(config).toString()
        val jsonAction = prepareLocationAction(config).toString()
        return WARequest(header, jsonAction)
    }

    /**
     * Rebuilt on every request, so the header reflects SznStats values at the moment of the call.
     */
    private fun prepareHeader(config: WAConfig): JSONObject {
        val json = JSONObject()
        json.put("version", WA_VERSION)
        json.put("os", SznStats.platformString)
        json.put("os_version", SznStats.deviceInfo.osVersion)
        json.put("app", config.appName)
        json.put("app_version", SznStats.appVersion)
        json.put("device_type", SznStats.deviceInfo.basicDeviceType)
        json.put("device_model", SznStats.deviceInfo.deviceModel)
        json.put("device_id", SznStats.deviceInfo.deviceId)
        json.put("advertising_id", SznStats.advertisingId)
        json.put("install_id", SznStats.installId)
        return json
    }

    private fun prepareBaseAction(config: WAConfig): JSONObject {
        val json = JSONObject()
        // Epoch millis are formatted in UTC, e.g. 1000 gives "19700101T00:00:01.000".
        json.put("create_tst", formatTimestamp(System.currentTimeMillis()))

        // Each identifier is written only when non-null, so absent ones leave no key at all rather
        // than a JSON null.
        SznStats.rusId?.let { json.put("rus_id", it) }
        SznStats.said?.let { json.put("said", it) }
        SznStats.euconsent?.let { json.put("euconsent_v2", it) }

        // A new UUID per action, so two actions built in the same millisecond still differ.
        json.put("random", UUIDGenerator.generateUUID())

        val abTest = SznStats.abTest
        // An empty A/B string is skipped, so "ab" appears only when it has content.
        if (abTest.isNotEmpty()) {
            json.put("ab", abTest)
        }

        SznStats.location?.let {
            json.put("loc_source", it.provider)
            json.put("loc_lat", it.latitude)
            json.put("loc_lon", it.longitude)
            json.put("loc_accuracy", it.accuracy)
        }

        return json
    }

    private fun addCurrentImpressParams(action: JSONObject) {
        addImpressParams(action, WAImpressParams.getCurrent())
    }

    private fun addNewImpressParams(action: JSONObject, view: String?, url: String?) {
        addImpressParams(action, WAImpressParams.getNew(view, url))
    }

    /**
     * A null params object adds nothing; otherwise empty view or url are left out, while "id" is
     * always written.
     */
    private fun addImpressParams(action: JSONObject, impressParams: WAImpressParams?) {
        impressParams?.let {
            if (!TextUtils.isEmpty(it.view)) {
                action.put("view", it.view)
            }
            if (!TextUtils.isEmpty(it.url)) {
                action.put("url", it.url)
            }
            action.put("id", it.id)
        }
    }

    private fun addConnectionInfo(dataJson: JSONObject, connectionInfo: ConnectionInfo) {
        val connectionType = connectionInfo.connectionType

        // Only the cellular type is lowercased, and only it carries an operator; with Locale.US,
        // Cellular becomes "cellular" whatever the device locale. Other types are sent with their
        // enum name unchanged.
        if (connectionType == Connectivity.ConnectionType.Cellular) {
            dataJson.put("connection_type", connectionType.name.lowercase(Locale.US))

            val operatorId = connectionInfo.operatorId
            if (!TextUtils.isEmpty(operatorId)) {
                dataJson.put("connection_operator", operatorId)
            }
        } else {
            dataJson.put("connection_type", connectionType.name)
        }
    }

    private fun createStartSessionAction(
        config: WAConfig,
        data: WAData,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val json = prepareBaseAction(config)
        // JSONObject(Map) copies the converted entries; the cast throws ClassCastException if
        // WAData is not a Map at runtime.
        val dataJson = JSONObject(data as Map<String, Any>)

        addConnectionInfo(dataJson, connectionInfo)

        json.put("action", ACTION_START_SESSION)
        json.put("data", dataJson)
        // Impression fields go on the top-level action object, not inside "data".
        addCurrentImpressParams(json)
        return json
    }

    private fun prepareEndSessionAction(
        config: WAConfig,
        data: WAData,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_END_SESSION)

        val dataJson = JSONObject(data as Map<String, Any>)
        addConnectionInfo(dataJson, connectionInfo)

        json.put("data", dataJson)
        addCurrentImpressParams(json)
        // Cleared only after the current params were written, so end_session still reports the
        // last impression while actions after it start with none.
        WAImpressParams.clear()
        return json
    }

    private fun prepareImpressAction(
        config: WAConfig,
        action: ActionImpress,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_IMPRESS)

        // Unlike the other actions, this takes fresh params from WAImpressParams.getNew built from
        // the action's view and url.
        addNewImpressParams(json, action.view, action.url)

        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        val query = action.query
        // A null or empty query is omitted rather than sent as an empty value.
        if (query != null && query.isNotEmpty()) {
            dataJson.put("query", action.query)
        }

        val premises = action.premises
        if (premises != null && premises.isNotEmpty()) {
            // Joins elements with commas, e.g. two elements a and b give "a,b"; the isNotEmpty
            // guard ensures at least one comma was appended, so deleteCharAt always has a trailing
            // comma to drop.
            val premisesStringBuilder = StringBuilder()
            action.premises?.forEach {
                premisesStringBuilder.append(it).append(',')
            }
            premisesStringBuilder.deleteCharAt(premisesStringBuilder.length - 1)
            dataJson.put("premises", premisesStringBuilder.toString())
        }

        json.put("data", dataJson)
        return json
    }

    private fun prepareEventAction(
        config: WAConfig,
        action: ActionEvent,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_EVENT)
        addCurrentImpressParams(json)

        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        // The event's own name is nested as data.action, separate from the top-level "action"
        // value "event".
        if (!TextUtils.isEmpty(action.action)) {
            dataJson.put("action", action.action)
        }

        json.put("data", dataJson)
        return json
    }

    private fun prepareErrorAction(
        config: WAConfig,
        action: ActionError,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_ERROR)
        addCurrentImpressParams(json)

        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        // Label and stack trace are each added only when non-empty.
        if (!TextUtils.isEmpty(action.label)) {
            dataJson.put("label", action.label)
        }
        if (!TextUtils.isEmpty(action.stackTrace)) {
            dataJson.put("stack_trace", action.stackTrace)
        }

        json.put("data", dataJson)
        return json
    }

    private fun prepareConnectionChangeAction(config: WAConfig, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        // A connection change is sent as a generic event whose data.action is "eConnectionChange",
        // followed by the connection fields.
        json.put("action", ACTION_EVENT)
        addCurrentImpressParams(json)

        val dataJson = JSONObject()
        dataJson.put("action", ACTION_CONNECTION_CHANGE)
        addConnectionInfo(dataJson, connectionInfo)
        json.put("data", dataJson)

        return json
    }

    private fun prepareLocationAction(config: WAConfig): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_LOCATION)
        addCurrentImpressParams(json)
        return json
    }

    /**
     * Separate date and time formatters are joined with "T", e.g. 0 gives "19700101T00:00:00.000";
     * they are created per call because SimpleDateFormat instances are not thread-safe to share.
     */
    fun formatTimestamp(timestamp: Long): String {
        val timeZone = TimeZone.getTimeZone("UTC")
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        dateFormat.timeZone = timeZone
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        timeFormat.timeZone = timeZone
        val date = Date(timestamp)
        return dateFormat.format(date) + "T" + timeFormat.format(date)
    }

    companion object {
        /**
         * Sent as "version" in every header.
         */
        private const val WA_VERSION = "1.1"

        private const val ACTION_START_SESSION = "start_session"
        private const val ACTION_END_SESSION = "end_session"
        private const val ACTION_IMPRESS = "impress"
        private const val ACTION_EVENT = "event"
        private const val ACTION_ERROR = "error"
        private const val ACTION_CONNECTION_CHANGE = "eConnectionChange"
        private const val ACTION_LOCATION = "location"
    }
}
