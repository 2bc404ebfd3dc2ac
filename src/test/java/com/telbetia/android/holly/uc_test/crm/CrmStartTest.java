/*
 * Reaches the CRM and contract screens by the actions they are registered under, then follows each
 * screen they start by building an activity from the recorded intent. byAction resolves an action
 * through the package manager and builds the matching activity. opened waits for the next started
 * activity and builds it from that intent's component class. Each test logs in a newly registered
 * company first, so the clients and contracts it counts belong to that account.
 */
package com.telbetia.android.holly.uc_test.crm;

import static com.telbetia.android.holly.uc_test.crm.Calls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.ui.contract.ReceiptContractActivity;
import com.telbetia.android.holly.uc_test.ui.contract.ReceiptContractFiltrateActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * CRM and contracts from the screens their host starts (CrmMainActivity and ContractMainTabActivity,
 * registered by their actions): a client made is shown in the model's client list, and the
 * receipt contracts are narrowed by the filter's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmStartTest {

    /** Starts the screen the manifest registers under the action that names it. */
    private static Activity byAction(String name) throws ClassNotFoundException {
        // An action the manifest does not register makes resolveActivity return null, and the next
        // line then throws.
        Intent intent = new Intent("com.telbetia.android.holly.uc_test.action." + name);
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Setting the class name makes the intent explicit, naming the resolved component as the
        // activity will receive it.
        intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity opened(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, since captured locals
        // must be effectively final. getNextStartedActivity removes the intent it returns, so it
        // must be stored on the poll that finds it.
        Intent[] next = new Intent[1];
        TestAccounts.waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // The started intent is passed in so the new activity sees the extras its caller set.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void aClientMadeIsShownInTheModelsClientList() throws Exception {
        TestAccounts.logIn(TestAccounts.register("客户公司", "张三"));
        Calls.client(UCApplication.getUserInfo(), "华东贸易");
        Calls.client(UCApplication.getUserInfo(), "远景科技");

        Activity main = byAction("CrmMainActivity");
        ListView models = main.findViewById(R.id.mListView_crmMainActivity);
        // The adapter may still be null while the models load, so it is checked before its count.
        waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        models.performItemClick(null, 0, 0);
        Activity details = opened(main);
        assertEquals(CrmDetailsActivity.class, details.getClass());
        ListView clients = details.findViewById(R.id.mListView_clientListFragment);
        waitFor(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 2);
        Set<String> names = new HashSet<>();
        // The two names are gathered into a set because the order the clients are listed in is not
        // asserted.
        for (int i = 0; i < 2; i++) {
            names.add(((CRMClient) clients.getAdapter().getItem(i)).getTagName());
        }
        assertEquals(new HashSet<>(Arrays.asList("华东贸易", "远景科技")), names);
    }

    @Test
    public void theReceiptContractsAreNarrowedByTheFilter() throws Exception {
        TestAccounts.logIn(TestAccounts.register("合同公司", "张三"));
        Activity main = byAction("ContractMainTabActivity");
        main.findViewById(R.id.ll_receiptContractList_contractMainActivity).performClick();
        Activity receipts = opened(main);
        assertEquals(ReceiptContractActivity.class, receipts.getClass());
        ListView list = receipts.findViewById(R.id.mListView_receiptContractActivity);
        // Three receipt contracts before filtering give the baseline that the filter must reduce.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // 筛选 opens the filter screen, which hands back its choices as it does on 确定.
        receipts.findViewById(R.id.tv_modify).performClick();
        // The filter screen itself is never built. Only its start is checked, and then a result
        // with contractName "远景" alone is delivered, which narrows the three contracts to one.
        Intent filter = shadowOf(receipts).getNextStartedActivity();
        assertEquals(ReceiptContractFiltrateActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(receipts).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("contractName", "远景"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }
}
