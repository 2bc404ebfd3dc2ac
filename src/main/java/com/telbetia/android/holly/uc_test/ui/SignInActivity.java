/*
 * Runs a check-in screen that needs a location fix, then sends the user's location, remark,
 * photos, chosen task and chosen tags to the server with createSign. onCreate reads the user and
 * the launching intent, builds the AMap location client, and then calls initView and initData. The
 * sign button starts grey and unclickable, and each successful fix enables it and fills
 * xmLocation. Photos come back from a camera activity, are compressed and uploaded to OSS, and are
 * added to attchFiles only after the upload succeeds. attchFiles, crmInfos, xmLocation and taskId
 * are changed by activity results and listeners on the UI thread, and the sign click reads them
 * all at once.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 签到输入的界面
 */
public class SignInActivity extends UCBaseActivity {

    /**
     * Current user from the application; its account, id and display name go into both server
     * calls, and its id selects the departments used in initData.
     */
    private UserInfo mUserInfo;
    /**
     * Taken from the launching intent and only passed on, to the task list and to createSign; it
     * stays null if the extra is absent.
     */
    private String sessionId;
    /**
     * Read from the launching intent and sent unchanged with the sign request.
     */
    private String groupType;   //保存当前群和当前公司的趣聊的

    private SimpleDraweeView img_location;
    private TextView tv_location;
    private EditText et_remark;

    private MyRecyclerViewAdapter myRecyclerViewAdapter;

    /**
     * Only photos whose OSS upload has finished; the recycler adapter wraps this same list, so its
     * insert and delete change it, and both the five-photo limit and the sign request read it.
     */
    private List<LogAttchFile> attchFiles;

    private MyListViewAdapter myListViewAdapter;
    /**
     * Tag categories loaded by initData; the list adapter wraps this same instance, and each
     * item's selected client is what the sign request collects.
     */
    private List<CrmInfo> crmInfos;

    private Button bt_save;
    private OSSUtils ossUtils;

    private AMapLocationClient mLocationClient;
    /**
     * Starts empty, so the location row click is ignored until a fix or the map result sets a
     * location name.
     */
    private XmLocation xmLocation = new XmLocation();

    private TextView tv_task;
    private LinearLayout ll_tag;

    /**
     * Stays empty until a task is picked, so an empty id is sent when the user picks none.
     */
    private String taskId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mUserInfo = UCApplication.getUserInfo();
        sessionId = getIntent().getStringExtra("sessionId");
        groupType = getIntent().getStringExtra("groupType");

        attchFiles = new ArrayList<>();
        crmInfos = new ArrayList<>();

