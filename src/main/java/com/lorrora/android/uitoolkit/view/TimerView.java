/*
 * Countdown display that inflates a layout holding three SimpleTextViews and fills them with
 * two-digit hour, minute and second strings from a remaining-seconds count.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;

/**
 * 计时器控件。只用来传入 "剩余秒数"
 */
public class TimerView extends LinearLayout {

    SimpleTextView tvHour;
    SimpleTextView tvMin;
    SimpleTextView tvSec;
    TextView timeDividor1;
    TextView timeDividor2;

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.countdown_timer_layout, this);
        tvHour = (SimpleTextView) findViewById(R.id.tv_hour);
        tvMin = (SimpleTextView) findViewById(R.id.tv_min);
        tvSec = (SimpleTextView) findViewById(R.id.tv_sec);
    }

    public void setTime(long remainSeconds) {

        long hour = remainSeconds / 3600;
        // Hours are capped at 99 to fit two digits; minutes and seconds still come from the full
        // count.
        hour = hour > 99 ? 99 : hour;
        String strHour = "" + hour;
        if (strHour.length() == 1) {
            strHour = "0" + hour;
        }

        String min = "" + (remainSeconds % 3600) / 60;
        if (min.length() == 1) {
            min = "0" + min;
        }

        // Example: 3725 seconds gives hour 1, minute 125 / 60 = 2 and second 125 % 60 = 5, shown
        // as 01, 02, 05.
        String sec = "" + (remainSeconds - (remainSeconds / 3600 * 3600)) % 60;
        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        // Each field is set only when its text changes, since setText posts a redraw every time.
        if (!TextUtils.equals(strHour, tvHour.getText()))
            tvHour.setText(strHour);
        if (!TextUtils.equals(min, tvMin.getText()))
            tvMin.setText(min);
        if (!TextUtils.equals(sec, tvSec.getText()))
            tvSec.setText(sec);

    }
}
