package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.test.main.NewSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/** Search colleagues by name, then narrow by the person filter's area. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsMembersByNameAndNarrowsThemByArea() throws Exception {
        String tag = TestAccounts.mobile().substring(5);
        // A same-named member of another company shows only to that company.
        TestAccounts.logIn(TestAccounts.register("别家公司", "丙"));
        TestAccounts.join("甲" + tag, "");
        TestAccounts.logIn(TestAccounts.register("搜索公司", "张三"));
        // The data file places 北京研发部 in Beijing (110000) and 上海销售部 in Shanghai.
        TestAccounts.join("甲" + tag, "北京研发部");
        TestAccounts.join("乙" + tag, "上海销售部");
        TestAccounts.refreshBaseData();

        // The colleagues tab opens the search with the text typed there.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class,
                new Intent().putExtra("searchData", tag)).setup().get();
        RecyclerView people = search.findViewById(R.id.recy_person_communicationbook_list);
        TestAccounts.waitFor("the people found", () -> Screens.texts(people).contains("乙" + tag));
        assertEquals(1, Collections.frequency(Screens.texts(people), "甲" + tag));
        // Searched again from 机构, hits that are only people show on 人员 whichever answer comes
        // last (their order varies, hence three searches).
        View shown = search.findViewById(R.id.lin_person_search_show);
        for (int i = 0; i < 3; i++) {
            search.findViewById(R.id.rbt_personSearch_job).performClick();
            search.findViewById(R.id.rl_search).performClick();
            TestAccounts.waitFor("人员 shown", () -> shown.getVisibility() == View.VISIBLE);
        }

        search.findViewById(R.id.ll_person_shaixuan).performClick();
        PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(filter);
        RecyclerView areas = filter.getContentView().findViewById(R.id.rc_left_filter);
        assertTrue(areas.isShown());
        TestAccounts.waitFor("the provinces", () -> Screens.texts(areas).contains("北京市"));
        View beijing = null;
        for (int i = 0; i < areas.getChildCount(); i++) {
            if (Screens.texts(areas.getChildAt(i)).contains("北京市")) {
                beijing = areas.getChildAt(i);
            }
        }
        beijing.performClick();
        filter.getContentView().findViewById(R.id.tv_sure_filter).performClick();

        TestAccounts.waitFor("the people in Beijing", () -> !Screens.texts(people).contains("乙" + tag));
        assertTrue(Screens.texts(people).contains("甲" + tag));
        assertFalse(Screens.texts(people).contains("乙" + tag));
    }
}
