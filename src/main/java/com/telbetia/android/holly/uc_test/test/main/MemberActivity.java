/*
 * Shows the members of one department in a list: the department comes from the launching intent,
 * its members are fetched once over HTTP, and tapping a row opens the member detail screen with
 * that member's ID. onCreate sets up the title bar and adapter before calling loadMoreMember, so
 * the adapter exists by the time either callback touches it. Both callbacks switch to the UI
 * thread and hide the progress indicator. They then either fill the list, show an empty-result
 * dialog, or mark loading as failed.
 */
package com.telbetia.android.holly.uc_test.test.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.adapter.MemberAdapter;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseActivity {

    private RecyclerView rc_member;
    private MemberAdapter memberAdapter;
    private List<Member> member_list;

    private Department depart;

    private String departName;
    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // A Serializable "department" extra takes priority. When it is absent, the name and ID
        // come from the "departName" and "departId" string extras, and either is null if the
        // caller set neither.
        depart = (Department)getIntent().getSerializableExtra("department");
        member_list = new ArrayList<>();
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        rc_member = (RecyclerView)findViewById(R.id.rc_member);
        if (depart != null) {
            departName = depart.getName();
            departId = depart.get_id();
        } else {
            departName = getIntent().getStringExtra("departName");
            departId = getIntent().getStringExtra("departId");
        }
        titleView.showBack(true);
        // The title is whatever departName resolved to above, so it is empty when neither intent
        // source supplied a name.
        titleView.setTitle(departName);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rc_member.setLayoutManager(new LinearLayoutManager(CommonUtils.getContext()));
        // The adapter starts over member_list, which stays empty until a successful response
        // replaces the adapter's data.
        memberAdapter = new MemberAdapter(R.layout.item_member_layout,member_list,"");
        rc_member.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MemberActivity.this,MemberDetailActivity.class);
                // The ID is read from the adapter's current data rather than member_list, because
                // setNewData swaps in the response list, so position indexes the rows actually
                // shown.
                intent.putExtra("memberId",memberAdapter.getData().get(position).get_id());
                startActivity(intent);
            }
        });
        // The progress indicator stays up until one of the callbacks below calls dismissProgress.
        showProgress("正在加载...");
        loadMoreMember(departId);
    }

    private void loadMoreMember(String departId) {
        // Only departId is given as a filter; the other string arguments are empty and the two
        // numbers are fixed at 1 and 999.
        CommonHttpClient.getInstance().GetPersonByOption("",departId,"","","",1,999,new HttpResponseCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Member> result) {
                // Adapter and dialog calls are posted through CommonUtils.runOnUiThread, so they
                // run on the UI thread whichever thread delivers the response.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // A null list and an empty list are handled the same way: a dialog reports
                        // that nothing was found, its negative button closes this screen, and
                        // loadMoreEnd marks the adapter as having no more data.
                        if (result != null && !result.isEmpty()) {
                            memberAdapter.setNewData(result);
                            memberAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showCustomTextViewDialog(MemberActivity.this,"提示:","未搜索到该机构下的人员...",true,false,true,"知道了","返回",new CommonInterface.NegativeListener(){
                                @Override
                                public void onNegative() {
                                    finish();
                                }
                            });
                            memberAdapter.loadMoreEnd();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Failure shows no message of its own, and the error text is not used;
                        // loadMoreFail only sets the adapter's load-more state to failed.
                        memberAdapter.loadMoreFail();
                    }
                });
            }
        });
    }


}
