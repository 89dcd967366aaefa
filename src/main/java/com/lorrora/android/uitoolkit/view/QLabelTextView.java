/*
 * Draws extra content over a checked text view: an optional line along the bottom edge, a
 * right-aligned second text and an optional red star at the right edge. initPaint is called by
 * every constructor; it reads XML attributes into the fields and builds the paints, while the
 * setters change fields and invalidate. onDraw stores where the right text starts in
 * charSequenceX, which onTouchEvent later reads to send taps on that text to a separate listener.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorrora.android.uitoolkit.R;

/**
 * 带标题和右侧文案显示的控件
 */
public class QLabelTextView extends AppCompatCheckedTextView {

    /**
     * 横线
     */
    private float lineHeight = 0;
    /**
     * Insets of the bottom line from the left and right edges, in pixels; with lineHeight at its
     * default 0 the line has no height and nothing shows.
     */
    private float linePaddingLeft = 0;
    private float linePaddingRight = 0;
    private float textPaddingRight = 0;
    /**
     * Becomes pixels in initPaint only when attributes exist; without them 14 is applied as
     * pixels.
     */
    private float textSize = 14;
    /**
     * Set only by onDraw when right text is drawn, and read by onTouchEvent; it is 0 until then.
     */
    private float charSequenceX; //右边文案的绘制起始距离
    /**
     * 横线颜色
     */
    private int colorLine = 0xffeeeeee;
    private int colorRightText = 0xff333333;
    /**
     * 是否绘制横线
     */
    private boolean drawLine = true;
    /**
     * 是否绘制星号
     */
    private boolean drawStar = false;
    private String charSequence = null;

    /**
     * 横线画笔
     */
    private Paint linePaint;

    private Paint rightPaint;

    public QLabelTextView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public QLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public QLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    public void setCharSequence(String charSequence) {
        this.charSequence = charSequence;
        invalidate();
    }

    /**
     * paddingRight is in pixels and replaces the text_padding_right attribute value.
     */
    public void setCharSequence(String charSequence, int paddingRight) {
        this.charSequence = charSequence;
        this.textPaddingRight = paddingRight;
        invalidate();
    }

    public void showStar() {
        drawStar = true;
        invalidate();
    }

    public void setLineColor(int line_color) {
        this.colorLine = line_color;
        linePaint.setColor(line_color);
        invalidate();
    }

    public String getCharSequence() {
        return charSequence;
    }

    private void initPaint(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // get the params
            TypedArray a =
                    context.obtainStyledAttributes(attrs, R.styleable.QLabelTextView);
            lineHeight = a.getDimension(R.styleable.QLabelTextView_line_height, lineHeight);
            linePaddingLeft = a.getDimension(R.styleable.QLabelTextView_line_padding_left, linePaddingLeft);
            linePaddingRight = a.getDimension(R.styleable.QLabelTextView_line_padding_right, linePaddingRight);
            textPaddingRight = a.getDimension(R.styleable.QLabelTextView_text_padding_right, textPaddingRight);
            colorLine = a.getColor(R.styleable.QLabelTextView_line_color, colorLine);
            colorRightText = a.getColor(R.styleable.QLabelTextView_right_text_color, colorRightText);
            drawLine = a.getBoolean(R.styleable.QLabelTextView_draw_line, drawLine);
            drawStar = a.getBoolean(R.styleable.QLabelTextView_draw_star, drawStar);
            charSequence = a.getString(R.styleable.QLabelTextView_char_sequence);
            // The fallback is 14 sp converted to pixels for this display, and the result is
            // truncated to whole pixels.
            textSize = (int) a.getDimension(R.styleable.QLabelTextView_right_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setColor(colorLine);

        // rightPaint is a copy of the view's text paint, so the title keeps its own size. The star
        // and the disabled-state line draw with the view's paint.
        rightPaint = new Paint(getPaint());
        rightPaint.setTextSize(textSize);
        rightPaint.setColor(colorRightText);
    }

    public void drawLine(boolean line_draw) {
        drawLine = line_draw;
        invalidate();
    }

    public boolean getIsDrawLine() {
        return drawLine;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawLine) {
            if (isEnabled()) {
                canvas.drawRect(linePaddingLeft, this.getHeight() - lineHeight, this.getWidth() - linePaddingRight, this.getHeight(), linePaint);
            } else {
                // A disabled view draws the line with the text paint, in whatever color that paint
                // holds, instead of colorLine.
                canvas.drawRect(linePaddingLeft, this.getHeight() - lineHeight, this.getWidth() - linePaddingRight, this.getHeight(), getPaint());
            }
        }

        if (!TextUtils.isEmpty(charSequence)) { //绘制右侧文案
            rightPaint.setColor(colorRightText);
            //x轴起始点
            charSequenceX = this.getWidth() - rightPaint.measureText(charSequence) - textPaddingRight - getPaddingRight();
            // Index 2 is the right compound drawable; when one is set, the text also shifts left
            // by the drawable padding.
            if (getCompoundDrawables()[2] != null)  charSequenceX -= getCompoundDrawablePadding();
            canvas.drawText(charSequence, charSequenceX, this.getBaseline(), rightPaint);
        }

        if (drawStar) {
            Paint paint = getPaint();
            paint.setColor(Color.RED);
            // The star sits flush against the right edge, 10 pixels above the baseline, using the
            // view's paint recolored red.
            canvas.drawText("*", this.getWidth() - paint.measureText("*"), this.getBaseline() - 10, paint);
        }

    }

    private View.OnClickListener mCharSequenceOnClickListener;

    /**
     * 对右边文本设置点击事件
     */
    public void setCharSequenceOnClickListener(OnClickListener charSequenceOnClickListener) {
        mCharSequenceOnClickListener = charSequenceOnClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // Only the release is checked: an ACTION_UP at or right of charSequenceX goes to the
            // right-text listener and is consumed, so super never sees it and the view's own click
            // does not fire; setPressed(false) clears the pressed state left by the press.
            if ((mCharSequenceOnClickListener != null) && (x >= charSequenceX)) {
                mCharSequenceOnClickListener.onClick(QLabelTextView.this);
                setPressed(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
