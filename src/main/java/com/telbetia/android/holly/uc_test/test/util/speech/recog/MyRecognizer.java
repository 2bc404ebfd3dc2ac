/*
 * Wraps one platform SpeechRecognizer. The constructor binds a RecognitionListener that forwards
 * readiness, partial results, final results and errors to IRecogListener. On the way, each result
 * Bundle becomes a String array and each error code becomes a short Chinese message. start begins
 * a session, stop ends listening, and release destroys the recogniser.
 */
package com.telbetia.android.holly.uc_test.test.util.speech.recog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.telbetia.android.holly.uc_test.test.util.speech.recog.listener.IRecogListener;

import java.util.ArrayList;

/**
 * Speech input on the platform's recogniser (Chinese, with partial results), reported to the
 * listener. Made and used on the main thread.
 */
public class MyRecognizer {
    private final SpeechRecognizer recognizer;

    public MyRecognizer(Context context, final IRecogListener listener) {
        // createSpeechRecognizer must be called on the main thread; it binds to the device's
        // default recognition service.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                listener.onAsrReady();
            }

            // Callbacks that IRecogListener has no counterpart for are left empty.
            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // The raw code travels with its message so the listener can use either;
                // ERROR_SPEECH_TIMEOUT arrives together with 没有听清.
                listener.onAsrFinishError(error, message(error));
            }

            @Override
            public void onResults(Bundle results) {
                listener.onAsrFinalResult(texts(results));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                listener.onAsrPartialResult(texts(partialResults));
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    private static String[] texts(Bundle results) {
        // A null bundle and a bundle without the results key both end in an empty array, so
        // listeners never receive null.
        ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    private static String message(int error) {
        // Several platform codes share one text. Both network codes give the network message, and
        // no-match and speech timeout give the not-heard message. Every other code, busy or client
        // errors included, gives the general failure message.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "录音错误";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "没有录音权限";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "网络错误";
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "没有听清";
            default:
                return "识别失败";
        }
    }

    public void start() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits dictation; partial results are requested so onPartialResults
        // can fire while the user is still speaking.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stop() {
        recognizer.stopListening();
    }

    /** Lets go of the recogniser; this one can't be used again. */
    public void release() {
        recognizer.destroy();
    }
}
