/*
 * Lets callers supply a release's download URL, version name, force flag and message.
 */
package com.lorrora.android.toolkit.update;

/**
 * 升级信息，由调用方提供
 */
public interface UpgradeInfoProvider {
    String getApkDownloadUrl();

    String getNewVersionName();

    boolean isForceUpgrade();

    String getMsg();
}
