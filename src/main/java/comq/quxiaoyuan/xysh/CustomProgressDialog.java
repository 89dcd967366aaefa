/*
 * Builds a Dialog themed with BaseDialog whose content is a CustomProgressDialogView. Callers show
 * and dismiss it themselves.
 */
package comq.quxiaoyuan.xysh;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class CustomProgressDialog {

    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(new CustomProgressDialogView(context));
        return dialog;
    }
}
