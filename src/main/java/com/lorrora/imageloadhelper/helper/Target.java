/*
 * ImageLoadHelper passes objects of this type straight to RequestCreator.into, and ImageLoadTarget
 * converts the LoadedFrom source into its own enum.
 */
package com.lorrora.imageloadhelper.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Receives resulting {@link android.graphics.Bitmap} when loads complete. */

public interface Target {
    
    void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    void onBitmapFailed(Exception e, Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
