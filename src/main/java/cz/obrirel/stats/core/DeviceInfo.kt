/*
 * Works out OS, model, device class and device id once, in the constructor. A television UI mode
 * is classed as tv. Otherwise the smallest screen side in dp decides phone or tablet. Tablets are
 * then split by physical diagonal. For example, 1200x1920 px at density 2 gives 600 dp, so tablet.
 * At 224 dpi that is 5.36 by 8.57 inches, a 10.1 inch diagonal, which gives tablet_10.
 */
package cz.obrirel.stats.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

/**
 * Device info.
 */
class DeviceInfo(context: Context) {
    val osVersion: String = "Android_" + Build.VERSION.RELEASE
    val deviceModel: String = "${Build.BRAND}_${Build.MODEL}"
    val basicDeviceType: String
    val deviceType: String
    val deviceId: String

    init {
        val resources = context.resources

        // Determine basic device type
        if (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) {
            // The television check comes first, so no screen measurement is made for TVs.
            basicDeviceType = DEVICE_TV
            deviceType = DEVICE_TV
        } else {
            // Check if we got a tablet or phone
            val displayMetrics = resources.displayMetrics
            // Taking the minimum makes the result independent of orientation. For example,
            // 1080x1920 px at density 3 gives 360 dp, so phone.
            val smallestDimensionDp = Math.min(displayMetrics.widthPixels / displayMetrics.density, displayMetrics.heightPixels / displayMetrics.density)
            if (smallestDimensionDp > 500f) {
                basicDeviceType = DEVICE_TABLET
                val xdpi = displayMetrics.xdpi
                val ydpi = displayMetrics.ydpi
                val widthInches = displayMetrics.widthPixels / xdpi
                val heightInches = displayMetrics.heightPixels / ydpi
                // The diagonal uses xdpi and ydpi for physical inches, not density-independent
                // pixels.
                val screenSizeInches = Math.sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())
                deviceType = if (screenSizeInches >= 9) {
                    DEVICE_TABLET_10
                } else {
                    DEVICE_TABLET_7
                }
            } else {
                basicDeviceType = DEVICE_PHONE
                deviceType = DEVICE_PHONE
            }
        }

        val androidId = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)
        // A null or empty ANDROID_ID falls back to a fixed placeholder, so deviceId is never
        // empty.
        if (androidId.isNullOrEmpty()) {
            deviceId = "unknownDeviceId"
        } else {
            deviceId = androidId
        }
    }

    companion object {
        private const val DEVICE_TV = "tv"
        private const val DEVICE_PHONE = "phone"
        private const val DEVICE_TABLET = "tablet"
        private const val DEVICE_TABLET_7 = "tablet_7"
        private const val DEVICE_TABLET_10 = "tablet_10"
    }
}
