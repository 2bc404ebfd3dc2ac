/*
 * Walks a view tree depth-first and collects the non-empty text of each visible TextView, so tests
 * can check what a screen or list shows. The Activity overload starts from the window's decor
 * view.
 */
package com.telbetia.android.holly.uc_test.colleagues;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the colleagues and files tests read off the screens. */
final class Screens {
    private Screens() {
    }

    /** The texts the view shows, lists laid out first so that their rows are there. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so no text inside a
        // hidden or gone container is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            // Lists create their row views only during layout, so each RecyclerView or AbsListView
            // is measured and laid out at exactly 1080 by 1920 before its children are read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
