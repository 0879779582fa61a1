/*
 * Implements ITokenProvider over HTTP with OkHttp, sending requests to the OAuth endpoints from
 * OAuthUrl and decoding their JSON replies. Each public method builds a request, runs it
 * synchronously on the shared HttpClient.httpClient, and passes the response through the companion
 * helpers: checkHttpStatus first, then responseToJson, and for replies that carry a token,
 * checkJsonStatus and jsonToToken. JSON parse failures are rewrapped as
 * SznBadJSONRequestException, while IOException and SznOAuthRequestException reach the caller
 * unchanged.
 */
package cz.obrirel.auth.token

import cz.obrirel.auth.exception.SznBadJSONRequestException
import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthRequestException
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.token.oauth.OAuthUrl

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class RestTokenProvider : ITokenProvider {

    override suspend fun obtainToken(code: String, clientId: String, redirectUri: String): Token {
        try {
            val client = HttpClient.httpClient
            val requestBody: RequestBody = FormBody.Builder(utf8)
                    .add("grant_type", "authorization_code")
                    .add("code", code)
                    .add("client_id", clientId)
                    .add("redirect_uri", redirectUri).build()

            val request = Request.Builder()
                    .url(OAuthUrl.tokenUrl)
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build()
            // The use block closes the response even when a helper throws, so the connection is
            // released on every path.
            client.newCall(request).execute().use { response ->
                return jsonToToken(checkJsonStatus(responseToJson(checkHttpStatus(response))))
            }
        } catch (e: JSONException) {
            // Only JSONException is translated here, and a missing field such as refresh_token in
            // the reply also lands in this branch.
            throw SznBadJSONRequestException(e)
        }
    }

    /**
     * Follows the same pipeline as obtainToken, posting the refresh_token grant to the token URL
     * and returning a newly built Token.
     */
    override suspend fun refreshToken(refreshToken: String): Token {
        try {
            val client = HttpClient.httpClient
            val requestBody = FormBody.Builder(utf8)
                    .add("grant_type", "refresh_token")
                    .add("code", refreshToken).build()

            val request = Request.Builder()
                    .url(OAuthUrl.tokenUrl)
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build()
            client.newCall(request).execute().use { response ->
                return jsonToToken(checkJsonStatus(responseToJson(checkHttpStatus(response))))
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun weakenRefreshToken(refreshToken: String, scopes: String, type: ITokenProvider.WeakenType): String {
        try {
            val client = HttpClient.httpClient
            val formBuilder = FormBody.Builder(utf8)
            formBuilder.add("scope", scopes)
            formBuilder.add("grant_type", "refresh_token")
            // The action field is sent only for Preserve, so Remove is expressed by its absence.
            if (type == ITokenProvider.WeakenType.Preserve)
                formBuilder.add("action", "preserve")
            val requestBody = formBuilder.build()
            val request = Request.Builder()
                    .url(OAuthUrl.weakenUrl)
                    .addHeader("Authorization", "Bearer $refreshToken")
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build()
            // Only the HTTP status is checked here, not the JSON status field, and only the
            // replacement refresh_token is read from the body.
            client.newCall(request).execute().use { response ->
                return responseToJson(checkHttpStatus(response)).getString("refresh_token")
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun listAuthorizedScopes(tokenType: ITokenProvider.TokenType, token: String): String {
        try {
            val client = HttpClient.httpClient
            val request = Request.Builder()
                    .url(OAuthUrl.getScopesUrl(tokenType.tokenType))
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Accept", "application/json")
                    .get()
                    .build()
            // JSONArray.join quotes string items, so scopes a and b join to "a","b", and the
            // replace strips the quotes to give a,b, the format that ScopeCoder decodes.
            client.newCall(request).execute().use { response ->
                return responseToJson(checkHttpStatus(response)).getJSONArray("scopes").join(",").replace("\"", "")
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun revokeToken(tokenTypeToRevoke: ITokenProvider.TokenType, tokenToRevoke: String): Boolean {
        try {
            val client = HttpClient.httpClient
            val requestBody = FormBody.Builder(utf8)
                    .add("token_type_hint", tokenTypeToRevoke.tokenType)
                    .add("token", tokenToRevoke).build()

            val request = Request.Builder()
                    .url(OAuthUrl.revokeUrl)
                    .addHeader("Authorization", "Bearer $tokenToRevoke")
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build()
            // The reply goes through the full token pipeline, so any HTTP failure, JSON status
            // failure or missing field throws; the Token that is built is discarded, and true is
            // returned only when nothing threw.
            client.newCall(request).execute().use { response -> jsonToToken(checkJsonStatus(responseToJson(checkHttpStatus(response)))) }
            return true
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    companion object {

        private val utf8 = Charset.forName("utf-8")

        @Throws(IOException::class, JSONException::class)
        private fun responseToJson(response: Response): JSONObject {
            // A Content-Type with parameters, such as "application/json; charset=utf-8", is JSON too.
            return if (response.header("Content-Type")?.startsWith("application/json") == true) {
                // OkHttp gives a non-null body on responses returned by execute, and string()
                // reads and consumes it, so the body can be read only once per response.
                JSONObject(response.body!!.string())
            } else {
                // A reply without a JSON content type is reported with its HTTP code and message.
                throw SznOAuthRequestException(response.code, response.message)
            }
        }

        @Throws(JSONException::class, SznOAuthRequestException::class)
        private fun checkJsonStatus(response: JSONObject): JSONObject {
            // The body carries its own status field, and any value other than 200 raises
            // SznOAuthRequestException with the body's message, even though the HTTP status was
            // 200.
            val jsonStatus = response.getInt("status")
            if (response.getInt("status") != 200) {
                val message = response.getString("message")
                throw SznOAuthRequestException(jsonStatus, message)
            }

            return response
        }

        @Throws(IOException::class)
        private fun checkHttpStatus(response: Response): Response {
            // Only exactly 200 passes, so other 2xx codes such as 204 fall through to the error
            // branches.
            if (response.code == 200)
                return response

            // error responses with status 400 carry a detailed error json
            if (response.code == 400 && response.header("Content-Type")?.startsWith("application/json") == true) {
                throw SznExceptionTools.parseJSONErrorResponse(response.body?.string() ?: "")
            }

            // The code and message are joined without a separator, so a 503 with the message
            // Service Unavailable yields 503Service Unavailable.
            throw IOException("${response.code}${response.message}")
        }

        @Throws(JSONException::class)
        private fun jsonToToken(data: JSONObject): Token {
            // expires_in is given in seconds and becomes an absolute epoch-millisecond deadline: a
            // value of 3600 gives now + 3,600,000, and multiplying by 1000L keeps the product in
            // Long.
            return Token(
                    data.getString("access_token"),
                    System.currentTimeMillis() + data.getInt("expires_in") * 1000L,
                    data.getString("token_type"),
                    data.getString("refresh_token"),
                    data.getInt("user_id"),
                    data.getString("account_name")
            )
        }
    }
}
