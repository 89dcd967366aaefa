/* Stand-in for the Umeng push SDK (not served): the result of PushAgent.enable. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String error, String info);
}
