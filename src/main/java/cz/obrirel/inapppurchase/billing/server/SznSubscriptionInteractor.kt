/*
 * Talks to two HTTPS endpoints through HttpsURLConnection and turns their replies into
 * SubscriptionStatus lists wrapped in RxJava Singles. fetchSubscriptionStatus sends a GET with an
 * access token from SznAccountManager and reports one remote premium status when the returned
 * profile says premium. registerSubscription POSTs the purchase token, SKU and package name as
 * JSON. It then classifies the HTTP status first as a success kind and, failing that, as an error
 * kind, and emits statuses or an error. Tokens are fetched with runBlocking inside Single.create,
 * so all work blocks the subscribing thread, and each connection is disconnected in a finally
 * block.
 */
package cz.obrirel.inapppurchase.billing.server

import android.util.Log

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.JsonObject

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.inapppurchase.billing.model.ProfileResponse
import cz.obrirel.inapppurchase.billing.model.ServerSubscriptionResponse
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus

import io.reactivex.Single

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.cert.X509Certificate

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.runBlocking

/**
 * Server interactor to generate auto renewable subscription
 * responses from fetched (restored or acknowledged) subscription purchases.
 *
 * This class inside its logic coordinates the registration flow on the server
 * and generates set of new subscriptions.
 *
 * It is preconfigured with nested internal api endpoints.
 */
