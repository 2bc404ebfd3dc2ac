/*
 * Inflates the folder-list layout directly in the PopupWindow constructor at full width and
 * wrapped height. It then fills the list's ListView with an inline adapter that reads the floders
 * list directly. Each row shows the folder's name and its count followed by 张. When the folder has
 * a first picture, that picture is loaded from its local file into the Fresco view. A row tap
 * hands that folder to the listener and then dismisses.
 */
package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ImageFloder;

import java.io.File;
import java.util.List;

/**
 * The picture picker's folder list, from the bottom: each folder with its first picture, name and
 * count; a tap hands the folder to the listener and closes the list.
 */
public class PictureSelectPopupwindow extends PopupWindow {

    public PictureSelectPopupwindow(final Activity activity, final List<ImageFloder> floders,
                                    final CommonInterface.OnSelectListener<ImageFloder> listener) {
        // The true flag makes the window focusable, so it receives the back key.
        super(View.inflate(activity, R.layout.popupwindow_picture_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background with outside touch lets a tap outside the list close the
        // window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        ListView listView = (ListView) getContentView().findViewById(R.id.lv_picture_select_popupwindow);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return floders.size();
            }

            @Override
            public Object getItem(int position) {
                return floders.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is simply the position.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row as it comes, and inflates a new one only when none is
                // given.
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_picture_select_floder, null);
                }
                ImageFloder floder = floders.get(position);
                ((TextView) convertView.findViewById(R.id.tv_item_floder_name)).setText(floder.getName());
                ((TextView) convertView.findViewById(R.id.tv_item_floder_count)).setText(floder.getCount() + "张");
                // Turns the path into a file Uri for the Fresco view. The image is set only when a
                // path exists.
                if (floder.getFirstImagePath() != null) {
                    ((SimpleDraweeView) convertView.findViewById(R.id.img_item_floder))
                            .setImageURI(Uri.fromFile(new File(floder.getFirstImagePath())));
                }
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the folder from the list by the tapped position, which matches the row
                // shown.
                listener.onSelect(floders.get(position));
                dismiss();
            }
        });
    }
}
