/*
 * Base for calls that build a request, hand it to the shared ApiRepository and receive the
 * response back in handle, which each subclass overrides and chains to super first. The callback
 * and all error handlers are held only through weak references, so callers must keep their own
 * strong references. The lock LiveData signals an ongoing fetch. The last error passed to
 * handleError is remembered until a response with data arrives.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Operation
import com.stream.cz.app.model.be.GraphqlErrorModel
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.api.ApiRepository
import com.stream.cz.app.repository.api.data.ApiData
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.ApiResponse
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.RepositoryProvider
import java.lang.ref.WeakReference

abstract class ApiBaseCall<MODEL, I : ApiResponse<*, *>?, R : ApiRequest<*, *, *>>
constructor(ctx: Application, apiCallback: IApiCallback<MODEL>? = null)
    : RepositoryProvider(ctx), IResponseHandler<I> {

    /**
     * Resolved on first use, so the repository instance is only fetched once fetch runs.
     */
    private val api by lazy { ApiRepository.getInstance(ctx) }

    /**
     * The callback disappears once nothing else holds it, after which subclass handlers simply
     * skip delivery.
     */
    var apiCallback: IApiCallback<MODEL>?
        get() = apiCallbackRef.get()
        set(cb) { apiCallbackRef = WeakReference(cb) }

    val lock = MutableLiveData<Boolean>()

    private var authErrorRef = WeakReference<IAuthError>(null)
    private var networkErrorRef = WeakReference<INetworkError>(null)
    private var httpErrorRef = WeakReference<IHttpError>(null)
    private var apiCallbackRef = WeakReference(apiCallback)
    /**
     * Kept so that a later authErrorHandler still learns of it; handle clears it once data
     * arrives.
     */
    private var error: GraphqlErrorModel? = null

    fun fetch() {
        // The unchecked casts fit this call's generic types to the repository's handle signature.
        buildRequest()?.let { request ->
            api.handle(request as ApiRequest<Operation.Data, ApiResponse<*, ApiData<*, *>>, *>, this as ApiBaseCall<*, ApiResponse<*, *>, *>)
        }
        // Raised after the request is handed off, and also when buildRequest returned null and
        // nothing was sent; the subclass handlers shown set it back to false.
        lock.value = true
    }

    override fun handle(response: I) {
        // a response carrying data clears the last error
        ((response?.get() as? ApiData<*, *>)?.get() ?: return).let {
            error = null
        }
    }

    fun auth(): AuthUtil {
        return AuthUtil(getApplication())
    }

    fun handleError(error: GraphqlErrorModel) {
        authErrorRef.get()?.analyze(error)
        // The auth handler sees every error, but the HTTP handler is skipped for 401 and 403, so a
        // 500 reaches both and a 401 only the auth handler.
        if ((error.status != 401) && (error.status != 403)) {
            httpErrorRef.get()?.httpError(error.message, error.status)

        }

        this.error = error
    }

    var authErrorHandler: IAuthError?
        get() = authErrorRef.get()
        set(cb) {
            authErrorRef = WeakReference(cb)
            // Replays the stored error to a handler attached after the error occurred.
            error?.let { error -> cb?.analyze(error) }
        }

    var networkErrorHandler: INetworkError?
        get() = networkErrorRef.get()
        set(cb) = run { networkErrorRef = WeakReference(cb) }

    var httpErrorHandler: IHttpError?
        get() = httpErrorRef.get()
        set(cb) = run { httpErrorRef = WeakReference(cb) }

    abstract fun buildRequest(): R?

    inline fun <reified MODEL : Any> getModelClass(): Class<MODEL> = MODEL::class.java

    interface IAuthError {
        val act: WeakReference<MainActivity>
        fun analyze(error: GraphqlErrorModel)
    }

    interface INetworkError {
        fun networkError()
    }

    interface IHttpError {
        fun httpError(message: String, status: Int)
    }


}
