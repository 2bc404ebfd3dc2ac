/*
 * Holds the picture's placement in one Matrix that maps bitmap pixels to view pixels.
 * setImageBitmap and size changes rebuild it through fitToFrame, while finger moves and pinch
 * zooms add to it and then pass through keepFrameCovered. The frame square is never stored;
 * frame() recomputes it from the current view size at each use, so drawing, clamping and clip()
 * work from the same square. clip() draws the bitmap through that same matrix, so the output
 * matches what the frame shows on screen.
 */
package com.telbetia.android.holly.uc_test.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 头像裁剪区. A picture that the user moves with one finger and zooms with two, under a square
 * frame in the middle (the area outside it dimmed); clip() cuts out what lies inside the frame.
 * The picture starts just covering the frame and can't be moved or zoomed so that the frame
 * shows anything else.
 */
public class ClipImageLayout extends FrameLayout {
    /** The frame's margin to the left and right edges, in dp. */
    private static final int FRAME_MARGIN_DP = 20;

    private final ImageView imageView;
    /**
     * The one placement of the picture, read by the ImageView, by keepFrameCovered and by clip();
     * after each change it is handed to the ImageView again so the screen follows it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private Bitmap bitmap;
    /**
     * Position of the finger driving a pan; each move shifts the picture by the distance from
     * here.
     */
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MATRIX makes the ImageView draw the bitmap through setImageMatrix instead of fitting it
        // itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade.setColor(Color.argb(0x99, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the fingers' midpoint keeps that point still: with factor 1.1 and
                // focus (100,100), a picture point shown at (200,100) moves to (210,100).
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // A zoom out that would leave part of the frame empty is scaled back at once.
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before layout the width is 0 and the frame would be a 1px square, so fitting waits until
        // after the view is laid out.
        if (getWidth() > 0) {
            fitToFrame();
        } else {
            post(this::fitToFrame);
        }
    }

    /** The part of the picture inside the frame, as a square bitmap of the frame's size. */
    public Bitmap clip() {
        RectF frame = frame();
        // Bitmap.createBitmap throws on a zero size, hence at least 1; the output is in view
        // pixels, not bitmap pixels.
        int size = Math.max(1, Math.round(frame.width()));
        Bitmap clipped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // The shift puts the frame's top left corner at the output's origin: with the frame at
        // (60,480), a picture point shown there becomes pixel (0,0).
        canvas.translate(-frame.left, -frame.top);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        return clipped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the picture, discarding the user's pan and zoom.
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pan needs one finger and no pinch; the position is still updated during a
                // pinch, so a pan that follows doesn't jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, tracking goes on from a finger still down: if index 0
                // lifted, index 1 is read, else index 0. Without this the next move would be
                // measured from the lifted finger and the picture would jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the dimming and border lie over the picture.
        super.dispatchDraw(canvas);
        RectF frame = frame();
        Path outside = new Path();
        // With EVEN_ODD the frame, lying inside both rectangles, falls outside the path, so only
        // the area around it is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }

    private RectF frame() {
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        // The square's side is the shorter side less both margins: 1080x1920 at density 3 gives
        // margin 60, side 960, left 60, top 480.
        float size = Math.max(1, Math.min(getWidth(), getHeight()) - 2 * margin);
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    /** Scales the picture to just cover the frame and centres it there. */
    private void fitToFrame() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = frame();
        // The larger ratio makes both sides cover the frame: a 2000x1000 bitmap on a 960 frame
        // gets 0.96, becomes 1920x960 and is shifted to x 540-960 = -420 to centre it.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    /** Undoes a zoom or move that would leave part of the frame uncovered. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF frame = frame();
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // A picture now smaller than the frame is scaled about the frame's centre by the
        // shortfall: shown 800 wide on a 960 frame gives 1.2.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            // The scale moved the edges, so they are mapped again before the gap check.
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Once the picture is at least frame-sized, at most one side per axis can show a gap; that
        // edge is pulled onto the frame: shown.left 100 with frame.left 60 gives dx -40.
        float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }
}
