/*
 * Lets a user edit attendance rules: a list of IP check-in points, a list of named geographic
 * check-in points, and an allowed location error in metres, plus links to other rule screens. On
 * create it builds the two lists, binds them to list adapters, then asks CommonHttpClient for the
 * account's saved wifi and location data. Results are copied into those same list instances and
 * shown through mHandler. Entries are added from the network IP request or from
 * AttendanceLocationSettingActivity results, and renamed or deleted in place. Save flattens both
 * lists into string maps and sends them with the deviation. Network callbacks reach the UI through
 * mHandler or CommonUtils.runOnUiThread.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.AttendanceWifi;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.DepartmentSelectActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Activity holding the editable state; every list edit below changes a field list and then
 * notifies the matching adapter so the rows redraw.
 */
public class AttendanceMainSettingActivity extends UCBaseActivity {

    /**
     * Signed-in user from UCApplication; its account is used to load and save, and its id is also
     * sent on save.
     */
    private UserInfo mUserInfo;
    /**
     * IP check-in points; each entry keeps its IP address in the mac field and its display name in
     * ssid. The same list instance is handed to myIpListViewAdapter, so it is cleared and refilled
     * rather than replaced.
     */
    private List<AttendanceWifi> attendanceWifis;
    /**
     * Geographic check-in points, shared with myLocationListViewAdapter in the same way as
     * attendanceWifis.
     */
    private List<XmLocation> attendanceLocations;
    /**
     * Picker options for the allowed error, filled from tempDeviations in init, so an option index
     * from the picker maps straight to a value here.
     */
    private ArrayList<String> deviations;
    private CommonHttpClient mCommonHttpClient;

    private MyIpListViewAdapter myIpListViewAdapter;
    private MyLocationListViewAdapter myLocationListViewAdapter;
    /**
     * Shows the current deviation; rewritten after loading and after each picker choice.
     */
    private TextView tv_deviation;

