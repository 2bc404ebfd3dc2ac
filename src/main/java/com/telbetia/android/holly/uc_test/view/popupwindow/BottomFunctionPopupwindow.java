package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

import java.util.List;

/**
 * A menu sliding up from the bottom: one row per function name, then 取消. Tapping a row closes
 * the menu and reports the row's index in the names; 取消 or a tap outside only closes it.
 */
public class BottomFunctionPopupwindow extends PopupWindow {

    public interface OnSelectFuctionItemListener {
        void onSelectItem(int position);
    }

    public BottomFunctionPopupwindow(Context context, List<String> functionNames, final OnSelectFuctionItemListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popwindow_bottom_function, null);
        LinearLayout ll_function = (LinearLayout) contentView.findViewById(R.id.ll_function_bottomFunctionPopwindow);
        for (int i = 0; i < functionNames.size(); i++) {
            final int position = i;
            TextView tv_name = (TextView) inflater.inflate(R.layout.item_bottom_function, ll_function, false);
            tv_name.setText(functionNames.get(i));
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSelectItem(position);
                    }
                }
            });
            ll_function.addView(tv_name);
        }
        setUp(this, contentView, R.id.tv_cancel_bottomFunctionPopwindow, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives window its content and width, makes it close on a tap outside (and on the view
     * cancelId, unless 0) and take the keys, so that back closes it too.
     */
    static void setUp(final PopupWindow window, View contentView, int cancelId, int width) {
        if (cancelId != 0) {
            contentView.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
        }
        window.setContentView(contentView);
        window.setWidth(width);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
