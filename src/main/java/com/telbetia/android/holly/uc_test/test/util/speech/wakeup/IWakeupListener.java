/*
 * Callback contract for a wakeup session: matched word on success, stop, error codes and raw audio
 * chunks.
 */
package com.telbetia.android.holly.uc_test.test.util.speech.wakeup;

public interface IWakeupListener {
    void onSuccess(String word, WakeUpResult result);

    void onStop();

    void onError(int errorCode, String errorMessge, WakeUpResult result);

    void onASrAudio(byte[] data, int offset, int length);
}
