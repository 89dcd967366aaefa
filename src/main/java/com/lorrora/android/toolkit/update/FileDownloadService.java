/*
 * Downloads an APK in a background IntentService and then hands it to the system installer.
 * download() packs the URL and the Serializable nested Config into an Intent and starts the
 * service. onHandleIntent runs on the worker thread: it shows an ongoing indeterminate
 * notification, downloads into the cache "apk" directory as update.apk, and removes the
 * notification. It then either opens the installer or posts a failure toast to the main thread.
 * IntentService handles intents one at a time, so repeated requests queue up rather than run in
 * parallel.
 */
package com.lorrora.android.toolkit.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lorrora.android.toolkit.helper.FileDownloadHelper;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.lorrora.android.toolkit.util.ToastUtils;

import java.io.File;
import java.io.Serializable;

import okhttp3.OkHttpClient;

/**
 * Description: 下载安装包，下载时显示通知，完成后打开安装界面
 */
public class FileDownloadService extends IntentService {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CONFIG = "config";
    private static final String CHANNEL_ID = "download";
    /**
     * notify and cancel use the same id, so a new download replaces the previous notification
     * rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 0x1001;
    private static final String APK_NAME = "update.apk";

    /**
     * Serializable so it can travel as an Intent extra through download() and
     * getSerializableExtra.
     */
    public static class Config implements Serializable {
        private int smallIcon;
        private String downloadingMessage;

        public Config smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Config downloadingMessage(String downloadingMessage) {
            this.downloadingMessage = downloadingMessage;
            return this;
        }
    }

    public static void download(Context context, Config config, String url) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startService(intent);
    }

    public FileDownloadService() {
        super(FileDownloadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // download() must be given a non-null Config, because buildNotification reads its fields
        // directly.
        Config config = (Config) intent.getSerializableExtra(EXTRA_CONFIG);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, buildNotification(manager, config));

        FileDownloadHelper.Req req = new FileDownloadHelper.Req(intent.getStringExtra(EXTRA_URL),
                StdFileUtils.getDiskCacheDir(this, "apk"), APK_NAME);
        // A one-element array lets the anonymous callback store the file, since a captured local
        // must be effectively final.
        final File[] saved = new File[1];
        FileDownloadHelper.getDefault().download(req, new FileDownloadHelper.Callback() {
            @Override
            public void onStart(FileDownloadHelper.Req req) {
            }

            @Override
            public void onSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onFailure(Throwable e) {
            }
        }, new OkHttpClient());
        // saved[0] is read as soon as download() returns, so this code relies on onSuccess having
        // been called before that return.
        manager.cancel(NOTIFICATION_ID);
        // No saved file means the download failed.
        if (saved[0] != null) {
            openInstaller(saved[0]);
        } else {
            // onHandleIntent runs off the main thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getApplicationContext(), "下载失败，请稍后重试");
                }
            });
        }
    }

    private Notification buildNotification(NotificationManager manager, Config config) {
        Notification.Builder builder;
        // Android O and later require a channel. Creating the same channel id again does not add a
        // second channel, so this runs on every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // setProgress(0, 0, true) shows an indeterminate bar. Ongoing keeps the user from swiping
        // the notification away before cancel removes it.
        return builder.setSmallIcon(config.smallIcon)
                .setContentTitle(config.downloadingMessage)
                .setProgress(0, 0, true)
                .setOngoing(true)
                .build();
    }

    private void openInstaller(File file) {
        // The authority is the package name plus ".fileprovider". A FileProvider with that
        // authority and a path covering the cache directory must be declared, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context. The read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
