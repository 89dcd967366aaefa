/*
 * Adapts Retrofit's Callback into three hooks: onResponseSuccessful, onResponseFailure and
 * onComplete, each given the request URL as a tag. onResponse treats a null response, a
 * non-successful HTTP status or a null body as failures with descriptive exceptions. Exceptions
 * thrown while dispatching a body are wrapped in ParseDataException and sent down the failure
 * path. Exceptions thrown by the failure and completion hooks are swallowed. onComplete runs after
 * both paths, except for failures whose message equals REPEAT_REQUEST, which get no callbacks at
 * all.
 */
package com.lorrora.android.toolkit.network;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetworkCallback<T> implements Callback<T> {

    // region 重复的网络请求码
    public static String REPEAT_REQUEST = "repeat_request";
    protected Call<T> mCall;
    //endregion

    /**
     * 总的处理结果
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        mCall = call;
        // The tag is the empty string when the call, its request or its URL is null.
        String tag = getUrlFromCall(call); // 请求的地址，调用方可以用来做区分

        try {
            // 1) 判断响应是否成功
            if (response != null) {
                boolean isSuccessful = response.isSuccessful();
                if (isSuccessful) {
                    T data = response.body();
                    if (data != null) {
                        //httpCode成功、body非空
                        try {
                            // The pre-dispatch hook runs first; if it throws, onResponseSuccessful
                            // is skipped and the failure path runs instead.
                            onPreDispatchResponse(tag, data);
                            onResponseSuccessful(tag, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The wrapper has no message of its own; the cause is only reachable
                            // through realException.
                            ParseDataException exp = new ParseDataException();
                            exp.realException = e;
                            tryHandleFailure(tag, exp);
                        }
                    } else {
                        //返回的body为空。
                        tryHandleFailure(tag, new Exception("response body is null!"));
                    }
                } else {
                    //网络请求失败httpCode。
                    tryHandleFailure(tag,
                            new Exception("response is not successful!HTTP status code="
                                    + response.code()));
                }
            } else {
                //整个返回体为空
                tryHandleFailure(tag, new Exception("response is null!"));
            }
        } catch (Exception expFinal) {
            // Catches anything the checks above let escape, such as an exception from
            // isSuccessful. tryHandleFailure itself never throws, so completion still follows.
            tryHandleFailure(tag, expFinal);
        }
        // Reached on success and on every failure branch, so onComplete fires once per response.
        tryHandleComplete(tag);
    }

    /**
     * 前置分发 response，方法内部我们自己调用
     *
     * @param tag
     * @param responseData
     */
    protected void onPreDispatchResponse(String tag, T responseData) {
    }

    /**
     * 数据解析出现异常时，异常的包装类
     */
    public static class ParseDataException extends Exception {

        public Exception realException;
    }

    /**
     * 抽离url
     *
     * @param call
     * @return
     */
    private String getUrlFromCall(Call<T> call) {
        String tag = "";
        if (call != null && call.request() != null && call.request().url() != null) {
            tag = call.request().url().toString();
        }
        return tag;
    }

    /**
     * 主动调用失败
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.mCall = call;
        // 重复请求，不做处理
        if (t != null && TextUtils.equals(REPEAT_REQUEST, t.getMessage())) {
            // 不处理
        } else {
            // Any other throwable, including null, is reported and then completed.
            String tag = getUrlFromCall(call);
            tryHandleFailure(tag, t);
            tryHandleComplete(tag);
        }
    }

    /**
     * 尝试处理失败
     *
     * @param tag
     */
    private void tryHandleFailure(String tag, Throwable exp) {
        try {
            // If the pre-dispatch hook throws, onResponseFailure is skipped, and the throwable is
            // discarded by the catch below.
            onPreDispatchResponseFailure(tag, exp);
            onResponseFailure(tag, exp);
        } catch (Throwable e) {
            //忽略回调中抛出的异常
        }
    }

    /**
     * 前置分发 response failure，方法内部我们自己调用
     */
    protected void onPreDispatchResponseFailure(String tag, Throwable throwable) {
    }

    /**
     * 解析成实体类 之后的回调
     *
     * @param tag
     * @param responseData
     */
    public abstract void onResponseSuccessful(String tag, T responseData);

    /**
     * 请求网络 回调 失败
     *
     * @param tag
     * @param throwable
     */
    public abstract void onResponseFailure(String tag, Throwable throwable);

    /**
     * 请求结束后的回调
     */
    public abstract void onComplete(String tag);
    /**
     * 尝试处理最终的结束
     * 不管是success 还是 failure之后，都调用该方法
     *
     * @param tag
     */
    private void tryHandleComplete(String tag) {
        try {
            // Only Exception is caught here, so an Error thrown by onComplete still propagates,
            // unlike in tryHandleFailure.
            onComplete(tag);
        } catch (Exception exp) {
            //忽略回调中抛出的异常
        }
    }
}
