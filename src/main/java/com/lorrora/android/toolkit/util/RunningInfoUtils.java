/*
 * Checks whether a service class appears in ActivityManager's list of running services, matching
 * by fully qualified class name.
 */
package com.lorrora.android.toolkit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Description: 获取应用或其中服务运行情况
 * <p/>
 */
public class RunningInfoUtils {

    private static final String TAG = "RunningInfoUtils";

    public static boolean isServiceRunning(Context context, Class serviceClass) {
        boolean isRunning = false;
        // A null class returns false without a lookup or a log line.
        if (serviceClass != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE as the limit asks for every entry. From Android 8.0,
                // getRunningServices lists only the caller's own services.
                List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

                for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                    if (TextUtils.equals(serviceInfo.service.getClassName(), serviceClass.getName())) {
                        isRunning = true;
                        L.d(TAG, serviceClass.getName() + " is running=" + isRunning);
                        return isRunning;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            L.d(TAG, serviceClass.getName() + " is running=" + isRunning);
        }

        return isRunning;
    }
}
