/*
 * Builds a ListView of plain text rows from items and makes it the whole content of a focusable
 * window of the given width. A row tap calls the listener first, then dismisses. The transparent
 * background plus outside touch let a tap outside or the back key close the list.
 */
package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list of choices under a view (the task filter of a chat): tapping one hands its
 * position to the listener and closes the list.
 */
public class ListSelectPopupwindow extends PopupWindow {

    public interface OnSelectListner {
        void onSelect(int position);
    }

    public ListSelectPopupwindow(Activity activity, List<String> items, int width, final OnSelectListner listener) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelect(position);
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the white list itself is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
