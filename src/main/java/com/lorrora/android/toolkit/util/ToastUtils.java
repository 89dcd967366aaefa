/*
 * Shows short toasts but skips a message identical to the last one shown within
 * SHOW_DURATION_MILLIS. The last text and its time are static fields, so all callers share them.
 */
package com.lorrora.android.toolkit.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

public class ToastUtils {
    public static final int SHOW_DURATION_MILLIS = 3000;
	private static String lastMsg;
	private static long lastShowTime;

	public static void showToast(Context context, String msg){
		if(context == null || TextUtils.isEmpty(msg)){
			return;
		}
		
		// Skip repeating the same message within the display duration
		if(!TextUtils.isEmpty(lastMsg) && lastMsg.equals(msg) && lastShowTime + SHOW_DURATION_MILLIS >= Calendar.getInstance().getTimeInMillis()){
			return;
		}
		try {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			// Recorded only after show() returns, so a toast that throws does not suppress a retry
			// of the same text.
			lastMsg = msg;
			lastShowTime = Calendar.getInstance().getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
