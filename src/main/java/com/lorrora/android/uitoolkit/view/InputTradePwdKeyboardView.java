/*
 * Compound view that inflates a password keyboard layout into itself and forwards key taps to a
 * single listener. The constructor wires all ten digit keys to one shared handler, which passes
 * the tapped view to onNumClick, and wires the delete key to onIvKeyboardClick. Taps made before a
 * listener is set are dropped. The getters look up the password box, forget-password text, labels
 * and cancel image in the inflated layout each time they are called.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;

/**
 * 交易密码数字键盘：上方是密码框，下方是 0-9 与删除键
 */
public class InputTradePwdKeyboardView extends LinearLayout {
    /**
     * The layout must define each of these ids and key_delete, or findViewById returns null and
     * the constructor throws a NullPointerException while wiring them.
     */
    private static final int[] NUM_KEY_IDS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    private OnKeyBoardClickListener onKeyBoardClickListener;

    public InputTradePwdKeyboardView(Context context) {
        this(context, null);
    }

    public InputTradePwdKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as the root attaches the layout's contents directly under this vertical
        // LinearLayout.
        inflate(context, R.layout.input_trade_pwd_keyboard, this);
        OnClickListener numClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeyBoardClickListener != null) {
                    // The cast requires every digit key in the layout to be a TextView or a
                    // subclass of it.
                    onKeyBoardClickListener.onNumClick((TextView) v);
                }
            }
        };
        for (int id : NUM_KEY_IDS) {
            findViewById(id).setOnClickListener(numClick);
        }
        findViewById(R.id.key_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeyBoardClickListener != null) {
                    onKeyBoardClickListener.onIvKeyboardClick();
                }
            }
        });
    }

    public TradePwdView getPasswordInputView() {
        // Each getter casts the view it finds, so the layout's views must have these exact types
        // or a ClassCastException follows.
        return (TradePwdView) findViewById(R.id.trade_pwd_input);
    }

    public TextView getForgetTradePwd() {
        return (TextView) findViewById(R.id.forget_trade_pwd);
    }

    public TextView getTradeKeyboardText() {
        return (TextView) findViewById(R.id.trade_keyboard_text);
    }

    public TextView getTradeKeyboardTopText() {
        return (TextView) findViewById(R.id.trade_keyboard_top_text);
    }

    public ImageView getCancelTradeLayout() {
        return (ImageView) findViewById(R.id.cancel_trade);
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener onKeyBoardClickListener) {
        this.onKeyBoardClickListener = onKeyBoardClickListener;
    }

    public interface OnKeyBoardClickListener {
        void onNumClick(TextView textView);

        void onIvKeyboardClick();
    }
}
