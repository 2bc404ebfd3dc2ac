/*
 * A Drawable that shows Fresco progress as a ring. The level set on it becomes the progress, and
 * draw paints a full ring in roundColor, then an arc over it in roundProgressColor. Levels run
 * from 0 to max (10000), so 5000 gives a 180 degree arc and level 0 draws nothing. The alpha from
 * setAlpha is multiplied into both colours on each draw, and the ring has a 30 dp radius and a 10
 * dp stroke, centred in the bounds.
 */
package com.telbetia.android.holly.uc_test.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class FrescoCircleProgressDrawable extends Drawable {

    private int mProgress;
    private final int max;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;

    private int roundColor=CommonUtils.getColor(R.color.transparent);
    private int roundProgressColor=CommonUtils.getColor(R.color.white);
    //圆环的宽度
    private float roundWidth=CommonUtils.dip2px(10);
    //圆的半径
    private float radius=CommonUtils.dip2px(30);

    public FrescoCircleProgressDrawable() {
        super();
        // 10000 matches the highest level a Drawable can take.
        max=10000;
    }

    /**
     * The colour and width setters don't invalidate; they take effect at the next draw.
     */
    public  void setRoundColor(int roundColor)
    {
        this.roundColor=roundColor;
    }

    public  void setRoundProgressColor(int roundProgressColor){
        this.roundProgressColor=roundProgressColor;
    }

    public  void setRoundWidth(float roundWidth){
        this.roundWidth=roundWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Opacity follows the paint's current colour, which after a draw is the progress colour.
        return DrawableUtils.getOpacityFromColor(mPaint.getColor());
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Storing the level and invalidating makes each setLevel redraw; returning true reports
        // that the drawable changed.
        mProgress = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mProgress == 0) {
            return;
        }

        drawBar(canvas, mProgress, roundColor,roundProgressColor);
    }

    private void drawBar(Canvas canvas, int level,int roundColor,int roundProgressColor) {
        Rect bounds = getBounds();
        final int centreX = bounds.left + (bounds.right - bounds.left) / 2;
        final int centreY = bounds.top + (bounds.bottom - bounds.top) / 2;

        mPaint.setColor(DrawableUtils.multiplyColorAlpha(roundColor, mAlpha));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(roundWidth);
        mPaint.setAntiAlias(true);
        //画出圆环
        canvas.drawCircle(centreX, centreY, radius, mPaint);

        mPaint.setStrokeWidth(roundWidth);
        mPaint.setColor(DrawableUtils.multiplyColorAlpha(roundProgressColor, mAlpha));
        RectF oval = new RectF(centreX - radius, centreY - radius, centreX
                + radius, centreY + radius);
        // The sweep uses integer maths, so level 2500 gives 90 degrees and level 27 gives 0; the
        // arc starts at the 3 o'clock position and runs clockwise.
        canvas.drawArc(oval, 0, level * 360 / max, false, mPaint); //根据进度画圆弧
    }

}
