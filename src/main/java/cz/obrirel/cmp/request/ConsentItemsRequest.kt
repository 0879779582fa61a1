/*
 * Builds a GET to the consent-list endpoint for the service through BaseAuthRequest. The JSON
 * reply becomes a single ConsentItemList that wraps its consents array.
 */
package cz.obrirel.cmp.request

import android.content.Context
import cz.obrirel.cmp.model.ConsentItemList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class ConsentItemsRequest(
    context: Context,
    override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String?,
    override val userAgent: String?
) : BaseAuthRequest<ConsentItemList>(context) {

    override fun createRequest() = Request.Builder().addHeader("Accept", "application/json")
        .url("${backend}consent-list/?service=${service}").build()

    /**
     * A null response gives an empty flow. A reply without a consents array still gives one list,
     * built from an empty array.
     */
    override fun handleResponse(response: JSONObject?): Flow<ConsentItemList> {
        val fill = mutableListOf<ConsentItemList>()
        response?.let {
            val items = it.optJSONArray(CONSENTS) ?: JSONArray()
            fill.add(ConsentItemList(items))
        }

        return fill.asFlow()
    }

    companion object {
        private const val CONSENTS = "consents"
    }
}
