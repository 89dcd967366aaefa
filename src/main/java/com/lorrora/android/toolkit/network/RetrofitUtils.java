/*
 * Static helpers for Retrofit setup: a builder preset with Gson conversion and RxJava call
 * adaptation, a header setter that skips incomplete pairs, and a default cache size.
 */
package com.lorrora.android.toolkit.network;

import android.text.TextUtils;

import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建RetrofitUtils的类，处理Retrofit的初始化逻辑
 *
 */
public class RetrofitUtils {

    /**
     * 获取 Gson + RxJava + Retrofit的builder
     *
     * @return retrofit builder
     */
    public static Retrofit.Builder createGsonRxJavaRetrofitBuilder() {
        // No base URL is set; callers must add one, or Retrofit's build() throws.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    /**
     * 添加参数
     *
     * @param headerBuilder
     * @param name
     * @param value
     */
    public static void addNameValuePairToHeader(Request.Builder headerBuilder, String name, String value) {
        // A null builder, or an empty or null name or value, leaves the request unchanged.
        if (headerBuilder != null &&
                !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(value)) {
            try {
                // header() replaces any existing values for the name. Exceptions, such as OkHttp
                // rejecting illegal characters, are printed and swallowed.
                headerBuilder.header(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MiB.
     */
    public static final int DEFAULT_CACHE_SIZE = 10 * 1024 * 1024;
}
