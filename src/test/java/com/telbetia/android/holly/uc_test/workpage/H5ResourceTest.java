package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.test.dao.WebVersionDao;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The web screens' H5 address: after log in it is the one the server handed out (saved under
 * netInfo/webserviceh5url), which serves the pages. The work page's resource update: the work tab,
 * as it starts, has the update thread fetch the H5 archive from the address in netInfo/h5rar_url
 * (the stand-in's, built from stubs/server/workpage/h5) and unpack it where the page loads its
 * files from (Contact.BASE_JSFilePath); the tab logs what came down. The H5 version saved on a
 * fresh install reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ResourceTest {

    @Test
    public void h5AddressIsTheOneTheServerHandsOut() throws Exception {
        TestAccounts.logIn(Company.manager());
        assertEquals(StandInApplication.server() + "/html", HollyUrl.WEBSERVICEH5URL);
        String page = new String(new URL(HollyUrl.WEBSERVICEH5URL + "/help.html").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<title>帮助</title>"));
    }

    @Test
    public void archiveIsFetchedFromTheStandInAndUnpacked() throws Exception {
        TestAccounts.logIn(Company.manager());
        Robolectric.buildActivity(MainTabActivity.class).setup();
        File page = new File(Contact.SDToJSRPath + "h5/smallMi-app/index.html");
        waitFor(() -> !ShadowLog.getLogsForTag("upJSRes").isEmpty());

        assertTrue(ShadowLog.getLogsForTag("upJSRes").get(0).msg.endsWith("h5.rar"));
        assertTrue(page.isFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/workpage/h5/smallMi-app/index.html")), Files.readAllBytes(page.toPath()));
        assertTrue(new File(Contact.SDToJSRPath + "h5/smallMi-app/version.txt").isFile());
    }

    @Test
    public void savedH5VersionReadsBack() {
        WebVersionDao versions = new WebVersionDao(RuntimeEnvironment.getApplication());
        assertEquals(0, versions.getCurrentH5Version());
        versions.updateH5Version(3);
        assertEquals(3, versions.getCurrentH5Version());
        versions.updateH5Version(4);
        assertEquals(4, versions.getCurrentH5Version());
    }
}
