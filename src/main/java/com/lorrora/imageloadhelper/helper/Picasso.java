/*
 * App-wide wrapper around one com.squareup.picasso.Picasso instance. with() builds that instance
 * lazily on its first call, and load() wraps each request in this package's RequestCreator.
 */
package com.lorrora.imageloadhelper.helper;

import android.content.Context;

/**
 * 图片加载入口：交给 com.squareup.picasso 完成下载、缓存与解码
 */
public class Picasso {

    /** 图片的来源 */
    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    private static volatile Picasso singleton;

    final com.squareup.picasso.Picasso picasso;

    private Picasso(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Double-checked locking on a volatile field builds the instance once. It keeps only the
     * application context, so no Activity is retained, and the context passed to later calls is
     * not used.
     */
    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(new com.squareup.picasso.Picasso.Builder(context.getApplicationContext()).build());
                }
            }
        }
        return singleton;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(picasso.load(path));
    }
}
