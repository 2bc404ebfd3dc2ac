package com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures its RecyclerView around all of its rows, so that a list
 * placed inside a ScrollView (or a horizontal strip with wrap_content) shows every row instead of
 * one screen's worth. Along the list's orientation the size is the sum of the rows' sizes, across
 * it the largest row's; an exact size from the parent still wins.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Off, so that RecyclerView hands measuring to onMeasure below.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        int unspecifiedWidth = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED);
        int unspecifiedHeight = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View view;
            try {
                view = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                // The adapter changed while measuring: measure what is there.
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Along the list a row takes the room it needs; across it, what the parent offers.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(getOrientation() == HORIZONTAL ? unspecifiedWidth : widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(getOrientation() == VERTICAL ? unspecifiedHeight : heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            Rect insets = new Rect();
            calculateItemDecorationsForChild(view, insets);
            int childWidth = view.getMeasuredWidth() + p.leftMargin + p.rightMargin + insets.left + insets.right;
            int childHeight = view.getMeasuredHeight() + p.topMargin + p.bottomMargin + insets.top + insets.bottom;
            recycler.recycleView(view);
            if (getOrientation() == HORIZONTAL) {
                width += childWidth;
                height = Math.max(height, childHeight);
            } else {
                height += childHeight;
                width = Math.max(width, childWidth);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            // Across a vertical list the rows fill the width offered; a wider strip scrolls.
            width = getOrientation() == VERTICAL ? widthSize : Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
