/*
 * Lists meeting room areas (type 0) or the rooms of one area (type 1), and opens screens to add or
 * edit them. Each onResume starts a background thread that asks the web service for all areas with
 * their rooms. The thread posts either the parsed list or an error text to mHandler, which updates
 * the shared lists on the UI thread and refreshes the adapter for the current mode. Both modes
 * load the same area list, and type 1 then picks out the rooms of the area whose id came in the
 * intent. Item clicks and the add label start MeetRoomManageDetailsActivity with the ids and texts
 * that screen shows.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.MeetRoom;
import com.telbetia.android.holly.uc_test.resource.MeetRoomArea;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 1.会议室区域或会议室管理
 * type 0：区域管理
 * type 1：会议室管理
 */
public class MeetRoomManageActivity extends UCBaseActivity {

    /**
     * Mode from the intent: 0 shows areas, 1 shows the rooms of areaId. Any other value builds no
     * adapter, and the handler then refreshes nothing.
     */
    private int type;
    /**
     * Set only in mode 1, from the intent. The handler matches it against the ids of the loaded
     * areas.
     */
    private String areaId;
    private UserInfo mUserInfo;
    /**
     * Holds the latest load thread. initData checks it so that a second load isn't started while
     * one is still running.
     */
    private Thread requestAreaThread;
    private MyAreaListViewAdapter myAreaAdapter;
    private MyRoomListViewAdapter myRoomAdapter;
    /**
     * Backing lists for the two adapters. They are changed only in handleMessage, on the UI thread
     * that created the activity and so mHandler.
     */
    private List<MeetRoomArea> meetRoomAreas = new ArrayList<>();
    private List<MeetRoom> meetRooms = new ArrayList<>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Network, I/O and service errors all end the same way: close the progress dialog
                // and toast the message the worker attached.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.REQUEST_RESERVEMEETROOMAREA_SUCCESS:
                    // The area adapter is built over meetRoomAreas, which is refilled here from the
                    // list the worker parsed, so a refresh is enough.
                    meetRoomAreas.clear();
                    meetRoomAreas.addAll((List<MeetRoomArea>) msg.obj);
                    if(type == 0) {
                        myAreaAdapter.notifyDataSetChanged();
                    } else if(type == 1) {
                        // Rooms are rebuilt from the area whose id came in the intent. If no area
                        // matches, the list stays empty and the empty view shows.
                        meetRooms.clear();
                        for(MeetRoomArea meetRoomArea:meetRoomAreas) {
                            if(areaId.equals(meetRoomArea.get_id())) {
                                meetRooms.addAll(meetRoomArea.getRoomList());
                                break;
                            }
                        }
                        myRoomAdapter.notifyDataSetChanged();
                    }
                    dismissProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_room_manage);
        this.type = getIntent().getIntExtra("type", -1);
        this.mUserInfo = UCApplication.getUserInfo();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user comes back
        // from an add or edit screen.
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));

        ListView mListView = (ListView) findViewById(R.id.lv_meetRoomManage);
        TextView tv_manage = (TextView) findViewById(R.id.tv_meetRoomManage_manage);

        // The empty view is styled and attached once. The mode branch below only sets its text.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setTextSize(18);
        tv_empty.setTextColor(CommonUtils.getColor(R.color.blue));
        CommonUtils.setAbsListViewEmpty(mListView, emptyView, 1);

        if(type == 0) {
            titleView.setTv_modify("设置");
            titleView.showTv_Modify(true);
            tv_empty.setText("当前暂无区域,请添加");
            tv_manage.setText("添加区域");
            myAreaAdapter = new MyAreaListViewAdapter(getApplicationContext(), meetRoomAreas, R.layout.item_meetroom_manage);
            mListView.setAdapter(myAreaAdapter);
        } else if(type == 1) {
            tv_empty.setText("当前区域暂无会议室,请添加");
            this.areaId = getIntent().getStringExtra("areaId");
            tv_manage.setText("添加会议室");
            myRoomAdapter = new MyRoomListViewAdapter(getApplicationContext(), meetRooms, R.layout.item_meetroom_manage);
            mListView.setAdapter(myRoomAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter shows, so the clicked item is read
                // directly. "function" is 1 here and 0 from the add label.
                if(type == 0) {
                    final MeetRoomArea meetRoomArea = meetRoomAreas.get(i);
                    Intent intent = new Intent(MeetRoomManageActivity.this, MeetRoomManageDetailsActivity.class);
                    intent.putExtra("type", 0).putExtra("function", 1).putExtra("title", meetRoomArea.getAreaName())
                            .putExtra("areaId", meetRoomArea.get_id()).putExtra("createTime", meetRoomArea.getCreateTime())
                            .putExtra("lastUpdateTime", meetRoomArea.getLastupdate()).putExtra("remark", meetRoomArea.getRemark());
                    startActivity(intent);
                } else if(type == 1) {
                    final MeetRoom meetRoom = meetRooms.get(i);
                    Intent intent = new Intent(MeetRoomManageActivity.this, MeetRoomManageDetailsActivity.class);
                    intent.putExtra("type", 1).putExtra("function", 1).putExtra("title", meetRoom.getRoomName())
                            .putExtra("areaId", meetRoom.getAreaId()).putExtra("roomId", meetRoom.get_id())
                            .putExtra("createTime", meetRoom.getCreateTime()).putExtra("lastUpdateTime", meetRoom.getLastupdate())
                            .putExtra("remark", meetRoom.getRemark());
                    startActivity(intent);
                }
            }
        });
        MyOnClickListener mOnClickListener = new MyOnClickListener();
        titleView.setBackListener(mOnClickListener);
        titleView.setTv_ModifyOnClicklistener(mOnClickListener);
        tv_manage.setOnClickListener(mOnClickListener);
    }

    /**
     * Area rows show the name and last update time, plus a manage label that opens this activity
     * again in room mode for that area.
     */
    private class MyAreaListViewAdapter extends CommonAdapter<MeetRoomArea> {
        public MyAreaListViewAdapter(Context context, List<MeetRoomArea> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final MeetRoomArea item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_meetRoomManage_name);
            TextView tv_time = commonViewHolder.getView(R.id.tv_meetRoomManage_time);
            final TextView tv_manage = commonViewHolder.getView(R.id.tv_meetRoomManage_manage);
            tv_manage.setVisibility(View.VISIBLE);
            tv_name.setText(item.getAreaName());
            // The last update value is passed to Date as a millisecond timestamp and shown as date
            // and time.
            tv_time.setText(CommonUtils.getDate(new Date(item.getLastupdate()), "yyyy-MM-dd HH:mm:ss"));
            tv_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MeetRoomManageActivity.this, MeetRoomManageActivity.class)
                            .putExtra("type", 1).putExtra("title", item.getAreaName()).putExtra("areaId", item.get_id()));
                }
            });
        }
    }

    /**
     * Room rows use the same item layout, but show only the name and last update time. Unlike area
     * rows, they don't set the manage label visible.
     */
    private class MyRoomListViewAdapter extends CommonAdapter<MeetRoom> {
        public MyRoomListViewAdapter(Context context, List<MeetRoom> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final MeetRoom item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_meetRoomManage_name);
            TextView tv_time = commonViewHolder.getView(R.id.tv_meetRoomManage_time);
            tv_name.setText(item.getRoomName());
            tv_time.setText(CommonUtils.getDate(new Date(item.getLastupdate()), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    private void initData() {
        // The progress dialog opens only when a thread actually starts. Both the normal and the
        // caught paths of the worker post exactly one message, and that message closes the dialog.
        if(requestAreaThread == null || !requestAreaThread.isAlive()) {
            showProgress("请稍后...");
            requestAreaThread = new Thread(new RequestMeetRoomAreaRunnable());
            requestAreaThread.start();
        }
    }

    private class RequestMeetRoomAreaRunnable implements Runnable {
        @Override
        public void run() {
            // Queries areas and their rooms for the signed-in account in one synchronous call,
            // which is why this runs on a worker thread.
            CommonAction cAction = new CommonAction("BookMeeting");
            cAction.addParameter("Method", "QueryAreaAndRoom");
            cAction.addParameter("Account", mUserInfo.getAccount());
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.WEBSERVICEURL, cAction, 1);
                // The reply wraps its JSON in a call-like envelope. The text between the first "("
                // and the last character is parsed, so "cb({...})" yields "{...}".
                JSONObject jsonObject = JSONObject.parseObject(rlt.substring(rlt.indexOf("(") + 1, rlt.length() - 1));
                if("true".equals(jsonObject.getString("Succeed"))) {
                    // A null parse result is reported as a failure, so the areas already shown
                    // stay in place.
                    List<MeetRoomArea> list = JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), MeetRoomArea.class);
                    if(list == null) {
                        mHandler.sendMessage(mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败"));
                        return;
                    }
                    // The list is replaced on the UI thread only after parsing succeeds, so a
                    // failed request keeps the areas already shown.
                    mHandler.sendMessage(mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_SUCCESS, list));
                } else {
                    Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败");
                    mHandler.sendMessage(msg);
                }
            } catch (XMException e) {
                Message msg = mHandler.obtainMessage(HandlerConstant.UN_NET, e.getMessage());
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
                mHandler.sendMessage(msg);
            } catch (RuntimeException e) {
                Message msg = mHandler.obtainMessage(HandlerConstant.REQUEST_RESERVEMEETROOMAREA_FAILURE, "获取区域信息失败");
                mHandler.sendMessage(msg);
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                // The settings label, made visible in area mode, opens the time limit screen.
                case R.id.tv_modify:
                    startActivity(new Intent(MeetRoomManageActivity.this, MeetLimitTimeActivity.class));
                    break;
                case R.id.tv_meetRoomManage_manage:
                    // In room mode, adding passes the current areaId together with function 0, so
                    // the details screen knows which area the new room belongs to.
                    if(type == 0) {
                        startActivity(new Intent(MeetRoomManageActivity.this, MeetRoomManageDetailsActivity.class).
                                putExtra("type", 0).putExtra("function", 0).putExtra("title", "添加区域"));
                    } else if(type == 1) {
                        startActivity(new Intent(MeetRoomManageActivity.this, MeetRoomManageDetailsActivity.class).
                                putExtra("type", 1).putExtra("function", 0).putExtra("title", "添加会议室").putExtra("areaId", areaId));
                    }
                    break;
            }
        }
    }
}
