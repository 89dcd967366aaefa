/*
 * Null-tolerant URI helpers. tryParse turns a string into a Uri or returns null.
 * appendQueryParameter uses it to add one key/value pair, and returns the input unchanged when any
 * argument is empty or when parsing or building fails.
 */
package com.lorrora.android.toolkit.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    private UriUtils(){}

    public static Uri tryParse(String uriString){
        Uri uri = null;
        if(uriString != null){
            try {
                uri = Uri.parse(uriString);
            } catch (Exception e) {
            }
        }
        return uri;
    }

    public static String appendQueryParameter(String urlString, String key, String value){
        if(!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            Uri uri = tryParse(urlString);
            if(uri != null){
                try {
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter(key, value);
                    urlString = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return urlString;
    }
}
