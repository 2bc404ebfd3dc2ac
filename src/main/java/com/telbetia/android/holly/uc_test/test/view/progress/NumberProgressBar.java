/*
 * Draws itself on the canvas with three paints: a thicker reached line, a thinner unreached line
 * and the label text, all scaled by screen density. setProgress clamps the value and redraws.
 * onMeasure takes the full given width, and onDraw shares the space left after the label and its
 * two gaps between the two lines.
 */
package com.telbetia.android.holly.uc_test.test.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar of 0..100 with its percentage written where the reached part ends: the reached
 * part blue, the rest grey.
 */
public class NumberProgressBar extends View {
    private int progress;
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        reached.setColor(0xff1e88e5);
        reached.setStrokeWidth(3 * density);
        unreached.setColor(0xffcccccc);
        unreached.setStrokeWidth(2 * density);
        text.setColor(0xff1e88e5);
        text.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped, so setProgress(150) stores 100 and setProgress(-5) stores 0, and the label
        // never reads outside 0..100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the text size alone. 12 dp text at density 2 is 24 px, times 1.6
        // gives 38 px, plus vertical padding. resolveSize lets an exact or smaller parent size
        // win.
        int height = (int) (text.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float labelWidth = text.measureText(label);
        float gap = text.getTextSize() / 3;
        float left = getPaddingLeft();
        // The track leaves out the label and a gap on each side of it, so the label fits even at
        // 100%.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - 2 * gap;
        // With a 400 px track and progress 25, the reached line ends 100 px after the left
        // padding.
        float end = left + width * progress / 100f;
        float y = getHeight() / 2f;
        if (progress > 0) {
            canvas.drawLine(left, y, end, y, reached);
        }
        // Adding half of descent plus ascent moves the baseline so that the text's middle sits on
        // y; ascent is negative.
        canvas.drawText(label, end + gap, y - (text.descent() + text.ascent()) / 2, text);
        if (progress < 100) {
            canvas.drawLine(end + labelWidth + 2 * gap, y, left + width + labelWidth + 2 * gap, y, unreached);
        }
    }
}
