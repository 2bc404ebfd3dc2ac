/*
 * Records a field sign-in against one CRM client and hands the resulting follow-up record back to
 * the caller. onCreate reads the model name and client from the intent, then builds the views and
 * asks for a location fix through AMap, first requesting location permission if it is missing. The
 * fix fills the shared xmLocation, which the user can replace from a map screen. Photos come back
 * from a camera screen, are uploaded to OSS and only then added to attchFiles through the adapter.
 * The sign button sends location, remark, attachments, task and client id in one request, and on
 * success returns a CRMTeamFollowInfo as JSON under "crmSign".
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.MapInchingActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.SignInCameraActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 描述:CRM外勤签到
 */
public class CrmSignActivity extends UCBaseActivity {
    /**
     * Text for the tag title row, taken from the "crmModelName" intent extra.
     */
    private String crmModelName;
    /**
     * Must arrive in the intent: initView reads its tag name, and the sign request and result use
     * its id and type id, so a missing extra fails there.
     */
    private CRMClient crmClient;

    private EditText et_remark;
    private SimpleDraweeView img_location;
    private TextView tv_location;

    /**
     * Stays empty unless a task is chosen through SELECT_TASK; the empty value is then sent with
     * the sign request and stored on the result record.
     */
    private String taskId = "";
    private String taskName = "";
    private TextView tv_task;

    /**
     * This same list instance backs the adapter, so adapter inserts and deletes change what is
     * counted for the five-photo cap, previewed and sent with the sign request.
     */
    private List<LogAttchFile> attchFiles;//附件
    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    private UserInfo mUserInfo;

