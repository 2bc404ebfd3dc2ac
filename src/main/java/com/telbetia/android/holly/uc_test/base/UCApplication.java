package com.telbetia.android.holly.uc_test.base;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: sets up the libraries and the server addresses, and holds the state the
 * screens, services and receivers share.
 */
public class UCApplication extends Application {
    /** The account code of the company that may set leaders (see SettingActivity). */
    public static final String EMS_ACCOUNT = "N000000008653";
    /** Ids of the helper accounts that post system messages start with this. */
    private static final String XM_HELPER = "xmhelper";

    /** 0 not logged in, 1 logging in, 2 logged in. */
    public static int isLogin = 0;
    public static boolean hasNet = true;
    /** 0 not linked yet, 1 no network, 2 linked to the server, 3 network back but not linked yet. */
    public static int netLinekState = 0;
    /** Whether messages are pushed to the phone while the web client is on line: 0 yes, 1 no. */
    public static int webOnlinePush = 0;
    /** Whether the web client is on line. */
    public static boolean webState = false;
    public static int unReadCount = 0;
    public static boolean isRegistALiYunPush = false;
    /** The built-in emoticons' names, in the order the chat panel shows them, and their pictures. */
    public static List<String> mEmoticons = new ArrayList<>();
    public static Map<String, Integer> mEmoticonsId = new HashMap<>();

    static {
        String[] names = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[点赞]", "[握手]", "[爱心]"};
        int[] pictures = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
                R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8};
        for (int i = 0; i < names.length; i++) {
            mEmoticons.add(names[i]);
            mEmoticonsId.put(names[i], pictures[i]);
        }
    }

    private static Context context;
    private static UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
        HollyUrl.initUrl();
        restoreUserInfo();
    }

    public static Context getContext() {
        return context;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static String getXmHelper() {
        return XM_HELPER;
    }

    /** Reads the logged-in user that CommonUtils.parserLoginInfo saved. */
    public static void restoreUserInfo() {
        UserInfo info = userInfo != null ? userInfo : new UserInfo();
        info.setId(CommonUtils.getStringSharedPreferences("userInfo", "id", ""));
        info.setAccount(CommonUtils.getStringSharedPreferences("userInfo", "account", ""));
        info.setDisplayname(CommonUtils.getStringSharedPreferences("userInfo", "displayname", ""));
        info.setName(CommonUtils.getStringSharedPreferences("userInfo", "displayname", ""));
        info.setEmail(CommonUtils.getStringSharedPreferences("userInfo", "email", ""));
        info.setMobile(CommonUtils.getStringSharedPreferences("userInfo", "mobile", ""));
        info.setLoginName(CommonUtils.getStringSharedPreferences("userInfo", "loginName", ""));
        info.setUserName(CommonUtils.getStringSharedPreferences("userInfo", "userName", ""));
        info.setPassword(CommonUtils.getStringSharedPreferences("userInfo", "password", ""));
        info.setPicture(CommonUtils.getStringSharedPreferences("userInfo", "picture", ""));
        info.setSignature(CommonUtils.getStringSharedPreferences("userInfo", "signature", ""));
        info.setTitle(CommonUtils.getStringSharedPreferences("userInfo", "title", ""));
        info.setDeptName(CommonUtils.getStringSharedPreferences("userInfo", "deptName", ""));
        info.setMepSessionID(CommonUtils.getStringSharedPreferences("userInfo", "MepSessionID", ""));
        info.setPlatform("Android");
        info.setLevel(Integer.parseInt(CommonUtils.getStringSharedPreferences("userInfo", "level", "0")));
        info.setEnable(true);
        info.setIsadmin(CommonUtils.getBooleanSharedPreferences("userInfo", "isadmin", false));
        info.setEmailIsCheck(CommonUtils.getBooleanSharedPreferences("userInfo", "emailIsCheck", false));
        info.setMobileIsCheck(CommonUtils.getBooleanSharedPreferences("userInfo", "mobileIsCheck", false));
        info.setRolelist(CommonUtils.changeStringToList(CommonUtils.getStringSharedPreferences("userInfo", "rolelist", "")));
        userInfo = info;
    }
}
