/*
 * Wraps a list of items for a TagFlowLayout. The layout links itself in through setLayout when
 * setAdapter is called, so notifyDataChanged does nothing before that.
 */
package com.telbetia.android.holly.uc_test.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Hands a TagFlowLayout one view per item; notifyDataChanged has the layout build its tags again.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }
}
