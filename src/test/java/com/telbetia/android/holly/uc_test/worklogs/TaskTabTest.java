/*
 * Hosts TaskFragment in a plain FragmentActivity and checks that its WebView loads MyTaskTab.html
 * under the title 任务. Tapping img0 should start MyWebActivity with the create page. The test then
 * stores a company page in the user's extea_url preference and broadcasts extra_url_change; after
 * the main looper runs the receiver, the tab should show that page and its name. Last, it checks
 * that the AndroidXM bridge is removed once the page moves to an outside site.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.TaskFragment;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task tab (TaskFragment) loads the task page from the server's H5 address, or the company's own page once one is set. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    @Test
    public void taskTabLoadsTheTaskPageOrTheExtraPage() throws Exception {
        TestAccounts.logIn(TestAccounts.register("任务公司", "张三"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment tab = new TaskFragment();
        // commitNow attaches the fragment at once, so its views exist for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView page = ((HtmlPageView) tab.findViewById(R.id.view_HtmlPage)).getWebView();
        // getLastLoadedUrl records what the fragment loaded, since nothing is fetched in the test.
        assertEquals(HollyUrl.WEBSERVICEH5URL + "/MyTaskTab.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shows(host, "任务"));

        tab.findViewById(R.id.img0).performClick();
        Intent create = shadowOf(host).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Create.html", create.getStringExtra("url"));

        // The company's own page replaces the task page when the setting changes.
        CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "extea_url",
                "[{\"name\":\"审批\",\"url\":\"" + HollyUrl.WEBSERVICEH5URL + "/approve.html\"}]");
        // The preference is saved first, so the tab can read the new page when the broadcast
        // arrives.
        host.sendBroadcast(new Intent("extra_url_change"));
        // The receiver runs on the main looper; idling it runs the receiver before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HollyUrl.WEBSERVICEH5URL + "/approve.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shows(host, "审批"));

        // The page's bridge is offered to the server's pages only, not to a site that a page links to.
        assertNotNull(shadowOf(page).getJavascriptInterface("AndroidXM"));
        // Calls the client as the WebView would on following a link; its return value is not
        // checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/news.html");
        assertNull(shadowOf(page).getJavascriptInterface("AndroidXM"));
    }
}
