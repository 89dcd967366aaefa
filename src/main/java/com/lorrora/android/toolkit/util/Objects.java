/*
 * Equality and hashing helpers that accept nulls. They use java.util.Objects on API 19 (KITKAT)
 * and later, and compute the same results by hand on older versions.
 */
package com.lorrora.android.toolkit.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Description: 判断2个String或Object是否相等，防止抛出NullPointerException。<br>
 * 参考： {@link TextUtils#equals}
 */
public class Objects {

    public static final int API_LEVEL_JAVA_UTIL_OBJECTS_NEEDED = Build.VERSION_CODES.KITKAT;

    private Objects() {
    }

    private static boolean canUseJavaUtilObjects() {
        return Build.VERSION.SDK_INT >= API_LEVEL_JAVA_UTIL_OBJECTS_NEEDED;
    }

    /**
     * In the fallback, a == b covers two nulls and the same reference; otherwise a non-null a
     * decides through equals.
     */
    public static boolean equals(Object a, Object b) {
        return canUseJavaUtilObjects()
                ? java.util.Objects.equals(a, b) : a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        // Both branches agree because java.util.Objects.hash returns Arrays.hashCode of the array;
        // for example, hash() with no values gives 1.
        return canUseJavaUtilObjects()
                ? java.util.Objects.hash(values) : Arrays.hashCode(values);
    }

    /**
     * 判断2个String是否相等（忽略大小写），防止抛出NullPointerException。
     * 参考： {@link TextUtils#equals}
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // When either string is null, TextUtils.equals returns true only if both are null.
        return (a != null && b != null) ? a.equalsIgnoreCase(b) : TextUtils.equals(a, b);
    }
}
