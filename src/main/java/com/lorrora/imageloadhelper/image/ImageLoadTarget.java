/*
 * Adapts the Target callbacks so a subclass receives the bitmap with its source as the
 * BitmapLoadFrom enum. The failure and placeholder hooks are still left for subclasses.
 */
package com.lorrora.imageloadhelper.image;

import android.graphics.Bitmap;

import com.lorrora.imageloadhelper.helper.Picasso;
import com.lorrora.imageloadhelper.helper.Target;

public abstract class ImageLoadTarget implements Target {

    // 图片的来源
    public enum BitmapLoadFrom {
        MEMORY(0),
        DISK(1),
        NETWORK(2);
        final int type;

        BitmapLoadFrom(int type) {
            this.type = type;
        }
    }

    @Deprecated
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Each known LoadedFrom maps to the matching enum constant; any other value, including
        // null, calls nothing.
        if (from == Picasso.LoadedFrom.MEMORY) {
            onBitmapLoadedSuccess(bitmap, BitmapLoadFrom.MEMORY);
        } else if (from == Picasso.LoadedFrom.DISK) {
            onBitmapLoadedSuccess(bitmap, BitmapLoadFrom.DISK);
        } else if (from == Picasso.LoadedFrom.NETWORK) {
            onBitmapLoadedSuccess(bitmap, BitmapLoadFrom.NETWORK);
        }
    }

    public abstract void onBitmapLoadedSuccess(Bitmap bitmap, BitmapLoadFrom from);

}
