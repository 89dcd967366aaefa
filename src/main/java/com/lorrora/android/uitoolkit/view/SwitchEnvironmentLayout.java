/*
 * List row for picking a host: it shows the host name, marks the current host, and on click
 * reports the bound entry's type and name to the listener given in bindData. The current and
 * formal hosts are read from SwitchEnvironmentDialog once, in onFinishInflate, so the row must
 * come from inflation for findViewById and those values to be set.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.view.dialog.SwitchEnvironmentDialog;

/**
 * 切换环境列表的itemView
 */
public class SwitchEnvironmentLayout extends RelativeLayout {

    private TextView titleTxt;
    private TextView textView;

    private SwitchEnvironmentDialog.OnSelectedNewHostListener listener;
    private SwitchEnvironmentDialog.SwitchEnvironmentData mContent;
    private String mFormalHost;
    private String mCurrentHost;

    public SwitchEnvironmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchEnvironmentLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCurrentHost = SwitchEnvironmentDialog.getCurrentHost();
        mFormalHost = SwitchEnvironmentDialog.getFormalHost();
        textView = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindData must run before the row is clicked, since the click reads mContent.
                if (null != listener) listener.onSelected(mContent.type, mContent.name);
            }
        });
    }

    public void bindData(SwitchEnvironmentDialog.SwitchEnvironmentData content, int position, SwitchEnvironmentDialog.OnSelectedNewHostListener listener) {
        this.listener = listener;
        mContent = content;

        // The title checks run in order and the last match wins: position 0 shows the
        // test-environment header, type "3" shows the entry's own name, and a name equal to the
        // formal host shows the production header.
        if (position == 0) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText("测试环境");
        } else {
            titleTxt.setVisibility(View.GONE);
        }

        if (TextUtils.equals(content.type, "3")) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(content.name);
        }

        if (TextUtils.equals(mFormalHost, content.name)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText("正式环境");
        }

        if (TextUtils.equals(mCurrentHost, content.name)) {
            textView.setText(content.name + "       " + "选中");
        } else {
            textView.setText(content.name);
        }
    }
}
