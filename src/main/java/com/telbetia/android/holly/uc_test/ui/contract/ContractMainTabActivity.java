/*
 * Contract menu screen: a title bar plus five rows, each opening a different contract report
 * activity. One MyOnClickListener handles the back button and all five rows by switching on the
 * clicked view's id. Adding a row therefore needs both a listener registration in initView and a
 * matching case in the switch.
 */
package com.telbetia.android.holly.uc_test.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.view.TitleView;

public class ContractMainTabActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_maintab);
        initView();
    }

    private void initView() {

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("合同");

        LinearLayout ll_receiptContractList = (LinearLayout) findViewById(R.id.ll_receiptContractList_contractMainActivity);
        LinearLayout ll_recepitForecast = (LinearLayout) findViewById(R.id.ll_recepitForecast_contractMainActivity);
        LinearLayout ll_recepitPlan = (LinearLayout) findViewById(R.id.ll_recepitPlan_contractMainActivity);
        LinearLayout ll_actualReceiptDetails = (LinearLayout) findViewById(R.id.ll_actualReceiptDetails_contractMainActivity);
        LinearLayout ll_receiptBillDetails = (LinearLayout) findViewById(R.id.ll_receiptBillDetails_contractMainActivity);



        // A single instance serves the title's back control and all five rows.
        MyOnClickListener listener = new MyOnClickListener();
        // The back case finishes the screen only if the view TitleView hands to this listener has
        // the id ll_pb_title_back.
        titleView.setBackListener(listener);
        ll_receiptContractList.setOnClickListener(listener);
        ll_recepitForecast.setOnClickListener(listener);
        ll_recepitPlan.setOnClickListener(listener);
        ll_actualReceiptDetails.setOnClickListener(listener);
        ll_receiptBillDetails.setOnClickListener(listener);

    }


    //************************************内部类***********************************************************************

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ids with no case reach default and nothing happens.
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    //返回
                    finish();
                    break;
                case R.id.ll_receiptContractList_contractMainActivity: //合同回款清册
                    // Each row starts its activity with no extras, and this screen stays
                    // underneath on the back stack.
                    startActivity(new Intent(ContractMainTabActivity.this, ReceiptContractActivity.class));
                    break;
                case R.id.ll_recepitForecast_contractMainActivity: //预计回款情况
                    startActivity(new Intent(ContractMainTabActivity.this, ReceiptForecastContractActivity.class));
                    break;
                case R.id.ll_recepitPlan_contractMainActivity: //按计划回款情况
                    startActivity(new Intent(ContractMainTabActivity.this, ReceiptPlanContractActivity.class));
                    break;
                case R.id.ll_actualReceiptDetails_contractMainActivity: //实际回款明细
                    startActivity(new Intent(ContractMainTabActivity.this, ActualReceiptDetailsContractActivity.class));
                    break;
                case R.id.ll_receiptBillDetails_contractMainActivity: //确认收款单维度
                    startActivity(new Intent(ContractMainTabActivity.this, ReceiptBillDetailsContractActivity.class));
                    break;
                // Any other view id is ignored.
                default:;
            }
        }
    }


}
