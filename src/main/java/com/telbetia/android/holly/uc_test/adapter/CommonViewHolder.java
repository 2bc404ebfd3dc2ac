package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder for list and grid rows. It is stored as the row view's tag, so a recycled row reuses
 * its holder and each child view is looked up only once.
 */
public class CommonViewHolder {

    /**
     * Child views already found, keyed by id.
     */
    private final SparseArray<View> views;
    private final View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or inflates layoutId into a new row when convertView is
     * null. A recycled row must come from the same layout, because its holder is reused as is.
     */
    public static CommonViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * Finds a child view of the row by id, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The row view, to be returned from getView of the adapter.
     */
    public View getConvertView() {
        return convertView;
    }
}
