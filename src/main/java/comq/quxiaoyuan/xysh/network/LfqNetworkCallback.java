/*
 * Adapts the toolkit's CodeDataMsgCallback to this app by reporting problems as toasts. A response
 * code routed to dispatchOtherCode shows the server's message. A request failure while the device
 * has no connection shows the network_error string instead of running the parent's failure
 * handling. onComplete does nothing.
 */
package comq.quxiaoyuan.xysh.network;

import android.content.Context;

import com.lorrora.android.toolkit.network.CodeDataMsg;
import com.lorrora.android.toolkit.network.CodeDataMsgCallback;
import com.lorrora.android.toolkit.network.NetworkUtils;
import com.lorrora.android.toolkit.util.ToastUtils;

import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.config.LFQApplication;

public abstract class LfqNetworkCallback<T> extends CodeDataMsgCallback<T> {

    public LfqNetworkCallback(Context context) {
        super(context);
    }

    @Override
    public void dispatchOtherCode(String url, String code, CodeDataMsg<T> responseBody) {
        ToastUtils.showToast(context, responseBody.getMessage());
    }

    public void onNetError() {
        // The toast is shown on the application context, while the text is read through the
        // callback's own context.
        ToastUtils.showToast(LFQApplication.sGlobalContext, context.getString(R.string.network_error));
    }

    @Override
    public void onResponseFailure(String url, Throwable throwable) {
        // Any exception from the connectivity check or the parent handler is caught and printed,
        // so it never reaches the caller.
        try {
            if (!NetworkUtils.isNetworkConnected(context)) {
                onNetError();
            } else {
                super.onResponseFailure(url, throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(String url) {

    }
}
