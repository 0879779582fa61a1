/*
 * Abstract base that pairs an optional OkHttp interceptor with the auth and client details that
 * subclasses supply.
 */
package cz.obrirel.cmp

import okhttp3.Interceptor

abstract class CmpWrapInterceptor(public val interceptor: Interceptor?) {
    abstract val oAuthToken: String?
    abstract suspend fun isUserAuthorized(): Boolean
    abstract val rusId: String
    abstract fun getServiceName(): String?
    abstract fun getUserAgent(): String
}
