/*
 * Appends timestamped log entries to files in a "log" cache directory, writing on one background
 * thread so callers do not block on disk I/O. setGlobalContext must be called first; until then
 * appendLog drops every entry. The single-thread executor writes entries in the order they were
 * submitted.
 */
package com.lorrora.android.toolkit.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lorrora.android.toolkit.util.StdFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 将日志输出到本地文件
 */
public class DiskLogHelper {
    private static final String TAG = DiskLogHelper.class.getSimpleName();

    private static Context sGlobalContext;
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void setGlobalContext(Context sGlobalContext) {
        DiskLogHelper.sGlobalContext = sGlobalContext;
    }

    /**
     * An empty log is dropped. synchronized only orders the submissions; the write runs later on
     * the executor thread, so the file can lag behind the call.
     */
    public synchronized static void appendLog(final String log, final String fileName) {
        if (sGlobalContext == null || sGlobalContext.getApplicationContext() == null
                || TextUtils.isEmpty(log)) {
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("==============\n")
                        .append(format.format(date) + " " + date.getTime() % 1000 + "\n")
                        .append(log).append("\n");

                File dir = StdFileUtils.getDiskCacheDir(sGlobalContext.getApplicationContext(), "log");
                File file = new File(dir, fileName);

                try {
                    // FileWriter opens in append mode, so entries pile up across calls; the writer
                    // is opened and closed again for each entry.
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                    out.append(logBuilder.toString());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
