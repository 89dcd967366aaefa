/*
 * Robolectric tests for the toolkit helpers: app and device info, the anti-cheat report, manifest
 * meta-data, sp conversion, the appending disk log, scheme jumps and small utilities. Each test
 * first sets up the Robolectric state the helper reads, such as a sticky battery broadcast, a
 * registered media provider, a meta-data bundle or a sensor. It then asserts on the helper's
 * return value or on the intents, toasts and files it produces.
 */
package com.lorrora.android.toolkit.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static comq.quxiaoyuan.xysh.TestApp.read;
import static comq.quxiaoyuan.xysh.TestApp.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.lorrora.android.toolkit.util.DeviceUtils;
import com.lorrora.android.toolkit.util.DialogUtils;
import com.lorrora.android.toolkit.util.ListUtils;
import com.lorrora.android.toolkit.util.Objects;
import com.lorrora.android.toolkit.util.PackageManagerWrapper;
import com.lorrora.android.toolkit.util.RunningInfoUtils;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.lorrora.android.toolkit.util.ToastUtils;
import com.lorrora.android.toolkit.util.UriUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoReadsPackageDeviceAndBattery() {
        // Version name and code come from the test package; a null context gives null instead of
        // throwing.
        assertEquals("1.0", AppInfoHelper.getAppVersionName(app));
        assertEquals("1", AppInfoHelper.getAppVersionCode(app));
        assertNull(AppInfoHelper.getAppVersionName(null));
        assertEquals("comq.quxiaoyuan.xysh", AppInfoHelper.getPackageName(app));
        // The checksum comes back as a string of digits, and null input gives an empty string
        // instead of an exception.
        assertEquals("891568578", AppInfoHelper.getCRC32("abc"));
        assertEquals("", AppInfoHelper.getCRC32(null));
        assertEquals("quxiaoyuan", AppInfoHelper.getAutoPackChannel(app, "quxiaoyuan"));
        assertTrue(AppInfoHelper.isAppInstalled(app, app.getPackageName()));
        assertFalse(AppInfoHelper.isAppInstalled(app, "no.such.app"));
        assertFalse(AppInfoHelper.getDeviceName().isEmpty());
        // Available memory can never exceed total memory, so only their order is checked.
        assertTrue(AppInfoHelper.getTotalMem(app) >= AppInfoHelper.getAvailMem(app));

        // The battery percent is read from the sticky broadcast as level over scale: 45 / 100 =
        // 0.45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(0.45f, AppInfoHelper.getBatteryPercent(app), 0.0001f);
        // Constructed with 5 and 0, BatteryInfo is expected to report INVALID_BATTERY_PERCENT.
        assertEquals(new AppInfoHelper.BatteryInfo(5, 0).getBatteryPct(), AppInfoHelper.BatteryInfo.INVALID_BATTERY_PERCENT, 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 is passed through to startActivityForResult, and the intent's data is
        // package: followed by this app's package name.
        AppInfoHelper.openAppSettings(activity, 7);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:comq.quxiaoyuan.xysh", settings.getDataString());
        // Only agreement is checked: is64Bit must be true exactly when at least one 64-bit ABI is
        // listed.
        assertEquals(AppInfoHelper.CpuInfo.getSupported64BitAbis().length > 0, AppInfoHelper.CpuInfo.is64Bit());
    }

    @Test
    public void preventCheatSendsDeviceJsonOutsideTheWindowOrWhenForced() throws Exception {
        // Files in the camera and music folders of external storage; the report includes a hash of
        // each file's content.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg");
        File music = new File(Environment.getExternalStorageDirectory(), "Music/m.mp3");
        photo.getParentFile().mkdirs();
        music.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Files.write(music.toPath(), new byte[]{4, 5});
        // Each query returns one row whose _data is the music file for audio URIs and the photo
        // file otherwise, so the helper reads exactly these two files.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
                cursor.addRow(new Object[]{1, uri.getPath().contains("audio") ? music : photo});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicLong saved = new AtomicLong();
        // Keeps the last send time in memory; saved starts at 0, so the first call falls outside
        // the interval.
        AntiCheatingHelper.TimeIntervalController controller = new AntiCheatingHelper.TimeIntervalController() {
            public long saveTime(long time) {
                saved.set(time);
                return time;
            }

            public long getOldTime() {
                return saved.get();
            }
        };
        AtomicReference<JSONObject> sent = new AtomicReference<>();
        AntiCheatingHelper.preventCheat(activity, false, controller, sent::set);
        // The report arrives asynchronously, so the test waits for both the report and the stored
        // send time.
        waitUntil(() -> sent.get() != null && saved.get() > 0);
        assertTrue(sent.get().getString("phone_os").startsWith("android:"));
        // No gyroscope is registered yet, so gyro is an empty JSON object; each hash equals
        // Arrays.hashCode of that file's bytes.
        assertEquals("{}", sent.get().getString("gyro"));
        assertEquals(Arrays.hashCode(new byte[]{1, 2, 3}), sent.get().getInt("photo_hash"));
        assertEquals(Arrays.hashCode(new byte[]{4, 5}), sent.get().getInt("music_hash"));

        // A second unforced call straight after the first falls inside the interval, so nothing is
        // sent within 200 ms.
        sent.set(null);
        AntiCheatingHelper.preventCheat(activity, false, controller, sent::set);
        Thread.sleep(200);
        assertNull(sent.get());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // Passing true sends despite the interval; with a gyroscope now present, gyro describes it
        // with type 4, the value of Sensor.TYPE_GYROSCOPE.
        AntiCheatingHelper.preventCheat(activity, true, controller, sent::set);
        waitUntil(() -> sent.get() != null);
        assertTrue(new JSONObject(sent.get().getString("gyro")).getString("type").equals("4"));
    }

    @Test
    public void metaDataDimenAndDiskLog() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", "campus");
        meta.putInt("LEVEL", 3);
        // Replaces the package's meta-data with a string CHANNEL and an int LEVEL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("campus", MetaDataHelper.getString(app, "CHANNEL"));
        // The typed getters do not convert: getString on an int gives "", getInt on a missing key
        // gives -1, and get returns the raw value.
        assertEquals("", MetaDataHelper.getString(app, "LEVEL"));
        assertEquals(3, MetaDataHelper.getInt(app, "LEVEL"));
        assertEquals(-1, MetaDataHelper.getInt(app, "MISSING"));
        assertEquals(3, MetaDataHelper.get(app, "LEVEL"));
        assertEquals("campus", AppInfoHelper.getMetaString(app, "CHANNEL"));

        float pxPerSp = app.getResources().getDisplayMetrics().scaledDensity;
        // px2sp rounds to the nearest whole sp: pixels worth 15.6 sp come back as 16.
        assertEquals(16, DimenHelper.px2sp(app, 15.6f * pxPerSp));

        // The global context is set before appending, because the log file lives under that
        // context's disk cache; entries are written in call order.
        DiskLogHelper.setGlobalContext(app);
        DiskLogHelper.appendLog("first entry", "test.log");
        DiskLogHelper.appendLog("second entry", "test.log");
        File file = new File(StdFileUtils.getDiskCacheDir(app, "log"), "test.log");
        waitUntil(() -> file.exists() && read(file).contains("second entry"));
        assertTrue(read(file).indexOf("first entry") < read(file).indexOf("second entry"));
    }


    @Test
    public void schemeJumpsDialIntentAndViewOrFail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From an activity, a tel link starts ACTION_DIAL and the call returns true.
        assertTrue(SchemeJumpHelper.openSystemDial(activity, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(SchemeJumpHelper.dispatchIntentScheme(activity,
                "intent://scan/#Intent;scheme=zxing;component=evil.app/.Steal;end"));
        Intent parsed = shadowOf(activity).getNextStartedActivity();
        assertTrue(parsed.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(parsed.getComponent());
        assertEquals("zxing://scan/", parsed.getDataString());
        // A link with any other scheme is opened as it is, in a view intent whose data is the
        // unchanged link.
        assertTrue(SchemeJumpHelper.dispatchNotNetworkScheme(activity, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(activity).getNextStartedActivity().getDataString());
        // The application context can't start an activity without a new task.
        assertFalse(SchemeJumpHelper.dispatchNotNetworkScheme(app, "alipays://platformapi/startapp"));
        assertFalse(SchemeJumpHelper.openSystemDial(app, "tel:10086"));
    }

    @Test
    public void utilities() {
        // Showing the same text twice in a row counts as one toast; a different text is shown.
        ToastUtils.showToast(app, "已复制");
        ToastUtils.showToast(app, "已复制");
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtils.showToast(app, "已保存");
        assertEquals(2, ShadowToast.shownToastCount());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        DialogUtils.showDialog(activity, dialog);
        assertTrue(dialog.isShowing());
        DialogUtils.dismissDialog(activity, dialog);
        assertFalse(dialog.isShowing());
        activity.finish();
        // Once the activity is finishing, showDialog does not show the dialog.
        DialogUtils.showDialog(activity, dialog);
        assertFalse(dialog.isShowing());

        // The parameter is added with & after an existing query, and an empty value is skipped.
        assertEquals("http://a.example/p?x=1&k=v", UriUtils.appendQueryParameter("http://a.example/p?x=1", "k", "v"));
        assertEquals("http://a.example/p", UriUtils.appendQueryParameter("http://a.example/p", "k", ""));
        assertNull(UriUtils.tryParse(null));
        // Null-safe equals and hash that match java.util.Objects, plus a case-insensitive
        // comparison that also accepts null.
        assertTrue(Objects.equals(null, null) && !Objects.equals("a", null));
        assertEquals(java.util.Objects.hash("a", 1), Objects.hash("a", 1));
        assertTrue(Objects.equalsIgnoreCase("Abc", "aBC") && !Objects.equalsIgnoreCase("a", null));
        assertTrue(ListUtils.isEmpty(null) && ListUtils.isEmpty(new ArrayList<>()) && !ListUtils.isEmpty(Collections.singletonList(1)));

        PackageManagerWrapper wrapper = new PackageManagerWrapper(app);
        // Permission answers come from the test package: INTERNET is expected to be granted and
        // CAMERA is not.
        assertTrue(wrapper.hasPermission(android.Manifest.permission.INTERNET));
        assertFalse(wrapper.hasPermission(android.Manifest.permission.CAMERA));
        assertEquals("comq.quxiaoyuan.xysh", wrapper.getPackageInfo().packageName);
        // This test starts no download service, so the check must report it as not running.
        assertFalse(RunningInfoUtils.isServiceRunning(app, com.lorrora.android.toolkit.update.FileDownloadService.class));
        // Off a device there is no /system/build.prop to read the ABI from.
        assertNull(DeviceUtils.getABI());
    }
}
