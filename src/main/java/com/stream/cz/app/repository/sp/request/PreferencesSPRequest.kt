/*
 * Maps the settings in PreferencesModel to six preference keys. read() names the keys with typed
 * values, and modify() emits one PUT per key from the model. buildResponse() stores the fetched
 * map as a new PreferencesSPResponse for get(), replacing any earlier one. The context is held
 * weakly, as in the other requests.
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.model.app.PreferencesModel
import com.stream.cz.app.repository.sp.response.PreferencesSPResponse
import java.lang.ref.WeakReference

class PreferencesSPRequest(
    ctx: Context,
    @SPRequest.Companion.SPType val type: Int,
    val model: PreferencesModel? = null)
    : SPRequest<PreferencesSPResponse> {

    private val contextRef = WeakReference(ctx)
    private var response: PreferencesSPResponse? = null

    override fun type(): Int = type

    override fun name(): String = javaClass.simpleName

    override fun ctx(): Context? {
        return contextRef.get()
    }


    /**
     * Value types differ per key: QUALITY is an Int (1), SPACE a Long (0L) and the rest are
     * Booleans.
     */
    override fun read(): List<Pair<String, Any?>> = listOf(
        WIFI_ONLY to true,
        AUTO_REMOVE to false,
        QUALITY to 1,
        SPACE to 0L,
        STAGING_ENABLED to false,
        STAGING_API to false
    )

    /**
     * With no model, each of the six triples carries null as its value.
     */
    override fun modify(): List<Triple<Int, String, Any?>> = listOf(
        Triple(SPRequest.PUT, WIFI_ONLY, model?.wifiOnly),
        Triple(SPRequest.PUT, AUTO_REMOVE, model?.autoRemove),
        Triple(SPRequest.PUT, QUALITY, model?.quality),
        Triple(SPRequest.PUT, SPACE, model?.space),
        Triple(SPRequest.PUT, STAGING_ENABLED, model?.stagingEnabled),
        Triple(SPRequest.PUT, STAGING_API, model?.stagingApi)
    )

    override fun buildResponse(input: Map<String, Any?>?) {
        this.response = PreferencesSPResponse().apply {
            this.buildData(input)
        }
    }

    override fun get(): PreferencesSPResponse? {
        return response
    }

    companion object {
        const val WIFI_ONLY: String = "wifi_only"
        const val AUTO_REMOVE: String = "auto_remove"
        const val QUALITY: String = "quality"
        const val SPACE: String = "space"
        /**
         * The key text (staging_enable) differs from the constant's name, so use the constant
         * rather than retyping the string.
         */
        const val STAGING_ENABLED: String = "staging_enable"
        const val STAGING_API: String = "staging_api"
    }
}
