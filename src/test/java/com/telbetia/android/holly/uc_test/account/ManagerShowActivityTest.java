/*
 * Opens the managers screen with managerType 2, as the attendance screen does, for a company with
 * two colleagues. It expects the attendance manager title and exactly one row, the founder. The
 * list is read right after setup, so its row must be present without waiting.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.ManagerShowActivity;
import com.telbetia.android.holly.uc_test.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The managers of one kind, the screen started as the attendance screen starts it (managerType 2). */
@RunWith(RobolectricTestRunner.class)
public class ManagerShowActivityTest {

    @Test
    public void theFounderIsListedAndTheColleaguesAreNot() throws Exception {
        TestAccounts.companyWithColleagues("李雷", "韩梅梅");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerShowActivity.class).putExtra("managerType", 2);
        ManagerShowActivity activity = Robolectric.buildActivity(ManagerShowActivity.class, intent).setup().get();
        assertEquals("考勤管理员", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_managerShow);
        // One row, although the company has three people: neither colleague is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张三", ((Member) list.getAdapter().getItem(0)).getDisplayname());
    }
}
