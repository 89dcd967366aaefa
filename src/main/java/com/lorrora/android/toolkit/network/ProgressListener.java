/*
 * Receives transfer progress as bytes read, total length and a done flag.
 */
package com.lorrora.android.toolkit.network;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);
}
