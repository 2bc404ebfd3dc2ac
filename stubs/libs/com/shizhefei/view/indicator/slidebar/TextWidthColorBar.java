package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * A small stand-in for ViewPagerIndicator's TextWidthColorBar, written from the app's calls only
 * (ui.ChatActivity, ui.crm.CrmDetailsActivity); it is not that library's code.
 *
 * A ColorBar as wide as the text of the tab under which it stands (the tab's first TextView);
 * a tab without text gets the tab's width.
 */
public class TextWidthColorBar extends ColorBar {

    public TextWidthColorBar(Context context, FixedIndicatorView indicatorView, int color, int height) {
        super(context, color, height);
    }

    @Override
    public int getWidth(View tabView) {
        TextView textView = FixedIndicatorView.findTextView(tabView);
        if (textView == null || textView.getText() == null) {
            return tabView.getWidth();
        }
        int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
        return Math.min(textWidth, tabView.getWidth());
    }
}
