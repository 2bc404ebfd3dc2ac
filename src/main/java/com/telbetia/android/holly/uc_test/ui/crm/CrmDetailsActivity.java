/*
 * Shows one CRM model as swipeable tabs whose pages are fragments for that model. onCreate parses
 * the model from the "crmModel" JSON extra and builds an ordered label list from its class type
 * and module list. initView then hands that list to an IndicatorViewPager. The same labels set the
 * tab count and tab text and also pick each page's fragment, so the strings added in onCreate must
 * match the cases in getFragmentForPage exactly. The title's add icon, shown only when the user is
 * in one of the model's update lists, opens client creation for this model.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.crm.ClientListFragment;
import com.telbetia.android.holly.uc_test.fragment.crm.ContactListFragment;
import com.telbetia.android.holly.uc_test.fragment.crm.TaskListFragment;
import com.telbetia.android.holly.uc_test.fragment.crm.TeamFollowUpFragment;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class CrmDetailsActivity extends FragmentActivity {

    private UserInfo mUserInfo;

    /**
     * Parsed once in onCreate and read later by the pager adapter and the click listener.
     */
    private CrmInfo crmInfo;
    private List<String> tabNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_details);
        mUserInfo = UCApplication.getUserInfo();
        // The extra is the JSON string CrmMainActivity builds with JSONObject.toJSONString, parsed
        // back into a CrmInfo here.
        crmInfo = JSONObject.parseObject(getIntent().getStringExtra("crmModel"), CrmInfo.class);
        tabNames = new ArrayList<String>();
        // Class type 1 gives three base tabs, 2 gives two, and any other value gives none; for
        // example, class type 2 with 1 in the module list yields client, follow-up and task tabs,
        // three in all.
        if (crmInfo.getClassType() == 1) {
            tabNames.add("客户列表");
            tabNames.add("联系人列表");
            tabNames.add("跟进信息");
        } else if (crmInfo.getClassType() == 2) {
            tabNames.add("客户列表");
            tabNames.add("跟进信息");
        }
        // The task tab is always appended last, after whatever base tabs the class type added.
        if (crmInfo.getModelList().contains(1)) {
            tabNames.add("跟进任务");
        }
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(crmInfo.getTypeName());
        // The left text is set and then made visible; both calls are needed for it to appear.
        titleView.setTvLeft("全部");
        titleView.showTvLeft(true);
        titleView.setImg1(R.drawable.add);
        // The add icon shows when the user's id is in either the update-all list or the
        // update-self list.
        titleView.showImg1(crmInfo.getUpdateAllList().contains(mUserInfo.getId()) || crmInfo.getUpdateSelfList().contains(mUserInfo.getId()));
        FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.indicator_crmDetailsActivity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_crmDetailsActivity);
        // Linking the indicator and pager lets a single adapter supply both the tab views and the
        // page fragments.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), tabNames));
        // The scroll bar is a blue underline 2 dp high that matches the selected tab text's width.
        indicatorView.setScrollBar(new TextWidthColorBar(getApplicationContext(), indicatorView, CommonUtils.getColor(R.color.blue), CommonUtils.dip2px(2)));
        // With at most four tabs (three from class type 1 plus the task tab), a limit of 3 keeps
        // every other page within range of the current one.
        indicatorViewPager.setPageOffscreenLimit(3);
        // Selected tab text turns blue and the others deep grey as the pager moves.
        indicatorViewPager.setIndicatorOnTransitionListener(new OnTransitionTextListener().setColor(CommonUtils.getColor(R.color.blue), CommonUtils.getColor(R.color.XXXDeepGrey)));
        // One listener serves both the back area and the add icon and dispatches on the clicked
        // view's id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setImg1OnClicklistener(listener);
    }

    private class MyViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The same list instance as the activity's field, so count, tab text and fragment choice
         * agree.
         */
        private List<String> tabNames;

        public MyViewPagerAdapter(FragmentManager fragmentManager, List<String> tabNames) {
            super(fragmentManager);
            this.tabNames = tabNames;
        }

        @Override
        public int getCount() {
            if (tabNames == null) {
                return 0;
            }
            return tabNames.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // CommonViewHolder reuses convertView when one is given, so tab views are recycled
            // rather than inflated each time.
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, container, R.layout.item_chattabhost);
            TextView tv_tabName = (TextView) commonViewHolder.getView(R.id.tv_tabNames);
            tv_tabName.setText(tabNames.get(position));
            return commonViewHolder.getConvertView();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A switch on String compares with equals; a label that matches no case falls through
            // to the null return below.
            switch (tabNames.get(position)) {
                case "客户列表":
                    ClientListFragment clientListFragment = new ClientListFragment();
                    Bundle bundle_client = new Bundle();
                    bundle_client.putString("crmModelId", crmInfo.get_id());
                    clientListFragment.setArguments(bundle_client);
                    return clientListFragment;
                case "联系人列表":
                    ContactListFragment contactListFragment = new ContactListFragment();
                    Bundle bundle_contact = new Bundle();
                    bundle_contact.putString("crmModelId", crmInfo.get_id());
                    contactListFragment.setArguments(bundle_contact);
                    return contactListFragment;
                case "跟进信息":
                    TeamFollowUpFragment teamFollowUpFragment = new TeamFollowUpFragment();
                    Bundle bundle_teamFollowUp = new Bundle();
                    bundle_teamFollowUp.putString("crmModelId", crmInfo.get_id());
                    // The follow-up page also gets the model's status list.
                    bundle_teamFollowUp.putStringArrayList("statusList", crmInfo.getStatusList());
                    teamFollowUpFragment.setArguments(bundle_teamFollowUp);
                    return teamFollowUpFragment;
                case "跟进任务":
                    TaskListFragment taskListFragment = new TaskListFragment();
                    Bundle bundle_taskList = new Bundle();
                    bundle_taskList.putString("crmModelId", crmInfo.get_id());
                    // The task page's clientId argument is filled with the model's id as well.
                    bundle_taskList.putString("clientId", crmInfo.get_id());
                    bundle_taskList.putString("crmModelId", crmInfo.get_id());
                    taskListFragment.setArguments(bundle_taskList);
                    return taskListFragment;
            }
            return null;
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The ids belong to TitleView's back area and first image: back closes this screen,
            // and the image opens client creation with this model's id and name.
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img1:
                    startActivity(new Intent(CrmDetailsActivity.this, CreateCrmClientActivity.class).putExtra("crmModelId", crmInfo.get_id()).putExtra("crmModelName", crmInfo.getTypeName()));
                    break;
            }
        }
    }
}
