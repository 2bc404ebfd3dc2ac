/*
 * Edits who manages, views and uses a log template, and which departments it covers, then saves
 * the result to the server. onCreate reads the template from the intent and creates four empty
 * lists. initView binds each list to a horizontal member row or a tag flow. initData resolves the
 * template's stored ids to Member and Department records on a worker thread and fills those lists.
 * Pickers launched from MyOnClickListener return ids that onActivityResult turns back into records
 * in the same lists. Saving sends the ids of all four lists, copies them into the template on
 * success, broadcasts it and closes the screen.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.DepartmentSelectActivity;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.flowlayout.FlowLayout;
import com.telbetia.android.holly.uc_test.view.flowlayout.TagAdapter;
import com.telbetia.android.holly.uc_test.view.flowlayout.TagFlowLayout;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects a serialized LogModel under the extra key logModel; onCreate, initView, initData and
 * every save path dereference it.
 */
public class LogModelSettingActivity extends UCBaseActivity {

    /**
     * Template being edited. Its admin, view, use-member and use-department id lists are the
     * baseline onBackPressed compares against, and they are overwritten in place after a
     * successful save.
     */
    private LogModel logModel;
    /**
     * Adapters for the three member rows. Each wraps the member list of the same role, so a
     * refresh means mutating that list and notifying the matching adapter.
     */
    private MyRecyclerViewAdapter myRecyclerViewAdapter_use;
    private MyRecyclerViewAdapter myRecyclerViewAdapter_export;
    private MyRecyclerViewAdapter myRecyclerViewAdapter_manager;
    /**
     * Members sent as the view id list on save; filled by the picker result that returns under
     * HTML_MULTI_SELECT_MEMBER.
     */
    private List<Member> export_members;
    /**
     * Members sent as the use-member id list; filled by the SELECT_USE_LOG_MEMBER picker result.
     */
    private List<Member> use_members;
    /**
     * Members sent as the admin id list; the row's delete handler refuses to remove the last
     * entry.
     */
    private List<Member> managerMembers;
    /**
     * Departments shown as tags and sent as the use-department ids. This may include a built entry
     * whose id is the literal All rather than a stored department.
     */
    private List<Department> departments;
    private MyTagAdapter myTagAdapter;
    /**
     * Logged-in user taken from the application; only its account is read, as the first argument
     * of each save request.
     */
    private UserInfo mUserInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_model_setting);

        mUserInfo = UCApplication.getUserInfo();
        // The caller must supply this extra, because initView reads the template name straight
        // away.
        logModel= (LogModel) getIntent().getSerializableExtra("logModel");

        // The lists are created before init because initView hands them to the adapters and
        // initData later fills them in place.
        export_members=new ArrayList<>();
        use_members=new ArrayList<>();
        managerMembers=new ArrayList<>();
        departments=new ArrayList<>();

        init();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each member-picker branch replaces its whole list with the returned selection, so a
        // member dropped in the picker disappears here too, not just new picks added.
        if (requestCode==Constant.RequestCode.HTML_MULTI_SELECT_MEMBER&&resultCode==RESULT_OK&&data!=null){
            ArrayList<String> memberIds= data.getStringArrayListExtra("multiple_select");
            List<Member> tempMembers=new MemberDao(getApplicationContext()).findMembers(memberIds);
            export_members.clear();
            export_members.addAll(tempMembers);
            // Only the export adapter is notified, since the other rows' lists are untouched by
            // this branch.
            myRecyclerViewAdapter_export.notifyDataSetChanged();
        }else if (requestCode==Constant.RequestCode.SELECT_USE_LOG_MEMBER&&resultCode==RESULT_OK&&data!=null){
            ArrayList<String> memberIds= data.getStringArrayListExtra("multiple_select");
            List<Member> tempMembers=new MemberDao(getApplicationContext()).findMembers(memberIds);
            use_members.clear();
            use_members.addAll(tempMembers);
            myRecyclerViewAdapter_use.notifyDataSetChanged();
        }else if (requestCode==Constant.RequestCode.SELECT_MANAGE_LOG_MEMBER&&resultCode==RESULT_OK&&data!=null){
            ArrayList<String> memberIds= data.getStringArrayListExtra("multiple_select");
            List<Member> tempMembers=new MemberDao(getApplicationContext()).findMembers(memberIds);
            managerMembers.clear();
            managerMembers.addAll(tempMembers);
            myRecyclerViewAdapter_manager.notifyDataSetChanged();
        }else if (requestCode==Constant.RequestCode.HTML_SELECT_DEPARTMENT&&resultCode==RESULT_OK&&data!=null){
            // The department picker returns a single id per trip. Each branch builds the current
            // id list and appends only when that id is absent, so picking the same department
            // twice leaves one tag.
            String selectDepartmentId = data.getStringExtra("selectDepartmentId");
            // All is not a stored department, so it gets a built entry with a fixed display name
            // instead of a DAO lookup.
            if ("All".equals(selectDepartmentId)){
                ArrayList<String> departmentIds=new ArrayList<>();
                for (Department department : departments) {
                    departmentIds.add(department.get_id());
                }
                if (!departmentIds.contains("All")){
                    Department department=new Department();
                    department.set_id("All");
                    department.setName("全体员工");
                    departments.add(department);
                    myTagAdapter.notifyDataChanged();
                }
            }else{
                ArrayList<String> departmentIds=new ArrayList<>();
                for (Department department : departments) {
                    departmentIds.add(department.get_id());
                }
                if (!departmentIds.contains(selectDepartmentId)){
                    DepartmentDao departmentDao=new DepartmentDao(getApplicationContext());
                    Department department = departmentDao.findDepartment(selectDepartmentId);
                    // A non-root department gets its parent's name appended in parentheses, e.g.
                    // Sales under Region A shows as Sales(Region A). This matches the labels
                    // initData builds on load.
                    if (!department.isRoot()){
                        Department parentDapartment=departmentDao.findParentDapartment(department.get_id());
                        department.setName(department.getName()+"("+parentDapartment.getName()+")");
                    }
                    departments.add(department);
                    myTagAdapter.notifyDataChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Change detection compares the stored ids with the ids now on screen, once for each of
        // the four roles.
        List<String> oldManagers=logModel.getAdmins();
        List<String> oldView=logModel.getView();
        List<String> oldUseMember=logModel.getUseMember();
        List<String> oldUserDep=logModel.getUseDep();

        List<String> newManagers=new ArrayList<>();
        List<String> newView=new ArrayList<>();
        List<String> newUseMember=new ArrayList<>();
        List<String> newUserDep=new ArrayList<>();

        for (Member member : managerMembers) {
            newManagers.add(member.get_id());
        }

        for (Member member : export_members) {
            newView.add(member.get_id());
        }

        for (Member member : use_members) {
            newUseMember.add(member.get_id());
        }

        for (Department department : departments) {
            newUserDep.add(department.get_id());
        }

        boolean flag=true;

        // Two lists count as equal when their sizes match and the old list contains every new id,
        // so order is ignored. Old [a, b] against new [b, a] stays unchanged, while old [a, b]
        // against new [a] differs on size.
        if (oldManagers.size()!=newManagers.size()|| !oldManagers.containsAll(newManagers)) flag=false;
        if (oldView.size()!=newView.size()|| !oldView.containsAll(newView)) flag=false;
        if (oldUseMember.size()!=newUseMember.size()|| !oldUseMember.containsAll(newUseMember)) flag=false;
        if (oldUserDep.size()!=newUserDep.size()|| !oldUserDep.containsAll(newUserDep)) flag=false;

        // Any difference opens a prompt. The positive button saves and closes only after the
        // server accepts; the negative button closes without saving. With no difference the screen
        // closes directly.
        if (!flag){
            DialogUtils.showCustomTextViewDialog(this, "提示", "当前设置已经修改,是否保存 ", false, true, false,"保存退出", "取消修改", new CommonInterface.PosAndNegtiveListener() {
                @Override
                public void onPosittive() {
                    showProgress("请稍后...");

                    // The ids are snapshotted into final lists so the callback writes back exactly
                    // what was sent.
                    final List<String> tempManagerMemberIds=new ArrayList<>();
                    for (Member member : managerMembers) {
                        tempManagerMemberIds.add(member.get_id());
                    }
                    final List<String> tempExportMemberIds=new ArrayList<>();
                    for (Member member : export_members) {
                        tempExportMemberIds.add(member.get_id());
                    }
                    final List<String> tempUsetMemberIds=new ArrayList<>();
                    for (Member member : use_members) {
                        tempUsetMemberIds.add(member.get_id());
                    }
                    final List<String> departmentIds=new ArrayList<>();
                    for (Department department : departments) {
                        departmentIds.add(department.get_id());
                    }

                    // The edited ids are written into logModel's own lists once the request
                    // succeeds, so the broadcast carries the new settings.
                    CommonHttpClient.getInstance().settingLogModel(mUserInfo.getAccount(), logModel.get_id(), tempManagerMemberIds, tempExportMemberIds, tempUsetMemberIds, departmentIds, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            // Results are posted through CommonUtils.runOnUiThread before touching
                            // the progress view, the template or finish.
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // The getters' lists are emptied and refilled rather than
                                    // replaced, so getAdmins and the other three getters must
                                    // return modifiable lists.
                                    logModel.getAdmins().clear();
                                    logModel.getView().clear();
                                    logModel.getUseMember().clear();
                                    logModel.getUseDep().clear();

                                    logModel.getAdmins().addAll(tempManagerMemberIds);
                                    logModel.getView().addAll(tempExportMemberIds);
                                    logModel.getUseMember().addAll(tempUsetMemberIds);
                                    logModel.getUseDep().addAll(departmentIds);
                                    sendBroadcast(new Intent("log_template_edit").putExtra("logModel",logModel));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the screen stays open with the edits intact and
                                    // the error text shown as a toast, so the user can try again.
                                    dismissProgress();
                                    showToast(error);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onNegative() {
                    // Discards the edits: nothing is sent and logModel keeps its old lists.
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    private void init() {
        // initView must run first, because it creates the adapters that initData's UI-thread step
        // notifies.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // Shows the template name as the title and turns on the title's modify text, which serves
        // as the explicit save button.
        titleView.setTitle(logModel.getLogName());
        titleView.setTv_modify("保存");
        titleView.showTv_Modify(true);

        TextView tv_add_manager= (TextView) findViewById(R.id.tv_add_Manager_logModelsettingActivity);
        RecyclerView mRecyclerView_manager= (RecyclerView) findViewById(R.id.mRecyclerView_manager_logModelsettingActivity);
        TextView tv_add_exportMember= (TextView) findViewById(R.id.tv_add_exportMember_logModelsettingActivity);
        RecyclerView mRecyclerView_exportMember= (RecyclerView) findViewById(R.id.mRecyclerView_exportMember_logModelsettingActivity);
        TextView tv_add_userMember= (TextView) findViewById(R.id.tv_add_userMember_logModelsettingActivity);
        RecyclerView mRecyclerView_userMember= (RecyclerView) findViewById(R.id.mRecyclerView_userMember_logModelsettingActivity);
        TextView tv_add_department= (TextView) findViewById(R.id.tv_add_department_logModelsettingActivity);
        TagFlowLayout mFlowLayout= (TagFlowLayout) findViewById(R.id.mFlowLayout_logModelsettingActivity);

        // Each member row is a horizontal list with 5dp transparent gaps between items, built the
        // same way for all three roles.
        mRecyclerView_manager.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_manager.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(5), CommonUtils.getColor(R.color.transparent)));
        // The item layout holds the picture and name views that convert fills for each member.
        myRecyclerViewAdapter_manager = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_member_grid_40_delete, managerMembers);
        mRecyclerView_manager.setAdapter(myRecyclerViewAdapter_manager);
        myRecyclerViewAdapter_manager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a manager removes them, but when only one remains a toast is shown
                // instead, so deleting from this row cannot empty the admin list.
                if (managerMembers.size()==1){
                    showToast("管理员不能为空");
                    return;
                }
                myRecyclerViewAdapter_manager.delete(position);
            }
        });

        myTagAdapter = new MyTagAdapter(departments);
        mFlowLayout.setAdapter(myTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping any tag removes that department, including the All entry, with no
                // minimum count.
                departments.remove(position);
                myTagAdapter.notifyDataChanged();
                return true;
            }
        });

        mRecyclerView_userMember.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_userMember.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(5), CommonUtils.getColor(R.color.transparent)));
        myRecyclerViewAdapter_use = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_member_grid_40_delete, use_members);
        mRecyclerView_userMember.setAdapter(myRecyclerViewAdapter_use);
        myRecyclerViewAdapter_use.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Use and view rows have no minimum and may be emptied entirely.
                myRecyclerViewAdapter_use.delete(position);
            }
        });

        mRecyclerView_exportMember.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_exportMember.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(5), CommonUtils.getColor(R.color.transparent)));
        myRecyclerViewAdapter_export = new MyRecyclerViewAdapter(getApplicationContext(), R.layout.item_member_grid_40_delete, export_members);
        mRecyclerView_exportMember.setAdapter(myRecyclerViewAdapter_export);
        myRecyclerViewAdapter_export.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                myRecyclerViewAdapter_export.delete(position);
            }
        });

        // One listener instance serves the title back, the title save and the four add buttons,
        // dispatching on view id.
        MyOnClickListener listener=new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_add_manager.setOnClickListener(listener);
        tv_add_exportMember.setOnClickListener(listener);
        tv_add_userMember.setOnClickListener(listener);
        tv_add_department.setOnClickListener(listener);
    }


    private void initData() {
        // Progress is shown before the worker starts and dismissed only in the UI-thread step, so
        // it covers all the DAO lookups.
        showProgress("请稍后...");
        Thread initThread=new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are collected in local lists on the worker thread and copied into the
                // fields only on the UI thread, so the adapters never see a half-filled list.
                final List<Member> tempManagerMembers=new ArrayList<>();
                final List<Member> tempExport_members=new ArrayList<>();
                final List<Member> tempUse_members=new ArrayList<>();
                final List<Department> tempDepartments=new ArrayList<>();

                tempManagerMembers.addAll(new MemberDao(getApplicationContext()).findMembers(logModel.getAdmins()));
                tempExport_members.addAll(new MemberDao(getApplicationContext()).findMembers(logModel.getView()));
                tempUse_members.addAll(new MemberDao(getApplicationContext()).findMembers(logModel.getUseMember()));
                tempDepartments.addAll(new DepartmentDao(getApplicationContext()).findDepartments(logModel.getUseDep()));

                // Uses the same parent-name labeling as onActivityResult, applied here to each
                // non-root department loaded from the stored ids.
                for (Department department : tempDepartments) {
                    if (!department.isRoot()){
                        Department parentDapartment=new DepartmentDao(getApplicationContext()).findParentDapartment(department.get_id());
                        department.setName(department.getName()+"("+parentDapartment.getName()+")");
                    }
                }
                // The "All" entry is not a stored department, so it is built here and marked root
                // to skip the parent-name suffix. It is inserted at the index it held in the saved
                // id list, capped at the list size, so the tags keep their order. For example, saved ids [d1, All] with d1
                // found give index 1 into a list of size 1. List.add requires the index to be no
                // greater than the current size.
                if (logModel.getUseDep().contains("All")){
                    int index=logModel.getUseDep().indexOf("All");
                    Department department=new Department();
                    department.setName("全体员工");
                    department.set_id("All");
                    department.setRoot(true);
                    tempDepartments.add(Math.min(index,tempDepartments.size()),department);
                }

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fields are cleared and refilled rather than reassigned, so each keeps
                        // the List object already given to its adapter in initView.
                        managerMembers.clear();
                        export_members.clear();
                        use_members.clear();
                        departments.clear();
                        managerMembers.addAll(tempManagerMembers);
                        export_members.addAll(tempExport_members);
                        use_members.addAll(tempUse_members);
                        departments.addAll(tempDepartments);
                        myRecyclerViewAdapter_manager.notifyDataSetChanged();
                        myRecyclerViewAdapter_export.notifyDataSetChanged();
                        myRecyclerViewAdapter_use.notifyDataSetChanged();
                        myTagAdapter.notifyDataChanged();
                        dismissProgress();
                    }
                });
            }
        });
        initThread.start();
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    // Routing the title back through onBackPressed gives it the same
                    // unsaved-change prompt as the system back key.
                    onBackPressed();
                    break;
                case R.id.tv_modify:
                    // This path saves without comparing first, so the request is sent even when
                    // nothing changed.
                    showProgress("请稍后...");

                    final List<String> tempManagerMemberIds=new ArrayList<>();
                    for (Member member : managerMembers) {
                        tempManagerMemberIds.add(member.get_id());
                    }
                    final List<String> tempExportMemberIds=new ArrayList<>();
                    for (Member member : export_members) {
                        tempExportMemberIds.add(member.get_id());
                    }
                    final List<String> tempUsetMemberIds=new ArrayList<>();
                    for (Member member : use_members) {
                        tempUsetMemberIds.add(member.get_id());
                    }
                    final List<String> departmentIds=new ArrayList<>();
                    for (Department department : departments) {
                        departmentIds.add(department.get_id());
                    }

                    // Same order as the save from the back prompt: logModel is written on
                    // success, so the broadcast carries the new lists.
                    CommonHttpClient.getInstance().settingLogModel(mUserInfo.getAccount(), logModel.get_id(), tempManagerMemberIds, tempExportMemberIds, tempUsetMemberIds, departmentIds, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    logModel.getAdmins().clear();
                                    logModel.getView().clear();
                                    logModel.getUseMember().clear();
                                    logModel.getUseDep().clear();

                                    logModel.getAdmins().addAll(tempManagerMemberIds);
                                    logModel.getView().addAll(tempExportMemberIds);
                                    logModel.getUseMember().addAll(tempUsetMemberIds);
                                    logModel.getUseDep().addAll(departmentIds);
                                    sendBroadcast(new Intent("log_template_edit").putExtra("logModel",logModel));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast(error);
                                }
                            });
                        }
                    });
                    break;
                case R.id.tv_add_Manager_logModelsettingActivity:
                    // The current manager ids go to the picker as exitsMemberIds. Its result
                    // returns under SELECT_MANAGE_LOG_MEMBER and replaces managerMembers.
                    ArrayList<String> managerIds=new ArrayList<>();
                    for (Member member : managerMembers) {
                        managerIds.add(member.get_id());
                    }
                    startActivityForResult(new Intent(LogModelSettingActivity.this, MemberSelectCallbackActivity.class).putExtra("selectType",1).putExtra("totalMemberIds",new ArrayList<String>()).putExtra("excludeMemberIds",new ArrayList<String>()).putExtra("exitsMemberIds",managerIds),Constant.RequestCode.SELECT_MANAGE_LOG_MEMBER);
                    break;
                case R.id.tv_add_exportMember_logModelsettingActivity:
                    // View members use request code HTML_MULTI_SELECT_MEMBER, which
                    // onActivityResult maps to export_members.
                    ArrayList<String> exportMemberIds=new ArrayList<>();
                    for (Member member : export_members) {
                        exportMemberIds.add(member.get_id());
                    }
                    startActivityForResult(new Intent(LogModelSettingActivity.this, MemberSelectCallbackActivity.class).putExtra("selectType",1).putExtra("totalMemberIds",new ArrayList<String>()).putExtra("excludeMemberIds",new ArrayList<String>()).putExtra("exitsMemberIds",exportMemberIds),Constant.RequestCode.HTML_MULTI_SELECT_MEMBER);
                    break;
                case R.id.tv_add_userMember_logModelsettingActivity:
                    // Use members come back under SELECT_USE_LOG_MEMBER into use_members.
                    ArrayList<String> useMemberIds=new ArrayList<>();
                    for (Member member : use_members) {
                        useMemberIds.add(member.get_id());
                    }
                    startActivityForResult(new Intent(LogModelSettingActivity.this, MemberSelectCallbackActivity.class).putExtra("selectType",1).putExtra("totalMemberIds",new ArrayList<String>()).putExtra("excludeMemberIds",new ArrayList<String>()).putExtra("exitsMemberIds",useMemberIds),Constant.RequestCode.SELECT_USE_LOG_MEMBER);
                    break;
                case R.id.tv_add_department_logModelsettingActivity:
                    // Unlike the member pickers, no current department ids are passed. Duplicates
                    // are filtered instead when the chosen id returns under
                    // HTML_SELECT_DEPARTMENT.
                    startActivityForResult(new Intent(LogModelSettingActivity.this, DepartmentSelectActivity.class).putExtra("type",0).putExtra("showStaff",1),Constant.RequestCode.HTML_SELECT_DEPARTMENT);
                    break;
            }
        }
    }
    /**
     * Tag adapter over the departments list. It shows each department's name, which already
     * carries any parent suffix added when the entry was loaded or picked.
     */
    private class MyTagAdapter extends TagAdapter<Department> {

        public MyTagAdapter(List<Department> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Department member) {
            // A new item view is inflated for every position. Passing the parent with attachToRoot
            // false gives it layout params without attaching it, leaving placement to the
            // TagFlowLayout.
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_select_flow, parent, false);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name_item_select_department);
            tv_name.setText(member.getName());
            return inflate;
        }
    }
    /**
     * Row adapter shared by the three member lists; only the data list differs between instances.
     */
    private class MyRecyclerViewAdapter extends CommonRecycleViewAdapter<Member> {

        public MyRecyclerViewAdapter(Context context, int layoutId, List<Member> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, Member member, int position) {
            SimpleDraweeView img_picture = (SimpleDraweeView) holder.getView(R.id.img_item_member_grid_40);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name_item_member_grid_40);

            // The member's picture reference goes through OSSUtils to get a compressed image URL
            // in jpg format. The result is parsed as a Uri for Fresco's drawee view.
            OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
            img_picture.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()),"jpg")));
            tv_name.setText(member.getDisplayname());
        }
    }

}
