package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for single-type lists of T, every row inflated from one layout. Subclasses only
 * fill a row through setView. The list passed in is kept, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> mDates;
    private int itemLayoutId;

    public CommonAdapter(Context context, List<T> mDates, int itemLayoutId) {
        this.context = context;
        this.mDates = mDates;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDates == null ? 0 : mDates.size();
    }

    @Override
    public T getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getViewHolder(context, convertView, parent, itemLayoutId);
        setView(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills the row at position, whose data is item.
     */
    public abstract void setView(CommonViewHolder commonViewHolder, int position, T item);
}
