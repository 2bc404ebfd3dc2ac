package com.telbetia.android.holly.uc_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start example, a launcher's part and no more: starts one activity of the app by
 * intent, under Robolectric, with the app's server setting pointed at the running stand-in
 * (StandInApplication), lets it run for a moment, prints the texts it shows and writes a PNG of
 * it. Run it by name only (mvn test -Dtest=StartApp):
 * -Dstart.activity=ui.ForgetPasswordActivity names the activity (default: the manifest's
 * launcher), -Dstart.extras=loginName=a,other=b gives string extras, -Dstart.png=file.png names
 * the picture (default target/screen.png), -Dstart.server=http://127.0.0.1:8800 the stand-in,
 * -Dstart.login=mobile:password logs that member in first (and takes the base data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            // As the login screen does with a password (sent as MD5 of its Base64): log in, then
            // take the base data. No password (a member who joined by the invite link) sends "".
            TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
            int colon = login.indexOf(':');
            String password = colon < 0 ? "" : login.substring(colon + 1);
            CommonHttpClient.getInstance().mainLogin(colon < 0 ? login : login.substring(0, colon),
                    password.isEmpty() ? "" : MD5Util.encrypt_jdk(Base64Utils.encodeString(password)), "", "", false, answers);
            System.out.println("== log in: " + answers.take());
            TestAccounts.refreshBaseData();
        }
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            String className = name.startsWith(packageName + ".") ? name : packageName + "." + name;
            intent = new Intent().setComponent(new ComponentName(packageName, className));
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Frames come as the clock goes on, so an endless animation can't hold the looper.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== it starts: " + next.getComponent().getClassName());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
