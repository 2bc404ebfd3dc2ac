/*
 * Walks the mine tab and the screens it opens. mineTab moves MainTabActivity's pager to page 4 and
 * finds the MineFragment among the fragment manager's fragments. Each following screen is built
 * from the intent that Screens.next captured from the screen before it. The tests cover the
 * profile and company details, the signature edit and the email bind row, and a password change
 * from settings. They also cover the invite switch, the help page's script bridge to online
 * service, and logging out to the login screen. row and open read the settings list through its
 * adapter.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.MineFragment;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.ui.BindActivity;
import com.telbetia.android.holly.uc_test.ui.CompanyDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.InviteMemberSettingActivity;
import com.telbetia.android.holly.uc_test.ui.LoginActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.ui.ModifyInfoActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.OnlineServiceActivity;
import com.telbetia.android.holly.uc_test.ui.RestorePasswordActivity;
import com.telbetia.android.holly.uc_test.ui.SettingActivity;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/** The mine tab (MainTabActivity's page 4), its profile, company details and settings, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** The main tabs on the mine page, for a new company's founder. */
    private static MineFragment mineTab(MainTabActivity tabs) {
        // false skips the smooth scroll; idling the main looper lets the pager attach the page
        // before the fragments are searched.
        tabs.indicatorViewPager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                return (MineFragment) page;
            }
        }
        // Fails if page 4 holds no MineFragment.
        throw new AssertionError("no mine page");
    }

    private static String row(ListView list, int position) {
        // getView with a null convertView builds a new row from the adapter, so the text reflects
        // the adapter's current data rather than an on-screen view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_item_common_50_desc)).getText().toString();
    }

    /** Clicks the settings row at the position once the rows are there; returns the screen it opens, checked to be the one named. */
    private static Intent open(SettingActivity settings, int position, Class<?> screen) throws InterruptedException {
        ListView rows = settings.findViewById(R.id.lv_setting);
        // The rows load later, so the click waits until the position exists; performItemClick
        // passes no view and uses the position as the id.
        Screens.until(() -> rows.getAdapter().getCount() > position);
        rows.performItemClick(null, position, position);
        Intent next = Screens.next(settings);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theMineTabShowsTheProfileTheCompanyAndEditsTheSignature() throws Exception {
        String mobile = TestAccounts.register("我的公司", "孙七");
        TestAccounts.logIn(mobile);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MineFragment mine = mineTab(tabs);
        assertEquals("孙七", ((TextView) mine.findViewById(R.id.tv_member_show_username)).getText().toString());
        assertEquals(mobile, ((TextView) mine.findViewById(R.id.tv_member_show_useremail)).getText().toString());

        mine.findViewById(R.id.view_companyInfo_mineFragment).performClick();
        Intent details = Screens.next(tabs);
        assertEquals(CompanyDetailsActivity.class.getName(), details.getComponent().getClassName());
        CompanyDetailsActivity company = Robolectric.buildActivity(CompanyDetailsActivity.class, details).setup().get();
        TextView companyName = company.findViewById(R.id.tv_company_name_companyDetails);
        // contentEquals compares against the CharSequence getText returns without converting it.
        Screens.until(() -> "我的公司".contentEquals(companyName.getText()));
        // Renamed, its 增添信息 hands on the new name.
        companyName.performClick();
        // Stands in for the rename screen returning a new name; the modify button must then pass
        // that name on in its intent.
        shadowOf(company).receiveResult(Screens.next(company), android.app.Activity.RESULT_OK, new Intent().putExtra("companyName", "新名公司"));
        company.findViewById(R.id.tv_modify).performClick();
        assertEquals("新名公司", Screens.next(company).getStringExtra("companyName"));

        mine.findViewById(R.id.view_setting_mineFragment).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.next(tabs)).setup().get();
        // Row 0 is the signature row, which opens ModifyInfoActivity.
        Intent signature = open(settings, 0, ModifyInfoActivity.class);
        ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class, signature).setup().get();
        Screens.type(modify, R.id.et_modifypersonInfo, "今天也要加油");
        Screens.click(modify, R.id.tv_modify);
        Screens.until(modify::isFinishing);
        ListView rows = settings.findViewById(R.id.lv_setting);
        // Once the edit screen finishes, the settings rows show the new signature in row 0.
        Screens.until(() -> "今天也要加油".equals(row(rows, 0)));
        // The rows built again get the bind state: the unbound email row opens the bind page.
        Screens.until(() -> "点击绑定".equals(row(rows, 4)));
        // Row 4, the email row, opens BindActivity with type 2.
        assertEquals(2, open(settings, 4, BindActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void thePasswordChangedFromTheSettingsLogsIn() throws Exception {
        String mobile = TestAccounts.register("改密公司", "吴九");
        TestAccounts.logIn(mobile);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 2 opens the password change; the old password is abc123 as registered.
        Intent change = open(settings, 2, RestorePasswordActivity.class);
        RestorePasswordActivity activity = Robolectric.buildActivity(RestorePasswordActivity.class, change).setup().get();
        Screens.type(activity, R.id.et_restorePassword_old, "abc123");
        Screens.type(activity, R.id.et_restorePassword_new, "Qw3Er5Ty");
        Screens.type(activity, R.id.et_restorePassword_again, "Qw3Er5Ty");
        // img0 submits the old password and the new one typed twice.
        Screens.click(activity, R.id.img0);
        Screens.toast("修改成功");
        Screens.logsInOnlyWith(mobile, "Qw3Er5Ty", "abc123");
    }

    @Test
    public void settingsSwitchTheInviteAndLogOutBackToTheLoginScreen() throws Exception {
        TestAccounts.logIn(TestAccounts.register("设置公司", "周八"));
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MineFragment mine = mineTab(tabs);
        mine.findViewById(R.id.view_setting_mineFragment).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.next(tabs)).setup().get();
        // Row 5 opens the invite switch; the same intent is used for both passes below.
        Intent invite = open(settings, 5, InviteMemberSettingActivity.class);
        // The invite switch: opened, it is closed and the server keeps it closed.
        for (int open = 1; open >= 0; open--) {
            InviteMemberSettingActivity switchScreen = Robolectric.buildActivity(InviteMemberSettingActivity.class, invite).setup().get();
            View image = switchScreen.findViewById(R.id.img_tv_item_common_switch);
            int shown = open == 1 ? R.drawable.switch_open : R.drawable.switch_close;
            // Its query's answer first (its progress closes), so that the tap's answer is the last.
            Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing()
                    && shadowOf(image.getBackground()).getCreatedFromResId() == shown);
            if (open == 1) {
                Screens.click(switchScreen, R.id.img_tv_item_common_switch);
                Screens.until(() -> shadowOf(image.getBackground()).getCreatedFromResId() == R.drawable.switch_close);
            }
        }

        // Online service, as the help page's script opens it: by its address, then a method of its page.
        mine.findViewById(R.id.view_help_mineFragment).performClick();
        MyWebActivity help = Robolectric.buildActivity(MyWebActivity.class, Screens.next(tabs)).setup().get();
        HtmlPageView helpPage = help.findViewById(R.id.view_HtmlPage);
        // The help page's last loaded address must answer 200 over a real connection.
        URL helpAddress = new URL(shadowOf(helpPage.getWebView()).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) helpAddress.openConnection()).getResponseCode());
        Object script = shadowOf(helpPage.getWebView()).getJavascriptInterface("AndroidXM");
        // evalFunc is looked up by reflection on the object registered as AndroidXM, the same
        // entry the page's script calls; setAccessible allows the call whatever the class's
        // access.
        Method evalFunc = script.getClass().getMethod("evalFunc", String.class);
        evalFunc.setAccessible(true);
        String address = HollyUrl.WEBSERVICEH5URL + "/service.html";
        // Given an address, the bridge starts OnlineServiceActivity, which loads that address.
        evalFunc.invoke(script, address);
        Intent service = Screens.next(help);
        assertEquals(OnlineServiceActivity.class.getName(), service.getComponent().getClassName());
        OnlineServiceActivity serviceScreen = Robolectric.buildActivity(OnlineServiceActivity.class, service).setup().get();
        WebView servicePage = ((HtmlPageView) serviceScreen.findViewById(R.id.view_HtmlPage)).getWebView();
        assertEquals(address, shadowOf(servicePage).getLastLoadedUrl());
        // Given script text instead, the bridge starts OnlineServiceActivity again, and the
        // service page built above is expected to load it as a javascript: URL.
        evalFunc.invoke(script, "openChat()");
        assertEquals(OnlineServiceActivity.class.getName(), Screens.next(help).getComponent().getClassName());
        assertEquals("javascript:openChat()", shadowOf(servicePage).getLastLoadedUrl());

        mine.findViewById(R.id.bt_fragment_mine).performClick();
        // The logout button asks for confirmation; its OK button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialogCustom).performClick();
        Intent login = Screens.next(tabs);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out starts LoginActivity and finishes the tabs.
        assertTrue(tabs.isFinishing());
    }
}