    /**
     * Allowed error in metres kept as text; it is replaced by the server value after loading and
     * parsed with Integer.valueOf when saving, so it has to stay a plain integer string.
     */
    private String deviation = "100";//默认为100米
    /**
     * Ten choices from 100 to 1000 metres in steps of 100.
     */
    private String[] tempDeviations = new String[]{"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_main_setting);

        // init must run after setContentView because initView looks up views from that layout.
        init();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK and a non-null Intent, so a cancelled location screen
        // leaves the lists unchanged. The name dialog starts with the locationName extra returned
        // by the location screen.
        if (requestCode == Constant.RequestCode.ADD_ATTENDANCE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {

            DialogUtils.showSingleEditTextDialog(AttendanceMainSettingActivity.this, "在下面输入您的考勤地点名称", data.getStringExtra("locationName"),
                    "输入考勤地点名称", "输入考勤地点名称",
                    "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                        @Override
                        public void onPositive(String callback) {
                            XmLocation location = new XmLocation();
                            // A random id is what the update branch later matches against the
                            // locationId extra, so an entry added here has an id that branch can
                            // find.
                            location.set_id(UUID.randomUUID() + "");
                            location.setLocationName(callback);
                            // Missing coordinate extras fall back to 0.
                            location.setLatitude(data.getDoubleExtra("latitude", 0));
                            location.setLongitude(data.getDoubleExtra("longitude", 0));
                            attendanceLocations.add(location);
                            myLocationListViewAdapter.notifyDataSetChanged();
                        }
                    });

        } else if (requestCode == Constant.RequestCode.UPDATE_ATTENDANCE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {

            // Update flow: once the name is confirmed, the entry with the same id is changed in
            // place, so the adapter's list keeps the same object.
            DialogUtils.showSingleEditTextDialog(AttendanceMainSettingActivity.this, "在下面输入您的考勤地点名称", data.getStringExtra("locationName"),
                    "输入考勤地点名称", "输入考勤地点名称",
                    "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                        @Override
                        public void onPositive(String callback) {
                            String locationId = data.getStringExtra("locationId");
                            // Linear search by id; the first match is updated and the loop stops,
                            // and when nothing matches the list stays as it was.
                            for (XmLocation attendanceLocation : attendanceLocations) {
                                if (locationId.equals(attendanceLocation.get_id())) {

                                    attendanceLocation.setLocationName(callback);
                                    attendanceLocation.setLatitude(data.getDoubleExtra("latitude", 0));
                                    attendanceLocation.setLongitude(data.getDoubleExtra("longitude", 0));

                                    myLocationListViewAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Order matters: the lists must exist before initView hands them to the adapters, and initData
     * later refills those same instances.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        attendanceWifis = new ArrayList<>();//默认一个都没有
        attendanceLocations = new ArrayList<>();//默认一个都没有

        deviations = new ArrayList<>();//允许误差的可选值
        deviations.addAll(Arrays.asList(tempDeviations));

        mCommonHttpClient = CommonHttpClient.getInstance();

        initView();
        initData();
    }

    /**
     * Finds the layout views, gives the four rule items titles, arrows and a white background,
     * binds both lists, and sends the remaining clicks to one MyOnclickListener that switches on
     * view id.
     */
    private void initView() {

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("考勤规则");

        CommonItem view_setWorkTime = (CommonItem) findViewById(R.id.view_setWorkTime_attendanceSetting);
        view_setWorkTime.setTv_title("设置上下班时间");
        view_setWorkTime.showImgArrow(true);
        view_setWorkTime.setBackgroundColor(CommonUtils.getColor(R.color.white));

        CommonItem view_setAttendanceDate = (CommonItem) findViewById(R.id.view_setAttendanceDate_attendanceSetting);
        view_setAttendanceDate.setTv_title("设置考勤工作日");
        view_setAttendanceDate.showImgArrow(true);
        view_setAttendanceDate.setBackgroundColor(CommonUtils.getColor(R.color.white));

        CommonItem view_setAttendanceWeek = (CommonItem) findViewById(R.id.view_setAttendanceWeek_attendanceSetting);
        view_setAttendanceWeek.setTv_title("设置考勤周期");
        view_setAttendanceWeek.showImgArrow(true);
        view_setAttendanceWeek.setBackgroundColor(CommonUtils.getColor(R.color.white));

        CommonItem view_setUnAttendance = (CommonItem) findViewById(R.id.view_setUnAttendance_attendanceSetting);
        view_setUnAttendance.setTv_title("设置免打卡");
        view_setUnAttendance.showImgArrow(true);
        view_setUnAttendance.setBackgroundColor(CommonUtils.getColor(R.color.white));

        //考勤IP列表
        MyAutoListView ipListView = (MyAutoListView) findViewById(R.id.ipListView_attendanceSettting);
        // Both adapters use the same row layout; only the icon and the shown text differ.
        myIpListViewAdapter = new MyIpListViewAdapter(getApplicationContext(), attendanceWifis, R.layout.item_attendance_wifi_location);
        ipListView.setAdapter(myIpListViewAdapter);
        ipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an IP row only renames it: the dialog shows the IP from getMac and
                // starts with the current ssid as text.
                final AttendanceWifi wifi = attendanceWifis.get(position);
                DialogUtils.showSingleEditTextDialog(AttendanceMainSettingActivity.this, "设置考勤点的名称\n[ip:" + wifi.getMac() + "]", wifi.getSsid(),
                        "输入考勤点的名称", "请输入名称",
                        "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                            @Override
                            public void onPositive(String callback) {
                                wifi.setSsid(callback);
                                myIpListViewAdapter.notifyDataSetChanged();
                            }
                        });

            }
        });

        //考勤经纬度列表
        MyAutoListView locationListView = (MyAutoListView) findViewById(R.id.locationListView_attendanceSettting);
        myLocationListViewAdapter = new MyLocationListViewAdapter(getApplicationContext(), attendanceLocations, R.layout.item_attendance_wifi_location);
        locationListView.setAdapter(myLocationListViewAdapter);
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final XmLocation attendanceLocation = attendanceLocations.get(position);
                // Editing a location opens the location screen with type 1 and the object itself;
                // its result comes back through onActivityResult under UPDATE_ATTENDANCE_LOCATION.
                startActivityForResult(new Intent(AttendanceMainSettingActivity.this, AttendanceLocationSettingActivity.class)
                        .putExtra("type", 1).putExtra("attendanceLocation", attendanceLocation), Constant.RequestCode.UPDATE_ATTENDANCE_LOCATION);
            }
        });

