/*
 * Robolectric tests for the patch helper and its disk log. The first test installs Tinker with a
 * patch listener that records the path it is handed. It then checks that PatchHelper downloads a
 * patch only for a version newer than the configured one, that the written file matches the one
 * the local CampusServer serves, and that reporting success sends a broadcast. The second test
 * checks that disk logging follows the enable flag and the level filter while logcat still
 * receives messages.
 */
package com.lorrora.android.tinkerhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static comq.quxiaoyuan.xysh.TestApp.read;
import static comq.quxiaoyuan.xysh.TestApp.waitUntil;

import android.app.Application;
import android.content.Intent;

import com.lorrora.android.tinkerhelper.Log.DiskTinkerLogImp;
import com.lorrora.android.tinkerhelper.util.PatchHelper;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class TinkerHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls about every 10 ms and drains queued main-looper tasks each round so posted callbacks
     * can run. It returns when the condition holds or the time runs out, without failing; the
     * caller asserts afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }


    @Test
    public void patchDownloadsOnlyNewerPatchesAndReportsSuccess() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Loading is reported as disabled, and the listener only stores the path it receives and
        // returns 0, so the test can see which file PatchHelper hands to Tinker.
        TinkerInstaller.install(new DefaultApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL, false, 0, 0,
                new Intent().putExtra(ShareIntentUtil.INTENT_RETURN_CODE, ShareConstants.ERROR_LOAD_DISABLE)),
                new DefaultLoadReporter(app), new DefaultPatchReporter(app), path -> {
                    received.set(path);
                    return 0;
                }, DefaultTinkerResultService.class, new UpgradePatch());
        // 1.0.0 becomes the version that each later patch call's version is compared with.
        PatchHelper.config(app, "1.0.0");
        File patch = new File(StdFileUtils.getSdCardDir(app, "tinkerPatch"), "tinkerPatchSigned7ZipApk.qd");
        CampusServer server = CampusServer.start(new File("stubs/campus/data.json"));
        try {
            String url = server.getBaseUrl() + "app-release.apk";
            // The same version and an older one should start no download: the test waits up to 500
            // ms and expects the patch file to be absent.
            PatchHelper.patch(app, url, "1.0.0");
            PatchHelper.patch(app, url, "0.9");
            idleUntil(patch::exists, 500);
            assertFalse(patch.exists());

            // 1.0.1 is newer, so the file is downloaded and its path reaches the listener; the
            // length check shows the whole served file was written.
            PatchHelper.patch(app, url, "1.0.1");
            waitUntil(() -> received.get() != null);
            assertEquals(patch.getAbsolutePath(), received.get());
            assertEquals(new File("stubs/campus/app-release.apk").length(), patch.length());
        } finally {
            server.stop();
        }

        assertFalse(PatchHelper.hasPatch(app));
        // cleanPatch must leave the broadcast list empty, so the first intent after
        // reportPatchSuccess is the success action.
        PatchHelper.cleanPatch(app);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        PatchHelper.reportPatchSuccess(app);
        assertEquals("comq.quxiaoyuan.xysh.ACTION_PATCH_SUCCESS", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void diskLogFollowsLevelAndFlagFile() throws Exception {
        PatchHelper.config(app, "1.0.0");
        DiskTinkerLogImp log = new DiskTinkerLogImp();
        File file = new File(StdFileUtils.getDiskCacheDir(app, "log"), "tinkerLog.txt");
        // With disk output off, even an error stays out of the file.
        DiskTinkerLogImp.setEnableDiskLog(false);
        log.e("patch", "no disk");
        DiskTinkerLogImp.setEnableDiskLog(true);
        // At LEVEL_INFO a debug call is filtered from both the file and logcat, while a warning is
        // written as WARNING:patch:message with its arguments formatted.
        DiskTinkerLogImp.setLevel(DiskTinkerLogImp.LEVEL_INFO);
        log.d("patch", "hidden %d", 1);
        log.w("patch", "size %d", 42);
        waitUntil(() -> read(file).contains("WARNING"));
        String text = read(file);
        assertTrue(text.contains("WARNING:patch:size 42"));
        assertFalse(text.contains("hidden") || text.contains("no disk"));
        // Index 1 because index 0 holds the error logged while disk output was off, which shows
        // that logcat gets messages whatever the disk flag says.
        assertEquals("size 42", ShadowLog.getLogsForTag("patch").get(1).msg);
        assertNull(ShadowLog.getLogsForTag("patch").stream().filter(l -> l.msg.startsWith("hidden")).findFirst().orElse(null));
        // The level is static, so it is reset to verbose once the test ends.
        DiskTinkerLogImp.setLevel(DiskTinkerLogImp.LEVEL_VERBOSE);
    }
}
