/*
 * The Builder stores a title, the choice strings, a text colour and a listener; onCreate() lays
 * out R.layout.dialog_listview in a new dialog, hides or fills the title, and binds the strings
 * through a CommonAdapter whose setView writes each row's text and colour. The item click
 * dismisses the dialog before calling the listener, so the listener can go on to open another one.
 */
package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices. Tapping one closes the dialog and reports its position in the data;
 * a tap outside or back only closes it. Built with ListViewDialog.Builder.
 */
public class ListViewDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Private, so instances come only from Builder.onCreate().
     */
    private ListViewDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Starts empty, so a dialog built without setDatas shows an empty list.
         */
        private List<String> datas = new ArrayList<String>();
        /**
         * Opaque dark grey in ARGB, used unless setTextColor changes it.
         */
        private int textColor = 0xFF333333;
        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The title over the list; none when empty.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The choices, in order.
         */
        public Builder setDatas(List<String> datas) {
            this.datas = datas;
            return this;
        }

        /**
         * The colour of the choices' text.
         */
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Makes the dialog; show() shows it.
         */
        public ListViewDialog onCreate() {
            final ListViewDialog dialog = new ListViewDialog(context);
            dialog.setContentView(R.layout.dialog_listview);
            // A tap outside closes the dialog without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_listViewDialog);
            // GONE removes the title and its space when it is null or "".
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            ListView listView = (ListView) dialog.findViewById(R.id.lv_listViewDialog);
            // setView is called for each row shown, with its position and string; the colour is
            // applied on every call, so each row shown gets it.
            listView.setAdapter(new CommonAdapter<String>(context, datas, R.layout.item_listview_dialog) {
                @Override
                public void setView(CommonViewHolder commonViewHolder, int position, String item) {
                    TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_listViewDialog);
                    tv_name.setText(item);
                    tv_name.setTextColor(textColor);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissing first leaves the screen clear for whatever the listener shows
                    // next.
                    dialog.dismiss();
                    // With no listener a choice only closes the dialog.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            return dialog;
        }
    }
}
