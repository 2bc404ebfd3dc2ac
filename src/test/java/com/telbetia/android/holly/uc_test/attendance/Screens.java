/*
 * Gathers the on-screen helpers the attendance tests share. waitFor drains the main looper until a
 * condition holds, and pick and click work a dialog's number wheels and buttons. views and collect
 * find views of a type by walking a dialog's view tree, and answer turns a CommonHttpClient
 * callback into a value the test thread can return. Nothing is kept between calls; waitFor and
 * answer each give up after 60 seconds.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;

/** What the attendance tests do on screen: wait for the server's answer to show, pick from the pickers, press a dialog's button. */
final class Screens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Screens() {
    }

    /** Runs the main looper until the condition holds (the answers come on worker threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once, so the whole wait is capped at 60 seconds however many
        // rounds it takes.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Runs the work that the worker threads' answers have posted to the main thread before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds at the last
            // moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A 20 ms pause between rounds lets the worker threads make progress without a busy
            // loop.
            Thread.sleep(20);
        }
    }

    /** Sets the wheels of the picker the click opened (in their order) and confirms. */
    static void pick(View opener, int... values) {
        opener.performClick();
        // Lets the click's posted work run, so the picker dialog exists before it is fetched as
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Values map to wheels in depth-first order. Extra values throw IndexOutOfBoundsException,
        // missing ones leave the later wheels as they were, and NumberPicker keeps each value
        // within its range.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(dialog, "确定");
    }

    /** Clicks the dialog's view that shows the text. */
    static void click(Dialog dialog, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (TextView view : texts) {
            // Clicks the first match in depth-first order, root first; contentEquals compares the
            // text exactly.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    /** Picks the item at the position of the dialog's list. */
    static void pickItem(Dialog dialog, int position) {
        // Uses the first ListView in the dialog, and builds the row's view from the adapter
        // because the list may have no laid-out children.
        ListView list = views(dialog, ListView.class).get(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog's views of the type in depth-first order with the root first, or an empty
     * list when there are none.
     */
    static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** What a CommonHttpClient call answers; a failure fails the test. */
    @SuppressWarnings("unchecked")
    static <T> T answer(Consumer<HttpResponseCallback<T>> call) throws InterruptedException {
        // Holds one answer. A second callback would make add throw on the callback's thread, and a
        // null success result cannot be queued at all, which ends in the "no answer" failure.
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        call.accept(new HttpResponseCallback<T>() {
            @Override
            public void onSuccess(int code, T result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int code, String error) {
                // A failure is queued as an error instead of thrown, so it is raised on the test
                // thread, where JUnit sees it.
                answers.add(new AssertionError("failed " + code + " " + error));
            }
        });
        // Blocks the test thread for up to 60 seconds; without an answer, poll returns null.
        Object answer = answers.poll(60, TimeUnit.SECONDS);
        assertTrue("no answer", answer != null);
        if (answer instanceof AssertionError) {
            throw (AssertionError) answer;
        }
        return (T) answer;
    }
}
