/*
 * Shows one level of a chat session's file tree, loaded from the server, and lets the user pick
 * files to send, opening a new instance of itself for each subfolder. The selection list goes down
 * to each child in the intent and comes back up in the result. A child returns RESULT_CANCELED
 * with its updated list when the user goes back. It returns RESULT_OK when the user sends, and
 * each parent passes that result on to its own caller and finishes. initData fills fileBeans for
 * the adapter, while item clicks and child results change selectFileBeans and then refresh both
 * the list and the bottom bar through setButtomView.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述: 文件选择列表界面
 */
public class FileSelectShowActivity extends UCBaseActivity {
    private PullToRefreshView pullToRefreshView;
    private TextView tv_top;
    /**
     * Rows of the folder being shown; each load clears and refills this same list so the adapter
     * keeps reading the same reference.
     */
    private List<FileBean> fileBeans;
    private MyListViewAdapter myListViewAdapter;

    private TextView tv_fileSize;// 文件已选大小
    private TextView tv_send;// 发送

    private UserInfo mUserInfo;

    /**
     * Passed to each child folder and read back from its result, so the selection covers every
     * folder level; it is iterated directly, so it must be non-null before setButtomView first
     * runs.
     */
    private ArrayList<FileBean> selectFileBeans;// 已选择的文件列表
    private int maxSelectCount = 1;// 最多选择的文件个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select_show);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child finished with RESULT_OK and data only after its send button was pressed, so its
        // result is passed unchanged to this activity's caller; a send at any depth closes the
        // whole chain of folder screens.
        if (requestCode == Constant.RequestCode.FILE_SELECT_COMPANYFILE && resultCode == Activity.RESULT_OK && data != null) {//直接选择了文件
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == Constant.RequestCode.FILE_SELECT_COMPANYFILE && resultCode == Activity.RESULT_CANCELED && data != null) {//从子文件夹返回
            // A back press in a child comes here with that child's selection, which may have
            // gained or lost files in the subfolder; a cancel without data, such as one from the
            // system, is ignored.
            List<FileBean> fileBeanList = (List<FileBean>) data.getSerializableExtra("selectFileBeans");
            // The contents are replaced in place rather than the field being reassigned, because
            // the adapter, the click listeners and later child intents all read this list.
            selectFileBeans.clear();
            selectFileBeans.addAll(fileBeanList);
            myListViewAdapter.notifyDataSetChanged();
            setButtomView();
        }
    }

    @Override
    public void onBackPressed() {
        // Always ends with RESULT_CANCELED but carries the current selection, so a parent folder
        // screen can sync its own list; the title back button goes through here as well.
        Intent intent = new Intent();
        intent.putExtra("selectFileBeans", selectFileBeans);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 页面初始化
     */
    private void init() {
        // init reads the extras before initView because initView calls setButtomView, which
        // iterates selectFileBeans and reads no intent data itself.
        selectFileBeans = (ArrayList<FileBean>) getIntent().getSerializableExtra("selectFileBeans");
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        mUserInfo = UCApplication.getUserInfo();
        fileBeans = new ArrayList<>();

        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_fileListShow);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {
                // The reload runs 200 ms after the pull instead of at once; its callbacks end the
                // refresh header whether the request succeeds or fails.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 200);
            }
        });

        ListView mListView = (ListView) findViewById(R.id.mListView_fileListShow);
        myListViewAdapter = new MyListViewAdapter();
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new MyOnItemClickListener());

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_scrollview_tv_top, mListView, false);
        tv_top = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_top.setText("加载中...");
        tv_top.setTextSize(18);
        tv_top.setTextColor(CommonUtils.getColor(R.color.green));
        // Until the first load returns, the empty view shows a loading text, which initData later
        // swaps for an "empty" or a "failed" message.
        CommonUtils.setAbsListViewEmpty(mListView, empty, 1);

        tv_fileSize = (TextView) findViewById(R.id.tv_fileSize_fileSelectShow);
        tv_send = (TextView) findViewById(R.id.tv_send_fileSelectShow);
        setButtomView();

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        tv_send.setOnClickListener(listener);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        String sessionId = getIntent().getStringExtra("sessionId");
        String fileFloder = getIntent().getStringExtra("fileFloder");
        // The level flag is "A" when no folder id was passed, meaning the top of the tree, and "B"
        // inside a folder; both callbacks hop to the UI thread because they touch views and the
        // adapter's list.
        CommonHttpClient.getInstance().findChatFile(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, fileFloder, TextUtils.isEmpty(fileFloder) ? "A" : "B", new HttpResponseCallback<List<FileBean>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<FileBean> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileBeans.clear();
                        fileBeans.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
                        // This text only shows if the result was empty, because the list's empty
                        // view is visible only when the adapter has no rows.
                        tv_top.setText("当前暂无文件");
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        tv_top.setText("获取文件信息失败，请尝试下拉刷新)");
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * 设置下方面布局的显示
     */
    public void setButtomView() {
        // Sums the selected sizes in a long; for example, files of 1024 and 2048 bytes give 3072
        // for FormetFileSize, and the button reads "发送(2)".
        long fileSize = 0;
        int sendCount = 0;
        for (FileBean fileBean : selectFileBeans) {
            fileSize += fileBean.getFileSize();
            sendCount++;
        }
        tv_fileSize.setText("已选" + CommonUtils.FormetFileSize(fileSize));
        tv_send.setText("发送(" + sendCount + ")");
        // Only the colour and background change with the count; the click listener stays attached
        // in both cases.
        if (sendCount == 0) {
            tv_send.setTextColor(CommonUtils.getColor(R.color.XXDeepGrey));
            tv_send.setBackgroundResource(R.drawable.solid_xlightgrey_coners_2);
        } else {
            tv_send.setTextColor(CommonUtils.getColor(R.color.white));
            tv_send.setBackgroundResource(R.drawable.solid_blue_coners_2);
        }
    }

    /**
     * 控件的单击事件
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:// 标题的返回按钮
                    onBackPressed();
                    break;
                case R.id.tv_send_fileSelectShow:// 发送
                    // Returns the whole selection, including files picked in other folder levels,
                    // and the previous screens forward this RESULT_OK up their chain.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("selectFileBeans", selectFileBeans));
                    finish();
                    break;
            }
        }
    }

    /**
     * 列表项的单击事件(进入文件夹或直接选择文件)
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileBean fileBean = fileBeans.get(position);
            // Type 0 marks a folder, which opens a nested instance that receives the current
            // selection and the same limit; any other type is treated as a selectable file.
            if (fileBean.getType() == 0) {
                startActivityForResult(new Intent(FileSelectShowActivity.this, FileSelectShowActivity.class)
                        .putExtra("title", fileBean.getFileName())
                        .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                        .putExtra("fileFloder", fileBean.get_id())
                        .putExtra("selectFileBeans", selectFileBeans)
                        .putExtra("maxSelectCount", maxSelectCount)
                        , Constant.RequestCode.FILE_SELECT_COMPANYFILE);
            } else {
                // contains and remove rely on FileBean's equals, so a file picked in a child
                // instance and sent back in its result is found here only if equals matches it.
                if (selectFileBeans.contains(fileBean)) {
                    selectFileBeans.remove(fileBean);
                    myListViewAdapter.notifyDataSetChanged();
                    setButtomView();
                } else {
                    // Selection is capped at maxSelectCount files in total, across all folder levels, and
                    // the toast names the same limit.
                    if (selectFileBeans.size() < maxSelectCount) {
                        selectFileBeans.add(fileBean);
                        myListViewAdapter.notifyDataSetChanged();
                        setButtomView();
                    } else {
                        showToast("最多选择" + maxSelectCount + "个文件");
                    }
                }
            }
        }
    }

    /**
     * 列表适配器
     */
    private class MyListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fileBeans == null ? 0 : fileBeans.size();
        }

        @Override
        public FileBean getItem(int position) {
            return fileBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ListView needs each view type to lie from 0 to getViewTypeCount() minus 1, so FileBean
         * types other than 0 and 1 would break row recycling.
         */
        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileBean fileBean = fileBeans.get(position);
            // The layout is chosen by the same type test as getItemViewType, so a recycled
            // convertView always comes from a row of the same kind.
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, fileBean.getType() == 0 ? R.layout.item_chatfile_filefolder : R.layout.item_chatfile_file);
            if (fileBean.getType() == 0) {//文件夹列表项
                TextView tv_fileFolderName = (TextView) viewHolder.getView(R.id.tv_fileFolder_name);
                TextView tv_fileNumber = (TextView) viewHolder.getView(R.id.tv_fileFolder_fileNumber);
                TextView tv_fileFolderCreator = (TextView) viewHolder.getView(R.id.tv_fileFolder_creator);
                TextView tv_fileFolderCreateTime = (TextView) viewHolder.getView(R.id.tv_fileFolder_createTime);
                tv_fileFolderName.setText(fileBean.getFileName());
                tv_fileNumber.setText(fileBean.getChildFileCount() + "个文件");
                // A new MemberDao is made and queried each time a folder row is bound, to look up
                // the creator's display name.
                tv_fileFolderCreator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_fileFolderCreateTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            } else {//文件列表项
                SimpleDraweeView file_picture = (SimpleDraweeView) viewHolder.getView(R.id.img_picture_chatFileFragment);
                // The suffix is checked without regard to case against five image extensions;
                // image files get a thumbnail URL built from the stored address with a scale
                // factor of 0.05.
                if (fileBean.getSuffixName().equalsIgnoreCase(".jpg") || fileBean.getSuffixName().equalsIgnoreCase(".jpeg") || fileBean.getSuffixName().equalsIgnoreCase(".png") || fileBean.getSuffixName().equalsIgnoreCase(".gif") || fileBean.getSuffixName().equalsIgnoreCase(".webp")) {
                    String picUrl = OSSUtils.getInstance(getApplicationContext()).setScalePicPath(fileBean.getAddress(), 0.05);
                    file_picture.setImageURI(Uri.parse(picUrl));
                } else {
                    // Files that are not images show a fixed app resource URI instead of a
                    // thumbnail.
                    file_picture.setImageURI(Uri.parse("res:///2131230870"));
                }
                ImageView img_select = (ImageView) viewHolder.getView(R.id.img_select_chatFile);
                img_select.setVisibility(View.VISIBLE);
                // The tick state is worked out again on every bind from selectFileBeans, which is
                // why each change to the selection calls notifyDataSetChanged.
                img_select.setBackgroundResource(selectFileBeans.contains(fileBean) ? R.drawable.isselect : R.drawable.noselect);
                TextView tv_file_name = (TextView) viewHolder.getView(R.id.tv_file_name);
                TextView tv_fileSize = (TextView) viewHolder.getView(R.id.tv_fileSize);
                TextView tv_fileDownNumber = (TextView) viewHolder.getView(R.id.tv_fileDownNumber);
                TextView tv_file_creator = (TextView) viewHolder.getView(R.id.tv_file_creator);
                TextView tv_file_createTime = (TextView) viewHolder.getView(R.id.tv_file_createTime);
                tv_file_name.setText(fileBean.getFileName());
                tv_fileSize.setText(fileBean.getFileSizeString());
                tv_fileDownNumber.setText(fileBean.getDownNum() + "次下载");
                tv_file_creator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_file_createTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            }
            return viewHolder.getConvertView();
        }
    }
}
