package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/**
 * A small stand-in for ViewPagerIndicator's ScrollBar, written from the app's calls only
 * (ui.FileHomeActivity and the bars it hands to FixedIndicatorView.setScrollBar); it is not that
 * library's code.
 *
 * The bar that FixedIndicatorView draws under the current tab and slides as the pages scroll.
 */
public interface ScrollBar {

    /**
     * Where the bar goes: BOTTOM keeps a strip of its height under the tabs, BOTTOM_FLOAT draws
     * it over the tabs' lower edge.
     */
    enum Gravity {
        BOTTOM, BOTTOM_FLOAT
    }

    Gravity getGravity();

    int getColor();

    /**
     * The bar's height in pixels.
     */
    int getHeight();

    /**
     * The bar's width in pixels under the given tab view.
     */
    int getWidth(View tabView);
}
