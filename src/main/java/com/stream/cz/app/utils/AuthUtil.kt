/*
 * Wraps the account manager for login, logout and auth checks. login stores the follow-up episode
 * id in the companion before starting login with the full scope, and handleResult passes activity
 * results to the login result helper together with an AuthManager. user and isAuth block the
 * calling thread while they read the account list. The static checks build a new AuthUtil on each
 * call, and the discussion and profile checks also require a scope flag read from the auth
 * preferences.
 */
package com.stream.cz.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.stream.cz.app.view.manager.AuthManager
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznLoginResultHelper
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import kotlinx.coroutines.runBlocking

class AuthUtil(ctx: Context) {

    val manager = SznAccountManager.Companion.getInstance(ctx.applicationContext as Application, CheckedVersions(VersionCompatibilityCheck.V917))

    fun login(ctx: Activity, followUpEpisodeId: String? = null) {
        Companion.followUpEpisodeId = followUpEpisodeId
        manager.login(ctx, SCOPE)
    }

    fun handleResult(request: Int, result: Int, intent: Intent?, mng: AuthManager) {
        SznLoginResultHelper.handleResult(request, result, intent, mng)
    }

    suspend fun logout() {
        // Only the first account is removed; with no account nothing happens, and consented is not
        // reset either.
        manager.getAccounts().firstOrNull()?.let { user ->
            consented = false
            manager.removeAccount(user)
        }
    }

    fun user(): SznUser? = runBlocking { manager.getAccounts().firstOrNull() }

    fun isAuth(): Boolean = runBlocking { manager.getAccounts().isNotEmpty() }

    companion object {
        /**
         * The full scope requested at login; the two older constants drop the last one or two
         * entries.
         */
        const val SCOPE = "r:tv,r:homepage,r:diskuze,r:ucet"
        const val OLD_SCOPE_NO_PROFILE = "r:tv,r:homepage,r:diskuze"
        const val OLD_SCOPE_NO_DISCUSSION = "r:tv,r:homepage"
        const val AUTH_SP = "authSP"
        const val AUTH_SP_PROFILE_SCOPE = "passedProfileScopeLogin"
        const val AUTH_SP_DISC_SCOPE = "passedDiscussionScopeLogin"
        const val AUTH_SP_SHARED_KEY = "passedSharedLogin"

        val AUTH_METHOD = SznAuthMethod.DsCookie

        var consented = false
        var followUpEpisodeId: String? = null

        @JvmStatic
        fun isAuth(ctx: Context): Boolean {
            return AuthUtil(ctx).isAuth()
        }

        @JvmStatic
        fun canAccessDiscussions(ctx: Context): Boolean {
            val preferences = ctx.getSharedPreferences(AUTH_SP, Context.MODE_PRIVATE)
            val hasDiscussionScope = preferences.getBoolean(AUTH_SP_DISC_SCOPE, false)
            // Both conditions must hold, so a stored discussion-scope flag with no signed-in
            // account still yields false.
            return isAuth(ctx) && hasDiscussionScope
        }

        @JvmStatic
        fun canAccessProfile(ctx: Context): Boolean {
            val preferences = ctx.getSharedPreferences(AUTH_SP, Context.MODE_PRIVATE)
            val hasProfileScope = preferences.getBoolean(AUTH_SP_PROFILE_SCOPE, false)
            return isAuth(ctx) && hasProfileScope
        }
    }
}
