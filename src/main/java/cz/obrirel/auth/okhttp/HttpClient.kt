package cz.obrirel.auth.okhttp

import okhttp3.OkHttpClient

/**
 * One OkHttp client shared by the token, profile and avatar calls, so they share its connection pool.
 */
object HttpClient {
    val httpClient: OkHttpClient = OkHttpClient()
}
