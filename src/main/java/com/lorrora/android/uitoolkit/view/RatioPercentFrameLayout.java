/*
 * Frame layout that can force its height to a fixed multiple of its width. The ratio string comes
 * from an XML attribute or the setter and is turned into a float by RatioUtils; onMeasure applies
 * it after a normal measure.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.util.RatioUtils;

/**
 * 控制宽高比例的布局，只需要设置高度宽度比即可
 */
public class RatioPercentFrameLayout extends PercentFrameLayout {

    private float heightWidthRatio;

    public RatioPercentFrameLayout(Context context) {
        this(context, null);
    }

    public RatioPercentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioPercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioPercentLayout);
        heightWidthRatio = RatioUtils.getFloatFromString(a.getString(R.styleable.RatioPercentLayout_height_width_ratio));
        a.recycle();
    }

    public void setHeightWidthRatio(String heightWidthRatio) {
        // The new ratio is used at the next measure pass.
        this.heightWidthRatio = RatioUtils.getFloatFromString(heightWidthRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures with the incoming width made exact and height = width × ratio, truncated:
        // width 300 with ratio 0.75 gives height 225. The spec's size is used whatever its mode,
        // and a ratio of 0 or less keeps the first measurement.
        if (heightWidthRatio > 0) {
            int widthMode = MeasureSpec.EXACTLY;
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMeasureMode = MeasureSpec.EXACTLY;
            int heightMeasureSize = (int) (widthSize * heightWidthRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    MeasureSpec.makeMeasureSpec(heightMeasureSize, heightMeasureMode));
        }
    }
}
