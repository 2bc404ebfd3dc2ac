/*
 * Builds an AudioRecorderButton in a bare Activity and feeds it raw touch events, running the main
 * looper after each so that posted work, such as the dialog and label changes, takes effect. Each
 * recording handed over is appended to finished as "seconds filePath", so the tests only count
 * entries and check the file extension. Long presses come from performLongClick between the down
 * and up events.
 */
package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telbetia.android.holly.uc_test.audio.AudioRecorderButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The hold-to-talk button (AudioRecorderButton with its DialogManager and RecorderManager): a long
 * press records until the finger lifts and hands over the recording; a press shorter than 0.6 s
 * or a plain tap hands over nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Filled by the listener set in button(). JUnit builds a fresh instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> finished = new ArrayList<>();

    private AudioRecorderButton button() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecorderButton button = new AudioRecorderButton(activity);
        activity.setContentView(button);
        button.setAudioFinishRecorderListener((seconds, filePath) -> finished.add(seconds + " " + filePath));
        return button;
    }

    private static void touch(AudioRecorderButton button, int action) {
        // Down time and event time are both now, at point (1, 1) with no meta state. Idling
        // afterwards runs whatever the button posted to the main looper.
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdingRecordsAndLiftingHandsItOver() throws Exception {
        AudioRecorderButton button = button();
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("松开 结束", button.getText().toString());
        button.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Twelve sleeps of 100 ms let about 1.2 s of real time pass, twice the 0.6 s minimum. The
        // looper is idled between them so work posted meanwhile runs.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(1, finished.size());
        assertTrue(finished.get(0), finished.get(0).endsWith(".amr"));
        assertEquals("按住 说话", button.getText().toString());
    }

    @Test
    public void shortPressOrTapHandsNothingOver() {
        AudioRecorderButton button = button();
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        // Lifts right after the long press, far under 0.6 s, then taps with no long press at all;
        // neither may reach the listener.
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(0, finished.size());
    }
}
