package com.telbetia.android.holly.uc_test.test.util.speech.recog.listener;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a recognition session's end to the handler as the page's bridge reads it: what =
 * STATUS_FINISHED, arg2 = 1, obj = the best text, or, on an error, a text holding "错误码".
 */
public class MessageStatusRecogListener implements IRecogListener {
    public static final int STATUS_READY = 2;
    public static final int STATUS_FINISHED = 6;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrReady() {
        send(STATUS_READY, 0, "");
    }

    @Override
    public void onAsrPartialResult(String[] results) {
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        send(STATUS_FINISHED, 1, results != null && results.length > 0 ? results[0] : "");
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        send(STATUS_FINISHED, 1, "识别错误, 错误码: " + errorCode + " " + errorMessage);
    }

    private void send(int what, int arg2, String text) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.arg2 = arg2;
            message.obj = text;
            handler.sendMessage(message);
        }
    }
}
