/*
 * Gates and launches the Play in-app review flow from an activity. maybeAskForReview first checks
 * a remote-config flag and that the device is on Wi-Fi with network available. It then compares
 * the stored completion time with the threshold, and only then requests review info and, on
 * success, launches the flow. Outcomes go both to statistics and to the optional listener.
 */
package com.stream.cz.app.utils

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory
import cz.obrirel.lib_player.utils.NetworkUtils
import java.io.IOException

class AppReviewManager {

    companion object {
        private const val REVIEW_SP = "reviewSP"
        private const val REVIEW_FLOW_COMPLETED_TIMESTAMP = "reviewCompletedTime"
        /**
         * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
         */
        private const val DEFAULT_TIME_THRESHOLD = 30 * 24 * 60 * 60 * 1000L

        fun maybeAskForReview(
            activity: Activity,
            minimumTimeSinceLastReview: Long = DEFAULT_TIME_THRESHOLD,
            listener: IReviewListener? = null
        ) {
            if (!RemoteConfig.userReadyForAppReview() || !NetworkUtils.isNetworkAvailable(activity) || !NetworkUtils.isWifi(activity)) {
                return
            }

            val sharedPrefs = activity.getSharedPreferences(REVIEW_SP, Context.MODE_PRIVATE)
            // Defaults to 0 when no review has completed, so the elapsed time equals the current
            // epoch time and the check passes.
            val reviewCompletedTime = sharedPrefs.getLong(REVIEW_FLOW_COMPLETED_TIMESTAMP, 0)
            if (System.currentTimeMillis() - reviewCompletedTime < minimumTimeSinceLastReview) {
                return
            }

            val manager = ReviewManagerFactory.create(activity.applicationContext)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { rqCompleted ->
                if (rqCompleted.isSuccessful) {
                    val reviewInfo = rqCompleted.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener {
                        // Runs on completion whether the flow succeeded or failed, so any launched
                        // flow restarts the waiting period.
                        sharedPrefs.edit().putLong(REVIEW_FLOW_COMPLETED_TIMESTAMP, System.currentTimeMillis()).apply()
                    }
                    flow.addOnSuccessListener {
                        StatUtil.Companion.hitAppReview(true)
                        listener?.onSuccess()
                    }
                    flow.addOnFailureListener { ex ->
                        StatUtil.Companion.hitAppReview(false)
                        listener?.onFailure(ex)
                    }
                } else {
                    StatUtil.Companion.hitAppReview(false)
                    listener?.onFailure(IOException("Request failure"))
                }
            }
        }
    }

    interface IReviewListener {
        fun onSuccess() {}

        fun onFailure(ex: Exception) {}
    }
}
