/*
 * Lists the files directly under the folder passed as "rootPath" as a date-grouped list from which
 * the user picks files to send. init reads the intent extras, then initView builds the list,
 * adapter and bottom bar, and only then initData fills the list, because initData notifies the
 * adapter that initView creates. The list and the adapter share one List object, so the data is
 * refilled in place rather than replaced. Item clicks add or remove entries in selectFileBeans
 * under count, size and file-type limits. Each change refreshes both the list and the bottom bar,
 * and the selection is handed back to the caller when the screen closes.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.telbetia.android.holly.uc_test.view.swipemenulistview.BaseSwipListAdapter;
import com.telbetia.android.holly.uc_test.view.swipemenulistview.SwipeMenu;
import com.telbetia.android.holly.uc_test.view.swipemenulistview.SwipeMenuCreator;
import com.telbetia.android.holly.uc_test.view.swipemenulistview.SwipeMenuItem;
import com.telbetia.android.holly.uc_test.view.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FilePublicFileActivity extends UCBaseActivity {
    /**
     * Rows shown by the list: each day starts with a header bean that has no location path,
     * followed by that day's files. The adapter holds this same instance, so it is only ever
     * cleared and refilled.
     */
    private List<FileBean> fileBeans = new ArrayList<>();
    private MyFileListViewAdapter myAdapter;
    /**
     * Selection received from the caller and returned on exit. It is iterated without a null
     * check, so the intent must supply it.
     */
    private ArrayList<FileBean> selectFileBeans;
    private TextView tv_fileSize;
    private TextView tv_send;
    private String rootPath;
    /**
     * Stays 1 when the intent carries no "maxSelectCount".
     */
    private int maxSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_public_file);
        init();
    }

    @Override
    public void onBackPressed() {
        // Back still returns the current selection list, only with RESULT_CANCELED instead of
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("selectFileBeans", selectFileBeans);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private void init() {
        rootPath = getIntent().getStringExtra("rootPath");
        selectFileBeans = (ArrayList<FileBean>) getIntent().getSerializableExtra("selectFileBeans");
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        // rootPath must be read before initView shows it, and initView must run before initData,
        // which calls notifyDataSetChanged on the adapter that initView creates.
        initView();
        initData();
    }

    private void initData() {
        ArrayList<FileBean> tempFileBeans = new ArrayList<>();
        File file = new File(rootPath);
        if (file.exists()) {
            File[] files = file.listFiles(new EmptyFileFilter());
            if (files != null && files.length != 0) {
                // Arrays.asList is backed by the array, so this sort also reorders files. The loop
                // below therefore sees the files in FileNameComparator order.
                List<File> fileslist = Arrays.asList(files);
                Collections.sort(fileslist, new FileNameComparator());
                List<String> dates = new ArrayList<>();
                Map<String, List<FileBean>> map = new HashMap<>();
                for (File tempFile : files) {
                    // Files are grouped by the day of their last modification, formatted as
                    // yyyy-MM-dd.
                    String time = CommonUtils.getDate(new Date(tempFile.lastModified()), "yyyy-MM-dd");
                    if (dates.contains(time)) {
                        List<FileBean> fileBeanList = map.get(time);
                        FileBean fileBean = new FileBean();
                        // The type is 0 for a directory and 1 for a plain file.
                        fileBean.setType(tempFile.isDirectory() ? 0 : 1);
                        fileBean.setLocationPath(tempFile.getAbsolutePath());
                        fileBean.setFileName(tempFile.getName());
                        fileBean.setFileSize(tempFile.length());
                        fileBean.setLastupdate(tempFile.lastModified());
                        fileBeanList.add(fileBean);
                    } else {
                        dates.add(time);
                        ArrayList<FileBean> fileBeanList = new ArrayList<>();
                        // The first file of a new day also creates a header bean carrying only a
                        // timestamp. Its empty location path is what makes the adapter render it
                        // as a date row and makes clicks ignore it.
                        FileBean dateBean = new FileBean();
                        dateBean.setLastupdate(tempFile.lastModified());
                        fileBeanList.add(dateBean);
                        FileBean fileBean = new FileBean();
                        fileBean.setType(tempFile.isDirectory() ? 0 : 1);
                        fileBean.setLocationPath(tempFile.getAbsolutePath());
                        fileBean.setFileName(tempFile.getName());
                        fileBean.setFileSize(tempFile.length());
                        fileBean.setLastupdate(tempFile.lastModified());
                        fileBeanList.add(fileBean);
                        map.put(time, fileBeanList);
                    }
                }
                // yyyy-MM-dd strings sort in date order. Walking them backwards puts the newest
                // day first, e.g. two days give: newer header, its files, older header, its files.
                Collections.sort(dates);
                for (int i = dates.size() - 1; i >= 0; i--) {
                    tempFileBeans.addAll(map.get(dates.get(i)));
                }
            }
        }
        // If the folder is missing or empty, the list is cleared and the empty view set in
        // initView is shown.
        fileBeans.clear();
        fileBeans.addAll(tempFileBeans);
        myAdapter.notifyDataSetChanged();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("titleName"));
        TextView tv_filePath = findViewById(R.id.tv_filePath);
        tv_filePath.setText(rootPath);
        SwipeMenuListView lv_MyFile = findViewById(R.id.lv_filePublicFileActivity);
        myAdapter = new MyFileListViewAdapter(getApplicationContext(), fileBeans);
        lv_MyFile.setAdapter(myAdapter);
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_file_listview, lv_MyFile, false);
        // Shows emptyView when the list has no rows.
        CommonUtils.setAbsListViewEmpty(lv_MyFile, emptyView, 3);
        lv_MyFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = fileBeans.get(position);
                // Date header rows have no location path, so clicks on them do nothing.
                if (!TextUtils.isEmpty(fileBean.getLocationPath())) {
                    // Contains and remove rely on FileBean's own equality. A second click on a
                    // selected file deselects it.
                    if (selectFileBeans.contains(fileBean)) {
                        selectFileBeans.remove(fileBean);
                        myAdapter.notifyDataSetChanged();
                        setButtomView();
                    } else {
                        if (selectFileBeans.size() >= maxSelectCount) {
                            showToast("最多选择" + maxSelectCount + "个文件");
                        } else {
                            // The size and type checks below apply only when
                            // FileHomeActivity.isChatMessage is false. Otherwise any file is
                            // accepted up to maxSelectCount.
                            if (!FileHomeActivity.isChatMessage) {
                                // 10 * 1024 * 1024 = 10,485,760 bytes, so a file one byte larger
                                // is refused.
                                if (fileBean.getFileSize() > 10 * 1024 * 1024) {
                                    Toast.makeText(FilePublicFileActivity.this, "不能选择大于10M的文件", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // 只剩文件名额或只剩图片名额时分别提示
                                if (FileHomeActivity.maxFileNum > 0 && FileHomeActivity.maxPictureNum <= 0) {
                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    // An image is detected only by a lowercased name ending in
                                    // jpg, png or jpeg. When file slots remain but picture slots
                                    // do not, images are rejected.
                                    if (lowerName.endsWith("jpg") || lowerName.endsWith("png") || lowerName.endsWith("jpeg")) {
                                        Toast.makeText(FilePublicFileActivity.this, "最多上传4张图片", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else if (FileHomeActivity.maxFileNum <= 0 && FileHomeActivity.maxPictureNum > 0) {
                                    String lowerName = fileBean.getFileName().toLowerCase(Locale.ROOT);
                                    // When only picture slots remain, non-images are rejected and
                                    // an image is added, returning early so it is not added twice
                                    // below.
                                    if (!lowerName.endsWith("jpg") && !lowerName.endsWith("png") && !lowerName.endsWith("jpeg")) {
                                        Toast.makeText(FilePublicFileActivity.this, "最多上传4份文件", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    selectFileBeans.add(fileBean);
                                    myAdapter.notifyDataSetChanged();
                                    setButtomView();
                                    return;
                                }
                            }
                            // Reached when both slot counts are positive, when both are
                            // non-positive, or when an image passes the file-slot branch.
                            selectFileBeans.add(fileBean);
                            myAdapter.notifyDataSetChanged();
                            setButtomView();
                        }
                    }
                }

            }
        });

        tv_fileSize = findViewById(R.id.tv_fileSize_filePublicFileActivity);
        tv_send = findViewById(R.id.tv_send_filePublicFileActivity);
        setButtomView();

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        tv_send.setOnClickListener(listener);
    }

    /**
     * Sums the size and count of the current selection for the bottom bar. With nothing selected,
     * the send button turns grey, otherwise blue, e.g. two files of 1 KB each give a count of 2
     * and the formatted size of 2048 bytes.
     */
    public void setButtomView() {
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


    /**
     * Two row kinds share this list: type 0 for date headers and type 1 for files.
     * getViewTypeCount must stay 2 to match getItemViewType.
     */
    private class MyFileListViewAdapter extends BaseSwipListAdapter {
        private Context context;
        private List<FileBean> fileBeans;

        public MyFileListViewAdapter(Context context, List<FileBean> fileBeans) {
            this.context = context;
            this.fileBeans = fileBeans;
        }

        @Override
        public int getItemViewType(int position) {
            if (TextUtils.isEmpty(getItem(position).getLocationPath())) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Only file rows can be swiped. Date headers stay fixed.
            return getItemViewType(position) != 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (fileBeans == null) {
                return 0;
            }
            return fileBeans.size();
        }

        @Override
        public FileBean getItem(int position) {
            return fileBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileBean fileBean = getItem(position);

            // The layout is chosen by row type, so a recycled view is only reused for the same
            // kind of row.
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(context, convertView, parent, getItemViewType(position) == 0 ? R.layout.item_tv_grey_25 : R.layout.item_file_fileselect);
            // 刷新控件
            if (TextUtils.isEmpty(fileBean.getLocationPath())) {
                TextView tv_date = (TextView) commonViewHolder.getView(R.id.tv_item_grey);
                tv_date.setText(fileBean.getLastupdateString("yyyy-MM-dd"));
            } else {
                ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_select_fileMyFile);
                SimpleDraweeView file_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_filePicture);
                TextView tv_fileName = (TextView) commonViewHolder.getView(R.id.tv_fileName);
                TextView tv_fileSize = (TextView) commonViewHolder.getView(R.id.tv_fileSize);
                TextView tv_fileTime = (TextView) commonViewHolder.getView(R.id.tv_fileTime);
                // The tick reflects whether this bean is currently in selectFileBeans. That is why
                // every selection change calls notifyDataSetChanged.
                img_select.setBackgroundResource(selectFileBeans.contains(fileBean) ? R.drawable.isselect : R.drawable.noselect);
                String fileUrl = CommonUtils.getFileUrl(fileBean.getLocationPath());
                // When CommonUtils.getFileUrl yields nothing, an icon from getApkIcon is shown.
                // Otherwise the file is loaded through a controller sized to one eighth of the
                // screen.
                if (TextUtils.isEmpty(fileUrl)) {
                    file_picture.setImageDrawable(CommonUtils.getApkIcon(context, fileBean.getLocationPath()));
                } else {
                    file_picture.setController(CommonUtils.getController(file_picture, Uri.parse(fileUrl), CommonUtils.getScreenWidth() / 8, CommonUtils.getScreenHeight() / 8));
                }
                tv_fileName.setText(CommonUtils.getFileName(fileBean.getLocationPath()));
                tv_fileSize.setText(fileBean.getFileSizeString());
                tv_fileTime.setText(fileBean.getLastupdateString("yyyy-MM-dd HH:mm:ss"));
            }

            return commonViewHolder.getConvertView();
        }

    }

    /**
     * Builds a single red swipe item 90 dp wide titled "删除" in white 18-size text.
     */
    private class MySwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            openItem.setBackground(new ColorDrawable(CommonUtils.getColor(R.color.red)));
            openItem.setWidth(CommonUtils.dip2px(90.0F));
            openItem.setTitle("删除");
            openItem.setTitleSize(18);
            openItem.setTitleColor(CommonUtils.getColor(R.color.white));
            menu.addMenuItem(openItem);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // The title bar's back area behaves like the system back key and returns
            // RESULT_CANCELED.
            if (i == R.id.ll_pb_title_back) {
                onBackPressed();
            } else if (i == R.id.tv_send_filePublicFileActivity) {
                // Send returns the selection with RESULT_OK, even when it is empty.
                setResult(Activity.RESULT_OK, new Intent().putExtra("selectFileBeans", selectFileBeans));
                finish();
            }
        }
    }
}
