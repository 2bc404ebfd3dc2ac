/*
 * Collects a text comment on a file and posts it with CommonHttpClient.sendFileCommon, using the
 * sessionId, chatType and fileId extras and the current user's account and id. A tap on the root
 * layout closes the screen without an animation. A tap on send trims the input and rejects empty
 * text; otherwise it shows progress. Success and failure callbacks move to the UI thread, dismiss
 * the progress, show a toast and close the screen the same way.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class EditInputActivity extends UCBaseActivity {
    /**
     * These three extras are read once in onCreate and passed unchanged to the request;
     * getStringExtra yields null for any the caller left out.
     */
    private String sessionId;
    private String chatType;
    private String fileId;

    /**
     * Snapshot taken in onCreate; its account and id identify the commenter in the request.
     */
    private UserInfo mUserInfo;
    private EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input);
        mUserInfo = UCApplication.getUserInfo();
        sessionId = getIntent().getStringExtra("sessionId");
        chatType = getIntent().getStringExtra("chatType");
        fileId = getIntent().getStringExtra("fileId");
        initView();
    }

    private void initView() {
        RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.activity_edit_input);
        et_input = (EditText) findViewById(R.id.et_input_editInputActivity);
        TextView tv_send = (TextView) findViewById(R.id.tv_send_editInputActivity);
        MyOnClickListener listener = new MyOnClickListener();
        // One listener serves both views and dispatches on the view id.
        rl_content.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_edit_input:
                    EditInputActivity.this.finish();
                    // Zero animations right after finish make the screen close with no transition;
                    // each exit path does the same.
                    EditInputActivity.this.overridePendingTransition(0, 0);
                    break;
                case R.id.tv_send_editInputActivity: {
                    // Trimming makes whitespace-only input count as empty, e.g. "   " becomes ""
                    // and only the prompt toast is shown.
                    String comment_content = et_input.getText().toString().trim();
                    if (!TextUtils.isEmpty(comment_content)) {
                        // Shown before the request starts; both callbacks dismiss it.
                        showProgress("请稍后...");
                        CommonHttpClient.getInstance().sendFileCommon(mUserInfo.getAccount(), mUserInfo.getId(), fileId, comment_content, sessionId, chatType, new HttpResponseCallback<String>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, String result) {
                                // The dialog, toast and finish calls are posted to the UI thread
                                // rather than run in the callback directly.
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("评论成功");
                                        EditInputActivity.this.finish();
                                        EditInputActivity.this.overridePendingTransition(0, 0);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("评论失败");
                                        // Failure also closes the screen, so the typed text is not
                                        // kept for a retry.
                                        EditInputActivity.this.finish();
                                        EditInputActivity.this.overridePendingTransition(0, 0);
                                    }
                                });
                            }
                        });
                    } else {
                        showToast("请输入内容");
                    }
                    break;
                }
            }
        }
    }
}
