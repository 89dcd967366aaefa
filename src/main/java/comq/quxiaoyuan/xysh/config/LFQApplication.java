/*
 * Sets up process-wide state when the app process starts. onCreate stores this instance and the
 * application context in static fields, resolves the channel name, starts Umeng analytics tagged
 * with that channel, registers the device for push and installs a notification click handler.
 * Tapping a notification with a custom action parses its custom payload as JSON and opens
 * MainActivity with the payload's url as the "url" extra. The static fields are only filled once
 * onCreate has run.
 */
package comq.quxiaoyuan.xysh.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lorrora.android.toolkit.helper.AppInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import comq.quxiaoyuan.xysh.activity.MainActivity;

/**
 * 渠道专属 Application
 */

public class LFQApplication extends Application {
    /**
     * Application context stored in onCreate; it stays null until then.
     */
    public static Context sGlobalContext;
    /**
     * Channel resolved in onCreate and passed to the analytics config, so analytics reports are
     * split by this value.
     */
    public static String channel;

    private static LFQApplication sLFQApplication;

    public static LFQApplication getInstance() {
        if (null == sLFQApplication) {
            sLFQApplication = new LFQApplication();
        }
        return sLFQApplication;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getInstance returns the running application instead of building a new,
        // unattached object.
        sLFQApplication = this;
        sGlobalContext = getApplicationContext();
        String appkey = "YOUR_UMENG_APP_KEY";
        channel= AppInfoHelper.getAutoPackChannel(getApplicationContext(), "quxiaoyuan");
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), appkey, channel);
        MobclickAgent.startWithConfigure(config);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Both callbacks only log: a successful registration logs the device token, a failure logs
        // the second failure argument.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("nidaye", "token>>>" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("nidaye", "token>>>" + s1);
            }
        });
        // 点击通知时打开自定义的链接
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                try {
                    // A payload that is not valid JSON throws here and lands in the catch below,
                    // so the tap opens nothing; a payload without a url key gives null, which is
                    // still passed on as the extra.
                    JSONObject jsonObject = JSONObject.parseObject(uMessage.custom);
                    String url = jsonObject.getString("url");
                    Log.e("nidaye", "跳转链接:" + url);
                    //跳转到Activity
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("url", url);
                    // The click context need not be an Activity, and starting an activity from a
                    // non-Activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }
}
