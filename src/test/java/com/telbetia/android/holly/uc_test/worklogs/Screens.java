package com.telbetia.android.holly.uc_test.worklogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.UserInfo;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** What the work log tests do on the screens: wait for the stand-in's answers, find and tap texts. */
final class Screens {
    private Screens() {
    }

    /** The text of the toast shown last, once the main looper has shown what it was asked to. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view whose text is the given one, or null. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the button with the text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
    }

    /** Saves a template the whole company may fill, with one field that must be filled, as the template screen does. */
    static void template(String name, String field) throws InterruptedException {
        LogEditableFields work = new LogEditableFields();
        work.setInfoName(field);
        work.setHint("做了什么");
        work.setMustFill(true);
        List<LogEditableFields> fields = new ArrayList<>();
        fields.add(work);
        UserInfo me = UCApplication.getUserInfo();
        answer((HttpResponseCallback<String> c) -> CommonHttpClient.getInstance().createLogModel(me.getAccount(), me.getId(), name,
                0, 0, 0, 0, 0, 0, 0, -1, 0, 0, "", fields, c));
    }

    /** The result the call hands its callback; fails when it reports a failure. */
    static <T> T answer(Consumer<HttpResponseCallback<T>> call) throws InterruptedException {
        BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(1);
        call.accept(new HttpResponseCallback<T>() {
            @Override
            public void onSuccess(int code, T result) {
                answers.add(new Object[]{result});
            }

            @Override
            public void onFailure(int code, String error) {
                answers.add(new Object[]{null, error});
            }
        });
        Object[] answer = answers.poll(60, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        assertEquals("failed: " + (answer.length > 1 ? answer[1] : ""), 1, answer.length);
        @SuppressWarnings("unchecked")
        T result = (T) answer[0];
        return result;
    }
}
