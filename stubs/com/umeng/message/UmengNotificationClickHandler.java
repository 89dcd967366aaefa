/*
 * Stand-in for the Umeng push SDK (not served): the app's handler for a clicked notification whose
 * action is custom.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
