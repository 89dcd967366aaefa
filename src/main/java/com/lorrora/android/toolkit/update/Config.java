/*
 * Fluent settings holder for update downloads. Each setter stores one value and returns this so
 * calls chain, as in new Config().smallIcon(id).startDownloadMsg(text). The getters read the
 * values back, giving 0 or null for any value never set.
 */
package com.lorrora.android.toolkit.update;

/**
 * 升级下载的参数：通知图标与提示文字
 */
public class Config {
    private int smallIcon;
    private String startDownloadMsg;
    private String downloadingMsg;

    public Config smallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public Config startDownloadMsg(String startDownloadMsg) {
        this.startDownloadMsg = startDownloadMsg;
        return this;
    }

    public Config downloadingMsg(String downloadingMsg) {
        this.downloadingMsg = downloadingMsg;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getStartDownloadMsg() {
        return startDownloadMsg;
    }

    public String getDownloadingMsg() {
        return downloadingMsg;
    }
}
