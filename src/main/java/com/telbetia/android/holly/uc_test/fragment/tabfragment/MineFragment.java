/*
 * Builds the "me" tab, which shows the signed-in user's name, login and avatar, and turns taps
 * into navigation: changing the avatar by gallery or camera, company info, help, settings,
 * switching company and logging out. init reads the cached UserInfo, fills the views, then fetches
 * the full Member detail to load the avatar. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, refetches that detail whenever a refresh or base-data-change
 * action arrives. The camera path hands its output file to ClipPictureActivity through
 * onActivityResult, and logout results come back through mHandler.
 */
package com.telbetia.android.holly.uc_test.fragment.tabfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.test.util.SoftIntupUtile;
import com.telbetia.android.holly.uc_test.ui.ClipPictureActivity;
import com.telbetia.android.holly.uc_test.ui.CompanyDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.EnterpriseSelectActivity;
import com.telbetia.android.holly.uc_test.ui.LoginActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.SettingActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.SimpleCommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.PictureShowDialog;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomSelectPopupWindow;

import java.io.File;

/**
 * The fragment's layout is set in onCreateView, so findViewById calls are only valid after that
 * point.
 */
public class MineFragment extends BaseFragment {
    private SimpleDraweeView img_user;
    /**
     * Stays null until the first detail request succeeds; the avatar-enlarge tap checks it before
     * opening the dialog.
     */
    private Member member;
    private TextView tv_name;
    private TextView tv_email;
    /**
     * Taken once from UCApplication in init; its id, login name, account and session id feed every
     * request made here.
     */
    private UserInfo mUserInfo;
    private SimpleCommonItem view_setting;
    private SimpleCommonItem view_changeCompany;
    private BottomSelectPopupWindow popWindow;
    private OSSUtils ossUtils;
    private MyBroadcaseReceiver receiver;
    /**
     * Gets the logout outcome: the request callbacks pass their result code as msg.what, so only
     * codes matching a case below have any effect, and any other code falls to default and does
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // LoginActivity is started before the host activity finishes, so the user lands on
                // the login screen rather than leaving the app.
                case HandlerConstant.LOGINOFF_SUCCESS://退出登录成功
                    dismissProgress();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    CommonUtils.removeBadge();//清除角标
                    getActivity().finish();
                    break;
                // These cases cast msg.obj to String, so senders must attach the error text as the
                // message object, as the logout onFailure does through obtainMessage.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.LOGINOFF_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        // init runs before the receiver is registered, so mUserInfo and the views the receiver
        // updates already exist when a broadcast arrives.
        init();
        //注册一个广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("refresh_mine_fragment");
        mIntentFilter.addAction("basedate_change");
        receiver = new MyBroadcaseReceiver();
        // Registered on the host activity, so it must be unregistered against the same activity in
        // onDestroyView.
        getActivity().registerReceiver(receiver, mIntentFilter);
        showGuideDialog();


    }

    /*
    切换Frgament的时候收起软键盘
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hiding and showing, so the soft keyboard is closed whenever the tab
        // switches.
        super.onHiddenChanged(hidden);
        SoftIntupUtile.closeHideSoftInput(getActivity());
    }

    //初始化数据
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Built from the application context rather than the activity, so the helper does not hold
        // onto this screen.
        ossUtils = OSSUtils.getInstance(getActivity().getApplicationContext());
        // initView must run before the detail request because the success callback posts to
        // img_user.
        initView();
        CommonHttpClient.getInstance().GetDetailUser(mUserInfo.getId(), new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int HandlerSuccess, Member result) {
                member = result;
                // Posting to img_user runs the image update on the thread that owns the view,
                // whatever thread delivered the result.
                img_user.post(new Runnable() {
                    @Override
                    public void run() {
                        // Asks ossUtils for a compressed URL of the member's picture, converts
                        // that URL to jpg form, and parses the result into the Uri the Fresco view
                        // loads.
                        img_user.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));

                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });
            }
        });
    }


    //初始化视图
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("我");
        titleView.showBack(false);//不显示返回按钮
        RelativeLayout rl_fragment_mine = (RelativeLayout) findViewById(R.id.view_mine_frgament_member);
        img_user = (SimpleDraweeView) rl_fragment_mine.findViewById(R.id.img_member_show_user);
        tv_name = (TextView) rl_fragment_mine.findViewById(R.id.tv_member_show_username);
        tv_email = (TextView) rl_fragment_mine.findViewById(R.id.tv_member_show_useremail);
        // Filled from the cached session first; the receiver later replaces the name with the
        // fetched member's display name.
        tv_name.setText(mUserInfo.getDisplayname());
        tv_email.setText(mUserInfo.getLoginName());

        SimpleCommonItem view_companyInfo = (SimpleCommonItem) findViewById(R.id.view_companyInfo_mineFragment);
        view_companyInfo.setTv_title("企业常用消信息");
        view_companyInfo.showImgArrow(true);

        SimpleCommonItem view_computer = (SimpleCommonItem) findViewById(R.id.view_computer_mineFragment);
        view_computer.setTv_title("电脑版");
        view_computer.setTv_desc("www.desktop-portal.example");
        view_computer.showTv_desc(true);
        view_computer.showImgArrow(true);

        SimpleCommonItem view_help = (SimpleCommonItem) findViewById(R.id.view_help_mineFragment);
        view_help.setTv_title("帮助");
        view_help.showImgArrow(true);

        view_setting = (SimpleCommonItem) findViewById(R.id.view_setting_mineFragment);
        view_setting.setTv_title("设置");
        // Hidden at start; the receiver shows it when the email or the mobile number is not yet
        // verified.
        view_setting.showImg(false);
        view_setting.showImgArrow(true);

        view_changeCompany = (SimpleCommonItem) findViewById(R.id.view_changeCompany_mineFragment);
        view_changeCompany.setTv_title("切换企业");
        // Shows the company name saved in the "config" preferences; the receiver rereads it after
        // each refresh so a company switch shows up.
        view_changeCompany.setTv_desc(CommonUtils.getStringSharedPreferences("config", "company_name", ""));
        view_changeCompany.showTv_desc(true);
        view_changeCompany.showImgArrow(true);

        Button bt_fragment_mine = (Button) findViewById(R.id.bt_fragment_mine);

        //添加点击监听事件
        MyOnClickListener mMyOnclickListener = new MyOnClickListener();
        // One listener serves every item and dispatches on view id; the avatar keeps its own id,
        // so tapping it enlarges the picture instead of opening the photo menu.
        rl_fragment_mine.setOnClickListener(mMyOnclickListener);
        img_user.setOnClickListener(mMyOnclickListener);
        view_companyInfo.setOnClickListener(mMyOnclickListener);
        view_computer.setOnClickListener(mMyOnclickListener);
        view_help.setOnClickListener(mMyOnclickListener);
        view_setting.setOnClickListener(mMyOnclickListener);
        view_changeCompany.setOnClickListener(mMyOnclickListener);
        bt_fragment_mine.setOnClickListener(mMyOnclickListener);
    }

    /**
     * 拍照完成回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled here; the gallery choice starts PictureSelectActivity
        // directly and never returns through this method.
        switch (requestCode) {
            case Constant.RequestCode.PHOTO_PICTURE://拍照
                if (resultCode == Activity.RESULT_OK) {
                    //调用到裁剪Activity
                    try {
                        final Intent mIntent = new Intent(getActivity(), ClipPictureActivity.class);
                        // Uses the same path that was passed as EXTRA_OUTPUT when the camera was
                        // launched, so the cropper opens the photo the camera just wrote.
                        mIntent.putExtra("path", CommonUtils.getPhotoPicturePath());
                        startActivity(mIntent);
                    } catch (XMException e) {
                        showToast(e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second onDestroyView from unregistering an already
        // removed receiver, which would throw.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 点击事件监听类
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_mine_frgament_member://个人信息

                    // The popup's click listener is created fresh on every tap of the member row,
                    // and it dismisses the popup after any button, including ids it does not
                    // handle.
                    popWindow = new BottomSelectPopupWindow(getActivity(), 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.bt_buttonSelect_popwindows0://从相册
                                    Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                    break;
                                case R.id.bt_buttonSelect_popwindows1://照相
                                    try {
                                        // The camera writes its full-size image to this fixed path
                                        // instead of returning a thumbnail; getPhotoPicturePath
                                        // can throw XMException, which is shown as a toast.
                                        File file = new File(CommonUtils.getPhotoPicturePath());
                                        final Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        Uri uriPath;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            uriPath = FileProvider.getUriForFile(getContext(), "com.telbetia.android.holly.uc_test.provider", file);
                                            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        } else {
                                            uriPath = Uri.fromFile(file);
                                        }
                                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPath);
                                        // Started from the fragment so the result returns to this
                                        // fragment's onActivityResult under PHOTO_PICTURE.
                                        startActivityForResult(mIntent, Constant.RequestCode.PHOTO_PICTURE);
                                    } catch (XMException e) {
                                        showToast(e.getMessage());
                                    }

                                    break;
                                default:
                                    break;
                            }

                            popWindow.dismiss();
                        }
                    });
                    popWindow.showAtLocation(findViewById(R.id.mine_fragment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.img_member_show_user://图片的点击放大移动
                    // The avatar's on-screen x and y are given to the dialog, presumably as the
                    // starting point for the enlarge animation.
                    int[] location = new int[2];
                    img_user.getLocationOnScreen(location);
                    PictureShowDialog dialog = new PictureShowDialog(getActivity());
                    if (member != null) {
                        dialog.showDialog(member.getPicture(), location[0], location[1]);
                    }
                    break;
                case R.id.view_companyInfo_mineFragment:
                    startActivity(new Intent(getActivity(), CompanyDetailsActivity.class));
                    break;
                case R.id.view_computer_mineFragment:
                    DialogUtils.showCustomTextViewDialog(getActivity(), "电脑版", "您可以登录醒目电脑版:\nwww.desktop-portal.example\n提供更多醒目功能", false, "知道了");
                    break;
                case R.id.view_help_mineFragment:
                    Intent helpIntent = new Intent(getActivity(), MyWebActivity.class);
                    // The help page is the help HTML file appended to the shared web base URL,
                    // opened in the in-app web view.
                    helpIntent.putExtra("url", HollyUrl.WEBSERVICEH5URL + "/LiveForeverHelp.html");
                    startActivity(helpIntent);
                    break;
                case R.id.view_setting_mineFragment:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.view_changeCompany_mineFragment://切换公司
                    // The progress indicator is dismissed in both callbacks, so it closes whether
                    // or not the enterprise list loads.
                    showProgress("请稍后...");
                    CommonHttpClient.getInstance().requestUserEnterprise(0, mUserInfo.getLoginName(), new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // The raw JSON result is passed as a string extra, and
                                    // EnterpriseSelectActivity parses it, with type 1 set
                                    // alongside.
                                    startActivity(new Intent(getActivity(), EnterpriseSelectActivity.class).putExtra("type", 1).putExtra("enterpriseJson", result));

                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast("切换身份失败");
                                }
                            });
                        }
                    });
                    break;
                case R.id.bt_fragment_mine:
                    // The logout request is sent only from the dialog's onNegative callback, never
                    // directly from the button tap.
                    DialogUtils.showCustomTextViewDialog(getActivity(), "退出登录", "确定要退出登录吗?", false, false, true, "取消", "确定", new CommonInterface.NegativeListener() {
                        @Override
                        public void onNegative() {
                            showProgress("正在退出...");
                            CommonHttpClient.getInstance().loginOff(mUserInfo.getId(), mUserInfo.getAccount(), mUserInfo.getMepSessionID(), new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    // The success code is sent as an empty message, so logout
                                    // succeeds only if that code equals
                                    // HandlerConstant.LOGINOFF_SUCCESS.
                                    mHandler.sendEmptyMessage(HandlerSuccess);
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    // obtainMessage puts the error text into msg.obj, which the
                                    // failure cases of mHandler cast back to String.
                                    android.os.Message msg = mHandler.obtainMessage(HandlerFailure, error);
                                    mHandler.sendMessage(msg);
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles both registered actions the same way, refetching the member detail and redrawing the
     * header, the settings marker and the company name.
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //基本数据更新
            CommonHttpClient.getInstance().GetDetailUser(mUserInfo.getId(), new HttpResponseCallback<Member>() {
                @Override
                public void onSuccess(int HandlerSuccess, final Member result) {
                    img_user.post(new Runnable() {
                        @Override
                        public void run() {
                            // member is assigned inside the posted Runnable, so it changes on the
                            // view's thread alongside the views it fills.
                            member = result;
                            tv_name.setText(member.getDisplayname());
                            tv_email.setText(mUserInfo.getLoginName());
                            String path = member.getPicture();
                            // Copies the new picture path into the application-wide UserInfo so
                            // other screens reading it see the updated avatar.
                            UCApplication.getUserInfo().setPicture(path);
                            img_user.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, path), "jpg")));
                            // Shows the settings marker unless both email and mobile are verified;
                            // for example, a verified email with an unverified mobile gives !(true
                            // && false), which is true, so the marker shows.
                            view_setting.showImg(!(mUserInfo.isEmailIsCheck() && mUserInfo.isMobileIsCheck()));
                            view_changeCompany.setTv_desc(CommonUtils.getStringSharedPreferences("config", "company_name", ""));
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {

                }
            });
        }
    }
}
