package com.telbetia.android.holly.uc_test.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserJobBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.test.dao.BaseDepartmentDao;
import com.telbetia.android.holly.uc_test.test.dao.BaseMemberDao;
import com.telbetia.android.holly.uc_test.test.dao.C5UserBusinessDao;
import com.telbetia.android.holly.uc_test.test.dao.C5UserJobDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartBusinessDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartPropertyDao;
import com.telbetia.android.holly.uc_test.test.dao.DepartTypeDao;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: settings, the reading of the server's login, base-data and message
 * replies into the settings and the local database, and small view and format helpers.
 */
public class CommonUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return UCApplication.getContext();
    }

    public static void runOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    // ---- settings ----

    private static SharedPreferences preferences(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getStringSharedPreferences(String name, String key, String defValue) {
        return preferences(name).getString(key, defValue);
    }

    public static void saveStringSharedPreferences(String name, String key, String value) {
        preferences(name).edit().putString(key, value).commit();
    }

    public static boolean getBooleanSharedPreferences(String name, String key, boolean defValue) {
        return preferences(name).getBoolean(key, defValue);
    }

    public static void saveBooleanSharedPreferences(String name, String key, boolean value) {
        preferences(name).edit().putBoolean(key, value).commit();
    }

    /** The logged-in user's id and account code, which name the user's database and settings; "" when no one is logged in. */
    public static String getUserIdAndAccount() {
        String id = getStringSharedPreferences("userInfo", "id", "");
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id + getStringSharedPreferences("userInfo", "account", "");
    }

    /** Forgets the session state when the login screen shows. */
    public static void restoreXMState() {
        UCApplication.isLogin = 0;
        UCApplication.unReadCount = 0;
        UCApplication.netLinekState = 0;
        UCApplication.webState = false;
    }

    // ---- the server's replies ----

    /** The value under key as text, "" when it is missing. */
    public static String checkStringForKey(JSONObject jsonObject, String key) {
        String value = jsonObject == null ? null : jsonObject.getString(key);
        return value == null ? "" : value;
    }

    /** Saves the logged-in user and the addresses the login reply hands out. */
    public static void parserLoginInfo(String loginName, JSONObject json) {
        saveStringSharedPreferences("userInfo", "loginName", loginName);
        for (String key : new String[]{"id", "account", "displayname", "email", "mobile", "userName", "picture",
                "signature", "title", "deptName", "MepSessionID"}) {
            saveStringSharedPreferences("userInfo", key, checkStringForKey(json, key));
        }
        saveStringSharedPreferences("userInfo", "level", String.valueOf(json.getIntValue("level")));
        JSONArray roles = json.getJSONArray("rolelist");
        saveStringSharedPreferences("userInfo", "rolelist", String.valueOf(roles == null ? new ArrayList<String>() : roles.toJavaList(String.class)));
        saveBooleanSharedPreferences("userInfo", "isadmin", json.getBooleanValue("isadmin"));
        saveBooleanSharedPreferences("userInfo", "emailIsCheck", json.getBooleanValue("emailIsCheck"));
        saveBooleanSharedPreferences("userInfo", "mobileIsCheck", json.getBooleanValue("mobileIsCheck"));
        HollyUrl.saveWEBSERVICEURL(checkStringForKey(json, "webServiceURL"));
        HollyUrl.saveWebServiceH5URL(checkStringForKey(json, "webServiceH5URL"));
        JSONObject oss = json.getJSONObject("Oss");
        if (oss != null) {
            for (String key : new String[]{"secret", "accessKey", "endpoint", "downloadPath", "bucketName"}) {
                saveStringSharedPreferences("ossInfo", key, checkStringForKey(oss, key));
            }
        }
    }

    /**
     * Saves the members, departments and groups of a base-data reply into the user's database
     * (and the base-data database the search reads), then its LastUpdate. A reply with Total true
     * holds everything, so what it leaves out is removed; an item with enable false is removed.
     */
    public static boolean parserBaseData(JSONObject json) {
        Context context = getContext();
        MemberDao memberDao = new MemberDao(context);
        DepartmentDao departmentDao = new DepartmentDao(context);
        GroupDao groupDao = new GroupDao(context);
        List<Member> members = parseList(json, "Members", Member.class);
        List<Department> departments = parseList(json, "Departments", Department.class);
        List<Group> groups = parseList(json, "Groups", Group.class);
        for (Member member : members) {
            member.setSort_char(StringHelper.getPinYinHeadChar(member.getDisplayname()));
            member.setHeader_char(StringHelper.getHeadChar(member.getDisplayname()));
            member.setSpell_char(StringHelper.getPingYin(member.getDisplayname()));
        }
        for (Department department : departments) {
            department.setSort_char(StringHelper.getPinYinHeadChar(department.getName()));
            department.setHeader_char(StringHelper.getHeadChar(department.getName()));
            department.setSpell_char(StringHelper.getPingYin(department.getName()));
        }
        for (Group group : groups) {
            group.setSort_char(StringHelper.getPinYinHeadChar(group.getTitle()));
            group.setHeader_char(StringHelper.getHeadChar(group.getTitle()));
            group.setSpell_char(StringHelper.getPingYin(group.getTitle()));
        }
        if (json.getBooleanValue("Total")) {
            memberDao.updateTotalMemberEnable();
            departmentDao.updateTotalDepartmentEnable();
            groupDao.updateTotalGroupEnable();
        }
        boolean saved = memberDao.addMembers(members) && departmentDao.addDepartments(departments) && groupDao.addGroups(groups);
        if (!saved) {
            return false;
        }
        memberDao.clearUnableMembers();
        departmentDao.clearUnableDepartments();
        groupDao.clearUnableGroups();
        new BaseMemberDao(context).addMembers(members);
        new BaseDepartmentDao(context).addDepartments(departments);
        saveStringSharedPreferences(getUserIdAndAccount(), "lastupdate", checkStringForKey(json, "LastUpdate"));
        return true;
    }

    /** Rebuilds the given user's local data from a whole base-data reply. */
    public static void restoreDb(String user, JSONObject json) {
        if (!user.equals(UCApplication.getUserInfo().getId())) {
            return;
        }
        json.put("Total", true);
        parserBaseData(json);
    }

    /** Saves the organisation types, properties and trades and the staff trades and jobs the search filters offer. */
    public static boolean parseBasicAboutDate(JSONObject json) {
        Context context = getContext();
        return new DepartTypeDao(context).insertDepartType(parseList(json, "departTypes", DepartTypeBean.class))
                && new DepartPropertyDao(context).insertDepartProperty(parseList(json, "departPropertys", DepartPropertyBean.class))
                && new DepartBusinessDao(context).insertDepartBusiness(parseList(json, "departBusiness", DepartBusinessBean.class))
                && new C5UserBusinessDao(context).insertUserBusiness(parseList(json, "userBusiness", C5UserBusinessBean.class))
                && new C5UserJobDao(context).insertDepartBusiness(parseList(json, "userJobs", C5UserJobBean.class));
    }

    /** The messages of a JSON array. */
    public static List<ChatMessage> parserMessage(String json) {
        List<ChatMessage> messages = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, ChatMessage.class);
        return messages == null ? new ArrayList<ChatMessage>() : messages;
    }

    private static <T> List<T> parseList(JSONObject json, String key, Class<T> type) {
        String text = checkStringForKey(json, key);
        List<T> list = TextUtils.isEmpty(text) ? null : JSON.parseArray(text, type);
        return list == null ? new ArrayList<T>() : list;
    }

    // ---- text ----

    /** "[a, b]" back to a list. */
    public static ArrayList<String> changeStringToList(String string) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(string) || string.equals("[]")) {
            return list;
        }
        list.addAll(Arrays.asList(string.substring(1, string.length() - 1).split(",\\s*")));
        return list;
    }

    /** A list as "a,b", which changeStringToList("[" + text + "]") turns back. */
    public static String getStringForList(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** "" for a mobile number of 11 digits starting with 1, else what is wrong with it. */
    public static String checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "请输入手机号";
        }
        return mobile.matches("1\\d{10}") ? "" : "请输入正确的手机号";
    }

    public static String getDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A byte count as B, KB, MB or GB. */
    public static String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** An amount with two decimals, e.g. 3.5 gives "3.50". */
    public static String formart2Double(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    // ---- device ----

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionInfo() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isExistSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    // ---- toasts, from any thread ----

    public static void showToast(final String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int message) {
        toast(getContext().getString(message), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, duration).show();
            }
        });
    }
}
