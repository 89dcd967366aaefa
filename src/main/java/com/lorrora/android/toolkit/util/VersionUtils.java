/*
 * Version helpers for the upgrade flow. They read the app's version name, compare dotted version
 * strings numerically, and remember one ignored version, together with the time it was ignored, in
 * a private SharedPreferences file. saveIgnoredVersion writes the pair that isVersionIgnoreExpired
 * reads back. Saving again overwrites both values, so only the last ignored version is kept.
 */
package com.lorrora.android.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorrora.android.toolkit.helper.AppInfoHelper;

/**
 * Description: 版本号工具
 */
public class VersionUtils {
    private static final String SP_NAME = "upgrade_ignored_version";
    private static final String KEY_VERSION = "version";
    private static final String KEY_TIME = "time";

    public static String getVersionName(Context context) {
        return AppInfoHelper.getAppVersionName(context);
    }

    /**
     * 按点分隔的数字逐段比较，缺少的段按0算："1.10" > "1.9"，"1.0" 等于 "1.0.0"
     *
     * @return 正数 a 较新；0 相同；负数 b 较新
     */
    public static int compareVersion(String a, String b) {
        // Null or empty versions become zero parts, so compareVersion(null, "0.0") is 0 and
        // compareVersion("", "1") is negative.
        String[] partsA = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] partsB = TextUtils.isEmpty(b) ? new String[0] : b.split("\\.");
        int length = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < length; i++) {
            // Long.compare gives -1, 0 or 1. For example, "1.2.3" against "1.2" compares 3 with a
            // missing part read as 0 and returns 1.
            int result = Long.compare(partAt(partsA, i), partAt(partsB, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long partAt(String[] parts, int index) {
        try {
            // A part that is not a number, or that overflows a long, counts as 0, so "1.beta"
            // equals "1.0". trim lets spaces around a part still parse.
            return index < parts.length ? Long.parseLong(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 记录用户取消更新的版本和时间
     */
    public static void saveIgnoredVersion(Context context, String version) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_VERSION, version)
                .putLong(KEY_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * 该版本未被忽略，或忽略已超过 interval 毫秒
     */
    public static boolean isVersionIgnoreExpired(Context context, String version, long interval) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!TextUtils.equals(version, sp.getString(KEY_VERSION, null))) {
            return true;
        }
        // Example: a version ignored at time T with an interval of 86400000 stays ignored until
        // more than one day after T.
        return System.currentTimeMillis() - sp.getLong(KEY_TIME, 0) > interval;
    }
}
