/*
 * Sends GraphQL queries and mutations through an Apollo client and hands their results to a call
 * object on the main thread. getInstance keeps a single repository, first syncing the staging flag
 * from stored preferences; changing that flag drops the instance so that the next call builds one
 * for the other server. Each handle call rebuilds the Apollo client if the signed-in user or the
 * staging flag has changed, then enqueues the operation with a ResponseHandler. That callback
 * fills the request from the raw response, parses GraphQL errors, and posts the result and then
 * each error to the handler.
 */
package com.stream.cz.app.repository.api

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.be.GraphqlErrorModel
import com.stream.cz.app.repository.IRepository
import com.stream.cz.app.repository.api.data.ApiData
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.ApiResponse
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.feedback.Slog

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONObject

/**
 * The constructor is private, so instances come only from getInstance; init builds the first
 * Apollo client.
 */
class ApiRepository private constructor(ctx: Context): IRepository<ApiRequest<Operation.Data, ApiResponse<*, ApiData<*, *>>, *>, ApiBaseCall<*, ApiResponse<*, *>, *>> {

   companion object {
      private var INSTANCE:ApiRepository?=null
      private val TAG = ApiRepository::class.java.canonicalName
      /**
       * Every callback posts its work through this main-looper Handler, so handler methods run on
       * the UI thread rather than on the network thread.
       */
      private val HANDLER = Handler(Looper.getMainLooper())
      var USE_STAGING = false
         set(value) {
            field = value
            INSTANCE = null
         }

      /**
       * Preferences are read on every call, and a null model counts as not staging. If the stored
       * value differs, assigning USE_STAGING clears INSTANCE before the null check below, so a new
       * repository is built.
       */
      fun getInstance(ctx: Context): ApiRepository {

         ctx.applicationContext.let { app ->
            PreferencesSPViewmodel(app as Application).let {
               it.repositoryRead()
               val localStaging = it.model.value?.stagingApi ?: false
               if (localStaging != USE_STAGING)
                  USE_STAGING = localStaging
            }
         }

         if (INSTANCE == null)
            INSTANCE = ApiRepository(ctx)

         return INSTANCE!!
      }
   }

   /**
    * Holds timeouts only; createOkhttpClient replaces it, adding authorization when a user is
    * signed in.
    */
   private var okHttpClient: OkHttpClient = OkHttpClient.Builder()
   .callTimeout(30, TimeUnit.SECONDS)
   .readTimeout(30, TimeUnit.SECONDS)
   .writeTimeout(30, TimeUnit.SECONDS)
   .build()
   private val auth: AuthUtil = AuthUtil(ctx)
   /**
    * The user the current Apollo client was built for, compared by userId to decide whether to
    * rebuild.
    */
   private var userInClient: SznUser? = null
   /**
    * Fixed from USE_STAGING at construction; createApolloClient compares it with the flag to
    * detect a switch.
    */
   private var serverUrl: String = if (USE_STAGING) "https://api.staging.dortavo.cz/graphql" else "https://api.dortavo.cz/graphql"
   private var apolloClient: ApolloClient? = null

   init {
      apolloClient = createApolloClient()
   }

   /**
    * Builds a client with 30-second call, read and write timeouts. The authorization interceptor
    * is added only when AuthUtil returns a user, so signed-out requests carry no authorization.
    * The result is also stored in okHttpClient.
    */
   fun createOkhttpClient(): OkHttpClient {
      auth.user().let { user ->
         val client = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
         if (user != null) {
            client.addInterceptor(
               SznAuthorizationInterceptor(
                  SznAccountManager.getInstance(
                     Application(),
                     CheckedVersions(
                        VersionCompatibilityCheck.V917
                     )
                  ),
                  user,
                  "r:tv,r:homepage,r:diskuze,r:ucet",
                  AuthUtil.AUTH_METHOD,
                  true
               )
            )
         }
         okHttpClient = client.build()
         return okHttpClient
      }
   }

