package com.telbetia.android.holly.uc_test.test.util.speech.recog.listener;

/** What a recognition session tells: ready, partial text, the final text, or an error. */
public interface IRecogListener {
    void onAsrReady();

    void onAsrPartialResult(String[] results);

    void onAsrFinalResult(String[] results);

    void onAsrFinishError(int errorCode, String errorMessage);
}
