/*
 * Parses a float from either a plain number or a "numerator/denominator" string, returning 0 for
 * empty or unparseable input.
 */
package com.lorrora.android.uitoolkit.util;

import android.text.TextUtils;

public class RatioUtils {

	public static float getFloatFromString(String src){
		float result = 0;
		if(TextUtils.isEmpty(src)){
            return 0;
        }
		try {
			result = Float.parseFloat(src);
		} catch (Exception e) {
			// Fall back to a "numerator/denominator" ratio
			String[] strs = src.split("/");
			if(strs.length == 2){
				try {
					float numerator = Float.parseFloat(strs[0]);
					float denominator = Float.parseFloat(strs[1]);
					// "16/9" gives about 1.78. A zero denominator yields infinity or NaN rather
					// than an exception, because float division does not throw.
					result = numerator / denominator;
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}
}
