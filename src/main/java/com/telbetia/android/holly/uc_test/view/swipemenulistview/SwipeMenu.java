package com.telbetia.android.holly.uc_test.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a row's swipe menu, in order.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }
}