class SznSubscriptionInteractor(
        private val gson: Gson,
        private val sznAccountManager: SznAccountManager,
        private val userAgent: String?,
        private val packageName: String) : SubscriptionInteractor {

    /**
     * Shared constants and helpers; createHttpURLPostConnection reaches createJsonBody through
     * this companion.
     */
    companion object {
        private val UCET_URL = "https://account.example/"
        const val UCET = "r:ucet"

        val SUBSCRIPTION_API_REGISTRATION_ENDPOINT = "https://premium-api.example:443/api/v1/payment"

        /**
         * Builds the four-property registration body: the provider is fixed to google and the
         * other three values come from the caller; only the SKU is logged, never the token.
         */
        private fun createJsonBody(sku: String, purchaseToken: String, packageName: String): JsonObject {
            // {
            //  "token" : "b7cd_$_10",
            //  "subscription": "premium_subscription_yearly",
            //  "package": "test",
            //  "provider":"google"
            // }
            val json = JsonObject()
            json.addProperty("token", purchaseToken)
            json.addProperty("subscription", sku)
            json.addProperty("package", packageName)
            json.addProperty("provider", "google")
            Log.d("SznSubscriptionInter", "register json for subscription $sku")
            return json;
        }

        const val TARGET_DEV_SERVERS = false
        private fun disableCertificates() {
            try {
                val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                    override fun getAcceptedIssuers(): Array<X509Certificate>? = null

                    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
                    }

                    override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String?) {
                    }
                })
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustAllCerts, java.security.SecureRandom())
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Authorization header field name to send access token
         */
        const val AUTHORIZATION_HEADER_NAME = "Authorization"

        /**
         * Authorization header field value prefix for the server API
         */
        const val AUTHORIZATION_HEADER_PREFIX = "Bearer "

        /**
         * Concatenated once at companion initialisation; this is the GET target used by
         * createHttpURLGetConnection.
         */
        val SUBSCRIPTION_API_PREMIUM_STATE_ENDPOINT =  UCET_URL + "api/v1/user"
    }


    /**
     * Fetches the user profile and reports a remote premium subscription
     * if the profile is premium.
     *
     * Logged in user is required.
     */
    override fun fetchSubscriptionStatus(user: SznUser?): Single<List<SubscriptionStatus>> {
        // The whole request runs synchronously inside the create block on the subscribing thread,
        // and the Single emits once, either a list or an error.
        return Single.create { emitter ->
            var urlConnection: HttpsURLConnection? = null
            if (TARGET_DEV_SERVERS) {
                disableCertificates()
            }

            try {

                // A null user fails at once with an unauthorized exception carrying an empty
                // account name, before any connection exists, so the finally block sees null.
                if (user == null) {
                    emitter.onError(SznAccountUnauthorizedException(""))
                    return@create
                }

                // Token retrieval happens while building the connection; reading responseCode
                // sends the GET and waits for the reply, and any IOException lands in the catch.
                urlConnection = createHttpURLGetConnection(user)
                val responseCode = urlConnection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // extract response text
                    val reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                    val responseText = StringBuilder()
                    var read = reader.readLine()
                    while (read != null) {
                        responseText.append(read)
                        read =  reader.readLine()
                    }
                    reader.close()

                    // If gson returns null for an empty body, the premium access below throws and
                    // the catch turns it into onError.
                    val response = gson.fromJson(responseText.toString(), ProfileResponse::class.java)
                    // A missing premium field counts as not premium, so a body of {} yields an
                    // empty list rather than an error.
                    var premium = false
                    if (response.premium != null) {
                        premium  = response.premium!!
                    }

                    Log.d("SznSubscriptionInter", "Is premium on profile $premium")
                    if (!premium) {
                        // not premium
                        emitter.onSuccess(mutableListOf())

                    } else {
                        // premium active
                        val subscriptions = arrayListOf<SubscriptionStatus>()
                        // The SKU is fixed here, so any premium profile is reported as this one
                        // yearly subscription whatever was actually bought.
                        val premiumState = SubscriptionStatus.premiumRemoteSubscription("premium_subscription_yearly")
                        subscriptions.add(premiumState)
                        emitter.onSuccess(subscriptions)
                    }

                } else {
                    // Any code other than 200, including other 2xx codes, becomes an error naming
                    // the code; the isDisposed check keeps the error from reaching a consumer that
                    // has already gone.
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("Subscription premium-state server error $responseCode"))
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable sends token, network and parsing failures to the subscriber
                // instead of letting them escape the create block.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            } finally {
                // Runs on every path, including the early null-user return, so the connection is
                // released after the response has been read.
                urlConnection?.disconnect()
            }
        }
    }

    /**
     * Throws as soon as it is called, not when a Single is subscribed, because no Single is ever
     * built.
     */
    override fun fetchSubscriptionStatus(user: SznUser, sku: String, purchaseToken: String): Single<SubscriptionStatus> {
        throw UnsupportedOperationException()
    }

    /**
     * Outcome kinds for the 2xx codes of the registration endpoint; NOT_SUCCESS covers every other
     * code and sends the flow on to ServerError mapping.
     */
    enum class ServerSuccess {
        PAYMENT_CREATED,
        PAYMENT_NOT_CREATED,
        ALREADY_APPLIED,
        CONFIRMATION_FAILED,
        NOT_SUCCESS
    }

   /**
    * Failure kinds derived from the response code; PERMISSION_DENIED, NOT_ALLOWED and UNKNOWN have
    * no dedicated branch in registerSubscription and end in its generic error.
    */
   enum class ServerError {
        NOT_FOUND,
        ALREADY_OWNED,
        ALREADY_PREMIUM,
        PERMISSION_DENIED,
        INTERNAL,
        UNKNOWN,
        NOT_ALLOWED,
        NOT_AUTHORIZED,
       TOKEN_EXPIRED_OR_CANCELED,
       SERVICE_UNAVAILABLE
    }

    /**
     * Gives a 503 its own exception type, so a subscriber can tell this case apart from the
     * generic exceptions raised for other failures.
     */
    class RecovableServerError: Exception("The service is currently unavailable 503")


    /**
     * Sends purchase token and user info to the registration endpoint
     * and maps the server response to subscription states.
     *
     * Logged in user, if any, is used for authorization.
     */
    override fun registerSubscription(
            user: SznUser?,
            sku: String,
            purchaseToken: String
        ): Single<MutableList<SubscriptionStatus>> {
        /**
         * As with the status fetch, the POST and its token lookup run synchronously on the
         * subscribing thread.
         */
        return Single.create { emitter ->
            var urlConnection: HttpsURLConnection? = null
            if (TARGET_DEV_SERVERS) {
                disableCertificates()
            }

            // Shared by all branches; ALREADY_PREMIUM is the only case that puts two entries in
            // it.
            val subscriptions = arrayListOf<SubscriptionStatus>()
            try {
                    // Building the connection already writes the body; reading responseCode then
                    // completes the exchange.
                    urlConnection = createHttpURLPostConnection(user, sku, purchaseToken)
                    val responseCode = urlConnection.responseCode
                    // Codes are classified in two steps: 200 to 203 get a success kind, and any
                    // other code is mapped to an error kind below. For example 415 gives
                    // NOT_SUCCESS, then TOKEN_EXPIRED_OR_CANCELED, and the Single succeeds with
                    // one expired status.
                    val serverSuccess = serverSuccessFromServerResponse(responseCode)
                    if (serverSuccess == ServerSuccess.NOT_SUCCESS) {
                        val serverError = serverErrorFromServerException(responseCode)
                        when(serverError) {
                            // 414 is treated as a success carrying an already-owned status rather
                            // than as an error.
                            ServerError.ALREADY_OWNED -> {
                                val alreadyOwnedSubscription = SubscriptionStatus.alreadyOwnedSubscription(sku, purchaseToken)
                                subscriptions.add(alreadyOwnedSubscription)
                                emitter.onSuccess(subscriptions)
                            }

                            // 416 yields two entries in order: the remote premium status for this
                            // SKU, then a premium status for the local purchase, flagged when
                            // there is no logged-in user.
                            ServerError.ALREADY_PREMIUM -> {
                                val alreadyPremium = SubscriptionStatus.premiumRemoteSubscription(sku)
                                subscriptions.add(alreadyPremium)

                                val subscriptionExpired = SubscriptionStatus.createPremiumSubscription(sku, purchaseToken, user == null);
                                subscriptions.add(subscriptionExpired)

                                emitter.onSuccess(subscriptions)
                            }

                            // 415 succeeds with an expired status; user == null is passed as the
                            // flag, as in the other factory calls.
                            ServerError.TOKEN_EXPIRED_OR_CANCELED -> {
                                val alreadyExpiredSubscription =
                                    SubscriptionStatus.alreadyExpiredSubscription(sku, purchaseToken, user == null)
                                subscriptions.add(alreadyExpiredSubscription)
                                emitter.onSuccess(subscriptions)
                                Log.d("SznSubscriptionInter", "Subscription registration, expired or canceled $responseCode")
                            }

                            // 401 becomes the account exception with the user's account name, or
                            // an empty name when registering without a user.
                            ServerError.NOT_AUTHORIZED -> {
                                if (!emitter.isDisposed) {
                                    emitter.onError(SznAccountUnauthorizedException(user?.accountName ?: ""))
                                }
                            }

                            ServerError.INTERNAL -> {
                                if (!emitter.isDisposed) {
                                    emitter.onError(Exception("Subscription registration server error $responseCode"))
                                }
                            }

                            // 503 raises RecovableServerError, a type of its own, unlike the plain
                            // Exception of the 500 branch above.
                            ServerError.SERVICE_UNAVAILABLE -> {
                                if (!emitter.isDisposed) {
                                    emitter.onError(RecovableServerError())
                                }
                            }

                            else -> {
                                // Reached for 403, 405 and any unlisted code such as 404 or 302,
                                // all reported with the same generic exception.
                                if (!emitter.isDisposed) {
                                    emitter.onError(Exception("Unknown error during subscription registration $responseCode"))
                                }
                            }
                        }
                        // Every error branch has emitted by this point, so the body must not be
                        // read.
                        return@create
                    }

                    // 203 is a success code but is reported exactly like an expired or canceled
                    // token, and no body is read.
                    if (serverSuccess == ServerSuccess.CONFIRMATION_FAILED) {
                        val alreadyExpiredSubscription =
                            SubscriptionStatus.alreadyExpiredSubscription(sku, purchaseToken, user == null)
                        subscriptions.add(alreadyExpiredSubscription)
                        emitter.onSuccess(subscriptions)
                        Log.d("SznSubscriptionInter", "Subscription registration, expired or canceled $responseCode")
                        return@create
                    }

                    // Reached for 200, 201 and 202; all three parse the body the same way, and the
                    // success kind only shows up in the log.
                    val reader = BufferedReader(InputStreamReader(urlConnection.inputStream, StandardCharsets.UTF_8))
                        reader?.use {
                            val response =StringBuilder()
                            // A read failure is only logged; whatever was read so far is still
                            // handed to gson.
                            try {
                                var responseLine: String?
                                responseLine = it.readLine()

                                while (responseLine != null) {
                                    // Each line is trimmed and joined without a separator, so the
                                    // JSON's indentation is dropped before parsing.
                                    response.append(responseLine.trim())
                                    responseLine = it.readLine()
                                }
                            } catch (e: Exception) {
                                Log.e("", e.toString())
                            }

                            var registerResponse: ServerSubscriptionResponse? = null
                            // An empty body makes gson return null, which leads to the else
                            // branch; malformed JSON throws and is caught by the outer catch.
                            registerResponse = gson.fromJson(response.toString(), ServerSubscriptionResponse::class.java)
                                    Log.d("SznSubscriptionInter", "Register server response $response $serverSuccess $responseCode")

                            if (registerResponse != null) {
                                // The parsed response decides the status; the last argument marks
                                // a registration made without a logged-in user.
                                val subscriptionStatus = SubscriptionStatus.fromSubscriptionPurchase(sku, purchaseToken, registerResponse, (user == null))
                                subscriptions.add(subscriptionStatus)
                                emitter.onSuccess(subscriptions)
                            } else {
                                // error
                                if (!emitter.isDisposed) {
                                    emitter.onError(Exception("Subscription registration server error $responseCode"))
                                }
                            }
                        }
                             emitter.onSuccess(subscriptions)



            } catch (e: Throwable) {
                // Covers connection, token and parsing failures, including exceptions thrown while
                // building and writing the POST.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect()
                }
            }
        }
    }

    /**
     * Only eight codes are recognised; 414 to 416 carry purchase outcomes here rather than their
     * usual HTTP meanings, and any other code, such as 404, is logged and becomes UNKNOWN.
     */
    private fun serverErrorFromServerException(responseCode: Int): ServerError {
        return when (responseCode) {
                401 ->
                    ServerError.NOT_AUTHORIZED
                    403 ->
                        ServerError.PERMISSION_DENIED
                        405 ->
                            ServerError.NOT_ALLOWED
                            500 ->
                                ServerError.INTERNAL
                                503 ->
                                    ServerError.SERVICE_UNAVAILABLE
                            414 -> ServerError.ALREADY_OWNED
            415 -> ServerError.TOKEN_EXPIRED_OR_CANCELED
            416 -> ServerError.ALREADY_PREMIUM
            else -> {
                Log.d("SznSubscriptionInter", "Unexpected Exception: $responseCode")
                ServerError.UNKNOWN
            }
        }
    }

    /**
     * Matches exact codes only, so 204 or any 3xx counts as NOT_SUCCESS and then ends as UNKNOWN.
     */
    private fun serverSuccessFromServerResponse(responseCode: Int): ServerSuccess {
        return when (responseCode) {
            200 -> ServerSuccess.PAYMENT_CREATED
            201 -> ServerSuccess.PAYMENT_NOT_CREATED
            202 -> ServerSuccess.ALREADY_APPLIED
            203 -> ServerSuccess.CONFIRMATION_FAILED
            else -> {
                ServerSuccess.NOT_SUCCESS
            }
        }
    }


    /**
     * Reads the user's current scopes synchronously; if the decoded set lacks UCET, the whole
     * string is replaced by UCET alone rather than extended. Scopes that already contain UCET are
     * returned unchanged.
     */
    private fun getRefreshScopes(user: SznUser): String {
        var refreshScopes = runBlocking {
            sznAccountManager.getScopes(user)
        }
        if(!ScopeCoder.decodeScopes(refreshScopes).contains(UCET)) {
            refreshScopes = UCET;
        }
        return refreshScopes;
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun createHttpURLGetConnection(user: SznUser  ): HttpsURLConnection {
        val url = URL(SUBSCRIPTION_API_PREMIUM_STATE_ENDPOINT)
        // The cast assumes an https URL; the Firebase wrapper instruments the connection so the
        // request is recorded for performance monitoring.
        val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
        // Blocks until the account manager returns a token; here it is sent as a ds cookie, not as
        // the Authorization header used for registration.
        val ds = runBlocking { sznAccountManager.obtainAccessToken(user, getRefreshScopes(user) ) }
        conn.requestMethod = "GET"
        conn.doOutput = false
        conn.doInput = true
        // 15 seconds to connect and 20 to read; a timeout throws when responseCode is read and
        // ends as onError.
        conn.connectTimeout = 15000
        conn.readTimeout = 20000
        conn.addRequestProperty("Accept", "application/json")
        conn.setRequestProperty("Cookie", "ds=" + ds);
        conn.addRequestProperty("User-Agent", userAgent)
        return conn;
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun createHttpURLPostConnection(user: SznUser?, sku: String, purchaseToken: String): HttpsURLConnection {
        val url = URL(SUBSCRIPTION_API_REGISTRATION_ENDPOINT)
        val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Host", url.host)
        conn.setRequestProperty("Accept", "*/*")
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate, br")
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        // doOutput must be set before outputStream is requested below, otherwise the POST body
        // could not be written.
        conn.doOutput = true
        conn.doInput = true
        //SET DS Access token
        if (user != null) {
            val ds = runBlocking { sznAccountManager.obtainAccessToken(user, getRefreshScopes(user)) }
            conn.setRequestProperty("Authorization", "Bearer $ds");
        }
        // Requesting the output stream opens the connection, so the request is sent before the
        // caller reads responseCode; use closes the stream afterwards.
        conn.outputStream.use { os ->
            val input = SznSubscriptionInteractor.createJsonBody(sku, purchaseToken, packageName).toString().toByteArray(StandardCharsets.UTF_8)
            os.write(input, 0, input.size)
        }
        return conn
    }

}
