/*
 * Two static network helpers. One asks the system ConnectivityManager whether the active network
 * is connected. The other maps a failed request's Throwable to a user-facing Chinese message.
 */
package com.lorrora.android.toolkit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 按失败的种类给出提示文字
     */
    public static String getErrorMessageFromThrowable(Throwable throwable) {
        // Checks run in order and the first match wins. Anything unmatched, including null, gets
        // the generic failure text; for example, a ConnectException gets the connection-failed
        // text.
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (throwable instanceof NetworkCallback.ParseDataException || throwable instanceof JsonParseException) {
            return "数据解析异常";
        }
        return "网络请求失败，请稍后重试";
    }
}
