package com.telbetia.android.holly.uc_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's start example, a launcher's part and no more: starts one activity of the app by
 * intent, under Robolectric, with the app's server setting pointed at the running stand-in
 * (StandInApplication), lets it run for a moment, prints the texts it shows and writes a PNG of
 * it. Run it by name only (mvn test -Dtest=StartApp):
 * -Dstart.activity=ui.ForgetPasswordActivity names the activity (default: the manifest's
 * launcher), -Dstart.extras=loginName=a,other=b gives string extras, -Dstart.png=file.png names
 * the picture (default target/screen.png), -Dstart.server=http://127.0.0.1:8800 the stand-in,
 * -Dstart.login=mobile:password logs that member in first (and takes the base data),
 * -Dstart.steps=file goes on from the screen by the lines of that file, read as they are
 * appended ("type ID TEXT", "click ID", "row ID TEXT" (the row of that list showing TEXT), "show",
 * "end"; IDs are the layouts' view ids), each
 * screen the app opens on the way shown in turn. The services the app starts run as the host
 * keeps them: one instance a service, whose command a later start only starts again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The services the app started, by class name, as the host keeps them. */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startIds;
    /** The screens on show, each with what drives its life. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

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
        // As the device and its user: external storage mounted, the manifest's permissions granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        System.out.println("== the device's storage: " + Environment.getExternalStorageDirectory());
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
        Activity activity = started(Robolectric.buildActivity(type, intent));
        String png = System.getProperty("start.png", "target/screen.png");
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(activity);
        activity = show(screens, png);
        String steps = System.getProperty("start.steps", "");
        if (steps.isEmpty()) {
            return;
        }
        // The steps file is read as it grows: a person appends a line (say, the SMS code the
        // stand-in printed) and the screen goes on, until a line "end".
        try (BufferedReader in = new BufferedReader(new FileReader(steps))) {
            for (String line; ; ) {
                line = in.readLine();
                if (line == null) {
                    // The app runs on between steps, as on its host: its delayed work comes due.
                    Thread.sleep(200);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    startServices();
                    continue;
                }
                String[] step = line.trim().split(" ", 3);
                if (step[0].equals("end")) {
                    return;
                }
                System.out.println("== step: " + line);
                int id = step.length > 1 ? activity.getResources().getIdentifier(step[1], "id", activity.getPackageName()) : 0;
                View view = null;
                // A dialog or pop-up showing over the screen is looked in first, the newest first.
                for (View window : windowsOver(activity)) {
                    view = view == null && id != 0 ? window.findViewById(id) : view;
                }
                view = view == null && id != 0 ? activity.findViewById(id) : view;
                if (step[0].equals("type") && view instanceof TextView) {
                    ((TextView) view).setText(step.length > 2 ? step[2] : "");
                } else if (step[0].equals("click") && view != null) {
                    view.performClick();
                } else if (step[0].equals("row") && view instanceof ViewGroup && step.length > 2) {
                    clickRow((ViewGroup) view, step[2]);
                } else if (!step[0].equals("show")) {
                    System.out.println("== no such step or view (type ID TEXT, click ID, row ID TEXT, show, end)");
                }
                activity = show(screens, png);
            }
        }
    }

    /**
     * Lets the top screen run for a moment, prints its texts and writes its picture; a screen it
     * opened is started and shown instead, and one it closed gives way to the screen below.
     */
    private static Activity show(Deque<Activity> screens, String png) throws Exception {
        Activity activity = screens.peek();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startServices();
        }
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("== it starts: " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screens.push(started(Robolectric.buildActivity(type, parcelled(next))));
                return show(screens, png);
            }
        }
        while (activity.isFinishing() && screens.size() > 1) {
            Activity closed = screens.pop();
            // As the host does with a finished screen: it takes the result, then the screen stops (a chat's poll ends) and goes.
            Intent result = parcelled(shadowOf(closed).getResultIntent());
            CONTROLLERS.remove(closed).pause().stop().destroy();
            activity = screens.peek();
            System.out.println("== back to: " + activity.getClass().getName());
            ShadowActivity.IntentForResult opened = shadowOf(activity).peekNextStartedActivityForResult();
            if (opened != null && opened.intent.filterEquals(closed.getIntent())) {
                // The screen below started the closed one for a result: hand it back, as the system does.
                shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(opened.intent, shadowOf(closed).getResultCode(), result);
                return show(screens, png);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        printTexts(root);
        for (View window : windowsOver(activity)) {
            System.out.println("== over it, a dialog or pop-up:");
            printTexts(window);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
        return activity;
    }

    private static Activity started(ActivityController<? extends Activity> controller) {
        CONTROLLERS.put(controller.setup().get(), controller);
        return controller.get();
    }

    /**
     * A copy of the intent through a parcel, as the host hands a started screen its intent and
     * a screen its result: the extras are the receiver's own.
     */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(StartApp.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The windows of the dialogs and pop-ups showing over the screen (those of the screen, or of
     * no screen), the newest first.
     */
    private static List<View> windowsOver(Activity activity) {
        List<View> windows = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (int i = 0; i < roots.size(); i++) {
            Context owner = roots.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (roots.get(i).getVisibility() == View.VISIBLE && (owner == activity || !(owner instanceof Activity))
                    && params.get(i).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windows.add(0, roots.get(i));
            }
        }
        return windows;
    }

    /** The device's media store, as far as the app's pickers ask it: the pictures on its storage. */
    public static class DeviceMediaStore extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor pictures = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            addPictures(Environment.getExternalStorageDirectory(), pictures);
            return pictures;
        }

        private static void addPictures(File folder, MatrixCursor pictures) {
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    addPictures(files[i], pictures);
                } else if (files[i].getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) {
                    pictures.addRow(new Object[]{files[i].getPath()});
                }
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Creates each service the app started that isn't running yet, then starts its command. */
    private static void startServices() throws Exception {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            ServiceController<? extends Service> running = SERVICES.get(name);
            if (running == null && name.startsWith(RuntimeEnvironment.getApplication().getPackageName() + ".")) {
                System.out.println("== it starts the service: " + name);
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                running = Robolectric.buildService(type, started).create();
                SERVICES.put(name, running);
                if (running.get().onBind(started) == null) {
                    // The host connects no binding to a service that gives no binder; Robolectric
                    // would record the binding as one more start.
                    shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(started.getComponent());
                }
            }
            if (running != null) {
                running.withIntent(started).startCommand(0, ++startIds);
            }
        }
    }

    /** Clicks the row of the list (a ListView, GridView or RecyclerView) that shows the text. */
    private static void clickRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                if (list instanceof AdapterView) {
                    int position = ((AdapterView<?>) list).getPositionForView(row);
                    ((AdapterView<?>) list).performItemClick(row, position, ((AdapterView<?>) list).getItemIdAtPosition(position));
                } else {
                    row.performClick();
                }
                return;
            }
        }
        System.out.println("== no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