    /**
     * Starts empty and an empty location name means there is no usable position yet; both the
     * location row and the sign button check it before going on.
     */
    private XmLocation xmLocation;
    private OSSUtils ossUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_sign);

        mUserInfo = UCApplication.getUserInfo();
        crmModelName = getIntent().getStringExtra("crmModelName");
        crmClient = (CRMClient) getIntent().getSerializableExtra("crmClient");
        // Created before initView because the adapter is built around this list.
        attchFiles = new ArrayList<>();
        // Created before initLocation because the location listener writes straight into this
        // object.
        xmLocation = new XmLocation();
        ossUtils = OSSUtils.getInstance(getApplicationContext());
        initView();
        initLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo result carries the file path under "picture"; the file is compressed, given an
        // OSS key and uploaded before it appears in the list.
        if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK && data != null) {

            //压缩照片
            try {
                String path = data.getStringExtra("picture");
                File file = new File(path);
                LogAttchFile attchFile = new LogAttchFile();
                // The compressed copy is what gets uploaded, while the name and size recorded
                // below come from the original file.
                attchFile.setLocationPath(CommonUtils.compressPicture(path));
                attchFile.setFileName(file.getName());
                attchFile.setFileSize(file.length());
                // The random UUID makes each object key unique, so two photos with the same file
                // name do not overwrite each other under "log/".
                attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));
                // The public URL is worked out before the upload so thumbnails and the preview can
                // use it once the upload succeeds.
                attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                uploadPic(attchFile);
            } catch (Exception e) {
                // Any failure here, such as a missing path extra, is only printed and no
                // attachment is added.
                e.printStackTrace();
            }

        } else if (requestCode == Constant.RequestCode.LOCATION_RESULT && resultCode == RESULT_OK && data != null) {
            // Replaces the whole location object with the one picked on the map, so its area and
            // name become what is shown, stamped on photos and sent.
            xmLocation = (XmLocation) data.getSerializableExtra("location");
            tv_location.setText(xmLocation.getArea() + xmLocation.getLocationName());
        } else if (requestCode == Constant.RequestCode.SELECT_TASK && resultCode == RESULT_OK && data != null) {
            taskId = data.getStringExtra("taskId");
            taskName = data.getStringExtra("taskName");
            tv_task.setText(taskName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result is checked before
        // location starts.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                showToast("请开启定位权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("签到");

        TextView tv_companyName = (TextView) findViewById(R.id.tv_companyName_crmSignActivity);
        TextView tv_date = (TextView) findViewById(R.id.tv_date_crmSignActivity);
        RelativeLayout rl_location = (RelativeLayout) findViewById(R.id.rl_loction_crmSignActivity);
        img_location = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_loction_crmSignActivity);
        tv_location = (TextView) findViewById(R.id.tv_location_crmSignActivity);
        et_remark = (EditText) findViewById(R.id.et_remark_crmSignActivity);
        RelativeLayout rl_take_photo = (RelativeLayout) findViewById(R.id.rl_take_photo_crmSignActivity);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_crmSignActivity);
        LinearLayout ll_task = (LinearLayout) findViewById(R.id.ll_task_crmSignActivity);
        tv_task = (TextView) findViewById(R.id.tv_task_crmSignActivity);
        TextView tv_tagTitle = (TextView) findViewById(R.id.tv_tagTitle_crmSignActivity);
        TextView tv_tagName = (TextView) findViewById(R.id.tv_tagName_crmSignActivity);
        Button bt_save = (Button) findViewById(R.id.bt_sign_crmSignActivity);


        tv_companyName.setText(CommonUtils.getStringSharedPreferences("config", "company_name", ""));
        tv_date.setText(CommonUtils.getDate(new Date(), "yyyy年MM月dd日"));

        // Thumbnails are laid out by this manager with a 10dp white divider between them.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), 0, false));
        mRecyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 0, CommonUtils.dip2px(10), CommonUtils.getColor(R.color.white)));
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_picture_80, attchFiles);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        myRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The viewer gets the URLs of every attachment plus the tapped position, so it can
                // open on that image and page through the rest.
                ArrayList<String> paths = new ArrayList<String>();
                for (LogAttchFile attchFile : attchFiles) {
                    paths.add(attchFile.getFileUrl());
                }
                startActivity(new Intent(CrmSignActivity.this, PictureSetShowActivity.class).putExtra("picFromType", 0).putExtra("funcationType", 0).putExtra("position", position).putExtra("paths", paths));
            }
        });

        tv_tagTitle.setText(crmModelName);
        tv_tagName.setText(crmClient.getTagName());

        // One listener serves all clickable views and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        rl_location.setOnClickListener(listener);
        rl_take_photo.setOnClickListener(listener);
        ll_task.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
    }

    private void initLocation() {
        // Location starts at once only if both permissions are held; otherwise it starts later
        // from onRequestPermissionsResult when the grant comes back.
        if (!CommonUtils.checkPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            CommonUtils.requestActivityPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            startLocation();
        }
    }

    /**
     * 定位
     */
    private void startLocation() {
        // A new client is built on each call, with options from CommonUtils.
        AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 is a successful fix; all fields of xmLocation are set from it
                    // before the label and map image are refreshed.
                    if (aMapLocation.getErrorCode() == 0) {
                        double longitude = aMapLocation.getLongitude();//获取经度
                        double latitude = aMapLocation.getLatitude();//获取纬度
                        xmLocation.setLatitude(latitude);
                        xmLocation.setLongitude(longitude);
                        // The full name joins street, AOI and POI names, while the short name
                        // keeps only the AOI and is used in the camera watermark text.
                        xmLocation.setLocationName(aMapLocation.getStreet() + aMapLocation.getAoiName() + aMapLocation.getPoiName());
                        xmLocation.setArea(aMapLocation.getCity());
                        xmLocation.setSimpleLocationName(aMapLocation.getAoiName());
                        tv_location.setText(xmLocation.getArea() + xmLocation.getLocationName());
                        // The static map image is centred on longitude then latitude at zoom 14,
                        // size 375*280, with a single "A" marker at the same point.
                        img_location.setImageURI(Uri.parse("http://restapi.amap.com/v3/staticmap?location=" + xmLocation.getLongitude() + "," + xmLocation.getLatitude() + "&zoom=14&size=375*280&markers=mid,,A:" + xmLocation.getLongitude() + "," + xmLocation.getLatitude() + "&key=YOUR_AMAP_KEY"));
                    } else {
                        // Code 12 gets a dialog about location permission and 13 a network toast;
                        // any other nonzero code is ignored.
                        if (aMapLocation.getErrorCode() == 12) {
                            DialogUtils.showCustomTextViewDialog(CrmSignActivity.this, "", "未设置定位权限,请设置!", false, "知道了");
                        } else if (aMapLocation.getErrorCode() == 13) {
                            showToast("检查网络连接");
                        }
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * 上传照片
     */
    private void uploadPic(final LogAttchFile attchFile) {
        // The progress dialog stays until a callback arrives; both callbacks post their UI work
        // with runOnUiThread before touching views.
        showProgress("请稍后...");
        ossUtils.asyncUpLoad(ossUtils.getObjectKey(attchFile.getOssId()), attchFile.getLocationPath(), new OSSUtils.OSSResultCallBack() {
            @Override
            public void onSuccess() {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Appended at the end, so attachments show in the order their uploads
                        // complete, and only uploaded photos ever enter the list.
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
                        showToast("上传失败");
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back finishes without setting a result.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.rl_loction_crmSignActivity:
                    // The map picker is opened only after a fix, since it is seeded with the
                    // current location.
                    if (TextUtils.isEmpty(xmLocation.getLocationName())) return;
                    startActivityForResult(new Intent(CrmSignActivity.this, MapInchingActivity.class).putExtra("location", xmLocation), Constant.RequestCode.LOCATION_RESULT);
                    break;
                case R.id.rl_take_photo_crmSignActivity:
                    // The cap counts attachments already in the list, so a sixth photo is refused
                    // before the camera opens.
                    if (attchFiles.size() >= 5) {
                        showToast("最多上传5张图片");
                        return;
                    }
                    // The camera screen gets the user's display name and a "short name·area"
                    // label, both shown on the photo.
                    startActivityForResult(new Intent(CrmSignActivity.this, SignInCameraActivity.class).putExtra("memberName", mUserInfo.getDisplayname()).putExtra("location", xmLocation.getSimpleLocationName() + "·" + xmLocation.getArea()), Constant.RequestCode.PHOTO_PICTURE);
                    break;
                case R.id.ll_task_crmSignActivity:
                    startActivityForResult(new Intent(CrmSignActivity.this, CrmSignTaskListActivity.class), Constant.RequestCode.SELECT_TASK);
                    break;
                case R.id.bt_sign_crmSignActivity:

                    // Signing needs a location name, whether it comes from the fix or from the map
                    // picker.
                    if (TextUtils.isEmpty(xmLocation.getLocationName())) {
                        showToast("没有定位到当前位置");
                        return;
                    }
                    showProgress("请稍后...");

                    // The sign is tied to exactly one tag, the id of this client.
                    ArrayList<String> tagIds = new ArrayList<String>();
                    tagIds.add(crmClient.get_id());
                    // The remark is trimmed for the request; attachments and taskId are sent as
                    // they stand, and the fourth argument is always an empty string.
                    CommonHttpClient.getInstance().newCreateSign(mUserInfo.getAccount(), mUserInfo.getId(), mUserInfo.getDisplayname(), "", et_remark.getText().toString().trim(), xmLocation, attchFiles, taskId, tagIds, new HttpResponseCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final Map<String, String> result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // The server returns the follow and sign ids, which become the
                                    // ids of the local record built here.
                                    String followId = result.get("followId");
                                    String signId = result.get("signId");
                                    CRMTeamFollowInfo crmTeamFollowInfo = new CRMTeamFollowInfo();
                                    crmTeamFollowInfo.set_id(followId);
                                    crmTeamFollowInfo.setSignId(signId);
                                    crmTeamFollowInfo.setAccountId(mUserInfo.getAccount());

                                    crmTeamFollowInfo.setCreateUser(mUserInfo.getId());
                                    // The member is looked up in the local store by the current
                                    // user's id so the record can show its author.
                                    crmTeamFollowInfo.setMember(new MemberDao(getApplicationContext()).findMember(mUserInfo.getId()));

                                    crmTeamFollowInfo.setCreateTimeLong(new Date().getTime());
                                    // Creation time is the current device time, kept in
                                    // milliseconds and as a yyyy-MM-dd string.
                                    crmTeamFollowInfo.setCreateTime(CommonUtils.getDate(crmTeamFollowInfo.getCreateTimeLong(), "yyyy-MM-dd"));

                                    crmTeamFollowInfo.setTypeId(crmClient.getTypeId());
                                    crmTeamFollowInfo.setTagId(crmClient.get_id());
                                    crmTeamFollowInfo.setTaskId(taskId);

                                    // For name "X", remark "r", task "T" and files a.jpg and
                                    // b.jpg, the content is "X签到\n备注:r\n关联任务:T\n附件->a.jpg\nb.jpg";
                                    // this copy uses the untrimmed remark.
                                    String content = xmLocation.getLocationName() + "签到\n备注:" + et_remark.getText().toString();
                                    if (!TextUtils.isEmpty(taskName))
                                        content += "\n关联任务:" + taskName;
                                    if (attchFiles.size() != 0) {
                                        content += "\n附件->";
                                        String fileName = "";
                                        for (LogAttchFile file : attchFiles) {
                                            fileName += file.getFileName() + "\n";
                                        }
                                        // Each file name is followed by a newline, so the last
                                        // character is cut off to drop the trailing one.
                                        content += TextUtils.isEmpty(fileName) ? "" : fileName.substring(0, fileName.length() - 1);
                                    }
                                    crmTeamFollowInfo.setContent(content);
                                    // The caller receives the record as a JSON string under
                                    // "crmSign" and must parse it back itself.
                                    setResult(RESULT_OK, new Intent().putExtra("crmSign", JSONObject.toJSONString(crmTeamFollowInfo)));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            // The failure path also closes the progress dialog and shows the
                            // server's error text on the UI thread.
                            dismissProgress();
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
     * Renders each attachment as a thumbnail with a delete button, bound to the activity's
     * attchFiles list.
     */
    private class MyRecyclerViewAdapter extends CommonRecycleViewAdapter<LogAttchFile> {

        public MyRecyclerViewAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogAttchFile attchFile, int position) {
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.img_item_picture);
            ImageView img_delete = holder.getView(R.id.img_delete_item_picture);
            // The thumbnail loads a scaled URL built from the file URL with a factor of 0.1, not
            // the full image.
            simpleDraweeView.setImageURI(Uri.parse(ossUtils.setScalePicPath(attchFile.getFileUrl(), 0.1)));

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCustomTextViewDialog(CrmSignActivity.this, "提示", "是否删除", false, "删除", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // The index is looked up when the delete is confirmed, not taken from
                            // the bound position, because earlier deletions shift positions.
                            myRecyclerViewAdapter.delete(attchFiles.indexOf(attchFile));
                        }
                    });
                }
            });
        }
    }
}
