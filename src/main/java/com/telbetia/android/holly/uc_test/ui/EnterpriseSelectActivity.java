/*
 * Shows the enterprise accounts passed in as JSON and logs the user in to the one they tap. With
 * type 0 it saves that enterprise's domain and logs in directly. With type 1 it first logs off the
 * current user, unless the same account was tapped, then logs in against a URL built from the
 * chosen domain. All network results are posted to mHandler by result code. A login success there
 * requests base data, and that success opens MainTabActivity. The loginName and password fields
 * are set on each tap and reused when a "508" login failure retries.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.EnterprisePersonInfo;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.PwdUtils;

import java.util.List;

public class EnterpriseSelectActivity extends BaseActivity {

    /**
     * Parsed from the "enterpriseJson" extra; the title count, the adapter and the click handler
     * all read this same list.
     */
    private List<EnterprisePersonInfo> enterprisePersonInfos;

    private CommonHttpClient mCommonHttpClient;

    /**
     * Set on every item click, and kept in fields so the LOGIN_FAILURE branch of mHandler can
     * repeat the last login; password holds the PwdUtils-encrypted form.
     */
    private String loginName;
    private String password;

    /**
     * From the "type" extra, default 0: 0 is a first login, 1 switches from the logged-in account;
     * any other value starts no request on click.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_select);
        mCommonHttpClient = CommonHttpClient.getInstance();

        // Must run before initView, which reads enterprisePersonInfos for the title and the
        // adapter.
        initData();

        initView();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        String enterpriseJson = getIntent().getStringExtra("enterpriseJson");
        enterprisePersonInfos = JSONArray.parseArray(enterpriseJson, EnterprisePersonInfo.class);
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_pb_title_back);

        tv_title.setText("该账号已加入" + enterprisePersonInfos.size() + "个企业，选择企业登录");
        // The title back button is only shown when switching accounts (type 1).
        ll_back.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView_enterprise = (ListView) findViewById(R.id.listView_enterprise);
        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), enterprisePersonInfos, R.layout.item_select_enterprise);
        listView_enterprise.setAdapter(myAdapter);

        listView_enterprise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress("登录...");
                EnterprisePersonInfo enterprisePersonInfo = enterprisePersonInfos.get(position);
                // The company name is stored before any request, so it is written even if the
                // login later fails.
                CommonUtils.saveStringSharedPreferences("config", "company_name", enterprisePersonInfo.getCompanyName());
                loginName = enterprisePersonInfo.getLoginName();
                password = PwdUtils.getEncrypt(enterprisePersonInfo.getPassword());
                if (type == 0) {
                    // Type 0 stores the domain globally through HollyUrl before login, so the
                    // plain login request uses it; type 1 instead hands a temporary URL to
                    // changeUser.
                    HollyUrl.saveBaseDomain(enterprisePersonInfo.getServerDomain());

                    login(loginName, password);

                } else if(type == 1) {
                    String tempBaseUrl;
                    if (enterprisePersonInfo.getServerDomain().startsWith("http")) {
                        tempBaseUrl = enterprisePersonInfo.getServerDomain();
                    } else {
                        tempBaseUrl = "http://" + enterprisePersonInfo.getServerDomain();
                    }
                    changeUser(enterprisePersonInfo.getAccountId(), loginName, password, tempBaseUrl);
                }
            }
        });
    }

    /**
     * Tapping the account already logged in only closes the screen; otherwise the current user is
     * logged off with their id, account and session, and only after that succeeds is the local
     * state reset, "change_company" broadcast and the new login started.
     */
    private void changeUser(String accountId, String loginName, String password, String tempBaseUrl) {
        UserInfo mUserInfo = UCApplication.getUserInfo();
        if (accountId.equals(mUserInfo.getAccount())) {
            dismissProgress();
            finish();
        } else {
            mCommonHttpClient.loginOff(mUserInfo.getId(), mUserInfo.getAccount(), mUserInfo.getMepSessionID(), new HttpResponseCallback<String>() {

                @Override
                public void onSuccess(int HandlerSuccess, String result) {
                    CommonUtils.restoreXMState();
                    sendBroadcast(new Intent("change_company"));
                    changeLogin(loginName, password, tempBaseUrl);
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    // Only the code is sent, with no text; the LOGINOFF_FAILURE branch shows a
                    // fixed message and never reads obj.
                    mHandler.sendEmptyMessage(HandlerFailure);
                }
            });
        }
    }

    /**
     * Both outcomes go to mHandler with the result code as what and the response or error text as
     * obj.
     */
    private void login(String loginName, String password) {
        mCommonHttpClient.login(loginName, password, false, new HttpResponseCallback<String>() {

            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                Message msg = mHandler.obtainMessage(HandlerSuccess, result);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                Message msg = mHandler.obtainMessage(HandlerFailure, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Success goes through mHandler, but failure is handled directly on the UI thread, because a
     * "508##" error restarts this method with a new URL.
     */
    private void changeLogin(final String loginName, final String password, final String tempBaseUrl) {
        mCommonHttpClient.changeLogin(loginName, password, false, tempBaseUrl, new HttpResponseCallback<String>() {

            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                Message msg = mHandler.obtainMessage(HandlerSuccess, result);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // "508##<domain>" points to another server; retry the login there
                        if (error.startsWith("508##")) {
                            String tempBaseUrl = error.replaceFirst("508##", "");
                            tempBaseUrl = tempBaseUrl.startsWith("http") ? tempBaseUrl : "http://" + tempBaseUrl;
                            changeLogin(loginName, password, tempBaseUrl);
                        } else {
                            showToast(error);
                        }
                    }
                });

            }
        });
    }

    /**
     * Each row shows the company name followed by the user number in parentheses, e.g. "Name(12)".
     */
    private class MyAdapter extends CommonAdapter<EnterprisePersonInfo> {


        public MyAdapter(Context context, List<EnterprisePersonInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, EnterprisePersonInfo item) {
            TextView tv = (TextView) commonViewHolder.getView(R.id.tv_item_select_enterprise);
            String text = item.getCompanyName() + "(" + item.getUserNum() + ")";
            tv.setText(text);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * these branches touch views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes carry a String message in obj, which is shown as is.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE:
                    dismissProgress();
                    String err = (String) msg.obj;
                    // An error text of exactly "false" is shown as a wrong-credentials message.
                    if("false".equals(err))
                    {
                        showToast("用户名和密码错误");
                    }
                    else
                    {
                        showToast(err);
                    }
                    break;
                case HandlerConstant.LOGINOFF_FAILURE:
                    dismissProgress();
                    showToast("切换账号失败");
                    break;

                case HandlerConstant.LOGIN_SUCCESS:
                    dismissProgress();
                    showProgress("初始化数据...");
                    // The prefs file is named from the user id and account, so each user keeps
                    // their own "lastupdate"; the default is "" when nothing is stored.
                    String lastUpdate = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "");
                    mCommonHttpClient.rquestBaseData(lastUpdate, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            // No obj is sent; the REQUEST_BASEDATE_SUCCESS branch does not need
                            // one.
                            mHandler.sendEmptyMessage(HandlerSuccess);
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            Message msg = mHandler.obtainMessage(HandlerFailure, error);
                            mHandler.sendMessage(msg);
                        }
                    });
                    break;
                case HandlerConstant.LOGIN_FAILURE:
                    dismissProgress();
                    String reason = (String) msg.obj;
                    // Reason "508" repeats login with the fields stored by the last click.
                    if ("508".equals(reason)) {
                        login(loginName, password);
                    } else
                        showToast(reason);
                    break;
                case HandlerConstant.REQUEST_BASEDATE_SUCCESS:
                    dismissProgress();
                    startActivity(new Intent(EnterpriseSelectActivity.this, MainTabActivity.class));
                    // Finishing after starting MainTabActivity keeps back navigation from
                    // returning to this list.
                    finish();
                    break;

                case HandlerConstant.REQUEST_BASEDATE_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
            }
        }
    };
}
