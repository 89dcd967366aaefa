/*
 * Computes the rows a grid needs as count divided by col, rounded up, and 0 when either is not
 * positive.
 */
package com.lorrora.android.uitoolkit.util;

public class GridViewHelper {
	public static int getRow(int count, int col){
		int row = 0;
		if(count > 0 && col > 0){
			row = count % col;
			if(row == 0){
				row = count / col;
			} else {
				// For 7 items in 3 columns, 7 % 3 is 1, so the result is 7 / 3 + 1 = 3.
				row = count / col + 1;
			}
		}
		return row;
	}
}
