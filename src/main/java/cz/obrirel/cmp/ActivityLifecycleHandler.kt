/*
 * Watches activity lifecycle events to spot when the app goes to the background and comes back,
 * and then asks Cmp to check consent again. onActivityStarted and onActivityStopped keep a running
 * count of started activities. When the count falls to zero, the checkCmp flag is set. The next
 * started activity that implements ICmp then triggers Cmp.checkCmp even if its enableCmpUpdate
 * returns false, and the flag is cleared. The other callbacks only log.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import java.lang.ref.WeakReference

class ActivityLifecycleHandler(application: Application) : Application.ActivityLifecycleCallbacks {

    private val appRef: WeakReference<Application> = WeakReference(application)
    /**
     * Count of activities that are started but not yet stopped. For example, A starts (1), B
     * starts (2), A stops (1): switching between activities never reaches zero, so that is not
     * treated as going to the background.
     */
    private var activityReferences: Int = 0
    private var checkCmp: Boolean = false

    override fun onActivityPaused(activity: Activity) {
        Log.d(_TAG, "onActivityPaused at ${activity.localClassName} - $activity")
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Log.d(_TAG, "onActivityCreated at ${activity.localClassName} - $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(_TAG, "onActivityResumed at ${activity.localClassName} - $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(_TAG, "onActivityStarted at ${activity.localClassName} - $activity")

        if (++activityReferences == 1) {
            Log.d(_TAG, "onActivityStarted -- App enters foreground")
        }
        val cmp = (activity as? ICmp)
        // The flag is only used up when the started activity implements ICmp; after a non-ICmp
        // activity it stays set for the next one that does.
        if (cmp != null && (cmp.enableCmpUpdate() || checkCmp)) {
            Log.d(_TAG, "onActivityStarted at ${activity.localClassName} - $activity enable update cmp")
            Cmp.checkCmp(activity, cmp.cmpConsetCallback)
            checkCmp = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(_TAG, "onActivityDestroyed at ${activity.localClassName} - $activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        Log.d(_TAG, "onActivitySaveInstanceState at ${activity.localClassName} - $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(_TAG, "onActivityStopped at ${activity.localClassName} - $activity")
        if (--activityReferences == 0) {
            Log.d(_TAG, "onActivityStarted -- App enter background")
            checkCmp = true
        }
    }

    companion object {
        private const val _TAG = "ActivityLifecycle"
    }
}
