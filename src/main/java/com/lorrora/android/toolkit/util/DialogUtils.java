/*
 * Shows or dismisses a dialog only when that changes its state and the context, if it is an
 * Activity, isn't finishing. Exceptions from show() or dismiss() are logged through L instead of
 * reaching the caller.
 */
package com.lorrora.android.toolkit.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Description: Dialog 辅助类
 * <p/>
 */
public class DialogUtils {

    private static final String TAG = "DialogUtils";

    public static void showDialog(Context context, Dialog dialog) {
        // A null argument or an already showing dialog makes this a no-op.
        if (context == null || dialog == null || dialog.isShowing()) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                L.d(TAG, "showDialog isFinishing");
                return;
            }
        }

        try {
            dialog.show();
        } catch (Exception e) {
            L.e(TAG, "showDialog", e);
        }
    }

    public static void dismissDialog(Context context, Dialog dialog) {
        // A null argument or a dialog that isn't showing makes this a no-op.
        if (context == null || dialog == null || !dialog.isShowing()) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                L.d(TAG, "dismissDialog isFinishing");
                return;
            }
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            L.e(TAG, "dismissDialog", e);
        }
    }
}
