/*
 * Shows a PopupWindow anchored to an activity's decor view. It does nothing when the popup, the
 * activity or its window is missing, or when the activity is finishing. showAtBottom is the
 * bottom-gravity case with zero offsets.
 */
package com.lorrora.android.uitoolkit.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowHelper {

	public static void showAtBottom(PopupWindow popupWindow, Activity activity){
		show(popupWindow, activity, Gravity.BOTTOM, 0, 0);
	}
	
	public static void show(PopupWindow popupWindow, Activity activity, int gravity, int x, int y){
        if(popupWindow == null || activity == null || activity.isFinishing() || activity.getWindow() == null){
            return;
        }
		View rootView = activity.getWindow().getDecorView();
		if (rootView != null) {
			// Any exception from showAtLocation is printed and swallowed, so callers never see it.
			try {
				popupWindow.showAtLocation(rootView, gravity, x, y);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
