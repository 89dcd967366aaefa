/*
 * Collects an environment host from the user in a full-width, centred dialog and passes the
 * resulting string to a listener. The confirm button either sends the typed text unchanged, when
 * the check box is ticked, or wraps it between a head and a foot. The head and foot come from the
 * setters when both are non-empty, and from built-in defaults otherwise. The check box also
 * switches the keyboard between numeric and text input. Head, foot and listener are read on every
 * click, so they can be set at any time before confirm is pressed.
 */
package com.lorrora.android.uitoolkit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorrora.android.uitoolkit.R;

public class AddNewEnvironmentDialog extends Dialog {

    /**
     * Holds the text read on the most recent confirm click and is overwritten on each one.
     */
    private String url = "";
    private Button button;
    private EditText editText;
    private CheckBox fullUrlCheckBox;
    private Context context;
    private String customerUrlHead;
    private String customerUrlFoot;

    OnInputEnvironmentListener onInputEnvironmentListener;

    public AddNewEnvironmentDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        setContentView(R.layout.input_environment_layout);
        this.context = context;
        init();
    }

    public void setCustomerUrlFoot(String customerUrlFoot) {
        this.customerUrlFoot = customerUrlFoot;
    }

    public void setCustomerUrlHead(String customerUrlHead) {
        this.customerUrlHead = customerUrlHead;
    }

    public void setOnInputEnvironmentListener(OnInputEnvironmentListener onInputEnvironmentListener) {
        this.onInputEnvironmentListener = onInputEnvironmentListener;
    }

    private void init() {

        // The width is the full screen width in pixels. Writing the attributes back with
        // setAttributes is what makes the window use the edited values.
        this.getWindow().getAttributes().width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.getWindow().setAttributes(getWindow().getAttributes());
        editText = (EditText) findViewById(R.id.input_environment);
        button = (Button) findViewById(R.id.confirm_switch);
        fullUrlCheckBox = (CheckBox) findViewById(R.id.radioBt);
        fullUrlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // An unchecked box expects only the middle part, typed as digits. This listener
                // fires only on a change, so the input type before the first toggle is whatever
                // the layout gives.
                if (!isChecked) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlHead;
                String urlFoot;
                // If either part is missing, both defaults are used, so a custom head is never
                // paired with the default foot.
                if (TextUtils.isEmpty(customerUrlHead) || TextUtils.isEmpty(customerUrlFoot)) {
                    urlHead = "http://dev";
                    urlFoot = ".apitest.example/api/v3/";
                } else {
                    urlHead = customerUrlHead;
                    urlFoot = customerUrlFoot;
                }
                url = editText.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    String result = url;
                    if (!fullUrlCheckBox.isChecked()) {
                        // Example: with no custom parts, typing 12 gives the default head, then
                        // 12, then the default foot.
                        result = urlHead + url + urlFoot;
                    }
                    // A successful confirm does not close this dialog; the caller's listener does
                    // that, as SwitchEnvironmentDialog does.
                    if (onInputEnvironmentListener != null) {
                        onInputEnvironmentListener.getInputStr(result);
                    }
                } else {
                    // Empty input closes the dialog without calling the listener.
                    dismiss();
                }

            }
        });

    }

    public interface OnInputEnvironmentListener {
        void getInputStr(String url);
    }
}
