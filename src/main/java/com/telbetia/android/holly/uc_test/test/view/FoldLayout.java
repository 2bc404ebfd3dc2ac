package com.telbetia.android.holly.uc_test.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A folding section of the organisation filter: its first child (from the layout) is the title;
 * addItemView puts the items in a box below it, shown or folded away by a click on the title (or
 * on the section itself), which the title-click listener hears with the new state.
 */
public class FoldLayout extends LinearLayout {

    private View title;
    private LinearLayout items;
    private boolean show;
    private OnItemTitleClickListener onItemTitleClickListener;

    public FoldLayout(Context context) {
        this(context, null);
    }

    public FoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = getChildAt(0);
        if (title != null) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    /** Puts the views in the section's box (each view's parent is the box, the box's is this). */
    public void addItemView(List<View> views) {
        if (items.getParent() == null) {
            addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (View view : views) {
            items.addView(view);
        }
    }

    public void showItem() {
        show = true;
        items.setVisibility(VISIBLE);
    }

    public void hideItem() {
        show = false;
        items.setVisibility(GONE);
    }

    public boolean isShow() {
        return show;
    }

    /** The title of this section (the view clicked is its title, or a view in it). */
    public View getTitleLayout(View view) {
        return title != null ? title : view;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        this.onItemTitleClickListener = listener;
    }

    private void toggle() {
        if (show) {
            hideItem();
        } else {
            showItem();
        }
        if (onItemTitleClickListener != null) {
            onItemTitleClickListener.onTitleClick(title != null ? title : this, show);
        }
    }

    public interface OnItemTitleClickListener {
        void onTitleClick(View view, boolean isShow);
    }
}
