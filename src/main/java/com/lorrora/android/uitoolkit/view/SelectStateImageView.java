/*
 * Image view that switches between two drawables by its own selected flag, which setSelected and
 * isSelected write and read in place of the View's selection state; each setter re-shows the
 * drawable for the current state.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectStateImageView extends ImageView {
    public SelectStateImageView(Context context) {
        super(context);
    }

    public SelectStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        setImageDrawable(selected ? selectedDrawable : normalDrawable);
    }

    public Drawable normalDrawable;
    public Drawable selectedDrawable;

    /**
     * Setting either drawable re-applies whichever one matches the current flag, so drawables and
     * state can be set in any order.
     */
    public void setNormalDrawable(Drawable raw) {
        normalDrawable = raw;
        if (isSelected()) {
            setImageDrawable(selectedDrawable);
        } else {
            setImageDrawable(normalDrawable);
        }
    }

    public void setSelectedDrawable(Drawable raw) {
        selectedDrawable = raw;
        if (isSelected()) {
            setImageDrawable(selectedDrawable);
        } else {
            setImageDrawable(normalDrawable);
        }
    }

    /**
     * Ids of 0 or below are ignored and the current drawable stays; resource ids are positive.
     */
    public void setNormalDrawable(int raw) {
        if (raw > 0)
            setNormalDrawable(getResources().getDrawable(raw));
    }

    public void setSelectedDrawable(int raw) {
        if (raw > 0)
            setSelectedDrawable(getResources().getDrawable(raw));
    }
}
