package com.telbetia.android.holly.uc_test.view.gooview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a badge be dragged away to clear it: the badge follows the finger; let go far enough from
 * where it started (four times its height, at least 60dp) and it disappears and the listener's
 * onDisappear is called; let go nearer and it springs back.
 */
public class OnGooViewTouchListener implements View.OnTouchListener {

    public interface OnGooViewCallListener {
        void onDisappear();
    }

    private final OnGooViewCallListener listener;
    private final float minDistance;
    private float downX;
    private float downY;

    public OnGooViewTouchListener(Context context, OnGooViewCallListener listener) {
        this.listener = listener;
        this.minDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - downX);
                view.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                view.setTranslationX(0);
                view.setTranslationY(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(dx, dy) > Math.max(minDistance, 4 * view.getHeight())) {
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onDisappear();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
