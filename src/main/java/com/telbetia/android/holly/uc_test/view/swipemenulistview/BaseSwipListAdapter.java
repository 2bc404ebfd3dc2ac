package com.telbetia.android.holly.uc_test.view.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * The adapter of a SwipeMenuListView: says which rows may be swiped open.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
