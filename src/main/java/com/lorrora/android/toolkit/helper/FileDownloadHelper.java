/*
 * Downloads a URL into a file synchronously with a caller-supplied OkHttpClient and reports
 * progress through a Callback. getDefault lazily creates one shared instance, and download is
 * synchronized on the instance, so downloads through it run one at a time on the calling threads.
 * Invalid input is reported through onFailure before any network call. Otherwise onStart fires,
 * the response body is streamed into dir/fileName, and onSuccess or onFailure follows.
 */
package com.lorrora.android.toolkit.helper;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载
 */
public class FileDownloadHelper {

    private final static String TAG = "FileDownloadHelper";

    /**
     * volatile so that the double-checked locking in getDefault publishes a fully built instance
     * to other threads.
     */
    static volatile FileDownloadHelper defaultInstance;

    public static FileDownloadHelper getDefault() {
        if (defaultInstance == null) {
            synchronized (FileDownloadHelper.class) {
                if (defaultInstance == null) {
                    defaultInstance = new FileDownloadHelper();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Blocks the calling thread, since execute() waits for the response. callback must be non-null
     * even for a null req, because the first check already calls it.
     */
    public synchronized void download(Req req, Callback callback, OkHttpClient client) {
        if (req == null) {
            callback.onFailure(new Exception("req is null!"));
            return;
        }
        File dir = req.dir;
        String url = req.url;
        String fileName = req.fileName;
        if (dir == null) {
            callback.onFailure(new Exception("dir is null!"));
            return;
        }

        // mkdirs creates any missing parent directories; the second exists check reports the case
        // where that creation failed.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!dir.exists()) {
            callback.onFailure(new Exception("Can not make dir:" + dir));
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback.onFailure(new Exception("url is null or empty! url = " + url));
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            callback.onFailure(new Exception("fileName is null or empty! fileName = " + fileName));
            return;
        }

        File file = new File(dir, fileName);
        InputStream is = null;
        FileOutputStream os = null;
        try {
            Request request = new Request.Builder().url(url).build();
            callback.onStart(req);
            Response response = client.newCall(request).execute();
            // A non-2xx response is closed and reported with its status code, for example
            // "Download failed, HTTP 404".
            if (!response.isSuccessful()) {
                response.close();
                callback.onFailure(new Exception("Download failed, HTTP " + response.code()));
                return;
            }

            byte[] buf = new byte[2048];
            is = response.body().byteStream();
            os = new FileOutputStream(file);

            int len = 0;
            // Copies in 2048-byte chunks until read returns -1 at end of stream; an existing file
            // with the same name is overwritten.
            while (-1 != (len = is.read(buf))) {
                os.write(buf, 0, len);
            }

            os.flush();
            callback.onSuccess(file);
        } catch (Exception e) {
            callback.onFailure(e);
        } finally {
            // A close that throws is also passed to onFailure, so onFailure can follow onSuccess
            // or be called more than once for one download.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }
    }

    public interface Callback {
        void onStart(Req req);

        void onSuccess(File file);

        void onFailure(Throwable e);
    }

    /**
     * Holds the source URL, the target directory and the file name that download checks and reads.
     */
    public static class Req {
        String url;
        File dir;
        String fileName;

        public Req(String url, File dir, String fileName) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
        }
    }
}
