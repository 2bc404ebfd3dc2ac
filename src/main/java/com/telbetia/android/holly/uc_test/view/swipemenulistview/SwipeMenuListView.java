package com.telbetia.android.holly.uc_test.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows may carry a swipe menu; the rows the adapter (BaseSwipListAdapter) allows and
 * the menu a SwipeMenuCreator builds. The app sets no creator on it, so it lists as a plain list.
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
