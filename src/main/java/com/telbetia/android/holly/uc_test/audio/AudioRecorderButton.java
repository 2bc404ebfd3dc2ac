/*
 * Records a voice clip while the user holds the button, and reports its length and file path once
 * the finger is lifted. A long press sets mReady and asks RecorderManager to prepare. Its
 * wellPrepared callback posts MSG_AUDIO_PREPARED to mHandler, which shows the dialog and starts a
 * thread that adds 0.1 s to mTime every 100 ms and posts MSG_VOICE_CHANGED to refresh the level.
 * Touch events move the button between the normal, recording and want-to-cancel states. ACTION_UP
 * then drops a clip shorter than 0.6 s, finishes a normal one, or discards a cancelled one, and
 * reset clears the shared flags for the next gesture.
 */
package com.telbetia.android.holly.uc_test.audio;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telbetia.android.holly.uc_test.R;

/**
 * 音频录制按钮控件
 */
public class AudioRecorderButton extends Button {

    private static final int STATE_NORMAL = 1;//常规
    private static final int STATE_RECORDING = 2;//录音
    private static final int STATE_WANT_TO_CANCEL = 3;//取消
    /**
     * Pixel slack above and below the button. A finger dragged farther than this outside the
     * vertical bounds, or any distance outside the horizontal bounds, counts as cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//取消距离
    private int mCurrentState = STATE_NORMAL;
    /**
     * Volatile because the timing thread reads it in its loop while the UI thread writes it;
     * setting it false ends that loop.
     */
    private volatile boolean isRecording = false;
    private DialogManager mDialogManager;
    private RecorderManager mAudioManager;
    /**
     * Seconds recorded so far, raised in 0.1 steps by the timing thread. ACTION_UP compares it
     * with 0.6 and passes it to onFinish.
     */
    private volatile float mTime;
    /**
     * Set only by the long-press listener, so ACTION_UP can tell a real recording gesture from a
     * plain tap.
     */
    private boolean mReady;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(context);

        // Recordings go under <external storage>/<package name>/audio; this directory is handed to
        // RecorderManager.getInstance.
        String dir = Environment.getExternalStorageDirectory() + "/" + getContext().getPackageName() + "/audio";//录音存放地址
        mAudioManager = RecorderManager.getInstance(dir);
        // The listener routes the recorder's ready signal back through mHandler.
        mAudioManager.setOnAudioStateListener(new MyAudioStateListener());

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按事件中调用装备录音，让UI声音同步
                mReady = true;
                mAudioManager.prepareAudio();//开始准备录音
                // Returning false leaves the long press unhandled, so the view's own release
                // handling still treats the gesture as a click.
                return false;
            }
        });
    }

    /**
     * 录音完成后回调
     */
    public interface AudioFinishRecorderListener {
        /**
         * seconds is mTime at release and filePath is RecorderManager's current file path.
         */
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener audioFinishRecorderListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.audioFinishRecorderListener = listener;
    }

    /**
     * 获取音量大小的Runnable，录音期间每100毫秒累加时间并通知更新音量
     */
    private class GetVoiceLevelRunnable implements Runnable {

        @Override
        public void run() {
            // Keeps ticking until reset clears isRecording. An interrupt is only printed, and the
            // loop goes on.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // For example, seven ticks give about 0.7 s, which passes the 0.6 s minimum
                    // checked on release.
                    mTime += 0.1f;//设置时间
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);//同步状态
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 录音修改Dialog ui的handle
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;

    /**
     * The Handler is created while the button is being constructed, so dialog updates posted from
     * the timing thread run on that construction thread's looper instead of on the timing thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED://准备完成同步音量时间
                    mDialogManager.showRecordingDialog();
                    // isRecording is set here as well as on ACTION_DOWN, so the timing loop
                    // started below has a true flag to run on.
                    isRecording = true;
                    mDialogManager.recording();
                    // Starts a new timing thread for each prepared event.
                    new Thread(new GetVoiceLevelRunnable()).start();//开启获取音量
                    break;
                case MSG_VOICE_CHANGED://获取音量
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS://隐藏
                    mDialogManager.dimissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 录音状态监听
     */
    private class MyAudioStateListener implements RecorderManager.AudioStateListener {

        @Override
        public void wellPrepared() {
            // Posts to mHandler rather than touching the dialog from inside the recorder callback.
            mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
        }
    }

    /**
     * 点击手指滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to this view, so negative values or values past the width or
        // height mean the finger has left the button.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //按下状态 算准备开始
                isRecording = true;
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                //按下后移动 判断是否取消
                if (isRecording) {
                    if (wantToCancle(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //抬起状态。是否状态录音中
                if (!mReady) {
                    //没有准备录音时不处理，准备状态只在长按监听中设置，也就是只有长按才能录音，如果只是按下弹起则不会录音
                    reset();
                    return super.onTouchEvent(event);
                }
                //录音未开始或时间太短
                if (!isRecording || mTime < 0.6f) {
                    //已停止录音，毕竟提示太短/需要清除当前录音
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);//延迟取消显示对话框
                } else if (mCurrentState == STATE_RECORDING) {
                    //正常录制结束
                    mDialogManager.dimissDialog();
                    mAudioManager.release();//释放资源
                    if (audioFinishRecorderListener != null) {
                        audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());//返回给界面录制信息，准备发送
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    //手动取消
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                // Every release ends with reset, so the next gesture starts from the normal state
                // and the timing loop stops.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // For example, a parent taking over the gesture. Recorder and dialog are torn down
                // only if a long press had started a recording.
                if (mReady) {
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                reset();
                break;
        }

        // Passing every event to super keeps the Button's own long-press detection working, and
        // that detection is what sets mReady.
        return super.onTouchEvent(event);
    }

    /**
     * 恢复默认状态
     */
    private void reset() {
        isRecording = false;
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    /**
     * 移动的时候判断是否取消
     */
    private boolean wantToCancle(int x, int y) {
        // Any x outside 0..width cancels, with no horizontal slack.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // Example: with a height of 100, y from -50 to 150 stays recording, while y = 160 switches
        // to want-to-cancel.
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * 改变按钮状态 对话框也变化
     */
    private void changeState(int state) {
        // Does nothing when the state is unchanged, so the stream of ACTION_MOVE events does not
        // reset the text and dialog on every move.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    this.setBackgroundResource(R.drawable.frame_black_solid_white_corners);
                    setText("按住 说话");
                    break;
                case STATE_RECORDING:
                    this.setBackgroundResource(R.drawable.frame_black_solid_white_corners);
                    setText("松开 结束");
                    // The dialog is switched back to the recording look only while isRecording is
                    // true.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    this.setBackgroundResource(R.drawable.frame_black_solid_white_corners);
                    setText("松开手指，取消发送");
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

}
