/*
 * Relaunches the app from a background service: start() queues an intent for this IntentService,
 * and its worker thread waits 200 ms and then opens the package's launch activity with CLEAR_TOP.
 */
package com.lorrora.android.toolkit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 重新打开app
 * <p>
 */

public class RestartAppService extends IntentService {

    /**
     * 启动服务
     *
     * @param context
     */
    public static void start(Context context) {
        Intent service = new Intent(context, RestartAppService.class);
        context.startService(service);
    }

    public RestartAppService() {
        super(RestartAppService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // If the sleep is interrupted, the exception is printed and the restart is skipped for
            // this intent.
            Thread.sleep(200);
            restartApp();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void restartApp() {
        //指定启动页面
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it
        // are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
