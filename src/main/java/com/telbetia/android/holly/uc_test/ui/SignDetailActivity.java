/*
 * Shows one sign-in record chosen by the "signId" extra. It fetches the record for the current
 * account, then fills a static map image, the address, the signer's avatar and name from the local
 * member store, and the time and date. Optional visit, remark, photo, task and tag sections are
 * hidden when their data is empty. Photos appear in a horizontal list that opens a full viewer at
 * the tapped index, and the task row opens a web page for the task id. Two inner adapters draw the
 * photo and tag rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情界面
 */
public class SignDetailActivity extends UCBaseActivity {

    private UserInfo mUserInfo;
    /**
     * Taken from the launching intent and passed unchanged to the detail query.
     */
    private String signId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        signId = getIntent().getStringExtra("signId");
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("签到详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    /**
     * Both callbacks move to the UI thread through CommonUtils.runOnUiThread before touching
     * views; on failure the server's error text is dropped and a fixed message is shown instead.
     */
    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().querySignDetail(mUserInfo.getAccount(), signId, new HttpResponseCallback<SignInfo>() {
            @Override
            public void onSuccess(int HandlerSuccess, final SignInfo result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        initView(result);
                    }
                });

            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("查询失败");
                    }
                });

            }
        });
    }

    private void initView(final SignInfo signInfo) {
        //地图
        SimpleDraweeView img_location = findViewById(R.id.img_location_signDetailActivity);
        //地址
        TextView tv_location = findViewById(R.id.tv_location_signDetailActivity);
        //人员小头像
        SimpleDraweeView img_memberPicture = findViewById(R.id.img_memberPicture_signDetailActivity);
        //人员名字
        TextView tv_memberName = findViewById(R.id.tv_memberName_signDetailActivity);
        //时间
        TextView tv_time = findViewById(R.id.tv_time_signDetailActivity);
        //日期
        TextView tv_date = findViewById(R.id.tv_date_signDetailActivity);
        //拜访对象布局
        LinearLayout ll_vistor = findViewById(R.id.ll_vistor_signDetailActivity);
        //拜访对象
        TextView tv_visitor = findViewById(R.id.tv_visitor_signDetailActivity);
        //备注层
        LinearLayout ll_remark = findViewById(R.id.ll_remark_signDetailActivity);
        //备注内容
        TextView tv_remark = findViewById(R.id.tv_remark_signDetailActivity);
        //照片层
        LinearLayout ll_photo = findViewById(R.id.ll_photo_signDetailActivity);
        //图片集合列
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView_signDetailActivity);
        //任务布局
        LinearLayout ll_task = findViewById(R.id.ll_task_signDetailActivity);
        //任务内容
        TextView tv_task = findViewById(R.id.tv_task_signDetailActivity);
        //标签布局
        LinearLayout ll_tag = findViewById(R.id.ll_tag_SignInDetailActivity);
        //标签列表
        ListView mListView = findViewById(R.id.mListView_SignInDetailActivity);
        //地图
        String locationPath = "http://restapi.amap.com/v3/staticmap?location=" + signInfo.getLocation().getLongitude() + "," + signInfo.getLocation().getLatitude() + "&zoom=14&size=375*280&markers=mid,,A:" + signInfo.getLocation().getLongitude() + "," + signInfo.getLocation().getLatitude() + "&key=YOUR_AMAP_KEY";
        // The static-map request built above gives longitude first, then latitude, both for the
        // map centre and for the single marker, at zoom 14 and size 375*280.
        img_location.setImageURI(Uri.parse(locationPath));
        //地址
        tv_location.setText(signInfo.getLocation().getLocationName());
        //获得签到人信息
        Member member = new MemberDao(getApplicationContext()).findMember(signInfo.getSignUser());
        //小头像
        OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
        // The avatar URL is built in two steps: a compressed variant (first argument 1) of the
        // member's picture path, which is then switched to jpg format.
        img_memberPicture.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()), "jpg")));
        //人员名字
        tv_memberName.setText(member.getDisplayname());
        //时间
        tv_time.setText(CommonUtils.getDate(signInfo.getSignDate(), "HH:mm"));
        //日期
        tv_date.setText(CommonUtils.getDate(signInfo.getSignDate(), "yyyy年MM月dd日"));
        //拜访对象
        ll_vistor.setVisibility(TextUtils.isEmpty(signInfo.getVisitObject()) ? View.GONE : View.VISIBLE);
        // Text is set even when the section is hidden, so an empty value just leaves a hidden,
        // blank row.
        tv_visitor.setText(signInfo.getVisitObject());
        //备注
        ll_remark.setVisibility(TextUtils.isEmpty(signInfo.getRemark()) ? View.GONE : View.VISIBLE);
        tv_remark.setText(signInfo.getRemark());
        //图片集合
        ll_photo.setVisibility(signInfo.getFile().size() == 0 ? View.GONE : View.VISIBLE);
        // Horizontal layout for thumbnails; the decoration adds a transparent 10 dp gap between
        // items.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 0, CommonUtils.dip2px(10), CommonUtils.getColor(R.color.transparent)));
        // The adapter uses the same file list that decides the photo section's visibility and that
        // the click handler reads.
        MyRecyclerViewAdapter myRecyclerViewAdapter = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_picture_80, signInfo.getFile());
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        myRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The full URL list is rebuilt on each tap and passed with the tapped position, so
                // the viewer opens at that picture; thumbnails use scaled paths, but the viewer
                // gets the unscaled file URLs.
                ArrayList<String> pictures = new ArrayList<String>();
                for (LogAttchFile logAttchFile : signInfo.getFile()) {
                    pictures.add(logAttchFile.getFileUrl());
                }
                startActivity(new Intent(SignDetailActivity.this, PictureSetShowActivity.class).putExtra("picFromType", 0).putExtra("funcationType", 0).putExtra("paths", pictures).putExtra("position", position));

            }
        });
        //任务
        ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no task id the tap does nothing; the row is also hidden in that case just
                // below.
                if (TextUtils.isEmpty(signInfo.getTaskID())) {
                    return;
                } else {
                    //跳转到h5界面
                    startActivity(new Intent(SignDetailActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + signInfo.getTaskID()));
                }
            }
        });
        tv_task.setText(signInfo.getTaskTitle());
        ll_task.setVisibility(TextUtils.isEmpty(signInfo.getTaskID()) ? View.GONE : View.VISIBLE);
        //标签
        ll_tag.setVisibility(signInfo.getTagsList().size() == 0 ? View.GONE : View.VISIBLE);
        // Each tag row shows the type name as its label and the tag name as its value.
        MyListViewAdapter myListViewAdapter = new MyListViewAdapter(getApplicationContext(), signInfo.getTagsList(), R.layout.item_common_50);
        mListView.setAdapter(myListViewAdapter);

    }

    /**
     * Thumbnails are loaded at scale 0.1, and the delete icon from the shared item_picture_80
     * layout is hidden because this screen only displays the record.
     */
    private class MyRecyclerViewAdapter extends CommonRecycleViewAdapter<LogAttchFile> {

        public MyRecyclerViewAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogAttchFile attchFile, int position) {
            SimpleDraweeView img_item_picture = (SimpleDraweeView) holder.getView(R.id.img_item_picture);
            ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_item_picture);
            img_item_picture.setImageURI(Uri.parse(OSSUtils.getInstance(getApplicationContext()).setScalePicPath(attchFile.getFileUrl(), 0.1)));
            img_delete.setVisibility(View.GONE);

        }


    }

    /**
     * Reuses the item_common_50 row layout, hiding its arrow because tag rows have no click action
     * here.
     */
    private class MyListViewAdapter extends CommonAdapter<Tag> {

        public MyListViewAdapter(Context context, List<Tag> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);

        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Tag item) {
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_common_50_name);
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_item_common_50_desc);
            commonViewHolder.getView(R.id.img_item_common_50_arrow).setVisibility(View.GONE);
            tv_name.setText(item.getTypeName());
            tv_desc.setText(item.getTagName());
        }

    }
}
