/*
 * Runs a remote app-state check driven by the app's own activity lifecycle. Each time a non-dialog
 * activity resumes, it becomes the active activity, and checkAppState decides whether to start a
 * request, wait for a network, or report that the last check is still fresh. The answer returns
 * through onResponse or onRequestFail. These store the next check and info times in preferences
 * and hand the outcome to the response handler together with the current active activity. One
 * instance lives in a static field and keeps its first configuration.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;

import java.lang.ref.WeakReference;

public class Killswitch implements KillswitchTask.IResponseListener {
    /**
     * A single object acts as both lifecycle callbacks and connection listener, so the same
     * reference is added to and removed from ConnectionChecker.
     */
    private InternalCallbacks mInternalCallbacks = new InternalCallbacks();
    private KillswitchTask mKillSwitchTask;
    private final Application mContext;
    private final String mAppName;
    private final String mLangauge;
    private final Store mStore;

    private KillSwitchStateCheckFilter mStateCheckFilter;
    private KillSwitchResponseHandler mResponseHandler;
    /**
     * Set on resume and cleared on pause; while it is null, responses are not delivered or stored.
     */
    private Activity mActiveActivity;

    private static Killswitch sInstance;

    public static final Store DEFAULT_STORE = Store.GOOGLE;
    public static final String DEFAULT_LANGUAGE = "cs";

    /**
     * When set, checks ignore the stored next-check time, an info may reappear after one minute,
     * and requests go to the test host.
     */
    static boolean sForceTestEnvironment = false;

    private static final String LOGTAG = "KillSwitch";

    public static Killswitch init(Context context, String appName) {
        return init(context, appName, DEFAULT_LANGUAGE, DEFAULT_STORE);
    }

    public static Killswitch init(Context context, String appName, Store store) {
        return init(context, appName, "cs", store);
    }

    public static Killswitch init(Context context, String appName, String language, Store store) {
        // Only the first call creates the instance; later calls return it unchanged and their
        // arguments have no effect.
        if (sInstance == null) {
            sInstance = new Killswitch(context, appName, language, store);
        }

        return sInstance;
    }

    public static Killswitch init(Context context, String appName, String language, Store store, KillswitchListener listener) {
        // The listener is installed before the instance check, so it replaces any earlier listener
        // even when the instance already exists.
        DefaultResponseHandler.sListenerReference = new WeakReference<>(listener);
        return init(context, appName, language, store);
    }

    @Deprecated
    public static Killswitch init(Context context, String appName, KillswitchListener listener) {
        DefaultResponseHandler.sListenerReference = new WeakReference<>(listener);
        return init(context, appName);
    }

    public static void forceTestEnvironment() {
        sForceTestEnvironment = true;
    }

    static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Integer.MIN_VALUE makes the version comparison in the constructor false, so a failed
            // lookup does not clear stored state.
            return Integer.MIN_VALUE;
        }
    }

    public static int getOldVersionCode(Context context) {
        return KillswitchPreferences.getOldBuildVersion(context);
    }

    public static KillSwitchResponseHandler createDefaultResponseHandler(Context context) {
        return new DefaultResponseHandler(context);
    }

    private Killswitch(Context context, String appName, String language, Store store) {
        Log.d(LOGTAG, "Creating instance");
        // The cast requires the application context to be an Application, which the lifecycle
        // registration below needs.
        mContext = (Application) context.getApplicationContext();
        mAppName = appName;
        mLangauge = language;
        mStore = store != null ? store : DEFAULT_STORE;
        mStateCheckFilter = new DefautKillSwitchCheckFilter();
        mResponseHandler = createDefaultResponseHandler(mContext);

        // From here on every resume of an app activity triggers a check; a resume that happened
        // before this line is not seen.
        mContext.registerActivityLifecycleCallbacks(mInternalCallbacks);

        KillswitchPreferences.setAppName(context, appName);
        int storedVersion = KillswitchPreferences.getBuildVersion(context);
        int actualVersion = getVersionCode(context);
        // The stored version is written only after a handled response, so both a fresh install
        // (stored 0) and an upgrade from 12 to 13 clear all times here. The previous value is kept
        // as the old version for getOldVersionCode.
        if (actualVersion > storedVersion) {
            Log.d(LOGTAG, "New version of app, reseting info");
            KillswitchPreferences.clearAll(context);
            KillswitchPreferences.setOldBuildVersion(context, storedVersion);
        }
    }

    private void checkAppState(Activity activity) {
        Log.d(LOGTAG, "Checking app state");

        final long now = System.currentTimeMillis();
        // An in-flight request takes precedence over everything else, which keeps repeated resumes
        // from sending parallel requests.
        if (mKillSwitchTask != null && mKillSwitchTask.isRunning()) {
            Log.d(LOGTAG, "Check task is running, nothing to do now...");
        } else if ((now > KillswitchPreferences.getNextCheck(mContext) || sForceTestEnvironment)
                && mStateCheckFilter.canCheckAppState(activity)) {
            // The stored next check defaults to 0, so the first run always gets this far; after
            // that, a response at T with a one-hour TTL blocks checks until T + 3600000 ms. The
            // filter can veto checks for particular activities.
            if (ConnectionChecker.isNetworkAvailable(mContext)) {
                Log.d(LOGTAG, "Starting check task");
                mKillSwitchTask = new KillswitchTask(this, mContext);
                mKillSwitchTask.execute(mAppName, mLangauge, mStore);
            } else {
                Log.d(LOGTAG, "Connection is not available, listening for connection changes");
                // Without a network the check is deferred: the next connected broadcast calls
                // onConnectionAvailable, which runs this method again.
                ConnectionChecker.get(mContext).addListener(mInternalCallbacks);
            }
        } else if (mResponseHandler != null) {
            Log.d(LOGTAG, "Last check hasn't expired yet");
            // Reached both when the check is not due and when the filter refused the activity.
            mResponseHandler.onLastCheckNotExpired(activity);
        }
    }

    /**
     * Called from the task's HTTP callback rather than the main thread, so the handler methods
     * below run on that thread too.
     */
    public void onResponse(AbstractResponse response) {
        Log.d(LOGTAG, "Response obtained");
        Activity activity = mActiveActivity;
        // If no activity is in front or the filter now refuses it, nothing is stored and no
        // handler runs; the next resume starts a fresh request because the task is no longer
        // running.
        if (activity != null && mStateCheckFilter.canCheckAppState(activity)) {
            long now = System.currentTimeMillis();
            // Example: a TTL of 3600000 ms received at T sets the next check to T + 3600000.
            KillswitchPreferences.setNextCheck(mContext, response.getTtlInMillis() + now);
            KillswitchPreferences.setBuildVersion(mContext, getVersionCode(mContext));
            if (response instanceof Info) {
                Info info = (Info) response;
                // An info is shown at most once per show-every interval; with a stored next info
                // of 0 it always shows.
                if (now > KillswitchPreferences.getNextInfo(mContext)) {
                    // The test environment shortens the interval to 60000 ms so the dialog can
                    // appear again after a minute.
                    long nextInfo = sForceTestEnvironment ? 60000L : info.getShowEveryInMillis();
                    KillswitchPreferences.setNextInfo(mContext, now + nextInfo);
                    KillswitchPreferences.setInfoJson(mContext, info.toJSON());
                    if (mResponseHandler != null) {
                        mResponseHandler.onResponseObtained(activity, response);
                    }
                } else if (mResponseHandler != null) {
                    Log.d(LOGTAG, "Info hasn't expired yet.");
                    mResponseHandler.onLastInfoNotExpired(activity, info);
                }
            } else {
                // Any non-info response resets the info timer, so an info arriving later is shown
                // right away.
                KillswitchPreferences.setNextInfo(mContext, 0L);
                if (mResponseHandler != null) {
                    mResponseHandler.onResponseObtained(activity, response);
                }
            }

            mKillSwitchTask = null;
        }

    }

    public void onRequestFail(Exception e) {
        Log.d(LOGTAG, "Request failed: " + e.toString());
        Activity activity = mActiveActivity;
        KillSwitchResponseHandler responseHandler = mResponseHandler;
        if (responseHandler != null && activity != null) {
            responseHandler.onResponseFailed(activity, e);
        }

        mKillSwitchTask = null;
    }

    /**
     * Must not be null, since checkAppState and onResponse call the filter without a null check.
     */
    public void setStateCheckFilter(KillSwitchStateCheckFilter stateCheckFilter) {
        mStateCheckFilter = stateCheckFilter;
    }

    /**
     * Null is allowed and silences every handler callback, and with it the listener fed by the
     * default handler.
     */
    public void setResponseHandler(KillSwitchResponseHandler responseHandler) {
        mResponseHandler = responseHandler;
    }

    public void forceAppStateCheck() {
        int storedVersion = KillswitchPreferences.getBuildVersion(mContext);
        // Clearing sets the next check back to 0, so the check below is due at once. The stored
        // build version survives only as the old version; the build version itself is rewritten by
        // the next handled response.
        KillswitchPreferences.clearAll(mContext);
        KillswitchPreferences.setOldBuildVersion(mContext, storedVersion);
        Activity activity = mActiveActivity;
        if (activity != null) {
            checkAppState(activity);
        }

    }

    private void onConnectionAvailable() {
        Log.d(LOGTAG, "Connection obtained");
        // Removing first stops further connectivity broadcasts from starting more checks; with no
        // active activity the check waits for the next resume.
        ConnectionChecker.get(mContext).removeListener(mInternalCallbacks);
        Activity activity = mActiveActivity;
        if (activity != null) {
            checkAppState(activity);
        }

    }

    private void onActivityActivated(Activity activity) {
        Log.d(LOGTAG, "Activity activated: " + activity);
        mActiveActivity = activity;
        checkAppState(activity);
    }

    private void onActivityDeactivated(Activity activity) {
        Log.d(LOGTAG, "Activity deactivated: " + activity);
        mActiveActivity = null;
        // Waiting for a connection applies only while an activity is in front; the next resume
        // checks again.
        ConnectionChecker.get(mContext).removeListener(mInternalCallbacks);
    }

    public interface KillSwitchStateCheckFilter {
        boolean canCheckAppState(Activity activity);
    }

    public interface KillSwitchResponseHandler {
        void onResponseObtained(Activity activity, AbstractResponse response);

        void onResponseFailed(Activity activity, Exception e);

        void onLastCheckNotExpired(Activity activity);

        void onLastInfoNotExpired(Activity activity, Info lastInfo);
    }

    private class InternalCallbacks implements Application.ActivityLifecycleCallbacks, ConnectionChecker.OnConnectionChangedListener {
        private InternalCallbacks() {
        }

        public void onConnectionChanged(boolean isAvailable) {
            if (isAvailable) {
                Killswitch.this.onConnectionAvailable();
            }

        }

        public void onActivityResumed(Activity activity) {
            // The dialog activity is skipped, so its own resume and pause neither start another
            // check nor replace the active activity.
            if (!(activity instanceof KillswitchActivity)) {
                Killswitch.this.onActivityActivated(activity);
            }

        }

        public void onActivityPaused(Activity activity) {
            if (!(activity instanceof KillswitchActivity)) {
                Killswitch.this.onActivityDeactivated(activity);
            }

        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    public enum Store {
        GOOGLE,
        HUAWEI;

        private Store() {
        }

        /**
         * The lowercase name is sent as the store query parameter, e.g. GOOGLE becomes google.
         */
        public String toString() {
            return this.name().toLowerCase();
        }
    }

    /**
     * REQUEST_FAILED comes from a failed request, INFO_CANCELLED and ACTION_DIE from the dialog
     * buttons, RESPONSE_RUN from a Run response, and TTL_NOT_EXPIRED and SHOW_EVERY_NOT_EXPIRED
     * from a check or info skipped as too recent.
     */
    public enum Result {
        REQUEST_FAILED,
        INFO_CANCELLED,
        RESPONSE_RUN,
        ACTION_DIE,
        TTL_NOT_EXPIRED,
        SHOW_EVERY_NOT_EXPIRED
    }
}
