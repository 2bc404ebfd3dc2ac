package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose content can be pulled down when it is scrolled to its top: the pull
 * reveals a header above the content (the layout given to addView(int)), and letting go puts it
 * back out of sight. PullToRefreshView builds its refresh on this.
 */
public class SimplePullToRefreshView extends LinearLayout {
    private final int touchSlop;
    private View headerView;
    private int headerHeight;
    private float downY;
    private boolean pulling;

    public SimplePullToRefreshView(Context context) {
        this(context, null);
    }

    public SimplePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Inflates layoutId as the header the pull reveals.
     */
    public void addView(int layoutId) {
        setHeaderView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    /**
     * Puts header above the content, out of sight (as high as it measures).
     */
    protected void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // A layout with a fixed height keeps it; any other is as high as its content.
        ViewGroup.LayoutParams given = header.getLayoutParams();
        int heightSpec = given != null && given.height > 0 ? MeasureSpec.makeMeasureSpec(given.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        headerHeight = header.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(header, 0, params);
    }

    protected int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Shows the header's top at topMargin (-getHeaderHeight() is out of sight, 0 all shown).
     */
    protected void setHeaderTopMargin(int topMargin) {
        if (headerView == null) {
            return;
        }
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    /**
     * Whether a pull may start now.
     */
    protected boolean canPull() {
        return headerView != null;
    }

    /**
     * The header was pulled to topMargin.
     */
    protected void onPull(int topMargin) {
    }

    /**
     * The pull ended with the header at topMargin: put the header back, unless a subclass keeps
     * it shown (a refresh starting).
     */
    protected void onRelease(int topMargin) {
        setHeaderTopMargin(-headerHeight);
    }

    /**
     * Whether the content is at its top, so that a pull down moves the header, not the content.
     */
    private boolean isContentAtTop() {
        View content = getChildAt(headerView == null ? 0 : 1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getRawY() - downY > touchSlop && isContentAtTop()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Half the finger's travel, so the header follows with some resistance.
        int topMargin = Math.max(-headerHeight, (int) ((event.getRawY() - downY) / 2) - headerHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderTopMargin(topMargin);
                onPull(topMargin);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                onRelease(topMargin);
                break;
            default:
                break;
        }
        return true;
    }
}
