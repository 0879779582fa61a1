/*
 * POSTs service and returnUrl as a form to the oauth/goto endpoint through BaseAuthRequest, then
 * emits the reply's location value.
 */
package cz.obrirel.cmp.request

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONObject

class GoToRequest(
    context: Context,
    override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String,
    override val userAgent: String?,
    val returnUrl: String
) : BaseAuthRequest<String>(context) {

    /**
     * The form fields are named service and return_url, and the URL is relative to backend.
     */
    override fun createRequest() = Request.Builder()
        .addHeader("Accept", "application/json")
        .addHeader("Accept-Encoding", "application/json")
        .post(FormBody.Builder().apply {
            add("service", service)
            add("return_url", returnUrl)
        }.build())
        .url("${backend}oauth/goto").build()

    override fun handleResponse(response: JSONObject?): Flow<String> {
        val fill = mutableListOf<String>()

        // A null response gives an empty flow; otherwise one location string is emitted.
        response?.let { fill.add(it.optString("location") ?: return@let) }

        return fill.asFlow()
    }
}
