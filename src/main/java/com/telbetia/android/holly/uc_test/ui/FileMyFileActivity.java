/*
 * Lists the current user's downloaded files, grouped by the day each was last modified, in an
 * always-expanded list, and lets the user toggle files into a selection list passed in by the
 * caller. A background thread queries FileDao, sorts the records newest first, keeps those with
 * download state 1 whose file exists, and groups them by date. It then swaps the results into the
 * adapter's lists on the UI thread. Outside chat, the size and file-or-picture rules come from
 * FileHomeActivity's statics. Back returns the list with RESULT_CANCELED, and send returns it with
 * RESULT_OK.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonExpandableAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileMyFileActivity extends UCBaseActivity {

    private ExpandableListView lv_myFile;
    private TextView tv_fileSize;
    private TextView tv_send;

    private int maxSelectCount = 1;
    /**
     * Parallel to fileBeans: entry i is the date heading of child list i. The adapter holds these
     * same list objects, so they are refilled in place, never reassigned.
     */
    private List<String> groupDates = new ArrayList<>();//文件时间
    private List<ArrayList<FileBean>> fileBeans = new ArrayList<>();//我的文件并且已经下载好的
    private MyFileListViewAdapter myAdapter;
    /**
     * Taken from the launching intent and never created here, so the caller must supply it:
     * setButtomView and the click handler iterate it from initView on.
     */
    private ArrayList<FileBean> selectFileBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_my_file);

        init();
    }

    @Override
    public void onBackPressed() {
        // Back still hands back the list, so the caller sees every toggle but can tell a cancel
        // from a send by the result code.
        Intent intent = new Intent();
        intent.putExtra("selectFileBeans", selectFileBeans);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void init() {
        selectFileBeans = (ArrayList<FileBean>) getIntent().getSerializableExtra("selectFileBeans");
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        // initView must run first, because the loader later uses myAdapter and lv_myFile.
        initView();
        initData();
    }

    private void initData() {
        // The loader dismisses this dialog both on success and on XMException.
        showProgress("请稍后...");
        Thread thread = new Thread(new InitDateRunnable());
        thread.start();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("titleName"));

        lv_myFile = (ExpandableListView) findViewById(R.id.lv_fileMyFileActivity);
        myAdapter = new MyFileListViewAdapter(getApplicationContext(), groupDates, fileBeans, R.layout.item_tv_grey_25, R.layout.item_file_fileselect);
        lv_myFile.setAdapter(myAdapter);

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_file_listview, lv_myFile, false);
        CommonUtils.setAbsListViewEmpty(lv_myFile, empty, 3);

        lv_myFile.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops groups from collapsing, so every row stays visible.
                return true;
            }
        });

        lv_myFile.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                FileBean fileBean = fileBeans.get(groupPosition).get(childPosition);
                // Rows without a local path are ignored entirely; the click is still consumed.
                if (!TextUtils.isEmpty(fileBean.getLocationPath())) {//文件已下载，不区分是自己的还是企业的
                    // Matching uses FileBean's equals, because the rows are new objects built by
                    // the loader while the selection came from the intent.
                    if (selectFileBeans.contains(fileBean)) {//已选择，
                        selectFileBeans.remove(fileBean);
                        myAdapter.notifyDataSetChanged();
                        setButtomView();
                    } else {
                        // The count limit is checked before any other rule, e.g. with
                        // maxSelectCount 1 and one file already chosen, any new pick only shows a
                        // toast.
                        if (selectFileBeans.size() >= maxSelectCount) {//选择
                            showToast("最多选择" + maxSelectCount + "个文件");
                        } else {
                            // In chat, the size and type checks are skipped and the file is added
                            // directly.
                            if(!FileHomeActivity.isChatMessage) {//不是聊天时需要考虑文件大小
                                // The limit is 10485760 bytes, so a file of exactly that size
                                // passes and one byte more is refused.
                                if (fileBean.getFileSize() > (10*1024*1024)) {
                                    Toast.makeText(FileMyFileActivity.this,"不能选择大于10M的文件",Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                // Files-only mode: names ending in jpg, png or jpeg, with no dot
                                // check, are refused.
                                if (FileHomeActivity.maxFileNum > 0 && FileHomeActivity.maxPictureNum <= 0) {//只能选择文件
                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    if (lowerName.endsWith("jpg") || lowerName.endsWith("png") || lowerName.endsWith("jpeg")) {
                                        Toast.makeText(FileMyFileActivity.this, "最多上传4张图片", Toast.LENGTH_SHORT).show();
                                        return true;
                                    }
                                } else if (FileHomeActivity.maxFileNum <= 0 && FileHomeActivity.maxPictureNum > 0) {//只能选择图片

                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    if (lowerName.endsWith("jpg") || lowerName.endsWith("png") || lowerName.endsWith("jpeg")) {
                                        selectFileBeans.add(fileBean);
                                        myAdapter.notifyDataSetChanged();
                                        setButtomView();
                                    } else {
                                        Toast.makeText(FileMyFileActivity.this, "最多上传4份文件", Toast.LENGTH_SHORT).show();
                                        return true;
                                    }
                                    return true;
                                }
                            }
                            selectFileBeans.add(fileBean);
                            myAdapter.notifyDataSetChanged();
                            setButtomView();
                        }
                    }
                }
                // Returning true marks every child click as handled.
                return true;
            }
        });

        tv_fileSize = (TextView) findViewById(R.id.tv_fileSize_fileMyFile);
        tv_send = (TextView) findViewById(R.id.tv_send_fileMyFile);
        setButtomView();
        MyOnClickListener onClickListener = new MyOnClickListener();
        titleView.setBackListener(onClickListener);
        tv_send.setOnClickListener(onClickListener);
    }

    /**
     * Uses the same totals and styling as FileHomeActivity.setButtomView, but with its own
     * empty-state background drawable.
     */
    public void setButtomView() {
        long allFileSize = 0;
        int size = 0;
        for (FileBean fileBean : selectFileBeans) {
            allFileSize += fileBean.getFileSize();
            size++;
        }
        tv_fileSize.setText("已选" + CommonUtils.FormetFileSize(allFileSize));
        tv_send.setText("发送(" + size + ")");
       if (size == 0) {
            tv_send.setTextColor(CommonUtils.getColor(R.color.XXDeepGrey));
            tv_send.setBackgroundResource(R.drawable.solid_xxlightgrey_conners_2);
        } else {
            tv_send.setTextColor(CommonUtils.getColor(R.color.white));
            tv_send.setBackgroundResource(R.drawable.solid_blue_coners_2);
        }

    }

    private class MyFileListViewAdapter extends CommonExpandableAdapter<String, FileBean> {

        public MyFileListViewAdapter(Context context, List<String> groupDatas, List<ArrayList<FileBean>> childDatas, int groupView, int childView) {
            super(context, groupDatas, childDatas, groupView, childView);
        }

        @Override
        public void setGroupView(CommonViewHolder holder, boolean isExpanded, String groupDate, int groupPosition) {
            TextView tv_date = holder.getView(R.id.tv_item_grey);
            tv_date.setText(groupDate);
        }

        @Override
        public void setChildView(CommonViewHolder holder, FileBean fileBean, int groupPosition, int childPosition) {
            ImageView img_select = holder.getView(R.id.img_select_fileMyFile);
            SimpleDraweeView file_picture = holder.getView(R.id.img_filePicture);
            TextView tv_fileName = holder.getView(R.id.tv_fileName);
            TextView tv_fileSize = holder.getView(R.id.tv_fileSize);
            TextView tv_fileTime = holder.getView(R.id.tv_fileTime);

            // The check mark is recomputed on every bind, so notifyDataSetChanged after a toggle
            // is what updates it.
            img_select.setBackgroundResource(selectFileBeans.contains(fileBean) ? R.drawable.isselect : R.drawable.noselect);
            String locaPath = CommonUtils.getFileUrl(fileBean.getLocationPath());
            // When getFileUrl yields an empty string for the path, the icon comes from getApkIcon
            // instead of an image load.
            if (TextUtils.isEmpty(locaPath)) {//路径不存在的apk文件获取本地apk图标显示
                file_picture.setImageDrawable(CommonUtils.getApkIcon(CommonUtils.getContext(), fileBean.getLocationPath()));
            } else {
                file_picture.setController(CommonUtils.getController(file_picture, Uri.parse(locaPath),
                        CommonUtils.getScreenWidth() / 8, CommonUtils.getScreenHeight() / 8));
            }
            // The shown name comes from the location path, not from the stored fileName.
            tv_fileName.setText(CommonUtils.getFileName(fileBean.getLocationPath()));
            tv_fileSize.setText(fileBean.getFileSizeString());
            tv_fileTime.setText(fileBean.getLastupdateString("yyyy-MM-dd HH:mm:ss"));
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.tv_send_fileMyFile:
                    setResult(RESULT_OK, new Intent().putExtra("selectFileBeans", selectFileBeans));
                    finish();
                    break;

            }
        }
    }

    private class InitDateRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // LinkedHashMap keeps insertion order, so the date groups follow the newest-first
                // sort below.
                Map<String, ArrayList<FileBean>> tempMap = new LinkedHashMap<>();
                final List<String> tempGroupDates = new ArrayList<>();
                final List<ArrayList<FileBean>> tempFileBeans = new ArrayList<>();
                FileDao fileDao = new FileDao(getApplicationContext());
                List<OssXmFile> ossFileBeans = fileDao.findOssFileBeanByLocation(CommonUtils.getFileDownRootPath(), UCApplication.getUserInfo().getId());
                // Each comparison reads lastModified from disk. A missing file reports 0 and so
                // sorts last, and it is dropped by the existence check anyway.
                Collections.sort(ossFileBeans, new Comparator<OssXmFile>() {
                    @Override
                    public int compare(OssXmFile o1, OssXmFile o2) {
                        // 按文件修改时间降序
                        File file1 = new File(o1.getLocationPath());
                        File file2 = new File(o2.getLocationPath());
                        return Long.compare(file2.lastModified(), file1.lastModified());
                    }
                });
                for (OssXmFile ossFileBean : ossFileBeans) {
                    File file = new File(ossFileBean.getLocationPath());
                    // Records not in download state 1, or whose file is gone, are skipped.
                    if (ossFileBean.getDownState() == 1 && file.exists()) {
                        // Files modified on the same calendar day share one key and so one group.
                        String date = CommonUtils.getDate(file.lastModified(), "yyyy-MM-dd");
                        if (!tempMap.containsKey(date)) {
                            tempMap.put(date, new ArrayList<FileBean>());
                        }
                        FileBean fileBean = new FileBean();
                        fileBean.setOssId(ossFileBean.getOssId());
                        fileBean.setFileName(file.getName());
                        fileBean.setLocationPath(ossFileBean.getLocationPath());
                        // The size comes from the database record, while the name and date come
                        // from the file on disk.
                        fileBean.setFileSize(ossFileBean.getSize());
                        fileBean.setLastupdate(file.lastModified());
                        tempMap.get(date).add(fileBean);
                    }
                }
                for (Map.Entry<String, ArrayList<FileBean>> entry : tempMap.entrySet()) {
                    tempGroupDates.add(entry.getKey());
                    tempFileBeans.add(entry.getValue());
                }

                // The results are built in temporary lists off the UI thread and copied into the
                // adapter's lists only here, on the UI thread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        groupDates.clear();
                        fileBeans.clear();
                        groupDates.addAll(tempGroupDates);
                        fileBeans.addAll(tempFileBeans);
                        myAdapter.notifyDataSetChanged();
                        // Expands every group after the new data is bound, matching the blocked
                        // group clicks.
                        CommonUtils.expandExpandableListView(lv_myFile, myAdapter);
                    }
                });
            } catch (XMException e) {
                // On XMException the lists keep their previous contents and only the progress
                // dialog is dismissed.
                e.printStackTrace();
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }
    }
}
