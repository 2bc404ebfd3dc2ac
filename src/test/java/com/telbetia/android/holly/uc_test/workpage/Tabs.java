package com.telbetia.android.holly.uc_test.workpage;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.ui.MainTabActivity;

/** Finding things on the screens: a page of the main tabs, a view by its text. */
final class Tabs {
    private Tabs() {
    }

    /** The main tabs' page of that class. */
    static <T extends Fragment> T page(MainTabActivity tabs, Class<T> type) {
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    /** The first text view under view that shows text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
