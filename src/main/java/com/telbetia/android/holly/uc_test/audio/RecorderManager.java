package com.telbetia.android.holly.uc_test.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records a voice message with the platform's MediaRecorder into a new file under the folder it
 * was made for; one instance for the app.
 */
public class RecorderManager {

    /** Told once the recorder has started. */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private static RecorderManager instance;
    private final String dir;
    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStateListener listener;

    private RecorderManager(String dir) {
        this.dir = dir;
    }

    public static synchronized RecorderManager getInstance(String dir) {
        if (instance == null) {
            instance = new RecorderManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /** Starts recording into a new .amr file; the listener hears when it has started. */
    public void prepareAudio() {
        try {
            isPrepared = false;
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, UUID.randomUUID() + ".amr");
            currentFilePath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isPrepared = true;
            if (listener != null) {
                listener.wellPrepared();
            }
        } catch (Exception e) {
            release();
        }
    }

    /** The loudness now, from 1 to maxLevel (1 while not recording). */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    /** Stops recording and keeps the file. */
    public void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                // stopped before any sound was taken: the file is left as it is
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isPrepared = false;
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
