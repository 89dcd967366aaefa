/*
 * Lightweight view that draws one string centered in its bounds with a fixed 12 sp white
 * anti-aliased paint set up once in init; setText stores the string and posts a redraw, so it may
 * be called off the UI thread.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * simple text view
 */
public class SimpleTextView extends View {

    int textSizeSp = 12;
    /**
     * Holds the sp value until init multiplies it by display density, e.g. 12 at density 2 becomes
     * 24.
     */
    int textSizePx = textSizeSp;
    int textColor = 0xffffffff;
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    Paint paint;
    String mText;
    float textY = 0;

    public SimpleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        textSizePx = (int) (textSizeSp * density);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.getFontMetrics(fontMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null) {
            mText = "";
        }

        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // The text box of height bottom − top is centered vertically, with the baseline textSizePx
        // below its top; horizontally x = (width − measured width) / 2, e.g. 200 and 60 give 70.
        float y = (getHeight() - textHeight) / 2 + textSizePx;
        float x = (getWidth() - measureText(mText)) / 2;
        canvas.drawText(mText, x, y, paint);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        postInvalidate();
    }

    private float measureText(String text) {
        return paint.measureText(text);
    }
}
