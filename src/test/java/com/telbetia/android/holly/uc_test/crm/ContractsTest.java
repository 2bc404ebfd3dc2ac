/*
 * Exercises the contract pick list and the two contract filter screens under Robolectric, each
 * test running under a newly registered, logged-in account. The pick-list test types into
 * ContracListActivity's search box and reads the result intent that a picked row sets. The filter
 * tests fill a filter screen, confirm it, then feed the extras it returns into CommonHttpClient's
 * contract queries through Calls.result. The assertions therefore check what the server lists for
 * those choices. Screen changes are awaited with Calls.waitFor, which idles the main looper
 * between checks.
 */
package com.telbetia.android.holly.uc_test.crm;

import static com.telbetia.android.holly.uc_test.crm.Calls.result;
import static com.telbetia.android.holly.uc_test.crm.Calls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.contract.ContracListActivity;
import com.telbetia.android.holly.uc_test.ui.contract.ReceiptContractFiltrateActivity;
import com.telbetia.android.holly.uc_test.ui.contract.RecepitBillContractFiltrateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Picking a contract, and the contract filters: what they return narrows what the contract
 * queries list. The contracts are the stand-in's console records (stubs/server/crm-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each test works under its own new company and user. The user
        // is read only after login because every query below takes its account and id.
        TestAccounts.logIn(TestAccounts.register("合同公司", "张三"));
        user = UCApplication.getUserInfo();
    }

    @Test
    public void searchNarrowsThePickListAndAPickGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(ContracListActivity.class,
                new Intent().putExtra("target", "log")).setup().get();
        ListView list = activity.findViewById(R.id.mListView_contractActivity);
        // The unfiltered list must first reach four rows, so the later counts of one and three
        // show narrowing by the search text rather than a list still loading.
        waitFor(() -> list.getAdapter().getCount() == 4);

        ((EditText) activity.findViewById(R.id.et_search_contractActivity)).setText("远景");
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_name);
        assertEquals("远景科技运维服务合同", name.getText().toString());

        ((EditText) activity.findViewById(R.id.et_search_contractActivity)).setText("ht-2026-00");
        // setText replaces the earlier search text, so this count of three is for "ht-2026-00"
        // alone.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Clicking the third row (position 2, id 2) sets the activity's result. Its intent carries
        // that row's contractId and echoes back the target extra passed at launch.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("c3", picked.getStringExtra("contractId"));
        assertEquals("log", picked.getStringExtra("target"));
    }

    @Test
    public void theBillFilterNarrowsTheInvoices() throws Exception {
        Activity filter = Robolectric.buildActivity(RecepitBillContractFiltrateActivity.class).setup().get();
        ((EditText) filter.findViewById(R.id.et_billContent_recepitBillContractFiltrateActivity)).setText("运维");
        ((EditText) filter.findViewById(R.id.et_contractStartMoney_recepitBillContractFiltrateActivity)).setText("9000");
        ((EditText) filter.findViewById(R.id.et_contractEndMoney_recepitBillContractFiltrateActivity)).setText("40000");
        filter.findViewById(R.id.bt_comfirm_recepitBillContractFiltrateActivity).performClick();
        // The confirm click leaves the filter's choices as extras on the result intent; they are
        // read back below by name.
        Intent chosen = shadowOf(filter).getResultIntent();

        // Baseline: with the filter arguments left blank, the bill query reports a total of 2, so
        // the narrowed query below can be seen to drop one.
        Map<String, Object> all = result(callback -> CommonHttpClient.getInstance().querySeniorContractBill(user.getAccount(), user.getId(),
                "", "", "", "", "", "", "", "", "", "1", "", "", 10, callback));
        assertEquals(2, all.get("total"));
        // The same query with the filter's extras in their slots: content "运维" and amounts 9000 to
        // 40000 keep only bill FP-002, and the single summary tab totals 18000.00.
        Map<String, Object> narrowed = result(callback -> CommonHttpClient.getInstance().querySeniorContractBill(user.getAccount(), user.getId(),
                chosen.getStringExtra("contractName"), chosen.getStringExtra("contractNo"), chosen.getStringExtra("status"),
                chosen.getStringExtra("assigneeId"), chosen.getStringExtra("typeId"), chosen.getStringExtra("departmentId"),
                chosen.getStringExtra("billContent"), chosen.getStringExtra("contractAmount1"), chosen.getStringExtra("contractAmount2"),
                "1", chosen.getStringExtra("billNo"), "", 10, callback));
        @SuppressWarnings("unchecked")
        List<Contract> bills = (List<Contract>) narrowed.get("contrats");
        assertEquals(1, bills.size());
        assertEquals("FP-002", bills.get(0).getBillNo());
        assertEquals("服务合同", bills.get(0).getTypeName());
        assertEquals("[发票金额总计：18000.00元]", narrowed.get("tabNames").toString());
    }

    @Test
    public void amountBoundsAreComparedAsNumbersAndAWrongOrderIsRefused() throws Exception {
        Activity filter = Robolectric.buildActivity(ReceiptContractFiltrateActivity.class).setup().get();
        EditText min = filter.findViewById(R.id.et_contractStartMoney_myRecepitContractFiltrate);
        EditText max = filter.findViewById(R.id.et_contractEndMoney_myRecepitContractFiltrate);
        // A numeric check is needed to refuse this pair: compared as text, "100" sorts before "50"
        // and would pass.
        min.setText("100");
        max.setText("50");
        filter.findViewById(R.id.bt_comfirm_myRecepitContractFiltrate).performClick();
        // The wrong order must be refused: a toast appears, the screen stays open and no result is
        // set, so the caller never receives reversed bounds.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开始金额不能大于结束金额", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        assertNull(shadowOf(filter).getResultIntent());

        min.setText("50");
        max.setText("100");
        filter.findViewById(R.id.bt_comfirm_myRecepitContractFiltrate).performClick();
        // With the bounds in order, the screen finishes at once without a wait. Its result intent
        // then supplies the status and both amount bounds to queryContract.
        assertTrue(filter.isFinishing());
        Intent chosen = shadowOf(filter).getResultIntent();
        Map<String, Object> listed = result(callback -> CommonHttpClient.getInstance().queryContract(user.getAccount(), user.getId(),
                "", "", chosen.getStringExtra("status"), "", "", "", "", "", "", "", "", "",
                chosen.getStringExtra("contractAmount1"), chosen.getStringExtra("contractAmount2"), 0, "1", "", 10, callback));
        assertEquals(0, listed.get("total"));
    }
}
