/*
 * Shows the projects the server returns for the signed-in user, filters them as the user types,
 * and returns the tapped project to the calling activity. The fetched list goes into both projects
 * and showProjects, and showProjects backs the adapter. Each text change queues a SearchRunnable
 * on a three-thread pool. The runnable filters projects off the UI thread and replaces
 * showProjects on the UI thread, but only if it is still the newest search. Tapping a row sets the
 * project's id, name and number, plus the incoming "target" extra, as the result and finishes.
 */
package com.telbetia.android.holly.uc_test.ui.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.StringType;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProjectSelectListActivity extends UCBaseActivity {

    private MyListViewAdapter myListViewAdapter;
    /**
     * Full list from the server; the shown code adds to it only in initData on the UI thread,
     * while search threads read it.
     */
    private List<Project> projects;
    /**
     * List the adapter and the click handler both index; cleared and refilled only on the UI
     * thread.
     */
    private List<Project> showProjects;
    private UserInfo mUserInfo;
    private ExecutorService threadPool;
    /**
     * Number of the newest search; each search takes ++lastest, and its result is applied only if
     * that number still equals lastest. It is static, so every instance shares it, and onDestroy
     * resets it to 0.
     */
    private static int lastest = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_select_list);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Runs up to three search filters at once; shut down in onDestroy.
        threadPool = Executors.newFixedThreadPool(3);
        projects = new ArrayList<>();
        showProjects = new ArrayList<>();
        // initView creates the adapter that initData's callback notifies, so it runs first.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued searches and interrupts running ones; lastest goes back to 0
        // for the next instance.
        threadPool.shutdownNow();
        lastest = 0;
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("选择项目");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText et_search = (EditText) findViewById(R.id.et_search_projectActivity);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, starts a search; an empty query restores
                // the full list.
                search(s.toString());
            }
        });
        ListView mListView = (ListView) findViewById(R.id.mListView_projectActivity);
        // The adapter holds showProjects itself, so changing that list and calling
        // notifyDataSetChanged redraws the rows.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), showProjects, R.layout.item_contract);
        mListView.setAdapter(myListViewAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        ((TextView) empty.findViewById(R.id.tv_empty_tv_top)).setText("当前暂无可以选择合同");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered showProjects, not projects.
                Project project = showProjects.get(position);
                setResult(RESULT_OK, new Intent().putExtra("projectId", project.get_id())
                        .putExtra("projectName", project.getProjectName())
                        .putExtra("projectNo", project.getProjectID())
                        .putExtra("target", getIntent().getStringExtra("target")));
                finish();
            }
        });
    }

    private void initData() {
        showProgress("请稍后...");
        // The callbacks post to the UI thread because they touch the lists, the adapter and the
        // progress dialog.
        CommonHttpClient.getInstance().queryFormProjectList(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<List<Project>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Project> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        projects.addAll(result);
                        // showProjects starts out equal to the full list, so the unfiltered view
                        // shows every project.
                        showProjects.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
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
    }

    private void search(String s) {
        // Example: typing "a" then "ab" queues searches 1 and 2; if search 1 finishes after search
        // 2 was queued, 1 != 2 and its result is dropped.
        int i = ++lastest;
        threadPool.execute(new SearchRunnable(i, s));
    }

    private class SearchRunnable implements Runnable {

        private int i;
        private String searchContent;

        public SearchRunnable(int i, String searchContent) {
            this.i = i;
            this.searchContent = searchContent;
        }

        @Override
        public void run() {
            final List<Project> tempProjects = new ArrayList<>();
            // An empty query copies every project; Chinese text is matched against names, anything
            // else against initials and project number.
            if (TextUtils.isEmpty(searchContent)) {
                tempProjects.addAll(projects);
            } else {
                if (StringType.isChinese(searchContent)) {
                    tempProjects.addAll(matchName(searchContent, projects));
                } else {
                    tempProjects.addAll(matchOther(searchContent, projects));
                }
            }
            // Checked here so a stale result is never posted, and again on the UI thread in case a
            // newer search started while the post was queued.
            if (i == lastest) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i != lastest) {
                            return;
                        }
                        showProjects.clear();
                        showProjects.addAll(tempProjects);
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Case-sensitive substring match on the project name; input order is kept and an empty input
     * list gives an empty result.
     */
    private List<Project> matchName(String searchContent, List<Project> projects) {
        List<Project> tempProjects = new ArrayList<>();
        for (Project project : projects) {
            if (project.getProjectName().contains(searchContent)) {
                tempProjects.add(project);
            }
        }
        return tempProjects;
    }

    /**
     * Upper-cases the query and matches it against getHeadChar as returned and against the
     * upper-cased project number; e.g. "ab1" becomes "AB1" and matches number "ab123".
     */
    private List<Project> matchOther(String searchContent, List<Project> projects) {
        List<Project> tempProjects = new ArrayList<>();
        for (Project project : projects) {
            if (project.getHeadChar().contains(searchContent.toUpperCase()) ||
                    project.getProjectID().toUpperCase().contains(searchContent.toUpperCase())) {
                tempProjects.add(project);
            }
        }
        return tempProjects;
    }

    private class MyListViewAdapter extends CommonAdapter<Project> {

        public MyListViewAdapter(Context context, List<Project> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Project item) {
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_name);
            TextView tv_no = (TextView) commonViewHolder.getView(R.id.tv_item_no);
            tv_name.setText(item.getProjectName());
            // The number is shown after a fixed label prefix.
            tv_no.setText("编号:" + item.getProjectID());
        }
    }


}
