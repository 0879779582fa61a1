/*
 * Provides static accessors over one private SharedPreferences file that stores video quality,
 * casting route index, subtitle state and a bandwidth flag. A lazily created singleton opens the
 * file once. Each setter writes asynchronously with apply, and each getter returns a fixed default
 * when nothing has been saved.
 */
package cz.obrirel.lib_player.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cz.obrirel.lib_player.spl.QualityType;

public class PlayerPreferences {

    private static final String PREFS_NAME = "cz.obrirel.lib_player";
    private static final String CURRENT_VIDEO_QUALITY = "current_video_quality";
    private static final String CURRENT_CASTING_ROUTE = "current_casting_route";
    private static final String SUBTITLES_ENABLED = "subtitles_enabled";
    private static final String BANDWIDTH_LIMIT = "bandwidth_limit";

    /**
     * Created on the first getInstance call and then kept, so the Context from that first call is
     * the one used to open the preferences.
     */
    private static PlayerPreferences sInstance;
    private final SharedPreferences mPrefs;

    private static PlayerPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayerPreferences(context);
        }
        return sInstance;
    }

    private PlayerPreferences(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save current video quality
     *
     * @param context
     * @param videoQuality
     */
    public static void setCurrentVideoQuality(Context context, QualityType videoQuality) {
        // AUTO is stored as Integer.MIN_VALUE and other qualities as their enum ordinal, so
        // reordering the QualityType constants changes what saved values mean. Passing null throws
        // a NullPointerException from ordinal().
        getInstance(context).mPrefs.edit()
              .putInt(CURRENT_VIDEO_QUALITY,
                    videoQuality == QualityType.AUTO ? Integer.MIN_VALUE : videoQuality.ordinal())
              .apply();
    }

    /**
     * Get current video quality
     * @param context
     * @return current video quality
     */
    public static QualityType getCurrentVideoQuality(Context context) {
        // A missing key returns the Integer.MIN_VALUE default, which maps to AUTO just as a stored
        // AUTO does. Any other value indexes values(), so a saved ordinal beyond the current enum
        // size throws ArrayIndexOutOfBoundsException.
        int index = getInstance(context).mPrefs.getInt(CURRENT_VIDEO_QUALITY, Integer.MIN_VALUE);
        return index != Integer.MIN_VALUE ? QualityType.values()[index] : QualityType.AUTO;
    }

    public static void setCurrentCastingRoute(Context context, int routeIndex) {
        getInstance(context).mPrefs.edit()
              .putInt(CURRENT_CASTING_ROUTE, routeIndex)
              .apply();
    }

    public static int getCurrentCastingRoute(Context context) {
        // Returns route index 0 when nothing has been saved.
        return getInstance(context).mPrefs.getInt(CURRENT_CASTING_ROUTE, 0);
    }
    /**
     * Save state of subtitles
     *
     * @param context
     * @param enabled
     */
    public static void setSubtitelsEnabled(Context context, boolean enabled) {
        getInstance(context).mPrefs.edit()
              .putBoolean(SUBTITLES_ENABLED, enabled)
              .apply();
    }

    /**
     * Get state of subtitles
     *
     * @param context
     * @return whether subtitles are enabled
     */
    public static boolean getSubtitlesEnabled(Context context) {
        // Subtitles are off until a value has been saved.
        return getInstance(context).mPrefs.getBoolean(SUBTITLES_ENABLED, false);
    }

    public static void setBandwidthLimit(Context context, boolean enabled) {
        getInstance(context).mPrefs.edit()
              .putBoolean(BANDWIDTH_LIMIT, enabled)
              .apply();
    }

    public static boolean hasBandwidthLimit(Context context) {
        return true;
    }
}
