/*
 * Resolves app directories, preferring external storage when it is mounted and falling back to
 * internal storage. The directory is created before the path is returned.
 */
package com.lorrora.android.toolkit.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 标准文件目录
 */
public class StdFileUtils {

    /**
     * 缓存目录：外部存储可用时用外部缓存，否则用内部缓存；返回时目录已存在
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback in that case as well.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return makeDir(new File(cacheDir, uniqueName));
    }

    /**
     * SD卡根目录下的目录，SD卡不可用时放在应用的文件目录下
     */
    public static File getSdCardDir(Context context, String dirName) {
        // getExternalStorageDirectory is the shared storage root, not an app-specific directory.
        File root = isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return makeDir(new File(root, dirName));
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            // The boolean result of mkdirs is not checked, so the path is returned whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return dir;
    }
}
