package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/**
 * A small stand-in for ViewPagerIndicator's FixedIndicatorView, written from the app's calls only
 * (ui.MainTabActivity, ui.ChatActivity, ui.FileHomeActivity, ui.crm.CrmDetailsActivity,
 * fragment.chatfragment.ChatFragment); it is not that library's code.
 *
 * A row of tab views that IndicatorViewPager builds from its adapter. The current tab is
 * selected (View.setSelected, so selector drawables in a tab show it), the scroll bar is drawn
 * under it and slides with the pages, and the transition listener colours the tabs' text.
 * The tabs share the width equally; with split method 2 each keeps its own width.
 */
public class FixedIndicatorView extends LinearLayout {

    private static final int SPLIT_METHOD_WRAP = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int splitMethod;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        if (scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + scrollBar.getHeight());
        }
        invalidate();
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    void setTransitionListener(OnTransitionTextListener transitionListener) {
        this.transitionListener = transitionListener;
        updateTabs();
    }

    /**
     * Shows these tabs in place of the old ones, with the tab at selected current.
     */
    void setTabViews(List<View> tabs, int selected) {
        removeAllViews();
        for (View tab : tabs) {
            addView(tab, tabLayoutParams());
        }
        select(selected);
    }

    private LayoutParams tabLayoutParams() {
        if (splitMethod == SPLIT_METHOD_WRAP) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    void select(int position) {
        currentItem = position;
        followScroll(position, 0);
    }

    /**
     * Follows the pages' scroll: offset is how far it has gone from position towards position + 1.
     */
    void followScroll(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        updateTabs();
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                float percent = 0;
                if (i == scrollPosition) {
                    percent = 1 - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                }
                transitionListener.onTransition(tab, i, percent);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float width = scrollBar.getWidth(tab);
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            center += (next.getLeft() + next.getWidth() / 2f - center) * scrollOffset;
            width += (scrollBar.getWidth(next) - width) * scrollOffset;
        }
        barPaint.setColor(scrollBar.getColor());
        canvas.drawRect(center - width / 2, getHeight() - scrollBar.getHeight(), center + width / 2, getHeight(), barPaint);
    }

    /**
     * The tab view itself when it is a TextView, else the first TextView inside it, else null.
     */
    public static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
