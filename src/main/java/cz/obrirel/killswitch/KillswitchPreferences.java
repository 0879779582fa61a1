/*
 * Keeps the check schedule, both build versions and the last info JSON in one SharedPreferences
 * file, reached through a lazily created singleton. Every static accessor goes through
 * getInstance, so whichever context is passed first opens the file. Writes use apply, which
 * updates memory at once and saves to disk in the background. Times are epoch milliseconds;
 * missing values read as 0, or null for the info JSON.
 */
package cz.obrirel.killswitch;

import android.content.Context;
import android.content.SharedPreferences;

class KillswitchPreferences {
    private static final String NEXT_CHECK = "next_check";
    private static final String BUILD_VERSION = "build_version";
    private static final String OLD_BUILD_VERSION = "old_build_version";
    private static final String NEXT_INFO = "next_info";
    private static final String INFO_JSON = "info_json";
    private SharedPreferences mPrefs;
    private static KillswitchPreferences sInstance;
    private String mAppName = "";

    private static final String PREFS_NAME = "cz.obrirel.lib_killswitch.";

    private KillswitchPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.mPrefs = context.getSharedPreferences(PREFS_NAME + mAppName, 0);
    }

    static void setAppName(final Context context, final String appName) {
        KillswitchPreferences killswitchPreferences = getInstance(context);
        // Creates the instance if needed and records the name on it.
        killswitchPreferences.mAppName = appName;
    }

    /**
     * The first context passed decides which preferences file is opened; later contexts are
     * ignored.
     */
    private static KillswitchPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KillswitchPreferences(context);
        }

        return sInstance;
    }

    static void setNextCheck(Context context, long nextCheck) {
        getInstance(context).mPrefs.edit().putLong("next_check", nextCheck).apply();
    }

    static long getNextCheck(Context context) {
        // A default of 0 is earlier than any current time, so a never-written next check is always
        // due.
        return getInstance(context).mPrefs.getLong("next_check", 0L);
    }

    static void setBuildVersion(Context context, int version) {
        getInstance(context).mPrefs.edit().putInt("build_version", version).apply();
    }

    static int getBuildVersion(Context context) {
        // 0 means never written; Killswitch compares the current version code against it.
        return getInstance(context).mPrefs.getInt("build_version", 0);
    }

    static void setOldBuildVersion(Context context, int version) {
        getInstance(context).mPrefs.edit().putInt("old_build_version", version).apply();
    }

    static int getOldBuildVersion(Context context) {
        return getInstance(context).mPrefs.getInt("old_build_version", 0);
    }

    static void setNextInfo(Context context, long nextEvery) {
        getInstance(context).mPrefs.edit().putLong("next_info", nextEvery).apply();
    }

    static long getNextInfo(Context context) {
        return getInstance(context).mPrefs.getLong("next_info", 0L);
    }

    static void setInfoJson(Context context, String json) {
        getInstance(context).mPrefs.edit().putString("info_json", json).apply();
    }

    static String getInfoJson(Context context) {
        // null when no info has been stored since the last clear.
        return getInstance(context).mPrefs.getString("info_json", null);
    }

    static void clearAll(Context context) {
        // Removes every key, including both build versions, so callers that need the old version
        // write it back afterwards.
        getInstance(context).mPrefs.edit().clear().apply();
    }
}
