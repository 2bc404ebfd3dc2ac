package com.telbetia.android.holly.uc_test.view.recycleview.interf;

import android.view.View;

/**
 * Click on a row of a RecyclerView (CommonRecycleViewAdapter) or of the member strip
 * (HorizontalContainer): view is the row, position its index in the data.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
