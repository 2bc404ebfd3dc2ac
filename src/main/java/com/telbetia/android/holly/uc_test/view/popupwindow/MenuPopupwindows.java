/*
 * Builds a popup with one row per MuneItem, in list order, each inflated from item_menu_popwindow.
 * Window setup is handed to BottomFunctionPopupwindow.setUp, with no cancel view and a width that
 * wraps the widest row. Each row's click dismisses first, then calls the listener if one is set.
 * The position and item for that row are captured when it is built.
 */
package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.MuneItem;

import java.util.List;

/**
 * The quick menu under a title bar's menu button: one row per MuneItem, its icon (when the item
 * has one, menuIconId != -1) and its text. Tapping a row closes the menu and reports the row's
 * position and item; a tap outside only closes it.
 */
public class MenuPopupwindows extends PopupWindow {

    public interface OnMuneItemClickListener {
        void onItemClick(int position, MuneItem muneItem);
    }

    public MenuPopupwindows(Context context, List<MuneItem> muneItems, final OnMuneItemClickListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popwindow_menu, null);
        LinearLayout ll_menu = (LinearLayout) contentView.findViewById(R.id.ll_menu_menuPopwindow);
        // An empty list leaves ll_menu with no rows.
        for (int i = 0; i < muneItems.size(); i++) {
            final int position = i;
            final MuneItem muneItem = muneItems.get(i);
            View itemView = inflater.inflate(R.layout.item_menu_popwindow, ll_menu, false);
            ImageView img_icon = (ImageView) itemView.findViewById(R.id.img_icon_item_menuPopwindow);
            TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content_item_menuPopwindow);
            // -1 marks an item without an icon. The icon view is then GONE and takes no space, so
            // the text moves to the row's start.
            if (muneItem.getMenuIconId() == -1) {
                img_icon.setVisibility(View.GONE);
            } else {
                img_icon.setImageResource(muneItem.getMenuIconId());
            }
            tv_content.setText(muneItem.getMenuContent());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, muneItem);
                    }
                }
            });
            ll_menu.addView(itemView);
        }
        // Cancel id 0 tells setUp to wire no cancel view. Outside taps and the back key still
        // close the menu.
        BottomFunctionPopupwindow.setUp(this, contentView, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
