/*
 * Drives MainActivity under Robolectric against a local CampusServer, checking its list rows, the
 * page-open log the server records, pull-to-refresh, the update dialog, logout and the URLs that
 * clicks open. Each test starts from a server on TestApp.DATA and a stored auth code. It then
 * builds the activity and uses TestApp.waitUntil to run the main looper until the network-driven
 * UI state appears. Tests that need other data stop that server, write a temp data file and start
 * a new server on it. That new server must be started before the activity is built, because
 * startServer is what points the app's API host and service at it.
 */
package comq.quxiaoyuan.xysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrora.android.toolkit.update.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import campus.CampusServer;
import comq.quxiaoyuan.xysh.activity.LoginActivity;
import comq.quxiaoyuan.xysh.activity.MainActivity;
import comq.quxiaoyuan.xysh.utils.Spf;
import comq.quxiaoyuan.xysh.utils.UserUtil;

/**
 * The tall 1200dp screen gives room to lay out the rows that openMain and row() look up by view
 * holder, since RecyclerView only has view holders for laid-out positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainScreenTest {
    /**
     * The Robolectric application; preferences written through it here are the ones the activity
     * reads when it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by tests that restart the server, so that tearDown stops whichever server is
     * current.
     */
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer(TestApp.DATA);
        // A non-empty code is needed, because the server answers /app/auth/user with error 1001
        // for a null or empty authCode.
        Spf.putString(app, UserUtil.AUTH_CODE, "code-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the adapter holds exactly rows items and the last one has been laid out. With
     * TestApp.DATA that is 3: the header at 0 and two messages. If this never happens within 10 s,
     * waitUntil throws an AssertionError.
     */
    private MainActivity openMain(int rows) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return activity;
    }

    /**
     * Gives a NullPointerException for a position that is not laid out, so it is only used after
     * openMain or an equivalent wait.
     */
    private View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pops one intent from the activity's started-activity queue, so consecutive calls each see
     * the intent of their own click. A click that starts nothing yields null and a
     * NullPointerException here.
     */
    private String clickAndGetUrl(MainActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsUserHeaderAndMessagesAndLogsPageOpenOnce() {
        MainActivity activity = openMain(3);
        View header = row(activity, 0);
        assertEquals("校园同学", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // The banner frame shows here because DATA has a banner; the empty-list data has none and
        // expects GONE.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ratioPercentFrameLayout).getVisibility());

        View first = row(activity, 1);
        // Row 1 is a message with an image and row 2 one without, so each image layout is checked
        // once.
        assertEquals("2026-12-16 09:30", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_has_image).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.temp_view).getVisibility());
        View second = row(activity, 2);
        assertEquals(View.VISIBLE, second.findViewById(R.id.view_no_image).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.temp_view).getVisibility());
        assertEquals("校园招聘会本周五在体育馆举行。", ((TextView) second.findViewById(R.id.view_no_image_content)).getText().toString());

        // The page-open log arrives asynchronously, so this waits for it. Exactly one entry is
        // expected after the first load.
        TestApp.waitUntil(() -> server.getPageOpenLogs().size() == 1);
        Map<String, String> log = server.getPageOpenLogs().get(0);
        assertEquals("campusLife", log.get("appName"));
        // The server derives this id from the auth code's hash as "2088" plus twelve digits, so
        // the activity must pass on the id it got from /app/auth/user.
        assertEquals(activity.userEntity.getDatas().getAlipayUserId(), log.get("userId"));
        assertEquals("0", log.get("campusCode"));
        assertEquals("qdfpandroid_app", log.get("seedId"));
    }

    @Test
    public void emptyListShowsEmptyRowAndNoUpdate() throws Exception {
        server.stop();
        File dir = Files.createTempDirectory("campus").toFile();
        File data = new File(dir, "data.json");
        Files.write(data.toPath(), ("{\"latestVersion\":\"1.0\",\"user\":{\"nickName\":\"n\",\"avatar\":\"/a.png\"},\"msg\":[]}")
                .getBytes(StandardCharsets.UTF_8));
        server = TestApp.startServer(data.getPath());
        MainActivity activity = openMain(2);
        View empty = row(activity, 1);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.ratioPercentFrameLayout).getVisibility());
        // The empty row's action opens an alipays: scheme URL rather than an http page.
        assertTrue(clickAndGetUrl(activity, empty.findViewById(R.id.action)).startsWith("alipays://platformapi/startapp?appId=20000067"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherCodeToastsAndFailureShowsErrorWhoseRetryReloads() throws Exception {
        // An empty auth code makes the server answer code 1001 with this message. The activity
        // toasts it and shows the net tip.
        Spf.putString(app, UserUtil.AUTH_CODE, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> "授权码无效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_net_tip).getVisibility());

        Spf.putString(app, UserUtil.AUTH_CODE, "code-2");
        // With the server stopped the request fails outright. The activity then hides the list and
        // shows the retry button.
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = activity.findViewById(R.id.view_net_tip);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> list.getVisibility() == View.GONE && tip.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE);

        // The restarted server gets a new free port, so startServer must run again to re-point the
        // app before retry is clicked.
        server = TestApp.startServer(TestApp.DATA);
        tip.findViewById(R.id.view_retry).performClick();
        // A successful reload brings back the 3 rows and hides the tip.
        TestApp.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void pullDownPastHeaderRefreshesAndStopsSpinner() {
        MainActivity activity = openMain(3);
        SwipeRefreshHelper swipe = activity.findViewById(R.id.swipeRefreshLayout);
        NormalSwipeHeaderView header = (NormalSwipeHeaderView) swipe.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float[] ys = {100, 120, 300};
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (float y : ys) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        assertEquals(ISwipeHeaderView.STATE_READY, header.getCurrentState());
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(ISwipeHeaderView.STATE_REFRESHING, header.getCurrentState());
        TestApp.waitUntil(() -> header.getCurrentState() == ISwipeHeaderView.STATE_NORMAL);
        assertEquals(1, server.getPageOpenLogs().size());
    }

    @Test
    public void pullIsEnabledOnlyWithTheListAtItsTop() throws Exception {
        server.stop();
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Builds twelve entries, t0 to t11, each without an image, giving 13 rows with the
            // header.
            messages.append(i == 0 ? "" : ",").append("{\"time\":\"t").append(i).append("\",\"text\":\"m\"}");
        }
        File data = new File(Files.createTempDirectory("campus").toFile(), "data.json");
        Files.write(data.toPath(), ("{\"latestVersion\":\"1.0\",\"user\":{\"nickName\":\"n\",\"avatar\":\"/a.png\"},\"msg\":["
                + messages + "]}").getBytes(StandardCharsets.UTF_8));
        server = TestApp.startServer(data.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SwipeRefreshHelper swipe = activity.findViewById(R.id.swipeRefreshLayout);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 13 && list.getChildCount() > 1);
        // Scrolling 2000px down leaves the top, which must disable the swipe layout. Scrolling
        // 4000px back up returns to the top and must enable it again.
        list.smoothScrollBy(0, 2000);
        TestApp.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !swipe.isEnabled());
        list.smoothScrollBy(0, -4000);
        TestApp.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && swipe.isEnabled());
    }

    @Test
    public void updateDialogIgnoresBackAndItsButtonDownloadsAndFinishes() {
        MainActivity activity = openMain(3);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Both the down and up events of Back are sent, since a dialog acts on the key release. It
        // must still be showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ok).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), service.getComponent().getClassName());
        // The server turns the update url into baseUrl plus the path because it starts with "/",
        // so the APK is fetched from this server. The service start is recorded on the
        // application's shadow, not the activity's.
        assertEquals(server.getBaseUrl() + "app-release.apk", service.getStringExtra("url"));
        assertEquals("升级新版本中...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsPreferencesAndOpensLogin() {
        MainActivity activity = openMain(3);
        activity.findViewById(R.id.logout).performClick();
        assertFalse(UserUtil.isLogin(app));
        // Logout must both clear the login flag and blank the auth code, then replace the screen
        // with LoginActivity.
        assertEquals("", Spf.getString(app, UserUtil.AUTH_CODE, ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortcutsBannerAndRowActionsOpenTheirUrls() {
        MainActivity activity = openMain(3);
        View header = row(activity, 0);
        // The study shortcut's URL ends with "#/jobList" percent-encoded as %23%2F.
        assertTrue(clickAndGetUrl(activity, header.findViewById(R.id.view_find_card)).contains("appId=2013062600000474"));
        assertTrue(clickAndGetUrl(activity, header.findViewById(R.id.view_find_study)).endsWith("%23%2FjobList"));
        assertEquals("https://www.campus-portal.example/p/q/banner.html", clickAndGetUrl(activity, header.findViewById(R.id.bannser_imag)));
        // Row 1 is DATA's first message, whose action opens its own page.
        assertEquals("https://www.campus-portal.example/p/q/exam.html", clickAndGetUrl(activity, row(activity, 1).findViewById(R.id.action)));
    }
}