        ossUtils = OSSUtils.getInstance(getApplicationContext());
        // The client must exist before initView, because initView calls startLocation on it.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        mLocationClient.setLocationListener(new MyAMapLocationListener());
        // initView must run first, because initData's callback uses myListViewAdapter and ll_tag,
        // which initView creates.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera activity returns the picture's file path in the "picture" extra.
        if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK && data != null) {
            try {
                String location = data.getStringExtra("picture");
                File file = new File(location);
                LogAttchFile attchFile = new LogAttchFile();
                // Only the compressed copy's path is uploaded, while the name and size recorded
                // below come from the original file.
                attchFile.setLocationPath(CommonUtils.compressPicture(location));
                attchFile.setFileName(file.getName());
                attchFile.setFileSize(file.length());
                // The random UUID gives each photo its own object key, so two pictures with the
                // same file name do not overwrite each other on OSS.
                attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));//上传到OSS时的路径
                attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));     //OSS的图片路径
                // The photo is not listed yet; uploadPic adds it only after the upload succeeds.
                uploadPic(attchFile);
            } catch (Exception e) {
                // A failure here, for example new File throwing on a missing path, is only
                // printed, and no photo is added.
                e.printStackTrace();
            }
        } else if (requestCode == Constant.RequestCode.LOCATION_RESULT && resultCode == RESULT_OK && data != null) {
            // Replaces the whole location object with the one adjusted on the map; later fixes
            // from the listener write into this new object.
            xmLocation = (XmLocation) data.getSerializableExtra("location");
            tv_location.setText(xmLocation.getArea() + xmLocation.getLocationName());
        } else if (requestCode == Constant.RequestCode.SELECT_TASK && resultCode == RESULT_OK && data != null) {
            taskId = data.getStringExtra("taskId");
            String taskName = data.getStringExtra("taskName");
            tv_task.setText(taskName);
        }
    }

    /**
     * Stops and releases the location client; the field is nulled so the null check skips a second
     * release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result leaves the location and the button unchanged, and so does any error
            // code other than 0, 12 or 13.
            if (aMapLocation != null) {
                //定位成功回调信息，设置相关消息
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    double longitude = aMapLocation.getLongitude();
                    double latitude = aMapLocation.getLatitude();
                    xmLocation.setLatitude(latitude);
                    xmLocation.setLongitude(longitude);
                    // The full name joins street, AOI and POI, and the city is stored apart as the
                    // area; the label always shows area first, then name.
                    xmLocation.setLocationName(aMapLocation.getStreet() + aMapLocation.getAoiName() + aMapLocation.getPoiName());
                    xmLocation.setArea(aMapLocation.getCity());
                    // This AOI-only name feeds the camera's "location" extra as "simple·area".
                    xmLocation.setSimpleLocationName(aMapLocation.getAoiName());
                    tv_location.setText(xmLocation.getArea() + xmLocation.getLocationName());

                    // Loads a static map image centered and marked at the fix, passing longitude
                    // before latitude in both places.
                    img_location.setImageURI(Uri.parse("http://restapi.amap.com/v3/staticmap?location=" + xmLocation.getLongitude() + "," + xmLocation.getLatitude() + "&zoom=14&size=375*280&markers=mid,,A:" + xmLocation.getLongitude() + "," + xmLocation.getLatitude() + "&key=YOUR_AMAP_KEY"));
                    // Enables the sign button on every successful fix; the first fix is what
                    // unlocks signing.
                    setBtState(true);
                } else if (aMapLocation.getErrorCode() == 12) {
                    // Code 12 shows a dialog asking the user to grant location permission; code 13
                    // only shows a toast to check the network.
                    DialogUtils.showCustomTextViewDialog(SignInActivity.this, "", "未设置定位权限,请设置!", false, "知道了");
                } else if (aMapLocation.getErrorCode() == 13) {
                    showToast("检查网络连接");
                }
            }
        }
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("签到");
        TextView tv_companyName = (TextView) findViewById(R.id.tv_companyName_SignInActivity);
        TextView tv_date = (TextView) findViewById(R.id.tv_date_SignInActivity);
        RelativeLayout rl_location = (RelativeLayout) findViewById(R.id.rl_loction_SignInActivity);
        img_location = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_loction_SignInActivity);
        tv_location = (TextView) findViewById(R.id.tv_location_SignInActivity);
        et_remark = (EditText) findViewById(R.id.et_remark_SignInActivity);
        RelativeLayout rl_take_photo = (RelativeLayout) findViewById(R.id.rl_take_photo_SignInActivity);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_SignInActivity);
        LinearLayout ll_task = (LinearLayout) findViewById(R.id.ll_task_SignInActivity);
        tv_task = (TextView) findViewById(R.id.tv_task_SignInActivity);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag_SignInActivity);
        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.myListView_SignInActivity);
        bt_save = (Button) findViewById(R.id.bt_sign_SignInActivity);

        // Company name from the "config" preferences, or an empty string if none is stored.
        tv_companyName.setText(CommonUtils.getStringSharedPreferences("config", "company_name", ""));
        tv_date.setText(CommonUtils.getDate(new Date(), "yyyy年MM月dd日"));

        // Photo thumbnails scroll horizontally, with 10dp white gaps between them.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(10), CommonUtils.getColor(R.color.white)));
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_picture_80, attchFiles);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);

        myRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The viewer gets the URLs of all uploaded photos plus the tapped position, so it
                // opens on that photo and can page through the others.
                ArrayList<String> paths = new ArrayList<>();
                for (LogAttchFile attchFile : attchFiles) {
                    paths.add(attchFile.getFileUrl());
                }
                startActivity(new Intent(SignInActivity.this, PictureSetShowActivity.class)
                        .putExtra("picFromType", 0)//图片来源
                        .putExtra("funcationType", 0)
                        .putExtra("position", position)//那个头像或图片需要获取焦点
                        .putExtra("paths", paths));//图片地址
            }
        });

        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), crmInfos, R.layout.item_common_50);
        myAutoListView.setAdapter(myListViewAdapter);
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final CrmInfo crmInfo = crmInfos.get(position);
                // Builds the dialog labels in the same order as crmClients, so a dialog index maps
                // straight back to the client.
                final List<CRMClient> crmClients = crmInfo.getInfoList();
                ArrayList<String> tagNames = new ArrayList<String>();
                for (CRMClient crmClient : crmClients) {
                    tagNames.add(crmClient.getTagName());
                }
                ListViewDialog.Builder builder = new ListViewDialog.Builder(SignInActivity.this);
                builder.setDatas(tagNames)
                        .setTitle("请选择")
                        .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                CRMClient crmClient = crmClients.get(position);
                                // Stores the pick on the category itself and refreshes the list,
                                // so the row shows the new tag name and the sign request sends its
                                // id.
                                crmInfo.setSelectCrmClient(crmClient);
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        });
                builder.onCreate().show();
            }
        });

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        rl_location.setOnClickListener(listener);
        rl_take_photo.setOnClickListener(listener);
        ll_task.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);

        // Grey and unclickable before locating starts, so the user cannot sign without a fix.
        setBtState(false);
        mLocationClient.startLocation();
    }

    private void initData() {
        // Both callbacks below dismiss this progress.
        showProgress("请稍后...");
        String departmentId = "";

        // Uses the id of the first root department among the user's departments; if none is root,
        // an empty id is sent.
        List<Department> myDepartment = new DepartmentDao(getApplicationContext()).findDepartments(CommonUtils.findUserPreDepartMentIds(mUserInfo.getId()));
        for (Department department : myDepartment) {
            if (department.isRoot()) {
                departmentId = department.get_id();
                break;
            }
        }

        CommonHttpClient.getInstance().queryTags(mUserInfo.getAccount(), mUserInfo.getId(), departmentId, 3, new HttpResponseCallback<List<CrmInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<CrmInfo> result) {
                // The HTTP callbacks are posted to the UI thread because they touch views and the
                // adapter's list.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Clears and refills the list instead of replacing it, because the adapter
                        // holds this same instance.
                        crmInfos.clear();
                        crmInfos.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
                        // The tag section is hidden when the server returns no categories.
                        ll_tag.setVisibility(crmInfos.size() == 0 ? View.GONE:View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the error is dropped; the list stays empty and ll_tag keeps
                        // its layout visibility.
                        dismissProgress();
                    }
                });
            }
        });
    }


    /**
     * Sets both the background and clickability, so the button's look always matches whether taps
     * are accepted.
     */
    private void setBtState(boolean clickable) {
        if (clickable) {
            bt_save.setBackgroundResource(R.drawable.solid_blue_coners_2);
            bt_save.setClickable(true);
        } else {
            bt_save.setBackgroundResource(R.drawable.solid_grey_coners_2);
            bt_save.setClickable(false);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.rl_loction_SignInActivity:
                    // Nothing to adjust until a location name exists.
                    if(TextUtils.isEmpty(xmLocation.getLocationName())){
                        return;
                    }
                    startActivityForResult(new Intent(SignInActivity.this, MapInchingActivity.class).putExtra("location", xmLocation), Constant.RequestCode.LOCATION_RESULT);
                    break;
                case R.id.rl_take_photo_SignInActivity:
                    // Counts only photos already uploaded, since only those are in attchFiles.
                    if (attchFiles.size() >= 5) {
                        showToast("最多上传5张图片");
                        return;
                    }
                    // The camera gets the user's display name and a "simple·area" location string.
                    startActivityForResult(new Intent(SignInActivity.this, SignInCameraActivity.class).putExtra("memberName", mUserInfo.getDisplayname()).putExtra("location", xmLocation.getSimpleLocationName() + "·" + xmLocation.getArea()), Constant.RequestCode.PHOTO_PICTURE);
                    break;
                case R.id.ll_task_SignInActivity:
                    startActivityForResult(new Intent(SignInActivity.this, TaskListActivity.class).putExtra("sessionId", sessionId), Constant.RequestCode.SELECT_TASK);
                    break;
                case R.id.bt_sign_SignInActivity:
                    showProgress("请稍后...");
                    List<String> selectTagIds = new ArrayList<String>();
                    for (CrmInfo crmInfo : crmInfos) {
                        // TextUtils.isEmpty treats a null id as empty, so categories whose
                        // selected client has no id add nothing.
                        if (!TextUtils.isEmpty(crmInfo.getSelectCrmClient().get_id())) {
                            selectTagIds.add(crmInfo.getSelectCrmClient().get_id());
                        }
                    }
                    // Sends an empty fourth argument and the trimmed remark. On success the screen
                    // closes; on failure the server's error is shown and all input is kept.
                    CommonHttpClient.getInstance().createSign(mUserInfo.getAccount(), mUserInfo.getId(), mUserInfo.getDisplayname(),
                            "", et_remark.getText().toString().trim(), sessionId, groupType, xmLocation, attchFiles, taskId, selectTagIds, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            finish();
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
     * Each row shows a tag category's type name and the name of its selected tag.
     */
    private class MyListViewAdapter extends CommonAdapter<CrmInfo> {

        public MyListViewAdapter(Context context, List<CrmInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CrmInfo item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_item_common_50_name);
            TextView tv_desc = commonViewHolder.getView(R.id.tv_item_common_50_desc);
            tv_name.setText(item.getTypeName());
            // Reads getTagName on the selected client, so every category needs a selected client
            // before it is drawn.
            tv_desc.setText(item.getSelectCrmClient().getTagName());
        }
    }

    /**
     * Uploads the compressed file under the key derived from ossId; only on success is the photo
     * appended at the end through the adapter, so the list and the view change together.
     */
    private void uploadPic(final LogAttchFile attchFile) {
        showProgress("请稍后...");
        ossUtils.asyncUpLoad(ossUtils.getObjectKey(attchFile.getOssId()), attchFile.getLocationPath(), new OSSUtils.OSSResultCallBack() {
            @Override
            public void onSuccess() {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Passing attchFiles.size() as the position appends the photo after the
                        // existing ones.
                        myRecyclerViewAdapter.insert(attchFile, attchFiles.size());
                    }
                });
            }

            @Override
            public void onFailure() {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // A failed upload adds nothing, so the photo does not count toward the
                        // limit and is not sent.
                        showToast("上传失败");
                    }
                });
            }
        });
    }

    /**
     * Draws each uploaded photo as a thumbnail with a delete button that asks for confirmation.
     */
    private class MyRecyclerViewAdapter extends CommonRecycleViewAdapter<LogAttchFile> {

        public MyRecyclerViewAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogAttchFile attchFile, int position) {
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.img_item_picture);
            ImageView img_delete = holder.getView(R.id.img_delete_item_picture);
            // Loads the scaled variant that setScalePicPath builds from the photo's OSS URL, not
            // the full image.
            simpleDraweeView.setImageURI(Uri.parse(ossUtils.setScalePicPath(attchFile.getFileUrl(), 0.1)));
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCustomTextViewDialog(SignInActivity.this, "提示", "是否删除", false, "删除", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Looks up the photo's current index at confirm time instead of using
                            // the bound position, because earlier deletions shift positions.
                            myRecyclerViewAdapter.delete(attchFiles.indexOf(attchFile));
                        }
                    });
                }
            });
        }
    }
}
