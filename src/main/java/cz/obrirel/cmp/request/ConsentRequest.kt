/*
 * Requests the service's euconsent endpoint through BaseAuthRequest. It emits at most one Consent,
 * built from the v2 object inside the euconsent string and tagged with this rusId as type RUSID.
 */
package cz.obrirel.cmp.request

import android.content.Context
import cz.obrirel.cmp.model.Consent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

class ConsentRequest(
    context: Context,
    override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String?,
    override val userAgent: String?
) : BaseAuthRequest<Consent>(context) {

    override fun createRequest() = Request.Builder().addHeader("Accept", "application/json")
        .url("${backend}euconsent?service=${service}").build()

    override fun handleResponse(response: JSONObject?): Flow<Consent> {
        val fill = mutableListOf<Consent>()
        response?.let {

            // euconsent is JSON held inside a string and is parsed again below; if the key is
            // missing, the null fallback means no Consent.
            val euconsent = it.optString(EUCONSENT, null)

            euconsent?.let {
                // Malformed embedded JSON is swallowed and leaves the flow empty; a missing v2
                // object passes null into Consent.
                try {
                    val v2 = JSONObject(euconsent).optJSONObject(V2)
                    rusId?.let {
                        fill.add(Consent(v2, rusId, Consent.ConsentType.RUSID, false))
                    }
                } catch (e: JSONException) {
                    //ignore
                }
            }
        }

        return fill.asFlow()
    }

    companion object {
        private const val EUCONSENT = "euconsent"
        private const val V2 = "v2"
    }
}
