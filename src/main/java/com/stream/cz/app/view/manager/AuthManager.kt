/*
 * Keeps one process-wide manager that handles the account library's login callbacks and pushes the
 * result into a user CallWrapper and an optional listener. getInstance creates the instance on the
 * first call. Later calls swap in the new provider and, if non-null, the new listener, and the
 * context they pass is ignored. A login marks two preference flags, notifies the listener on an
 * account change, refetches the user and then plays any pending follow-up episode. logout clears
 * the auth state, the user data and lastKnownUser, in that order.
 */
package com.stream.cz.app.view.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.idEquals
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.UserCall
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AuthManager private constructor(
        ctx: Application,
        provider: CallWrapper<UserModel, UserCall>,
        listener: IRealUserChangeListener? = null,
) : SznAccountListener {
    companion object {
        private var instance: AuthManager? = null

        fun getInstance(
                ctx: Context, userProvider: CallWrapper<UserModel, UserCall>, listener: IRealUserChangeListener? = null,
        ): AuthManager {
            return getInstance(ctx.applicationContext as Application, userProvider, listener)
        }

        fun getInstance(
                ctx: Application,
                userProvider: CallWrapper<UserModel, UserCall>,
                listener: IRealUserChangeListener? = null,
        ): AuthManager {
            instance = instance?.apply {
                userProvider.also {
                    this.userProvider = it
                }
                // A null listener keeps the existing one rather than clearing it.
                if (listener != null) this.listener = listener
            } ?: AuthManager(ctx, userProvider, listener)

            return instance!!
        }
    }

    fun updateProvider(provider: CallWrapper<UserModel, UserCall>) {
        userProvider = provider
    }

    interface IRealUserChangeListener {
        fun onRealUserChanged(user: SznUser?)

        fun playFollowUpVideo(model: EpisodeModel)
    }

    var listener: IRealUserChangeListener? = listener
    val ctx = WeakReference(ctx)
    val authUtil = AuthUtil(ctx)
    var userProvider = provider

    // First stored account, read synchronously when the manager is created
    var lastKnownUser: SznUser? = runBlocking {
        // runBlocking holds the thread that constructs the manager until the accounts are read.
        // With no stored account the value is null.
        SznAccountManager.getInstance(ctx, CheckedVersions(VersionCompatibilityCheck.V917)).getAccounts().firstOrNull()
    }

    override fun onLoginError(errorMessage: String?, loginExtras: Bundle?) {

    }

    override fun onCancel() {
        // Cancelling login publishes a null user, so observers of the wrapper see no signed-in
        // user.
        userProvider.liveData.value = null
    }

    override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
        val ctx = ctx.get()
        // A different account than the stored one: drop the old session
        if (!authUtil.user().idEquals(user)) {
            // The logout runs in a coroutine on the main dispatcher and is not awaited, so the
            // remaining steps of this method go on at once.
            CoroutineScope(Dispatchers.Main).launch {
                authUtil.logout()
            }
        }

        ctx?.getSharedPreferences("authSP", Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean("passedDiscussionScopeLogin", true).apply()
            putBoolean("passedProfileScopeLogin", true).apply()
        }

        // lastKnownUser is not updated here. For example, after logout it is null, so any user who
        // then logs in triggers the listener. A login with the same id as the account read at
        // creation does not.
        if (lastKnownUser?.userId != user.userId) listener?.onRealUserChanged(user)

        userProvider.fetch()
        maybePlayFollowUp()
    }

    suspend fun logout() {
        authUtil.logout()
        // postValue may be called from any thread, which suits a suspend function whose resuming
        // thread is not fixed.
        userProvider.liveData.postValue(null)
        listener?.onRealUserChanged(null)
        // This reset comes last, so the next login of any account is reported as a change.
        lastKnownUser = null
    }

    /**
     * True while the stored account still holds tokens to authorize with.
     */
    suspend fun checkSession(authUtil: AuthUtil, user: SznUser): Boolean =
        authUtil.manager.hasAuthorizationTokens(user)

    /**
     * A user whose session was lost signs in again from the given activity.
     */
    fun sendSession(authUtil: AuthUtil, user: SznUser, activity: Activity) {
        authUtil.login(activity)
    }

    fun maybePlayFollowUp() {
        AuthUtil.followUpEpisodeId?.also { id ->
            val model = EpisodeModel(
                    IdModel(id, null), null, null, null, null, null, false, null, null, null, "", null, -1, 0.0, 1, 0,
            )
            // The id is cleared before the listener runs, so each pending id is consumed only
            // once.
            AuthUtil.followUpEpisodeId = null
            listener?.playFollowUpVideo(model)
        }
    }
}
