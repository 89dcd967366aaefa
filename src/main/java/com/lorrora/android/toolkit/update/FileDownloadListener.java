/*
 * Declares download callbacks, adding start, failure and completion-with-file events to the
 * inherited ProgressListener methods.
 */
package com.lorrora.android.toolkit.update;

import com.lorrora.android.toolkit.network.ProgressListener;

import java.io.File;

public interface FileDownloadListener extends ProgressListener {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载失败
     */
    void onFailure(Throwable throwable);

    /**
     * 下载完成
     */
    void onDownloadComplete(File file);
}