        LinearLayout ll_addIp = (LinearLayout) findViewById(R.id.ll_addIp_attendanceSetting);
        LinearLayout ll_addLocation = (LinearLayout) findViewById(R.id.ll_addLocation_attendanceSetting);
        LinearLayout ll_deviation = (LinearLayout) findViewById(R.id.ll_deviation_attendanceSetting);
        tv_deviation = (TextView) findViewById(R.id.tv_deviation_attendanceSetting);
        Button bt_save = (Button) findViewById(R.id.bt_save_attendanceSetting);


        // Shows the default of 100 metres until the loaded value arrives.
        tv_deviation.setText("允许地点误差" + deviation + "米");

        // One listener instance serves the back button, the four rule items, the two add rows, the
        // deviation row and the save button.
        MyOnclickListener listener = new MyOnclickListener();

        titleView.setBackListener(listener);
        view_setWorkTime.setOnClickListener(listener);
        view_setAttendanceDate.setOnClickListener(listener);
        view_setAttendanceWeek.setOnClickListener(listener);
        view_setUnAttendance.setOnClickListener(listener);

        ll_addIp.setOnClickListener(listener);
        ll_addLocation.setOnClickListener(listener);
        ll_deviation.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
    }

    /**
     * Created during construction on the main thread with no Looper given, so its messages and
     * posted Runnables run on that thread, where views and adapters may be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Failure cases share one path: close the progress and toast msg.obj when it is a
                // non-empty string; messages sent with sendEmptyMessage carry no obj, so for them
                // only the progress closes.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.REQUEST_NET_IP_FAILURE:
                case HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_FAILURE:
                    dismissProgress();
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        showToast(error);
                    }
                    break;

                // Reached after initData has refilled the lists and deviation, so only the views
                // need refreshing.
                case HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_SUCCESS:
                    dismissProgress();
                    tv_deviation.setText("允许地点误差" + deviation + "米");
                    myIpListViewAdapter.notifyDataSetChanged();
                    myLocationListViewAdapter.notifyDataSetChanged();
                    break;

                // msg.obj holds the IP string from requestNetIP; it is compared with getMac of
                // each existing entry to decide whether it is already a check-in point.
                case HandlerConstant.REQUEST_NET_IP_SUCCESS:
                    dismissProgress();
                    final String ip = (String) msg.obj;
                    boolean isExist = false;
                    for (AttendanceWifi attendanceWifi : attendanceWifis) {
                        if (attendanceWifi.getMac().equals(ip)) {
                            isExist = true;
                            break;
                        }
                    }

                    // Known IP: explain that it is already listed and offer manual entry of a name
                    // and an IP address instead.
                    if (isExist) {
                        DialogUtils.showCustomTextViewDialog(AttendanceMainSettingActivity.this, "", "当前ip地址已经在考勤ip列表中,您可以连接新的wifi然后再添加ip,或者直接手动配置考勤ip", false, "手动配置", "我知道了", new CommonInterface.PositiveListener() {
                            @Override
                            public void onPositive() {
                                DialogUtils.showDoubleEditTextDialog(AttendanceMainSettingActivity.this, "设置考勤ip的考勤点名称和ip地址", "", "", "输入外网ip考勤点的名称", "输入外网ip地址",
                                        "请输入名称", "请输入ip地址", "确定", "取消", new CommonInterface.PositiveDoubleCallBackListener() {
                                            @Override
                                            public void onDoublePositive(String message0, String message1) {
                                                AttendanceWifi wifi = new AttendanceWifi();
                                                wifi.setSsid(message0);
                                                wifi.setMac(message1);
                                                // The duplicate check relies on AttendanceWifi's
                                                // equals, applied to a new entry built from both
                                                // typed fields.
                                                if (attendanceWifis.contains(wifi)) {
                                                    showToast("当前ip地址已存在");
                                                } else {
                                                    attendanceWifis.add(wifi);
                                                    myIpListViewAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                            }
                        });

                    } else {
                        // New IP: ask only for a name; the fetched IP becomes the mac value of the
                        // added entry.
                        DialogUtils.showSingleEditTextDialog(AttendanceMainSettingActivity.this, "设置考勤点的名称\n[ip:" + ip + "]", "",
                                "输入考勤点的名称", "请输入名称",
                                "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                                    @Override
                                    public void onPositive(String callback) {
                                        AttendanceWifi wifi = new AttendanceWifi();
                                        wifi.setSsid(callback);
                                        wifi.setMac(ip);
                                        attendanceWifis.add(wifi);
                                        myIpListViewAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                    break;
            }
        }
    };

    /**
     * Loads saved rules for the account. The callback may come off the main thread, so success
     * work is posted to mHandler before the lists are touched.
     */
    private void initData() {
        showProgress("请稍后...");
        mCommonHttpClient.findAttendanceWifiAndLocation(mUserInfo.getAccount(), new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(final int HandlerSuccess, final Map<String, Object> result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling keeps the adapters' list instances; the casts
                        // take the lists stored under these keys in the result map.
                        attendanceWifis.clear();
                        attendanceLocations.clear();
                        attendanceWifis.addAll((List<AttendanceWifi>) result.get("attendanceWifis"));
                        attendanceLocations.addAll((List<XmLocation>) result.get("attendanceLocations"));
                        deviation = (String) result.get("deviation");
                        // The client's success code is sent from inside the posted Runnable, so
                        // mHandler handles it after the lists and deviation are set, and refreshes
                        // the views when it equals ATTENDANCE_REQUEST_WIFI_LOCATION_SUCCESS.
                        mHandler.sendEmptyMessage(HandlerSuccess);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // Only the code is sent, so the handler reads a null error and shows no toast.
                mHandler.sendEmptyMessage(HandlerFailure);
            }
        });
    }

    /**
     * Dispatches clicks by view id; ids not listed in the switch do nothing.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.ll_pb_title_back:
                    finish();
                    break;

                case R.id.view_setWorkTime_attendanceSetting:
                    startActivity(new Intent(AttendanceMainSettingActivity.this, AttendanceSpecialAttendanceGroupActivity.class));
                    break;
                case R.id.view_setAttendanceDate_attendanceSetting:
                    startActivity(new Intent(AttendanceMainSettingActivity.this, AttendanceDateSettingActivity.class));
                    break;
                case R.id.view_setAttendanceWeek_attendanceSetting:
                    //设置考勤周期
                    startActivity(new Intent(AttendanceMainSettingActivity.this, AttendancePeriodSettingActivity.class));
                    break;
                // Opens a two-item chooser: position 0 opens the members screen with type 0,
                // position 1 the department picker with type 1, and other positions do nothing.
                case R.id.view_setUnAttendance_attendanceSetting:
                    //设置免打卡

                    List<String> itemNames = new ArrayList<>();
                    itemNames.add("设置免打卡人员");
                    itemNames.add("按部门设置免打卡日");

                    new ListViewDialog.Builder(AttendanceMainSettingActivity.this).setTitle("请选择需要设置的项目").setDatas(itemNames).setTextColor(CommonUtils.getColor(R.color.cyan))
                            .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    if (position == 0) {
                                        startActivity(new Intent(AttendanceMainSettingActivity.this, AttendanceUnAttendanceMembersSettingActivity.class).putExtra("type", 0));
                                    } else if (position == 1) {
                                        startActivity(new Intent(AttendanceMainSettingActivity.this, DepartmentSelectActivity.class).putExtra("type", 1));
                                    }
                                }
                            }).onCreate().show();
                    break;

                // Adding an IP first asks the client for the current network IP; both outcomes go
                // to mHandler with the result or error as msg.obj, and REQUEST_NET_IP_SUCCESS
                // there builds the entry.
                case R.id.ll_addIp_attendanceSetting:
                    showProgress("请稍后...");
                    mCommonHttpClient.requestNetIP(new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            Message msg = mHandler.obtainMessage(HandlerSuccess, result);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            Message msg = mHandler.obtainMessage(HandlerFailure, error);
                            mHandler.sendMessage(msg);
                        }
                    });
                    break;
                case R.id.ll_addLocation_attendanceSetting:
                    // Adding a location opens the location screen with type 0; its result comes
                    // back under ADD_ATTENDANCE_LOCATION.
                    startActivityForResult(new Intent(AttendanceMainSettingActivity.this, AttendanceLocationSettingActivity.class).putExtra("type", 0), Constant.RequestCode.ADD_ATTENDANCE_LOCATION);
                    break;
                case R.id.ll_deviation_attendanceSetting:
                    // The picker reports the chosen index as options1; for example index 2 gives
                    // deviations.get(2) = "300" and the label 允许地点误差300米. The other two levels are
                    // not used.
                    OptionsPickerView.Builder builder1 = new OptionsPickerView.Builder(AttendanceMainSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            deviation = deviations.get(options1);
                            tv_deviation.setText("允许地点误差" + deviation + "米");
                        }
                    });
                    // Starts the wheel at the current value; indexOf returns -1 when deviation is
                    // not one of the ten options.
                    builder1.setCyclic(false, false, false).setLabels("米", null, null).setSelectOptions(deviations.indexOf(deviation)).build();
                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder1);
                    optionsPickerView.setPicker(deviations);
                    optionsPickerView.show();
                    break;
                // Save flattens both lists into string maps, so the client receives plain
                // key/value pairs instead of the model objects.
                case R.id.bt_save_attendanceSetting:

                    //保存wifi和经纬度数据,以及允许误差

                    List<Map<String, String>> wifis = new ArrayList<>();
                    List<Map<String, String>> locations = new ArrayList<>();

                    for (AttendanceWifi attendanceWifi : attendanceWifis) {
                        Map<String, String> wifiMap = new HashMap<>();
                        wifiMap.put("ssid", attendanceWifi.getSsid());
                        wifiMap.put("mac", attendanceWifi.getMac());
                        wifis.add(wifiMap);
                    }
                    for (XmLocation attendanceLocation : attendanceLocations) {
                        Map<String, String> locationMap = new HashMap<>();

                        locationMap.put("locationName", attendanceLocation.getLocationName());
                        // Coordinates become text by string concatenation, e.g. 31.5 becomes
                        // "31.5".
                        locationMap.put("latitude", attendanceLocation.getLatitude() + "");
                        locationMap.put("longitude", attendanceLocation.getLongitude() + "");

                        locations.add(locationMap);
                    }
                    showProgress("请稍后...");
                    // Sends account, user id, the deviation as an integer ("100" becomes 100) and
                    // both lists. These callbacks switch to the UI thread themselves instead of
                    // going through mHandler, and toast the returned text on success or failure.
                    CommonHttpClient.getInstance().saveAttendanceWifiAndLocation(mUserInfo.getAccount(), mUserInfo.getId(), Integer.valueOf(deviation), wifis, locations, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast(result);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast(error);
                                }
                            });
                        }
                    });
                    break;

            }

        }
    }

    /**
     * Row binder for geographic points: GPS icon, the location name, and a delete button.
     */
    private class MyLocationListViewAdapter extends CommonAdapter<XmLocation> {

        public MyLocationListViewAdapter(Context context, List<XmLocation> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final XmLocation item) {
            ImageView img_show = (ImageView) commonViewHolder.getView(R.id.img_item_attendance_wifi_location);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_attendance_wifi_location);
            ImageView img_delete = (ImageView) commonViewHolder.getView(R.id.img_delete_item_attendance_wifi_location);

            img_show.setBackgroundResource(R.drawable.gps);
            tv_name.setText(item.getLocationName());
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the object this row was bound to from the shared list, then notifies
                    // the adapter so the row disappears.
                    attendanceLocations.remove(item);
                    myLocationListViewAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Row binder for IP points: wifi icon, the ssid as the name, and a delete button; the IP
     * itself is not shown in the row.
     */
    private class MyIpListViewAdapter extends CommonAdapter<AttendanceWifi> {

        public MyIpListViewAdapter(Context context, List<AttendanceWifi> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final AttendanceWifi item) {
            ImageView img_show = (ImageView) commonViewHolder.getView(R.id.img_item_attendance_wifi_location);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_attendance_wifi_location);
            ImageView img_delete = (ImageView) commonViewHolder.getView(R.id.img_delete_item_attendance_wifi_location);

            img_show.setBackgroundResource(R.drawable.wifi);
            tv_name.setText(item.getSsid());
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry this row was bound to from the shared list, using
                    // AttendanceWifi's equals, then redraws the list.
                    attendanceWifis.remove(item);
                    myIpListViewAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
