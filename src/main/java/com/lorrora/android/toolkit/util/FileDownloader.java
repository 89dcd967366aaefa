/*
 * Downloads a URL's body into a file with a blocking OkHttp call, copying the stream in 2 KB
 * chunks. Errors are logged through L and rethrown, so callers must run it off the Android main
 * thread and handle the exception.
 */
package com.lorrora.android.toolkit.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 文件下载
 *
 */
public class FileDownloader {
    public static final String TAG = "FileDownloader";

    /**
     * Uses 60-second connect, write and read timeouts. setClient replaces this client for later
     * downloads.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void download(File target, String url) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = -1;
        FileOutputStream fos = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            // A non-2xx status closes the response and throws, for example "Download failed, HTTP
            // 404". The target file isn't opened in that case.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Download failed, HTTP " + response.code());
            }

            is = response.body().byteStream();
            // Creates the target or overwrites its existing contents.
            fos = new FileOutputStream(target);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();
        } catch (Exception e) {
            L.e(TAG, "download", e);
            throw e;
        } finally {
            try {
                // Closing the body stream also releases the OkHttp response.
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                L.e(TAG, "download", e);
                throw e;
            }
        }
    }
}
