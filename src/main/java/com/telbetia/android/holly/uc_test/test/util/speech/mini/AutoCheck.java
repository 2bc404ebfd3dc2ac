package com.telbetia.android.holly.uc_test.test.util.speech.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks what speech input needs before it starts: a recogniser on the device, the microphone
 * permission and (unless offline recognition is asked for) a network. It hands itself to the
 * handler as message 100; obtainErrorMessage then tells what is missing, shown as a toast.
 */
public class AutoCheck {
    private final Context context;
    private final List<String> errors = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean offline) {
        this.context = context;
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            errors.add("设备没有语音识别服务");
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            errors.add("没有录音权限");
        }
        if (!offline && !CommonUtils.isOpenNet()) {
            errors.add("网络未连接");
        }
        handler.sendMessage(Message.obtain(handler, 100, this));
    }

    /** What is missing ("" when nothing), shown as a toast when there is something. */
    public String obtainErrorMessage() {
        StringBuilder text = new StringBuilder();
        for (String error : errors) {
            text.append(text.length() == 0 ? "" : "; ").append(error);
        }
        if (text.length() > 0) {
            Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT).show();
        }
        return text.toString();
    }
}
