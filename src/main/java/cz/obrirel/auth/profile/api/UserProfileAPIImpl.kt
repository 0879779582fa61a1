/*
 * Calls the account service over HTTP on the IO dispatcher. getUser fetches the user resource with
 * a client authorized for that user and passes the body to the supplied IUserInfoParser. That
 * parser decides how the body is parsed and whether it is stored. getUserProfileUrl first gets an
 * access token for the profile scope, then posts it to the login service and returns the redirect
 * location from the reply. Both calls run through the Firebase performance wrapper and close the
 * response with use.
 */
package cz.obrirel.auth.profile.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.UserInfo
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class UserProfileAPIImpl(private val sznAccountManager: SznAccountManager) : IUserProfileAPI {

    override suspend fun getUser(user: SznUser, userInfoParser: IUserInfoParser): UserInfo {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                    .url(HOST + PATH_USER)
                    .get()
                    .addHeader("Accept", "application/json")
                    .build()
            // Authorizes with the r:ucet scope and the DsCookie method.
            FirebasePerfOkHttpClient.execute(sznAccountManager.authorizeHttpClient(HttpClient.httpClient, user, "r:ucet", SznAuthMethod.DsCookie).newCall(request)).use { response ->
                if (response.code == 200) {
                    // A 200 with no body passes an empty string to the parser.
                    userInfoParser.parseUserInfo(user, response.body?.string() ?: "")
                } else {
                    // The code and reason phrase are joined with no separator, for example 404Not
                    // Found.
                    throw IOException("${response.code}${response.message}")
                }
            }
        }
    }

    override suspend fun getUserProfileUrl(user: SznUser): String {
        return withContext(Dispatchers.IO) {
            val accessToken = sznAccountManager.obtainAccessToken(user, SCOPE_PROFILE)
            // Exchanges the access token for a login redirect to the account service
            val request = Request.Builder()
                    .url("https://login.szn.cz/api/v1/oauth/goto")
                    .post("{\"service\":\"ucet\"}".toRequestBody("application/json".toMediaType()))
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer $accessToken")
                    .build()
            // This uses the plain shared client, so the Bearer header built above is the only
            // credential sent.
            FirebasePerfOkHttpClient.execute(HttpClient.httpClient.newCall(request)).use { response ->
                val responseCode = response.code
                val message = response.message
                // The body is read before branching so that failures can include it in the
                // exception text. A missing body becomes an empty object.
                val body = response.body?.string() ?: "{}"
                if (responseCode == 200) {
                    // getString throws JSONException if the location key is absent, including for
                    // the empty-object fallback.
                    JSONObject(body).getString("location")
                } else {
                    throw Exception("User pofile url error: $responseCode - $message: $body")
                }
            }
        }
    }

    companion object {
        private const val HOST = "https://ucet.obrirel.cz"
        private const val PATH_USER = "/api/v1/user"
        private const val SCOPE_PROFILE = "rus-login"
    }

}
