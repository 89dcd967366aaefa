/*
 * Base ListView adapter over a List. Subclasses supply createView and newViewHolder, and getView
 * stores the holder in the view's tag. Recycled views therefore skip both calls and go straight to
 * bindData with the item and its position.
 */
package com.lorrora.android.uitoolkit.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 的通用 adapter：子类创建 item view 与 BaseViewHolder，绑定交给 holder
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public abstract View createView(Context context, int viewType);

    public abstract BaseViewHolder<T> newViewHolder(View v, int viewType);

    @Override
    public int getCount() {
        // A null list reads as empty, so the ListView never asks getItem for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            // The view type decides both which view and which holder are made. With several types,
            // getViewTypeCount must be overridden as well, so that ListView only hands back views
            // of the matching type.
            int viewType = getItemViewType(position);
            convertView = createView(mContext, viewType);
            holder = newViewHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            // convertView was made by an earlier call to this method, so its tag is the holder set
            // above.
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }
}
