/*
 * The Builder stores a title, the items, the items chosen at first and a listener; onCreate()
 * builds the dialog from R.layout.dialog_multe_select. The choice lives only in a local list: the
 * adapter reads it to pick each row's check image, and the item click toggles it and then calls
 * notifyDataSetChanged to redraw the marks. Items are matched by string equality, so the same
 * string appearing twice in the data shares one check mark and is reported once.
 */
package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled multiple choice: the data with a check mark on each chosen item (at first those in the
 * select data), tapping an item toggles it; 确定 closes the dialog and reports the chosen items in
 * the data's order, 取消 only closes it. Built with MulteSelectDialog.Builder.
 */
public class MulteSelectDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.onCreate().
     */
    private MulteSelectDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<String> data = new ArrayList<String>();
        /**
         * Strings here that aren't in data are copied into the choice but are never shown and
         * never reported.
         */
        private List<String> selectData = new ArrayList<String>();
        private CommonInterface.MulteSelectListener selectItemListener;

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
         * The items to choose from, in order.
         */
        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        /**
         * The items chosen when the dialog opens.
         */
        public Builder setSelectData(List<String> selectData) {
            this.selectData = selectData;
            return this;
        }

        public Builder setSelectItemListener(CommonInterface.MulteSelectListener selectItemListener) {
            this.selectItemListener = selectItemListener;
            return this;
        }

        /**
         * Makes the dialog; show() shows it.
         */
        public MulteSelectDialog onCreate() {
            final MulteSelectDialog dialog = new MulteSelectDialog(context);
            dialog.setContentView(R.layout.dialog_multe_select);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_multeSelectDialog);
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            // The dialog's own copy: nothing changes for the caller until 确定.
            final List<String> selects = new ArrayList<String>();
            // A null list starts with nothing chosen.
            if (selectData != null) {
                selects.addAll(selectData);
            }
            ListView listView = (ListView) dialog.findViewById(R.id.lv_multeSelectDialog);
            final BaseAdapter adapter = new CommonAdapter<String>(context, data, R.layout.item_multe_select_dialog) {
                @Override
                public void setView(CommonViewHolder commonViewHolder, int position, String item) {
                    TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_multeSelectDialog);
                    ImageView img_select = commonViewHolder.getView(R.id.img_select_item_multeSelectDialog);
                    tv_name.setText(item);
                    // contains compares by equals, so every row holding the same string shows the
                    // same mark.
                    img_select.setImageResource(selects.contains(item) ? R.drawable.isselect : R.drawable.noselect);
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The string is looked up by position, because the choice is kept as strings,
                    // not positions.
                    String item = data.get(position);
                    // remove returns false when the item wasn't chosen, so the same call both
                    // unchecks and signals that it must be added: with [A] chosen, tapping A
                    // leaves [], tapping B gives [A, B].
                    if (!selects.remove(item)) {
                        selects.add(item);
                    }
                    // The whole list is redrawn, since any row showing the same string has to
                    // change too.
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.findViewById(R.id.tv_cancel_multeSelectDialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel drops the toggles, as only the local copy changed, and the listener
                    // isn't called.
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok_multeSelectDialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    List<String> result = new ArrayList<String>();
                    // The data is walked so the result follows its order rather than tap order;
                    // repeats are skipped: data [A, B, A] with A chosen gives [A].
                    for (String item : data) {
                        if (selects.contains(item) && !result.contains(item)) {
                            result.add(item);
                        }
                    }
                    // With no listener, 确定 only closes the dialog.
                    if (selectItemListener != null) {
                        selectItemListener.onSelect(result);
                    }
                }
            });
            return dialog;
        }
    }
}
