/*
 * Shows a start image for one second, then opens the login screen or the main tabs depending on
 * the stored auto-login flag. Auto-login users with external storage see their cached start logo
 * when one exists, and a fresh start page is requested for them. The Timer that drives the jump is
 * cancelled in onPause and rebuilt in onResume. paused tells the first onResume apart from a later
 * return.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
     private Timer timer;
     /**
      * Set in onPause. It is false on the first onResume, which keeps a second timer from being
      * scheduled beside the one from onCreate.
      */
     private boolean paused;

     @Override
     protected
     void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_welcome);
          init();
     }

     private
     void init() {
          initView();
          CommonUtils.getBooleanSharedPreferences("config", "isPrompted", false);
          scheduleJump();
     }

     private
     void scheduleJump() {
          // A new Timer is created each time because a cancelled Timer accepts no further tasks.
          timer = new Timer();
          timer.schedule(new TimerTask() {
               @Override
               public
               void run() {  //跳转到登录页面或主页面
                    // A TimerTask runs on the timer's own thread, so startActivity and finish are
                    // moved to the UI thread.
                    WelcomeActivity.this.runOnUiThread(new Runnable() {
                         @Override
                         public
                         void run() {
                              goAction();
                         }
                    });
               }
          }, 1000);
     }

     private
     void initView() {
          SimpleDraweeView img = (SimpleDraweeView) findViewById(R.id.img_welcomeAtivity);
          RelativeLayout rl_logo = (RelativeLayout) findViewById(R.id.rl_logo_welcomeAtivity);

          boolean isAutoLogin = CommonUtils.getBooleanSharedPreferences("userInfo", "is_auto_login", false);
          if (isAutoLogin) {
               if (CommonUtils.isExistSD()) {
                    String userIdAndAccount = CommonUtils.getUserIdAndAccount();
                    // Per-user logo path under external storage, keyed by the id-and-account
                    // string: storage root, package name, "logo", that string, then
                    // welcome_logo.png.
                    String welcome_logo_path = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/logo/" + userIdAndAccount + "/welcome_logo.png";
                    if (new File(welcome_logo_path).exists()) {
                         img.setImageURI(Uri.parse("file://" + welcome_logo_path));
                         rl_logo.setVisibility(View.VISIBLE);
                    } else {
                         // Without a cached file, this user's stored welcome_logo_eniquen value is
                         // cleared before the bundled image is shown.
                         CommonUtils.saveStringSharedPreferences(userIdAndAccount, "welcome_logo_eniquen", "");
                         img.setImageURI(Uri.parse("res:///" + R.drawable.welcome));
                    }
                    // Requested with the screen size whether or not a cached logo was found.
                    CommonHttpClient.getInstance().requestCompanyStartPage(userIdAndAccount, CommonUtils.getStringSharedPreferences("userInfo", "account", ""), CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight());
               } else {
                    img.setImageURI(Uri.parse("res:///" + R.drawable.welcome));
               }
          } else {
               img.setImageURI(Uri.parse("res:///" + R.drawable.welcome));
          }
     }

     private
     void goAction() {
          // Read again at jump time rather than reusing the value from initView.
          boolean isAutoLogin = CommonUtils.getBooleanSharedPreferences("userInfo", "is_auto_login", false);
          if (!isAutoLogin) {
               startActivity(new Intent(this, LoginActivity.class));
          } else {
               startActivity(new Intent(this, MainTabActivity.class));
          }

          finish();
     }

     @Override
     protected
     void onPause() {
          super.onPause();
          // Cancelling here drops a pending jump if the user leaves within the first second. The
          // jump is scheduled again in onResume.
          timer.cancel();
          paused = true;
     }

     @Override
     protected
     void onResume() {
          super.onResume();
          if (paused) {
               paused = false;
               scheduleJump();
          }
     }
}
