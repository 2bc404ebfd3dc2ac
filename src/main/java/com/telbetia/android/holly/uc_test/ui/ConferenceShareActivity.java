/*
 * Shares a phone conference invitation. The screen reads the share number, room password and copy
 * text from the launching intent, and lets the user enter a theme and pick a start time. Each of
 * four share buttons builds an invite query, has it shortened through
 * CommonHttpClient.requestShareShortPiece, and hands text with the short link to ShareUtils.
 * selectDate is the state shared by the picker and share: it starts at the moment the screen is
 * created and only moves to a time no earlier than the current minute. The copy button makes no
 * network call, and the screen closes only through the close image, the copy button or a
 * successful share.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyphoneParameters;
import com.telbetia.android.holly.uc_test.net.NetEncode;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.PwdUtils;
import com.telbetia.android.holly.uc_test.utils.ShareUtils;

import java.util.Date;

/**
 * 电话会议分享
 */
public class ConferenceShareActivity extends UCBaseActivity {

    private UserInfo mUserInfo;
    private ShareUtils mShareUtils;
    private EditText et_meetTheme;
    private TextView tv_meetStart;
    private Date selectDate;
    /**
     * These empty defaults are overwritten in onCreate by getStringExtra, which returns null when
     * the launching intent lacks that extra, so the fields can be null afterwards.
     */
    private String shareMobile="" ;
    private String conferencePassword="";
    private String copyContent = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_share);
        mUserInfo=UCApplication.getUserInfo();
        mShareUtils = new ShareUtils();
        shareMobile = getIntent().getStringExtra("shareMobile");
        conferencePassword = getIntent().getStringExtra("conferencePassword");
        copyContent = getIntent().getStringExtra("copyContent");
        initView();
    }


    private void initView() {
        ImageView img_close = (ImageView) findViewById(R.id.img_conference_share_close);
        et_meetTheme = (EditText) findViewById(R.id.et_conference_share_meetTheme);
        tv_meetStart = (TextView) findViewById(R.id.tv_conference_share_meetStartTime);
        LinearLayout ll_wx = (LinearLayout) findViewById(R.id.ll_conference_share_wx);
        LinearLayout ll_qq = (LinearLayout) findViewById(R.id.ll_conference_share_qq);
        LinearLayout ll_sms = (LinearLayout) findViewById(R.id.ll_conference_share_sms);
        LinearLayout ll_xm = (LinearLayout) findViewById(R.id.ll_conference_share_xm);
        LinearLayout ll_copy = (LinearLayout) findViewById(R.id.ll_conference_share_copy);
        // Until the user picks a time, sharing uses this creation instant with its seconds, while
        // the label shows it only to the minute.
        selectDate = new Date();
        tv_meetStart.setText(CommonUtils.getDate(selectDate,"yyyy-MM-dd HH:mm"));


        MyOnclickListener listener = new MyOnclickListener();
        img_close.setOnClickListener(listener);
        tv_meetStart.setOnClickListener(listener);
        ll_wx.setOnClickListener(listener);
        ll_qq.setOnClickListener(listener);
        ll_sms.setOnClickListener(listener);
        ll_xm.setOnClickListener(listener);
        ll_copy.setOnClickListener(listener);
    }

    /**
     * Left empty so the back key never closes the screen.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }


    /**
     * 点击事件
     */

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_conference_share_close:
                    finish();
                    // Passing 0 for both animations closes the screen without a transition.
                    overridePendingTransition(0,0);
                    break;
                case R.id.tv_conference_share_meetStartTime:
                    // Hides any keyboard the theme field opened so it does not cover the picker.
                    closeSoftInput();
                    TimePickerView pvTime = new TimePickerView.Builder(ConferenceShareActivity.this, new TimePickerView.OnTimeSelectListener() {
                        // The lower bound is the current time cut to whole minutes by integer
                        // division: at 10:15:42 it becomes 10:15:00, so a picked 10:15:00 passes
                        // and 10:14 is refused.
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A time earlier than the current minute only shows a toast. selectDate
                            // and the label keep their previous value.
                            if(date.getTime() < new Date().getTime() / 60000 * 60000){
                                showToast("开始时间不能小于当前时间");
                            }else{
                                ConferenceShareActivity.this.selectDate = date;
                                tv_meetStart.setText(CommonUtils.getDate(ConferenceShareActivity.this.selectDate,
                                        "yyyy-MM-dd HH:mm"));
                            }
                        }
                    }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                            .isCyclic(false)
                            .setOutSideCancelable(false)
                            .setDate(CommonUtils.getCalendar(selectDate))
                            .build();
                    pvTime.show();
                    break;

                case R.id.ll_conference_share_wx:
                    // The number passed to share chooses the ShareUtils call in the success
                    // callback: 0 shareWX, 1 shareQQ, 2 shareSms, 3 shareXM.
                    share(0);
                    break;
                case R.id.ll_conference_share_qq:
                    share(1);
                    break;
                case R.id.ll_conference_share_sms:
                    share(2);
                    break;
                case R.id.ll_conference_share_xm:
                    share(3);
                    break;
                case R.id.ll_conference_share_copy:
                    // Copies the intent's text unchanged, so the typed theme and picked time play
                    // no part, and the screen closes at once.
                    CommonUtils.copyContent(copyContent);
                    showToast("复制成功");
                    finish();
                    break;
            }
        }
    }

    /**
     * 分享电话会议
     */
    private void share(final int type) {
        // Trimmed, so a theme of only spaces counts as empty and the message leaves out the quoted
        // theme.
        final String theme=et_meetTheme.getText().toString().trim();
        showProgress("请稍后...");
        HollyphoneParameters parameters = new HollyphoneParameters();
        parameters.add("account", mUserInfo.getAccount());
        parameters.add("userId",mUserInfo.getId());//默认主持人id为自己
        parameters.add("name",mUserInfo.getDisplayname());
        parameters.add("room",conferencePassword);
        // token carries the selected start time as epoch milliseconds in decimal, passed through
        // PwdUtils.setEncrypt.
        parameters.add("token",PwdUtils.setEncrypt(""+selectDate.getTime() ));
        parameters.add("serviceCall",shareMobile);
        parameters.add("theme",theme);
        String encodeUrl = NetEncode.encodeUrl(parameters);
        // The long invite address is never shared itself; only the short link that
        // requestShareShortPiece returns as result goes into the message.
        String longurl="http://meeting.example/invite-meeting/html/invite.html?"+encodeUrl;

        CommonHttpClient.getInstance().requestShareShortPiece(longurl,
                new HttpResponseCallback<String>() {

                    @Override
                    public void onSuccess(int HandlerSuccess, final String result) {
                        // View and toast work is posted through CommonUtils.runOnUiThread so it
                        // runs on the main thread whichever thread delivers the response.
                        CommonUtils.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                StringBuilder sb=new StringBuilder(mUserInfo.getDisplayname() + "邀请您参加");
                                if (!TextUtils.isEmpty(theme)) {
                                    sb.append("\""+theme+"\"电话会议,");
                                   }else{
                                    sb.append("电话会议,");
                                }
                                // The text is the display name, the invitation phrase, the quoted
                                // theme when present, the conference phrase, the start as
                                // yyyy-MM-dd HH:mm, and then the short link, in that order.
                                sb.append("会议将于"+CommonUtils.getDate(ConferenceShareActivity.this.selectDate,"yyyy-MM-dd HH:mm")+"开始,点击下面链接免费进入电话会议" +result );

                                if (type==0) {
                                    // This channel gets a separate title and description instead
                                    // of sb; the description uses the pattern M月dd日HHmm, so month
                                    // 3, day 5 at 09:30 prints as 3月05日0930, followed by the
                                    // bracketed theme when one was entered, with result as the
                                    // link and the xm drawable as image.
                                    mShareUtils.shareWX(mUserInfo.getDisplayname() + "邀请您参加电话会议",
                                            CommonUtils.getDate(ConferenceShareActivity.this.selectDate,"M月dd日HHmm")+","+(TextUtils.isEmpty(theme)?"":"["+theme+"]")+"请点击免费加入", result,CommonUtils.getBitmap(R.drawable.xm));
                                }
                                else if (type==1) {
                                    mShareUtils.shareQQ(sb.toString());
                                }
                                else if (type==2) {
                                    mShareUtils.shareSms(sb.toString());
                                }
                                else if (type==3) {
                                    mShareUtils.shareXM(sb.toString());
                                }
                                // Progress closes and the screen finishes only after the share
                                // call returns; a type outside 0 to 3 would still reach here and
                                // close without sharing.
                                dismissProgress();
                                finish();
                            }
                        });
                    }
                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the progress closes and a toast shows, so the
                                // screen stays open for another try.
                                dismissProgress();
                                showToast("分享失败");
                            }
                        });
                    }
                });
    }

    /**
     * 关闭输入法
     */
    private void closeSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
    }
}
