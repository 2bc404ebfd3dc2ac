/*
 * Shows and changes the signed-in user's web-session settings: a switch for phone notifications
 * while the web client is online, and a button that signs the web session out. Each control starts
 * a CommonHttpClient request behind a progress dialog. The request's callback turns the result
 * code into a Handler message, and the Handler then updates the switch, shows the error text or
 * finishes the activity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class WebOnLineStateActivity extends UCBaseActivity {
     private
     TextView tv_informState;

     private
     ImageView img_informState;

     private
     CommonHttpClient mCommonHttpClient;

     private
     UserInfo mUserInfo;
     
     /**
      * Created during construction on the main thread, so it runs on the main looper and does all
      * UI work whichever thread the callbacks post from. msg.what is the code the callback
      * reported. Failures carry a String in msg.obj, while success posts an empty message.
      */
     private
     Handler mHandler = new Handler() {
          @Override
          public
          void handleMessage(Message msg) {
               switch (msg.what) {
                    // No network and request exceptions share handling with the explicit failure
                    // codes below: dismiss the dialog and show the error text.
                    case HandlerConstant.UN_NET:
                    case HandlerConstant.REQUEST_EXCEPTION://联网失败
                         dismissProgress();
                         showToast((String) msg.obj);
                         break;
                    case HandlerConstant.SET_WEB_PUSH_SUCCESS:
                         // The switch is redrawn from UCApplication.webOnlinePush rather than from
                         // the response. The broadcast lets other components refresh their copy of
                         // the state.
                         setInformState();
                         dismissProgress();
                         sendBroadcast(new Intent("web_state_webonline_push"));
                         break;
                    case HandlerConstant.LOGINOFF_WEB_SUCCESS:
                         dismissProgress();
                         finish();
                         break;
                    case HandlerConstant.SET_WEB_PUSH_FAILURE:
                    case HandlerConstant.LOGINOFF_WEB_FAILURE:
                         dismissProgress();
                         showToast((String) msg.obj);
                         break;
               }
          }
     };
     
     @Override
     protected
     void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_web_on_line_state);
          
          mCommonHttpClient = CommonHttpClient.getInstance();
          // The id and account from this object are sent with both requests.
          mUserInfo = UCApplication.getUserInfo();
          
          initView();
     }
     
     private
     void initView() {
          TextView tv_back = (TextView) findViewById(R.id.tv_close_webOnLinerState);
          tv_informState = (TextView) findViewById(R.id.tv_phoneInform_webOnLineState);
          img_informState = (ImageView) findViewById(R.id.img_phoneInform_webOnLineState);
          TextView tv_logoff = (TextView) findViewById(R.id.tv_logoff_webOnLineState);

          // Draws the switch once, before any request, from the current global value.
          setInformState();

          MyOnClickListener listener = new MyOnClickListener();
          tv_back.setOnClickListener(listener);
          img_informState.setOnClickListener(listener);
          tv_logoff.setOnClickListener(listener);
     }

     private
     void setInformState() {
          // 0 shows the closed switch and 1 the open one. Any other value leaves the text and
          // image as laid out.
          if (UCApplication.webOnlinePush == 0) {
               tv_informState.setText(CommonUtils.getString(R.string.phoneInformClose));
               img_informState.setBackgroundResource(R.drawable.switch_close);
          } else if (UCApplication.webOnlinePush == 1) {
               tv_informState.setText(CommonUtils.getString(R.string.phoneInformOpen));
               img_informState.setBackgroundResource(R.drawable.switch_open);
          }
     }

     private
     class MyOnClickListener implements View.OnClickListener {

          @Override
          public
          void onClick(View view) {
               switch (view.getId()) {
                    case R.id.tv_close_webOnLinerState:
                         finish();
                         break;
                    case R.id.img_phoneInform_webOnLineState:
                         showProgress("请稍后...");
                         // Only the user's id and account are sent, with no target state. The
                         // switch picture changes only after the success code reaches the Handler.
                         mCommonHttpClient.setWebPushState(mUserInfo.getId(), mUserInfo.getAccount(), new HttpResponseCallback<String>() {
                              @Override
                              public
                              void onSuccess(int HandlerSuccess, String result) {
                                   mHandler.sendEmptyMessage(HandlerSuccess);
                              }

                              @Override
                              public
                              void onFailure(int HandlerFailure, String error) {
                                   Message msg = mHandler.obtainMessage(HandlerFailure, error);
                                   mHandler.sendMessage(msg);
                              }
                         });
                         break;
                    case R.id.tv_logoff_webOnLineState:
                         showProgress("请稍后");
                         // On success the Handler finishes this screen. On failure it stays open
                         // and shows the error text.
                         mCommonHttpClient.loginOffWeb(mUserInfo.getId(), mUserInfo.getAccount(), new HttpResponseCallback<String>() {
                              @Override
                              public
                              void onSuccess(int HandlerSuccess, String result) {
                                   mHandler.sendEmptyMessage(HandlerSuccess);
                              }

                              @Override
                              public
                              void onFailure(int HandlerFailure, String error) {
                                   Message msg = mHandler.obtainMessage(HandlerFailure, error);
                                   mHandler.sendMessage(msg);
                              }
                         });
                         break;
               }
          }
     }
}
