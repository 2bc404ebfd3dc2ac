package com.telbetia.android.holly.uc_test.view.swipemenulistview;

/**
 * Builds the swipe menu of a row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
