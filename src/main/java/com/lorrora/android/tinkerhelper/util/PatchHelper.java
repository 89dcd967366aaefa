/*
 * Drives hot-patch updates through Tinker, and config must be called first so the stored context
 * and current patch version are set. patch compares the current patch version with the requested
 * one. When the current one is older, it downloads the patch file on an IO thread and hands the
 * path to Tinker's installer on the main thread. cleanPatch removes a loaded patch and announces
 * it with a broadcast whose action is scoped to the app's package name.
 */
package com.lorrora.android.tinkerhelper.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrora.android.toolkit.helper.AppInfoHelper;
import com.lorrora.android.toolkit.helper.DiskLogHelper;
import com.lorrora.android.toolkit.helper.FileDownloadHelper;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.lorrora.android.toolkit.util.VersionUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

import okhttp3.OkHttpClient;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PatchHelper {

  private static final String TAG                        = PatchHelper.class.getSimpleName();

  public static final String  PATCH_VERSION_NONE     = "0.0.0";

  /** must initialize it when app started */
  public static String        sCurrentPatchVersion       = PATCH_VERSION_NONE;

  /** must initialize it when app started */
  public static Context       sGlobalContext;

  public static final String ACTION_PATCH_SUCCESS = "ACTION_PATCH_SUCCESS";

  /** must call this init method first */
  public static void config(Context globalContext, String currentPatchVersion) {
    sCurrentPatchVersion = currentPatchVersion;
    sGlobalContext = globalContext.getApplicationContext();
    DiskLogHelper.setGlobalContext(sGlobalContext);
  }

  public static void patch(final Context context, final String patchFileUrl, final String patchVersionNeedToUpdate) {
    // A missing URL or version silently skips the update with no log.
    if (TextUtils.isEmpty(patchFileUrl) || TextUtils.isEmpty(patchVersionNeedToUpdate)) {
      return;
    }
    String currentPatchVersion = PatchHelper.sCurrentPatchVersion;
    TinkerLog.d(TAG, "当前补丁版本：" + currentPatchVersion);
    int compareResult = VersionUtils.compareVersion(currentPatchVersion, patchVersionNeedToUpdate);
    // Downloads only when VersionUtils reports the current version as lower. An equal or higher
    // version leaves the method without logging anything more.
    if (compareResult < 0) {
      TinkerLog.d(TAG, "当前补丁版本小于下发的" + patchVersionNeedToUpdate + ",准备下载补丁");
      Single.create(new Single.OnSubscribe<File>() {
        @Override public void call(final SingleSubscriber<? super File> singleSubscriber) {
          // Every download uses the same fixed name in the "tinkerPatch" directory returned by
          // StdFileUtils.getSdCardDir.
          final String fileName = "tinkerPatchSigned7ZipApk.qd";
          File saveDir = StdFileUtils.getSdCardDir(context, "tinkerPatch");
          FileDownloadHelper.Req req = new FileDownloadHelper.Req(patchFileUrl, saveDir, fileName);
          FileDownloadHelper.getDefault().download(req, new FileDownloadHelper.Callback() {
            @Override public void onStart(FileDownloadHelper.Req req) {}

            @Override
            public void onSuccess(File resultFile) {
              singleSubscriber.onSuccess(resultFile);
            }

            @Override public void onFailure(Throwable throwable) {
              singleSubscriber.onError(throwable);
            }
          }, new OkHttpClient());
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<File>() {
            @Override
            public void call(File result) {
              TinkerLog.d(TAG, "补丁文件下载成功，文件大小：" + result.length());
              TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(),
                  result.getAbsolutePath());
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              TinkerLog.printErrStackTrace(TAG, throwable, "补丁文件下载失败");
            }
          });
    }
  }

  public static void cleanPatch(Context context) {
    // Cleans only when Tinker reports a loaded patch. Otherwise it just logs, and no broadcast is
    // sent.
    if (hasPatch(context)) {
      Tinker.with(context).cleanPatch();
      TinkerLog.d(TAG, "清除补丁成功，补丁版本号：" + sCurrentPatchVersion);
      // Sends the same success broadcast after a clean as for a successful patch.
      reportPatchSuccess(context);
    } else {
      TinkerLog.d(TAG, "当前无补丁，补丁版本号：" + sCurrentPatchVersion);
    }
  }

  public static boolean hasPatch(Context context) {
    return Tinker.with(context).isTinkerLoaded();
  }

  public static void reportPatchSuccess(Context context) {
    String actionStr = getPatchSuccessAction(context);
    TinkerLog.d(TAG, "reportPatchSuccess , sendBroadcast , action=" + actionStr);

    Intent intent = new Intent(actionStr);
    context.sendBroadcast(intent);
  }

  public static String getPatchSuccessAction(Context context) {
    // The package name plus the fixed suffix, for example "com.example.app.ACTION_PATCH_SUCCESS".
    // Receivers must register this exact string.
    return AppInfoHelper.getPackageName(context) + "." + ACTION_PATCH_SUCCESS;
  }
}
