/*
 * Base for list item holders: keeps the item's root view and view type fixed at construction, and
 * leaves binding an item at a position to subclasses.
 */
package com.lorrora.android.uitoolkit.view.listview;

import android.view.View;

/**
 * 对于复写的时候来说：不需要把Item的全部View都给找到
 * 大多数场合View都是相同类型，所以对于viewType来说，
 * 对于子类来说，基本上都是相同的inflate对应于自己的layout
 */
public abstract class BaseViewHolder<T> {
    protected View mView;
    protected int mType;

    public BaseViewHolder(View view, int type) {
        this.mView = view;
        this.mType = type;
    }

    abstract public void bindData(T item, int position);

    public int getType() {
        return mType;
    }

}
