/*
 * A small rounded red label that shows a count and hides itself while its text is empty, blank or
 * "0" and hideOnNull is true. Every text change passes through the overridden setText, so
 * setBadgeCount and setHideOnNull both end in that one visibility check. setTargetView places the
 * badge over a target: straight into the target's parent when that is a FrameLayout, otherwise
 * into a new FrameLayout that takes the target's slot and layout params and holds the target and
 * the badge.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge on the top right corner of another view (setTargetView). A count of 0, or
 * no text, hides it unless setHideOnNull(false).
 */
public class BadgeView extends TextView {
    /**
     * When true, text that trims to empty or to "0" makes the badge GONE; when false, the badge
     * stays visible whatever its text.
     */
    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top end corner; these params apply when the badge is later added to a FrameLayout
        // without params of its own.
        params.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(8 * density);
        setBackground(background);
        // Runs the visibility check once hideOnNull holds true, so a new badge starts hidden.
        setText("");
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-applies the current text so the visibility follows the new flag at once.
        setText(getText());
    }

    public void setBadgeCount(int count) {
        setText(count == 0 ? "" : String.valueOf(count));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Example: " 0 " trims to "0" and hides the badge, while "12" shows it.
        if (hideOnNull && (text == null || text.toString().trim().isEmpty() || "0".equals(text.toString().trim()))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    /** Puts the badge over the target: the target moves into a frame in its place, the badge beside it. */
    public void setTargetView(View target) {
        // A view that has a parent cannot be added to another, so the badge first leaves any
        // earlier target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target only detaches the badge.
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The slot index lets the frame take the target's place in the parent's child order.
            int index = group.indexOfChild(target);
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            // The target's params must be read before the next line replaces them.
            frame.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(target);
            frame.addView(this);
            group.addView(frame, index);
        }
    }
}
