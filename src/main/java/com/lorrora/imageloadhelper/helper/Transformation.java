package com.lorrora.imageloadhelper.helper;

import android.graphics.Bitmap;

/** Allows you to transform an images  after it is loaded. */

public interface Transformation {
    
    Bitmap transform(Bitmap source);

    /**
     * Identifies this transformation's output, so transformations producing different results need
     * different keys.
     */
    String key();
}
