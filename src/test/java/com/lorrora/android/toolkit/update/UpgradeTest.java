/*
 * Tests the upgrade flow against a local CampusServer that is started before each test and stopped
 * after it. It covers version comparison, the upgrade dialog with its confirm and cancel paths,
 * and the remembered cancel. It also covers the download service with its notification channel and
 * installer intent, and the file download helpers with their argument checks. provider builds
 * upgrade info, client builds an UpgradeClient on a fresh activity whose listener appends to
 * events, and check returns the dialog a checkUpgrade call showed, or null.
 */
package com.lorrora.android.toolkit.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorrora.android.toolkit.helper.FileDownloadHelper;
import com.lorrora.android.toolkit.util.FileDownloader;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.lorrora.android.toolkit.util.VersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import campus.CampusServer;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Gives each test a new server, whose base URL the provider's download links use.
     */
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.start(new File("stubs/campus/data.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UpgradeInfoProvider provider(String version, boolean force) {
        return new UpgradeInfoProvider() {
            public String getApkDownloadUrl() {
                return server.getBaseUrl() + "app-release.apk";
            }

            public String getNewVersionName() {
                return version;
            }

            public boolean isForceUpgrade() {
                return force;
            }

            public String getMsg() {
                return null;
            }
        };
    }

    private UpgradeClient client() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new UpgradeClient.Builder().activity(activity).listener(new UpgradeClient.Listener() {
            public void onUpgradeConfirmed(UpgradeInfoProvider provider) {
                events.add("confirmed " + provider.getNewVersionName());
            }

            public void onUpgradeCanceled(UpgradeInfoProvider provider) {
                events.add("canceled " + provider.getNewVersionName());
            }
        }).build();
    }

    /**
     * Compares the latest alert dialog before and after the call, so null means checkUpgrade
     * decided not to ask.
     */
    private AlertDialog check(UpgradeClient client, UpgradeInfoProvider provider) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        client.checkUpgrade(provider, new Config().smallIcon(android.R.drawable.stat_sys_download)
                .startDownloadMsg("开始下载").downloadingMsg("正在下载"));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void compareVersionReadsDottedNumbers() {
        // Segments compare as numbers: 10 beats 9 in 1.10 against 1.9, missing segments count as 0
        // so 1.0 equals 1.0.0, and 10 beats 9.9.9 on the first segment.
        assertTrue(VersionUtils.compareVersion("1.10", "1.9") > 0);
        assertEquals(0, VersionUtils.compareVersion("1.0", "1.0.0"));
        assertTrue(VersionUtils.compareVersion("1.0", "1.0.1") < 0);
        assertTrue(VersionUtils.compareVersion("10", "9.9.9") > 0);
    }

    @Test
    public void confirmToastsStartsDownloadAndTellsListener() {
        AlertDialog dialog = check(client(), provider("1.1", false));
        assertEquals("发现新版本：1.1，是否更新?", shadowOf(dialog).getMessage().toString());
        // Confirming shows the start text from Config, starts FileDownloadService and reports the
        // version to the listener; idling the looper runs the posted work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(List.of("confirmed 1.1"), events);
    }

    @Test
    public void cancelRemembersNonForcedVersionForTheInterval() {
        UpgradeClient client = client();
        // 1.0 is not newer than the test app's version name 1.0, so no dialog appears.
        assertEquals(null, check(client, provider("1.0", false)));
        // Cancelling 2.0 records it, so the same unforced version is skipped afterwards; a forced
        // check or the newer 2.1 still shows the dialog.
        check(client, provider("2.0", false)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("canceled 2.0"), events);
        assertEquals(null, check(client, provider("2.0", false)));
        assertNotNull(check(client, provider("2.0", true)));
        assertNotNull(check(client, provider("2.1", false)));
        // With the interval set to -1, the remembered 2.0 no longer suppresses the dialog.
        client.setNonForceUpdateTimeInterval(-1);
        assertNotNull(check(client, provider("2.0", false)));
    }

    @Test
    public void serviceDownloadsWithNotificationAndOpensInstaller() throws Exception {
        Intent intent = new Intent(app, FileDownloadService.class).putExtra("url", server.getBaseUrl() + "app-release.apk")
                .putExtra("config", new FileDownloadService.Config().smallIcon(android.R.drawable.stat_sys_download).downloadingMessage("正在下载"));
        FileDownloadService service = Robolectric.buildService(FileDownloadService.class, intent).create().get();
        // Calling onHandleIntent directly runs the download on this thread. Afterwards the
        // download channel exists, no notification is left, an installer for the APK starts
        // through a content URI, and update.apk in the cache's apk folder matches the served file.
        service.onHandleIntent(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("download"));
        assertEquals(0, shadowOf(manager).size());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(Files.readAllBytes(new File("stubs/campus/app-release.apk").toPath()),
                Files.readAllBytes(new File(StdFileUtils.getDiskCacheDir(service, "apk"), "update.apk").toPath()));

        // A 404 download shows the failure text and starts no installer.
        intent.putExtra("url", server.getBaseUrl() + "none.apk");
        service.onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadHelperWritesFileAndReportsEachBadArgument() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        List<String> results = new ArrayList<>();
        FileDownloadHelper.Callback callback = new FileDownloadHelper.Callback() {
            public void onStart(FileDownloadHelper.Req req) {
                results.add("start");
            }

            public void onSuccess(File file) {
                results.add("saved " + file.getName() + " " + file.length());
            }

            public void onFailure(Throwable e) {
                results.add(e.getMessage());
            }
        };
        String url = server.getBaseUrl() + "banner.png";
        FileDownloadHelper helper = FileDownloadHelper.getDefault();
        OkHttpClient client = new OkHttpClient();
        // Only requests that pass the argument checks reach onStart, the 404 one included; each
        // bad argument goes straight to onFailure with its own message.
        helper.download(new FileDownloadHelper.Req(url, dir, "b.png"), callback, client);
        helper.download(new FileDownloadHelper.Req(server.getBaseUrl() + "none.png", dir, "n.png"), callback, client);
        helper.download(null, callback, client);
        helper.download(new FileDownloadHelper.Req(url, null, "b.png"), callback, client);
        // A plain file named file sits where a directory would have to be created, which gives the
        // Can not make dir failure.
        File blocker = new File(dir, "file");
        blocker.createNewFile();
        helper.download(new FileDownloadHelper.Req(url, new File(blocker, "sub"), "b.png"), callback, client);
        helper.download(new FileDownloadHelper.Req("", dir, "b.png"), callback, client);
        helper.download(new FileDownloadHelper.Req(url, dir, ""), callback, client);
        long size = new File("stubs/campus/banner.png").length();
        assertEquals(List.of("start", "saved b.png " + size, "start", "Download failed, HTTP 404", "req is null!", "dir is null!",
                "Can not make dir:" + new File(blocker, "sub"), "url is null or empty! url = ",
                "fileName is null or empty! fileName = "), results);

        File target = new File(dir, "d.png");
        // FileDownloader works synchronously; on a 404 it throws IOException and leaves no file
        // behind.
        new FileDownloader().download(target, url);
        assertEquals(size, target.length());
        assertThrows(IOException.class, () -> new FileDownloader().download(new File(dir, "none"), server.getBaseUrl() + "none.png"));
        // getDefault returns the same shared instance on every call.
        assertSame(helper, FileDownloadHelper.getDefault());
        assertFalse(new File(dir, "none").exists());
    }
}
