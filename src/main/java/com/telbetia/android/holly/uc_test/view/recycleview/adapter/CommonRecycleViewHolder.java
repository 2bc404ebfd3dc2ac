package com.telbetia.android.holly.uc_test.view.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder for RecyclerView rows: each child view is looked up once and kept by id.
 */
public class CommonRecycleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views already found, keyed by id.
     */
    private final SparseArray<View> views;

    private CommonRecycleViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    /**
     * Inflates layoutId into a new row of parent and wraps it in a holder.
     */
    public static CommonRecycleViewHolder getRecyclerHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonRecycleViewHolder(itemView);
    }

    /**
     * Finds a child view of the row by id, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
