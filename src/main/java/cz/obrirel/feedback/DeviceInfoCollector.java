/*
 * Collects a snapshot of app, device, battery, screen, storage, network, telephony and locale
 * details into public static fields, then tells a caller when it is done. getDeviceInfo starts a
 * new thread that runs Getter, which calls the private helpers one after another and writes each
 * result straight into the shared statics. When the work ends, RunBack is posted to a main-looper
 * Handler so the listener runs on the UI thread. Any field whose source is missing, fails or needs
 * a permission that was not granted keeps its sentinel default (-1, "", "Unknown" or
 * Integer.MIN_VALUE), and sizes are stored as text built by formatSize.
 */
package cz.obrirel.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cz.obrirel.feedback.permission.PermissionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DeviceInfoCollector {

    /**
     * Bound to the main looper, so posted RunBack callbacks run on the UI thread no matter which
     * thread posts them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static String ppackage;
    public static String lastUpdate = "";
    public static String appVersion = "";
    public static String deviceId = "";
    public static String serial = "";
    /**
     * Replaced only when READ_PHONE_STATE is granted and getDeviceId does not throw; it then holds
     * whatever that call returned.
     */
    public static String imei = "Unknown";
    public static String systemName = "";
    public static String systemVersion = "";
    public static String manufacturer = "";
    public static String model = "";
    public static String architecture = "";
    public static String physicalMemory = "";
    public static String mac = "";

    /**
     * Stays -1 until getBatteryInfo gets a battery intent; it is then a percentage built from the
     * raw level and scale, while rawlevel keeps the unscaled value.
     */
    public static int level = -1;
    public static int scale = -1;
    public static int plugged = -1;
    public static int health = -1;
    public static int state = -1;
    public static int rawlevel = -1;
    public static int voltage = -1;
    public static int temperature = -1;

    /**
     * Holds a Configuration.ORIENTATION_* constant; orientationName is its text form, set by the
     * switch in getScreenInfo.
     */
    public static int orientation = -1;
    public static String orientationName = "ORIENTATION_UNDEFINED";
    /**
     * Pixel sizes stored portrait-first by getScreenInfo, with the navigation bar added back;
     * density is the densityDpi bucket.
     */
    public static int width = -1, height = -1, density = -1;
    public static double inches = -1;
    public static float refreshRate = -1;
    public static boolean isScreenMirrored;
    public static int brightness = -1;
    public static int sizeclass = -1;
    public static String identifierForVendor;
    public static boolean isAccelerometerAvailable;
    public static boolean isGyroAvailable;
    public static boolean isMagnetometerAvailable;
    public static boolean baro;
    public static boolean isDeviceMotionAvailable;
    public static boolean isConnectedViaWiFi;
    public static boolean isConnectedViaCellular;
    public static boolean canCoonectViaData;

    public static int processorsNumber = -1;
    public static int activeProcessorsNumber = -1;

    public static int count;

    /**
     * Wall-clock milliseconds at boot, derived rather than read.
     */
    public static long bootTime = -1;

    public static List<String> connectedAccessories, connectedAccessoriesNames;

    public static int bounds, nativeBounds, nativeScale;

    public static boolean carrierAllowsVOIP;
    public static String carrierMobileCountryCode = "Unknown";
    /**
     * This field and the two below change from "Unknown" only when READ_PHONE_STATE is granted and
     * a TelephonyManager is returned.
     */
    public static String carrierISOCountryCode = "Unknown";
    public static String carrierNetworkCountryCode = "Unknown";
    public static String carrierName = "Unknown";
    public static int simCount = -1;

    public static String locale = "";
    public static String currentLanguage = "";
    public static String currentCountry = "";
    public static String currentCurrencySymbol = "";
    public static String currentCurrency = "";
    /**
     * Whole hours of the raw UTC offset; Integer.MIN_VALUE means it was never read.
     */
    public static int currentTimeZone = Integer.MIN_VALUE;
    public static String currentTimeZoneName = "";

    public static int sdkInt = -1;
    public static boolean usesMetricSystem;

    public static String decimalSeparator = "";

    /**
     * These six strings come from formatSize. When external storage is not mounted its size
     * helpers return -1, so totalSpaceExternal becomes "-1 byte" and usedSpaceExternal is -1 - -1
     * = 0, giving "0 byte".
     */
    public static String totalSpace = "";
    public static String freeSpace = "";
    public static String totalSpaceExternal = "";
    public static String freeSpaceExternal = "";
    public static String usedSpace = "";
    public static String usedSpaceExternal = "";

    /**
     * Holds the listener weakly, so a pending main-thread post does not keep it alive; if it has
     * been collected by the time run executes, the callback is dropped.
     */
    private final static class RunBack implements Runnable {
        private final WeakReference<IDeviceInfoRetrieved> cb;

        public RunBack(IDeviceInfoRetrieved cb) {
            this.cb = new WeakReference<>(cb);
        }

        @Override
        public void run() {
            IDeviceInfoRetrieved hlp = cb.get();
            if(hlp != null) {
                hlp.onInfoRetrieved();
            }
        }
    }

    /**
     * Called on the main thread after a collection pass. It also fires when the Activity was
     * already gone and nothing was collected.
     */
    public interface IDeviceInfoRetrieved {
        void onInfoRetrieved();
    }


    /**
     * Runnable for the worker thread started by getDeviceInfo. It keeps the Activity weakly but
     * the listener strongly until it hands the listener to RunBack.
     */
    private static class Getter implements Runnable {

        WeakReference<Activity> act;

        IDeviceInfoRetrieved list;

        private Getter(Activity act, IDeviceInfoRetrieved list) {
            this.act = new WeakReference<>(act);
            this.list = list;
        }

        @Override
        public void run() {
            // Resolve the weak reference once. If the Activity is gone, skip all collection but
            // still notify, so a caller waiting for the callback is not left hanging.
            final Activity c = DeviceInfoCollector.Getter.this.act.get();

            if (c == null) {
                if (list != null) {
                    HANDLER.post(new DeviceInfoCollector.RunBack(list));
                }
                return;
            }

            getImei(c);

            systemVersion = Build.VERSION.RELEASE;
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            serial = Build.SERIAL;
            sdkInt = Build.VERSION.SDK_INT;
            systemName = Build.VERSION.CODENAME;

            // ANDROID_ID is read through the Activity's content resolver.
            deviceId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);

            getAppVersion(c);

            getBatteryInfo(c);

            DeviceInfoCollector.architecture = System.getProperty("os.arch");

            // getTotalMemory returns -1 when /proc/meminfo cannot be read, which formats as "-1
            // byte".
            DeviceInfoCollector.physicalMemory = formatSize(getTotalMemory());
            DeviceInfoCollector.mac = getMACAddress(c);

            getScreenInfo(c);

            // The separator comes from the default-locale formatter and is set only when that
            // formatter is a DecimalFormat; otherwise it stays "".
            NumberFormat nf = NumberFormat.getInstance();
            if(nf instanceof DecimalFormat){
                DecimalFormatSymbols sym = ((DecimalFormat)nf).getDecimalFormatSymbols();
                DeviceInfoCollector.decimalSeparator = String.valueOf(sym.getDecimalSeparator());
            }

            // Throws SettingNotFoundException when the setting is absent, and brightness then
            // keeps -1.
            try {
                DeviceInfoCollector.brightness = Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // hasSystemFeature answers from the device's declared feature list, so these flags say
            // what hardware is present, not what is in use.
            PackageManager manager = c.getPackageManager();
            DeviceInfoCollector.isAccelerometerAvailable = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
            DeviceInfoCollector.isGyroAvailable = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
            DeviceInfoCollector.isMagnetometerAvailable = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
            DeviceInfoCollector.baro = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);

            // Each size is read once in bytes so that the used figures are computed from the same
            // values as the totals: used = total - free.
            long internalmemory = getTotalInternalMemorySize();
            long externalmemory = getTotalExternalMemorySize();
            long internalfreememory = getAvailableInternalMemorySize();
            long externalfreememory = getAvailableExternalMemorySize();

            totalSpace = formatSize(internalmemory);
            totalSpaceExternal = formatSize(externalmemory);
            freeSpace = formatSize(internalfreememory);
            freeSpaceExternal = formatSize(externalfreememory);
            usedSpace = formatSize(internalmemory - internalfreememory);
            usedSpaceExternal = formatSize(externalmemory - externalfreememory);

            // Without ACCESS_NETWORK_STATE the three network flags keep their earlier values,
            // which are false on the first pass.
            if (PermissionManager.hasPermission(c, Manifest.permission.ACCESS_NETWORK_STATE)) {
                DeviceInfoCollector.isConnectedViaWiFi = isWifi(c);
                // Cellular is inferred, not checked by type: it is true for any available,
                // connected active network that isWifi did not report as Wi-Fi.
                DeviceInfoCollector.isConnectedViaCellular = isNetworkAvailable(c) && !DeviceInfoCollector.isConnectedViaWiFi;
                DeviceInfoCollector.canCoonectViaData = canConnectViaData(c);
            }

            DeviceInfoCollector.processorsNumber = getNumberOfCores();

            // Example: currentTimeMillis 1,000,000 and elapsedRealtime 400,000 give a boot time of
            // 600,000 ms.
            DeviceInfoCollector.bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

            if (PermissionManager.hasPermission(c, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager provider = (TelephonyManager) c.getSystemService(Activity.TELEPHONY_SERVICE);

                if (provider != null) {
                    carrierName = provider.getNetworkOperatorName();
                    carrierNetworkCountryCode = provider.getNetworkCountryIso();
                    carrierISOCountryCode = provider.getSimCountryIso();
                    // getPhoneCount is called only on API 23 (M) and later; older releases store
                    // -1.
                    simCount = sdkInt >= Build.VERSION_CODES.M ? provider.getPhoneCount() : -1;
                }
            }

            // getISO3Country gives the three-letter country code, for example "CZE" for a cs_CZ
            // locale. Language and country keep their two-letter forms.
            Locale defaultLocale = c.getResources().getConfiguration().locale;
            if (defaultLocale != null) {
                locale = defaultLocale.getISO3Country();
                currentLanguage = defaultLocale.getLanguage();
                currentCountry = defaultLocale.getCountry();
            }

            TimeZone timeZone = TimeZone.getDefault();
            if (timeZone != null) {
                currentTimeZoneName = timeZone.getDisplayName();
                // Integer division truncates. A +5:30 zone has an offset of 19,800,000 ms, which
                // becomes 19,800 s, then 330 min, then 5 h.
                currentTimeZone = timeZone.getRawOffset() / 1000 / 60 / 60;
            }

            Currency currency = null;
            try {
                // Throws IllegalArgumentException for a locale with no country, such as plain
                // "en"; both currency fields then stay "".
                currency = Currency.getInstance(Locale.getDefault());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                currency = null;
            }

            if(currency != null) {
                // The display name is read only on API 19 (KITKAT) or later; on older releases
                // currentCurrency stays empty, though the symbol is still set.
                if(sdkInt >= Build.VERSION_CODES.KITKAT){
                    currentCurrency = currency.getDisplayName();
                }
                currentCurrencySymbol = currency.getSymbol();
            }

            // Posted last, after every field above has been written, so the listener reads a
            // finished snapshot on the main thread.
            if(this.list != null) {
                HANDLER.post(new DeviceInfoCollector.RunBack(this.list));
            }
        }
    }

    /**
     * Returns at once. Each call starts a new thread, and concurrent calls write the same static
     * fields.
     */
    public static void getDeviceInfo(Activity act, IDeviceInfoRetrieved dir){
        new Thread(new DeviceInfoCollector.Getter(act, dir)).start();
    }

    /**
     * Measures the filesystem holding the system root directory. The long cast comes before the
     * multiply so int block counts cannot overflow: 2,000,000 blocks × 4096 = 8,192,000,000, which
     * is past the int range.
     */
    public static long getTotalDiskSpace() {
        final File externalStorage = Environment.getRootDirectory();
        final StatFs statFs = new StatFs(externalStorage.getAbsolutePath());
        return (statFs.getBlockCount() * (long)statFs.getBlockSize());
    }

    /**
     * For versionName "1.2" and versionCode 12, this gives appVersion "1.2(12)" and lastUpdate " ?
     * -> 12". If the package is not found, all three fields keep their previous values.
     */
    private static void getAppVersion(Activity context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            DeviceInfoCollector.appVersion = info.versionName + "(" + info.versionCode + ")";
            DeviceInfoCollector.lastUpdate = " ? -> " + info.versionCode;
            DeviceInfoCollector.ppackage = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch keeps the "Unknown" default when getDeviceId is refused even though the permission
     * check passed.
     */
    private static void getImei(Context context) {
        if (PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            final TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            try {
                final String imei = telephonyManager.getDeviceId();
                DeviceInfoCollector.imei = imei;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * registerReceiver with a null receiver registers nothing; it only returns the current sticky
     * ACTION_BATTERY_CHANGED intent. The application context is used for the lookup.
     */
    private static void getBatteryInfo(Context context) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);

            if (batteryStatus != null) {
                // scale is assigned inside the divisor. For example, level 90 with scale 200 gives
                // 90/200 × 100 = 45.
                DeviceInfoCollector.level = (int)(((float)batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)/
                        (DeviceInfoCollector.scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)))*100f);
                DeviceInfoCollector.plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                // Health and status default to 0 here, while the other extras default to -1.
                DeviceInfoCollector.health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                DeviceInfoCollector.state = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                DeviceInfoCollector.rawlevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                DeviceInfoCollector.voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // Per BatteryManager, voltage is in millivolts and temperature is in tenths of a
                // degree Celsius, so 315 means 31.5 °C.
                DeviceInfoCollector.temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, such as "MemTotal: 3884236 kB". Splitting on
     * whitespace gives the number at index 1, which is multiplied by 1024 to get bytes.
     */
    private static long getTotalMemory() {
        final String meminfopath = "/proc/meminfo";
        String line = "";
        long totalmem = -1;

        try {
            FileReader reader = new FileReader(meminfopath);
            BufferedReader br = new BufferedReader(reader, 8192);

            line = br.readLine();
            String[] temp = line.split("\\s+");

            totalmem = Long.valueOf(temp[1]) * 1024;

            br.close();
        } catch (IOException e) {
        }

        return totalmem;
    }

    /**
     * DisplayMetrics leaves out the navigation bar, so the system navigation_bar_height dimension
     * is added back: to the height in portrait and to the width otherwise.
     */
    private static void getScreenInfo(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = wm.getDefaultDisplay();
        int realwidth = dm.widthPixels;
        int realheight = dm.heightPixels;

        int id = resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
        );

        DeviceInfoCollector.orientation = resources.getConfiguration().orientation;

        // An id of 0 means the platform has no such dimension, so no adjustment is made.
        if (id > 0) {
            if (DeviceInfoCollector.orientation == Configuration.ORIENTATION_PORTRAIT)
                realheight += resources.getDimensionPixelSize(id);
            else
                realwidth += resources.getDimensionPixelSize(id);
        }

        // Landscape values are swapped so width holds the short side. For example, 2000×1080 plus
        // a 100 px bar becomes realwidth 2100, giving width 1080 and height 2100.
        DeviceInfoCollector.width = DeviceInfoCollector.orientation == Configuration.ORIENTATION_PORTRAIT ? realwidth : realheight;
        DeviceInfoCollector.height = DeviceInfoCollector.orientation == Configuration.ORIENTATION_PORTRAIT ? realheight : realwidth;

        // Each side is converted to inches by its dpi and combined with Pythagoras. At 400 dpi,
        // 1080 and 2100 px give 2.7 and 5.25 in, so sqrt(34.8525) ≈ 5.9036, which rounds to 5.9.
        final double x = Math.pow(DeviceInfoCollector.width / dm.xdpi, 2);
        final double y = Math.pow(DeviceInfoCollector.height / dm.ydpi, 2);

        DeviceInfoCollector.inches = Math.round(Math.sqrt(x + y) * 100.0) / 100.0;
        // Masks out the SCREENLAYOUT_SIZE_* bucket, from small to xlarge, with undefined as 0.
        DeviceInfoCollector.sizeclass = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        DeviceInfoCollector.density = dm.densityDpi;
        DeviceInfoCollector.refreshRate = defaultDisplay.getRefreshRate();

        // There is no default case, so any other orientation value leaves the previous name
        // unchanged.
        switch (DeviceInfoCollector.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                DeviceInfoCollector.orientationName = "LANDSCAPE";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                DeviceInfoCollector.orientationName = "PORTRAIT";
                break;
            case Configuration.ORIENTATION_SQUARE:
                DeviceInfoCollector.orientationName = "SQUARE";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                DeviceInfoCollector.orientationName = "UNDEFINED";
                break;
        }
    }

    /**
     * Only the interface named wlan0 is read. Each byte is formatted as two uppercase hex digits
     * followed by a colon, and the last colon is removed, so bytes 0x02 and 0x1A become "02:1A".
     * Returns "" when there is no wlan0, no hardware address, or any exception.
     */
    private static String getMACAddress(Activity ctx){
        String mac = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac_bytes = intf.getHardwareAddress();
                if (mac_bytes == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac_bytes : mac_bytes) {
                    buf.append(String.format("%02X:", aMac_bytes));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                mac = buf.toString();
                break;
            }
        } catch (Exception ignored) {
        }

        return mac;
    }

    /**
     * External storage counts only when its state is exactly MEDIA_MOUNTED; read-only or removed
     * states return false.
     */
    private static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Counts only the blocks available to applications, multiplied as longs to get bytes.
     */
    private static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    private static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Returns -1 as a sentinel when external storage is not mounted; callers still pass this to
     * formatSize.
     */
    private static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * The pattern keeps up to two decimals and drops trailing zeros, so 1.456 gives "1.46" and 2.0
     * gives "2". It uses the default locale, so the separator may be a comma.
     */
    public static String floatForm(double d)
    {
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * Picks a 1024-based unit by range. For example, 1,536,000 bytes is at least 1,048,576, so it
     * is divided by 1,048,576 to get 1.4648, shown as "1.46 Mb". Negative input falls into the
     * first branch, so -1 shows as "-1 byte".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024)
            return floatForm(bytes) + " byte";
        else if (bytes >= 1024 && bytes < (1024 * 1024))
            return floatForm((double)bytes / 1024) + " Kb";
        else if (bytes >= (1024 * 1024) && bytes < (1024 * 1024 * 1024))
            return floatForm((double)bytes / (1024 * 1024)) + " Mb";
        else if (bytes >= (1024 * 1024 * 1024) && bytes < (1024L * 1024 * 1024 * 1024))
            return floatForm((double)bytes / (1024 * 1024 * 1024)) + " Gb";
        else if (bytes >= (1024L * 1024 * 1024 * 1024) && bytes < (1024L * 1024 * 1024 * 1024 * 1024))
            return floatForm((double)bytes / (1024L * 1024 * 1024 * 1024)) + " Tb";
        else if (bytes >= (1024L * 1024 * 1024 * 1024 * 1024) && bytes < (1024L * 1024 * 1024 * 1024 * 1024 * 1024))
            return floatForm((double)bytes / (1024L * 1024 * 1024 * 1024 * 1024)) + " Pb";
        else if (bytes >= (1024L * 1024 * 1024 * 1024 * 1024 * 1024))
            return floatForm((double)bytes / (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) + " Eb";
        else return "???";
    }

    /**
     * True only when an active network exists and is both available and connected. Any exception
     * is logged and gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null) {
                if (info.isAvailable() && info.isConnected()) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("InternetConnStatus", e.toString());
        }

        return false;
    }

    /**
     * Counts processors available to the JVM now, which can be fewer than the physical cores.
     */
    private static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Counts entries under /sys/devices/system/cpu named cpu followed by digits. Any failure,
     * including a null listing, returns 1.
     */
    private static int getNumCoresOldPhones() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            //Default to return 1 core
            return 1;
        }
    }

    /**
     * True only for a connected Wi-Fi active network; mobile and every other type give false.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = conMan.getActiveNetworkInfo();
        if(active != null) {
            if(active.isConnected()) {
                int type = active.getType();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * True when the system reports any mobile NetworkInfo at all, whether or not it is connected.
     */
    public static boolean canConnectViaData(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
    }
}
