package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * A small stand-in for ViewPagerIndicator's OnTransitionTextListener, written from the app's calls
 * only (IndicatorViewPager.setIndicatorOnTransitionListener in ui.ChatActivity, ui.FileHomeActivity,
 * ui.crm.CrmDetailsActivity); it is not that library's code.
 *
 * Colours each tab's text (the tab's first TextView) between the unselected and the selected
 * colour, by how far the tab is selected while the pages scroll.
 */
public class OnTransitionTextListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectColor;
    private int unSelectColor;
    private boolean hasColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    /**
     * Called by the indicator for each tab; selectPercent is 1 for the current tab, 0 for the
     * others, and in between for the two tabs that a scroll goes between.
     */
    public void onTransition(View tabView, int position, float selectPercent) {
        TextView textView = FixedIndicatorView.findTextView(tabView);
        if (hasColor && textView != null) {
            textView.setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        }
    }
}
