/*
 * Shows the signed-in user's company name and a reorderable list of titled info entries loaded
 * from the server, and hands edits off to other screens. initData fills titleNames (display order)
 * and descContentMap (title to description), and the adapter reads both on every bind. Tapping an
 * entry or the title-bar action opens CompanyInfoDetailsActivity with both collections, and
 * onActivityResult replaces their contents with the ones it returns. Dragging reorders titleNames
 * in place, and when a drop lands on a new slot the whole form is uploaded again in the new order.
 * For managers, tapping the name opens ModifyInfoActivity, and the result is saved, shown and
 * broadcast.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDetailsActivity extends UCBaseActivity {

    private TextView tv_companyName;

    /**
     * Display order of the entries. Each element is also a key into descContentMap, so the two
     * must always be changed together.
     */
    private ArrayList<String> titleNames;
    /**
     * Description text per title. The adapter reads it on every bind, and getFormData reads it on
     * every upload.
     */
    private HashMap<String,String> descContentMap;

    private UserInfo mUserInfo;
    /**
     * Set from the server response or from a rename result. It is passed to the detail screen,
     * which uses it as its title.
     */
    private String companyName;

    /**
     * Built on the titleNames instance itself, so the screen refreshes by mutating that list and
     * calling a notify method, never by replacing it.
     */
    private MyCommonRecycleViewAdapter myRecycleViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK and a non-null Intent, so a cancelled child screen
        // leaves the current data untouched.
        if(requestCode==Constant.RequestCode.SAVE_COMPANY_INFO&&resultCode==Activity.RESULT_OK&&data!=null){
            // Cleared and refilled instead of reassigned, because the adapter keeps a reference to
            // this exact list.
            titleNames.clear();
            descContentMap.clear();
            titleNames.addAll(data.getStringArrayListExtra("titleNames"));
            descContentMap.putAll((Map<String, String>)data.getSerializableExtra("descContentMap"));
            myRecycleViewAdapter.notifyDataSetChanged();
        }else if(requestCode==Constant.RequestCode.MODIFY_COMPANY_NAME&&resultCode==Activity.RESULT_OK&&data!=null){
            companyName = data.getStringExtra("companyName");
            // The new name is written to the "config" preferences under company_name. A broadcast
            // then tells any listener for "refresh_mine_fragment" to reload its copy.
            CommonUtils.saveStringSharedPreferences("config","company_name",companyName);
            tv_companyName.setText(companyName);

            sendBroadcast(new Intent("refresh_mine_fragment"));
        }
    }

    /**
     * The collections must exist before initView runs, because the adapter is constructed on
     * titleNames there.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();

        titleNames = new ArrayList<>();
        descContentMap = new HashMap<>();

        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("我的企业");
        titleView.setTv_modify("增添信息");
        // The add action is visible only when checkManager(1, ...) accepts the user's role list.
        titleView.showTv_Modify(CommonUtils.checkManager(1, mUserInfo.getRolelist()));
        tv_companyName = (TextView) findViewById(R.id.tv_company_name_companyDetails);

        RecyclerView mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView_companyDetails);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        myRecycleViewAdapter = new MyCommonRecycleViewAdapter(getApplicationContext(),R.layout.item_companyinfo,titleNames);
        mRecycleView.setAdapter(myRecycleViewAdapter);

        myRecycleViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // type 1 asks the child to edit an existing entry, and the tapped position indexes
                // into the titleNames passed with it.
                startActivityForResult(new Intent(CompanyDetailsActivity.this, CompanyInfoDetailsActivity.class)
                        .putExtra("type",1)
                        .putExtra("companyName",companyName)
                        .putExtra("position",position)
                        .putExtra("titleNames",titleNames)
                        .putExtra("descContentMap",descContentMap),Constant.RequestCode.SAVE_COMPANY_INFO);
            }
        });

        mRecycleView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 1, CommonUtils.dip2px(15), CommonUtils.getColor(R.color.white)));

        // Only up and down drags are enabled. Swipe directions are 0, so onSwiped is never called
        // to remove anything.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MySimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,0));
        itemTouchHelper.attachToRecyclerView(mRecycleView);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_companyName.setOnClickListener(listener);
    }

    private void initData() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress("请稍后...");

        CommonHttpClient.getInstance().queryCompanyInfo(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                // Both callbacks move to the UI thread before touching views or the adapter's
                // data.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        companyName = (String) result.get("companyName");
                        tv_companyName.setText(companyName);
                        descContentMap.clear();
                        titleNames.clear();
                        // The list order becomes whatever order this map's keySet yields. Titles
                        // and descriptions are copied from the same map, so every title has a
                        // description.
                        Map<String, String> tempMap = (Map<String, String>) result.get("formData");

                        titleNames.addAll(tempMap.keySet());
                        descContentMap.putAll(tempMap);
                        myRecycleViewAdapter.notifyDataSetChanged();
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
     * Builds the upload payload as one single-entry map per title, in titleNames order, so the
     * server receives the current order. For example, titles [A, B] give [{A: enc(descA)}, {B:
     * enc(descB)}]. The one-argument URLEncoder.encode uses the platform default charset.
     */
    private List<Map<String,String>> getFormData(){
        List<Map<String, String>> formData = new ArrayList<>();
        for (String titleName : titleNames) {
            Map<String, String> map = new HashMap<>();
            map.put(titleName, URLEncoder.encode(descContentMap.get(titleName)));
            formData.add(map);
        }
        return formData;
    }


    /**
     * The fields record where a drag started and where it ended, so clearView can tell whether the
     * order actually changed.
     */
    private class MySimpleCallback extends ItemTouchHelper.SimpleCallback {
        private int fromPosition;
        private int toPosition;
        public MySimpleCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            /*移动*/
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(titleNames, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(titleNames, i, i - 1);
                }
            }
            // onMove runs once each time the dragged item crosses another, so the list is kept in
            // step with the visible order during the drag.
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            /*滑动*/
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
/*滑动的时候有效，如果不是空闲状态*/
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setAlpha(0.6f);
                fromPosition = viewHolder.getAdapterPosition();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            /*重置*/
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setAlpha(1.0f);
            // After the drop, the holder's adapter position is its final slot. If it equals the
            // starting slot, nothing is uploaded.
            toPosition = viewHolder.getAdapterPosition();
            if (fromPosition != toPosition) {
                Log.i("Meet3", "执行了");
                showProgress("请稍后...");
                // The entire reordered form is sent. On failure only a toast is shown, and the
                // local order stays as the user left it.
                CommonHttpClient.getInstance().saveCompanyInfoInfo(mUserInfo.getAccount(), mUserInfo.getId(), getFormData(), new HttpResponseCallback<String>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, String result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("修改失败");
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Binds the title string and looks up its description in descContentMap at bind time, so both
     * collections must be up to date before notifying.
     */
    private class MyCommonRecycleViewAdapter extends CommonRecycleViewAdapter<String>{

        public MyCommonRecycleViewAdapter(Context context, int layoutId, List<String> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, String item, int position) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_title_item_companyInfo);
            TextView tv_desc = (TextView) holder.getView(R.id.tv_desc_item_companyInfo);
            tv_name.setText(item);
            tv_desc.setText(descContentMap.get(item));
        }
    }



    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // One listener serves the back button, the add action and the company name.
            switch (v.getId()) {
                case R.id.tv_modify:
                    // type 0 asks the child to add a new entry, so no position is passed.
                    startActivityForResult(new Intent(CompanyDetailsActivity.this,CompanyInfoDetailsActivity.class)
                            .putExtra("type",0)
                            .putExtra("companyName",companyName)
                            .putExtra("titleNames",titleNames)
                            .putExtra("descContentMap",descContentMap),Constant.RequestCode.SAVE_COMPANY_INFO);
                    break;
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_company_name_companyDetails:
                    // Taps on the name by non-managers do nothing.
                    if(CommonUtils.checkManager(1,mUserInfo.getRolelist())){
                        // Passes type 6 and the name currently shown. The edited name comes back
                        // under "companyName" with MODIFY_COMPANY_NAME.
                        startActivityForResult(new Intent(CompanyDetailsActivity.this, ModifyInfoActivity.class)
                                .putExtra("type",6)
                                .putExtra("content",tv_companyName.getText().toString())
                                ,Constant.RequestCode.MODIFY_COMPANY_NAME);
                    }
                    break;
            }
        }
    }
}
