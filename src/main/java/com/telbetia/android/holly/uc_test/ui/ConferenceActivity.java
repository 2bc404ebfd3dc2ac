/*
 * Shows a conference call screen: a grid of members with a per-member call state, a button that
 * starts or ends the whole call, and a balance subtitle. Members and call state live in the shared
 * ConferenceUtils instance, which the grid adapter reads directly, so any change there appears
 * after notifyDataSetChanged. Network requests report through MyHttpResponseCallback, which turns
 * each result into a Message for mHandler. The handler then chains the startup steps (data, user
 * info, balance, polling) and shows results. Broadcasts from elsewhere in the app trigger grid
 * refreshes, a state reset, a reconnect or a one-time guide dialog.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.ConferenceUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoGridView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.GuideDialog;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ConferenceActivity extends UCBaseActivity {

    private TitleView titleView;
    private ConferenceUtils mConferenceUtils;
    private MyGridViewAdapter adapter;
    private Button bt_opeart;
    private ImageView img_share;
    private ScrollView scrollView_conference;
    private MyBroadcaseReceiver receiver;

    // 成员头像动画
    private AlphaAnimation alphaAnimation;
    private ScaleAnimation scaleAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        init();
    }

    /**
     * Animations are built before initView because the adapter's setView uses them as soon as the
     * grid binds. The receiver is registered last, after adapter and views exist, because its
     * callbacks use them.
     */
    private void init() {
        mConferenceUtils = ConferenceUtils.getInstant();
        // 设置动画
        alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        // Grows from 80% to full size around the view's centre (0.5 relative to itself on both
        // axes); it marks a member in the call.
        scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);

        initView();
        initData();

        // Only these four actions reach MyBroadcaseReceiver; it is unregistered in onDestroy.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("conference_has_event");
        mIntentFilter.addAction("conference_finish");
        mIntentFilter.addAction("net_state");
        mIntentFilter.addAction("conference_guide");
        receiver = new MyBroadcaseReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("醒目·电话会议");

        scrollView_conference = (ScrollView) findViewById(R.id.scrollView_conference);

        MyAutoGridView myAutoGridView = (MyAutoGridView) findViewById(R.id.myGv_conference);
        // The adapter holds the list returned by getConferenceMembers, so removals and additions
        // on that list show up after notifyDataSetChanged without building a new adapter.
        adapter = new MyGridViewAdapter(getApplicationContext(), mConferenceUtils.getConferenceMembers(), R.layout.item_member_gridview);
        myAutoGridView.setAdapter(adapter);
        myAutoGridView.setOnItemClickListener(new MyOnItemClickListener());

        img_share = (ImageView) findViewById(R.id.img_share_conference);
        ImageView img_addPerson = (ImageView) findViewById(R.id.img_addPerson_conference);
        bt_opeart = (Button) findViewById(R.id.bt_opeart_conference);

        // One listener serves the back control, the share icon, the add-person icon and the
        // start/end button; it tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        img_share.setOnClickListener(listener);
        img_addPerson.setOnClickListener(listener);
        bt_opeart.setOnClickListener(listener);
    }

    /**
     * When a call is already running, only the cached balance is shown and no request is sent.
     * Otherwise the startup chain begins, and the progress dialog stays up until the user-info
     * result arrives in mHandler.
     */
    private void initData() {
        if (ConferenceUtils.isConferenceing) {
            // An empty balance leaves the subtitle hidden instead of showing "余额元".
            if (!TextUtils.isEmpty(mConferenceUtils.getBlance())) {
                titleView.setSub_title("余额" + mConferenceUtils.getBlance() + "元");
                titleView.showSubTitle(true);
            }
        } else {//如果不是开会中，初始化会议
            showProgress("初始化...");
            mConferenceUtils.initConferenceDate(new MyHttpResponseCallback());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConferenceUtils.isShowConferenceActivity = true;
        adapter.notifyDataSetChanged();
        setButtonState();//根据会议状态设置按钮
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ConferenceUtils.isShowConferenceActivity = false;
        mConferenceUtils.saveConferenceMember(mConferenceUtils.getConferenceMembers());//保存与会成员
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The button label is the only UI that shows whether a call is running. The click handler
     * reads the same flag, not the label, to decide between starting and ending.
     */
    private void setButtonState() {
        if (ConferenceUtils.isConferenceing) {
            bt_opeart.setText("结束会议");
        } else {
            bt_opeart.setText("发起会议");
        }
    }

    /**
     * Binds one member per grid cell: avatar, name (the host is marked) and a coloured call-state
     * label.
     */
    private class MyGridViewAdapter extends CommonAdapter<Member> {

        public MyGridViewAdapter(Context context, List<Member> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Member item) {
            SimpleDraweeView member_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_member_grid);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_member_grid_0);
            TextView tv_state = (TextView) commonViewHolder.getView(R.id.tv_item_member_grid_1);
            tv_state.setVisibility(View.VISIBLE);
            OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
            // Asks OSSUtils for a compressed (level 1) version of the member's picture URL,
            // converts it to jpg, and loads the result into the Fresco view.
            member_picture.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, item.getPicture()), "jpg")));
            // The member whose id equals the current user's id is the host and gets the
            // "主持人(name)" label.
            if (item.get_id().equals(mConferenceUtils.getmUserInfo().getId())) {
                tv_name.setText("主持人" + "(" + item.getDisplayname() + ")");
            } else {
                tv_name.setText(item.getDisplayname());
            }
            // 设置图片和状体
            member_picture.clearAnimation();
            // States 0, 4 and 5 are kinds of "not in the call" and 2 and 3 are kinds of "in the
            // call". Only 1 (calling) and 2 (in call) animate. Any unknown value is shown like 0.
            switch (item.getConferenceState()) {
                case 0:// 未入会
                    tv_state.setText("未入会");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    break;
                case 1:// 呼叫中
                    member_picture.setAnimation(alphaAnimation);
                    tv_state.setText("呼叫中");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.orange));
                    break;
                case 2:// 会议中
                    member_picture.setAnimation(scaleAnimation);
                    tv_state.setText("会议中");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.green));
                    break;
                case 3:// 禁言
                    tv_state.setText("会议中(禁言)");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    break;
                case 4:// 离开会议
                    tv_state.setText("未入会(离开)");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.red));
                    break;
                case 5:// 挂断
                    tv_state.setText("未入会(挂断)");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.red));
                    break;
                default:
                    tv_state.setText("未入会");
                    tv_state.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    break;
            }
        }
    }

    /**
     * Opens a bottom popup for the tapped member. Its two buttons act on the member's call state
     * as it was when the popup opened, not as it is when a button is pressed.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        private BottomSelectPopupWindow popupWindow;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Member member = mConferenceUtils.getConferenceMembers().get(position);
            final int conferenceState = member.getConferenceState();

            // The host flag changes what the popup offers and brings a dial-in hint; other members
            // get an empty hint.
            int state = 0;//0为非主持人身份，1为主持人身份
            SpannableStringBuilder style = new SpannableStringBuilder("");
            if (member.get_id().equals(mConferenceUtils.getmUserInfo().getId())) {
                state = 1;
                String shareMobile = mConferenceUtils.getShareMobile();
                String conferencePassword = mConferenceUtils.getConferencePassword();
                //改变提示的字的颜色
                style.append("如果您要参与的话机属于企业分机号无法被直拨,请用话机直接拨打\"" + shareMobile + "\",在听到提示音之后输入会议密码\"" + conferencePassword + "\"");
                style.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.blue)), 31, 31 + shareMobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.blue)), 48 + shareMobile.length(), 48 + shareMobile.length() + conferencePassword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            popupWindow = new BottomSelectPopupWindow(ConferenceActivity.this, state, conferenceState, member.getMobile(), style,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // The first button depends on state: not in call (0, 4, 5) calls
                                // this member alone; calling (1) cancels the call; in call (2)
                                // mutes; muted (3) unmutes.
                                case R.id.bt_buttonSelect_popwindows0:
                                    if (conferenceState == 0 || conferenceState == 4 || conferenceState == 5) {
                                        showToast("外呼");
                                        List<Member> callMembers = new ArrayList<>();
                                        callMembers.add(member);
                                        mConferenceUtils.callMembers(callMembers, new MyHttpResponseCallback());
                                    } else if (conferenceState == 1) {
                                        showToast("取消呼叫");
                                        mConferenceUtils.cancellCallMember(member, new MyHttpResponseCallback());
                                    } else if (conferenceState == 2) {
                                        showToast("禁言");
                                        mConferenceUtils.mute(member, new MyHttpResponseCallback());
                                    } else if (conferenceState == 3) {
                                        showToast("取消禁言");
                                        mConferenceUtils.unMute(member, new MyHttpResponseCallback());
                                    }
                                    break;
                                // The second button removes a member who is not in the call,
                                // unless isMeetting says they are still meeting. For members in
                                // the call, whether muted or not, it hangs up.
                                case R.id.bt_buttonSelect_popwindows1:
                                    if (conferenceState == 0 || conferenceState == 4 || conferenceState == 5) {
                                        if (member.isMeetting()) {//会议中成员不能删除
                                            showToast("会议中成员不能删除");
                                        } else {
                                            // The selection flag is cleared before removal, so a
                                            // later member-select screen does not show this member
                                            // as still chosen.
                                            member.setIsSelect(false);
                                            mConferenceUtils.getConferenceMembers().remove(member);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (conferenceState == 2 || conferenceState == 3) {
                                        showToast("挂断");
                                        mConferenceUtils.handup(member, new MyHttpResponseCallback());
                                    }
                                    break;
                            }
                            // Dismisses after every press, including a press that matched no
                            // state, so the popup never stays open.
                            popupWindow.dismiss();
                        }
                    });
            popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_share_conference:
                    // The share screen gets the dial-in number, password and ready-made share text
                    // as extras. Passing 0 to overridePendingTransition turns off the switch
                    // animation.
                    Intent intent_share = new Intent(ConferenceActivity.this, ConferenceShareActivity.class)
                            .putExtra("shareMobile", mConferenceUtils.getShareMobile())
                            .putExtra("conferencePassword", mConferenceUtils.getConferencePassword())
                            .putExtra("copyContent", mConferenceUtils.shareContent());
                    startActivity(intent_share);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.img_addPerson_conference:
                    startActivity(new Intent(ConferenceActivity.this, ConferenceMemberSelectActivity.class));
                    break;
                case R.id.bt_opeart_conference:
                    // With no call running, confirming calls every member in the list. With a call
                    // running, confirming ends it for everyone. Either way the result comes back
                    // through mHandler.
                    if (!ConferenceUtils.isConferenceing) {
                        DialogUtils.showCustomTextViewDialog(
                                ConferenceActivity.this,
                                "发起会议",
                                "即将为您呼叫全部参会人员",
                                false,
                                "确定", "取消",
                                new CommonInterface.PositiveListener() {
                                    @Override
                                    public void onPositive() {
                                        mConferenceUtils.callMembers(mConferenceUtils.getConferenceMembers(), new MyHttpResponseCallback());
                                    }

                                });
                    } else {
                        DialogUtils.showCustomTextViewDialog(
                                ConferenceActivity.this,
                                "结束会议",
                                "即将为您挂断全部通话",
                                false,
                                "确定", "取消",
                                new CommonInterface.PositiveListener() {
                                    @Override
                                    public void onPositive() {
                                        mConferenceUtils.finishMeet(new MyHttpResponseCallback());
                                    }

                                });
                    }
                    break;
                // This id belongs to the title bar's back area, handed in through setBackListener.
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Does no work itself: it wraps the result code and text in a Message for mHandler. All UI
     * updates from network results then run in handleMessage.
     */
    private class MyHttpResponseCallback implements HttpResponseCallback<String> {

        @Override
        public void onSuccess(int HandlerSuccess, String result) {
            Message msg = mHandler.obtainMessage(HandlerSuccess, result);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(int HandlerFailure, String error) {
            Message msg = mHandler.obtainMessage(HandlerFailure, error);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Built with no Looper argument while the activity is created, so it binds to that thread's
     * looper. handleMessage then runs on the UI thread whichever thread sent the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Final startup step: the progress dialog closes, the balance is requested, and
                // state polling starts.
                case HandlerConstant.CONFERENCE_REQUEST_USERINFO_SUCCESS:// 会场初始化成功
                    dismissProgress();
                    mConferenceUtils.requestBlance(new MyHttpResponseCallback());
                    mConferenceUtils.startRollMeetState();//开启轮询
                    break;
                case HandlerConstant.CONFERENCE_REQUEST_USERINFO_FAILURE:// 会场初始化失败
                    dismissProgress();
                    DialogUtils.showCustomTextViewDialog(ConferenceActivity.this, "初始化会场失败",
                            mConferenceUtils.getmUserInfo().getDisplayname().substring(0, 1) + "老板,初始化会场出了点问题哦!", false,
                            true,
                            false,
                            "再试一次", "退出会场",
                            new CommonInterface.PosAndNegtiveListener() {
                                @Override
                                public void onPosittive() {
                                    showProgress("初始化...");
                                    mConferenceUtils.requestUserInfo(new MyHttpResponseCallback());
                                }

                                @Override
                                public void onNegative() {
                                    onBackPressed();
                                }
                            });
                    break;
                case HandlerConstant.CONFERENCE_REQUEST_BLANCE_SUCCESS:// 余额获取成功
                    titleView.setSub_title("余额" + mConferenceUtils.getBlance() + "元");
                    titleView.showSubTitle(true);
                    break;
                // Data is ready: the grid redraws and user info is requested, which leads to one
                // of the two user-info cases above.
                case HandlerConstant.INITDATA_SUCCESS:
                    adapter.notifyDataSetChanged();
                    mConferenceUtils.requestUserInfo(new MyHttpResponseCallback());
                    break;
                // These results are shown as a toast of the message text, whether success or
                // failure.
                case HandlerConstant.COMMON_FAILURE:
                case HandlerConstant.CONFERENCE_CALL_MEMBERS_SUCCESS:
                case HandlerConstant.CONFERENCE_FINISH_MEET_SUCCESS:
                case HandlerConstant.CONFERENCE_FINISH_MEET_FAILURE:
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE:
                    // 余额不足时提示退出会议，否则提示错误信息
                    String error = (String) msg.obj;
                    // The "noFee" error text signals that the balance has run out. It gets a
                    // dialog that can only exit the screen; any other failure text is shown as a
                    // toast.
                    if ("noFee".equals(error)) {
                        DialogUtils.showCustomTextViewDialog(ConferenceActivity.this, "您的余额已不足", "", false, "退出会议", new CommonInterface.PositiveListener() {
                            @Override
                            public void onPositive() {
                                onBackPressed();
                            }
                        });
                    } else {
                        showToast(error);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the main thread, so it can touch views directly. Every action, handled or not, ends
     * with setButtonState, so the label follows call state after each event.
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("conference_has_event".equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            } else if ("conference_finish".equals(intent.getAction())) {
                // When the call finishes, each member's state is reset through ConferenceUtils
                // before the grid redraws, so no cell keeps a calling or in-call label.
                mConferenceUtils.initMemberState(mConferenceUtils.getConferenceMembers());
                adapter.notifyDataSetChanged();
            } else if ("net_state".equals(intent.getAction())) {
                // Restores call state only when the network is back and a call was running; losing
                // the network does nothing here.
                if (UCApplication.hasNet && ConferenceUtils.isConferenceing) {// 有网络连接并且处于会议状态
                    mConferenceUtils.restoreConferenceState();
                }
            } else if ("conference_guide".equals(intent.getAction())) {// 显示会场引导
                // The guide shows at most until the "spkey_conference_prompted" flag in the
                // "config" preferences is true; the flag is not set here.
                boolean conference_guided = CommonUtils.getBooleanSharedPreferences("config", "spkey_conference_prompted", false);
                if (!conference_guided) {
                    adapter.notifyDataSetChanged();
                    // Two delays in sequence: after 200 ms the scroll view jumps to the bottom,
                    // and 300 ms later the share icon's screen position is read. That gives the
                    // scroll time to finish, so the guide dialog (type 3) points at where the icon
                    // ends up.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView_conference.fullScroll(ScrollView.FOCUS_DOWN);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int[] location = new int[2];
                                    img_share.getLocationOnScreen(location);
                                    GuideDialog guideDialog = new GuideDialog(ConferenceActivity.this, 3, location[0], location[1],//3表示会场引导
                                            new CommonInterface.OnGuideDialogCallBack() {
                                                @Override
                                                public void onGuide() {
                                                }
                                            });
                                    guideDialog.show();
                                }
                            }, 300);
                        }
                    }, 200);
                }
            }
            setButtonState();//根据会议状态设置按钮
        }
    }
}
