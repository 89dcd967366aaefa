/*
 * Gates android.util.Log calls behind one global static flag, ENABLE, which is off by default.
 * Each method returns without logging until setDebug(true) or a direct assignment turns it on.
 */
package com.lorrora.android.toolkit.util;

import android.util.Log;

/**
 * 日志类
 * <p>
 */
public class L {

    /**
     * 控制全部日志开关
     */
    public static boolean ENABLE = false;

    public static void setDebug(boolean enable){
        L.ENABLE = enable;
    }

    public static void i(String TAG, String string) {
        if (ENABLE) {
            Log.i(TAG, string);
        }
    }

    public static void w(String TAG, String string) {
        if (ENABLE) {
            Log.w(TAG, string);
        }
    }

    public static void d(String TAG, String string) {
        if (ENABLE) {
            Log.d(TAG, string);
        }
    }

    public static void e(String TAG, String string) {
        if (ENABLE) {
            Log.e(TAG, string);
        }
    }

    public static void e(String TAG, Throwable cause) {
        if (ENABLE) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.e(TAG, String.valueOf(cause.getMessage()));
        }
    }

    public static void e(String TAG, String string, Throwable cause) {
        if (ENABLE) {
            // A null cause falls back to the form without a throwable.
            if (cause == null) {
                Log.e(TAG, string);
            } else {
                Log.e(TAG, string, cause);
            }
        }
    }
}
