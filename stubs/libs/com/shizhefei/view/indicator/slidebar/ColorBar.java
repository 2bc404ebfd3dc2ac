package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A small stand-in for ViewPagerIndicator's ColorBar, written from the app's calls only
 * (ui.FileHomeActivity); it is not that library's code.
 *
 * A bar of one colour and a fixed height, as wide as the tab under which it stands.
 */
public class ColorBar implements ScrollBar {

    private final int color;
    private final int height;
    private Gravity gravity = Gravity.BOTTOM;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth(View tabView) {
        return tabView.getWidth();
    }
}
