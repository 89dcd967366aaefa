/*
 * Covers how the app starts. LFQApplication reads its channel from an entry in the APK and sets
 * its global context. WelcomeActivity routes after 800 ms to LoginActivity or MainActivity,
 * depending on the stored login flag. LoginActivity stores an auth code, and its handler toasts on
 * failed results. A push notification click opens MainActivity, which dispatches the URL it
 * carries. Only the push test needs the server, and it starts and stops its own.
 */
package comq.quxiaoyuan.xysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import campus.CampusServer;
import comq.quxiaoyuan.xysh.activity.LoginActivity;
import comq.quxiaoyuan.xysh.activity.MainActivity;
import comq.quxiaoyuan.xysh.activity.WelcomeActivity;
import comq.quxiaoyuan.xysh.config.LFQApplication;
import comq.quxiaoyuan.xysh.utils.Spf;
import comq.quxiaoyuan.xysh.utils.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startReadsChannelAndSetsGlobalContext() throws Exception {
        // Robolectric runs the application's onCreate before each test, so the defaults set there
        // are already in place: the global context and the channel "quxiaoyuan".
        assertSame(app, LFQApplication.sGlobalContext);
        assertSame(app, LFQApplication.getInstance());
        assertEquals("quxiaoyuan", LFQApplication.channel);

        // Builds a minimal APK holding only an empty entry named META-INF/topitchannel_campus_a.
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/topitchannel_campus_a"));
            zip.closeEntry();
        }
        // The channel is read from the file at sourceDir, so onCreate is run again after pointing
        // it at the temp APK. The name after "topitchannel_" becomes the channel, here "campus_a".
        app.getApplicationInfo().sourceDir = apk.getPath();
        app.onCreate();
        assertEquals("campus_a", LFQApplication.channel);
    }

    @Test
    public void welcomeOpensLoginAfter800msWhenLoggedOut() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Up to 799 ms nothing is started; the one more millisecond reaches 800 ms and fires the
        // delayed start.
        ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // follow asserts the started class, then builds the login screen from the intent.
        TestApp.follow(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeOpensMainWhenLoggedIn() {
        // A true IS_LOGIN flag in preferences is what routes the welcome screen to MainActivity
        // instead of login.
        Spf.putBoolean(app, UserUtil.IS_LOGIN, true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginStoresAuthCodeAndOpensMain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_txt).performClick();
        // The login finishes asynchronously, so the test waits for finishing before checking what
        // was stored.
        TestApp.waitUntil(activity::isFinishing);
        assertTrue(UserUtil.isLogin(app));
        // The stored auth code is 32 characters long.
        assertEquals(32, Spf.getString(app, UserUtil.AUTH_CODE, "").length());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginToastsMemoOrSystemErrorOtherwise() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The private mHandler is fetched by reflection, so login results can be fed in directly
        // as message 0 with a result map.
        Field field = LoginActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(activity);
        HashMap<String, String> cancelled = new HashMap<>();
        // Status 6001 makes the handler toast the memo text as given.
        cancelled.put("resultStatus", "6001");
        cancelled.put("memo", "用户中途取消");
        handler.dispatchMessage(Message.obtain(handler, 0, cancelled));
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> refused = new HashMap<>();
        // Status 9000 is not enough on its own: result_code 202 in the result string still toasts
        // 授权失败.
        refused.put("resultStatus", "9000");
        refused.put("result", "success=true&result_code=202");
        handler.dispatchMessage(Message.obtain(handler, 0, refused));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // A message with no result map toasts 系统异常.
        handler.dispatchMessage(Message.obtain(handler, 0, null));
        assertEquals("系统异常", ShadowToast.getTextOfLatestToast());
        // None of the three results logs in or finishes the screen.
        assertTrue(!activity.isFinishing() && !UserUtil.isLogin(app));
    }

    @Test
    public void pushClickOpensMainWithUrlWhichDispatchesIt() throws Exception {
        // The server is needed because the MainActivity built below loads its data from it.
        CampusServer server = TestApp.startServer(TestApp.DATA);
        UMessage message = new UMessage();
        message.custom = "{\"url\":\"https://www.campus-portal.example/p/q/news.html\"}";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The click handler starts MainActivity from the application context, which Android allows
        // only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // The url extra from the push makes MainActivity start ACTION_VIEW on it as soon as it is
        // set up.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.campus-portal.example/p/q/news.html", view.getDataString());

        // A new intent reaches the running activity. A tel: url is dispatched as ACTION_DIAL
        // instead of ACTION_VIEW.
        controller.newIntent(new Intent().putExtra("url", "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        server.stop();
    }
}
