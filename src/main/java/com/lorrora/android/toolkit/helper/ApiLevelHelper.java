/*
 * Exposes static checks of the device's Android API level against fixed platform versions.
 */
package com.lorrora.android.toolkit.helper;

import android.os.Build;

public class ApiLevelHelper {
    private ApiLevelHelper() {

    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
