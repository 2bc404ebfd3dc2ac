/*
 * Builds one horizontal row of booking cells for a meeting-room area. Each MeetRoomBook becomes a
 * TextView cell, followed by a 1 dp divider. A cell's width grows with getCount(), and its fill
 * colour is chosen by getType(). The divider's colour depends on the cell itself and, for every
 * cell but the last, on the next cell. Clicking a cell opens a booking screen picked by the cell's
 * type, carrying the record and the area id and name as extras.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.MeetRoomBook;
import com.telbetia.android.holly.uc_test.ui.meet.MeetRoomBookActivity;
import com.telbetia.android.holly.uc_test.ui.meet.MeetRoomOtherBookActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

/**
 * Describe：预定会议室的预定格子
 */

public class ReserveMeetRoomBookItem extends LinearLayout {
    /**
     * px is the pixel size of 1 dp, so any dp amount becomes pixels by multiplying by it; width is
     * the dp width of one counted slot.
     */
    private int px, width;

    /**
     * Shared setup that fills px and width before the public constructor builds any cells; it is
     * reached only through this(context).
     */
    private ReserveMeetRoomBookItem(Context context) {
        super(context);

        px = CommonUtils.dip2px(1);//1 dp
        width = 50;//每个格子宽度
    }

    public ReserveMeetRoomBookItem(Context context, String areaId, String areaName, List<MeetRoomBook> meetRoomBookList) {
        this(context);

        //整体适应
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(40)));
        // Cells and dividers are added left to right in list order.
        setOrientation(HORIZONTAL);

        // This is the private list overload, not ViewGroup.addView(View), which adds the single
        // children inside it.
        addView(meetRoomBookList, areaId, areaName);
    }

    /**
     * The list must be non-null; an empty list leaves the row with no children. Each element adds
     * exactly two children, so the row holds 2 × size views.
     */
    private void addView(List<MeetRoomBook> meetRoomBooks, String areaId, String areaName) {
        MeetRoomBook meetRoomBook;
        for (int i = 0; i < meetRoomBooks.size(); i++) {
            meetRoomBook = meetRoomBooks.get(i);

            //宽度按格子数计算，减去分隔线的 1dp
            TextView textView = new TextView(CommonUtils.getContext());
            // Example: with getCount() of 3 and width 50, the cell is (150 − 1) × px, which is 149
            // dp. With its 1 dp divider, the cell takes exactly 150 dp, so cells line up with
            // count × 50 dp.
            textView.setLayoutParams(new LinearLayout.LayoutParams((meetRoomBook.getCount() * width - 1) * px, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setText(meetRoomBook.getRemark());
            textView.setTextColor(CommonUtils.getColor(R.color.white));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            // Each listener captures its own record, so a click acts on that cell's booking only.
            textView.setOnClickListener(new MyOnClickListener(meetRoomBook, areaId, areaName));

            //添加一个view做分割线
            View view = new View(CommonUtils.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
            // Deep grey is the default divider colour. It stays deep grey for non-last cells of
            // type 1 or 2, and for a last cell whose type is not 0, 1 or 2, which also keeps no
            // cell background.
            view.setBackgroundColor(CommonUtils.getColor(R.color.XXXDeepGrey));

            //设置背景颜色
            //最后一个格子的分隔线跟格子同色；其他格子的分隔线颜色还取决于下一个格子
            if (i == meetRoomBooks.size() - 1) {
                // For the last cell, the cell and its divider share one colour.
                if (meetRoomBook.getType() == 0) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.white));
                    view.setBackgroundColor(CommonUtils.getColor(R.color.white));
                } else if (meetRoomBook.getType() == 1) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.LightGrey));
                    view.setBackgroundColor(CommonUtils.getColor(R.color.LightGrey));
                } else if (meetRoomBook.getType() == 2) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.green));
                    view.setBackgroundColor(CommonUtils.getColor(R.color.green));
                }
            } else {
                // Example: a type 0 cell with function 0 followed by another type 0 cell gets a
                // white divider, so two free slots read as one block. If it is followed by a type
                // 1 cell, the divider stays deep grey.
                if (meetRoomBook.getType() == 0) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.white));
                    //function 不为 1 且下一个格子也可预约时，分隔线与格子同色；否则保留深灰分隔线
                    if (meetRoomBook.getFunction() != 1 && meetRoomBooks.get(i + 1).getType() == 0) {
                        view.setBackgroundColor(CommonUtils.getColor(R.color.white));
                    } else {
                        view.setBackgroundColor(CommonUtils.getColor(R.color.XXXDeepGrey));
                    }
                } else if (meetRoomBook.getType() == 1) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.LightGrey));
                } else if (meetRoomBook.getType() == 2) {
                    textView.setBackgroundColor(CommonUtils.getColor(R.color.green));
                }
            }

            // The cell is added before its divider, so the divider always sits on the cell's right
            // edge.
            addView(textView);
            addView(view);
        }
    }

    /**
     * Holds the per-cell record and area data that the click handler needs, because the row itself
     * keeps no list.
     */
    private class MyOnClickListener implements OnClickListener {
        private MeetRoomBook meetRoomBook;
        private String areaId, areaName;

        public MyOnClickListener(MeetRoomBook meetRoomBook, String areaId, String areaName) {
            this.meetRoomBook = meetRoomBook;
            this.areaId = areaId;
            this.areaName = areaName;
        }

        @Override
        public void onClick(View v) {
            // Types 0 and 2 both open MeetRoomBookActivity and differ only in the "type" extra (0
            // or 1). Type 1 opens MeetRoomOtherBookActivity with just the record. Any other type
            // does nothing.
            int type = meetRoomBook.getType();
            // FLAG_ACTIVITY_NEW_TASK is set on every intent because the activity is started from
            // this context rather than from an Activity.
            Context mContext = CommonUtils.getContext();
            if (type == 0) {//可以预约，跳转到预约界面
                mContext.startActivity(new Intent(mContext, MeetRoomBookActivity.class).putExtra("type", 0).putExtra("meetRoomBook", meetRoomBook).putExtra("areaId", areaId).putExtra("areaName", areaName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (type == 1) {//其他的预约
                mContext.startActivity(new Intent(mContext, MeetRoomOtherBookActivity.class).putExtra("meetRoomBook", meetRoomBook).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (type == 2) {//我的预约，跳转到修改预约界面
                mContext.startActivity(new Intent(mContext, MeetRoomBookActivity.class).putExtra("type", 1).putExtra("meetRoomBook", meetRoomBook).putExtra("areaId", areaId).putExtra("areaName", areaName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
