/*
 * Shows one member's profile: it loads the member named by the "memberId" intent extra, then loads
 * the signed-in user's own record to decide which contact details and buttons to expose, and fills
 * a list of FuncItem rows. Control runs onCreate, then the first GetDetailUser request, then init
 * and initView, then initData with a second GetDetailUser request, then a UI update that ends in
 * initMemberState. Online state arrives as a "member_online_state" broadcast that the receiver
 * accepts only when its tagId extra equals this activity's toString(), the same tag passed with
 * the state request. Row taps open a bottom popup to copy, dial or mail, the buttons start a chat
 * or the dialer, and the avatar opens an enlarged picture.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FuncItem;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DesUtil;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.PictureShowDialog;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：成员详情页面
 * </p>
 */
public class MemberDetailActivity extends UCBaseActivity {

    private TitleView titleView;
    private SimpleDraweeView img_member_show_user;
    private TextView tv_member_show_username;
    private TextView tv_member_show_useremail;
    private FunItemAdapter funItemAdapter;
    private List<FuncItem> funcItems;
    private Button bt_memberDetail_chat;
    /**
     * The member being viewed; assigned at the start of initData and read by the click listeners,
     * the popup rows and the online-state request.
     */
    private Member selectmember;
    private UserInfo userInfo;
    private BottomSelectPopupWindow popWindow;
    /**
     * True when the viewer has level 0, the viewed member has level 1 and the two departments
     * differ; in that case phone and email rows carry empty text and the chat button is hidden.
     */
    private boolean isLookState;
    /**
     * One listener serves the title back view, the avatar and both buttons; it is created before
     * the network request so the back view works while the page is still loading.
     */
    private MyOnClickListener listener;
    private Button bt_memberDetail_mobile;
    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        // The same extra is read again after loading to detect that the user is viewing their own
        // profile.
        final String memberId = getIntent().getStringExtra("memberId");
        listener = new MyOnClickListener();
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setBackListener(listener);
        // The receiver is registered before any request so no state broadcast is missed, and it is
        // unregistered in onDestroy.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("member_online_state");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
        CommonHttpClient.getInstance().GetDetailUser(memberId, new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Member result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // init must run before initData because initData reads userInfo and fills
                        // funcItems, which both come from init and initView.
                        init();
                        initData(result);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure no views are wired except the title back view, so the page
                        // stays empty apart from the toast.
                        ToastUtil.getInstance().showToast(CommonUtils.getContext(), error);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus the reset to null keeps a second onDestroy pass from unregistering
        // the same receiver twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver=null;
        }
    }

    private void init() {
        // This list instance is handed to the adapter in initView and is later cleared and
        // refilled in place, never replaced, so the adapter keeps seeing the current rows.
        funcItems = new ArrayList<>();
        userInfo = UCApplication.getUserInfo();
        initView();
    }

    private void initView() {
        View view_memberdatail_member = findViewById(R.id.view_memberdatail_member);
        img_member_show_user = (SimpleDraweeView) view_memberdatail_member.findViewById(R.id.img_member_show_user);
        tv_member_show_username = (TextView) view_memberdatail_member.findViewById(R.id.tv_member_show_username);
        tv_member_show_useremail = (TextView) view_memberdatail_member.findViewById(R.id.tv_member_show_useremail);
        // The member row layout is reused here with the email line shown and the navigation arrow
        // hidden.
        view_memberdatail_member.findViewById(R.id.tv_member_show_useremail).setVisibility(View.VISIBLE);
        view_memberdatail_member.findViewById(R.id.img_member_show_arrow).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.lv_memberDateil);
        funItemAdapter = new FunItemAdapter(getApplicationContext(), funcItems);
        listView.setAdapter(funItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FuncItem funcItem = funcItems.get(position);
                // Only rows with clickType 1 and non-empty text react, so the empty phone and
                // email rows built in the restricted cases ignore taps; tagId 0 and 1 open the
                // copy/dial/mail popup, and 2 shows the signature in a dialog.
                if (funcItem.getClickType() == 1 && !TextUtils.isEmpty(funcItem.getDesc())) {
                    switch (funcItem.getTagId()) {
                        case 0:
                            showPopuWindow(0, funcItem.getDesc());
                            break;
                        case 1:
                            showPopuWindow(1, funcItem.getDesc());
                            break;
                        case 2:
                            DialogUtils.showCustomTextViewDialog(MemberDetailActivity.this, "个性签名", funcItem.getDesc(), false, "知道了");
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        bt_memberDetail_mobile = (Button) findViewById(R.id.bt_memberDetail_mobile);
        bt_memberDetail_chat = (Button) findViewById(R.id.bt_memberDetail_chat);

        img_member_show_user.setOnClickListener(listener);
        bt_memberDetail_mobile.setOnClickListener(listener);
        bt_memberDetail_chat.setOnClickListener(listener);
    }

    private void initData(final Member result) {
        // The progress indicator is dismissed in both callbacks of the request below.
        showProgress("请稍后...");
        selectmember = result;
        // The signed-in user's own record is fetched only to compare departments with the viewed
        // member.
        CommonHttpClient.getInstance().GetDetailUser(userInfo.getId(), new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int HandlerSuccess, Member resultt) {
                final List<FuncItem> tempFuncItems = new ArrayList<>();
                Member userMember = resultt;
                // Level comes from the cached userInfo, not from the fetched record. Example:
                // viewer level 0, member level 1, departments A and B gives isLookState true;
                // viewer level 1 and member level 1 gives the same empty phone and email rows; any
                // other pair shows the decrypted mobile and the email.
                final int level = userInfo.getLevel();
                isLookState = level == 0 && result.getLevel() == 1 && !userMember.getDepartment().equals(selectmember.getDepartment());
                if (isLookState) {
                    tempFuncItems.add(new FuncItem(1, 0, 0, 0, "手机号", "", 0));
                    tempFuncItems.add(new FuncItem(1, 0, 0, 0, "邮箱", "", 1));
                    tempFuncItems.add(new FuncItem(1, 0, 0, 0, "个性签名", selectmember.getSignature(), 2));
                    tempFuncItems.add(new FuncItem(0, 0, 0, 0, "机构", selectmember.getDepartmentName(), 3));
                    tempFuncItems.add(new FuncItem(0, 0, 0, 0, "岗位", selectmember.getJobTypes(), 4));
                } else {
                    if (level == 1 && result.getLevel() == 1) {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "手机号", "", 0));
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "邮箱", "", 1));
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "个性签名", selectmember.getSignature(), 2));
                        tempFuncItems.add(new FuncItem(0, 0, 0, 0, "机构", selectmember.getDepartmentName(), 3));
                        tempFuncItems.add(new FuncItem(0, 0, 0, 0, "岗位", selectmember.getJobTypes(), 4));
                    } else {
                        // The mobile number is stored encrypted and is decrypted for display; the
                        // mobile button decrypts it again before dialing.
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "手机号", DesUtil.decrypt(selectmember.getMobile()), 0));
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "邮箱", selectmember.getEmail(), 1));
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "个性签名", selectmember.getSignature(), 2));
                        tempFuncItems.add(new FuncItem(0, 0, 0, 0, "机构", selectmember.getDepartmentName(), 3));
                        tempFuncItems.add(new FuncItem(0, 0, 0, 0, "岗位", selectmember.getJobTypes(), 4));
                    }
                }
                // The rows are built inside the callback and only swapped into the adapter on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        titleView.setTitle(selectmember.getDisplayname());
                        tv_member_show_username.setText(selectmember.getDisplayname());
                        final OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
                        // The avatar URL is the compressed variant 1 of the picture, then
                        // converted to jpg format.
                        String remote_url = instance.changePicFormat(
                                instance.getCompressPictureUrl(1, selectmember.getPicture()), "jpg");
                        img_member_show_user.setImageURI(Uri.parse(remote_url));
                        // Restricted cases hide chat and leave the mobile button as the layout
                        // defines it; the open case hides the mobile button and shows chat.
                        if (isLookState) {
                            bt_memberDetail_chat.setVisibility(View.GONE);
                        } else {
                            if (level == 1 && result.getLevel() == 1) {
                                bt_memberDetail_chat.setVisibility(View.GONE);
                            } else {
                                bt_memberDetail_mobile.setVisibility(View.GONE);
                                bt_memberDetail_chat.setVisibility(View.VISIBLE);
                            }
                        }
                        // This check runs after the branch above so that viewing your own profile
                        // hides both buttons whatever the branch chose.
                        if (getIntent().getStringExtra("memberId").equals(userInfo.getId())) {
                            bt_memberDetail_mobile.setVisibility(View.GONE);
                            bt_memberDetail_chat.setVisibility(View.GONE);
                        }
                        // Clearing and refilling the shared list, then notifying, keeps the
                        // adapter's list instance valid.
                        funcItems.clear();
                        funcItems.addAll(tempFuncItems);
                        funItemAdapter.notifyDataSetChanged();
                        // The state request runs only now because it needs the loaded member's id.
                        initMemberState();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.getInstance().showToast(CommonUtils.getContext(), error);
                    }
                });
            }
        });

    }

    /**
     * 在线状态
     */
    private void initMemberState(){
        // The account comes from the "userInfo" preferences and falls back to an empty string when
        // absent.
        String account = CommonUtils.getStringSharedPreferences("userInfo", "account", "");
        // this.toString() is the tag the receiver later compares against, so broadcasts meant for
        // other screens are ignored.
        CommonUtils.requestMemberOnLineState(this.toString(), 0, account, selectmember.get_id(),null);
    }

    /**
     * 封装一个弹窗显示联系方式和邮箱
     * */
    private void showPopuWindow(final int type, final String content) {
        // A new popup is built on each call; the field keeps the latest one so its click handler
        // can dismiss it.
        popWindow = new BottomSelectPopupWindow(MemberDetailActivity.this, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The first button copies the text for both phone and email rows.
                    case R.id.bt_buttonSelect_popwindows0:
                        CommonUtils.copyContent(content);
                        showToast("复制");
                        break;
                    case R.id.bt_buttonSelect_popwindows1:
                        if (type == 0) {
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                            startActivity(intent);
                        } else if (type == 1) {
                            // The address is used both as the mailto recipient and as the CC
                            // entry, and the user picks the mail app from a chooser.
                            Uri uri = Uri.parse("mailto:" + content);
                            String[] email = {content};
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                            intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分"); // 主题
                            intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分"); // 正文
                            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                        }
                        break;
                    default:
                        break;
                }
                // The popup closes after any click, including ids not handled above.
                popWindow.dismiss();
            }
        });
        // The popup is anchored to the page root at bottom centre.
        popWindow.showAtLocation((View) findViewById(R.id.member_detail),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_memberDetail_chat:
                    //保存到数据库
                    MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                    // The member is saved locally before the chat screen opens with type "User"
                    // and the member's id.
                    memberDao.addMember(selectmember);
                    CommonUtils.startChatActivity(MemberDetailActivity.this,selectmember.getDisplayname(), "User",selectmember.get_id());
                    break;
                case R.id.bt_memberDetail_mobile:
                    // The emptiness check is made on the encrypted value; decryption happens only
                    // when a value exists, so a member without a mobile gets a toast instead of an
                    // empty dial.
                    if (TextUtils.isEmpty(selectmember.getMobile())) {
                        showToast("该成员暂时未填写手机号码");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DesUtil.decrypt(selectmember.getMobile())));
                        startActivity(intent);
                    }
                    break;
                case R.id.img_member_show_user:
                    //查看大图
                    int[] location = new int[2];
                    // The avatar's screen coordinates are passed to the picture dialog together
                    // with the picture reference.
                    img_member_show_user.getLocationOnScreen(location);
                    PictureShowDialog psd = new PictureShowDialog(MemberDetailActivity.this);
                    psd.showDialog(selectmember.getPicture(), location[0], location[1]);
                    break;
                // This id is the click coming from the title view's back area, which was given
                // this listener in onCreate.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 广播接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and the tagId must match; the state extra is then shown as the
            // title's subtitle.
            if ("member_online_state".equals(intent.getAction()) && MemberDetailActivity.this.toString().equals(intent.getStringExtra("tagId"))) {
                titleView.setSub_title(intent.getStringExtra("state"));
                titleView.showSubTitle(true);
            }
        }
    }

}
