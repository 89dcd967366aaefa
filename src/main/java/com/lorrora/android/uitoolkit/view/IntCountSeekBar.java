/*
 * A SeekBar that keeps a minimum value alongside its progress. setRange stores min and sets the
 * maximum to max - min, so progress counts up from min. setValueGap accepts only positive gaps and
 * otherwise keeps the previous one.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IntCountSeekBar extends SeekBar {

    private int valueGap = 100;
    private int minValue = 500;
    private boolean canScroll = true;

	public IntCountSeekBar(Context context) {
		super(context);
	}

	public IntCountSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntCountSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setRange(int min, int max){
        this.minValue = min;
        // For example, setRange(500, 2000) gives progress from 0 to 1500, where progress 0 stands
        // for 500.
        setMax(max - min);
	}
	
	public void setValueGap(int gap){
	    if(gap > 0){
	        valueGap = gap;
	    }
	}
	
	public int getValueGap(){
	    return valueGap;
	}

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public int getMinValue(){
	    return minValue;
	}
}
