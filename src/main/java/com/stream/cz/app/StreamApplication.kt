/*
 * Sets up process-wide services when the app starts: it forces the dark theme, turns on crash
 * reporting, starts stats and consent handling, creates the billing repository singleton and
 * refreshes remote config. After that, a signed-in user who can no longer access their profile is
 * logged out in a coroutine, which onCreate does not wait for.
 */
package com.stream.cz.app

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.RemoteConfig
import com.stream.cz.app.utils.StatUtil

import cz.obrirel.cmp.Cmp
import cz.obrirel.inapppurchase.PurchaseUtils
import cz.obrirel.inapppurchase.billing.BillingRepositoryImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class StreamApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val c: Context = this
        val util = AuthUtil(c)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        StatUtil.init(c)
        // The startup hit records whether the user was signed in at launch, and it is sent after
        // StatUtil.init.
        StatUtil.hitStartup(AuthUtil.isAuth(c))
        Cmp.with(this)
        // The purchase manager of MainActivity reads this repository.
        BillingRepositoryImpl.createInstance(this, PurchaseUtils.getGson(), util.manager, APP_NAME)
        RemoteConfig.updateRC()

        // Log out signed-in users who can no longer access their profile
        if (AuthUtil.isAuth(c)) {
            if (!AuthUtil.canAccessProfile(c)) {
                // launch returns at once, so the logout finishes after onCreate has returned.
                CoroutineScope(Dispatchers.Main).launch {
                    util.logout()
                }
            }
        }
    }

    companion object {
        const val APP_NAME = "stream"
        private const val FLAVOR = "prod"
        /**
         * "storeProd" lowercased is "storeprod", which contains "prod", so PROD is true.
         */
        private val PROD = "storeProd".toLowerCase().contains(FLAVOR)

        @Deprecated("Instread used [MagicNumbers#DEFAULT_OFFSET]")
        const val DEFAULT_OFFSET = 20
    }
}
