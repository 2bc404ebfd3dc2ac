/*
 * Lets the user browse a local directory tree below rootPath and pick files, then returns the
 * picks to the caller through setResult. initData(path) rebuilds fileBeans in place for the
 * adapter. Tapping a directory descends into it, and back climbs to the parent until rootPath is
 * reached. Tapping a file toggles it in selectFileBeans. Additions are checked against
 * maxSelectCount and, outside chat, against a size cap and the picture and file quotas in
 * FileHomeActivity's static fields. The selection is returned with RESULT_OK from the send button
 * and with RESULT_CANCELED from back at the root.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.comparator.FileNameComparator;
import com.telbetia.android.holly.uc_test.filter.EmptyFileFilter;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileFolderActivity extends UCBaseActivity {

    private TitleView titleView;
    private TextView tv_filePath, tv_fileSize, tv_send;
    private ListView mListView;
    private MyListAdapter myAdapter;

    private String rootPath;
    private String currentPath;

    /**
     * Comes from the caller's "selectFileBeans" extra; getView and setButtomView read it, and it
     * is handed back in both the OK and the cancelled result.
     */
    private ArrayList<FileBean> selectFileBeans;

    /**
     * The same list instance is given to MyListAdapter, so initData clears and refills it rather
     * than replacing it.
     */
    private List<FileBean> fileBeans;

    private int maxSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_folder);
        init();
    }

    @Override
    public void onBackPressed() {
        // The check is a string comparison, so rootPath must have the same absolute form that
        // getAbsolutePath produces for this to stop at the root; otherwise e.g. "/a/b/c" moves up
        // to "/a/b".
        if (rootPath.equals(currentPath)) {
            Intent intent = new Intent();
            intent.putExtra("selectFileBeans", selectFileBeans);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            String parentPath = new File(currentPath).getParentFile().getAbsolutePath();
            initData(parentPath);
        }
    }

    private void init() {
        rootPath = getIntent().getStringExtra("rootPath");
        selectFileBeans = (ArrayList) getIntent().getSerializableExtra("selectFileBeans");
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        fileBeans = new ArrayList<>();
        // initView must come first, because initData writes to tv_filePath, titleView, myAdapter
        // and mListView.
        initView();
        initData(rootPath);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("titleName"));
        titleView.showTvLeft(true);
        tv_filePath = (TextView) findViewById(R.id.tv_filePath);

        mListView = (ListView) findViewById(R.id.lv_fileFolder);
        myAdapter = new MyListAdapter(getApplicationContext(), fileBeans);
        mListView.setAdapter(myAdapter);
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_file_listview, mListView, false);
        CommonUtils.setAbsListViewEmpty(mListView, emptyView, 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = fileBeans.get(position);
                // Type 0 marks a directory and type 1 a file, as set in initData.
                if (fileBean.getType() == 0) {//目录
                    initData(fileBean.getLocationPath());
                } else {
                    // contains and remove depend on FileBean.equals, because initData builds new
                    // beans on every visit and they are never the same instances as those passed
                    // in.
                    if (selectFileBeans.contains(fileBean)) {
                        selectFileBeans.remove(fileBean);
                        myAdapter.notifyDataSetChanged();
                        setButtomView();
                    } else {
                        // The count limit is checked before any other rule; e.g. with
                        // maxSelectCount 1 and one file picked, every further file is refused.
                        if (selectFileBeans.size() >= maxSelectCount) {
                            showToast("最多选择" + maxSelectCount + "个文件");
                        } else {
                            if(!FileHomeActivity.isChatMessage){

                                // 10*1024*1024 = 10485760 bytes; a file of exactly that size is
                                // still accepted.
                                if(fileBean.getFileSize() > 10*1024*1024){
                                    Toast.makeText(FileFolderActivity.this, "不能选择大于"+10+"M的文件", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // When only file slots remain (maxFileNum > 0, maxPictureNum <=
                                // 0), names ending in jpg, png or jpeg are refused.
                                if(FileHomeActivity.maxFileNum > 0 && FileHomeActivity.maxPictureNum <= 0){
                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    if (lowerName.endsWith("jpg") || lowerName.endsWith("png") || lowerName.endsWith("jpeg")) {
                                        Toast.makeText(FileFolderActivity.this, "最多上传4张图片", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else if(FileHomeActivity.maxFileNum <= 0 && FileHomeActivity.maxPictureNum > 0){
                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    if (!lowerName.endsWith("jpg") && !lowerName.endsWith("png") && !lowerName.endsWith("jpeg")) {
                                        Toast.makeText(FileFolderActivity.this, "最多上传4份文件", Toast.LENGTH_SHORT).show();
                                        return;
                                    }else{
                                        selectFileBeans.add(fileBean);
                                        myAdapter.notifyDataSetChanged();
                                        setButtomView();
                                        return;
                                    }
                                }
                            }
                            selectFileBeans.add(fileBean);
                            myAdapter.notifyDataSetChanged();
                            setButtomView();
                        }
                    }
                }
            }
        });
        tv_fileSize = (TextView) findViewById(R.id.tv_fileSize_fileFolder);
        tv_send = (TextView) findViewById(R.id.tv_send_fileFolder);
        setButtomView();

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        tv_send.setOnClickListener(listener);
    }

    public void setButtomView() {
        // Totals the bytes and the count of the current selection; the send button turns grey when
        // the count is 0 and blue otherwise.
        long fileSize = 0;
        int sendCount = 0;
        for (FileBean fileBean : selectFileBeans) {
            fileSize += fileBean.getFileSize();
            sendCount++;
        }
        tv_fileSize.setText("已选" + CommonUtils.FormetFileSize(fileSize));
        tv_send.setText("发送(" + sendCount + ")");

        if (sendCount == 0) {
            tv_send.setTextColor(CommonUtils.getColor(R.color.XXDeepGrey));
            tv_send.setBackgroundResource(R.drawable.solid_xlightgrey_coners_2);
        } else {
            tv_send.setTextColor(CommonUtils.getColor(R.color.white));
            tv_send.setBackgroundResource(R.drawable.solid_blue_coners_2);
        }
    }

    private void setCurrentPath(String path) {
        currentPath = path;
        tv_filePath.setText(currentPath);
        // The left title text is empty at the root and shows the parent label anywhere below it.
        titleView.setTvLeft(rootPath.equals(currentPath) ? "" : "上一级");
    }

    private void initData(String path) {
        setCurrentPath(path);
        ArrayList<FileBean> temp = new ArrayList<>();
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // result both leave the list empty.
        File[] files = file.listFiles(new EmptyFileFilter());
        if (files != null && files.length != 0) {
            // The list returned by Arrays.asList is backed by the array, so the sort reorders the
            // array in place before the beans are built.
            List<File> filesList = Arrays.asList(files);
            Collections.sort(filesList, new FileNameComparator());
            for (File file1 : filesList) {
                FileBean fileBean = new FileBean();
                fileBean.setType(file1.isDirectory() ? 0 : 1);
                fileBean.setLocationPath(file1.getAbsolutePath());
                fileBean.setFileName(file1.getName());
                fileBean.setFileSize(file1.length());
                fileBean.setLastupdate(file1.lastModified());
                temp.add(fileBean);
            }
        }
        fileBeans.clear();
        fileBeans.addAll(temp);
        myAdapter.notifyDataSetChanged();
        // Scrolls back to the top after each navigation, because the list keeps its old position
        // otherwise.
        mListView.setSelection(0);
    }

    private class MyListAdapter extends BaseAdapter {

        private Context context;
        private List<FileBean> fileObjects;

        public MyListAdapter(Context context, List<FileBean> fileObjects) {
            this.context = context;
            this.fileObjects = fileObjects;
        }

        /**
         * The two view types make ListView recycle directory rows and file rows separately, so a
         * convertView passed to getViewHolder always comes from the matching layout.
         */
        @Override
        public int getItemViewType(int position) {
            return fileObjects.get(position).getType() == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (fileObjects == null) return 0;
            return fileObjects.size();
        }

        @Override
        public FileBean getItem(int position) {
            return fileObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FileBean fileBean = getItem(position);

            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(context, convertView, parent, getItemViewType(position) == 0 ? R.layout.item_file_dir : R.layout.item_file_fileselect);
            if (getItemViewType(position) == 0) {
                ImageView img_dir = (ImageView) commonViewHolder.getView(R.id.img_item_common1_50);
                TextView tv_dir = (TextView) commonViewHolder.getView(R.id.tv_item_common1_50);

                img_dir.setBackgroundResource(R.drawable.ic_file_folder_folder);
                tv_dir.setText(fileBean.getFileName());
            } else {
                ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_select_fileMyFile);
                // The check mark is read from the live selection, so the notifyDataSetChanged
                // after each toggle redraws it.
                img_select.setBackgroundResource(selectFileBeans.contains(fileBean) ? R.drawable.isselect : R.drawable.noselect);

                SimpleDraweeView file_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_filePicture);//文件图片
                TextView tv_fileName = (TextView) commonViewHolder.getView(R.id.tv_fileName);//文件名称
                TextView tv_fileSize = (TextView) commonViewHolder.getView(R.id.tv_fileSize);//文件大小
                TextView tv_fileTime = (TextView) commonViewHolder.getView(R.id.tv_fileTime);//时间

                String fileUrl = CommonUtils.getFileUrl(fileBean.getLocationPath());
                // When getFileUrl gives no URL, the icon from getApkIcon is shown; otherwise a
                // thumbnail is loaded at one eighth of the screen width and height.
                if(TextUtils.isEmpty(fileUrl))
                {
                    file_picture.setImageDrawable(CommonUtils.getApkIcon(context,fileBean.getLocationPath()));
                }
                else {
                    file_picture.setController(CommonUtils.getController(file_picture, Uri.parse(fileUrl), CommonUtils.getScreenWidth() / 8, CommonUtils.getScreenHeight() / 8));
                }
                tv_fileName.setText(CommonUtils.getFileName(fileBean.getLocationPath()));
                tv_fileSize.setText(fileBean.getFileSizeString());
                tv_fileTime.setText(fileBean.getLastupdateString("yyyy-MM-dd HH:mm:ss"));
            }
            return commonViewHolder.getConvertView();
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The title back goes through onBackPressed, so it climbs one level just like the
            // hardware key; send returns RESULT_OK with the selection even when it is empty.
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.tv_send_fileFolder:
                    setResult(RESULT_OK, new Intent().putExtra("selectFileBeans", selectFileBeans));
                    finish();
                    break;
            }
        }
    }
}
