/*
 * Sets up a company with two colleagues and reports hours on project p-bridge. It then resolves
 * the project list's action through the package manager and launches the list with that intent. It
 * checks the three rows and the bridge project's figures, and taps the first row to capture the
 * MyWebActivity intent for its detail page. It builds that web activity, finds its WebView with
 * webView, and calls the page bridge by reflection to open the receipt-contract table. Last, it
 * feeds a result from the filter screen back to the list and expects only the bridge project to
 * remain.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.ProjectCostActivity;
import com.telbetia.android.holly.uc_test.ui.project.ProjectListActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * The project list its host opens by action, with each project's hours and spending, a project's page,
 * the cost table the page opens, and the list narrowed by the work-time filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectStartTest {

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none; shadowOf would then fail on the bridge lookup.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void projectListOpensTheProjectAndItsReceiptContracts() throws Exception {
        TestAccounts.companyWithColleagues("王经理", "李工");
        UserInfo me = UCApplication.getUserInfo();
        // These 4 hours raise the project from 260 to 264 of its 400 budgeted hours, the 66.0%
        // asserted below; without this report it would read 65.0%.
        Screens.answer((HttpResponseCallback<String> c) -> CommonHttpClient.getInstance().reqReportProject(me.getAccount(), me.getId(),
                me.getDisplayname(), "p-bridge", "Group", CommonUtils.getDate(new Date(), "yyyy-MM-dd"), "4", "施工", "浇筑", "", c));
        // Resolving the action confirms that the manifest maps it to ProjectListActivity; the same
        // intent is then used to launch the list.
        Intent start = new Intent("com.telbetia.android.holly.uc_test.action.ProjectListActivity");
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0);
        assertEquals(ProjectListActivity.class.getName(), resolved.activityInfo.name);
        Activity list = Robolectric.buildActivity(ProjectListActivity.class, start).setup().get();
        ListView projects = (ListView) list.findViewById(R.id.myAutoListView_myProjectListActivity);
        // Waits on both the row count and a name, so the assertions below run only after all three
        // projects have loaded.
        waitFor("the projects", () -> projects.getAdapter().getCount() == 3 && shows(list, "江北大桥维修"));
        // shows matches a TextView's whole text, so each string must be a complete label.
        assertTrue(shows(list, "GC-2026-001") && shows(list, "王经理") && shows(list, "施工") && shows(list, "立项中"));
        // Its 260 hours recorded and 4 reported in its chat of the 400 budgeted, and its costs (19000) of its budget (50000).
        assertTrue(shows(list, "已报工66.0%") && shows(list, "38.0%"));

        // The URL asserted below confirms that row 0 is the p-bridge project.
        projects.performItemClick(projects.getChildAt(0), 0, 0);
        // Robolectric only records the start; getNextStartedActivity takes the intent so it can be
        // inspected and replayed.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HollyUrl.WEBSERVICEH5URL + "/projectDetail.html?projectId=p-bridge", page.getStringExtra("url"));

        // The project's page asks for its receipt contracts through the bridge it is given.
        Activity web = Robolectric.buildActivity(MyWebActivity.class, page).setup().get();
        Object bridge = shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("AndroidXM");
        // getMethod finds only public methods; setAccessible lets invoke work even when the
        // bridge's class is not public.
        Method showCost = bridge.getClass().getMethod("showtProjectCost", String.class, String.class);
        showCost.setAccessible(true);
        // shouKuan asks for receipt contracts, so the table below lists 大桥维修总包 and leaves out the
        // 钢材采购 contract.
        showCost.invoke(bridge, "shouKuan", "p-bridge");
        Intent costs = shadowOf(web).getNextStartedActivity();
        assertEquals(ProjectCostActivity.class.getName(), costs.getComponent().getClassName());

        Activity cost = Robolectric.buildActivity(ProjectCostActivity.class, costs).setup().get();
        waitFor("the receipt contracts", () -> shows(cost, "大桥维修总包/HT-001"));
        assertTrue(shows(cost, "收款合同明细") && shows(cost, "已回款(元)") && shows(cost, "600000"));
        assertTrue(!shows(cost, "钢材采购/CG-014"));

        // The filter's work-time share of 60% to 70% keeps the project at 66% of its hours.
        list.findViewById(R.id.tv_modify).performClick();
        // Answers the filter screen that tv_modify started with RESULT_OK and a 60 to 70 work-time
        // range, as if the user had confirmed it.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("gonshiStart", 60).putExtra("gonshiEnd", 70));
        // The count of 1 shows the other two projects fall outside the range.
        waitFor("the filtered projects", () -> projects.getAdapter().getCount() == 1 && shows(list, "江北大桥维修"));
    }
}
