/*
 * Supplies the subscription config list, downloading it once and then serving it from memory.
 * fetchConfig returns the stored list at once when it is non-empty. Otherwise it returns a Single
 * whose subscribe body calls fetchData, stores the list and then emits it. fetchData makes a
 * blocking GET, so the download runs on whichever thread subscribes.
 */
package cz.obrirel.inapppurchase.offer.config

import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request

class CachingConfigInteractor(
    private val gson: Gson,
    private val endpoint: String
) : SubscriptionConfigInteractor {

    private var cacheConfig: List<SubscriptionConfig> = arrayListOf()

    override fun fetchConfig(): Single<List<SubscriptionConfig>> {
        // An empty downloaded list counts as "not cached", so the next call downloads again.
        return if (cacheConfig.isNotEmpty()) {
            Single.just(cacheConfig)
        } else {
            Single.create<List<SubscriptionConfig>> { emitter ->
                try {
                    // Storing before emitting lets calls made after this one reuse the list; on an
                    // exception the cache keeps its previous contents.
                    cacheConfig = fetchData()
                    emitter.onSuccess(cacheConfig)
                } catch (e: Throwable) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    @Throws(Exception::class)
    fun fetchData(): List<SubscriptionConfig> {
        val request = Request.Builder()
            .url(endpoint)
            .get()
            .build()

        val client = OkHttpClient.Builder().build()
        val response = client.newCall(request).execute()
        val code = response.code
        // Only exactly 200 is accepted, so other 2xx codes such as 204 also throw.
        if (code != 200) {
            response.close()
            throw Exception("${request.url} $code")
        }

        val content = response.body!!.string()

        // The response must be a top-level JSON array of config objects.
        val config: Array<SubscriptionConfig> =
            gson.fromJson(content, Array<SubscriptionConfig>::class.java)

        return config.toList()
    }
}
