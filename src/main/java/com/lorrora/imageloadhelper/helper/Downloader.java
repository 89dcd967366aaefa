/*
 * Loads an okhttp3 Request into a non-null Response, throwing IOException on failure, and declares
 * a shutdown hook.
 */
package com.lorrora.imageloadhelper.helper;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Response;

public interface Downloader {
    
    @NonNull
    Response load(@NonNull okhttp3.Request request) throws IOException;

    void shutdown();
}
