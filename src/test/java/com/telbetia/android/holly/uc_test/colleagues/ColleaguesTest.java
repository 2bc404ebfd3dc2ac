/*
 * Each test registers a fresh company through TestAccounts, adds members, refreshes the base data,
 * then hosts a screen and waits with TestAccounts.waitFor until Screens.texts holds the expected
 * strings. Fragments are placed in a plain FragmentActivity with commitNow, so their views exist
 * at once. A click is followed through the Intent the host recorded, and that Intent then builds
 * the next activity. The private helpers find a department by name and account in adapter data,
 * and an attached RecyclerView row by its text.
 */
package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.ContactsFragment;
import com.telbetia.android.holly.uc_test.ui.DepartmentListActivity;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.test.adapter.DepartAdapter;
import com.telbetia.android.holly.uc_test.test.fg.WorkmateFragment;
import com.telbetia.android.holly.uc_test.test.main.MemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The colleagues tab, a department's members and a member's details. */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesTest {

    @Test
    public void theColleaguesTabOpensADepartmentListingItsMembers() throws Exception {
        // Another company's 北京研发部 shows only to that company.
        TestAccounts.logIn(TestAccounts.register("别家公司", "丙"));
        // 丁 joins under 别家公司, the account logged in at that moment, so a second 北京研发部 exists under
        // another account.
        TestAccounts.join("丁", "北京研发部");
        TestAccounts.logIn(TestAccounts.register("同事公司", "张三"));
        // The data file places 北京研发部 in Beijing.
        TestAccounts.join("李四", "北京研发部");
        TestAccounts.join("王五", "北京研发部");
        // Refreshed only after every join, so the stored data holds all three members of 同事公司
        // before any screen opens.
        TestAccounts.refreshBaseData();
        // This is the account after the second logIn, and every organisation listed must carry it.
        String account = UCApplication.getUserInfo().getAccount();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so findViewById can reach its RecyclerViews
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkmateFragment()).commitNow();
        RecyclerView areas = host.findViewById(R.id.rc_area_work);
        RecyclerView organisations = host.findViewById(R.id.rc_organization_work);
        DepartAdapter adapter = (DepartAdapter) organisations.getAdapter();
        TestAccounts.waitFor("the provinces", () -> Screens.texts(areas).contains("北京市"));
        row(areas, "北京市").performClick();
        // Waits on the adapter's data rather than on the screen, because the department is matched
        // by name and account together.
        TestAccounts.waitFor("the organisations in Beijing", () -> position(adapter.getData(), account) >= 0);
        assertTrue(Screens.texts(organisations).contains("北京研发部"));
        // Checks every loaded department, so 别家公司's 北京研发部, which has the same name, must not be
        // among them.
        for (Department department : adapter.getData()) {
            assertEquals(account, department.getAccount());
        }

        int position = position(adapter.getData(), account);
        // findViewByPosition returns null for a position that has no laid-out view, so the list is
        // scrolled to the row first.
        organisations.scrollToPosition(position);
        Screens.texts(organisations);
        View row = organisations.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        // The row gives the department's name room beside its icons.
        TextView name = row.findViewById(R.id.tv_fg_item_communicbook_name);
        // The width minus both total paddings, which include compound drawables, is the room left
        // for text. It must be at least the measured width of 北京研发部, so the name is not cut.
        assertTrue(name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText("北京研发部"));
        row.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());

        // The Intent the click recorded is reused as it is, so MemberActivity receives whatever
        // extras the row put in.
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        TestAccounts.waitFor("the members", () -> Screens.texts(members).contains("王五"));
        List<String> texts = Screens.texts(members);
        // The whole text list is the failure message, to show what the screen held instead.
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains("北京研发部"));
    }

    @Test
    public void theNationwideLabelTappedWhileTheOrganisationsScrollReloadsThem() throws Exception {
        TestAccounts.logIn(TestAccounts.register("同事公司", "张三"));
        // Twelve members in twelve departments give more organisation rows than the screen lays
        // out, which the assertion below checks.
        for (int i = 1; i <= 12; i++) {
            TestAccounts.join("成员" + i, "部门" + i);
        }
        TestAccounts.refreshBaseData();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkmateFragment()).commitNow();
        RecyclerView organisations = host.findViewById(R.id.rc_organization_work);
        DepartAdapter adapter = (DepartAdapter) organisations.getAdapter();
        // Laid out in the screen's own size: more rows than it shows.
        TestAccounts.waitFor("the organisations", () -> adapter.getData().size() >= 12);
        shadowOf(Looper.getMainLooper()).idle();
        // Fewer child views than the 12 data items means the RecyclerView shows only part of the
        // rows, which the scroll below needs.
        assertTrue(organisations.getChildCount() < 12);

        // 全国 tapped while the list still flings: the next frame scrolls it before the reload.
        host.findViewById(R.id.tv_country).performClick();
        // Scrolls one full height right after the tap, so the scroll and the reload overlap.
        organisations.scrollBy(0, organisations.getHeight());
        TestAccounts.waitFor("the organisations again", () -> adapter.getData().size() >= 12);
        // Passes only if the reloaded rows are actually shown, not just held by the adapter.
        assertTrue(Screens.texts(organisations).contains("部门1"));
    }

    @Test
    public void theContactsOpenTheCompanyAndItsDepartments() throws Exception {
        TestAccounts.logIn(TestAccounts.register("通讯录公司", "张三"));
        TestAccounts.join("李四", "北京研发部");
        TestAccounts.join("王五", "北京研发部");
        TestAccounts.refreshBaseData();

        // Nothing in the app shows the contacts tab: a plain host does.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment()).commitNow();
        ListView contacts = host.findViewById(R.id.lv_fragment_contacts);
        // The count of 3 covers 张三, 李四 and 王五. The waited text joins the company name and its head
        // count.
        TestAccounts.waitFor("the company", () -> Screens.texts(contacts).contains("通讯录公司(3人)"));
        // Row 0 is the search; row 1 the company.
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DepartmentListActivity.class.getName(), intent.getComponent().getClassName());

        DepartmentListActivity company = Robolectric.buildActivity(DepartmentListActivity.class, intent).setup().get();
        // The count of 2 covers 李四 and 王五, the two who joined 北京研发部.
        TestAccounts.waitFor("the departments", () -> Screens.texts(company).contains("北京研发部(2人)"));
        assertTrue(Screens.texts(company).contains("张三"));

        // A new department comes with the base data; the reload that its broadcast starts ends
        // before the list lays out again, which must still see the rows it was last told of.
        TestAccounts.join("赵六", "上海销售部");
        TestAccounts.refreshBaseData();
        // Idling the main looper right after sending delivers this broadcast to the activity,
        // which starts the reload.
        company.sendBroadcast(new Intent("basedate_change"));
        shadowOf(Looper.getMainLooper()).idle();
        // The reload runs on the thread held in the private field initThread. Reflection lets the
        // test join it, for up to 60 s, before touching the list.
        Field load = DepartmentListActivity.class.getDeclaredField("initThread");
        load.setAccessible(true);
        ((Thread) load.get(company)).join(60000);
        ListView departments = company.findViewById(R.id.lv_departmentList);
        // Bounds one pixel shorter differ from the current ones, so the ListView runs a new layout
        // pass right after the reload has ended.
        departments.layout(departments.getLeft(), departments.getTop(), departments.getRight(), departments.getBottom() - 1);
        // 赵六 is the only member of 上海销售部, hence the count of 1.
        TestAccounts.waitFor("the new department", () -> Screens.texts(company).contains("上海销售部(1人)"));
    }

    @Test
    public void aMemberShowsWithContactsDepartmentAndOnlineState() throws Exception {
        String manager = TestAccounts.register("同事公司", "张三");
        TestAccounts.logIn(manager);
        TestAccounts.join("李四", "北京研发部");
        TestAccounts.refreshBaseData();
        String id = null;
        // Scans all stored members. The last one named 李四 wins, and id stays null if there is
        // none.
        for (Member member : new MemberDao(RuntimeEnvironment.getApplication()).findAllMembers()) {
            if ("李四".equals(member.getDisplayname())) {
                id = member.get_id();
            }
        }

        // As the members list opens a member; 李四 has never logged in, the manager has.
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, new Intent().putExtra("memberId", id)).setup().get();
        TestAccounts.waitFor("the member's details", () -> Screens.texts(detail).contains("北京研发部"));
        // 不在线 is expected for 李四, who never logged in, in contrast to the logged-in manager below.
        TestAccounts.waitFor("the member's state", () -> Screens.texts(detail).contains("不在线"));
        assertTrue(Screens.texts(detail).contains("李四"));

        MemberDetailActivity self = Robolectric.buildActivity(MemberDetailActivity.class, new Intent().putExtra("memberId",
                UCApplication.getUserInfo().getId())).setup().get();
        // The logged-in manager's own details must show 手机在线 and the string that register
        // returned.
        TestAccounts.waitFor("the manager's state", () -> Screens.texts(self).contains("手机在线"));
        assertTrue(Screens.texts(self).contains(manager));
    }

    @Test
    public void membersRemovedTogetherAreAllRemoved() throws Exception {
        // The last assertion expects the logged-in user's display name to be 张三.
        TestAccounts.companyWithColleagues("李四", "王五");
        MemberDao members = new MemberDao(RuntimeEnvironment.getApplication());
        String lisi = members.findMemberByDisplay("李四").get_id();
        String wangwu = members.findMemberByDisplay("王五").get_id();

        // Both ids go in one comma-separated string. The call must report true and remove each of
        // them.
        assertTrue(members.removeMembers(lisi + "," + wangwu));
        assertEquals("", members.findMemberByDisplay("李四").get_id());
        assertEquals("", members.findMemberByDisplay("王五").get_id());
        // The logged-in member, whose id is not in the string, must stay.
        assertEquals("张三", members.findMember(UCApplication.getUserInfo().getId()).getDisplayname());
    }

    @Test
    public void aDepartmentWithoutMembersSaysSo() throws Exception {
        TestAccounts.logIn(TestAccounts.register("同事公司", "张三"));
        // As the search opens a department by its id and name.
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class,
                new Intent().putExtra("departId", "no-such-department").putExtra("departName", "无人部")).setup().get();
        // Waits for a dialog to exist and to hold the notice. getLatestDialog is null until some
        // dialog has been shown.
        TestAccounts.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未搜索到该机构下的人员..."));
        assertTrue(Screens.texts(members).contains("无人部"));
    }

    /** The company's 北京研发部 among the organisations shown. */
    private static int position(List<Department> departments, String account) {
        // Returns the first index whose name is 北京研发部 and whose account matches, or -1, so callers
        // can wait on a result of 0 or more.
        for (int i = 0; i < departments.size(); i++) {
            if ("北京研发部".equals(departments.get(i).getName()) && account.equals(departments.get(i).getAccount())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found, and the
        // AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }
}
