/*
 * Logs in a new company's founder and starts the web-state screen by its manifest action. It
 * checks that the push switch flips between the closed and open texts, and that logging off
 * finishes the screen.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.ui.WebOnLineStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web client's state, started by the action the manifest gives it (its host starts it so). */
@RunWith(RobolectricTestRunner.class)
public class WebOnLineStateActivityTest {

    @Test
    public void thePushSwitchTogglesAndTheWebClientIsLoggedOut() throws Exception {
        TestAccounts.logIn(TestAccounts.register("网页公司", "褚四"));
        // The static is reset to 0 so the screen starts showing the closed text; it is global
        // state shared across tests.
        UCApplication.webOnlinePush = 0;
        Intent intent = new Intent("com.telbetia.android.holly.uc_test.action.WebOnLineStateActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the action through the package manager checks that the manifest maps it to
        // this activity, not just that the class can be built.
        assertEquals(WebOnLineStateActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        WebOnLineStateActivity activity = Robolectric.buildActivity(WebOnLineStateActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tv_phoneInform_webOnLineState);
        assertEquals(activity.getString(R.string.phoneInformClose), state.getText().toString());

        Screens.click(activity, R.id.img_phoneInform_webOnLineState);
        // The text changes only after the server answers, so this polls the looper.
        Screens.until(() -> activity.getString(R.string.phoneInformOpen).equals(state.getText().toString()));
        // Turning the switch on also sets the global flag to 1.
        assertEquals(1, UCApplication.webOnlinePush);
        Screens.click(activity, R.id.img_phoneInform_webOnLineState);
        Screens.until(() -> activity.getString(R.string.phoneInformClose).equals(state.getText().toString()));

        Screens.click(activity, R.id.tv_logoff_webOnLineState);
        Screens.until(activity::isFinishing);
    }
}
