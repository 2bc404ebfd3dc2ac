/*
 * Draws the text itself, using the layout's line breaks and baselines, instead of letting TextView
 * draw it. Each line that does not end a paragraph is drawn one character at a time, with an equal
 * extra gap between characters so the line fills the content width.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines, but the last of each paragraph, are spread to the full width (the
 * system messages in a chat).
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before a layout exists there are no lines to measure, so the normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Color and drawable state are set by hand because super.onDraw, which would set them, is
        // not called.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        // Content width, without the padding and any compound drawables.
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            float x = getCompoundPaddingLeft();
            float y = getExtendedPaddingTop() + layout.getLineBaseline(i);
            // A paragraph's end, the view's last line or a line of one character is drawn as it
            // is; a line with fewer than two characters would also divide by zero below.
            boolean last = i == layout.getLineCount() - 1 || line.endsWith("\n") || line.length() < 2;
            if (last) {
                canvas.drawText(line.replace("\n", ""), x, y, paint);
                continue;
            }
            // Example: a width of 300 and a line of 11 characters measuring 280 gives (300 - 280)
            // / 10 = 2px more after each character.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
