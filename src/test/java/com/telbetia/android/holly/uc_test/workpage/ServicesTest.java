package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telbetia.android.holly.uc_test.ProcessAlive;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.service.MessageService;
import com.telbetia.android.holly.uc_test.service.ProtectProcessService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The main tabs' services: the network-state receiver (registered in the manifest) follows the
 * connection; the guard service answers which process it keeps alive; a poll with a session the
 * server no longer knows (the member logged in elsewhere) is told as a login failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static boolean sent(Application app, String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInApplication.server() + "/interface").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void networkStateFollowsTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UCApplication.hasNet);
        assertEquals(3, UCApplication.netLinekState);
        assertTrue(sent(app, "net_state"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UCApplication.hasNet);
        assertEquals(1, UCApplication.netLinekState);
    }

    /** The connection state is the app's own (static): put back as it starts, for the other tests. */
    @After
    public void resetConnectionState() {
        UCApplication.hasNet = true;
        UCApplication.netLinekState = 0;
    }

    @Test
    public void guardServiceNamesTheMessageService() throws Exception {
        ProtectProcessService guard = Robolectric.buildService(ProtectProcessService.class).create().get();
        ProcessAlive alive = ProcessAlive.Stub.asInterface(guard.onBind(new Intent()));
        assertEquals("MessageService", alive.getProcessName());
        // Started, it keeps a binding to the message service, to start it again should it go.
        guard.onStartCommand(new Intent(), 0, 1);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void pollWithAnOutdatedSessionAsksToLogInAgain() throws Exception {
        String member = Company.manager();
        TestAccounts.logIn(member);
        // The same member logs in on another device (by an SMS code), which gives the server a new session.
        post("Action=GetLoginCode&loginName=" + member);
        String reply = post("Action=Login&UserID=" + member + "&verifyCode=" + TestAccounts.sms(member));
        assertTrue(reply, reply.contains("\"Succeed\":true"));

        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        waitFor(() -> sent(app, "userexception"));
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("userexception".equals(intent.getAction())) {
                assertEquals("您的登录信息已失效,请重新登录", intent.getStringExtra("error"));
            }
        }
    }
}
