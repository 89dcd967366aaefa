/*
 * Shows a full-width dialog anchored to the bottom that wraps a custom keypad for entering a
 * six-digit trade password. Digit and delete presses arrive through the OnKeyBoardClickListener
 * callbacks, which keep pwd and the text shown in TradePwdView in step. In setting mode
 * (isSetTradePwd false), the first six digits are stored, the field clears after 300 ms, and the
 * user types them again. A match reports the password; a mismatch returns to the first step. In
 * verify mode, six digits go straight to the input listener.
 */
package com.lorrora.android.uitoolkit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.view.InputTradePwdKeyboardView;
import com.lorrora.android.uitoolkit.view.TradePwdView;

public class InputTradePwdDialog extends Dialog implements InputTradePwdKeyboardView.OnKeyBoardClickListener {
    InputTradePwdKeyboardView inputTradePwdKeyBoardView;
    private TradePwdView tradePwdView;
    private TextView forgetTradePwd, tradeKeyBoardText;
    /**
     * Mirrors the text shown in tradePwdView; every path that changes one of them also changes the
     * other.
     */
    String pwd = "";
    private ImageView cancelImage;//取消按钮
    TextView tradeKeyboardTopText;
    /**
     * The first of two entries while a password is being set. An empty string means no first entry
     * is waiting.
     */
    private String first_input_pwd = "";
    /**
     * False while the dialog waits for the first of two entries. It becomes true once that entry
     * is captured and goes back to false on a mismatch.
     */
    private boolean isSetTradePwdNum;

    OnInputTradePwdListener onInputTradePwdListener;
    OnUpdateTradePwdClickListener onUpdateTradePwdClickListener;

    public InputTradePwdDialog(Context context, boolean isSetTradePwd) {
        super(context, R.style.BaseDialog);
        isSetTradePwdNum = isSetTradePwd;
        inputTradePwdKeyBoardView = new InputTradePwdKeyboardView(getContext());
        inputTradePwdKeyBoardView.setOnKeyBoardClickListener(this);
        setContentView(inputTradePwdKeyBoardView);
        // The window parameters are applied after setContentView: full width, bottom gravity and a
        // popup animation.
        CustomDialogParams.Builder builder = new CustomDialogParams.Builder();
        builder.width(CustomDialogParams.MATCH_PARENT);
        builder.gravity(Gravity.BOTTOM);
        builder.windowAnimationsStyle(R.style.popup_anim_style);
        CustomDialogParams customDialogParams = builder.build();
        customDialogParams.apply(this);
        tradePwdView = inputTradePwdKeyBoardView.getPasswordInputView();
        forgetTradePwd = inputTradePwdKeyBoardView.getForgetTradePwd();
        tradeKeyBoardText = inputTradePwdKeyBoardView.getTradeKeyboardText();
        tradeKeyboardTopText = inputTradePwdKeyBoardView.getTradeKeyboardTopText();
        // In setting mode the prompt text changes and the forgot-password link is hidden.
        if (!isSetTradePwd) {
            tradeKeyboardTopText.setText("请设置交易密码");
            forgetTradePwd.setVisibility(View.GONE);
        }
        forgetTradePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateTradePwdClickListener != null) {
                    onUpdateTradePwdClickListener.toUpdateTradePwd();
                }
            }
        });
        cancelImage = inputTradePwdKeyBoardView.getCancelTradeLayout();

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears any partly typed digits before dismissing.
                if (tradePwdView.length() > 0) {
                    tradePwdView.setText("");
                    pwd = "";
                }
                dismiss();

            }
        });

    }


    public void setTradeKeyBoardText(String tradeKeyBoard) {
        tradeKeyBoardText.setText(tradeKeyBoard);
    }

    public void setOnInputTradePwdListener(OnInputTradePwdListener onInputTradePwdListener) {
        this.onInputTradePwdListener = onInputTradePwdListener;
    }

    public void setOnUpdateTradePwdClickListener(OnUpdateTradePwdClickListener onUpdateTradePwdClickListener) {
        this.onUpdateTradePwdClickListener = onUpdateTradePwdClickListener;
    }

    @Override
    public void onNumClick(TextView textView) {
        // Caps entry at six characters, so a seventh press is ignored. Example: with 12345 shown,
        // pressing 6 brings the length to 6 and triggers the completion logic below.
        if (tradePwdView.length() <= 5) {
            pwd += textView.getText().toString();
            tradePwdView.setText(pwd);
            // Completion needs a listener. With no listener set, the six digits just stay on
            // screen, and no first entry is captured.
            if (tradePwdView.length() == 6 && onInputTradePwdListener != null) {
                if (!isSetTradePwdNum) {
                    first_input_pwd = tradePwdView.getText().toString();
                    // The reset runs 300 ms later on the keypad view's queue, so the full entry
                    // stays visible for that long before the field clears for the second entry.
                    inputTradePwdKeyBoardView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tradePwdView.setText("");
                            pwd = "";
                            tradeKeyboardTopText.setText("请再次输入交易密码");
                            isSetTradePwdNum = true;
                        }
                    }, 300L);

                } else {
                    // No stored first entry means the dialog was opened in verify mode, so the
                    // digits are reported at once.
                    if (first_input_pwd.equals("")) {
                        onInputTradePwdListener.getInputPwd(pwd);
                    } else {
                        if (!first_input_pwd.equals("") && !first_input_pwd.equals(tradePwdView.getText().toString())) {
                            // On a mismatch, 300 ms later everything is cleared, including the
                            // stored first entry, a toast is shown, and the dialog returns to the
                            // first-entry prompt.
                            inputTradePwdKeyBoardView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tradePwdView.setText("");
                                    pwd = "";
                                    first_input_pwd = "";
                                    Toast.makeText(getContext(), "密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                                    tradeKeyboardTopText.setText("请设置交易密码");
                                    isSetTradePwdNum = false;
                                }
                            }, 300L);
                        } else {
                            // On a match the password is reported and a success toast is shown.
                            // The dialog stays open; closing it is left to the caller.
                            onInputTradePwdListener.getInputPwd(pwd);
                            Toast.makeText(getContext(), "交易密码设置成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onIvKeyboardClick() {
        if (tradePwdView.length() > 0) {
            String trade_pwd = tradePwdView.getText().toString();
            String del_trade_pwd = trade_pwd.substring(0, trade_pwd.length() - 1);
            tradePwdView.setText(del_trade_pwd);
            pwd = del_trade_pwd;
        }
    }

    /**
     * Clears only the typed digits. The stored first entry and the mode flag keep their current
     * values.
     */
    public void reSetInputPwd() {
        tradePwdView.setText("");
        pwd = "";
    }

    public interface OnInputTradePwdListener {
        void getInputPwd(String pwd);
    }

    public interface OnUpdateTradePwdClickListener {
        void toUpdateTradePwd();
    }
}
