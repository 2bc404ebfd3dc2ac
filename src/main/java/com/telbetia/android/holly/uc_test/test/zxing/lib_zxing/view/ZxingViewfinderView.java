package com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan screen's finder, drawn over the camera preview: the screen dimmed outside the frame to
 * aim at (a square for QR codes, a wide strip for barcodes), the frame's corners, a line sweeping
 * down the frame, and the points the decoder reports as it finds a code (in the frame's pixels).
 * Which frame is drawn is the scan type, set before the scan screen starts.
 */
public class ZxingViewfinderView extends View {

    /**
     * What the next scan looks for: 0 barcodes only, 1 QR codes and barcodes.
     */
    public static int CodeType = 1;

    private static final long SWEEP_DELAY = 30L;
    private static final int SWEEP_STEP = 6;
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private final float density;
    private int sweepTop;

    public static void setScanType(int scanType) {
        CodeType = scanType;
    }

    public ZxingViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * A point where the decoder may have found part of a code; shown until newer ones replace it.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    /**
     * The frame for the current scan type, centred a little above the middle of the view.
     */
    private void updateFrame(int width, int height) {
        int frameWidth;
        int frameHeight;
        if (CodeType == 0) {
            frameWidth = width * 7 / 8;
            frameHeight = frameWidth / 3;
        } else {
            frameWidth = Math.min(width, height) * 5 / 8;
            frameHeight = frameWidth;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) * 2 / 5;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        updateFrame(width, height);

        // The dimmed screen around the frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // The frame's thin border and its four corners.
        paint.setColor(0x80FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1E88E5);
        int length = (int) (16 * density);
        int thick = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // The sweeping line, back to the top once it reaches the bottom.
        if (sweepTop < frame.top || sweepTop > frame.bottom - thick) {
            sweepTop = frame.top;
        }
        paint.setColor(0xFF43A047);
        canvas.drawRect(frame.left + thick, sweepTop, frame.right - thick, sweepTop + thick / 2 + 1, paint);
        sweepTop += SWEEP_STEP;

        // The decoder's possible points.
        paint.setColor(0xFFFDD835);
        float radius = 3 * density;
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), radius, paint);
            }
        }

        postInvalidateDelayed(SWEEP_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
