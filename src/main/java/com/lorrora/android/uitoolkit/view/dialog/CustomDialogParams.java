/*
 * Holds optional window width, height, gravity and animation style for a Dialog, and writes only
 * the values that were set onto its window. Builder collects values through chained calls, and
 * build copies them into a new instance. UNSPECIFIED marks a setting that was left out.
 */
package com.lorrora.android.uitoolkit.view.dialog;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialogParams {

	/**
	 * These fields are public and can be changed after build; apply reads them at the moment it is
	 * called.
	 */
	public int width = Integer.MIN_VALUE;
	public int height = Integer.MIN_VALUE;
	public int gravity = Integer.MIN_VALUE;
	public int windowAnimationsStyle = Integer.MIN_VALUE;
	
	/**
	 * Because this is the sentinel, a real value of Integer.MIN_VALUE cannot be applied.
	 * MATCH_PARENT equals the platform's -1 layout constant.
	 */
	public static final int UNSPECIFIED = Integer.MIN_VALUE;
	public static final int MATCH_PARENT = -1;

	public static class Builder {
		private int width = UNSPECIFIED;
		private int height = UNSPECIFIED;
		private int gravity = UNSPECIFIED;
		private int windowAnimationsStyle = UNSPECIFIED;

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder gravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder windowAnimationsStyle(int windowAnimationsStyle) {
			this.windowAnimationsStyle = windowAnimationsStyle;
			return this;
		}

		public CustomDialogParams build() {
			return new CustomDialogParams(this);
		}
	}

	public CustomDialogParams(Builder builder) {
		this.width = builder.width;
		this.height = builder.height;
		this.gravity = builder.gravity;
		this.windowAnimationsStyle = builder.windowAnimationsStyle;
	}

	public void apply(Dialog dialog) {
		// A null dialog, window or attribute object makes apply do nothing.
		if (dialog == null)
			return;
		Window window = dialog.getWindow();
		if (window == null)
			return;
		WindowManager.LayoutParams lp = window.getAttributes();
		if (lp == null)
			return;

		if (height != UNSPECIFIED)
			lp.height = height;
		if (width != UNSPECIFIED)
			lp.width = width;
		if(windowAnimationsStyle != UNSPECIFIED)
			window.setWindowAnimations(windowAnimationsStyle);
		if(gravity != UNSPECIFIED){
			lp.gravity = gravity;
		}
		// Writing the edited attributes back is needed for the window to pick up the size and
		// gravity changes.
		window.setAttributes(lp);
	}

}
