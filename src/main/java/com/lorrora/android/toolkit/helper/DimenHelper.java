/*
 * Converts a pixel size to sp by dividing by the pixel size of one sp and rounding to the nearest
 * integer.
 */
package com.lorrora.android.toolkit.helper;

import android.content.Context;
import android.util.TypedValue;

public class DimenHelper {

    public static int px2sp(Context context, float pxValue) {
        final float scale = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, context.getResources().getDisplayMetrics());
        return (int) (pxValue / scale + 0.5f);
    }
}
