/*
 * Holds the video quality choice and the subtitle flag for playback, and caps the requested
 * quality by the device screen unless playback goes to a remote cast route. The constructor
 * snapshots the casting route and subtitle flag from PlayerPreferences. Later subtitle or quality
 * changes are written back through a weakly held context, so nothing is saved once that context is
 * collected.
 */
package cz.obrirel.lib_player.config;

import android.content.Context;
import android.util.DisplayMetrics;

import cz.obrirel.lib_player.preferences.PlayerPreferences;
import cz.obrirel.lib_player.spl.QualityType;

import java.lang.ref.WeakReference;

public class VideoConfig {

    private final QualityType mMaxQuality;
    public QualityType mQuality;

    private int mCastingRoute;
    private int mVideoQualityIndex;

    private boolean mSubtitlesEnabled;

    private final WeakReference<Context> mContextRef;

    /**
     * mCastingRoute is read only here, so isRemote keeps this snapshot while getCastingRoute
     * rereads the preferences on each call.
     */
    public VideoConfig(Context context, QualityType qualityType) {
        mMaxQuality = getMaxQualityForDevice(context);
        mQuality = qualityType;
        mCastingRoute = PlayerPreferences.getCurrentCastingRoute(context);
        mSubtitlesEnabled = PlayerPreferences.getSubtitlesEnabled(context);
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Uses the shorter screen side, so a 1920x1080 display in either orientation passes 1080 to
     * getQualityFromHeight.
     */
    public static QualityType getMaxQualityForDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return QualityType.getQualityFromHeight(Math.min(dm.widthPixels, dm.heightPixels));
    }

    public boolean isSubtitlesEnabled() {
        return mSubtitlesEnabled;
    }

    public void setSubtitlesEnabled(boolean enabled) {
        mSubtitlesEnabled = enabled;
        if(mContextRef.get() != null) {
            PlayerPreferences.setSubtitelsEnabled(mContextRef.get(), enabled);
        }
    }

    public QualityType getMaxCurrentQuality() {
        return getMaxQualityIndexRelative(mQuality);
    }

    public QualityType getMaxDeviceQuality() {
        return mMaxQuality;
    }

    /**
     * A null quality counts as AUTO and audio qualities pass through untouched; a video quality at
     * or above the device maximum height is replaced by the device maximum, but only for local
     * playback.
     */
    private QualityType getMaxQualityIndexRelative(QualityType quality) {
        QualityType maxQuality = quality != null ? quality : QualityType.AUTO;
        if (maxQuality.isAudio()) {
            return maxQuality;
        }

        // locally the quality is capped by the device screen
        QualityType localMaxQuality = maxQuality;
        if (getMaxDeviceQuality() != null && maxQuality.getDefaultHeight() >= getMaxDeviceQuality().getDefaultHeight()) {
            localMaxQuality = getMaxDeviceQuality();
        }

        return isRemote() ? maxQuality : localMaxQuality;
    }

    /**
     * Compares the capped values, so moving between two qualities that both exceed the device cap
     * counts as no change locally; the new quality is stored either way but saved only on change.
     */
    public boolean compareSetNewQuality(QualityType newQuality) {
        boolean qualityChanged = (getMaxQualityIndexRelative(newQuality) != getMaxCurrentQuality());
        mQuality = newQuality;
        if (qualityChanged &&  mContextRef.get() != null) {
            PlayerPreferences.setCurrentVideoQuality(mContextRef.get(), mQuality);
        }
        return qualityChanged;
    }

    public int getCastingRoute() {
        return PlayerPreferences.getCurrentCastingRoute(mContextRef.get());
    }

    public boolean isRemote() {//obsahuje castId route, ktera je = 0 (lokalni)
        return mCastingRoute != 0;
    }

    public int getVideoQualityIndex() {
        return mVideoQualityIndex;
    }
}