   fun createApolloClient(): ApolloClient {
      // the client must be rebuilt when the staging switch no longer matches the current server URL
      val needCreateClient = USE_STAGING && serverUrl == "https://api.dortavo.cz/graphql" || !USE_STAGING && serverUrl == "https://api.staging.dortavo.cz/graphql"
      val user = auth.user()

      // The existing client is reused only when the userId matches and the server is unchanged.
      // Two null users count as a match, and a null apolloClient, as during init, falls through to
      // a build.
      if (userInClient?.userId == user?.userId && !needCreateClient)
         apolloClient?.let {
            return it
         }


      okHttpClient = createOkhttpClient()

      // The user and URL are recorded so that the next call's comparison sees what this client was
      // built with.
      userInClient = user

      serverUrl = if (USE_STAGING) "https://api.staging.dortavo.cz/graphql" else "https://api.dortavo.cz/graphql"

      return ApolloClient.builder()
         .serverUrl(serverUrl)
         .okHttpClient(okHttpClient)
         .build()
   }

   @Suppress("UNCHECKED_CAST")
   override fun handle(request: ApiRequest<Operation.Data, ApiResponse<*, ApiData<*, *>>, *>, handler: ApiBaseCall<*, ApiResponse<*, *>, *>) {
      // The client is refreshed on each call, so a sign-in, sign-out or staging switch since the
      // last call takes effect.
      apolloClient = createApolloClient()
      val h = ResponseHandler(request, handler)
      val query = request.getQuery()
      // Queries go through query and mutations through mutate; any other operation is not sent,
      // and the handler is never called.
      if (query is Query<*, *, *>) apolloClient!!.query(query as Query<Operation.Data, Operation.Data, Operation.Variables>)
         .enqueue(h)
      else if (query is Mutation<*, *, *>) apolloClient!!.mutate(query as Mutation<Operation.Data, Operation.Data, Operation.Variables>)
         .enqueue(h)
   }

   private class ResponseHandler(val request: ApiRequest<Operation.Data, ApiResponse<*, ApiData<*, *>>, *>?, val handler: ApiBaseCall<*, ApiResponse<*, *>, *>) : ApolloCall.Callback<Operation.Data>() {
      override fun onFailure(e: ApolloException) {
         // Logged and passed to the handler as an error; with no status it defaults to 200 as below.
         Slog.e(this.javaClass.simpleName, e.message)
         HANDLER.post {
            handler.handleError(GraphqlErrorModel(e.message ?: "", 200, null))
         }
      }

      override fun onResponse(response: Response<Operation.Data>) {

         // The request builds its response from the raw Apollo response before its data is read
         // below.
         request?.buildResponse(response)

         val errors = mutableListOf<GraphqlErrorModel>()
            // For example, a message of {"status":401,"message":"x"} gives status 401, and a
            // message without a status gives 200. An error whose message is not JSON, or whose
            // first path element is not a String, throws and is dropped.
            response.errors?.forEach { e ->
               // errors whose message is not a JSON object with a message are skipped
               try {
                  JSONObject(e.message).let {
                     val status = it.optInt("status", 200)
                     val message: String = it.optString("message", null)
                     val path = (e.customAttributes["path"] as? List<*>)?.firstOrNull() as String?
                     GraphqlErrorModel(message, status, path).let {
                        errors.add(it)
                     }
                  }
               } catch (ex: Exception) {}
            }

         // If the request built no response, nothing is posted, so the handler gets neither a
         // result nor the parsed errors.
         request?.get()?.let { req ->
            HANDLER.post {
               val model = req.get()?.get() as BaseModel?
               handler.handle(req)

               model ?: (Unit)

               for (error in errors) {
                  Slog.e(this.javaClass.simpleName, req.javaClass.simpleName +" "+ error.status + " "  + error.message + error.path)
                  handler.handleError(error)
               }
            }
         }
      }

      override fun onNetworkError(e: ApolloNetworkException) {
         HANDLER.post {
            // A network error reaches the handler only if it has a networkErrorHandler; otherwise
            // it is ignored.
            handler.networkErrorHandler?.networkError()
         }
      }

      override fun onHttpError(e: ApolloHttpException) {
         HANDLER.post {
            handler.httpErrorHandler?.httpError(e.message(), e.code())
         }
         // The raw HTTP response is closed here on the callback thread, without waiting for the
         // posted handler to run.
         e.rawResponse()?.close()
      }

      override fun onStatusEvent(event: ApolloCall.StatusEvent) {
         super.onStatusEvent(event)
      }
   }
}
