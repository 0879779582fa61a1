package cz.obrirel.cmp.request

import android.content.Context
import cz.obrirel.cmp.Utils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * A call to the consent backend for one user (rusId), signed by the user's interceptor. The
 * answer's JSON body is handed to handleResponse.
 */
abstract class BaseAuthRequest<T>(context: Context) {

    protected val context: Context = context.applicationContext

    abstract val rusId: String?
    abstract val interceptor: Interceptor?
    abstract val service: String?
    abstract val userAgent: String?

    protected val backend: String
        get() = BACKEND_URL

    abstract fun createRequest(): Request

    abstract fun handleResponse(response: JSONObject?): Flow<T>

    /**
     * Runs the request. A failed connection or a non-2xx answer throws NetworkIOException; a body
     * that is not JSON is handed on as null.
     */
    @Throws(NetworkIOException::class)
    suspend fun call(): Flow<T> = withContext(Dispatchers.IO) {
        val client = OkHttpClient.Builder().apply {
            interceptor?.let { addInterceptor(it) }
        }.build()
        val request = createRequest().let { req ->
            req.newBuilder().apply {
                userAgent?.let { header("User-Agent", it) }
                Utils.getCookies(req.url.toString()).takeIf { it.isNotEmpty() }?.let { header("Cookie", it) }
            }.build()
        }
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw NetworkIOException("HTTP ${response.code}")
                }
                val json = response.body?.string()?.let {
                    try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        null
                    }
                }
                handleResponse(json)
            }
        } catch (e: NetworkIOException) {
            throw e
        } catch (e: IOException) {
            throw NetworkIOException(e)
        }
    }

    companion object {
        const val BACKEND_URL = "https://h.consent.example/api/v1/"
    }
}
