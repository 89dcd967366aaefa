/*
 * Static helpers that gather app, device, network, memory and battery facts from the package
 * manager, system services, network interfaces and the installed APK file. Many lookups catch
 * exceptions, print the stack trace and return a fallback such as the empty string, "NotFound", 0
 * or BatteryInfo.ERROR_INFO instead of throwing. Package details go through
 * getPackageManagerWrapper, which builds a new PackageManagerWrapper on the application context
 * for each call. The nested BatteryInfo turns a level and a scale into a fraction, and CpuInfo
 * reports the ABIs the device supports. The class keeps no mutable state, so its methods may be
 * called in any order.
 */
package com.lorrora.android.toolkit.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorrora.android.toolkit.util.L;
import com.lorrora.android.toolkit.util.PackageManagerWrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用来获取APP的一些基础信息的工具类
 */
public class AppInfoHelper {

    private static final String TAG = AppInfoHelper.class.getSimpleName();

    /**
     * 获取应用的版本名称（如3.0, 3.1.10等）
     */
    public static String getAppVersionName(Context context) {

        // A null context yields null, a missing PackageInfo yields the empty string, and a package
        // without a versionName yields "not set"; any exception also leaves the empty string.
        if (context == null) {
            return null;
        }

        PackageManagerWrapper pm = getPackageManagerWrapper(context);
        String version = "";
        try {
            PackageInfo pi = pm.getPackageInfo();
            if (pi != null) {
                version = pi.versionName == null ? "not set" : pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取应用的版本号
     */
    public static String getAppVersionCode(Context context) {

        // Same fallbacks as getAppVersionName: null for a null context, and the empty string if
        // there is no PackageInfo or a call throws; otherwise the integer versionCode as decimal
        // text, so 31 becomes "31".
        if (context == null) {
            return null;
        }

        PackageManagerWrapper pm = getPackageManagerWrapper(context);
        String versionCode = "";
        try {
            PackageInfo pi = pm.getPackageInfo();
            if (pi != null) {
                versionCode = Integer.toString(pi.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Package Manager Wrapper
     */
    public static PackageManagerWrapper getPackageManagerWrapper(Context context) {

        // The context must be non-null, because getApplicationContext is called on it directly;
        // the wrapper then receives the application context rather than whatever context was
        // passed in.
        context = context.getApplicationContext();
        return new PackageManagerWrapper(context);
    }

    /**
     * 获取设备的deviceId
     */
    public static String getDeviceId(Context context) {

        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null returned by the manager is passed through unchanged; the empty string
            // survives only when the lookup throws.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * AndroidId 是设备第一次启动时产生和存储的64bit的一个数，当设备被wipe后该数重置。
     */
    public static String getAndroidId(Context context) {

        String androidId = "";
        try {
            // The empty string is returned only when the read throws; otherwise whatever
            // Settings.Secure holds for ANDROID_ID is returned.
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 获取UUID
     */
    public static String getUUId() {

        // A new random UUID is made on every call, so two calls never share a value; the text is
        // the 36-character dashed form.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取设备的Model
     */
    public static String getDeviceModel() {

        return Build.MODEL;
    }

    /**
     * 获取设备的名称
     */
    public static String getDeviceName() {

        // Returns the same Build.MODEL value as getDeviceModel.
        return Build.MODEL;
    }

    /**
     * 获取设备的android系统版本（4.0.3等）
     */
    public static String getAndroidVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * 获取应用的包名
     */
    public static String getPackageName(Context context) {

        // Unlike the version getters, this does no null check, so a null context throws inside
        // getPackageManagerWrapper; a missing PackageInfo gives the empty string.
        PackageInfo packageInfo = getPackageManagerWrapper(context).getPackageInfo();

        String packageName = "";
        if (null != packageInfo) {
            packageName = packageInfo.packageName;
        }

        return packageName;
    }

    /**
     * Walks every network interface and collects each non-loopback address, IPv4 and IPv6 alike,
     * in enumeration order. If anything throws during the walk, the addresses gathered so far are
     * returned, so the list may be partial or empty but is never null.
     */
    private static ArrayList<InetAddress> getLocalIpAddress() {

        ArrayList<InetAddress> ipList = new ArrayList<>(5);
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipList.add(inetAddress);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ipList;
    }

    /**
     * 获取本地IPV4地址
     */
    public static String getLocalIpv4Address() {
        ArrayList<InetAddress> ips = getLocalIpAddress();
        if (ips != null && !ips.isEmpty()) {
            for (InetAddress ipa : ips) {
                // The first IPv4 address in interface order wins; IPv6 entries are skipped, and
                // the empty string is returned when there is no IPv4 address.
                if (ipa instanceof Inet4Address) {
                    return ipa.getHostAddress();
                }
            }
        }

        return "";
    }


    /**
     * 获取设备的MAC地址
     */
    public static String getMacAddress(Context context) {

        // The all-zero default is kept only when a call throws; otherwise the value from WifiInfo
        // is returned as is, including null.
        String address = "000000000000";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            address = wifiInf.getMacAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Returns the CRC-32 of the string's bytes in the platform default charset as unsigned decimal
     * text, from "0" up to "4294967295". A null token yields the empty string, and a failure
     * inside the checksum leaves "0".
     */
    public static String getCRC32(String deviceToken) {

        if (deviceToken == null) {
            return "";
        }

        long value = 0;
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(deviceToken.getBytes());
            value = crc32.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(value);
    }


    /**
     * AndroidManifest.xml 的 meta data 值
     */
    public static String getMetaString(Context context, String key) {
        // A null or empty key returns null without touching the package manager. A missing key
        // returns the empty string, and any exception, such as one from a null metaData bundle,
        // also leaves the empty string.
        if (TextUtils.isEmpty(key))
            return null;
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 从──APK Channel随机包──中获取渠道名
     *
     * @param defaultChannel 默认渠道（获取不到时使用）
     * @return channel
     */
    public static String getAutoPackChannel(Context context, String defaultChannel) {
        // Scans the installed APK's zip entries for the first name that contains "topitchannel"
        // and returns the text after that name's first underscore.
        String ret = "";
        ZipFile zipfile = null;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            String key = "topitchannel";
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();

                if (entryName.contains(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip file is closed in finally, so it is released even when opening the entries
            // or walking them throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // For an entry "dir/topitchannel_abc_1", splitting on "_" gives three parts, and cutting
        // after the first part plus one character returns "abc_1". If no entry matched, ret is ""
        // and splits into one part, so defaultChannel is returned; a matching name with no
        // underscore also returns it.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        } else return defaultChannel;
    }

    /**
     * 获得可用的内存
     */
    public static double getAvailMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // MemoryInfo values are in bytes and are returned as a double; below JELLY_BEAN the result
        // is 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return mi.availMem;
        } else {
            return 0;
        }
    }

    /**
     * 获得总内存
     */
    public static double getTotalMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Same API-level rule as getAvailMem: total bytes from JELLY_BEAN on, and 0 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return mi.totalMem;
        } else {
            return 0;
        }
    }

    /**
     * 获取电话手机号码
     * 注：如果手机号码没写到sim卡中，该方式将获取不到，此时返回 "NotFound"
     * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getLine1Number is read twice. An empty or null number, a null manager or any
                // exception all yield "NotFound".
                return TextUtils.isEmpty(telephonyManager.getLine1Number()) ?
                        "NotFound": telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NotFound";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        // An empty name returns false without a lookup. A lookup that throws, as it does for a
        // package that is not installed, is logged and also gives false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                L.e(TAG, e);
                packageInfo = null;
            }
        }

        return packageInfo != null;
    }

    public static BatteryInfo getBatteryInfo(Context context) {
        // ERROR_INFO is returned when there is no sticky intent or a call throws, so this method
        // never returns null.
        BatteryInfo batteryInfo = BatteryInfo.ERROR_INFO;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last such intent without subscribing to later ones. Missing extras default to
            // -1, and BatteryInfo then reports an invalid fraction.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float batteryPct = level / (float) scale;
                L.d(TAG, "getBatteryInfo: level=" + level + "\n" + "scale=" + scale + "\n" + "batteryPct=" + batteryPct);
                batteryInfo = new BatteryInfo(level, scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryInfo;
    }

    /**
     * 获取电池电量百分比
     */
    public static float getBatteryPercent(Context context) {
        BatteryInfo batteryInfo = getBatteryInfo(context);
        // The result is a fraction from 0 to 1, not a percentage: level 45 on scale 100 gives
        // 0.45. Invalid readings give -1.
        return batteryInfo == null ? -1f : batteryInfo.getBatteryPct();
    }

    /**
     * 返回从开机到现在的毫秒数（手机睡眠的时间也包括在内）
     * <p>
     * 使用SystemClock.elapsedRealtime()方法
     *
     * @return 毫秒数
     */
    public static long getBootTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Holds one battery reading; the fraction is worked out once in the constructor and there are
     * no setters.
     */
    public static class BatteryInfo {
        /**
         * Shared result for failed reads; its scale of -1 keeps its batteryPct at -1.
         */
        public static final BatteryInfo ERROR_INFO = new BatteryInfo(0, -1);

        // 无效的电池电量百分比
        public static final int INVALID_BATTERY_PERCENT = -1;
        private int level;
        private int scale;
        private float batteryPct = INVALID_BATTERY_PERCENT;

        public BatteryInfo(int level, int scale) {
            this.level = level;
            this.scale = scale;
            // Only a positive scale and a non-negative level produce a fraction, so there is no
            // division by zero or by a negative scale. Level 80 on scale 200 gives 0.4, while a
            // scale of 0 keeps -1.
            if (scale > 0 && level >= 0) {
                batteryPct = level / (float) scale;
            }
        }

        public int getLevel() {
            return level;
        }

        public int getScale() {
            return scale;
        }

        public float getBatteryPct() {
            return batteryPct;
        }


    }

    public static void openAppSettings(Activity activity , int requestCode){
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" URI points the settings screen at this app; the result comes back
        // to the activity's onActivityResult with requestCode.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent,  requestCode);
    }

    public static class CpuInfo {
        /**
         * 是否是64位
         */
        public static boolean is64Bit() {
            // Before Lollipop both ABI getters return null, so this is false; from Lollipop on it
            // is true only when the device lists at least one 64-bit ABI.
            return getSupported64BitAbis() != null && getSupported64BitAbis().length > 0;
        }

        public static String[] getSupported32BitAbis() {
            // Returns null rather than an empty array when ApiLevelHelper.isAtLeastLollipop() is
            // false, since the Build ABI lists only exist from Lollipop on.
            return ApiLevelHelper.isAtLeastLollipop() ? Build.SUPPORTED_32_BIT_ABIS : null;
        }

        public static String[] getSupported64BitAbis() {
            return ApiLevelHelper.isAtLeastLollipop() ? Build.SUPPORTED_64_BIT_ABIS : null;
        }
    }
}
