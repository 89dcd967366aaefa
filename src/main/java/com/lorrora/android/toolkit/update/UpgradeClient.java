/*
 * Decides whether to offer an app upgrade and shows the prompt. A Builder captures the Activity,
 * its current version name and a Listener. checkUpgrade compares the offered version with the
 * current one. For a non-forced upgrade it also asks VersionUtils whether an earlier refusal of
 * that version has passed nonForceUpdateTimeInterval. When an upgrade is due, a dialog that can't
 * be cancelled either starts FileDownloadService with the APK URL and calls onUpgradeConfirmed, or
 * records a refused non-forced version and calls onUpgradeCanceled.
 */
package com.lorrora.android.toolkit.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorrora.android.toolkit.util.ToastUtils;
import com.lorrora.android.toolkit.util.VersionUtils;

/**
 * Description: 升级功能客户端
 */

public class UpgradeClient {
    public static final String TAG = "UpgradeClient";

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    public static final long DEFAULT_NON_FORCE_UPDATE_TIME_INTERVAL = 3 * 24 * 60 * 60 * 1000L;//3天

    private Context mContext;
    private Listener mListener;

    private String currentVersionName = "1.0.0";//默认
    //非强制更新时间间隔, 毫秒单位
    // 用户点了取消后，在此间隔内不再提示更新该版本
    private long nonForceUpdateTimeInterval = DEFAULT_NON_FORCE_UPDATE_TIME_INTERVAL;

    /**
     * The Builder has no setting for this, so the interval stays at three days unless this is
     * called after build(); it affects only later checkUpgrade calls.
     */
    public void setNonForceUpdateTimeInterval(long interval) {
        this.nonForceUpdateTimeInterval = interval;
    }

    /**
     * If activity() was never called on the Builder, mContext stays null and checkUpgrade returns
     * without doing anything.
     */
    public UpgradeClient(Builder builder) {
        this.mContext = builder.mContext;
        this.mListener = builder.mListener;
        this.currentVersionName = builder.currentVersionName;
    }

    public static class Builder {
        private String currentVersionName = "1.0.0";//默认
        private Context mContext;
        private Listener mListener;

        public Builder activity(Activity activity) {
            // The version name is read from the activity here, so the Builder's "1.0.0" default
            // survives only when activity() isn't called.
            this.currentVersionName = VersionUtils.getVersionName(activity);
            this.mContext = activity;
            return this;
        }

        public Builder listener(Listener listener) {
            this.mListener = listener;
            return this;
        }

        public UpgradeClient build() {
            return new UpgradeClient(this);
        }
    }

    /**
     * 版本升级变更事件
     */
    public interface Listener {
        /**
         * 用户确认了新版本升级
         *
         * @param provider
         */
        void onUpgradeConfirmed(UpgradeInfoProvider provider);

        /**
         * 用户取消了升级
         *
         * @param provider
         */
        void onUpgradeCanceled(UpgradeInfoProvider provider);
    }

    /**
     * 进行检查应用升级
     *
     * @param upgInfo 升级信息
     * @param config  升级对话框参数
     */
    public void checkUpgrade(final UpgradeInfoProvider upgInfo, final Config config) {
        // Returns silently, with no listener callback, when there is no context or listener, or
        // when the info lacks a download URL or a new version name.
        if (mContext == null || mListener == null
                || upgInfo == null
                || TextUtils.isEmpty(upgInfo.getApkDownloadUrl())
                || TextUtils.isEmpty(upgInfo.getNewVersionName())) {
            return;
        }
        String oldVersion = currentVersionName;
        String newVersion = upgInfo.getNewVersionName();

        //当前版本是否小于新版本名
        boolean updateVersion = (VersionUtils.compareVersion(newVersion, oldVersion) > 0);
        boolean isForceUpgrade = upgInfo.isForceUpgrade();//是否强制更新
        boolean needUpdate = false;

        if (updateVersion) {
            if (isForceUpgrade) {
                needUpdate = true;
            } else {
                // A forced upgrade skips this check. A non-forced one is offered only when
                // isVersionIgnoreExpired returns true for this version name and interval.
                boolean isExpired = VersionUtils.isVersionIgnoreExpired(mContext, newVersion, nonForceUpdateTimeInterval);
                if (isExpired) {
                    needUpdate = true;
                } else {
                    needUpdate = false;
                }
            }
        }

        if (needUpdate) {
            showUpgradeDialog(upgInfo, config);
        }
    }


    private void showUpgradeDialog(final UpgradeInfoProvider provider, final Config config) {
        String msg = provider.getMsg();
        // Falls back to a message built from the new version name when the provider supplies none.
        if (TextUtils.isEmpty(provider.getMsg())) {
            msg = "发现新版本：" + provider.getNewVersionName() + "，是否更新?";
        }
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so it
        // closes only through one of its two buttons.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast appears only when the config has a start message.
                        if (!TextUtils.isEmpty(config.getStartDownloadMsg()))
                            ToastUtils.showToast(mContext, config.getStartDownloadMsg());

                        // The APK download is handed to FileDownloadService with the config's
                        // small icon and downloading message. onUpgradeConfirmed runs as soon as
                        // that call returns, not when the download finishes.
                        FileDownloadService.download(mContext, new FileDownloadService.Config()
                                .smallIcon(config.getSmallIcon())
                                .downloadingMessage(config.getDownloadingMsg()), provider.getApkDownloadUrl());
                        mListener.onUpgradeConfirmed(provider);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A forced upgrade is never recorded, so checkUpgrade offers it again on
                        // every later check while the version is newer.
                        if (!provider.isForceUpgrade()) {//如果是非强制升级， 用户取消更新时，需要去记录该版本
                            VersionUtils.saveIgnoredVersion(mContext, provider.getNewVersionName());
                        }
                        mListener.onUpgradeCanceled(provider);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

}
