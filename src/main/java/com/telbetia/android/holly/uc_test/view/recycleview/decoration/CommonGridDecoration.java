/*
 * Draws grid lines around the items of a RecyclerView. getItemOffsets reserves a gap on each
 * item's right and bottom, and onDraw paints the colour into that gap. Both read only the two
 * sizes fixed at construction, so every item gets the same lines whatever its position.
 */
package com.telbetia.android.holly.uc_test.view.recycleview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a RecyclerView: each item gets a line of the given colour on its right
 * (horizontalSpace px wide) and below it (verticalSpace px high).
 */
public class CommonGridDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int horizontalSpace;
    private final int verticalSpace;

    public CommonGridDecoration(int color, int horizontalSpace, int verticalSpace) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom sides get space, so the first column has no line on its left
        // and the first row none above it.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The right strip runs down to bottom + verticalSpace, which also fills the corner
            // square where the right and bottom gaps meet.
            c.drawRect(right, top, right + horizontalSpace, bottom + verticalSpace, paint);
            // The bottom strip spans only the item's own width plus margins; the corner was
            // covered by the strip above.
            c.drawRect(left, bottom, right, bottom + verticalSpace, paint);
        }
    }
}
