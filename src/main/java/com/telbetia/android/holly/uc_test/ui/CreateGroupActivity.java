/*
 * Lets the user choose members for a new group from a paged member list and a search screen, then
 * passes the chosen ids on to ModifyInfoActivity. search loads page 0 into
 * CreateGroupMemberListAdapter, and the adapter's load-more callback calls loadMoreMember for each
 * following page, with pageNumber tracking the last page asked for. Every selection path (a list
 * row, a chip in the HorizontalContainer, or a member returned from search) goes through
 * opearMembers, which flips Member.isSelect, adds or removes the member in the container and
 * refreshes the list. The next button reads the selected ids from the container, checks their
 * count, adds the logged-in user's id and starts the next screen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.test.adapter.CreateGroupMemberListAdapter;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.HorizontalContainer;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends UCBaseActivity {
    private CreateGroupMemberListAdapter myExpandableListViewAdapter;
    private TitleView titleView;
    private UserInfo mUserInfo;
    private List<Member> totalMembers;
    private List<String> groupNames;
    private List<ArrayList<Member>> groupMembers;
    private HorizontalContainer horizontalContainer;
    private RecyclerView mExpandableListView;
    /**
     * pageNumber is the last page requested: search sets it to 0, loadMoreMember raises it before
     * each request, and a failed request lowers it again; pageSize is the member count asked for
     * per request.
     */
    int pageNumber;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        init();
    }

    private void init() {
        mUserInfo=UCApplication.getUserInfo();
        totalMembers = new ArrayList<>();
        groupNames = new ArrayList<>();
        groupMembers = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        showProgress("请稍后...");
        search("");
    }

    private void initView() {

        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.showTv_Modify(true);
        setTitleView("选择群成员","下一步",true);
        mExpandableListView = (RecyclerView) findViewById(R.id.mExpandableListView_createGroup);

        horizontalContainer = (HorizontalContainer) findViewById(R.id.view_horizontalContainer);
        RelativeLayout rl_search=(RelativeLayout) findViewById(R.id.rl_search);

        final ArrayList<Member> rMember_list=new ArrayList<>();
        // The row click handler indexes rMember_list by position, which requires the adapter to
        // hold this list as its data rather than a copy.
        myExpandableListViewAdapter = new CreateGroupMemberListAdapter(CreateGroupActivity.this, R.layout.item_contactcommon, horizontalContainer, rMember_list, "", true);

        mExpandableListView.setLayoutManager(new LinearLayoutManager(this));
        mExpandableListView.setAdapter(myExpandableListViewAdapter);

        myExpandableListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Page 0 from search is added without filtering, so the logged-in user can appear
                // in the list; this check refuses to select them.
                if (UCApplication.getUserInfo().getId().equals(rMember_list.get(position).get_id()) ){
                    showToast("不能选择已登录用户");
                    return;
                }
                Member member = rMember_list.get(position);

                opearMembers(member);
            }
        });
        // Each row's load animation scales it vertically from full to half height and back.
        myExpandableListViewAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[] {
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f, 1)
                };
            }
        });
        myExpandableListViewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs the request on a later pass of the main message loop instead of
                // inside the adapter's load-more callback.
                mExpandableListView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreMember("");
                    }
                });
            }
        },mExpandableListView);

        /**
         * 水平列表点击事件
         */
        horizontalContainer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Member member=horizontalContainer.getMember(position);
                opearMembers(member);
            }
        });

        /**
         * 点击事件
         */
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        rl_search.setOnClickListener(listener);
    }


    private void loadMoreMember(String searchContent) {
        pageNumber++;
        CommonHttpClient.getInstance().GetPersonByMain(searchContent, pageNumber, pageSize, new HttpResponseCallback.MainSearchCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result, final String count) {
                CommonUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null&&!result.isEmpty()) {
                            // Removing at i shifts the rest left, so i-- makes the next pass test
                            // the element that moved into slot i: with [A, self, B], removing self
                            // at 1 leaves B at 1, which is then checked.
                            for (int i = 0; i < result.size(); i++) {
                                if (UCApplication.getUserInfo().getId().equals(result.get(i).get_id())){
                                    result.remove(i);
                                    i--;
                                }
                            }
                            myExpandableListViewAdapter.addData(result);
                            // count is the server total parsed as an int, and parseInt throws on
                            // non-numeric text. With a total of 25 and pageSize 10, pages 0, 1 and
                            // 2 bring 10, 10 and 5, and the list ends at 25; if the logged-in user
                            // was filtered out the adapter holds 24, so one more empty page
                            // reaches loadMoreEnd in the else branch.
                            if (myExpandableListViewAdapter.getData().size() >= Integer.parseInt(count)) {
                                myExpandableListViewAdapter.loadMoreEnd();
                            } else {
                                myExpandableListViewAdapter.loadMoreComplete();
                            }
                        } else {
                            myExpandableListViewAdapter.loadMoreEnd();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // Lowered at once, so the next load-more retry requests the page that failed.
                pageNumber--;
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myExpandableListViewAdapter.loadMoreFail();
                    }
                });

            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                /** 进入填写群信息界面 */
                case R.id.tv_modify:
                    ArrayList<String> memberIds = horizontalContainer.getMemberIds();
                    // memberIds holds only other members, so two are needed for a group of three
                    // once the logged-in user is added, and up to 1000 others are allowed, so at
                    // most 1001 ids are sent; two selected gives three ids in the intent.
                    if (memberIds.size()<2){
                        showToast("至少3个人才能创建群组");
                    }
                    else if (memberIds.size()>1000){
                            showToast("不能创建超过1000人群组");
                    }
                    else {
                        memberIds.add(mUserInfo.getId());
                        Intent fillgroupinfo=new Intent(CreateGroupActivity.this,ModifyInfoActivity.class);
                        fillgroupinfo.putExtra("type",5);
                        fillgroupinfo.putExtra("memberIds",memberIds);
                        CreateGroupActivity.this.startActivity(fillgroupinfo);
                    }

                    break;
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.rl_search:
                    // The ids already chosen go to the search screen, whose pick returns in
                    // onActivityResult under Constant.RequestCode.SEARCH_MEMBER.
                    CommonUtils.startMainSearchActivityForResult(CreateGroupActivity.this,-1,-1,0,1,1,"-1",horizontalContainer.getMemberIds(),true,Constant.RequestCode.SEARCH_MEMBER);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data counts; the chosen id is looked up on the server and
        // the returned Member is toggled like a list tap, while a null member or a lookup failure
        // changes nothing.
        if (requestCode == Constant.RequestCode.SEARCH_MEMBER && resultCode == RESULT_OK&&data!=null){
            String selectId = data.getStringExtra("selectId");
            CommonHttpClient.getInstance().GetDetailUser(selectId, new HttpResponseCallback<Member>() {
                @Override
                public void onSuccess(int HandlerSuccess, final Member result) {
                    if (result!=null) {
                        CreateGroupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                opearMembers(result);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    Log.e("member_success",error);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setTitleView(String title,String tv_modify,boolean showBack) {
        //设置标题
        titleView.setTitle(title);
        titleView.setTv_modify(tv_modify);
        titleView.showBack(showBack);
    }


    /**
     * 选中或取消选中成员
     */
    private synchronized void opearMembers(Member member) {
        if (member.isSelect()) {
            member.setIsSelect(false);
            horizontalContainer.removeData(member);
        } else {
            member.setIsSelect(true);
            horizontalContainer.addData(member);
        }
        myExpandableListViewAdapter.sethorizontalContainer(horizontalContainer);
        // RecyclerView throws IllegalStateException when notified while it computes layout, so in
        // that case the refresh waits one second on a Handler of the current thread, with a
        // progress dialog covering the wait.
        if (!mExpandableListView.isComputingLayout()) {
            myExpandableListViewAdapter.notifyDataSetChanged();
        } else {
            showProgress("加载中..");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    myExpandableListViewAdapter.notifyDataSetChanged();
                    dismissProgress();
                }
            }, 1000);

        }
    }

    private void search(String searchContent) {
        showProgress("请稍等...");
        // Resetting here makes the first load-more request ask for page 1.
        pageNumber = 0;
        CommonHttpClient.getInstance().GetPersonByMain(searchContent, pageNumber, pageSize, new HttpResponseCallback.MainSearchCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result, String count) {
                CommonUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        dismissProgress();
                        if (result != null) {
                            myExpandableListViewAdapter.addData(result);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                dismissProgress();
            }
        });
    }
}
