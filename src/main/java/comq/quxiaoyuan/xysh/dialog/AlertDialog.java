/*
 * Shows an update prompt built from a CheckUpdateEntity: the title and description come from its
 * datas object, and the OK button starts downloading the file at its url. Callers construct it,
 * then call show(). Pressing OK starts the download service, dismisses the dialog, shows a toast
 * and finishes the host activity, so the context given must be an Activity. The window is sized to
 * a square three quarters of the screen width.
 */
package comq.quxiaoyuan.xysh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrora.android.toolkit.update.Config;
import com.lorrora.android.toolkit.update.FileDownloadService;
import com.lorrora.android.toolkit.util.ToastUtils;

import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.entity.CheckUpdateEntity;

public class AlertDialog {

    /**
     * Public so callers can reach the underlying dialog; it is set once in init and never cleared.
     */
    public Dialog dialog;
    private Context mContext;

    public AlertDialog(Context context, CheckUpdateEntity responseBody) {
        mContext=context;
        init(context,responseBody);
    }

    private void init(Context context, CheckUpdateEntity responseBody) {
        // Touches outside the window do not close it, so the OK button is the on-screen way to
        // leave.
        dialog=new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnOk =(TextView)dialog.findViewById(R.id.btn_ok);
        TextView tv_title =(TextView)dialog.findViewById(R.id.tv_title);
        TextView tv_content =(TextView)dialog.findViewById(R.id.tv_content);
        // getDatas must be non-null here, or construction fails before the dialog exists.
        tv_title.setText(responseBody.getDatas().getTitle());
        tv_content.setText(responseBody.getDatas().getDesc());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This Config only carries the icon and downloading message; those two values are
                // copied into the download service's own config below.
                Config mConfig = new Config().smallIcon(R.mipmap.ic_launcher)
                        .startDownloadMsg(mContext.getString(R.string.hint_new_version_downloading))
                        .downloadingMsg(mContext.getString(R.string.hint_new_version_downloading));
                FileDownloadService.download(mContext,
                        new FileDownloadService.Config().smallIcon(mConfig.getSmallIcon())
                                .downloadingMessage(mConfig.getDownloadingMsg()),
                      responseBody.getDatas().getUrl());
                dialog.dismiss();
                ToastUtils.showToast(context,"升级新版本中...");
                ((Activity)context).finish();
            }
        });
        Window dialogWindow =dialog.getWindow();
        WindowManager.LayoutParams lp =dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer math: on a 1080 px wide screen, 1080*3/4 = 810, so the window is 810 x 810 px.
        lp.width = dm.widthPixels *3/4;
        lp.height = lp.width;
        dialogWindow.setAttributes(lp);
    }

    /**
     * dialog is always set by the constructor, so the guard only protects against a caller nulling
     * the public field.
     */
    public void show(){
        if(dialog!=null)
            dialog.show();
    }

}
