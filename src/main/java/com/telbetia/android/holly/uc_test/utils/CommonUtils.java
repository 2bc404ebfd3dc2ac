package com.telbetia.android.holly.uc_test.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.ExtraUrlInfo;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
import com.telbetia.android.holly.uc_test.resource.Staff;
import com.telbetia.android.holly.uc_test.resource.SysConfig;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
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
import com.telbetia.android.holly.uc_test.test.main.MainSearchActivity;
import com.telbetia.android.holly.uc_test.ui.ChatActivity;
import com.telbetia.android.holly.uc_test.ui.FileOpearDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.SearchActivity;
import com.telbetia.android.holly.uc_test.view.popupwindow.MenuPopupwindows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The app's shared helpers: settings, the reading of the server's login, base-data and message
 * replies into the settings and the local database, and small view and format helpers.
 */
public class CommonUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /** The package of the app's classes, which names its screens. */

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
                "signature", "title", "deptName", "MepSessionID", "password"}) {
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
        for (String key : new String[]{"ems_index_url", "ems_upload_file", "ems_upload_file_or_image", "ems_host_path",
                "pm_index_url", "kf_index_url"}) {
            saveStringSharedPreferences("userInfo", key, checkStringForKey(json, key));
        }
        HollyUrl.saveMEETINGURL(checkStringForKey(json, "meetingurl"));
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
        if (json.containsKey("Staff")) {
            // The all-staff group (its creator and admins), as getStaffInfo reads it.
            saveStringSharedPreferences(getUserIdAndAccount(), "staff_info", json.getString("Staff"));
        }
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

    // ---- resources ----

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static String getString(int stringId) {
        return getContext().getString(stringId);
    }

    public static List<String> getStringArray(int arrayId) {
        return new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(arrayId)));
    }

    /** A dimension in pixels. */
    public static int getDimension(int dimenId) {
        return getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static Bitmap getBitmap(int drawableId) {
        return BitmapFactory.decodeResource(getContext().getResources(), drawableId);
    }

    public static Handler getHandler() {
        return UI_HANDLER;
    }

    public static int px2dip(int pxValue) {
        return (int) (pxValue / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The part of content from start to end in color, and, when given, in size sp and style (a Typeface style). */
    public static SpannableString getSpannableString(int size, int style, String content, int color, int start, int end) {
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style != 0) {
            spannable.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** A hint in its own text size (sp), whatever the text size of the field. */
    public static void setEditTextHintSize(EditText editText, String hint, int size) {
        SpannableString spannable = new SpannableString(hint);
        spannable.setSpan(new AbsoluteSizeSpan(size, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannable));
    }

    // ---- settings ----

    public static long getLongSharedPreferences(String name, String key, long defValue) {
        return preferences(name).getLong(key, defValue);
    }

    public static void saveLongSharedPreferences(String name, String key, long value) {
        preferences(name).edit().putLong(key, value).commit();
    }

    /** The company's switches (SysConfig), all on until the server sends them. */
    public static SysConfig getSysConfig() {
        String json = getStringSharedPreferences("config", "spkey_sysconfig", "");
        SysConfig sysConfig = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, SysConfig.class);
        return sysConfig == null ? new SysConfig() : sysConfig;
    }

    /** The all-staff group (its creator and admins), as saved under the user's "staff_info". */
    public static Staff getStaffInfo() {
        String json = getStringSharedPreferences(getUserIdAndAccount(), "staff_info", "");
        Staff staff = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Staff.class);
        return staff == null ? new Staff() : staff;
    }

    // ---- roles and membership ----

    /** Whether the role list holds the manager role of the given type (1 system, 2 attendance, 3 approval, 4 administration, ...). */
    public static boolean checkManager(int type, ArrayList<String> rolelist) {
        return rolelist != null && rolelist.contains(String.valueOf(type));
    }

    /**
     * Whether the user may manage the chat: level 1 asks for its creator (a group's creator, a
     * department's leader, the all-staff group's creator), level 2 also lets its admins in.
     */
    public static boolean hasGroupPermission(String userId, String sessionId, String chatType, int level) {
        String creator;
        List<String> admins;
        if ("Group".equals(chatType)) {
            Group group = new GroupDao(getContext()).findGroup(sessionId);
            if (group == null) {
                return false;
            }
            creator = group.getCreator();
            admins = group.getAdmin();
        } else if ("Department".equals(chatType)) {
            Department department = new DepartmentDao(getContext()).findDepartment(sessionId);
            if (department == null) {
                return false;
            }
            creator = department.getLeader();
            admins = department.getAdmins();
        } else if ("Staff".equals(chatType)) {
            Staff staff = getStaffInfo();
            creator = staff.getCreator();
            admins = staff.getAdmins();
        } else {
            return false;
        }
        return userId.equals(creator) || (level >= 2 && admins != null && admins.contains(userId));
    }

    /** The ids of the departments the user is in and of every department above them. */
    public static List<String> findUserPreDepartMentIds(String userId) {
        List<Department> departments = new DepartmentDao(getContext()).findAllDepartments();
        List<String> ids = new ArrayList<>();
        for (Department department : departments) {
            if (department.getMembers().contains(userId) || userId.equals(department.getLeader())) {
                ids.add(department.get_id());
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            for (Department department : departments) {
                if (department.getSubdepartments().contains(ids.get(i)) && !ids.contains(department.get_id())) {
                    ids.add(department.get_id());
                }
            }
        }
        return ids;
    }

    /**
     * The department chats the user takes part in: first the all-staff group (a department whose
     * id is the company account), then each department the user is in or leads.
     */
    public static List<Department> getDepartmentGroups(String account, String userId) {
        List<Department> groups = new ArrayList<>();
        Department staff = new Department();
        staff.set_id(account);
        staff.setAccount(account);
        staff.setName("全体员工群");
        staff.setMember_count(new MemberDao(getContext()).findAllMemberCount() + "");
        groups.add(staff);
        List<String> ids = new ArrayList<>();
        for (Department department : new DepartmentDao(getContext()).findDepartmentByUserIdAndLeader(userId)) {
            if (!ids.contains(department.get_id())
                    && (department.getMembers().contains(userId) || userId.equals(department.getLeader()))) {
                ids.add(department.get_id());
                department.setMember_count(new DepartmentDao(getContext()).findDepartmentMemberCount(department) + "");
                groups.add(department);
            }
        }
        return groups;
    }

    /**
     * The session of a one-to-one chat: the two user ids in order, so both sides name it alike, and
     * nothing between them, so that removing one's own id leaves the other's (SendMessageUtils).
     */
    public static String getUserSessionId(String userId, String otherId) {
        return userId.compareTo(otherId) <= 0 ? userId + otherId : otherId + userId;
    }

    /** A member's name, with the title in brackets when there is one. */
    public static String getDisplayNameAndTitle(String displayName, String title, String role) {
        return TextUtils.isEmpty(title) ? displayName : displayName + "(" + title + ")";
    }

    /**
     * Sorts members into the letter groups of an index: groupNames gets the letters A to Z that
     * occur, then "#", and groups the members of each, in the order given.
     */
    public static void classifyMember(List<Member> members, List<String> groupNames, List<ArrayList<Member>> groups) {
        Map<String, ArrayList<Member>> byLetter = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.equals(b)) {
                    return 0;
                }
                return "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b);
            }
        });
        for (Member member : members) {
            String letter = TextUtils.isEmpty(member.getHeader_char()) ? StringHelper.getHeadChar(member.getDisplayname()) : member.getHeader_char();
            ArrayList<Member> group = byLetter.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                byLetter.put(letter, group);
            }
            group.add(member);
        }
        for (Map.Entry<String, ArrayList<Member>> entry : byLetter.entrySet()) {
            groupNames.add(entry.getKey());
            groups.add(entry.getValue());
        }
    }

    /** The members whose name, initials or pinyin hold the text. */
    public static ArrayList<Member> searchMember(String content, List<Member> members) {
        ArrayList<Member> found = new ArrayList<>();
        String upper = content.toUpperCase(Locale.getDefault());
        for (Member member : members) {
            if (member.getDisplayname().contains(content) || member.getSort_char().contains(upper) || member.getSpell_char().contains(upper)) {
                found.add(member);
            }
        }
        return found;
    }

    // ---- online states ----

    /**
     * Asks the server who is online; the reply is kept and announced by the "member_online_state"
     * broadcast with tagId. type 0: one member (id), 1: a department's whole count (id),
     * 2: a group's members (id), 3: a department's members (id, and userList when given).
     */
    public static void requestMemberOnLineState(String tagId, int type, String account, String id, List<String> userList) {
        CommonHttpClient client = CommonHttpClient.getInstance();
        if (type == 0) {
            client.requestMemberOnLineState(id, account, tagId);
        } else if (type == 1) {
            client.requestDepartmentTotalMemberOnLineState(account, id, tagId);
        } else if (type == 2) {
            client.requestGroupMemberOnLineState(account, id, tagId);
        } else {
            client.requestDepartmentMemberOnLineState(account, id, userList, tagId);
        }
    }

    /** Gives each member the online state last heard, "不在线" when none. */
    public static void setMemberOnLineState(List<Member> members) {
        Map<String, String> states = GlobalData.getInstant().getMemberOnLineMap();
        for (Member member : members) {
            String state = states.get(member.get_id());
            member.setMemberOnLineState(TextUtils.isEmpty(state) ? "不在线" : state);
        }
    }

    // ---- lists ----

    /**
     * Shows emptyView in the list's place while the list is empty: it goes into the list's parent
     * at position index (the list's own position there), or last when the parent holds fewer.
     */
    public static void setAbsListViewEmpty(AbsListView listView, View emptyView, int index) {
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (emptyView.getParent() == null) {
            parent.addView(emptyView, Math.min(index, parent.getChildCount()));
        }
        listView.setEmptyView(emptyView);
    }

    public static void expandExpandableListView(ExpandableListView listView, ExpandableListAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    // ---- dates ----

    public static String getDate(long time, String pattern) {
        return getDate(new Date(time), pattern);
    }

    /** The text read by the pattern; text that doesn't fit it is a fault of the caller. */
    public static Date getDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date of " + pattern + ": " + text, e);
        }
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The start (00:00) of the date's day. */
    public static Calendar getCalendarZoneTime(Date date) {
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The start (00:00) of the date's day, in milliseconds. */
    public static long getDateZoneTime(Date date) {
        return getCalendarZoneTime(date).getTimeInMillis();
    }

    /** The start of the day the given number of days from the date (negative: before). */
    public static Calendar getCalendarLastOrNextTime(Date date, int days) {
        Calendar calendar = getCalendarZoneTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /** The date moved by the given number of days. */
    public static Date getPreAndNextDate(Date date, int days) {
        Calendar calendar = getCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** The date moved by the given number of months. */
    public static Date getPreAndNextMonth(Date date, int months) {
        Calendar calendar = getCalendar(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /** The day of the week, e.g. "星期一". */
    public static String getStringWeek(Date date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weeks[getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Milliseconds after midnight as "HH:mm": 30600000 gives "08:30". */
    public static String getHoursMinute(long time) {
        long minutes = time / 60000;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "HH:mm" as milliseconds after midnight: "08:30" gives 30600000; "" gives 0. */
    public static long getHoursMinute(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60000;
    }

    /** A message time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String formartData(long time) {
        long today = getDateZoneTime(new Date());
        if (time >= today) {
            return getDate(time, "HH:mm");
        } else if (time >= today - 24L * 3600 * 1000) {
            return "昨天 " + getDate(time, "HH:mm");
        } else if (getCalendar(new Date(time)).get(Calendar.YEAR) == getCalendar(new Date()).get(Calendar.YEAR)) {
            return getDate(time, "MM-dd HH:mm");
        }
        return getDate(time, "yyyy-MM-dd HH:mm");
    }

    /** As formartData(long) for a time in milliseconds given as text; other text as it is. */
    public static String formartData(String time) {
        return TextUtils.isDigitsOnly(time) && !TextUtils.isEmpty(time) ? formartData(Long.parseLong(time)) : time;
    }

    // ---- text ----

    /** "" for an e-mail address of the form name@host.domain, else what is wrong with it. */
    public static String checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "请输入邮箱";
        }
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? "" : "请输入正确的邮箱";
    }

    /** A JSON array of texts as a list; "" gives an empty one. */
    public static ArrayList<String> changeJSONStringToList(String json) {
        List<String> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public static void copyContent(String content) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
    }

    // ---- files and paths ----

    /** The file's suffix with its dot (".jpg"), "" when it has none. */
    public static String getSuffixName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A local path as a URI the image views load. */
    public static String getFileUrl(String path) {
        return "file://" + path;
    }

    /** Percent done, 0 to 100. */
    public static int getProgress(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }

    /** The app's folder on external storage. */
    private static String appRootPath() {
        return Environment.getExternalStorageDirectory() + "/" + getContext().getPackageName();
    }

    /** The folder, made when missing; XMException when there is no SD card. */
    private static String appFolder(String folder) throws XMException {
        if (!isExistSD()) {
            throw new XMException(getString(R.string.noSD));
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new XMException("无法创建目录: " + folder);
        }
        return dir.getAbsolutePath();
    }

    /** Where downloaded files go. */
    public static String getFileDownRootPath() throws XMException {
        return appFolder(appRootPath() + "/file");
    }

    /** Where a downloaded file of this name goes. */
    public static String getFileDownPath(String fileName) {
        return appRootPath() + "/file/" + fileName;
    }

    /** The system's public download folder. */
    public static String getPublicFileDownDir() throws XMException {
        return appFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    /** Where saved stickers go. */
    public static String getEmotionPath() throws XMException {
        return appFolder(appRootPath() + "/emotion");
    }

    /** Where taken pictures go. */
    public static String getPicturePath() throws XMException {
        return appFolder(appRootPath() + "/picture");
    }

    /** The file the camera writes a photo to, read back when it returns. */
    public static String getPhotoPicturePath() throws XMException {
        return getPicturePath() + "/photo.jpg";
    }

    /** The icon of an .apk file, the system's default icon when it has none. */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            return info.applicationInfo.loadIcon(packageManager);
        }
        return packageManager.getDefaultActivityIcon();
    }

    /** The file path a content or file URI names. */
    public static String translateUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    // ---- pictures ----

    /** The picture scaled down to fit the screen. */
    public static Bitmap createBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, Math.max(getScreenWidth(), getScreenHeight()));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int maxSide) {
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** A JPEG copy of the picture, no larger than 1280 pixels a side, in the app's compress folder. */
    public static String compressPicture(String path) throws XMException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            throw new XMException("图片无法读取");
        }
        options.inSampleSize = sampleSize(options, 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 1280) {
            float scale = 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int degree = readBitmapDegree(path);
        return compressPicture(degree == 0 ? bitmap : rotateBitmap(degree, bitmap));
    }

    /** The bitmap as a JPEG in the app's compress folder. */
    public static String compressPicture(Bitmap bitmap) throws XMException {
        String path = appFolder(appRootPath() + "/compress") + "/" + UUID.randomUUID() + ".jpg";
        saveBitmapToSD(bitmap, path);
        return path;
    }

    /** The rotation a picture's EXIF data asks for, in degrees. */
    public static int readBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves the picture as a JPEG into the phone's picture folder, where the gallery finds it. */
    public static void saveBitmapToSD(Bitmap bitmap) throws XMException {
        String dir = appFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        saveBitmapToSD(bitmap, file.getAbsolutePath());
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Saves the picture as a JPEG at the path. */
    public static void saveBitmapToSD(Bitmap bitmap, String path) throws XMException {
        if (bitmap == null) {
            throw new XMException("图片保存失败");
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new XMException("图片保存失败");
        }
    }

    /** Loads the picture at uri into the view. */
    public static DraweeController getController(SimpleDraweeView view, Uri uri) {
        return Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setUri(uri)
                .setAutoPlayAnimations(true).build();
    }

    /** Shows the small picture lowUri first, then the full one. */
    public static DraweeController getController(SimpleDraweeView view, Uri lowUri, Uri uri) {
        return Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                .setLowResImageRequest(ImageRequest.fromUri(lowUri)).setImageRequest(ImageRequest.fromUri(uri))
                .setAutoPlayAnimations(true).build();
    }

    /** Loads the picture decoded at no more than width by height pixels. */
    public static DraweeController getController(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
        return Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(request)
                .setAutoPlayAnimations(true).build();
    }

    /**
     * Loads a chat picture and sizes the view to it, keeping its shape: its longer side at most
     * maxDp, its shorter side at least minDp (within maxDp).
     */
    public static DraweeController getChatImageController(final SimpleDraweeView view, Uri uri, final int maxDp, final int minDp) {
        return Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setUri(uri)
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null || imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                            return;
                        }
                        float width = imageInfo.getWidth();
                        float height = imageInfo.getHeight();
                        float scale = maxDp / Math.max(width, height);
                        width *= scale;
                        height *= scale;
                        if (Math.min(width, height) < minDp) {
                            float grow = minDp / Math.min(width, height);
                            width = Math.min(maxDp, width * grow);
                            height = Math.min(maxDp, height * grow);
                        }
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = dip2px(width);
                        params.height = dip2px(height);
                        view.setLayoutParams(params);
                    }
                }).build();
    }

    // ---- geometry ----

    public static double getDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** The distance in kilometres between two places on the earth, given in degrees. */
    public static double getSolidDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(longitude2 - longitude1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Location settings of the places and sign-ins: the most exact position, with its address. */
    public static AMapLocationClientOption getAMapLocationClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(2000);
        return option;
    }

    // ---- device ----

    public static boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult with request code 1. */
    public static void requestActivityPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /** Dims (alpha below 1) or brightens the activity's window behind a pop-up. */
    public static void changeBackground(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static boolean isOpenNet() {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOpenWifi() {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    /** Whether none of the app's screens is in front. */
    public static boolean isRunBackground() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(getContext().getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the message service (service.MessageService). */
    public static void openMessageService() {
        getContext().startService(new Intent().setComponent(new ComponentName(getContext(), Constant.AppPath.MESSAGE_SERVICE_PATH)));
    }

    /**
     * Tells the server the push id this device got from the push service (kept under
     * "spname_device"/"spkey_device_token"), so that messages to the user reach it; once per run,
     * and only when there is an id.
     */
    public static void registPush(UserInfo userInfo) {
        String deviceToken = getStringSharedPreferences("spname_device", "spkey_device_token", "");
        if (!UCApplication.isRegistALiYunPush && !TextUtils.isEmpty(deviceToken)) {
            CommonHttpClient.getInstance().registPush(userInfo.getAccount(), userInfo.getId(), deviceToken);
        }
    }

    // ---- launcher badge ----

    /** Shows the unread count on the launcher icon (0 takes it away). */
    public static void setBadgeCountMy(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", getContext().getPackageName());
        Intent launcher = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        if (launcher != null && launcher.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        getContext().sendBroadcast(intent);
    }

    /** Puts the unread count on the notification and on the launcher icon. */
    public static void setBadgeCount(Notification notification, int count) {
        notification.number = count;
        setBadgeCountMy(count);
    }

    public static void removeBadge() {
        setBadgeCountMy(0);
    }

    // ---- screens ----

    /** The quick menu of these entries, dropped down under the anchor (a title bar's menu button). */
    public static void showMunePopuwindow(Activity activity, View anchor, List<String> names,
                                          MenuPopupwindows.OnMuneItemClickListener listener) {
        List<MuneItem> items = new ArrayList<>();
        for (String name : names) {
            items.add(new MuneItem(name));
        }
        new MenuPopupwindows(activity, items, listener).showAsDropDown(anchor);
    }

    /** Opens the chat (ui.ChatActivity) with chatType "User", "Group", "Department" or "Staff". */
    public static void startChatActivity(Context context, String title, String chatType, String chatTo) {
        Intent intent = screen(context, ChatActivity.class).putExtra("title", title).putExtra("chatType", chatType)
                .putExtra("chatTo", chatTo);
        context.startActivity(intent);
    }

    /** Opens a file's details (ui.FileOpearDetailsActivity): download, open, comment, forward. */
    public static void startFileOpearDetails(String ossId, String fileId, String fileName, String sessionId, String fileType) {
        Intent intent = screen(getContext(), FileOpearDetailsActivity.class).putExtra("ossId", ossId).putExtra("fileId", fileId)
                .putExtra("fileName", fileName).putExtra("sessionId", sessionId).putExtra("fileType", fileType);
        getContext().startActivity(intent);
    }

    /** Opens the search (ui.SearchActivity). */
    public static void startSearchActivity(Activity activity, int searchType, int clickType, int dataType,
                                           ArrayList<?> memberRangIds, ArrayList<?> selectMemberIds, boolean isShowSelect) {
        activity.startActivity(searchIntent(activity, searchType, clickType, dataType, memberRangIds, selectMemberIds, isShowSelect));
    }

    /** Opens the search (ui.SearchActivity) to pick; the pick comes back with requestCode. */
    public static void startSearchActivityForResult(Activity activity, int searchType, int clickType, int dataType,
                                                    ArrayList<?> memberRangIds, ArrayList<?> selectMemberIds, boolean isShowSelect, int requestCode) {
        activity.startActivityForResult(searchIntent(activity, searchType, clickType, dataType, memberRangIds, selectMemberIds, isShowSelect), requestCode);
    }

    private static Intent searchIntent(Context context, int searchType, int clickType, int dataType,
                                       ArrayList<?> memberRangIds, ArrayList<?> selectMemberIds, boolean isShowSelect) {
        return screen(context, SearchActivity.class).putExtra("searchType", searchType).putExtra("clickType", clickType)
                .putExtra("dataType", dataType).putExtra("memberRangIds", (Serializable) memberRangIds)
                .putExtra("selectMemberIds", (Serializable) selectMemberIds).putExtra("isShowSelect", isShowSelect);
    }

    /** Opens the member search of a group's member picker (test.main.MainSearchActivity); the pick comes back with requestCode. */
    public static void startMainSearchActivityForResult(Activity activity, int type, int function, int searchType, int clickType,
                                                        int dataType, String groupid, ArrayList<String> selectMemberIds,
                                                        boolean isShowSelect, int requestCode) {
        Intent intent = screen(activity, MainSearchActivity.class).putExtra("type", type).putExtra("function", function)
                .putExtra("searchType", searchType).putExtra("clickType", clickType).putExtra("dataType", dataType)
                .putExtra("groupid", groupid).putExtra("selectMemberIds", selectMemberIds).putExtra("isShowSelect", isShowSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    /** An intent for the app's screen of this name (under the app's package); a new task when the context is no activity. */
    private static Intent screen(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The address of a linked system: its url, with the user's login name under loginParam and,
     * when isPwd, the saved password under pwdParam.
     */
    public static String getExtraUrlInfoUrl(ExtraUrlInfo extraUrlInfo) {
        StringBuilder url = new StringBuilder(extraUrlInfo.getUrl());
        if (!TextUtils.isEmpty(extraUrlInfo.getLoginParam())) {
            url.append(url.indexOf("?") < 0 ? "?" : "&").append(extraUrlInfo.getLoginParam()).append("=")
                    .append(Uri.encode(getStringSharedPreferences("userInfo", "loginName", "")));
            if (extraUrlInfo.getIsPwd() && !TextUtils.isEmpty(extraUrlInfo.getPwdParam())) {
                url.append("&").append(extraUrlInfo.getPwdParam()).append("=")
                        .append(Uri.encode(getStringSharedPreferences("userInfo", "password", "")));
            }
        }
        return url.toString();
    }

    /** Web addresses in the text become links that open in the app's web screen (ui.MyWebActivity), not the browser. */
    public static void interceptTextViewWeb(TextView textView) {
        Spannable spannable = new SpannableString(textView.getText());
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.getContext().startActivity(screen(widget.getContext(), MyWebActivity.class).putExtra("url", span.getURL()));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the phone conference's numbers in the phone's contacts, as one contact named after the
     * app, so that the conference's calls show who calls; numbers already there are left.
     */
    public static void storeMobileToPhone(List<String> mobiles) {
        ContentResolver resolver = getContext().getContentResolver();
        String name = getString(R.string.app_name) + "电话会议";
        List<String> missing = new ArrayList<>();
        for (String mobile : mobiles) {
            Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile)),
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            boolean known = cursor != null && cursor.moveToFirst();
            if (cursor != null) {
                cursor.close();
            }
            if (!known) {
                missing.add(mobile);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        for (String mobile : missing) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            LogUtils.e("storeMobileToPhone: " + e.getMessage());
        }
    }

    /** Hands the downloaded .apk to the system's installer. */
    public static void upDateApp(File apk) {
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    /** Downloads url to path, showing its progress, then its end, in a notification of this id. */
    public static void notifyFileDown(String url, final String path, final String title, final int notificationId) throws XMException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            appFolder(parent.getAbsolutePath());
        }
        final NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("file_down", title, NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "file_down")
                .setSmallIcon(R.drawable.xm).setContentTitle(title).setContentText(getFileName(path)).setProgress(100, 0, false);
        manager.notify(notificationId, builder.build());
        final CommonInterface.CommonResultCallBackProgress progress = new CommonInterface.CommonResultCallBackProgress() {
            @Override
            public void onSuccess(String success) {
                manager.notify(notificationId, builder.setProgress(0, 0, false).setContentText(getFileName(path) + " 下载完成").build());
            }

            @Override
            public void onFailure(String error) {
                manager.notify(notificationId, builder.setProgress(0, 0, false).setContentText(getFileName(path) + " 下载失败").build());
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                manager.notify(notificationId, builder.setProgress(100, getProgress(currentSize, totalSize), false).build());
            }
        };
        final String from = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HollyNetClient.requestFileDown(from, path, progress);
            }
        }).start();
    }
}
