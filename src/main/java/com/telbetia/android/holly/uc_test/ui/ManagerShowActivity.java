/*
 * Shows a read-only list of managers of one kind, chosen by the integer extra "managerType".
 * initData loads the list synchronously from MemberDao before initView runs, because the title and
 * the adapter both read what it sets. Tapping a row opens MemberDetailActivity for that member's
 * id.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.List;

public class ManagerShowActivity extends UCBaseActivity {
    private int managerType = 0;
    private ContactCommonItem mContactCommonItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_show);
        init();
    }


    private void init() {
        initData();
        initView();
    }

    private void initData() {
        // Defaults to 0 when the extra is missing; 0 or any value outside 1 to 4 leaves the title
        // unset in initView.
        managerType = getIntent().getIntExtra("managerType", 0);
        mContactCommonItem = new ContactCommonItem(0);
        // The query runs synchronously on the main thread during onCreate, and the list is not
        // reloaded afterwards.
        List<Member> managers = new MemberDao(getApplication()).findManagers(managerType);
        mContactCommonItem.getMembers().addAll(managers);
    }

    private void initView() {
        TitleView titleView = (TitleView)findViewById(R.id.titleView);
        if (managerType == 1) {
            titleView.setTitle("系统管理员");
        } else if (managerType == 2) {
            titleView.setTitle("考勤管理员");
        } else if (managerType == 3) {
            titleView.setTitle("审批管理员");
        } else if (managerType == 4) {
            titleView.setTitle("行政管理员");
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mListView = (ListView)findViewById(R.id.lv_managerShow);
        // The adapter wraps the same item filled in initData, so the rows match the order of
        // getMembers().
        ContactCommonAdapter mContactCommonAdapter = new ContactCommonAdapter(getApplicationContext(),mContactCommonItem,false);
        mListView.setAdapter(mContactCommonAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView emptyTxt = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        emptyTxt.setText("暂无管理员");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the index into the member list the
                // adapter was built from.
                Member m = mContactCommonItem.getMembers().get(position);
                startActivity(new Intent(ManagerShowActivity.this, MemberDetailActivity.class).putExtra("memberId", m.get_id()));
            }
        });
    }
}
