/*
 * Screen that loads the logged-in user's contracts from the server, lists them, filters them as
 * the user types, and returns the tapped contract to the caller as the activity result. initData
 * fills both the full list and the displayed list. Each edit in the search box raises a shared
 * generation counter and queues a SearchRunnable on a three-thread pool. The runnable filters a
 * copy of the full list under its lock and swaps it into the displayed list on the UI thread only
 * if no newer search has started since. The adapter reads the displayed list directly, so every
 * change to it is followed by notifyDataSetChanged.
 */
package com.telbetia.android.holly.uc_test.ui.contract;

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
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.StringType;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:选择合同：
 */
public class ContracListActivity extends UCBaseActivity {

    /**
     * Full server result, locked on its own monitor because search threads read it while the
     * network callback appends to it.
     */
    private List<Contract> contracts;

    /**
     * List the adapter displays; it is only written on the UI thread.
     */
    private List<Contract> showContracts;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Generation number of the newest search; a SearchRunnable holding any other number drops its
     * result. It is static, so it is shared by all instances, and onDestroy resets it to 0.
     */
    private static volatile int lastest = 0;
    /**
     * Worker threads for filtering, stopped in onDestroy.
     */
    private ExecutorService threadPool;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        init();
    }

    /**
     * User info and both lists must exist before initView builds the adapter over showContracts
     * and before initData reads mUserInfo.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        threadPool = Executors.newFixedThreadPool(3);

        contracts = new ArrayList<>();
        showContracts = new ArrayList<>();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued searches and interrupts running ones.
        threadPool.shutdownNow();
        lastest = 0;
    }

    private void initView() {

        TitleView titleView = (TitleView) findViewById(R.id.titleView); //标题
        titleView.setTitle("选择合同");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EditText et_search = (EditText) findViewById(R.id.et_search_contractActivity);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a new search, including clearing the box; empty text restores
                // the full list.
                search(editable.toString());
            }
        });

        ListView mListView = (ListView) findViewById(R.id.mListView_contractActivity);
        // The adapter holds this exact list instance, so the search code changes its contents
        // instead of replacing it.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), showContracts, R.layout.item_contract);
        mListView.setAdapter(myListViewAdapter);

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无可以选择合同");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the filtered list, not the full one.
                Contract contract = showContracts.get(i); //获取点击的合同
                // The caller's own "target" extra is passed back unchanged next to the chosen
                // contract's id, name and number.
                setResult(RESULT_OK, new Intent().
                        putExtra("contractId", contract.get_id()).
                        putExtra("contractName", contract.getContractName()).
                        putExtra("contractNo", contract.getContractNo()).
                        putExtra("target", getIntent().getStringExtra("target")));
                finish();
            }
        });

    }


    private void initData() {
        showProgress("请稍后...");
        // The query uses the account and id of the current user.
        CommonHttpClient.getInstance().queryFormContractList(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<List<Contract>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Contract> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载框消除
                        dismissProgress();
                        // The lock is needed because a search may be iterating contracts on a pool
                        // thread at the same time.
                        synchronized (contracts) {
                            contracts.addAll(result);
                        }
                        // The whole result is shown, whatever text is already in the search box.
                        showContracts.addAll(result);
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

    /**
     * Example: three quick keystrokes create searches 1, 2 and 3; only search 3 passes the i ==
     * lastest checks, so searches 1 and 2 finish without touching the list.
     */
    private void search(String s) {
        lastest = lastest + 1;
        threadPool .execute(new SearchRunnable(lastest, s));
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
            // The filtered copy is built off the UI thread and handed over only once it is
            // complete.
            final List<Contract> tempContracts = new ArrayList<>();

            synchronized (contracts) {
                if (TextUtils.isEmpty(searchContent)) {
                    tempContracts.addAll(contracts);
                } else {
                    // Chinese input is matched against the contract name; any other input is
                    // matched against the head characters or the contract number.
                    if (StringType.isChinese(searchContent)) {
                        tempContracts.addAll(matchName(searchContent, contracts));
                    } else {
                        tempContracts.addAll(matchOther(searchContent, contracts));
                    }
                }
            }
            // This check avoids posting a result that is already stale. The check inside the
            // runnable catches a newer search that started while the post was waiting in the
            // queue.
            if (i == lastest) {

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i != lastest) {
                            return;
                        }
                        // Cleared and refilled in place because the adapter holds this list.
                        showContracts.clear();
                        showContracts.addAll(tempContracts);
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Case-sensitive substring match on the name; it returns a new list and leaves the input list
     * unchanged.
     */
    private List<Contract> matchName(String searchContent, List<Contract> contracts) {
        List<Contract> tempContracts = new ArrayList<>();
        for (Contract contract: contracts) {
            if (contract.getContractName().contains(searchContent)) {
                tempContracts.add(contract);
            }
        }
        return tempContracts;
    }


    //匹配拼音或者合同简码
    private List<Contract> matchOther(String searchContent, List<Contract> contracts) {
        // The query is upper-cased for both tests. Head characters are compared as stored, and the
        // contract number is upper-cased too. Example: "ht" becomes "HT" and matches the number
        // "ht-001".
        List<Contract> tempContracts = new ArrayList<>();
        for (Contract contract: contracts) {
            if (contract.getHeadChar().contains(searchContent.toUpperCase()) || contract.getContractNo().toUpperCase().contains(searchContent.toUpperCase())) {
                tempContracts.add(contract);
            }
        }
        return tempContracts;
    }

    //-------------------内部类---------------------------------------------------------------------------------------


    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, final int position, Contract item) {

            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_name);
            TextView tv_no = (TextView) commonViewHolder.getView(R.id.tv_item_no);
            tv_name.setText(item.getContractName());
            tv_no.setText("编号:" + item.getContractNo());

        }
    }
}
