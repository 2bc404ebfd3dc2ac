/*
 * Lists the files and folders of one chat session, as fetched from the server, one folder level
 * per screen. The fileId extra picks the level: tapping a folder starts another instance of this
 * same screen with that folder's id as fileId, while tapping a file hands its ids to
 * CommonUtils.startFileOpearDetails. Each load replaces the contents of fileBeans, the list that
 * both the adapter and the click handler index by position. Pulling down on the refresh view
 * repeats the load.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * @描述 会话文件浏览，查找
 */

public class ChatFileActivity extends UCBaseActivity {


    private MyListViewAdapter myListViewAdapter;
    private PullToRefreshView pullToRefreshView;

    /**
     * Backing list for the adapter and the item click handler; after init it is only changed in
     * place, so the adapter keeps reading the same reference.
     */
    private List<FileBean> fileBeans;

    private UserInfo mUserInfo;

    private String sessionId;
    private String chatType;
    /**
     * Selects which folder level is requested; a folder tap passes its own _id here for the nested
     * screen.
     */
    private String fileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_file);
        init();
    }

    /**
     * 初始化界面和数据
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        fileBeans = new ArrayList<>();
        sessionId = getIntent().getStringExtra("sessionId");
        chatType = getIntent().getStringExtra("chatType");
        fileId = getIntent().getStringExtra("fileId");
        // initView runs first so myListViewAdapter and pullToRefreshView exist before the
        // request's callbacks use them.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));
        // The whole title view closes the screen on click.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView mListView = (ListView) findViewById(R.id.lv_file_chatFileActivity);
        myListViewAdapter = new MyListViewAdapter();
        mListView.setAdapter(myListViewAdapter);

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_top = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_top.setText("当前暂无文件");
        tv_top.setTextSize(18);
        tv_top.setTextColor(CommonUtils.getColor(R.color.green));
        CommonUtils.setAbsListViewEmpty(mListView, empty, 1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match fileBeans because the adapter reads the same list and no header
                // rows are added.
                FileBean fileBean = fileBeans.get(position);
                // Type 0 marks a folder and opens a nested screen titled with the folder name; any
                // other type is treated as a file.
                if (fileBean.getType() == 0) {
                    startActivity(new Intent(ChatFileActivity.this, ChatFileActivity.class).putExtra("title", fileBean.getFileName()).putExtra("sessionId", sessionId).putExtra("chatType", chatType).putExtra("fileId", fileBean.get_id()));
                } else {
                    CommonUtils.startFileOpearDetails(fileBean.getOssId(), fileBean.get_id(), fileBean.getFileName(), sessionId, chatType);
                }
            }
        });

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_chatFileActivity);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The reload starts 200 ms after the pull, and the header closes only when the
                // request's success or failure callback runs.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 200);
            }
        });
    }

    private void initData() {
        // Both callbacks post their work to the UI thread because they change views and the
        // adapter's data.
        CommonHttpClient.getInstance().findChatFile(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, fileId, "B", new HttpResponseCallback<List<FileBean>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<FileBean> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding makes each load a full replacement, so a refresh
                        // never duplicates rows, and an empty result empties the list.
                        fileBeans.clear();
                        fileBeans.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();

                        // Success and failure both dismiss the progress and stamp the refresh
                        // header with the current time, so the spinner stops either way.
                        dismissProgress();
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the previous rows stay shown and the error text is toasted.
                        dismissProgress();
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        showToast(error);
                    }
                });
            }
        });
    }

    private class MyListViewAdapter extends BaseAdapter {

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
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Folders (type 0) use view type 0 and every other type uses view type 1, staying
            // within getViewTypeCount().
            return getItem(position).getType() == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, folder rows and file rows, so ListView only recycles a layout into
            // rows of the same kind.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileBean fileBean = fileBeans.get(position);
            // The layout is picked by the same type test as getItemViewType, so a recycled
            // convertView has the layout this row needs.
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, fileBean.getType() == 0 ? R.layout.item_chatfile_filefolder : R.layout.item_chatfile_file);
            if (fileBean.getType() == 0) {
                TextView tv_fileFolderName = viewHolder.getView(R.id.tv_fileFolder_name);
                TextView tv_fileNumber = viewHolder.getView(R.id.tv_fileFolder_fileNumber);
                TextView tv_fileFolderCreator = viewHolder.getView(R.id.tv_fileFolder_creator);
                TextView tv_fileFolderCreateTime = viewHolder.getView(R.id.tv_fileFolder_createTime);

                tv_fileFolderName.setText(fileBean.getFileName());
                // e.g. a folder with 3 child files shows "3个文件".
                tv_fileNumber.setText(fileBean.getChildFileCount() + "个文件");
                // The creator's display name is looked up in the local member store each time a
                // row is bound.
                tv_fileFolderCreator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_fileFolderCreateTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            } else {
                SimpleDraweeView file_picture = viewHolder.getView(R.id.img_picture_chatFileFragment);
                // The suffix test ignores case, so ".PNG" and ".png" both get a thumbnail URL from
                // OSSUtils, built from the file's address with a 0.05 scale; any other suffix
                // shows the bundled unknown-file icon through a res URI.
                if (fileBean.getSuffixName().equalsIgnoreCase(".jpg") || fileBean.getSuffixName().equalsIgnoreCase(".jpeg") || fileBean.getSuffixName().equalsIgnoreCase(".png") || fileBean.getSuffixName().equalsIgnoreCase(".gif") || fileBean.getSuffixName().equalsIgnoreCase(".webp")) {
                    String picUrl = OSSUtils.getInstance(getApplicationContext()).setScalePicPath(fileBean.getAddress(),0.05);
                    file_picture.setImageURI(Uri.parse(picUrl));
                } else
                    file_picture.setImageURI(Uri.parse("res:///" + R.drawable.file_icon_unkown));

                TextView tv_file_name = viewHolder.getView(R.id.tv_file_name);
                TextView tv_fileSize = viewHolder.getView(R.id.tv_fileSize);
                TextView tv_fileDownNumber = viewHolder.getView(R.id.tv_fileDownNumber);
                TextView tv_file_creator = viewHolder.getView(R.id.tv_file_creator);
                TextView tv_file_createTime = viewHolder.getView(R.id.tv_file_createTime);

                tv_file_name.setText(fileBean.getFileName());
                tv_fileSize.setText(fileBean.getFileSizeString());
                // e.g. a file downloaded 12 times shows "12次下载".
                tv_fileDownNumber.setText(fileBean.getDownNum() + "次下载");
                tv_file_creator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_file_createTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            }
            return viewHolder.getConvertView();
        }
    }

}
