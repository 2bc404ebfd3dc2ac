/*
 * Switches visibility between the list and an empty view, so exactly one of them is VISIBLE after
 * each check. The check runs on setAdapter, on setEmptyView, and on adapter change, insert and
 * remove notifications through one shared observer. That observer is moved from the old adapter to
 * the new one, so only the current adapter's notifications count. With no empty view set, nothing
 * is toggled.
 */
package com.telbetia.android.holly.uc_test.view.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that shows an empty view in its place while its adapter holds no items. An empty
 * view that has no parent yet is put beside the list, in the list's parent.
 */
public class CommonEmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Range-changed and move notifications are not overridden, since they leave the item count
     * unchanged.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CommonEmptyRecyclerView(Context context) {
        super(context);
    }

    public CommonEmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering from the old adapter keeps its later changes from toggling this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Added right after this list with the list's own layout params, so it takes the list's
        // place when the list is GONE. This only happens when the list already has a ViewGroup
        // parent.
        if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(emptyView, parent.indexOfChild(this) + 1, getLayoutParams());
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        // A null adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
