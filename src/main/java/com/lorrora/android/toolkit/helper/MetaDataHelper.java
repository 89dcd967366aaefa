/*
 * Reads values from the app's manifest meta-data by key, with typed getters that fall back to a
 * default. Each call fetches ApplicationInfo with GET_META_DATA again and logs, rather than
 * throws, any failure.
 */
package com.lorrora.android.toolkit.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorrora.android.toolkit.util.L;

public class MetaDataHelper {
    public static final String TAG = MetaDataHelper.class.getSimpleName();

    /**
     * 获取 String 类型的 meta data 值
     */
    public static String getString(Context context, String key, String defValue) {
        // The default is returned for an empty key, for a missing key, and when the lookup throws,
        // for example on a null metaData bundle.
        String value = defValue;
        if (!TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                value = appInfo.metaData.getString(key, defValue);
            } catch (Exception e) {
                L.e(TAG, null, e);
            }
        }
        return value;
    }

    public static String getString(Context context, String key) {
        // A missing value comes back as the empty string.
        return getString(context, key, "");
    }

    /**
     * 获取 int 类型的 meta data 值
     */
    public static int getInt(Context context, String key, int defValue) {
        int value = defValue;
        if (!TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // Bundle.getInt also returns defValue when the key holds a value that is not an
                // int.
                value = appInfo.metaData.getInt(key, defValue);
            } catch (Exception e) {
                L.e(TAG, null, e);
            }
        }
        return value;
    }

    public static int getInt(Context context, String key) {
        // -1 is the fallback, so it cannot be told apart from a stored -1.
        return getInt(context, key, -1);
    }

    /**
     * 获取指定类型的 meta data 值
     */
    public static Object get(Context context, String key) {
        Object value = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // Returns the stored object whatever its type, or null for an empty key, a missing
                // key or a failed lookup.
                value = appInfo.metaData.get(key);
            } catch (Exception e) {
                L.e(TAG, null, e);
            }
        }
        return value;
    }
}
