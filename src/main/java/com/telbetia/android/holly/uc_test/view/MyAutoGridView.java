package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a ScrollView, where a
 * GridView would otherwise show about one row.
 */
public class MyAutoGridView extends GridView {

    public MyAutoGridView(Context context) {
        super(context);
    }

    public MyAutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec holds makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
