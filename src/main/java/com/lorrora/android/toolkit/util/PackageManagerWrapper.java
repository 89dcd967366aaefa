/*
 * Wraps two PackageManager queries about the app's own package. Each returns a default, false or
 * null, when no PackageManager is available or the call throws, so callers get the default instead
 * of the exception.
 */
package com.lorrora.android.toolkit.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Description: 安全封装 PackageManager 的功能.
 */
public final class PackageManagerWrapper {

    /**
     * Held for the wrapper's lifetime. Each call reads the PackageManager and package name from it
     * again.
     */
    private final Context context;

    public PackageManagerWrapper(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Returns whether the app has the {@code permission}.
     *
     * @param permission The permission to check
     * @return A boolean
     */
    public boolean hasPermission(@NonNull final String permission) {
        // Starting at false means any failed check reads as not granted.
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                result =
                        pm.checkPermission(permission, context.getPackageName())
                                == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException ignored) {
                // PackageManager 调用可能抛出运行时异常，忽略
            }
        }
        return result;
    }

    @Nullable
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Flags 0 asks only for the basic package fields, without activities, services or
                // permissions.
                info = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                // 获取失败时返回 null
            }
        }
        return info;
    }
}
