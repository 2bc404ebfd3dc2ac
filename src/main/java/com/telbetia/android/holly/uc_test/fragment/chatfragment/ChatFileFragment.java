/*
 * Lists the files and folders of one chat session in a pull-to-refresh list and opens the entry
 * that is tapped. onCreateViewLazy reads the session id and chat type from the arguments, builds
 * the list and its empty view, then loads the data. The same initData call runs again 200 ms after
 * each pull-down. Its HTTP callback refills the shared fileBeans list on the UI thread and
 * notifies the adapter, which draws type 0 as a folder and any other type as a file with separate
 * layouts. Tapping a folder opens ChatFileActivity for it; tapping a file hands its ids to
 * CommonUtils.startFileOpearDetails.
 */
package com.telbetia.android.holly.uc_test.fragment.chatfragment;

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
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.ChatFileActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFileFragment extends LazyBaseFragment{

    /**
     * Current user, whose account and id are sent with every file query.
     */
    private UserInfo mUserInfo;
    private String sessionId;
    private String chatType;
    /**
     * Backing list for the adapter. It is created once and refilled in place, so the adapter
     * always reads the same instance.
     */
    private List<FileBean> fileBeans;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Text of the list's empty view. It shows the loading message first, then a no-files or a
     * failure message after each load.
     */
    private TextView tv_top;
    private PullToRefreshView pullToRefreshView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_file_chat);
        mUserInfo = UCApplication.getUserInfo();
        fileBeans = new ArrayList<>();
        // Requires arguments holding sessionId and chatType; both are sent with each query and
        // passed on when an entry is opened.
        sessionId = getArguments().getString("sessionId");
        chatType = getArguments().getString("chatType");

        // initView must run first because initData's callbacks write to myListViewAdapter, tv_top
        // and pullToRefreshView.
        initView();
        initData();
    }

    private void initView(){
        ListView mListView = (ListView)findViewById(R.id.lv_file_chatFileFragment);
        myListViewAdapter = new MyListViewAdapter();
        mListView.setAdapter(myListViewAdapter);
        // Inflated against the list without attaching it, so it gets the list's layout params
        // while setAbsListViewEmpty places it.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_scrollview_tv_top, mListView, false);
        tv_top = (TextView)empty.findViewById(R.id.tv_empty_tv_top);
        tv_top.setText("加载中...");
        tv_top.setTextSize(18);
        tv_top.setTextColor(CommonUtils.getColor(R.color.green));
        CommonUtils.setAbsListViewEmpty(mListView, empty, 1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 marks a folder, which opens its own listing in ChatFileActivity keyed by
                // the folder's id. Every other type is handled as a file.
                FileBean fileBean = fileBeans.get(position);
                if (fileBean.getType() == 0){
                    startActivity(new Intent(getActivity(), ChatFileActivity.class)
                            .putExtra("title", fileBean.getFileName())
                            .putExtra("sessionId", sessionId)
                            .putExtra("chatType",chatType)
                            .putExtra("fileId", fileBean.get_id())
                    );
                }else {
                    CommonUtils.startFileOpearDetails(fileBean.getOssId(), fileBean.get_id(), fileBean.getFileName(), sessionId, chatType);
                }
            }
        });

        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefresh_file_chatFragment);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The reload starts 200 ms after the pull. The header stays in its refreshing
                // state until a callback in initData calls onHeaderRefreshComplete.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 200);
            }
        });
    }

    private void initData(){
        // Every view update in both callbacks is posted through CommonUtils.runOnUiThread, because
        // views may only be touched on the UI thread.
        CommonHttpClient.getInstance().findChatFile(mUserInfo.getAccount(), mUserInfo.getId(),
                sessionId, "", "A", new HttpResponseCallback<List<FileBean>>(){
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<FileBean> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing and then adding keeps the instance the adapter reads.
                                // An empty result leaves the list empty, so the empty view shows
                                // the text set below.
                                fileBeans.clear();
                                fileBeans.addAll(result);
                                myListViewAdapter.notifyDataSetChanged();
                                // Replaces the loading text; it is visible only when the result
                                // was empty.
                                tv_top.setText("当前暂无文件");
                                // Ends the header's refreshing state and stamps the load time in
                                // yyyy-MM-dd HH:mm:ss form.
                                pullToRefreshView.onHeaderRefreshComplete("最后更新时间: "+ CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                // Has no effect unless a progress dialog was shown.
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The old fileBeans contents are kept on failure, so earlier
                                // entries stay visible. The failure text shows only when the list
                                // is empty.
                                dismissProgress();
                                tv_top.setText("获取文件信息失败，请尝试下拉刷新)");
                                pullToRefreshView.onHeaderRefreshComplete("最后更新时间: "+ CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                showToast(error);
                            }
                        });
                    }
                });
    }


    private class MyListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Covers calls made before onCreateViewLazy creates fileBeans.
            if (fileBeans == null)
                return 0;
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
        public int getItemViewType(int position) {
            // The bean's type is returned as is, so it has to be 0 or 1 to fit the two view types
            // declared below.
            return getItem(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            // One view type for folders and one for files, so recycled views are reused only
            // between rows of the same kind.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileBean fileBean = fileBeans.get(position);
            // The layout chosen here follows the same type test as getItemViewType, so a recycled
            // convertView already has the layout this row needs.
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, fileBean.getType() == 0 ? R.layout.item_chatfile_filefolder
                    : R.layout.item_chatfile_file);
            if (fileBean.getType() == 0){
                TextView tv_fileFolderName = (TextView)viewHolder.getView(R.id.tv_fileFolder_name);
                TextView tv_fileNumber = (TextView)viewHolder.getView(R.id.tv_fileFolder_fileNumber);
                TextView tv_fileFolderCreator = (TextView)viewHolder.getView(R.id.tv_fileFolder_creator);
                TextView tv_fileFolderCreateTime = (TextView)viewHolder.getView(R.id.tv_fileFolder_createTime);

                tv_fileFolderName.setText(fileBean.getFileName());
                tv_fileNumber.setText(fileBean.getChildFileCount()+"个文件");
                // A new MemberDao is built for every bound row to look up the creator's display
                // name.
                tv_fileFolderCreator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_fileFolderCreateTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            }else {
                SimpleDraweeView file_picture = (SimpleDraweeView)viewHolder.getView(R.id.img_picture_chatFileFragment);
                // Suffixes are compared ignoring case, so ".JPG" and ".jpg" both get an image
                // preview.
                if (fileBean.getSuffixName().equalsIgnoreCase(".jpg") || fileBean.getSuffixName().equalsIgnoreCase(".jpeg") || fileBean.getSuffixName().equalsIgnoreCase(".png")
                        || fileBean.getSuffixName().equalsIgnoreCase(".gif") || fileBean.getSuffixName().equalsIgnoreCase(".webp")){
                    // The preview loads the URL that OSSUtils.setScalePicPath returns for the
                    // file's address with factor 0.05, not the file's own address.
                    String picUrl = OSSUtils.getInstance(getApplicationContext()).setScalePicPath(fileBean.getAddress(), 0.05);
                    file_picture.setImageURI(Uri.parse(picUrl));
                }else {
                    // Files that are not images show a fixed drawable resource as their icon.
                    file_picture.setImageURI(Uri.parse("res:///2131230870"));
                }
                TextView tv_file_name = (TextView)viewHolder.getView(R.id.tv_file_name);
                TextView tv_fileSize = (TextView)viewHolder.getView(R.id.tv_fileSize);
                TextView tv_fileDownNumber = (TextView)viewHolder.getView(R.id.tv_fileDownNumber);
                TextView tv_file_creator = (TextView)viewHolder.getView(R.id.tv_file_creator);
                TextView tv_file_createTime = (TextView)viewHolder.getView(R.id.tv_file_createTime);

                tv_file_name.setText(fileBean.getFileName());
                tv_fileSize.setText(fileBean.getFileSizeString());
                tv_fileDownNumber.setText(fileBean.getDownNum()+"次下载");
                tv_file_creator.setText(new MemberDao(getApplicationContext()).findMember(fileBean.getCreator()).getDisplayname());
                tv_file_createTime.setText(fileBean.getCreationTimeString("yyyy-MM-dd HH:mm:ss"));
            }
            // The holder's convert view is returned so the list can recycle it for a later row of
            // the same type.
            return viewHolder.getConvertView();
        }
    }
}
