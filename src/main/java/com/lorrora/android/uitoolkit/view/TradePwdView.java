/*
 * Password box drawn as passwordLength equal cells, with one filled dot for each entered character
 * in place of the characters. onTextChanged keeps textLength current and invalidates. onDraw
 * paints the frame, the cell dividers and the dots, and does not call super, so the text itself
 * never appears. setIsSelected switches the frame and dividers to the highlight color.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 交易密码输入框
 */
public class TradePwdView extends TextView {

    private int borderColor = 0xFFCCCCCC;
    private int selectedBorderColor = 0xFFEB5120;

    private float borderWidth = 0.5f;
    private float borderRadius = 4f;
    /**
     * Inset in pixels of the white inner rect, which leaves a 5-pixel frame of the outer color.
     */
    private static final int defaultContMargin = 5;

    /**
     * Number of cells; the divider positions and the dot positions both divide the width by it.
     */
    private int passwordLength = 6;
    private int passwordColor = 0xFF000000;
    /**
     * Used as the dot radius in pixels.
     */
    private float passwordWidth = 8;
    private float passwordRadius = 3f;
    private static final int defaultSplitLineWidth = 1;

    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint passwordChangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textLength;

    public TradePwdView(Context context) {
        super(context);
        init();
    }

    public TradePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TradePwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        passwordChangePaint.setStrokeWidth(borderWidth);
        passwordChangePaint.setStyle(Paint.Style.FILL);
        passwordChangePaint.setColor(selectedBorderColor);
        passwordChangePaint.setAntiAlias(true);

        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    /**
     * Separate from View's selection state: isSelected reports only this flag, which is set
     * through setIsSelected.
     */
    private boolean isSelected;

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = this.getWidth();
        int height = this.getHeight();
        if (isSelected) {

            // In the selected state the highlight paint fills the outer rect before the white
            // inner rect covers its middle, so the color shows only in the margin.
            RectF borderRect = new RectF(0, 0, width, height);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, passwordChangePaint);

            RectF innerRect = new RectF(borderRect.left + defaultContMargin, borderRect.top + defaultContMargin, borderRect.right - defaultContMargin, borderRect.bottom - defaultContMargin);
            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(innerRect, passwordRadius, passwordRadius, borderPaint);

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(defaultSplitLineWidth);
            for (int i = 1; i < passwordLength; i++) {
                // Divider x is computed in int and then widened: width 300 and 6 cells put lines
                // at 50, 100, …, 250, each running the full height over the white inner rect.
                float x = width * i / passwordLength;
                canvas.drawLine(x, 0, x, height, passwordChangePaint);
            }
        } else {
            RectF borderRect = new RectF(0, 0, width, height);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);

            RectF innerRect = new RectF(borderRect.left + defaultContMargin, borderRect.top + defaultContMargin, borderRect.right - defaultContMargin, borderRect.bottom - defaultContMargin);
            borderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(innerRect, passwordRadius, passwordRadius, borderPaint);

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(defaultSplitLineWidth);
            for (int i = 1; i < passwordLength; i++) {
                float x = width * i / passwordLength;
                canvas.drawLine(x, 0, x, height, borderPaint);
            }
        }


        // Dots are centered in their cells: with width 300, half = 300 / 6 / 2 = 25 in integer
        // math, so dot i sits at 50·i + 25, and vertically at height / 2 rounded down.
        float cy = height / 2;
        float half = width / passwordLength / 2;
        for (int i = 0; i < textLength; i++) {
            float cx = width * i / passwordLength + half;
            canvas.drawCircle(cx, cy, passwordWidth, passwordPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // textLength is the full text length, and onDraw draws that many dots.
        textLength = text.toString().length();
        invalidate();
    }

}
