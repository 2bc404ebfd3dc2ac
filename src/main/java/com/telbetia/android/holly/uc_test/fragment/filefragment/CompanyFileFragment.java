/*
 * Shows the signed-in user's departments followed by the local groups in one list, and lets the
 * user pick files from one of them. The data is loaded on a background thread and swapped into the
 * shared ContactCommonItem on the UI thread, then the adapter is refreshed. Tapping a row opens
 * FileSelectShowActivity with that row's name and id, plus the selection and limit held in
 * FileHomeActivity's static fields. When the picker returns, OK forwards the chosen files as a
 * broadcast, while cancel copies the picker's selection back into the shared static list.
 */
package com.telbetia.android.holly.uc_test.fragment.filefragment;

import android.app.Activity;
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
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.FileSelectShowActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

public class CompanyFileFragment extends LazyBaseFragment {

    /**
     * Its account and id are the inputs for the background department query.
     */
    private UserInfo mUserInfo;
    private ContactCommonAdapter mContactCommonAdapter;
    /**
     * Backing model shared by the adapter and the click handler; departments fill the first
     * positions and groups come after them.
     */
    private ContactCommonItem mContactCommonItem;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before init() runs, because initView() looks up views from it.
        setContentView(R.layout.fragment_companyfile);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK with data, the chosen files leave this screen as an app-wide "send_select_file"
        // broadcast rather than through the static list.
        if (requestCode == Constant.RequestCode.FILE_SELECT_COMPANYFILE && resultCode == Activity.RESULT_OK && data != null) {
            CommonUtils.getContext().sendBroadcast(new Intent("send_select_file").putExtra("selectFileBeans", data.getSerializableExtra("selectFileBeans")));
        } else if (requestCode == Constant.RequestCode.FILE_SELECT_COMPANYFILE && resultCode == Activity.RESULT_CANCELED && data != null) {
            List<FileBean> fileBeanList = (List<FileBean>) data.getSerializableExtra("selectFileBeans");
            // Clear then addAll keeps the same list object, which every screen passes on in its
            // intents.
            FileHomeActivity.selectFileBeans.clear();
            FileHomeActivity.selectFileBeans.addAll(fileBeanList);
            ((FileHomeActivity) getActivity()).setButtomView();
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        mContactCommonItem = new ContactCommonItem(1);
        initView();
        // initView() runs first so the adapter exists before the background load calls
        // notifyDataSetChanged.
        initData();
    }

    private void initView() {
        //群组
        ListView mListView_group = (ListView) findViewById(R.id.mListView_companyFileFragment);
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_center, mListView_group, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tv_center)).setText("当前暂无群组");
        // The inflated empty view is shown only while the adapter has no rows.
        CommonUtils.setAbsListViewEmpty(mListView_group, emptyView, 1);
        mContactCommonAdapter = new ContactCommonAdapter(getApplicationContext(), mContactCommonItem, false);
        mListView_group.setAdapter(mContactCommonAdapter);
        mListView_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title;
                String sessionId;
                // Positions are mapped across the two lists: with 3 departments, position 2 is
                // department 2 and position 4 is group 4 - 3 = 1.
                if (position < mContactCommonItem.getDepartments().size()) {
                    Department department = mContactCommonItem.getDepartments().get(position);
                    title = department.getName();
                    sessionId = department.get_id();
                } else {
                    Group group = mContactCommonItem.getGroups().get(position - mContactCommonItem.getDepartments().size());
                    title = group.getTitle();
                    sessionId = group.get_id();
                }
                // The request code routes this picker's result back to onActivityResult above.
                startActivityForResult(new Intent(getActivity(), FileSelectShowActivity.class).
                        putExtra("title", title).putExtra("sessionId", sessionId).
                        putExtra("selectFileBeans", FileHomeActivity.selectFileBeans).
                        putExtra("maxSelectCount", FileHomeActivity.maxSelectCount), Constant.RequestCode.FILE_SELECT_COMPANYFILE);
            }
        });
    }

    private void initData() {
        // The progress indicator stays up until the UI-thread callback in InitDataRunnable
        // dismisses it.
        showProgress("请稍后...");
        Thread initThread = new Thread(new InitDataRunnable());
        initThread.start();
    }

    private class InitDataRunnable implements Runnable {
        @Override
        public void run() {
            GroupDao groupDao = new GroupDao(getApplicationContext());
            // Both lookups run off the main thread, and their results are held in finals for the
            // posted callback.
            final List<Department> tempDepartmentGroups = CommonUtils.getDepartmentGroups(mUserInfo.getAccount(), mUserInfo.getId());
            final List<Group> tempGroups = groupDao.findAllGroup();
            // The lists are changed and the adapter notified on the UI thread, because the adapter
            // reads these lists there.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    // Clearing before adding makes a reload replace the old rows instead of
                    // appending to them.
                    mContactCommonItem.getDepartments().clear();
                    mContactCommonItem.getGroups().clear();
                    mContactCommonItem.getDepartments().addAll(tempDepartmentGroups);
                    mContactCommonItem.getGroups().addAll(tempGroups);
                    mContactCommonAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
