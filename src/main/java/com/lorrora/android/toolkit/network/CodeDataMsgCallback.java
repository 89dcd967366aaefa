/*
 * Adapts the generic network callback to responses wrapped in CodeDataMsg and routes each body by
 * its code string: "0" goes to dispatchSuccessCode, and any other value goes to dispatchOtherCode.
 * Before any handling, onResponse and onFailure check the held context. If it is null or a
 * finishing Activity, the result goes to the no-op "Ignored" hooks instead of the base class
 * chain, so no subclass callback or toast runs. Failures are shown as a toast built from the
 * throwable.
 */
package com.lorrora.android.toolkit.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorrora.android.toolkit.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回调我们的既定的 同一数据结构的回调函数
 *
 */
public abstract class CodeDataMsgCallback<T> extends NetworkCallback<CodeDataMsg<T>> {

    private static final String TAG = CodeDataMsgCallback.class.getSimpleName();

    protected Context context;

    /**
     * A null context makes isContextAlive false, so every response and failure of this callback is
     * ignored.
     */
    public CodeDataMsgCallback(Context context) {
        this.context = context;
    }

    // region 这里开始是响应onResponse

    /**
     * 回调成功
     *
     * @param response
     */
    @Override
    public final void onResponse(Call<CodeDataMsg<T>> call, Response<CodeDataMsg<T>> response) {
        // The call is stored here because the ignored branch never reaches the base class, which
        // would otherwise store it.
        mCall = call;
        // Liveness is checked once, when the result arrives, and not again during dispatch.
        if (!isContextAlive()) {
            onResponseIgnored(call, response);
        } else {
            super.onResponse(call, response);
        }
    }

    protected void onResponseIgnored(Call<CodeDataMsg<T>> call, Response<CodeDataMsg<T>> response) {
    }

    /**
     * 回调失败
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<CodeDataMsg<T>> call, Throwable t) {
        this.mCall = call;
        if (!isContextAlive()) {
            onFailureIgnored(call, t);
        } else {
            super.onFailure(call, t);
        }
    }

    protected void onFailureIgnored(Call<CodeDataMsg<T>> call, Throwable t) {
    }

    // endregion

    /**
     * 回调
     *
     * @param tag
     * @param codeDataMsg
     */
    @Override
    public void onResponseSuccessful(String tag, CodeDataMsg<T> codeDataMsg) {
        String code = codeDataMsg.getCode();
        if (isSuccessCode(code)) {
            dispatchSuccessCode(tag, codeDataMsg);
        } else {
            dispatchOtherCode(tag, code, codeDataMsg);
        }
    }

    public abstract void dispatchSuccessCode(String tag, CodeDataMsg<T> codeDataMsg);

    public abstract void dispatchOtherCode(String tag, String code, CodeDataMsg<T> codeDataMsg);

    /**
     * 判断请求返回的success code是否为成功码
     *
     * @param code
     * @return
     */
    protected boolean isSuccessCode(String code) {
        // TextUtils.equals treats a null code as unequal to "0", so a missing code goes to
        // dispatchOtherCode.
        return TextUtils.equals(code, "0");
    }

    protected boolean isContextAlive() {
        boolean result = false;
        if (context != null) {
            if (context instanceof Activity) {
                // A finishing Activity counts as dead. Any other non-null Context, such as an
                // application context, is always alive.
                result = !((Activity) context).isFinishing();// activity是否已经退出了
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onResponseFailure(String tag, Throwable throwable) {
        // Also receives the base class's ParseDataException when a dispatch method throws, plus
        // HTTP-status and null-body errors.
        ToastUtils.showToast(context, NetworkUtils.getErrorMessageFromThrowable(throwable));
    }

    @Override
    public void onComplete(String tag) {
    }
}
