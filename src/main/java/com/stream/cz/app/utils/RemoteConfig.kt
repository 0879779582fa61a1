package com.stream.cz.app.utils

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.stream.cz.app.R
import org.json.JSONArray

/**
 * Helper class for checking values specific to app from Firebase Remote Config.
 */
class RemoteConfig {
    companion object {

        /**
         * This should be run before every checks for it actually
         * fetches values.
         */
        fun updateRC(listener: RCInitListener? = null) {
            val rc = Firebase.remoteConfig
            // The XML defaults answer every getter here until a fetched set is activated, so the
            // checks below still return values before or without a fetch.
            rc.setDefaultsAsync(R.xml.remote_config_defaults)
            rc.fetchAndActivate().addOnCompleteListener {
                // The listener receives true only when this call activated newly fetched values,
                // and false otherwise.
                listener?.onInitialized(it.isSuccessful && it.result == true)
            }
        }

        fun userReadyForAppReview(): Boolean {
            // App review readiness is read from the "no_churn" key, not a key named after review.
            return Firebase.remoteConfig.getBoolean("no_churn")
        }

        /**
         * Ads are turned off when "adverts_disabled" is set and the user is logged in.
         */
        fun shallTurnOffAds(context: Context) =
            Firebase.remoteConfig.getBoolean("adverts_disabled") &&
            AuthUtil.isAuth(context)

        /**
         * Returns a [AutoMidrollConfigurator] built from the automatic mid-roll configuration.
         */
        fun autoMidrollConfig(): AutoMidrollConfigurator = AutoMidrollConfigurator(
            JSONArray(FirebaseRemoteConfig.getInstance().getString("automatic_midroll_config"))
        )

        fun isCmpEnabled() = Firebase.remoteConfig.getBoolean("cmp_enabled_android")
    }

    /**
     * Callback for updateRC, invoked once the fetch and activation task completes.
     */
    interface RCInitListener {
        fun onInitialized(remotelyUpdated: Boolean)
    }
}
