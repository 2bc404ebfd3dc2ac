package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside a ScrollView or a list's header, where a
 * ListView would otherwise show about one row.
 */
public class MyAutoListView extends ListView {

    public MyAutoListView(Context context) {
        super(context);
    }

    public MyAutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec holds makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
