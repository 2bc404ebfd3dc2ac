package com.telbetia.android.holly.uc_test.net;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.AppealType;
import com.telbetia.android.holly.uc_test.resource.Approval;
import com.telbetia.android.holly.uc_test.resource.AttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.AttendanceStatistic;
import com.telbetia.android.holly.uc_test.resource.AttendanceWifi;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.CRMField;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowComment;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.CrmTask;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.DepartmentUnAttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.FileCommon;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.SpecialAttendanceGroup;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.resource.TagGroup;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.TaskSectionsInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.dao.BaseDateDao;
import com.telbetia.android.holly.uc_test.test.dao.CityDao;
import com.telbetia.android.holly.uc_test.test.dao.CountyDao;
import com.telbetia.android.holly.uc_test.test.dao.ProvinceDao;
import com.telbetia.android.holly.uc_test.test.util.LogUtile;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import com.telbetia.android.holly.uc_test.utils.StringHelper;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CommonHttpClient {


    /**
     * Fetches an image code on a worker thread. The ImageView and session id are handed to the
     * synchronous call as given, and the result string goes to the callback with code 1.
     */
    private class RequestImageCodeRunnable implements Runnable {
        private HttpResponseCallback<String> callback;
        private ImageView iv_code;
        private String sessionId;
        private String url;

        private RequestImageCodeRunnable(String url, ImageView iv_code, String sessionId, HttpResponseCallback<String> callback) {
            this.url = url;
            this.callback = callback;
            this.iv_code = iv_code;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            try {
                String result = HollyNetClient.requestImageCodeSyncByPost(this.url, this.iv_code, this.sessionId);
                // The callback fires only for a non-empty result. A null or empty result and both
                // caught exceptions end the thread without calling the callback at all.
                if (result != null && result.length() > 0) {
                    this.callback.onSuccess(HandlerConstant.REQUEST_EXCEPTION, result);
                }
            } catch (XMException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    private static CommonHttpClient mCommonHttpClient;
    private MemberDao mMemberDao;

    /**
     * Sends the action to HollyUrl.BASE_URL and maps the reply onto the callback. It always calls
     * the callback exactly once, on this worker thread, so the callback must be non-null and must
     * not touch views directly.
     */
    private class SetExternalMsgConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callBack;

        private SetExternalMsgConfigRunnable(CommonAction cAction, HttpResponseCallback<String> callBack) {
            this.callBack = callBack;
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, this.cAction);
                // Success requires the "Succeed" field to equal the exact string "true". Any other
                // value, including a missing field, reports failure. The literal is on the left,
                // so a null field is compared without throwing.
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    this.callBack.onSuccess(HandlerConstant.COMMON_SUCCESS, "");
                } else {
                    this.callBack.onFailure(HandlerConstant.COMMON_FAILURE, "\u8bbe\u7f6e\u5931\u8d25");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callBack.onFailure(HandlerConstant.COMMON_FAILURE, "\u8bbe\u7f6e\u5931\u8d25");
            }
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot each see null and build separate
     * instances. The instance is created lazily on the first call and then kept for the life of
     * the process.
     */
    public static synchronized CommonHttpClient getInstance() {
        if (mCommonHttpClient == null) {
            mCommonHttpClient = new CommonHttpClient();
        }
        return mCommonHttpClient;
    }

    private CommonHttpClient() {
    }

    /**
     * Each public request method builds its action on the caller's thread and then starts a new
     * thread per call. Nothing limits or cancels these threads, so repeated taps send repeated
     * requests.
     */
    public void requestRegVerfyCode(String mobile, HttpResponseCallback<String> callBack) {
        // The action id gets a random suffix, for example "sendRegMessageVerifyCode0.7312...". Two
        // calls for the same method therefore never share an id. The other methods that pass a
        // second argument follow the same pattern.
        CommonAction cAction = new CommonAction("VerifyCode", "sendRegMessageVerifyCode" + Math.random());
        cAction.addParameter("Method", "sendRegMessageVerifyCode");
        cAction.addParameter("Mobile", mobile);
        cAction.addParameter("channelType", "protogene");
        cAction.addParameter("DataSource", "http://app.example?openProduct=protogene");
        Thread mThread = new Thread(new RequestVerfyCodeRunnable(cAction, callBack));
        mThread.start();
    }

    public void requestModifyPasswordVerfyCode(String accout, String mobile, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("PwdServe", "resetPassword" + Math.random());
        cAction.addParameter("Method", "GetVerificationCode");
        cAction.addParameter("loginName", accout);
        cAction.addParameter("mobile", mobile);
        Thread mThread = new Thread(new RequestVerfyCodeRunnable(cAction, callBack));
        mThread.start();
    }

    public void requestBindMobileVerfyCode(String mobile, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("VerifyCode", "sendMessageVerifyCode" + Math.random());
        cAction.addParameter("Method", "sendMessageVerifyCode");
        cAction.addParameter("Mobile", mobile);
        Thread mThread = new Thread(new RequestVerfyCodeRunnable(cAction, callBack));
        mThread.start();
    }

    public void requestVoiceVerfyCode(String mobile, String method, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Common", method + Math.random());
        cAction.addParameter("Method", method);
        cAction.addParameter("Mobile", mobile);
        if ("sendRegVoiceVerifyCode".equals(method)) {
            cAction.addParameter("DataSource", "http://app.example?openProduct=protogene");
        }
        Thread mThread = new Thread(new RequestVoiceVerfyCodeRunnable(cAction, callBack));
        mThread.start();
    }

    public void checkVerfyCode(String mobile, String verfyCode, boolean isRegist, HttpResponseCallback<String> callBack) {
        // An empty account is passed, so this overload validates the code by mobile number alone.
        checkVerfyCode("", mobile, verfyCode, isRegist, callBack);
    }

    public void checkVerfyCode(String accout, String mobile, String verfyCode, boolean isRegist, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("PwdServe", "ValidateVerifyCode" + Math.random());
        cAction.addParameter("Method", "ValidateVerifyCode");
        cAction.addParameter("loginName", accout);
        cAction.addParameter("mobile", mobile);
        cAction.addParameter("verifyCode", verfyCode);
        // Registration checks carry extra fixed fields, and the mobile number is embedded in the
        // email title. Plain validation sends only account, mobile and code.
        if (isRegist) {
            cAction.addParameter("Product", "\u9192\u76ee");
            cAction.addParameter("RegisterStep", "\u7b2c\u4e8c\u6b65");
            cAction.addParameter("RegisterChannel", "\u9192\u76eeApp\u6ce8\u518c");
            cAction.addParameter("Media", "\u65e0\u6cd5\u5224\u65ad");
            cAction.addParameter("MediaSubdivide", "\u65e0\u6cd5\u5224\u65ad");
            cAction.addParameter("Terminal", "\u79fb\u52a8\u7aef");
            cAction.addParameter("EmailTitle", "\u9192\u76ee APP\u6ce8\u518c \u624b\u673a\u53f7 " + mobile + " \u5df2\u9a8c\u8bc1 \u79fb\u52a8\u7aef \u7b2c\u4e8c\u6b65");
            cAction.addParameter("DataSource", "http://app.example?openProduct=protogene");
        }
        Thread mThread = new Thread(new CheckVerfyCodeRunnable(cAction, callBack));
        mThread.start();
    }

    public void requestUserEnterprise(int request, String loginName, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("User");
        cAction.addParameter("Method", "getUserInfo");
        cAction.addParameter("loginName", loginName);
        cAction.addParameter("Platform", "Android");
        new Thread(new RequestUserEnterpriseRunnable(request, cAction, callBack)).start();
    }

    public void registUser(String mobile, String companyName, String userName, String password, String verifyCode, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Register", "mobileReg" + Math.random());
        cAction.addParameter("Method", "mobileReg");
        cAction.addParameter("Mobile", mobile);
        cAction.addParameter("CompanyName", companyName);
        cAction.addParameter("UserName", userName);
        cAction.addParameter("Password", password);
        cAction.addParameter("VerifyCode", verifyCode);
        cAction.addParameter("OpenProductType", "XMPROTOGENE");
        cAction.addParameter("DataSource", "http://app.example?openProduct=protogene");
        Thread mThread = new Thread(new RegistUserRunnable(cAction, callBack));
        mThread.start();
    }

    public void findPassword(String password, String accout, String mobile, String verfyCode, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("PwdServe", "FindUserPassword" + Math.random());
        cAction.addParameter("Method", "FindUserPassword");
        // Only this request Base64-encodes the password. The other password parameters in this
        // class are sent as given.
        cAction.addParameter("password", Base64Utils.encodeString(password));
        cAction.addParameter("loginName", accout);
        cAction.addParameter("mobile", mobile);
        cAction.addParameter("verifyCode", verfyCode);
        Thread mThread = new Thread(new FindUserPasswordRunnable(cAction, callBack));
        mThread.start();
    }

    public void login(String loginName, String password, boolean isRelogin, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Login");
        // IsRelogin is added as a boolean rather than as a string, unlike most parameters here.
        cAction.addParameter("IsRelogin", isRelogin);
        cAction.addParameter("Password", password);
        cAction.addParameter("Account", "");
        cAction.addParameter("DevicesId", CommonUtils.getAndroidId());
        cAction.addParameter("UserID", loginName);
        cAction.addParameter("DeviceToken", CommonUtils.getStringSharedPreferences("spname_device", "spkey_device_token", ""));
        // On relogin, the stored MepSessionID is sent. If nothing is stored, the empty string is
        // sent instead of leaving the parameter out.
        if (isRelogin) {
            cAction.addParameter("MepSessionID", CommonUtils.getStringSharedPreferences("userInfo", "MepSessionID", ""));
        }
        cAction.addParameter("Version", CommonUtils.getVersionInfo());
        cAction.addParameter("Versioncode", CommonUtils.getVersionCode() + "");
        cAction.addParameter("Platform", "Android");
        // The version code is sent as a parameter and also handed to the runnable as a separate
        // string.
        new Thread(new LoginRunnable(cAction, callBack, CommonUtils.getVersionCode() + "")).start();
    }

    public void mainLogin(String loginName, String password, String verfycode, String fileId, boolean isRelogin, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Login");
        cAction.addParameter("IsRelogin", isRelogin);
        cAction.addParameter("Password", password);
        cAction.addParameter("Account", "");
        cAction.addParameter("UserID", loginName);
        cAction.addParameter("verCode", verfycode);
        cAction.addParameter("DevicesId", CommonUtils.getAndroidId());
        cAction.addParameter("DeviceToken", CommonUtils.getStringSharedPreferences("spname_device", "spkey_device_token", ""));
        if (isRelogin) {
            cAction.addParameter("MepSessionID", CommonUtils.getStringSharedPreferences("userInfo", "MepSessionID", ""));
        }
        cAction.addParameter("Version", CommonUtils.getVersionInfo());
        cAction.addParameter("Versioncode", CommonUtils.getVersionCode() + "");
        cAction.addParameter("Platform", "Android");
        // The fileId is not a request parameter here; it goes only to the runnable.
        Thread mThread = new Thread(new MainLoginRunnable(cAction, callBack, CommonUtils.getVersionCode() + "", fileId));
        mThread.start();
    }

    public void newLogin(String loginName, String verfyCode, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Login");
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("PushTarget", "Android");
        cAction.addParameter("DeviceToken", CommonUtils.getStringSharedPreferences("spname_device", "spkey_device_token", ""));
        cAction.addParameter("Account", "");
        cAction.addParameter("LoginName", loginName);
        cAction.addParameter("UserID", loginName);
        cAction.addParameter("verifyCode", verfyCode);
        Log.e("login_param", cAction.getJsonString());
        new Thread(new NewLoginRunnable(cAction, callBack)).start();
    }

    public void changeLogin(String loginName, String password, boolean isRelogin, String curBaseUrl, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Login");
        cAction.addParameter("User", "12");
        cAction.addParameter("IsRelogin", isRelogin);
        cAction.addParameter("Password", password);
        cAction.addParameter("Account", "");
        cAction.addParameter("UserID", loginName);
        cAction.addParameter("DeviceToken", CommonUtils.getStringSharedPreferences("spname_device", "spkey_device_token", ""));
        if (isRelogin) {
            cAction.addParameter("MepSessionID", CommonUtils.getStringSharedPreferences("userInfo", "MepSessionID", ""));
        }
        cAction.addParameter("Version", CommonUtils.getVersionInfo());
        cAction.addParameter("Platform", "Android");
        // curBaseUrl goes to the runnable, so this login can target a different server than the
        // default one.
        new Thread(new ChangeLoginRunnable(cAction, curBaseUrl, callBack)).start();
    }

    public void requestCodeImage(String url, ImageView iv_code, String sessionId, HttpResponseCallback<String> callback) {
        new Thread(new RequestImageCodeRunnable(url, iv_code, sessionId, callback)).start();
    }

    public void rquestBaseData(String lastUpdate, HttpResponseCallback<String> callBack) {
        // UCApplication.getUserInfo() must return a non-null user. Otherwise the next line throws
        // NullPointerException on the caller's thread, before any request thread starts.
        UserInfo mUserInfo = UCApplication.getUserInfo();
        CommonAction cAction = new CommonAction("BasicUpdateData");
        cAction.addParameter("Account", mUserInfo.getAccount());
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("User", mUserInfo.getId());
        cAction.addParameter("LastUpdate", lastUpdate);
        Thread mThread = new Thread(new RequestBaseDataRunnable(cAction, callBack));
        mThread.start();
    }

    public void getServerLastUpdate(HttpResponseCallback<String> callBack) {
        // Same precondition as rquestBaseData: a null user throws on the caller's thread.
        UserInfo mUserInfo = UCApplication.getUserInfo();
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetServerUpdate");
        cAction.addParameter("Account", mUserInfo.getAccount());
        Thread mThread = new Thread(new GetServerLastUpdateRunnable(cAction, callBack));
        mThread.start();
    }

    public void loginOff(String userId, String account, String mepSessionID, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Logoff");
        cAction.addParameter("id", userId);
        cAction.addParameter("Account", account);
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("MepSessionID", mepSessionID);
        Thread mThread = new Thread(new LoginOffRunnable(cAction, callBack));
        mThread.start();
    }

    public void modifyPersonInfo(Member member, String accout, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("UserUpdate");
        cAction.addParameter("id", member.get_id());
        cAction.addParameter("Exten", member.getExten());
        cAction.addParameter("Email", member.getEmail());
        cAction.addParameter("Account", accout);
        cAction.addParameter("UserID", member.get_id());
        cAction.addParameter("Mobile", member.getMobile());
        cAction.addParameter("DisplayName", member.getDisplayname());
        cAction.addParameter("Title", member.getTitle());
        Thread mThread = new Thread(new ModifyPersonInfoRunnable(cAction, callBack));
        mThread.start();
    }

    public void modifyPersonPicture(String userId, String accout, String picture, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("UserPicAdd");
        cAction.addParameter("id", userId);
        cAction.addParameter("Account", accout);
        cAction.addParameter("Picture", picture);
        Thread mThread = new Thread(new ModifyPersonPictureRunnable(cAction, callBack));
        mThread.start();
    }

    public void modifySignature(String userId, String accout, String signature, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Signature");
        cAction.addParameter("id", userId);
        cAction.addParameter("Account", accout);
        cAction.addParameter("UserID", userId);
        cAction.addParameter("Signature", signature);
        // The signature change reuses the person-info runnable, so it is reported to the callback
        // the same way as modifyPersonInfo.
        Thread mThread = new Thread(new ModifyPersonInfoRunnable(cAction, callBack));
        mThread.start();
    }

    public void modifyGroupName(String userId, String account, String groupId, String groupName, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("ModifyGroupName");
        cAction.addParameter("id", userId);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("GroupName", groupName);
        Thread mThread = new Thread(new ModifyGroupNameRunnable(cAction, callBack));
        mThread.start();
    }

    public void createGroup(String userId, String account, String groupName, List<String> users, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("GroupAdd");
        cAction.addParameter("id", userId);
        cAction.addParameter("Creator", userId);
        cAction.addParameter("Account", account);
        cAction.addParameter("Members", users);
        cAction.addParameter("Title", groupName);
        // The group id is a fresh random UUID generated on the client. Every call, including a
        // retry after a failure, therefore asks the server for a different group.
        cAction.addParameter("Group", UUID.randomUUID().toString());
        Thread mThread = new Thread(new CreateGroupRunnable(cAction, callBack));
        mThread.start();
    }

    public void queryExternalMsgConfig(String account, String user, String type, String id, HttpResponseCallback<Map<String, String>> callBack) {
        CommonAction mAction = new CommonAction("QueryExternalMsgConfig");
        mAction.addParameter("Account", account);
        mAction.addParameter("User", user);
        mAction.addParameter("Type", type);
        mAction.addParameter("ID", id);
        Thread mThread = new Thread(new QueryExternalMsgConfigRunnable(mAction, callBack));
        mThread.start();
    }

    public void setExternalMsgConfig(String account, String user, String type, String id, int smtpState, int httpState, HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("SetExternalMsgConfig");
        mAction.addParameter("Account", account);
        mAction.addParameter("User", user);
        mAction.addParameter("Type", type);
        mAction.addParameter("ID", id);
        mAction.addParameter("SmtpState", smtpState);
        mAction.addParameter("HttpState", httpState);
        Thread mThread = new Thread(new SetExternalMsgConfigRunnable(mAction, callBack));
        mThread.start();
    }

    public void requestBingState(String memberId, HttpResponseCallback<Map<String, String>> callBack) {
        CommonAction cAction = new CommonAction("User", "getBindInfo" + Math.random());
        cAction.addParameter("Method", "getBindInfo");
        cAction.addParameter("UserId", memberId);
        Thread mThread = new Thread(new RequestBindStateRunnable(cAction, callBack));
        mThread.start();
    }

    public void modifyPassword(String userId, String account, String oldPassword, String newPassword, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("UserPasswordUpdate", "updateUserPassword" + Math.random());
        cAction.addParameter("Method", "UserPasswordUpdate");
        cAction.addParameter("UserID", userId);
        cAction.addParameter("Account", account);
        cAction.addParameter("OldPassword", oldPassword);
        cAction.addParameter("Password", newPassword);
        Thread mThread = new Thread(new ModifyPasswordRunnable(cAction, callBack));
        mThread.start();
    }

    public void bindMobile(String memberId, String mobile, String sessionId, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("User", "binding" + Math.random());
        cAction.addParameter("Method", "binding");
        cAction.addParameter("UserId", memberId);
        cAction.addParameter("BindId", mobile);
        // sessionId is appended to the query string as given. It must already be in a form that
        // can sit in a URL, or the callback URL will be split or altered.
        cAction.addParameter("CallBackURL", HollyUrl.BASE_URL + "/interface?Command=Action&Action=IsSessionExist&ActionID=IsSessionExist&SessionID=" + sessionId);
        Thread mThread = new Thread(new BindMobileRunnable(cAction, callBack));
        mThread.start();
    }

    public void bindEmail(String memberId, String email, String displayName, String sessionId, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("Common", "sendBindEmail" + Math.random());
        cAction.addParameter("Method", "sendBindEmail");
        cAction.addParameter("UserId", memberId);
        cAction.addParameter("Email", email);
        cAction.addParameter("DisplayName", displayName);
        // Same callback URL shape as in bindMobile, built from the same session id rule.
        cAction.addParameter("CallBackURL", HollyUrl.BASE_URL + "/interface?Command=Action&Action=IsSessionExist&ActionID=IsSessionExist&SessionID=" + sessionId);
        Thread mThread = new Thread(new BindEmailRunnable(cAction, callBack));
        mThread.start();
    }

    public void checkVersion(HttpResponseCallback<Map<String, String>> callBack) {
        CommonAction cAction = new CommonAction("HasNewVersion");
        cAction.addParameter("Version", CommonUtils.getVersionInfo());
        new Thread(new CheckVersionRunnable(cAction, callBack, CommonUtils.getVersionCode() + "")).start();
    }

    /**
     * This request takes no callback. The tagId is handed to the runnable, which is the only thing
     * that sees the result.
     */
    public void requestMemberOnLineState(String id, String account, String tagId) {
        CommonAction cAction = new CommonAction("GetActiveState");
        cAction.addParameter("User", id);
        cAction.addParameter("Account", account);
        Thread mThread = new Thread(new RequestMemberOnLineStateRunnable(cAction, tagId));
        mThread.start();
    }

    public void findArchivedGroup(String userId, String account, HttpResponseCallback<List<Group>> callBack) {
        CommonAction cAction = new CommonAction("GetHistoryGroups", "GetHistoryGroups" + Math.random());
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        Thread mThread = new Thread(new FindArchivedGroupRunnable(cAction, callBack));
        mThread.start();
    }

    public void operateArchivedGroup(String user, String account, String group, int type, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("GroupRemove");
        cAction.addParameter("id", user);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", group);
        // The type is sent as a string but also passed to the runnable as an int, so both sides
        // see the same value.
        cAction.addParameter("Type", type + "");
        new Thread(new OperateArchivedGroupRunnable(type, cAction, callBack)).start();
    }

    public void restoreArchivedGroup(String accout, String groupId, HttpResponseCallback<String> callBackk) {
        CommonAction cAction = new CommonAction("RestoreHistoryGroup");
        cAction.addParameter("Account", accout);
        cAction.addParameter("Group", groupId);
        Thread mThread = new Thread(new RestoreArchivedGroupRunnable(cAction, callBackk));
        mThread.start();
    }

    /**
     * The members go as the JSONArray itself. Changes made to the array before the worker thread
     * serializes the action may be included in the request.
     */
    public void outOfGroup(String user, String accout, String groupId, JSONArray array, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("GroupRemoveMember");
        cAction.addParameter("id", user);
        cAction.addParameter("Account", accout);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Members", array);
        Thread mThread = new Thread(new OutOfGroupRunnable(cAction, callBack));
        mThread.start();
    }

    public void transferGroupCreator(String userId, String account, String groupId, String accept, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("TransferGroupOwner");
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("ReceiveUser", accept);
        Thread mThread = new Thread(new TransferGroupRunnable(cAction, callBack));
        mThread.start();
    }

    public void transferDepartmentCreator(String accout, String userId, String departmentId, String acceptId, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "TransferDeptOwner");
        cAction.addParameter("Account", accout);
        cAction.addParameter("User", userId);
        cAction.addParameter("Department", departmentId);
        cAction.addParameter("Accept", acceptId);
        Thread mThread = new Thread(new TransferDepartmentCreatorRunnable(cAction, callBack));
        mThread.start();
    }

    public void transferStaffCreator(String sid, String account, String receiveId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "TransferStaffOwner");
        // RoleManagement calls select their operation with "Method"; Accept holds the id of the
        // staff member who receives ownership.
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Accept", receiveId);
        Thread thread = new Thread(new TransferStaffCreatorRunnable(cAction, callback));
        thread.start();
    }

    public void addGroupMembers(String sid, String account, String groupId, List<String> addMembers,
                                HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("GroupAddMember");
        // Group member calls send sid under "id" and account under "Account", unlike the
        // RoleManagement calls.
        cAction.addParameter("id", sid);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Members", addMembers);
        Thread thread = new Thread(new AddGroupMembersRunnable(cAction, callback));
        thread.start();
    }

    public void removeGroupMembers(String sid, String account, String groupId, List<String> removeMembers,
                                   HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("GroupRemoveMember");
        cAction.addParameter("id", sid);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Members", removeMembers);
        Thread thread = new Thread(new RemoveGroupMembersRunnable(cAction, callback));
        thread.start();
    }

    public void addGroupAdmins(String sid, String account, String groupId, ArrayList<String> admins,
                               HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "AddGroupAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeGroupAdmins(String sid, String account, String groupId, ArrayList<String> admins,
                                  HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveGroupAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void addDepartmentAdmins(String sid, String account, String departmentId, ArrayList<String> admins,
                                    HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "addDeptAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Department", departmentId);
        cAction.addParameter("Admin", admins);
        // Department and staff admin changes share the group admin runnables, so their responses
        // are handled exactly like group admin responses.
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeDepartmentAdmins(String sid, String account, String departmentId, ArrayList<String> admins,
                                       HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveDeptAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Department", departmentId);
        cAction.addParameter("Admin", admins);
        // Same sharing as above, on the removal side.
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void addStaffAdmins(String sid, String account, ArrayList<String> admins,
                               HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "AddStaffAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeStaffAdmins(String sid, String account, ArrayList<String> admins,
                                  HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveStaffAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void setGroupDisturbing(String user, String sid, String groupId, int switchType,
                                   HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SetNoBother");
        cAction.addParameter("Account", sid);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("User", user);
        // State is sent here as a string built from the int, while setDisturb passes the int
        // directly; keep each form as it is unless CommonAction treats both the same way.
        cAction.addParameter("State", "" + switchType);
        Thread thread = new Thread(new SetGroupDisturbingRunnable(cAction, callback));
        thread.start();
    }

    public void setDisturb(String account, String user, String ID, String type, int state,
                           HttpResponseCallback<String> callBack) {
        CommonAction action = new CommonAction("SetNoBother2");
        action.addParameter("Account", account);
        action.addParameter("User", user);
        action.addParameter("ID", ID);
        action.addParameter("Type", type);
        action.addParameter("State", state);
        Thread thread = new Thread(new SetDisturbRunnable(action, callBack));
        thread.start();
    }

    public void registPush(String sid, String account, String pushDeviceId) {
        CommonAction cAction = new CommonAction("SetDeviceToken");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("DeviceToken", pushDeviceId);
        // No callback is passed in; the outcome is only visible through
        // UCApplication.isRegistALiYunPush.
        Thread thread = new Thread(new RegistPushDeviceIdRunnable(cAction));
        thread.start();
    }

    public void loadMessageFromNet(String sessionId, String messageId, String sid,
                                   HttpResponseCallback<List<ChatMessage>> callback) {
        CommonAction cAction = new CommonAction("GetChatMessageHistory");
        cAction.addParameter("SessionID", sessionId);
        cAction.addParameter("MessageID", messageId);
        // The page size is fixed at 20 messages per request; MessageID gives the position to page
        // from.
        cAction.addParameter("PageSize", "20");
        cAction.addParameter("Account", sid);
        Thread thread = new Thread(new LoadMessageFromNetRunnable(cAction, callback));
        thread.start();
    }

    public void getFileInfo(String account, String sid, String fileId, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("FileManager");
        cAction.addParameter("Method", "queryWenJianPinglun");
        cAction.addParameter("User", account);
        cAction.addParameter("Account", sid);
        cAction.addParameter("fileID", fileId);
        cAction.addParameter("flag", "yes");
        Thread thread = new Thread(new RequestFileInfoRunnable(cAction, callback));
        thread.start();
    }

    public void readNotify(String account, String sid, List<String> readMessageIds) {
        CommonAction cAction = new CommonAction("ReadNotify");
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("ReadIds", readMessageIds);
        // The caller gets no result; failures are silently dropped inside the runnable.
        Thread thread = new Thread(new ReadNotifyRunnable(cAction));
        thread.start();
    }

    // 打开或关闭web推送;
    public void setWebPushState(String user, String sid, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SetWebOnlinePush");
        // Sends the opposite of the current state: 0 becomes 1, and any other value becomes 0.
        // This method does not update UCApplication.webOnlinePush, so calling it twice before that
        // field changes sends the same value twice.
        cAction.addParameter("WebOnlinePush", UCApplication.webOnlinePush == 0 ? 1 : 0);
        cAction.addParameter("User", user);
        cAction.addParameter("Account", sid);
        Thread thread = new Thread(new SetWebPushStateRunnable(cAction, callback));
        thread.start();
    }

    public void loginOffWeb(String user, String sid, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("KickUser");
        cAction.addParameter("User", user);
        cAction.addParameter("Account", sid);
        cAction.addParameter("Platform", "Web");
        Thread thread = new Thread(new LoginOffWebRunnable(cAction, callback));
        thread.start();
    }

    public void bookMeetRoom(String user, String sid, String area, String room, String remark, String beginTime, String endTime,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "BookRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        // URLEncoder.encode is applied here, before the value reaches CommonAction. A null remark
        // throws NullPointerException on the calling thread, and no request thread is started.
        // Spaces become "+", so "Room A" is sent as "Room+A".
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new BookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void updateBookMeetRoom(String user, String sid, String area, String room, String calendar,
                                   String remark, String beginTime, String endTime,
                                   HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateBooking");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("Calendar", calendar);
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new UpdateBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void cancelBookMeetRoom(String user, String sid, String calendar,
                                   HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeBooking");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Calendar", calendar);
        Thread thread = new Thread(new CancelBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void addMeetRoomArea(String user, String sid, String areaName, String remark,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "addArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        // Both the area name and the remark are encoded, so both must be non-null or the call
        // throws before any request is made.
        mAction.addParameter("AreaName", URLEncoder.encode(areaName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        Thread thread = new Thread(new AddMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void upDateMeetRoomArea(String user, String sid, String areaId, String areaName, String remark,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("AreaName", URLEncoder.encode(areaName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("Area", areaId);
        Thread thread = new Thread(new UpdateMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void deleteMeetRoomArea(String sid, String areaId, HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("Area", areaId);
        Thread thread = new Thread(new DeleteMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void addMeetRoom(String user, String sid, String area, String roomName, String remark,
                            HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "addRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("RoomName", URLEncoder.encode(roomName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("Area", area);
        // EquimentList is always sent empty from these room calls. The key is sent exactly as
        // written, so renaming it changes the request.
        mAction.addParameter("EquimentList", "");
        Thread thread = new Thread(new AddMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void upDateMeetRoom(String user, String sid, String area, String room, String roomName,
                               String remark, HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("RoomName", URLEncoder.encode(roomName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("EquimentList", "");
        // Room updates reuse the booking-update runnable, so any change to how
        // UpdateBookMeetRoomRunnable reads its response affects both calls.
        Thread thread = new Thread(new UpdateBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void deleteMeetRoom(String user, String sid, String area, String room,
                               HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("EquimentList", "");
        Thread thread = new Thread(new DeleteMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void queryMeetingConfig(String sid, String user, HttpResponseCallback<Map<String, Integer>> callBack) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "QueryMeetingConfig");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        Thread thread = new Thread(new QueryMeetingConfigRunnable(mAction, callBack));
        thread.start();
    }

    public void saveMeetingConfig(String sid, String user, int state, int rang,
                                  HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "SaveMeetingConfig");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("State", state);
        mAction.addParameter("Range", rang);
        Thread thread = new Thread(new SaveMeetingConfigRunnable(mAction, callBack));
        thread.start();
    }

    public void initAttendance(String account, String sid, HttpResponseCallback<AttendanceInfo> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "GetAttendanceInfo");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        Thread thread = new Thread(new InitAttendanceRunnable(mAction, callBack));
        thread.start();
    }

    public void requestAttendanceAppealType(String sid, HttpResponseCallback<List<AppealType>> callBack) {
        CommonAction mAction = new CommonAction("Approval");
        mAction.addParameter("Method", "QueryAttendanceTemplate");
        mAction.addParameter("Account", sid);
        Thread thread = new Thread(new RequestAttendanceAppealTypeRunnable(mAction, callBack));
        thread.start();
    }

    public void requestNetIP(HttpResponseCallback<String> callback) {
        // This request carries no parameters at all, not even the account.
        CommonAction mAction = new CommonAction("GetRequestInfo");
        Thread thread = new Thread(new RequestNetIPRunnable(mAction, callback));
        thread.start();
    }

    public void attendacePuchCard(String sid, String account, double longitude, double latitude, String ssId,
                                  String macAddress, String locationName, long onworkTime, int punchType, String token,
                                  HttpResponseCallback<Map<String, String>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "PunchClock");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        // String concatenation uses Double.toString, so very small magnitudes switch to scientific
        // notation: 0.0001 is sent as "1.0E-4", while 116.4 is sent as "116.4".
        mAction.addParameter("Longitude", "" + longitude);
        mAction.addParameter("Latitude", "" + latitude);
        mAction.addParameter("Ssid", ssId);
        mAction.addParameter("Mac", macAddress);
        // A new random UUID is generated on every punch, so the server never sees the same
        // DeviceId twice from one device.
        mAction.addParameter("DeviceId", UUID.randomUUID());
        mAction.addParameter("LocationName", locationName);
        mAction.addParameter("OnWorkTime", onworkTime);
        mAction.addParameter("PunchType", punchType);
        mAction.addParameter("Token", token);
        // The picture field always carries the literal text "Picture"; no image data is attached
        // by this method.
        mAction.addParameter("Picture", "Picture");
        Thread thread = new Thread(new AttendacePuchCardRunnable(mAction, callback));
        thread.start();
    }

    public void requestAttendanceStatistics(String sid, String account, String period, long beginTime, long endTime,
                                            HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "GetUserAttendanceStats");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        // The key is sent as the literal "Peroid"; changing its spelling changes the parameter the
        // server receives.
        mAction.addParameter("Peroid", period);
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new RequestAttendanceStatisticsRunnable(mAction, callback));
        thread.start();
    }

    public void exportAttendanceRecord(String sid, String account, long beginTime, long endTime, String departmentId,
                                       HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "ExportAttendanceRecord2");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        mAction.addParameter("Department", departmentId);
        mAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new ExportAttendanceRecordRunnable(mAction, callBack));
        thread.start();
    }

    public void findAttendanceWifiAndLocation(String sid, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "QueryWifiAndLocation");
        mAction.addParameter("Account", sid);
        Thread thread = new Thread(new FindAttendanceWifiAndLocationRunnable(mAction, callback));
        thread.start();
    }

    public void queryAttendanceWorkTime(String sid, String period, HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "QueryWorkTime");
        mAction.addParameter("Account", sid);
        mAction.addParameter("Peroid", period);
        Thread thread = new Thread(new QueryAttendanceWorkTimeRunnable(mAction, callBack));
        thread.start();
    }

    public void setAttendanceDateAndTime(
            String account, String sid, String period, long OnWorkTimeLimit, long OffWorkTimeLimit,
            List<String> wordayOfWeek, boolean AutoHoliday, List<String> freeAttendDaysList,
            HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "SaveWorkTime");
        mAction.addParameter("Account", account);
        mAction.addParameter("User", sid);
        mAction.addParameter("Peroid", period);
        mAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
        mAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
        // Lists are passed to CommonAction as list objects rather than joined strings. An empty
        // list is sent however CommonAction encodes an empty list, not skipped.
        mAction.addParameter("WorkdayOfWeek", wordayOfWeek);
        mAction.addParameter("AutoHoliday", AutoHoliday);
        mAction.addParameter("FreeAttendanceDay", freeAttendDaysList);
        Thread thread = new Thread(new SetAttendanceDateAndTimeRunnable(mAction, callBack));
        thread.start();
    }

    private class RegistPushDeviceIdRunnable implements Runnable {
        private CommonAction cAction;

        private RegistPushDeviceIdRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                // The push flag is set only on an explicit "true". A false reply or any exception
                // leaves it unchanged, and the empty catch means a failed registration produces no
                // log and no retry here.
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    Log.i("MyService-----Push", "注册成功 ");
                    UCApplication.isRegistALiYunPush = true;
                }
            } catch (Exception e) {
            }
        }
    }

    // Reports read messages to the server; the result is ignored.
    private class ReadNotifyRunnable implements Runnable {
        private CommonAction cAction;

        private ReadNotifyRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                parserResponse(rlt, 0);
            } catch (Exception e) {
            }
        }
    }

    private class SaveMeetingConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveMeetingConfigRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Unlike the register and read-notify runnables, this one sends by GET to
                // YKM_TEST_WEB_URL and parses with mode 1, so it cannot be merged with the POST
                // runnables by just swapping the action.
                String rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
                // A missing or null "Succeed" fails the equals test and lands in the failure
                // branch, as does any value other than the exact text "true".
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
                }
            } catch (Exception e) {
                // Exceptions from the request or parsing report the same code and message as a
                // server-side failure, so the caller cannot tell the two apart. The callback runs
                // on this worker thread, not the UI thread.
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
            }
        }
    }

	/**
	 * 修改任务列表名称
	 * 
	 * @param account
	 * @param userId
	 * @param sectionID
	 * @param title
	 * @param callback
	 */
	public void updateTaskListTitle(String account, String userId, String sectionID, String title,
			HttpResponseCallback<String> callback) {
		// Every public method here follows the same pattern: build a fresh CommonAction and hand
		// it to a new thread. The method returns at once and the action is used only by that
		// thread. The callback runs on the worker thread, not on the caller's thread, so any UI
		// work inside a callback has to be posted back.
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "updateSection");
		cAction.addParameter("Account", account);
		cAction.addParameter("updater", userId);
		cAction.addParameter("sectionID", sectionID);
		cAction.addParameter("sectionTilte", title);
		Thread thread = new Thread(new UpdateTaskListTitleRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 创建任务列表
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param title
	 * @param callback
	 */
	public void createTaskList(String account, String userId, String sessionId, String title,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "createSection");
		cAction.addParameter("Account", account);
		cAction.addParameter("Creator", userId);
		cAction.addParameter("SessionID", sessionId);
		cAction.addParameter("Title", title);
		Thread thread = new Thread(new CreateTaskListRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 获取任务列表
	 * 
	 * @param account
	 * @param sessionId
	 * @param userId
	 * @param state
	 * @param type
	 * @param callback
	 */
	public void requestTaskList(String account, String sessionId, String userId, int state, int type,
			HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "queryTask");
		cAction.addParameter("Account", account);
		cAction.addParameter("SessionID", sessionId);
		cAction.addParameter("Member", userId);
		// State and Type are converted to strings here, so 2 is added as "2". Other methods pass
		// int values straight to addParameter. Keep the form each call already uses.
		cAction.addParameter("State", state + "");
		cAction.addParameter("Type", type + "");

		Thread thread = new Thread(new RequestTaskListRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 从服务器获取基础数据并恢复本地数据库
	 * 
	 * @param account
	 * @param user
	 */
	public void restoreDb(String account, String user) {
		CommonAction cAction = new CommonAction("BasicUpdateData");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("Platform", "Android");
		// LastUpdate is always null from this method, so no previous update time is ever sent.
		cAction.addParameter("LastUpdate", null);

		// No callback is taken, so the caller gets no result for this request.
		Thread thread = new Thread(new RestoreDbRunnable(cAction));
		thread.start();
	}

	/**
	 * 增加文件下载次数
	 * 
	 * @param account
	 * @param fileId
	 */
	public void updateFileDownNum(String account, String fileId) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "addDownNum");
		mAction.addParameter("Account", account);
		mAction.addParameter("_id", fileId);

		Thread thread = new Thread(new UpdateFileDownNumRunnable(mAction));
		thread.start();
	}

	/**
	 * 请求群在线状态
	 *
	 */
	public void requestGroupMemberOnLineState(String account, String groupId, String tag) {
		CommonAction mAction = new CommonAction("GetGroupActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Group", groupId);

		Thread thread = new Thread(new RequestGroupMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 请求组织在线状态
	 *
	 */
	public void requestDepartmentMemberOnLineState(String account, String departmentId, List<String> userList,
			String tag) {
		CommonAction mAction = new CommonAction("GetOrgActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", departmentId);
		// A null list leaves UserList out entirely, but an empty list is still added.
		if (userList != null) {
			mAction.addParameter("UserList", userList);
		}

		Thread thread = new Thread(new RequestDepartmentMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 请求组织下所有在线人数
	 *
	 */
	public void requestDepartmentTotalMemberOnLineState(String account, String departmentId, String tag) {
		CommonAction mAction = new CommonAction("GetDeptActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", departmentId);

		Thread thread = new Thread(new RequestDepartmentTotalMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 这个方法用于获取聊天相关文件
	 * 
	 * @param account
	 * @param user
	 * @param session
	 * @param fileFloder
	 * @param flag
	 * @param callBack
	 */
	public void findChatFile(String account, String user, String session, String fileFloder, String flag,
			HttpResponseCallback<List<FileBean>> callBack) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "QueryGroupFile");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("SessionID", session);
		// isEmpty covers both null and "", so fileFloder is omitted in either case. flag below is
		// always added, even when null.
		if (!TextUtils.isEmpty(fileFloder)) {
			mAction.addParameter("fileFloder", fileFloder);
		}
		mAction.addParameter("flag", flag);
		Thread thread = new Thread(new FindChatFileRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 通过请求加组织
	 * 
	 * @param user
	 * @param account
	 * @param messageId
	 * @param callBack
	 */
	public void passJoinApply(String user, String account, String messageId, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "PassJoinApply");
		mAction.addParameter("User", user);
		mAction.addParameter("Account", account);
		mAction.addParameter("Message", messageId);
		Thread thread = new Thread(new PassJoinApplyRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 这个方法用于获取邀请成员功能的开关
	 * 
	 * @param account
	 * @param user
	 * @param callback
	 */
	public void findInviteMemberFunction(String account, String user, HttpResponseCallback<Integer> callback) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "QueryInviteConf");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		Thread thread = new Thread(new FindInviteMemberFunctionRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 这个方法用于设置邀请成员功能的开关
	 * 
	 * @param account
	 * @param user
	 * @param type
	 *            ,开关类型
	 * @param callback
	 */
	public void setInviteMemberFunction(String account, String user, int type, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "SetInviteConf");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Type", type);
		Thread thread = new Thread(new SetInviteMemberFunctionRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 通过短视频分享链接获取短视频链接
	 * 
	 * @param url
	 * @param callBack
	 */
	public void requestShareShortPiece(String url, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Common");
		mAction.addParameter("Method", "shortURL");
		// URLEncoder.encode throws NullPointerException for a null url. That happens on the
		// caller's thread, before any thread starts. The value is form-encoded before it is added,
		// so "a b&c" becomes "a+b%26c". Only Link, Notice and CompanyName are encoded this way;
		// other free-text fields such as Title, pingLun and Reason are added as given.
		mAction.addParameter("Link", URLEncoder.encode(url));
		Thread thread = new Thread(new RequestShareShortPieceRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 推送文件评论
	 * 
	 * @param account
	 * @param user
	 * @param fileId
	 * @param content
	 * @param session
	 * @param type
	 * @param callback
	 */
	public void sendFileCommon(String account, String user, String fileId, String content, String session, String type,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "sendWenJianPinglun");
		mAction.addParameter("Account", account);
		mAction.addParameter("creator", user);
		mAction.addParameter("fileID", fileId);
		mAction.addParameter("pingLun", content);
		mAction.addParameter("Session", session);
		mAction.addParameter("Type", type);
		mAction.addParameter("Platform", "Android");
		Thread thread = new Thread(new SendFileCommonRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 记录wifi和地址信息
	 * 
	 * @param account
	 * @param user
	 * @param Deviation
	 * @param wifis
	 * @param locations
	 * @param callBack
	 */
	public void saveAttendanceWifiAndLocation(String account, String user, int Deviation,
			List<Map<String, String>> wifis, List<Map<String, String>> locations, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveWifiAndLocation");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Deviation", Deviation);
		mAction.addParameter("Wifi", wifis);
		mAction.addParameter("Location", locations);
		Thread thread = new Thread(new SaveAttendanceWifiAndLocationRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 记录地址信息
	 * 
	 * @param account
	 * @param user
	 * @param locations
	 * @param callBack
	 */
	public void saveAttendanceLocation(String account, String user, List<Map<String, String>> locations,
			HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		// Reuses the SaveWifiAndLocation method and its runnable but sends neither Wifi nor
		// Deviation.
		mAction.addParameter("Method", "SaveWifiAndLocation");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Location", locations);
		Thread thread = new Thread(new SaveAttendanceWifiAndLocationRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 获取到岗离岗周期
	 * 
	 * @param account
	 * @param callback
	 */
	public void getAttendancePeriod(String account, HttpResponseCallback<List<Integer>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryLockRule");
		mAction.addParameter("Account", account);
		Thread thread = new Thread(new GetAttendancePeriodRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置到岗离岗周期
	 * 
	 * @param account
	 * @param user
	 * @param periodFrom
	 * @param AttendanceRuleDay
	 * @param callback
	 */
	public void setAttendancePeriod(String account, String user, int periodFrom, int AttendanceRuleDay,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveLockRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("AttendanceFrom", periodFrom);
		mAction.addParameter("LockDay", AttendanceRuleDay);
		Thread thread = new Thread(new SetAttendancePeriodRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 查询部门考勤规则
	 * 
	 * @param account
	 * @param department
	 * @param callback
	 */
	public void queryDeptFreeRule(String account, String department,
			HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", department);
		Thread thread = new Thread(new QueryDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 删除部门考勤规则
	 * 
	 * @param account
	 * @param id
	 * @param callback
	 */
	public void removeDeptFreeRule(String account, String id, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "RemoveDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("ID", id);
		Thread thread = new Thread(new RemoveDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置部门考勤规则
	 * 
	 * @param account
	 * @param user
	 * @param department
	 * @param freeAttendanceDay
	 * @param type
	 * @param reason
	 * @param departmentUnAttendanceId 修改已有规则时的标识
	 * @param callback
	 */
	public void saveDeptFreeRule(String account, String user, String department, String freeAttendanceDay, int type,
			String reason, String departmentUnAttendanceId, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Department", department);
		mAction.addParameter("FreeAttendanceDay", freeAttendanceDay);
		mAction.addParameter("Type", type);
		mAction.addParameter("Reason", reason);
		// Without a non-empty id the request carries no ID at all. Per the parameter doc, ID marks
		// an existing rule to modify.
		if (!TextUtils.isEmpty(departmentUnAttendanceId)) {
			mAction.addParameter("ID", departmentUnAttendanceId);
		}
		Thread thread = new Thread(new SaveDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 查询免考勤人员列表
	 * 
	 * @param account
	 * @param callback
	 */
	public void queryUnAttendanceMember(String account, HttpResponseCallback<List<String>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryFreeAttendance");
		mAction.addParameter("Account", account);

		Thread thread = new Thread(new QueryUnAttendanceMemberRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置免考勤人员列表
	 * 
	 * @param account
	 * @param user
	 * @param unAttendanceMember
	 * @param callback
	 */
	public void saveUnAttendanceMember(String account, String user, List<String> unAttendanceMember,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveFreeAttendance");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("FreeAttendance", unAttendanceMember);

		Thread thread = new Thread(new SaveUnAttendanceMemberRunnable(mAction, callback));
		thread.start();
	}
	
	/**
	 * 这个方法用于查询考勤打卡的特殊时间段
	 * 
	 * @param account
	 * @param callBack
	 */
	public void querySpecialAttendanceGroup(String account,HttpResponseCallback<Map<String, Object>> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "QuerySpecial");
		cAction.addParameter("Account", account);
		Thread thread = new Thread(new QuerySpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}
	
	/**
	 * 这个方法用于保存考勤打卡的某个特殊时间段
	 * 
	 * @param account
	 * @param modifier
	 * @param Name 该特殊时间段的名称
	 * @param Special 该方法只有修改时才有值，该特殊时间段的标识
	 * @param OnWorkTimeLimit 上班时间
	 * @param OffWorkTimeLimit 下班时间
	 * @param time
	 * @param UserList 成员列表
	 * @param callBack
	 */
	public void saveSpecialAttendanceGroup(String account,String modifier,String Name,String Special,long OnWorkTimeLimit,
			long OffWorkTimeLimit,int time,List<String> UserList,HttpResponseCallback<String> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "SaveSpecial");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", modifier);
		cAction.addParameter("Name", Name);
		// Special is omitted when null or empty. Per the parameter doc it only has a value when
		// editing an existing period.
		if(!TextUtils.isEmpty(Special)) {
			cAction.addParameter("Special", Special);
		}
		cAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
		cAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
		cAction.addParameter("FlexTimeValue", time);
		// UserList is always added here, even when null, unlike in
		// requestDepartmentMemberOnLineState.
		cAction.addParameter("UserList", UserList);
		Thread thread = new Thread(new SaveSpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}
	
	
	/**
	 * 这个方法用于删除考勤打卡的某个特殊时间段
	 * 
	 * @param account
	 * @param modifier
	 * @param Special 该特殊时间段的标识
	 * @param callBack
	 */
	public void removeSpecialAttendanceGroup(String account,String modifier,String Special,HttpResponseCallback<String> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "RemoveSpecial");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", modifier);
		// Unlike in saveSpecialAttendanceGroup, Special is always added here, even when empty.
		cAction.addParameter("Special", Special);
		Thread thread = new Thread(new RemoveSpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}

	/**
	 * 这个方法用于设置工作时间
	 *
	 * @param account
	 * @param user
	 * @param OnWorkTimeLimit
	 * @param OffWorkTimeLimit
	 * @param time
	 * @param callBack
	 */
	public void saveWorkTimeLimit(String account, String user, long OnWorkTimeLimit, long OffWorkTimeLimit, int time,
			HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveWorkTimeLimit");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
		mAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
		mAction.addParameter("FlexTimeValue", time);
		Thread thread = new Thread(new SaveWorkTimeLimitRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 查询群公告
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param callback
	 */
	public void requeryGroupNotice(String account, String userId, String sessionId,
			HttpResponseCallback<NoticeInfo> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "QueryGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		// ID carries the session id, as it does in saveGroupNotice.
		cAction.addParameter("ID", sessionId);
		Thread thread = new Thread(new RequeryGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 分页查询更多群公告
	 * 
	 * @param account
	 * @param groupId
	 * @param noticeId 从该公告开始查询
	 * @param pageSize
	 * @param callback
	 */
	public void queryMoreGroupNotice(String account, String groupId, String noticeId, int pageSize,
			HttpResponseCallback<List<NoticeInfo>> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "QueryMoreGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("GroupId", groupId);
		// PageFrom takes a notice id, not a page number; the next page starts from that notice.
		cAction.addParameter("PageFrom", noticeId);
		cAction.addParameter("PageSize", pageSize);
		Thread thread = new Thread(new QueryMoreGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 保存群公告
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param type
	 * @param notice
	 * @param callback
	 */
	public void saveGroupNotice(String account, String userId, String sessionId, String type, String notice,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "SaveGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("ID", sessionId);
		cAction.addParameter("Type", type);
		// Same as Link: a null notice throws before the thread starts, and the text is
		// form-encoded before it is added, so "a b" is added as "a+b".
		cAction.addParameter("Notice", URLEncoder.encode(notice));
		Thread thread = new Thread(new SaveGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 查询公司信息
	 * 
	 * @param account
	 * @param userId
	 * @param callback
	 */
	public void queryCompanyInfo(String account, String userId, HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "QueryCompanyInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		Thread thread = new Thread(new QueryCompanyInfoRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 保存公司信息
	 * 
	 * @param account
	 * @param userId
	 * @param infos
	 * @param callback
	 */
	public void saveCompanyInfoInfo(String account, String userId, List<Map<String, String>> infos,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "SaveCompanyInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("FormData", infos);
		Thread thread = new Thread(new SaveCompanyInfoRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 修改公司名称
	 * 
	 * @param account
	 * @param userId
	 * @param companyName
	 * @param callback
	 */
	public void updateCompanyName(String account, String userId, String companyName,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "UpdateCompanyName");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		// Same encoding as Notice; a null companyName throws NullPointerException here, on the
		// caller's thread.
		cAction.addParameter("CompanyName", URLEncoder.encode(companyName));
		Thread thread = new Thread(new UpdateCompanyNameRunnable(cAction, callback));
		thread.start();
	}
	
	/************************************************************************
	 ****************************** 线程类 ********************************
	 ************************************************************************/
	private class CreateTaskListRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public CreateTaskListRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// "true".equals(...) is null-safe. A response without a Succeed field takes the
				// failure branch instead of throwing.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// The section id is passed on exactly as returned. fastjson's getString yields
					// null when sectionID is absent, even if Succeed is "true".
					callback.onSuccess(HandlerConstant.CREATE_TASK_LIST_SUCCESS, jsonObject.getString("sectionID"));
				} else {
					// Callers match on 119 and 120 for this request. A server refusal and a thrown
					// exception both report 120 with the same text, so the two cannot be told
					// apart.
					callback.onFailure(HandlerConstant.CREATE_TASK_LIST_FAILURE, "创建失败");
				}
			} catch (Exception e) {
				// This catch also wraps the onSuccess call above. If the success handler throws,
				// the same callback then also receives onFailure with code 120.
				callback.onFailure(HandlerConstant.CREATE_TASK_LIST_FAILURE, "创建失败");
			}

		}

	}

	private class UpdateTaskListTitleRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public UpdateTaskListTitleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					// Rename reports 121 on success and 122 on any failure, whether the server
					// refused it or an exception was thrown.
					callback.onSuccess(HandlerConstant.UPDATA_TASK_LIST_SUCCESS, "修改成功");
				} else {
					callback.onFailure(HandlerConstant.UPDATA_TASK_LIST_FAILURE, "修改失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.UPDATA_TASK_LIST_FAILURE, "修改失败");
			}
		}

	}

	/**
	 * 从服务器获取基础数据并恢复本地数据库
	 *
	 */
	private class RestoreDbRunnable implements Runnable {
		private CommonAction cAction;

		private RestoreDbRunnable(CommonAction cAction) {
			this.cAction = cAction;
		}

		@Override
		public void run() {
			String rlt;
			try {
				// This request posts to BASE_URL, while most runnables here post to WEBSERVICEURL.
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// The user passed to CommonUtils.restoreDb is read back from the action. The
					// "User" key set in restoreDb() must therefore keep exactly that name.
					CommonUtils.restoreDb(cAction.getStringParameter("User"), jsonObject);
				}
			} catch (XMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 增加文件下载次数
	 *
	 */
	private class UpdateFileDownNumRunnable implements Runnable {
		private CommonAction cAction;

		private UpdateFileDownNumRunnable(CommonAction cAction) {
			this.cAction = cAction;
		}

		@Override
		public void run() {
			try {
				// The response is ignored and failures are only printed. The count is not retried.
				HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
			} catch (XMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置邀请成员功能的开关
	 *
	 */
	private class SetInviteMemberFunctionRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetInviteMemberFunctionRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				// Like RestoreDbRunnable, this one posts to BASE_URL rather than WEBSERVICEURL.
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					// COMMON_SUCCESS and COMMON_FAILURE are also used by SaveWorkTimeLimitRunnable, so a callback
					// cannot tell the two requests apart by code alone.
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "请求成功");
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
			}
		}

	}

	/**
	 * 设置工作时间
	 */
	private class SaveWorkTimeLimitRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveWorkTimeLimitRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
			}
		}

	}

    private class RequestFileIdRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public RequestFileIdRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Any exception from the post or from parsing ends in onFailure. That includes a
                // NullPointerException if parsing yields null.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Success needs the Succeed field to read as the text "true". A missing field or
                // any other value counts as failure.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // If onSuccess itself throws, the catch below calls onFailure too, so one
                    // request can report both outcomes. The same holds in every runnable here.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, CommonUtils.checkStringForKey(jsonObject, "fileID"));
                } else {
                    // Across this class, successes use code COMMON_SUCCESS and failures COMMON_FAILURE. Each comes
                    // with a fixed message; the server's own error text is never passed on.
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "获取失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "获取失败");
            }

        }
    }

    /**
     * The request is posted as a SaveFileObj call on the FileManager action, and the fileID field
     * of the reply is handed to callBack on the worker thread.
     */
    public void requestFileId(String account, String sessionId, String fileName, String creator, String ossId, long fileSize, String address, String fileFolder, HttpResponseCallback<String> callBack) {

        CommonAction cAction = new CommonAction("FileManager");
        cAction.addParameter("Method", "SaveFileObj");
        cAction.addParameter("Account", account);
        cAction.addParameter("SessionID", sessionId);
        cAction.addParameter("fileName", fileName);
        cAction.addParameter("creator", creator);//文件创建者
        cAction.addParameter("fuJianID", ossId);
        // The size is sent as decimal text, e.g. 1048576 becomes "1048576". Other numeric
        // parameters in this class go as int or long.
        cAction.addParameter("fuJianSize", "" + fileSize);
        cAction.addParameter("address", address);
        cAction.addParameter("fileFolder", fileFolder);
        Thread thread = new Thread(new RequestFileIdRunnable(cAction, callBack));
        thread.start();
    }

    /**
     * Unlike the other methods, this one takes no callback. userIDandAccount is not sent to the
     * server; it is only passed to the runnable.
     */
    public void requestCompanyStartPage(String userIDandAccount, String account, int screenWidth, int screenHeight) {
        CommonAction cAction = new CommonAction("CompanyStartPage");
        cAction.addParameter("Method", "QuerySatrtPage");
        cAction.addParameter("Account", account);
        cAction.addParameter("Width", screenWidth);
        cAction.addParameter("Height", screenHeight);
        Thread thread = new Thread(new RequestCompanyStartPageRunnable(cAction, userIDandAccount));
        thread.start();
    }

    /**
     * This is the common shape of the write runnables. It posts, then maps the Succeed flag to a
     * fixed success or failure message.
     */
    private class CreateLogModelRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateLogModelRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))){
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "创建成功");
                }else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            }

        }
    }

    /**
     * 手机版 创建汇报模板
     */
    public void createLogModel(String account, String userId, String logModleName, int openForm, int openContract, int openProject,
                               int openLocal, int openimg, int openfile, int openSender, int delState, long delTime, long timeLimit, String desc, List<LogEditableFields> infoList, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "CreateLogModel");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("LogName", logModleName);
        cAction.addParameter("OpenForm", openForm);
        cAction.addParameter("OpenContract", openContract);
        cAction.addParameter("OpenProject", openProject);
        cAction.addParameter("OpenLocal", openLocal);
        cAction.addParameter("OpenImg", openimg);
        cAction.addParameter("OpenFile", openfile);
        cAction.addParameter("OpenSender", openSender);
        cAction.addParameter("DelState", delState);
        cAction.addParameter("DelTime", delTime);
        cAction.addParameter("TimeLimit", timeLimit);
        // desc must not be null. Encoding it would throw a NullPointerException on the caller's
        // thread, before any thread starts.
        cAction.addParameter("Desc", URLEncoder.encode(desc));
        // The hints go the other way: they are URL-decoded in place, on the caller's own objects.
        // infoList and every hint must be non-null. Passing the same list twice decodes twice,
        // e.g. "%2541" becomes "%41" and then "A".
        for (LogEditableFields logEditableFields : infoList) {
            logEditableFields.setHint(URLDecoder.decode(logEditableFields.getHint()));
        }
        cAction.addParameter("InfoList", infoList);
        Thread thread = new Thread(new CreateLogModelRunnable(cAction, callback));
        thread.start();
    }

    private class EditLogModelRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public EditLogModelRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "修改成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
            }
        }
    }

    /**
     * 手机版 修改汇报模板
     */
    public void editLogModel(String logModleId, String account, String userId, String logModleName, int openForm, int openContract, int openProject,
                             int openLocal, int openimg, int openfile, int openSender, int delState, long delTime, long timeLimit, String desc, List<LogEditableFields> infoList, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "UpdateLogModel");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        // Apart from the method name, this id is the only parameter added over createLogModel.
        cAction.addParameter("LogModelId", logModleId);
        cAction.addParameter("LogName", logModleName);
        cAction.addParameter("OpenForm", openForm);
        cAction.addParameter("OpenContract", openContract);
        cAction.addParameter("OpenProject", openProject);
        cAction.addParameter("OpenLocal", openLocal);
        cAction.addParameter("OpenImg", openimg);
        cAction.addParameter("OpenFile", openfile);
        cAction.addParameter("OpenSender", openSender);
        cAction.addParameter("DelState", delState);
        cAction.addParameter("DelTime", delTime);
        cAction.addParameter("TimeLimit", timeLimit);
        // The same rules as createLogModel apply. desc must be non-null, and the hints are decoded
        // in place on the caller's objects.
        cAction.addParameter("Desc", URLEncoder.encode(desc));
        for (LogEditableFields logEditableFields : infoList) {
            logEditableFields.setHint(URLDecoder.decode(logEditableFields.getHint()));
        }
        cAction.addParameter("InfoList", infoList);
        Thread thread = new Thread(new EditLogModelRunnable(cAction, callback));
        thread.start();
    }

    private class SettingLogModelRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SettingLogModelRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
            }
        }
    }

    /**
     * 设置汇报模板
     */
    public void settingLogModel(String account, String logModelId, List<String> adminMembers, List<String> viewMembers, List<String> useMembers, List<String> useDepartments, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "ViewUseModel");
        cAction.addParameter("Account", account);
        // The same id is sent under both ModelId and LogModelId.
        cAction.addParameter("ModelId", logModelId);
        cAction.addParameter("LogModelId", logModelId);
        cAction.addParameter("Admins", adminMembers);
        cAction.addParameter("View", viewMembers);
        cAction.addParameter("UseMember", useMembers);
        cAction.addParameter("UseDep", useDepartments);
        Thread thread = new Thread(new SettingLogModelRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取汇报模板详情
     */
    public void queryLogModel(String account, String logModelId, HttpResponseCallback<LogModel> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryModelById");
        cAction.addParameter("Account", account);
        cAction.addParameter("ModelId", logModelId);
        Thread thread = new Thread(new QueryLogModelRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 改变汇报模板状态
     */
    public void updateLogModelState(String account, String logModelId, int state, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "UpdateLogModelState");
        cAction.addParameter("Account", account);
        cAction.addParameter("LogModelId", logModelId);
        cAction.addParameter("State", state);
        Thread thread = new Thread(new UpdateLogModelStateRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取汇报模板列表
     */
    public void queryLogModelList(String account, String userId, HttpResponseCallback<List<LogModel>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryLogModelList");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        Thread thread = new Thread(new QueryLogModelListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取汇报模板在归档列表接口
     */
    public void queryPigeonHoleLogModelList(String account, String userId, int state, HttpResponseCallback<List<LogModel>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        // This uses the same server method as queryLogModelList. Only the added State parameter
        // tells the two requests apart.
        cAction.addParameter("Method", "QueryLogModelList");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        cAction.addParameter("State", state);
        Thread thread = new Thread(new QueryLogModelListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取我引用的汇报模板列表
     */
    public void queryLogModelReportList(String account, String userId, HttpResponseCallback<List<LogModel>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "ScreenLogModel");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        Thread thread = new Thread(new QueryLogModelReportListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取不同模本类型的汇报模本
     */
    public void queryUseAndViewLogModelList(String account, String userId, String member, List<String> deptIds, int key, HttpResponseCallback<Map<String, ArrayList<LogModel>>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryUseAndViewModel");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        cAction.addParameter("Member", member);
        cAction.addParameter("DeptId", deptIds);
        // A key of 0 leaves Type out entirely instead of sending 0.
        if (key != 0) {
            cAction.addParameter("Type", key);
        }
        Thread thread = new Thread(new QueryTempLogModelListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 获取挂钩模板名称接口
     */
    public void querySimpleLogModelList(String account, String userId, List<String> deptIds, HttpResponseCallback<List<LogModel>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryModelName");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        cAction.addParameter("DeptId", deptIds);
        // This reuses the list runnable of queryLogModelList, so the reply is read the same way.
        Thread thread = new Thread(new QueryLogModelListRunnable(cAction, callback));
        thread.start();
    }

    private class SubmitLogsInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SubmitLogsInfoRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "创建成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            }
        }
    }

    /**
     * 创建逐日清
     */
    public void submitLogsInfo(String account, String userId, String logModleId, String userName, String modelName, String sessionId, String sessionType, ArrayList<String> sendWhos, XmLocation location, String projectId, String contractId, List<LogAttchFile> imageList, List<LogAttchFile> fileList, ArrayList<LogEditableFields> infoList, String remark, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "SubmitLogsInfo");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("LogModelId", logModleId);
        cAction.addParameter("UserName", userName);
        cAction.addParameter("ModelName", modelName);
        // SessionId and SessionType are sent only together, and only when sessionId is non-empty.
        // updateLogInfo always sends both.
        if (!TextUtils.isEmpty(sessionId)) {
            cAction.addParameter("SessionId", sessionId);
            cAction.addParameter("SessionType", sessionType);
        }
        cAction.addParameter("SendWhos", sendWhos);
        cAction.addParameter("Location", location);
        cAction.addParameter("ProjectId", projectId);
        cAction.addParameter("ContractId", contractId);
        cAction.addParameter("AttachImg", imageList);
        cAction.addParameter("AttachFile", fileList);
        // Each infoContent is URL-encoded in place on the caller's objects, so infoList and every
        // content must be non-null. Retrying with the same list encodes twice, e.g. "a b" becomes
        // "a+b" and then "a%2Bb".
        for (LogEditableFields logEditableFields : infoList) {
            logEditableFields.setInfoContent(URLEncoder.encode(logEditableFields.getInfoContent()));
        }
        cAction.addParameter("InfoList", infoList);
        cAction.addParameter("Remark", remark);
        // Platform is fixed to "Android" on submit, update, delete and export.
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new SubmitLogsInfoRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 修改逐日清
     */
    public void updateLogInfo(String account, String userId, String userName, String modelName, String logId, XmLocation location, String projectId, String contractId, List<LogEditableFields> infoList, List<String> sendWhos, String sessionType, String sessionId, String remark, List<LogAttchFile> attachFile, List<LogAttchFile> attachImg, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "UpdateLogInfo");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("UserName", userName);
        cAction.addParameter("ModelName", modelName);
        cAction.addParameter("LogId", logId);
        cAction.addParameter("Location", location);
        cAction.addParameter("ProjectId", projectId);
        cAction.addParameter("ContractId", contractId);
        // The same in-place encoding as submitLogsInfo applies here. Reusing the list after a
        // failed call encodes its content a second time.
        for (LogEditableFields logEditableFields : infoList) {
            logEditableFields.setInfoContent(URLEncoder.encode(logEditableFields.getInfoContent()));
        }
        cAction.addParameter("InfoList", infoList);
        cAction.addParameter("SendWhos", sendWhos);
        cAction.addParameter("SessionId", sessionId);
        cAction.addParameter("SessionType", sessionType);
        cAction.addParameter("Remark", remark);
        cAction.addParameter("AttachImg", attachImg);
        cAction.addParameter("AttachFile", attachFile);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new UpdateLogInfoRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 根据条件查询逐日清
     */
    public void queryLogsList(String account, String userId, int mark, List<String> sendWhos, long beginData, long endData, String logModelId, int pageSize, String pageFrom, final HttpResponseCallback<List<LogInfo>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryLogsList");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserId", userId);
        cAction.addParameter("Mark", mark);
        // The filters are optional. A null or empty sender list, a date of 0, or an empty model id
        // is left out rather than sent blank.
        if (sendWhos != null && sendWhos.size() != 0) {
            cAction.addParameter("Sender", sendWhos);
        }
        if (beginData != 0) {
            cAction.addParameter("StartDate", beginData);
        }
        if (endData != 0) {
            cAction.addParameter("EndDate", endData);
        }
        if (!TextUtils.isEmpty(logModelId)) {
            cAction.addParameter("LogModelId", logModelId);
        }
        // Paging is always sent, and pageFrom goes as text.
        cAction.addParameter("PageSize", pageSize);
        cAction.addParameter("PageFrom", pageFrom);

        Thread thread = new Thread(new QueryLogsListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 查询逐日清明细
     */
    public void queryLogInfoDetail(String account, String userId, String logId, HttpResponseCallback<LogInfo> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryLogsInfoDetail");
        cAction.addParameter("Account", account);
        // In this call the user's id goes under Reader, not User.
        cAction.addParameter("Reader", userId);
        cAction.addParameter("LogId", logId);

        Thread thread = new Thread(new QueryLogInfoDetailRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 逐日清发送评论
     */
    public void sendLogComment(String account, String userId, String logId, String comment, HttpResponseCallback<String> callBack) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "LogsComments");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("LogId", logId);
        cAction.addParameter("Comment", comment);
        Thread thread = new Thread(new SendLogCommentRunnable(cAction, callBack));
        thread.start();
    }

    /**
     * 删除逐日清
     */
    public void deleteLog(String account, String userId, String logId, boolean SystemAdm, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "DeleteLog");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("LogId", logId);
        // The flag is sent as a boolean value, not as text or a number.
        cAction.addParameter("SystemAdm", SystemAdm);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new DeleteLogRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 逐日清导出
     */
    public void exportAppLog(String account, String userId, String modleId, long beginDate, long endDate, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "ExportAppLog");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("ModelId", modleId);
        cAction.addParameter("BeginTime", beginDate);
        cAction.addParameter("EndTime", endDate);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new ExportAppLogRunnable(cAction, callback));
        thread.start();

    }

    /**
     * 获取可供选择的审批
     */
    public void queryApprovalList(String account, String userId, final HttpResponseCallback<List<Approval>> callback) {
        // This uses the Approval action rather than AppLogAction.
        CommonAction cAction = new CommonAction("Approval");
        cAction.addParameter("Method", "Init");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        // HasFrom is sent as the text "1", not as a number.
        cAction.addParameter("HasFrom", "1");
        Thread thread = new Thread(new QueryApprovalListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 查询可供选择的合同
     */
    public void queryFormContractList(String account, String userId, HttpResponseCallback<List<Contract>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryFormContract");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);

        Thread thread = new Thread(new QueryFormContractListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 查询可供选择的项目
     */
    public void queryFormProjectList(String account, String userId, HttpResponseCallback<List<Project>> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "QueryFormProject");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);

        Thread thread = new Thread(new QueryFormProjectListRunnable(cAction, callback));
        thread.start();
    }

    /**
     * 关联项目与合同
     */
    public void connectProjectAndcontract(String account, String userId, String logId, String projectId, String contractId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppLogAction");
        cAction.addParameter("Method", "ConnectProjectAndcontract");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", userId);
        cAction.addParameter("LogId", logId);
        cAction.addParameter("ProjectId", projectId);
        cAction.addParameter("ContractId", contractId);

        Thread thread = new Thread(new ConnectProjectAndcontractRunnable(cAction, callback));
        thread.start();
    }


    /**
     * Posts a tag update and reports the outcome. The callback gets a fixed message, not data from
     * the response.
     */
    private class UpdateTagRunnable implements Runnable {

        private CommonAction cAction;

        private HttpResponseCallback<String> callback;

        public UpdateTagRunnable(CommonAction cAction,
                                 HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The post is synchronous, which is why it runs inside this Runnable rather than
                // on the caller's thread.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(
                        HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Only the exact string "true" under "Succeed" counts as success. A missing key
                // makes getString return null, and that also lands in onFailure.
                if ("true".equals(jsonObject
                        .getString("Succeed"))) {
                    callback.onSuccess(
                            HandlerConstant.COMMON_SUCCESS,
                            "修改成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
            }
        }

    }


    /**
     * Posts a new tag. On success the payload is the "ID" value read from the response, not a
     * message.
     */
    private class CreateTagRunnable implements Runnable {

        private CommonAction cAction;

        private HttpResponseCallback<String> callback;

        public CreateTagRunnable(CommonAction cAction,
                                 HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(
                        HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject
                        .getString("Succeed"))) {
                    // The ID is read from the same parsed object that held "Succeed", so it comes
                    // from one response.
                    callback.onSuccess(
                            HandlerConstant.COMMON_SUCCESS,
                            CommonUtils.checkStringForKey(jsonObject, "ID"));
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            }
        }

    }


    /**
     * Posts an export request for sign records and reports a fixed message either way.
     */
    private class ExportSignRunnable implements Runnable {

        private CommonAction cAction;

        private HttpResponseCallback<String> callback;

        public ExportSignRunnable(CommonAction cAction,
                                  HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(
                        HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject
                        .getString("Succeed"))) {
                    callback.onSuccess(
                            HandlerConstant.COMMON_FAILURE, "导出成功");
                } else {
                    callback.onFailure(
                            HandlerConstant.COMMON_FAILURE, "导出失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE,
                        "导出失败");
            }
        }

    }


    /**
     * Posts a new sign record and reports a fixed message either way.
     */
    private class CreateSignRunnable implements Runnable {

        private CommonAction cAction;

        private HttpResponseCallback<String> callback;

        public CreateSignRunnable(CommonAction cAction,
                                  HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(
                        HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject
                        .getString("Succeed"))) {
                    callback.onSuccess(
                            HandlerConstant.COMMON_SUCCESS,
                            "签到成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
            }
        }

    }


    /**
     * Asks for one project's details. Success is judged only by "Succeed".
     */
    private class QueryProjectDetailsRunnable implements Runnable {

        private CommonAction cAction;

        private HttpResponseCallback<Project> callback;

        public QueryProjectDetailsRunnable(CommonAction cAction,
                                           HttpResponseCallback<Project> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(
                        HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject
                        .getString("Succeed"))) {
                    callback.onSuccess(
                            HandlerConstant.COMMON_SUCCESS,
                            null);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }

    }


    /**
     * The int arguments are added as ints, and the list arguments are passed to addParameter as
     * lists. startPos is sent under "PageFrom" and sortType under "SortName".
     */
    public void queryProject(String Account, String User, List<String> ProDept, String Flag,
                             String StartDate, String EndDate, String DepManage, String IsReimbursement, List<String> PmType,
                             List<String> TypeId, String ProcessName, int GongShiJinDu,
                             int GongShiJinDu2, String ProjectMonitor, String InputVal,
                             int PageSize, String startPos, String sortType, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("ProjectManager");
        cAction.addParameter("Method", "queryProject");
        cAction.addParameter("Account", Account);
        cAction.addParameter("User", User);
        cAction.addParameter("ProDept", ProDept);
        cAction.addParameter("Flag", Flag);
        cAction.addParameter("StartDate", StartDate);
        cAction.addParameter("EndDate", EndDate);
        cAction.addParameter("DepManage", DepManage);
        cAction.addParameter("IsReimbursement", IsReimbursement);
        cAction.addParameter("PmType", PmType);
        cAction.addParameter("TypeId", TypeId);
        cAction.addParameter("ProcessName", ProcessName);
        cAction.addParameter("GongShiJinDu", GongShiJinDu);
        cAction.addParameter("GongShiJinDu2", GongShiJinDu2);
        cAction.addParameter("ProjectMonitor", ProjectMonitor);
        cAction.addParameter("InputVal", InputVal);
        cAction.addParameter("PageSize", PageSize);
        // Key case differs between methods: "PageFrom" here, "pageFrom" in the forecast and senior
        // contract queries. Each key is sent exactly as written, so keep the spelling per method.
        cAction.addParameter("PageFrom", startPos);
        cAction.addParameter("SortName",sortType);
        Thread thread = new Thread(new QueryProjectRunnable(cAction, callback));
        thread.start();
    }

    /**
     * searchMode goes out as "Range" and isProccessing as "ClassType". Paging uses "PageFrom" with
     * a lower-case "pageSize".
     */
    public void queryContract(String account, String user, String beginDate, String endDate, String searchType,
                              String deptId, String beginCreate, String endCreate, String type,
                              String code, String name, String userId, String signCompany,
                              String customerName, String min, String max,
                              int searchMode, String isProccessing, String startPos, int pgSize,
                              HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "queryContract");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("BeginTime", beginDate);
        cAction.addParameter("EndTime", endDate);
        cAction.addParameter("Status", searchType);
        cAction.addParameter("Department", deptId);
        cAction.addParameter("RestoreBeginTime", beginCreate);
        cAction.addParameter("RestoreEndTime", endCreate);
        cAction.addParameter("Type", type);
        cAction.addParameter("ContractNo", code);
        cAction.addParameter("Name", name);
        cAction.addParameter("Assignee", userId);
        // ProjectNo and ProjectName are always sent empty from this method, whatever the caller
        // passed.
        cAction.addParameter("ProjectNo", "");
        cAction.addParameter("ProjectName", "");
        cAction.addParameter("SignCompany", signCompany);
        cAction.addParameter("CustomerName", customerName);
        cAction.addParameter("ContractAmount1", min);
        cAction.addParameter("ContractAmount2", max);
        cAction.addParameter("Range", searchMode);
        cAction.addParameter("ClassType", isProccessing);
        cAction.addParameter("PageFrom", startPos);
        cAction.addParameter("pageSize", pgSize);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new QueryContractRunnable(cAction, callBack));
        thread.start();
    }

    /**
     * Unlike queryContract, "UserID" carries the user argument and "User" carries uid. The two
     * parameters are not interchangeable.
     */
    public void queryContractForecast(String account, String user, String contractName, String contractNo, String orgId,
                                      String dateTime, String uid, String min, String max, String isProccessing,
                                      String code, String startPos, int pgSize,
                                      HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "QueryContractForecast");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserID", user);
        cAction.addParameter("Name", contractName);
        cAction.addParameter("ContractNo", contractNo);
        cAction.addParameter("Department", orgId);
        cAction.addParameter("Datetime", dateTime);
        cAction.addParameter("User", uid);
        cAction.addParameter("ContractAmount1", min);
        cAction.addParameter("ContractAmount2", max);
        cAction.addParameter("ClassType", isProccessing);
        cAction.addParameter("PlanNo", code);
        cAction.addParameter("pageFrom", startPos);
        cAction.addParameter("pageSize", pgSize);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new QueryContractForecastRunnable(cAction,
                callBack));
        thread.start();
    }

    /**
     * Here "UserID" takes user and "User" takes userId. beginDate and endDate go out as
     * "BeginTime" and "EndTime".
     */
    public void querySeniorContractPlan(String account, String user, String beginDate,
                                        String endDate, String deptId, String userId, String contractName, String orderSn,
                                        String states, String type, String min, String max,
                                        String isProceeding, String codeNo,
                                        String startPos, int pgSize,
                                        HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "querySeniorContractPlan");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserID", user);
        cAction.addParameter("BeginTime", beginDate);
        cAction.addParameter("EndTime", endDate);
        cAction.addParameter("Department", deptId);
        cAction.addParameter("User", userId);
        cAction.addParameter("Name", contractName);
        cAction.addParameter("ContractNo", orderSn);
        cAction.addParameter("Status", states);
        cAction.addParameter("Type", type);
        cAction.addParameter("ContractAmount1", min);
        cAction.addParameter("ContractAmount2", max);
        cAction.addParameter("ClassType", isProceeding);
        cAction.addParameter("PlanNo", codeNo);
        cAction.addParameter("pageFrom", startPos);
        cAction.addParameter("pageSize", pgSize);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new QuerySeniorContractPlanRunnable(cAction,
                callBack));

        thread.start();
    }

    /**
     * The parameter layout matches querySeniorContractPlan. beginCreate and endCreate fill
     * "BeginTime" and "EndTime".
     */
    public void querySeniorContractCheckin(String account, String user, String beginCreate,
                                           String endCreate, String deptId, String userId, String name, String code,
                                           String state, String type, String min, String max,
                                           String isProccessing, String codeNo,
                                           String startPos, int pgSize,
                                           HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "QuerySeniorContractCheckin");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserID", user);
        cAction.addParameter("BeginTime", beginCreate);
        cAction.addParameter("EndTime", endCreate);
        cAction.addParameter("Department", deptId);
        cAction.addParameter("User", userId);
        cAction.addParameter("Name", name);
        cAction.addParameter("ContractNo", code);
        cAction.addParameter("Status", state);
        cAction.addParameter("Type", type);
        cAction.addParameter("ContractAmount1", min);
        cAction.addParameter("ContractAmount2", max);
        cAction.addParameter("ClassType", isProccessing);
        cAction.addParameter("PlanNo", codeNo);
        cAction.addParameter("pageFrom", startPos);
        cAction.addParameter("pageSize", pgSize);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new QuerySeniorContractCheckinRunnable(
                cAction, callBack));
        thread.start();
    }

    /**
     * This query has no date range. billNo goes out as "BillNo" rather than "PlanNo".
     */
    public void querySeniorContractBill(String account, String user, String contractName, String orderSn,
                                        String state, String uid, String type, String orgId, String billContent,
                                        String min, String max, String isProccessing, String billNo,
                                        String startPos, int pgSize, HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "QuerySeniorContractBill");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserID", user);
        cAction.addParameter("Name", contractName);
        cAction.addParameter("ContractNo", orderSn);
        cAction.addParameter("Status", state);
        cAction.addParameter("User", uid);
        cAction.addParameter("Type", type);
        cAction.addParameter("Department", orgId);
        cAction.addParameter("BillContent", billContent);
        cAction.addParameter("ContractAmount1", min);
        cAction.addParameter("ContractAmount2", max);
        cAction.addParameter("ClassType", isProccessing);
        cAction.addParameter("BillNo", billNo);
        cAction.addParameter("pageFrom", startPos);
        cAction.addParameter("pageSize", pgSize);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new QuerySeniorContractBillRunnable(cAction,
                callBack));
        thread.start();
    }

    /**
     * Fetches one contract by its ID. Unlike the list queries, it sends no paging or "Platform"
     * key.
     */
    public void queryContractInfo(String account, String user, String id, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "queryContractInfo");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("ID", id);
        Thread thread = new Thread(new QueryContractInfoRunnable(cAction, callback));
        thread.start();
    }

    /**
     * The project id is sent under "ProjectId". The callback is typed for a Project.
     */
    public void queryProjectDetails(String account, String id, HttpResponseCallback<Project> callback) {

        CommonAction cAction = new CommonAction("ProjectManager");
        cAction.addParameter("Method", "QueryProjectDetails");
        cAction.addParameter("Account", account);
        cAction.addParameter("ProjectId", id);
        Thread thread = new Thread(new QueryProjectDetailsRunnable(cAction, callback));
        thread.start();
    }

    public void queryProjectTypeAndProcess(String account, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("ProjectManager");
        cAction.addParameter("Method", "queryTypeAndProcess");
        cAction.addParameter("Account", account);
        Thread thread = new Thread(new QueryProjectTypeAndProcessRunnable(cAction, callback));
        thread.start();
    }

    /**
     * ClassType is sent as an int here, while the contract list queries send it as a String.
     */
    public void queryContractTypeAndProject(String account, String User, int IsProccessing, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("Contract");
        cAction.addParameter("Method", "QueryTypeAndProject");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", User);
        cAction.addParameter("ClassType", IsProccessing);
        Thread thread = new Thread(new QueryContractTypeAndProjectRunnable(cAction, callback));
        thread.start();
    }

    /**
     * xmLocation, attchFiles and tagsList are handed to addParameter as objects and lists.
     * sessionId is sent as "SignGroup".
     */
    public void createSign(String account, String userId, String displayname, String vistor, String remark, String sessionId, String groupType, XmLocation xmLocation, List<LogAttchFile> attchFiles, String taskId, List<String> tagsList, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SignAction");
        cAction.addParameter("Method", "CreateSign");
        cAction.addParameter("Account", account);
        cAction.addParameter("SignUser", userId);
        cAction.addParameter("UserName", displayname);
        cAction.addParameter("VisitObject", vistor);
        cAction.addParameter("SignGroup", sessionId);
        cAction.addParameter("GroupType", groupType);
        cAction.addParameter("Location", xmLocation);
        cAction.addParameter("FileObj", attchFiles);
        cAction.addParameter("Remark", remark);
        cAction.addParameter("TaskID", taskId);
        cAction.addParameter("TagsList", tagsList);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new CreateSignRunnable(cAction, callback));
        thread.start();
    }


    public void querySignDetail(String account, String signId, HttpResponseCallback<SignInfo> callback) {
        CommonAction cAction = new CommonAction("SignAction");
        cAction.addParameter("Method", "querySignDetail");
        cAction.addParameter("Account", account);
        cAction.addParameter("SignId", signId);
        Thread thread = new Thread(new QuerySignDetailRunnable(cAction, callback));
        thread.start();

    }


    /**
     * startTime and endTime are longs, and -1 is the only value that omits a bound. Any other
     * value, including 0, is sent.
     */
    public void querySignData(String account, String dept, long startTime, long endTime, HttpResponseCallback<List<SignInfo>> callback) {
        CommonAction cAction = new CommonAction("SignAction");
        cAction.addParameter("Method", "querySignData");
        cAction.addParameter("Account", account);
        cAction.addParameter("SignGroup", dept);
        // -1 leaves the bound out of the request
        if (startTime != -1) {
            cAction.addParameter("StartDate", startTime);
        }
        if (endTime != -1) {
            cAction.addParameter("EndDate", endTime);
        }
        Thread thread = new Thread(new QuerySignDataRunnable(cAction, callback));
        thread.start();
    }


    /**
     * Same -1 rule as querySignData. With both bounds at -1, only the group id and group name
     * limit the export.
     */
    public void exportSign(String account, String user, String id, String name, long startTime, long endTime, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SignAction");
        cAction.addParameter("Method", "exportSign");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("SignGroup", id);
        cAction.addParameter("GroupName", name);
        // A start of -1 drops "StartDate" while an end can still be sent, so one-sided ranges are
        // possible.
        if (startTime != -1) {
            cAction.addParameter("StartDate", startTime);
        }
        if (endTime != -1) {
            cAction.addParameter("EndDate", endTime);
        }
        Thread thread = new Thread(new ExportSignRunnable(cAction, callback));
        thread.start();

    }


    /**
     * This uses the two-argument CommonAction constructor and also sets "Method" to the same name.
     */
    public void reqProjectInfo(String account, String user, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("ProjectManager",
                "GetProjectConfigData");
        cAction.addParameter("Method", "GetProjectConfigData");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        Thread thread = new Thread(new QueryProjectInfoRunnable(cAction, callback));
        thread.start();

    }


    /**
     * Time is the hours as typed, with at most one decimal, for example "8" or "1.5".
     */
    public void reqReportProject(String account, String Creater, String CreateName, String GroupID, String Type, String Day, String Time, String WorkType, String WorkInfo, String TaskID, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("ProjectManager");
        cAction.addParameter("Method", "CreateWorkTime");
        cAction.addParameter("Account", account);
        cAction.addParameter("Creater", Creater);
        cAction.addParameter("CreateName", CreateName);
        cAction.addParameter("GroupID", GroupID);
        cAction.addParameter("Type", Type);
        cAction.addParameter("Day", Day);
        cAction.addParameter("Time", "" + Time);
        cAction.addParameter("WorkType", WorkType);
        cAction.addParameter("WorkInfo", WorkInfo);
        cAction.addParameter("TaskID", TaskID);
        cAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new ReqReportProjectRunnable(cAction, callback));
        thread.start();

    }


    /**
     * range is sent as "ModelType" here, whereas queryTagType sends its range as "Range".
     */
    public void queryTags(String account, String user, String groupID, int range, HttpResponseCallback<List<CrmInfo>> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "QueryTags");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("Department", groupID);
        cAction.addParameter("ModelType", range);
        Thread thread = new Thread(new QueryTagsRunnable(cAction, callback));
        thread.start();
    }


    /**
     * Lists tag groups. range goes out under "Range".
     */
    public void queryTagType(String account, String user, int range, HttpResponseCallback<List<TagGroup>> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "QueryType");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("Range", range);
        Thread thread = new Thread(new QueryTagTypeRunnable(cAction, callback));
        thread.start();
    }


    /**
     * pageNum is sent as an int under "PageNum". tagName narrows the listing within the type given
     * by tagTypeId.
     */
    public void queryTagTypeInfo(String account, String tagTypeId, int pageNum, String tagName, HttpResponseCallback<List<Tag>> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "QueryTypeInfo");
        cAction.addParameter("Account", account);
        cAction.addParameter("ID", tagTypeId);
        cAction.addParameter("PageNum", pageNum);
        cAction.addParameter("TagName", tagName);
        Thread thread = new Thread(new QueryTagTypeInfoRunnable(cAction, callback));
        thread.start();
    }


    /**
     * The new tag is linked to its group through "TypeID". The tag's own id comes back through the
     * callback.
     */
    public void createTag(String account, String user, String tagName, String remark, String tagTypeId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "AddTag");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("Name", tagName);
        cAction.addParameter("Remark", remark);
        cAction.addParameter("TypeID", tagTypeId);
        Thread thread = new Thread(new CreateTagRunnable(cAction, callback));
        thread.start();
    }

    /**
     * Here "ID" is the tag's own id, not its type id. The tag's type is not sent, so it is not
     * changed by this call.
     */
    public void updateTag(String account, String user, String tagName, String remark, String tagId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "UpdateTag");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("Name", tagName);
        cAction.addParameter("Remark", remark);
        cAction.addParameter("ID", tagId);
        Thread thread = new Thread(new UpdateTagRunnable(cAction, callback));
        thread.start();
    }


    /**
     * Only the tag id is sent under "ID", with account and user identifying the caller.
     */
    public void deleteTag(String account, String user, String tagId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("TagManager");
        cAction.addParameter("Method", "RemoveTag");
        cAction.addParameter("Account", account);
        cAction.addParameter("User", user);
        cAction.addParameter("ID", tagId);
        Thread thread = new Thread(new DeleteTagRunnable(cAction, callback));
        thread.start();
    }

	/**
	 * 获取@我的历史消息
	 * @param account       公司id
	 * @param userId        用户account
	 * @param pageSize      每页信息数量
	 * @param messageId     消息ID
	 * @param departmentIds 部门id列表
	 * @param messageType   消息类型
	 * @param callback
	 */
	public void getAtmeHistory(String account, String userId, int pageSize, String messageId,
			List<String> departmentIds, String messageType, HttpResponseCallback<List<ChatMessage>> callback) {
		// This action carries no "Method" parameter, so only the action name selects the call.
		// SetUserLevel works the same way; the TagManager, TaskManager and ProjectManager actions
		// add a "Method" key.
		CommonAction cAction = new CommonAction("GetAtmeHistory");

		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("MessageID", messageId);
		cAction.addParameter("DeptList", departmentIds);
		cAction.addParameter("MessageType", messageType);

		// The runnable holds the callback, and the callback is invoked only from this new thread.
		Thread thread = new Thread(new GetAtmeHistoryRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * @param account        公司id
	 * @param userId         用户account
	 * @param sessionId      群id
	 * @param message        消息内容
	 * @param beginTime      开始时间
	 * @param endTime        结束时间
	 * @param messageId      群消息ID(唯一标识一个消息)
	 * @param pageSize       每页信息数量
	 * @param pageNum        页码
	 * @param messageType    消息类型
	 * @param callback
	 */
	public void queryXmHelperMessage(String account, String userId, String sessionId, String message,
			String beginTime, String endTime, String messageId, int pageSize, int pageNum,
			String messageType, HttpResponseCallback<List<ChatMessage>> callback) {
		CommonAction cAction = new CommonAction("Message");

		cAction.addParameter("Account", account);
		cAction.addParameter("Method", "QueryHistory");
		cAction.addParameter("User", userId);

		// The key is "sessionID" with a lower-case s. "MessageId" below also differs in case from
		// "MessageID" in getAtmeHistory. Changing the case changes the parameter name that is
		// sent.
		cAction.addParameter("sessionID", sessionId);

		cAction.addParameter("Message", message);
		cAction.addParameter("BeginTime", beginTime);
		cAction.addParameter("EndTime", endTime);

		cAction.addParameter("MessageId", messageId);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("PageNum", pageNum);
		cAction.addParameter("MessageType", messageType);

		Thread thread = new Thread(new QueryXmHelperMessageRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * The url is requested exactly as given. No CommonAction is built and no parameters are added.
	 */
	public void requestMultiexternal(String url, HttpResponseCallback<String> callback){
		Thread thread =new Thread(new RequestMultiexternalRunnable(url,callback));
		thread.start();
	}

	public void setUserLevel(String account, ArrayList<String> userList,
							 HttpResponseCallback<String> callback){
		// userList goes to addParameter as a list under "UserList". An empty list is still sent.
		CommonAction cAction = new CommonAction("SetUserLevel");

		cAction.addParameter("Account", account);
		cAction.addParameter("UserList", userList);

		Thread thread = new Thread(new SetUserLevelRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to the enclosing
	 * CommonHttpClient until run() returns.
	 */
	private class SetUserLevelRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public SetUserLevelRunnable(CommonAction cAction,
									HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// This request goes to HollyUrl.BASE_URL. The other runnables in this class post
				// to HollyUrl.WEBSERVICEURL.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				// Success needs the "Succeed" value to be exactly the string "true". Any other
				// value, a missing value, a null response or an exception while parsing all end in
				// onFailure with COMMON_FAILURE.
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
			}
		}
	}

	/**
	 * 获取任务自定义字段
	 * @param account 公司id
	 * @param sessionId 企业群id
	 * @param callback
	 */
	public void queryTaskCustomFiedsList(String account,
			String sessionId,
	        HttpResponseCallback<List<TaskFields>> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "queryTaskInfoList");
		cAction.addParameter("Account", account);
		// The sessionId argument is sent under the key "GroupId".
		cAction.addParameter("GroupId", sessionId);

		Thread thread = new Thread(new QueryTaskCustomFiedsListRunnable(
				cAction, callback));
		thread.start();
	}


	/**
	 * 添加任务自定义字段
	 * @param account 公司id
	 * @param user
	 * @param sessionId
	 * @param CId
	 * @param fieldName
	 * @param prompt
	 * @param fillType 填写类型
	 * @param selectOption
	 * @param options 下拉值列表
	 * @param callback
	 */
	public void addTaskCustomFieds(String account,
								   String user,
								   String sessionId,
								   String CId,
								   String fieldName,
								   String prompt,
								   int fillType,
								   int selectOption,
								   List<String> options,
								   final HttpResponseCallback<String> callback
								   ) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "addTaskInfoList");
		cAction.addParameter("Account", account);
		cAction.addParameter("GroupId", sessionId);
		cAction.addParameter("UserId", user);
		cAction.addParameter("CustomId", CId);
		cAction.addParameter("FieldName", fieldName);
		cAction.addParameter("Prompt", prompt);
		cAction.addParameter("FillType", fillType);
		cAction.addParameter("SelectOption", selectOption);
		// Options is flattened to one string by CommonUtils.getStringForList. Other list arguments
		// in this class, such as DeptList or Assignee, go to addParameter as lists.
		cAction.addParameter("Options", CommonUtils.getStringForList(options));

		Thread thread = new Thread(new AddTaskCustomFiedsRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * This uses the same "Succeed" check as SetUserLevelRunnable but posts to
	 * HollyUrl.WEBSERVICEURL. A failure reports COMMON_FAILURE whether the server said no or the call
	 * threw.
	 */
	private class AddTaskCustomFiedsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public AddTaskCustomFiedsRunnable(CommonAction cAction,
										   HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "添加失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "添加失败");
			}
		}
	}


	/**
	 * 删除任务自定义字段
	 * @param account 公司id
	 * @param customId 自定义字段Id
	 * @param callback
	 */
	public void deleteTaskCustomFieds(String account,
			 String customId,
			 HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "delTaskCustomInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("CustomId", customId);

		Thread thread = new Thread(new DeleteTaskCustomFiedsRunnable(cAction,
				callback));
		thread.start();
	}

	/**
	 * The success call gives COMMON_SUCCESS. Both a rejected response and an exception give COMMON_FAILURE with the
	 * same text, so a caller cannot tell them apart from the code alone.
	 */
	private class DeleteTaskCustomFiedsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public DeleteTaskCustomFiedsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
			}
		}
	}
	
	/**
	 * 获取项目总成本
	 * @param Account 公司id
	 * @param user account
	 * @param projectId
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param type 
	 * @param callback 
	 */
	public void queryProjectCost(String Account,String user, String projectId, String startTime, String endTime,String type,
			HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("ProjectManager");
		cAction.addParameter("Method", "QueryProjectCost");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", user);
		cAction.addParameter("ProjectID", projectId);
		// startTime and endTime are sent as "StartDate" and "EndDate", and type is sent as "Flag".
		cAction.addParameter("StartDate", startTime);
		cAction.addParameter("EndDate", endTime);
		cAction.addParameter("Flag", type);
		Thread thread = new Thread(new QueryProjectCostRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 根据公司id获取CRM分类列表
	 * @param account 公司id
	 * @param user 企业id
	 * @param callback
	 */
	
	
	public void queryCRMModelList(String account,String user,
			HttpResponseCallback<List<CrmInfo>> callback){
			// The list is chosen by Account and User only. No paging or Platform keys are sent.
			CommonAction cAction = new CommonAction("TagManager");
			cAction.addParameter("Method", "QueryType");
			cAction.addParameter("Account", account);
			cAction.addParameter("User", user);

			Thread thread = new Thread(new QueryCRMModelRunnable(cAction,callback));
			thread.start();
			
	}
	
	/**
	 * 获取标签列表
	 * @param Account   公司id
	 * @param User      企业id
	 * @param ID        类别id
	 * @param TagName   客户名，可模糊查询
	 * @param PageSize  每页查询条数
	 * @param PageFrom   
	 * @param callback
	 */
	
	public void queryCRMClientList(String Account,String User,String ID,String TagName,int PageSize,String PageFrom,
			HttpResponseCallback<List<CRMClient>> callback){
		
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "QueryTypeInfo");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		cAction.addParameter("TagName", TagName);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("PageFrom", PageFrom);
		// "Platform" is always "Android" in the paged TagManager queries. The create, update and
		// delete requests do not send it.
		cAction.addParameter("Platform", "Android");
		Thread thread = new Thread(new QueryCRMClientListRunnable(cAction, callback));
		thread.start();
		
	}
	
	/**
	 * 获取联系人列表
	 * @param account     公司id
	 * @param user        企业id
	 * @param typeId      类别id
	 * @param name        客户名，可模糊查询
	 * @param status      客户状态筛选
	 * @param contactName 联系人名字，可模糊查询
	 * @param pageSize    每页查询条数
	 * @param pageFrom    第几页
	 * @param callback
	 */
	public void queryCRMContactList(String account,String user,String typeId,String name,String status,String contactName,int pageSize,String pageFrom,
			HttpResponseCallback<List<CRMContact>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QuerySeniorTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("Name", name);
		cAction.addParameter("Status", status);
		cAction.addParameter("ContactName", contactName);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("PageFrom", pageFrom);
		cAction.addParameter("Platform", "Android");
		
		Thread thread = new Thread(new QueryCRMContactListRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 获取时间轴列表
	 * @param Account       公司id
	 * @param User          企业id
	 * @param TypeID        类别id
	 * @param Name          客户名，可模糊查询
	 * @param Assignee      负责人
	 * @param BeginTime     开始时间
	 * @param EndTime       结束时间
	 * @param Status        客户状态筛选
	 * @param PageSize      每页查询条数
	 * @param PageFrom      第几页
	 * @param callback
	 */
	
	public void queryCRMTimeTagFollow(String Account,String User,String TypeID,String Name,String Assignee,
			String BeginTime,String EndTime,String Status,
			int PageSize,String PageFrom,
			HttpResponseCallback<List<CRMTeamFollowInfo>> callback){
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "QuerySeniorTagFollow");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("Name", Name);
		cAction.addParameter("Assignee", Assignee);
		cAction.addParameter("BeginTime", BeginTime);
		cAction.addParameter("EndTime", EndTime);
		cAction.addParameter("Status", Status);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("PageFrom", PageFrom);
		cAction.addParameter("Platform", "Android");

		Thread thread = new Thread(new QueryCRMTimeTagFollowRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 获取CRM任务列表
	 * @param Account 公司id
	 * @param User 企业id
	 * @param TypeID 标签类别id
	 * @param TagName 标签名 可模糊查询
	 * @param State 标签状态
	 * @param callback
	 */
	
	public void queryCrmTaskList(String Account,String User,String TypeID,String TagName,int State,int PageSize,String PageFrom,
			HttpResponseCallback<List<TaskInfo>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QuerySeniorTagTask");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("TagName", TagName);
		// State is turned into a string, so 3 is sent as "3". PageSize below is still added as an
		// int, and PageFrom is passed as the String it arrives as.
		cAction.addParameter("State", "" + State);
		// The doc comment above lists neither PageSize nor PageFrom. PageFrom is a String and is
		// not checked or converted here.
		cAction.addParameter("PageFrom", PageFrom);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("Platform", "Android");

		Thread thread = new Thread(new QueryCrmTaskListRunnable(cAction, callback));
		thread.start();
		
	}
	
	/**
	 * 获取CRM类别配置 获取自定义字段
	 * @param account 公司 id
	 * @param user 企业id
	 * @param id 类别id
	 * @param range 配置保密范围
	 * @param callback
	 */
	public void queryTagTypeConfig(String account,String user,String id,int range,
			final HttpResponseCallback<Map<String, Object>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QueryTagTypeConfig");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", id);
		// range is sent as an int under "Range", and id is sent under "TypeID".
		cAction.addParameter("Range", range);
		
		Thread thread = new Thread(new QueryTagTypeConfigRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 创建客户
	 * @param Account 公司id
	 * @param User      企业id
	 * @param TypeID    客户类别id
	 * @param TagName   客户名
	 * @param TagState 客户状态
	 * @param ResponseUserList 负责人
	 * @param TagAddress 地址
	 * @param ZipCode 邮政编码
	 * @param TagMobile 电话 
	 * @param TagEmail 邮箱
	 * @param TagDescription 传真
	 * @param TagIndustry    所在行业
	 * @param TagCity        城市
	 * @param TagHttp        网址
	 * @param Remark		       备注
	 * @param map				             自定义字段
	 * @param callback
	 */
	public void createCRMClient(String Account,String User,String TypeID,String TagName,String TagState,List<String>ResponseUserList,String TagAddress,
			String ZipCode,String TagMobile,String TagEmail,String TagDescription,String TagIndustry,String TagCity,String TagHttp,String Remark,Map<String, String>map,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("Name", TagName);
		cAction.addParameter("Status", TagState);
		cAction.addParameter("Assignee", ResponseUserList);
		cAction.addParameter("Address", TagAddress);
		cAction.addParameter("PostCode", ZipCode);
		cAction.addParameter("Mobile", TagMobile);
		cAction.addParameter("Email", TagEmail);
		// Keys follow the server's field names, not the Java parameter names. TagDescription goes
		// as "Fax", TagName as "Name", TagState as "Status", ResponseUserList as "Assignee",
		// ZipCode as "PostCode", TagHttp as "NetAddress" and map as "ConfigMap".
		cAction.addParameter("Fax", TagDescription);
		cAction.addParameter("Industry", TagIndustry);
		cAction.addParameter("City", TagCity);
		cAction.addParameter("NetAddress", TagHttp);
		cAction.addParameter("Remark", Remark);
		cAction.addParameter("ConfigMap", map);
		
		Thread thread = new Thread(new CreateCRMClientRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 修改客户
	 * @param Account 公司id
	 * @param User      企业id
	 * @param TypeID    客户类别id
	 * @param ID        客户id
	 * @param TagName   客户名
	 * @param TagState 客户状态
	 * @param ResponseUserList 负责人
	 * @param TagMobile 电话 
	 * @param CustomMap 自定义字段
	 * @param callback
	 */
	public void updateCRMClient(String Account,String User,String TypeID,String ID,String TagName,String TagState,List<String>ResponseUserList,
			String TagMobile,Map<String,String> CustomMap,HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "UpdateTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("ID", ID);
		cAction.addParameter("Name", TagName);
		cAction.addParameter("Status", TagState);
		cAction.addParameter("Assignee", ResponseUserList);
		cAction.addParameter("Mobile", TagMobile);
		// Custom fields go under "ConfigMap", the same key createCRMClient uses. Fields not passed
		// to this method, such as address or email, are not part of this request.
		cAction.addParameter("ConfigMap",CustomMap);
		
		Thread thread = new Thread(new UpdateCRMClientRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 删除客户
	 * @param Account 公司id
	 * @param User 企业id
	 * @param ID 客户id
	 * @param callback
	 */
	
	public void deleteCRMClient(String Account,String User,String ID,HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "RemoveTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		
		Thread thread = new Thread(new DeleteCRMClientRunnable(cAction,callback));
		thread.start();
		
	}
	
	private class DeleteCRMClientRunnable implements Runnable{
		
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;
		
		public DeleteCRMClientRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
			this.cAction = cAction;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			try{
				// A non-"true" "Succeed" and any exception, including a null or unparsable
				// response, both end in onFailure with COMMON_FAILURE.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				if("true".equals(parserResponse(rlt, 0).getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE,"删除失败");
				}
			}catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE,"删除失败");
			}
		}
		
	}
	
	//客户联系人相关
	/**
	 * 创建客户联系人
	 * @param account 公司id
	 * @param user 企业id
	 * @param typeId 客户类别ID
	 * @param tagId 客户ID
	 * @param name 姓名
	 * @param sex 性别
	 * @param mobilelist 移动电话
	 * @param emaillist 电子邮箱
	 * @param age 年龄，为空时传0
	 * @param job 职位
	 * @param weixin 微信
	 * @param qq QQ号
	 * @param personalHobby 爱好
	 * @param lunarBirthday 农历生日
	 * @param englishBirthday 公历生日
	 * @param workAddress 工作地址
	 * @param houseAddress 家庭地址
	 * @param familyRemark  家庭备注
	 * @param remark  备注
	 * @param callback
	 */

	
	public void createCRMContact(String account,
			String user,
			String typeId,
			String tagId,
			String name,
			int sex,
			List<String>mobilelist,
			List<String>emaillist,
			String age,
			String job,
			String weixin,
			String qq,
			String personalHobby,
			String lunarBirthday,
			String englishBirthday,
			String workAddress,
			String houseAddress,
			String familyRemark,
			String remark,
			 HttpResponseCallback<CRMContact> callback){
		
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "AddTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("TagId", tagId);
		cAction.addParameter("Name", name);
		// Sex is sent as an int. The mobile and email lists go under "Mobile" and "Email" as
		// lists, not joined into one string.
		cAction.addParameter("Sex", sex);
		cAction.addParameter("Mobile", mobilelist);
		cAction.addParameter("Email", emaillist);
		// TextUtils.isEmpty is true for both null and "", so either one sends "0". Any other text,
		// including spaces, is sent unchanged.
		cAction.addParameter("Age", TextUtils.isEmpty(age)?"0":age);
		cAction.addParameter("Job", job);
		cAction.addParameter("Weixin", weixin);
		cAction.addParameter("QQ", qq);
		cAction.addParameter("PersonalHobby", personalHobby);
		cAction.addParameter("LunarBirthday", lunarBirthday);
		cAction.addParameter("EnglishBirthday", englishBirthday);
		cAction.addParameter("WorkAddress", workAddress);
		cAction.addParameter("HouseAddress", houseAddress);
		cAction.addParameter("FamilyRemark", familyRemark);
		cAction.addParameter("Remark", remark);
		
		
		Thread thread = new Thread(new CreateCRMContactRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 修改联系人
	 * @param account 公司id
	 * @param user 用户id
	 * @param typeId 客户类别id
	 * @param tagId 客户id
	 * @param id 联系人id
	 * @param name 联系人名字
	 * @param sex 性别
	 * @param mobilelist 移动电话
	 * @param emaillist 电子邮箱
	 * @param age 年龄
	 * @param job 职位
	 * @param weixin 微信号
	 * @param qq QQ号
	 * @param personalHobby 个人爱好
	 * @param lunarBirthday 农历生日
	 * @param englishBirthday 公历生日
	 * @param workadress 工作地址
	 * @param houseAddress 家庭地址
	 * @param familyRemark 家庭备注
	 * @param remark 备注
	 * @param callback
	 */
	
	
	public void updateCRMContact(String account,
			String user,
			String typeId,
			String tagId,
			String id,
			String name,
			int sex,
			List<String>mobilelist,
			List<String>emaillist,
			String age,
			String job,
			String weixin,
			String qq,
			String personalHobby,
			String lunarBirthday,
			String englishBirthday,
			String workadress,
			String houseAddress,
			String familyRemark,
			String remark,
			HttpResponseCallback<CRMContact> callback){
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "UpdateTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("TagId", tagId);
		cAction.addParameter("ID", id);
		cAction.addParameter("Name", name);
		cAction.addParameter("Sex", sex);	
		cAction.addParameter("Mobile", mobilelist);
		cAction.addParameter("Email", emaillist);
		// Age is passed as given here, with no "0" put in for an empty value.
		cAction.addParameter("Age", age);
		cAction.addParameter("Job", job);
		cAction.addParameter("Weixin", weixin);
		cAction.addParameter("QQ", qq);
		cAction.addParameter("PersonalHobby", personalHobby);
		cAction.addParameter("LunarBirthday", lunarBirthday);
		cAction.addParameter("EnglishBirthday", englishBirthday);
		cAction.addParameter("WorkAddress", workadress);
		cAction.addParameter("HouseAddress", houseAddress);
		cAction.addParameter("FamilyRemark", familyRemark);
		cAction.addParameter("Remark", remark);
		
		Thread thread = new Thread(new UpdateCRMContactRunnable(cAction,callback));
		thread.start();
		
	}
	
	public void deleteCRMContact(String account,
			String user,
			String typeid,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "RemoveTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User",user);
		// The argument named typeid is sent under the key "ID".
		cAction.addParameter("ID", typeid);
		
		Thread thread = new Thread(new DeleteCRMContactRunnable(cAction,callback));
		thread.start();
	}
	
	private class DeleteCRMContactRunnable implements Runnable{
		
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;
		
		public DeleteCRMContactRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
			this.cAction = cAction;
			this.callback = callback;
		}
		@Override
		public void run() {
			try{
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				// This uses the same rule as DeleteCRMClientRunnable. Only a "Succeed" value of
				// exactly "true" counts as success.
				if("true".equals(parserResponse(rlt, 0).getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE,"删除失败");
				}
			}catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE,"删除失败");
			}
		}
		
	}
	


	/**
	 * 获取客户详情页签
	 * @param Account 公司Id
	 * @param User 用户id
	 * @param ID 客户Id
	 * @param tabNo 页签编号
	 * @param callback
	 */
	
	public void queryCrmClientInfo(String Account,String User,String ID,int tabNo,
			HttpResponseCallback<Map<String, Object>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QueryTagInfo");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		// tabNo is sent as an int under "TabNo". Each tab takes a separate request and a separate
		// thread.
		cAction.addParameter("TabNo", tabNo);
		
		Thread thread = new Thread(new QueryCrmClientInfoRunnable(cAction,callback));
		thread.start();
		
	}

	/**
	 * 添加团队跟进记录
	 * @param Account 公司id
	 * @param User 企业id
	 * @param TypeID 客户类别id
	 * @param TagId 客户id
	 * @param Content 内容
	 * @param callback
	 */
	
	public void addCRMTeamFollowInfo(String Account,String User,String TypeID,String TagId,String Content,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTagFlow");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("TagId", TagId);
		// URLEncoder.encode runs on the calling thread before any worker starts. A null Content
		// therefore throws NullPointerException to the caller, and no request is sent. The
		// one-argument form encodes with the platform default charset.
		cAction.addParameter("Content", URLEncoder.encode(Content));
		
		Thread thread = new Thread(new AddCRMTeamFollowInfoRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 添加团队跟进评论信息
	 * @param account 公司id
	 * @param user 用户id
	 * @param id 团队跟进id
	 * @param content 评论内容
	 * @param callback
	 */
	
	public void addCRMTeamFollowComment(String account,
			String user,
			String id,
			String content,
			HttpResponseCallback<CRMTeamFollowComment> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "DisscussTagFlow");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("ID", id);
		// Content is sent as given here, with no URLEncoder step, unlike addCRMTeamFollowInfo.
		cAction.addParameter("Content", content);
		
		Thread thread = new Thread(new AddCRMTeamFollowCommentRunnable(cAction,callback));
		thread.start();
	}
	
	
	/**
	 * 添加客户附件记录
	 * @param Account 公司id
	 * @param User 用户id
	 * @param TypeID 客户类别id
	 * @param TagId 客户ID
	 * @param Name 文件名称
	 * @param File 文件ID
	 * @param Type 文件类型
	 * @param FileSize 文件大小
	 * @param Address 文件地址
	 * @param callback
	 */
	
	
	public void addTagFile(String Account,String User, String TypeID,String TagId, String Name,
						   String File,String Type,long FileSize,String Address,HttpResponseCallback<CRMTeamFollowInfo> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTagFile");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID",TypeID);
		cAction.addParameter("TagId", TagId);
		cAction.addParameter("Name", Name);
		cAction.addParameter("File", File);
		cAction.addParameter("Type", Type);
		// FileSize is a long and reaches addParameter as a long, so sizes above Integer.MAX_VALUE
		// are not narrowed at this point.
		cAction.addParameter("FileSize", FileSize);
		cAction.addParameter("Address", Address);
		
		Thread thread = new Thread(new AddTagFileRunnable(cAction,callback));
		thread.start();
		
	}

    //获取任务列表
    public void queryAppTask(final String account, final String userId, final int type, final HttpResponseCallback<List<TaskInfo>> callback) {
        CommonAction cAction = new CommonAction("TaskManager");
        cAction.addParameter("Method", "QueryAppTask");
        cAction.addParameter("Account", account);
        cAction.addParameter("UserID", userId);
        cAction.addParameter("Type", type);
        // The callback gets typed TaskInfo results from a background thread and must move to the
        // UI thread itself.
        Thread thread = new Thread(new QueryAppTaskRunnable(cAction, callback));
        thread.start();
    }

    //提交签到任务
    public void newCreateSign(String account, String userId, String displayname, String vistor, String remark, XmLocation xmLocation, List<LogAttchFile> attchFiles, String taskId, List<String> tagsList, HttpResponseCallback<Map<String, String>> callback) {
        CommonAction cAction = new CommonAction("SignAction");
        cAction.addParameter("Method", "NewCreateSign");
        cAction.addParameter("Account", account);
        cAction.addParameter("SignUser", userId);
        cAction.addParameter("UserName", displayname);
        cAction.addParameter("VisitObject", vistor);
        cAction.addParameter("Location", xmLocation);
        cAction.addParameter("FileObj", attchFiles);
        cAction.addParameter("Remark", remark);
        cAction.addParameter("TaskID", taskId);
        cAction.addParameter("TagsList", tagsList);
        // Platform is always "Android" for sign requests from this client.
        cAction.addParameter("Platform", "Android");
        // The callback receives a string map and is called from the new thread.
        Thread thread = new Thread(new NewCreateSignRunnable(cAction, callback));
        thread.start();
    }

    //更新库
    public void GetBasicAboutData(final HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetBasicAboutData");
        // The callback receives the raw result string.
        Thread thread = new Thread(new GetBasicAboutDataRunnable(cAction, callback));
        thread.start();
    }

    //搜索组织
    public void GetDepartmentByOption(String searchContent,
                                      String areaCode, String areaType,String areaOption,
                                      String departProperty, String departType ,
                                      String departBusiness, int pageNum, int pageSize, HttpResponseCallback<List<Department>> callback) {
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetDepartmentByOption");
        cAction.addParameter("SearchContent", searchContent);
        cAction.addParameter("AreaCode", areaCode);
        cAction.addParameter("AreaType", areaType);
        cAction.addParameter("AreaOption", areaOption);
        cAction.addParameter("DepartProperty", departProperty);
        cAction.addParameter("DepartType", departType);
        cAction.addParameter("DepartBusiness", departBusiness);
        // Paging values are sent as strings, while queryAppTask sends Type as an int.
        cAction.addParameter("PageNum", pageNum + "");
        cAction.addParameter("PageSize", pageSize + "");
        Thread thread = new Thread(new GetDepartmentByOptionRunnable(cAction, callback));
        thread.start();
    }

    //搜索人员
    public void GetPersonByOption(String searchContent, String departId,
                                  String jobTypes, String areaCode, String areaType,
                                  int pageSize, int count, HttpResponseCallback<List<Member>> callback) {
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetPersonByOption");
        cAction.addParameter("SearchContent", searchContent);
        cAction.addParameter("DepartId", departId);
        cAction.addParameter("JobTypes", jobTypes);
        cAction.addParameter("AreaCode", areaCode);
        cAction.addParameter("AreaType", areaType);
        // The server's PageNum is taken from the argument named pageSize, and PageSize from count.
        cAction.addParameter("PageNum", pageSize + "");
        cAction.addParameter("PageSize", count + "");
        Thread thread = new Thread(new GetPersonByOptionRunnable(cAction, callback));
        thread.start();
    }

    public void GetPersonByMain(String keyWord, int pageIndex, int pageSize, HttpResponseCallback.MainSearchCallback<List<Member>> callback) {
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetPageUser");
        // String concatenation turns a null keyWord into the text "null", so the server receives
        // that word, not an empty field.
        cAction.addParameter("keyWord", keyWord + "");
        cAction.addParameter("pageIndex", pageIndex + "");
        cAction.addParameter("pageSize", pageSize + "");
        Thread thread = new Thread(new GetPersonByMainRunnable(cAction, callback));
        thread.start();
    }

    public void GetPersonByIds(List<String> memberIds, HttpResponseCallback<List<Member>> callback) {
        // A List prints as "[a, b]"; removing spaces gives "[a,b]" and the substring cuts the
        // brackets, sending "a,b". Spaces inside an id are removed too, an empty list sends "" and
        // a null list throws here.
        String memberid = memberIds.toString().replace(" ", "");
        memberid = memberid.substring(1, memberid.length() - 1);
        CommonAction cAction = new CommonAction("GetGroupMemberInfo");
        cAction.addParameter("Method", "GetPageUser");
        cAction.addParameter("memberIds", memberid);
        Thread thread = new Thread(new GetPersonByIdsRunnable(cAction, callback));
        thread.start();
    }

    public void GetPersonByGroup(String groupId, String pageIndex, String pageSize, HttpResponseCallback<List<Member>> callback) {
        CommonAction cAction = new CommonAction("GetPageGroupMember");
        cAction.addParameter("Method", "GetPageUser");
        cAction.addParameter("groupId", groupId);
        cAction.addParameter("pageIndex", pageIndex);
        cAction.addParameter("pageSize", pageSize);
        Thread thread = new Thread(new GetPersonByGroupRunnable(cAction, callback));
        thread.start();
    }

    public void SearchPersonByGroup(String msg, String groupId, String pageIndex, String pageSize, HttpResponseCallback.MainSearchCallback<List<Member>> callback) {
        // This action adds only the group id and the paging fields.
        CommonAction cAction = new CommonAction("SearchGroupMember");
        cAction.addParameter("groupId", groupId);
        cAction.addParameter("pageIndex", pageIndex);
        cAction.addParameter("pageSize", pageSize);
        Thread thread = new Thread(new SearchPersonByGroupRunnable(cAction, callback));
        thread.start();
    }

    /**
     * The lock covers only building the action and starting the thread. The request runs after
     * this returns, so calls made at the same time still overlap on the network.
     */
    public synchronized void GetDetailUser(String userId, HttpResponseCallback<Member> callback) {
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetDetailUser");
        cAction.addParameter("UserId", userId);
        Thread thread = new Thread(new GetDetailUserRunnable(cAction, callback));
        thread.start();
    }

    //获取县级市列表
    public void GetKeyCitys(final HttpResponseCallback<List<BaseCityBean>> callback) {
        final CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetKeyCitys");
        // The callback receives city beans parsed on the worker thread.
        Thread thread = new Thread(new GetKeyCitysRunable(cAction, callback));
        thread.start();
    }

    //预登录接口请求
    public void preLogin(final String loginName, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("PreLogin");
        cAction.addParameter("loginName", loginName);
        // The device id goes with the login name so the server can check this device.
        cAction.addParameter("DevicesId", CommonUtils.getAndroidId());
        // This logs the full request JSON, including login name and device id, at error level.
        Log.e("login_pre_params", cAction.getJsonString());
        Thread thread = new Thread(new PreLoginRunnable(cAction, callback));
        thread.start();
    }

    //短信动态密码获取
    public void getLoginCode(final String loginName, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("GetLoginCode");
        cAction.addParameter("loginName", loginName);
        Thread thread = new Thread(new LoginCodeRunnable(cAction, callback));
        thread.start();
    }

    //检查动态密码
    public void checkLoginCode(final String loginName, String verifyCode, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("CheckLoginCode");
        cAction.addParameter("loginName", loginName);
        cAction.addParameter("verifyCode", verifyCode);
        Thread thread = new Thread(new CheckLoginCodeRunnable(cAction, callback));
        thread.start();
    }

    //扫码登陆接口调用
    public void checkQRecodeLogin(String uuid, String isConfirm, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("QRcodeLogin");
        // The user id is read on the calling thread, so a missing logged-in user fails before the
        // request thread starts.
        cAction.addParameter("UserID", UCApplication.getUserInfo().getId());
        cAction.addParameter("isConfirm", isConfirm);
        cAction.addParameter("sso_uuid", uuid);
        Thread thread = new Thread(new QRecodeLoginRunnable(cAction, callback));
        thread.start();
    }

    //意见反馈授权码
    public void getFeedBackAuthCode(HttpResponseCallback<String> callback) {
        // getUserInfo() must return a user here. The id is read on the calling thread before any
        // thread starts.
        UserInfo userInfo = UCApplication.getUserInfo();
        // deptId is read from the login response cached in shared preferences, so a stored login
        // is needed before this call.
        String loginJson = CommonUtils.getStringSharedPreferences("checkUserInfo", "checkUserInfoJson", "");
        JSONObject loginJsonObject = parserResponse(loginJson, 0);
        CommonAction cAction = new CommonAction("FeedBackAuthCode");
        cAction.addParameter("userId", userInfo.getId());
        cAction.addParameter("departId",loginJsonObject.getString("deptId"));
        Thread thread = new Thread(new FeedBackAuthCodeRunnable(cAction, callback));
        thread.start();
    }

    //获取提示语
    public void authCodeTips(HttpResponseCallback<String> callback){
        CommonAction cAction = new CommonAction("AuthCodeTips");
        cAction.addParameter("UserID", UCApplication.getUserInfo().getId());
        Thread thread = new Thread(new AuthCodeTipsRunnable(cAction, callback));
        thread.start();
    }

    //测试--消息推送的请求
    public void testRequestSendMsg() {
        CommonAction cAction = new CommonAction("External");
        cAction.addParameter("Account","N000000008653");
        cAction.addParameter("Assignee","tester@mail.example");
        cAction.addParameter("Link","http://203.0.113.17:9022/pm");
        cAction.addParameter("Method","SendMsg");
        cAction.addParameter("ReceiveType","nickname");
        cAction.addParameter("Suffix","@mail.example");
        cAction.addParameter("Timeout","6000");
        cAction.addParameter("Url","http://10.2.196.123:8001");
        cAction.addParameter("fromSystem","62");
        cAction.addParameter("sendMsg","1");
        cAction.addParameter("Message","hello 测试一下");
        cAction.addParameter("msgId","ffffef4d-ca37-4e17-a023-6dfdd6b48a13");
        Thread thread = new Thread(new TestRequestSendMsgRunnable(cAction));
        thread.start();
    }
    //测试--消息推送的请求--子线程
    private class TestRequestSendMsgRunnable implements Runnable {
        /**
         * This runnable has no callback. It only logs the outcome.
         */
        private CommonAction cAction;

        private TestRequestSendMsgRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                // The result is only logged. No callback is given and nothing else reads the
                // response.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                LogUtile.e("wyl_testMsg", "返回结果：" + rlt);
            } catch (XMException e) {
                e.printStackTrace();
                Log.e("wyl_testXMException", "exception:" + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("wyl_testIOException", "exception:" + e);
            }
        }
    }

    //从assets导入省市县基础数据，然后请求更新库
    private void insertUserDate() {
        try {
            ProvinceDao mProvDao = new ProvinceDao(CommonUtils.getContext());
            CityDao mCityDao = new CityDao(CommonUtils.getContext());
            CountyDao mCountyDao = new CountyDao(CommonUtils.getContext());
            String prov_json = BaseDateDao.getJson("date/provinces.json", CommonUtils.getContext());
            List<BaseProvinceBean> provList = JSONArray.parseArray(prov_json, BaseProvinceBean.class);
            if (provList != null && !provList.isEmpty()) {
                mProvDao.InsertProvince(provList);
            }
            String city_json = BaseDateDao.getJson("date/citys.json", CommonUtils.getContext());
            List<BaseCityBean> cityList = JSONArray.parseArray(city_json, BaseCityBean.class);
            if (cityList != null && !cityList.isEmpty()) {
                mCityDao.insertCitys(cityList);
            }
            String county_json = BaseDateDao.getJson("date/countys.json", CommonUtils.getContext());
            List<BaseCountyBean> countyList = JSONArray.parseArray(county_json, BaseCountyBean.class);
            if (countyList != null && !countyList.isEmpty()) {
                mCountyDao.insertCountys(countyList);
            }
            getInstance().GetBasicAboutData(new HttpResponseCallback<String>() {
                @Override
                public void onSuccess(int HandlerSuccess, String result) {
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                }
            });
        } catch (Exception e) {
            Log.e("login_auto_num", "异常 " + e);
        }
    }

    //type为1时去掉外层的回调包装，只解析括号内的json
    private JSONObject parserResponse(String rlt, int type) {
        // With type 1 this keeps the text after the first "(" and drops the last character, so
        // "cb({"a":1})" parses as {"a":1}. The last character is dropped whether or not it is ")".
        // A null rlt throws with type 1.
        return JSONObject.parseObject(type == 1 ? rlt.substring(rlt.indexOf("(") + 1, rlt.length() - 1) : rlt);
    }


    //提示语接口请求
    private class AuthCodeTipsRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public AuthCodeTipsRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This action posts to UNIFORM_INTERFACE, the same as the feedback code and QR
                // login. The login-code requests use BASE_URL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject response = parserResponse(rlt, 0);
                Log.e("invite_data", rlt);
                // The callback runs only when Succeed is true. Other answers and exceptions do not
                // reach it.
                if (response.getBoolean("Succeed")) {
                    String result = response.getString("tips");
                    callback.onSuccess(200, result);
                }
            } catch (XMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 授权码获取
     */
    private class FeedBackAuthCodeRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;


        public FeedBackAuthCodeRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject json = parserResponse(rlt, 0);
                // containsKey is checked before getBoolean, so a response without Succeed counts
                // as a failure. Every failure path, including exceptions, reports 201 with the
                // same message.
                if (json.containsKey("Succeed") && json.getBoolean("Succeed")) {
                    if (json.containsKey("feedBackAuthCode")) {
                        String authCode = json.getString("feedBackAuthCode");
                        callback.onSuccess(200, authCode);

                    } else {
                        callback.onFailure(201, "获取授权码失败，请重新获取");
                    }
                } else {
                    callback.onFailure(201, "获取授权码失败，请重新获取");
                }

            } catch (XMException e) {
                e.printStackTrace();
                // Exceptions report the same 201 message as a server refusal, so the caller cannot
                // tell a network error from a refused code.
                callback.onFailure(201, "获取授权码失败，请重新获取");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(201, "获取授权码失败，请重新获取");
            }
        }
    }

    /**
     * 扫码登录
     */
    private class QRecodeLoginRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public QRecodeLoginRunnable(final CommonAction cAction, HttpResponseCallback<String> callbac) {
            this.cAction = cAction;
            this.callback = callbac;
        }


        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject json = parserResponse(rlt, 0);
                Log.e("wyl_qrecode", rlt);
                // Every QR outcome goes through onSuccess: 65023 means confirmed, 65279 means
                // failed, and the message tells the cases apart. Only Reason 200 with Succeed true
                // counts as success. If the response has no Reason key, no callback runs.
                if (json.containsKey("Reason")) {
                    if (200 == json.getInteger("Reason")) {
                        if (json.containsKey("Succeed") && json.getBoolean("Succeed")) {
                            callback.onSuccess(HandlerConstant.SCALE_CODE_SUCCESS, "扫码登录成功");
                        } else {
                            callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "扫码登录失败");
                        }
                    } else if (402 == json.getInteger("Reason")) {
                        callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "二维码失效,扫码登录失败");

                    } else if (403 == json.getInteger("Reason")) {
                        callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "二维码已失效,扫码登录失败");

                    } else if (404 == json.getInteger("Reason")) {
                        callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "账号异常，扫码登录失败");

                    } else {
                        callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "扫码登录失败");
                    }
                }

            } catch (XMException e) {
                e.printStackTrace();
                // Network and server exceptions also go through onSuccess with 65279.
                callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "扫码登录失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onSuccess(HandlerConstant.SCALE_CODE_FAILURE, "扫码登录失败");
            }

        }
    }

    /**
     * 动态密码检查接口
     */
    private class CheckLoginCodeRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CheckLoginCodeRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                // The login-code check and request use BASE_URL, unlike the tips, feedback code
                // and QR login requests.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // Succeed is compared as a string, so a JSON boolean true and the string "true"
                // both match. A missing key falls through to the else branch. Both answers use
                // 64255; only exceptions use 64511.
                if ("true".equals(jsonObject.getString("Succeed"))) {

                    callback.onSuccess(HandlerConstant.CHECK_CODE_SUCCESS, "验证成功");
                } else if ("false".equals(jsonObject.getString("Succeed"))) {

                    callback.onFailure(HandlerConstant.CHECK_CODE_SUCCESS, "验证码错误");
                } else {
                    callback.onFailure(HandlerConstant.CHECK_CODE_SUCCESS, "验证码错误");
                }
            } catch (XMException e) {
                // The exception text is passed on unchanged as the failure message.
                callback.onFailure(HandlerConstant.CHECK_CODE_FAILURE, e.toString());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.CHECK_CODE_FAILURE, e.toString());
            }

        }
    }

    /**
     * 动态密码
     */
    private class LoginCodeRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public LoginCodeRunnable(final CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // On success the callback receives the mobile number from the response with code
                // 65487. Every failure, including exceptions, uses 65503.
                if ("true".equals(jsonObject.getString("Succeed"))) {

                    String mobile = jsonObject.getString("mobile");
                    callback.onSuccess(HandlerConstant.LOGIN_CODE_SUCCESS, mobile);
                } else if ("false".equals(jsonObject.getString("Succeed"))) {
                    callback.onFailure(HandlerConstant.LOGIN_CODE_FAILURE, "验证码发送失败");
                } else {
                    callback.onFailure(HandlerConstant.LOGIN_CODE_FAILURE, "验证码发送失败");
                }
            } catch (XMException e) {
                // The exception text is appended to the fixed message.
                callback.onFailure(HandlerConstant.LOGIN_CODE_FAILURE, "验证码发送失败" + e.toString());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.LOGIN_CODE_FAILURE, "验证码发送失败" + e.toString());
            }

        }
    }

    /*方法：登录前调用接口*/
    private class PreLoginRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public PreLoginRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.BASE_URL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                Log.e("login_pre", rlt);

                // Comparing against the literal keeps a missing Succeed from throwing; a null or
                // other value matches neither branch.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.PRE_LOGIN_SUCCESS, "登录成功");
                } else if ("false".equals(jsonObject.getString("Succeed"))) {
                    String Message = jsonObject.getString("Message");
                    if (Message != null && !TextUtils.isEmpty(Message)) {
                        // Only the first word of Message picks the reply, e.g. "Password is wrong"
                        // yields "Password". "User", "Password" and any unknown word all give the
                        // same combined text.
                        if (Message.contains(" ")) {
                            int indexSpace = Message.indexOf(" ");
                            Message = Message.substring(0, indexSpace);
                            switch (Message) {
                                case "User":
                                    // 用户名不正确
                                    callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "用户名、密码不正确");
                                    break;
                                case "Password":
                                    // 密码不正确
                                    callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "用户名、密码不正确");
                                    break;
                                // "3" and "4" are matched as the first word of Message, in the
                                // same way as "User" and "Password".
                                case "3":
                                    // 该设备已被锁定
                                    callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "该设备已被锁定");
                                    break;
                                case "4":
                                    callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "该账号已被锁定,请过1个小时后重新等登录");
                                    break;
                                default:
                                    callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "用户名、密码不正确");
                                    break;
                            }
                        }
                    }
                }
            } catch (XMException e) {
                Log.e("login_pre_xmException", e.toString());
                callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "登录失败");
            } catch (IOException e) {
                Log.e("login_pre_ioException", e.toString());
                callback.onFailure(HandlerConstant.PRE_LOGIN_FAILURE, "登录失败");
            }
        }
    }

    /*方法：获取指定的某一条人员信息*/
    private class GetDetailUserRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Member> callback;

        public GetDetailUserRunnable(CommonAction cAction, HttpResponseCallback<Member> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String jsonEvent = jsonObject.getString("Event");
                    // A length of 2 or less covers "{}" and "[]", so an empty Event counts as no
                    // such user rather than producing a blank Member.
                    if (jsonEvent != null && jsonEvent.length() > 2) {
                        Member member = JSON.parseObject(jsonEvent, Member.class);
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, member);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "暂无该用户信息");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "用户详情获取失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "用户详情获取失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "用户详情获取失败");
            }
        }
    }

    /*方法：获取重点城市列表 */
    private class GetKeyCitysRunable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<BaseCityBean>> callback;

        public GetKeyCitysRunable(CommonAction cAction, HttpResponseCallback<List<BaseCityBean>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String jsonEvent = jsonObject.getString("Event");

                    List<BaseCityBean> BaseCityBeanList = JSON.parseArray(jsonEvent, BaseCityBean.class);
                    callback.onSuccess(HandlerConstant.VERFYCODE_REQUEST_SUCCESS, BaseCityBeanList);
                }
            } catch (XMException e) {
                // This runnable reports its own codes: 0 for XMException, 1 for IOException, 3 for
                // anything else (including an Event that fails to parse), and 2 on success.
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.VERFYCODE_REQUEST_FAILURE, "其他异常");
            }
        }
    }

    /*方法：通过部门查询人员信息 */
    private class SearchPersonByGroupRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback.MainSearchCallback<List<Member>> callback;

        public SearchPersonByGroupRunnable(CommonAction action, HttpResponseCallback.MainSearchCallback<List<Member>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;

                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // The member list and count sit at the top level of the reply, not under
                    // Event. count is passed on as a string, unparsed.
                    String jsonEvent = jsonObject.getString("members");
                    String count = jsonObject.getString("count");
                    List<Member> memberList = JSON.parseArray(jsonEvent, Member.class);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList, count);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            }
        }
    }

    private class GetPersonByGroupRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Member>> callback;

        public GetPersonByGroupRunnable(CommonAction action, HttpResponseCallback<List<Member>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;

                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Same reply shape as the search above, but count is ignored because this
                    // callback takes only the list.
                    String jsonEvent = jsonObject.getString("members");
                    List<Member> memberList = JSON.parseArray(jsonEvent, Member.class);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            }
        }
    }

    /*方法：通过Ids查询人员信息 */
    private class GetPersonByIdsRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Member>> callback;

        public GetPersonByIdsRunnable(CommonAction action, HttpResponseCallback<List<Member>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;

                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String jsonEvent = jsonObject.getString("members");
                    List<Member> memberList = JSON.parseArray(jsonEvent, Member.class);
                    // Members come from the top-level "members" field, as in the group lookups.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList);
                } else {
                    // 请求未成功时从本地数据库读取人员信息
                    String[] ids = ((String) cAction.getParameter("memberIds")).split(",");
                    List<String> idsList = new ArrayList<>();
                    // Duplicate ids are dropped and first-seen order is kept, e.g. "7,3,7" becomes
                    // [7, 3].
                    for (String id : ids) {
                        if (!idsList.contains(id)) {
                            idsList.add(id);
                        }
                    }
                    // MemberDao is built on CommonUtils.getContext() for each fallback.
                    List<Member> memberList = new MemberDao(CommonUtils.getContext()).findMembers(idsList);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList);
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "XMException " + e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "IOException " + e.getMessage());
            }
        }
    }

    /*方法：检索人员信息*/
    private class GetPersonByMainRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback.MainSearchCallback<List<Member>> callback;

        public GetPersonByMainRunnable(CommonAction action, HttpResponseCallback.MainSearchCallback<List<Member>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // In this reply the list is under "users" rather than "members".
                    String jsonEvent = jsonObject.getString("users");
                    String count = jsonObject.getString("count");
                    List<Member> memberList = JSON.parseArray(jsonEvent, Member.class);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList, count);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            }
        }
    }

    /*方法：根据条件检索人员信息*/
    public class GetPersonByOptionRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Member>> callback;

        public GetPersonByOptionRunnable(CommonAction action, HttpResponseCallback<List<Member>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Unlike the group and id lookups, this reply carries the list under Event.
                    String jsonEvent = jsonObject.getString("Event");

                    List<Member> memberList = JSON.parseArray(jsonEvent, Member.class);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, memberList);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            }
        }
    }

    /*方法：根据条件检索部门信息*/
    private class GetDepartmentByOptionRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Department>> callback;

        public GetDepartmentByOptionRunnable(CommonAction cAction, HttpResponseCallback<List<Department>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String jsonEvent = jsonObject.getString("Event");
                    List<Department> list = JSON.parseArray(jsonEvent, Department.class);
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "失败");
                }
            } catch (Exception e) {
                // Catching Exception also covers an Event that fails to parse. The message passed
                // on can be null.
                callback.onFailure(HandlerConstant.COMMON_FAILURE, e.getMessage());
            }
        }
    }

    /*方法：获取基础相关数据并保存*/
    private class GetBasicAboutDataRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public GetBasicAboutDataRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.UNIFORM_INTERFACE;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                // 业务逻辑处理
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Parsing and saving are both left to CommonUtils.parseBasicAboutDate. A false
                    // result is reported the same way as a server failure.
                    boolean isSuccess = CommonUtils.parseBasicAboutDate(jsonObject);
                    if (isSuccess) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "相关数据保存成功");
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
            }
        }
    }

    /**
     * 方法：新增签到
     */
    private class NewCreateSignRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, String>> callback;

        public NewCreateSignRunnable(CommonAction cAction, HttpResponseCallback<Map<String, String>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // From here on the runnables post to WEBSERVICEURL instead of UNIFORM_INTERFACE.
                // Each one catches Exception, so parse errors end in its failure message.
                String basUrl = HollyUrl.WEBSERVICEURL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A missing or empty followIds is a failure even when Succeed is true.
                    if (TextUtils.isEmpty(jsonObject.getString("followIds"))) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
                        return;
                    }
                    List<String> followIds = JSONObject.parseArray(jsonObject.getString("followIds"), String.class);
                    if (followIds.size() != 0) {
                        Map<String, String> map = new HashMap<>();
                        // Only the first follow id is returned. signId is copied as given and is
                        // null when the reply lacks it.
                        map.put("followId", followIds.get(0));
                        map.put("signId", jsonObject.getString("signId"));
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
                }
            } catch (Exception e) {
                // Any exception, including a followIds value that is not a JSON array, ends here
                // with the same text.
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "签到失败");
            }
        }
    }

    /**
     * Role: 查询任务信息接口
     */
    private class QueryAppTaskRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<TaskInfo>> callback;

        public QueryAppTaskRunnable(CommonAction cAction, HttpResponseCallback<List<TaskInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.WEBSERVICEURL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<TaskInfo> taskInfos = new ArrayList<>();
                    // A missing or empty list is delivered as an empty result through onSuccess,
                    // not as a failure.
                    if (!TextUtils.isEmpty(jsonObject.getString("list"))) {
                        taskInfos.addAll(JSONArray.parseArray(jsonObject.getString("list"), TaskInfo.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, taskInfos);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询任务失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询任务失败");
            }
        }
    }

    /**
     * Role: 添加附件接口
     */
    private class AddTagFileRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMTeamFollowInfo> callback;

        public AddTagFileRunnable(CommonAction cAction, HttpResponseCallback<CRMTeamFollowInfo> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.WEBSERVICEURL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if ("true".equals(jsonObject.getString("Succeed"))) {
                    if (TextUtils.isEmpty(jsonObject.getString("file"))) {
                        // An empty file field still counts as success, but with COMMON_FAILURE and a blank
                        // CRMTeamFollowInfo. Callers must check the code to tell it apart from the
                        // COMMON_SUCCESS path.
                        callback.onSuccess(HandlerConstant.COMMON_FAILURE, new CRMTeamFollowInfo());
                        return;
                    }
                    // file is parsed as a JSON object into CRMTeamFollowInfo. A value that is not
                    // an object fails into the catch below.
                    CRMTeamFollowInfo info = JSONObject.parseObject(jsonObject.getString("file"), CRMTeamFollowInfo.class);
                    // The creator and its Member come from the "User" parameter and the local
                    // MemberDao, not from the reply.
                    info.setCreateUser(cAction.getStringParameter("User"));
                    info.setMember(new MemberDao(CommonUtils.getContext()).findMember(cAction.getStringParameter("User")));
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, info);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "上传附件失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "上传附件失败");
            }
        }
    }

    /**
     * Role: 发送评论信息接口
     */
    private class AddCRMTeamFollowCommentRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMTeamFollowComment> callback;

        public AddCRMTeamFollowCommentRunnable(CommonAction cAction, HttpResponseCallback<CRMTeamFollowComment> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.WEBSERVICEURL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CRMTeamFollowComment comment = new CRMTeamFollowComment();
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        // Result must be a JSON object here. Its presence is tested with the
                        // string form first.
                        JSONObject Result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(Result.getString("plData"))) {
                            comment = JSONObject.parseObject(Result.getString("plData"), CRMTeamFollowComment.class);
                            // The author Member is looked up locally by the "User" parameter. It
                            // is set only when plData was parsed.
                            comment.setMember(new MemberDao(CommonUtils.getContext()).findMember(cAction.getStringParameter("User")));
                        }
                    }
                    // Success is always reported here with COMMON_FAILURE. The comment stays a blank
                    // CRMTeamFollowComment when Result or plData is empty.
                    callback.onSuccess(HandlerConstant.COMMON_FAILURE, comment);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送评论失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送评论失败");
            }
        }
    }

    /**
     * Role: 发送跟进信息接口
     */
    private class AddCRMTeamFollowInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public AddCRMTeamFollowInfoRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String basUrl = HollyUrl.WEBSERVICEURL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(basUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A missing Result makes this line throw, and the catch below turns that into
                    // the same failure message.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, jsonObject.getJSONObject("Result").getString("id"));
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送跟进信息失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送跟进信息失败");
            }
        }
    }


    /**
     * CRM客户详情
     */
    private class QueryCrmClientInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryCrmClientInfoRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Succeed is read with getString and compared with "true", so a JSON boolean true
                // and the string "true" both count as success. A missing key, null or any other
                // text goes to the failure branch.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A missing Result makes result null, so the first result.getString throws and
                    // the request ends in the catch.
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    // isRemove is read from the top-level object, not from Result. fastjson's
                    // getBooleanValue yields false when the key is absent.
                    map.put("isRemove", jsonObject.getBooleanValue("isRemove"));
                    // Each Result key gets a non-null default when its text is blank: "" for
                    // typeName, a new CRMClient, 1 for classType, and an empty list or map
                    // otherwise. Consumers can cast the map entries without null checks.
                    if (!TextUtils.isEmpty(result.getString("typeName")))
                        map.put("typeName", result.getString("typeName"));
                    else
                        map.put("typeName", "");

                    if (!TextUtils.isEmpty(result.getString("tag")))
                        map.put("crmClient", JSON.parseObject(result.getString("tag"), CRMClient.class));
                    else
                        map.put("crmClient", new CRMClient());

                    // classType is tested as a string before getIntValue. A missing or blank value
                    // therefore stores 1 rather than the 0 that getIntValue would return.
                    if(!TextUtils.isEmpty(result.getString("classType")))
                        map.put("classType", result.getIntValue("classType"));
                    else
                        map.put("classType", 1);

                    if (!TextUtils.isEmpty(result.getString("configList")))
                        map.put("crmField", JSON.parseArray(result.getString("configList"), CRMField.class));
                    else
                        map.put("crmField", new ArrayList<CRMField>());

                    if (!TextUtils.isEmpty(result.getString("fieldData")))
                        map.put("fieldData", JSON.parseObject(result.getString("fieldData"), new TypeReference<Map<String, Integer>>() {
                        }));
                    else
                        map.put("fieldData", new HashMap<String, Integer>());

                    if (!TextUtils.isEmpty(result.getString("statusList")))
                        map.put("statusList", JSON.parseArray(result.getString("statusList"), String.class));
                    else
                        map.put("statusList", new ArrayList<String>());

                    if (!TextUtils.isEmpty(result.getString("modelList")))
                        map.put("modelList", JSON.parseArray(result.getString("modelList"), Integer.class));
                    else
                        map.put("modelList", new ArrayList<Integer>());

                    if (!TextUtils.isEmpty(result.getString("contactList")))
                        map.put("contactList", JSON.parseArray(result.getString("contactList"), CRMContact.class));
                    else
                        map.put("contactList", new ArrayList<CRMContact>());

                    // Each follow entry gets its creator's Member. Each comment in its plData also
                    // gets its own creator's Member, one lookup per comment.
                    if (!TextUtils.isEmpty(result.getString("followList"))) {
                        // The MemberDao is created only when its list is non-empty, and each list
                        // block creates its own.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<CRMTeamFollowInfo> crmTeamFollowInfos = JSON.parseArray(result.getString("followList"), CRMTeamFollowInfo.class);
                        for (CRMTeamFollowInfo followInfo : crmTeamFollowInfos) {
                            followInfo.setMember(memberDao.findMember(followInfo.getCreateUser()));
                            for (CRMTeamFollowComment crmTeamFollowComment : followInfo.getPlData())
                                crmTeamFollowComment.setMember(memberDao.findMember(crmTeamFollowComment.getCreateUser()));
                        }
                        map.put("followList", crmTeamFollowInfos);
                    } else
                        map.put("followList", new ArrayList<CRMTeamFollowInfo>());

                    if (!TextUtils.isEmpty(result.getString("taskList"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<CrmTask> taskList = JSON.parseArray(result.getString("taskList"), CrmTask.class);
                        for (CrmTask crmTask : taskList) {
                            crmTask.setMember(memberDao.findMember(crmTask.getCreator()));
                            // plMember is set only when the pl creator is non-empty, so plMember
                            // stays unset for the other tasks.
                            if (!TextUtils.isEmpty(crmTask.getPl().getCreator()))
                                crmTask.setPlMember(memberDao.findMember(crmTask.getPl().getCreator()));
                        }
                        map.put("taskList", taskList);
                    } else
                        map.put("taskList", new ArrayList<CrmTask>());

                    if (!TextUtils.isEmpty(result.getString("contractList1"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<Contract> contractList1 = JSON.parseArray(result.getString("contractList1"), Contract.class);
                        for (Contract contract : contractList1)
                            contract.setMember(memberDao.findMember(contract.getCreateUser()));
                        map.put("contractList1", contractList1);
                    } else
                        map.put("contractList1", new ArrayList<Contract>());


                    if (!TextUtils.isEmpty(result.getString("contractList2"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<Contract> contractList2 = JSON.parseArray(result.getString("contractList2"), Contract.class);
                        for (Contract contract : contractList2)
                            contract.setMember(memberDao.findMember(contract.getCreateUser()));
                        map.put("contractList2", contractList2);
                    } else
                        map.put("contractList2", new ArrayList<Contract>());

                    // Map keys handed to the caller: isRemove, typeName, crmClient, classType,
                    // crmField, fieldData, statusList, modelList, contactList, followList,
                    // taskList, contractList1 and contractList2. Renaming any of them breaks
                    // readers that look them up by string.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
            }
        }
    }

    /**
     * 修改联系人
     */
    private class UpdateCRMContactRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMContact> callback;

        public UpdateCRMContactRunnable(CommonAction cAction, HttpResponseCallback<CRMContact> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CRMContact crmContact = new CRMContact();
                    // The updated contact is rebuilt from the request parameters, not from the
                    // reply, so it holds exactly what was sent. The ID parameter supplies its id.
                    crmContact.setTypeId(cAction.getStringParameter("TypeID"));
                    crmContact.setTagId(cAction.getStringParameter("TagId"));
                    crmContact.set_id(cAction.getStringParameter("ID"));
                    crmContact.setName(cAction.getStringParameter("Name"));
                    // Sex must be an Integer and Mobile and Email must be Lists in the action. Any
                    // other type throws, and the caller gets the "修改失败" failure even though the
                    // server already reported success.
                    crmContact.setSex((Integer) cAction.getParameter("Sex"));
                    crmContact.setMobileData((List) cAction.getParameter("Mobile"));
                    crmContact.setEmailData((List) cAction.getParameter("Email"));
                    crmContact.setAge(cAction.getStringParameter("Age"));
                    crmContact.setJob(cAction.getStringParameter("Job"));
                    crmContact.setWeixin(cAction.getStringParameter("Weixin"));
                    crmContact.setQq(cAction.getStringParameter("QQ"));
                    crmContact.setPersonalHobby(cAction.getStringParameter("PersonalHobby"));
                    crmContact.setLunarBirthday(cAction.getStringParameter("LunarBirthday"));
                    crmContact.setEnglishBirthday(cAction.getStringParameter("EnglishBirthday"));
                    crmContact.setWorkAddress(cAction.getStringParameter("WorkAddress"));
                    crmContact.setHouseAddress(cAction.getStringParameter("HouseAddress"));
                    crmContact.setFamilyRemark(cAction.getStringParameter("FamilyRemark"));
                    crmContact.setRemark(cAction.getStringParameter("Remark"));
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmContact);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
            }
        }
    }

    /**
     * 创建联系人
     */
    private class CreateCRMContactRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMContact> callback;

        public CreateCRMContactRunnable(CommonAction cAction, HttpResponseCallback<CRMContact> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CRMContact crmContact = new CRMContact();
                    crmContact.setTypeId(cAction.getStringParameter("TypeID"));
                    crmContact.setTagId(cAction.getStringParameter("TagId"));
                    // Unlike the update path, the new contact's id comes from Result.id in the
                    // reply. All other fields are copied from the request parameters.
                    crmContact.set_id(jsonObject.getJSONObject("Result").getString("id"));
                    crmContact.setName(cAction.getStringParameter("Name"));
                    // Same cast rule as the update path: a wrong parameter type here reports
                    // "创建失败" after the server has already created the contact.
                    crmContact.setSex((Integer) cAction.getParameter("Sex"));
                    crmContact.setMobileData((List) cAction.getParameter("Mobile"));
                    crmContact.setEmailData((List) cAction.getParameter("Email"));
                    crmContact.setAge(cAction.getStringParameter("Age"));
                    crmContact.setJob(cAction.getStringParameter("Job"));
                    crmContact.setWeixin(cAction.getStringParameter("Weixin"));
                    crmContact.setQq(cAction.getStringParameter("QQ"));
                    crmContact.setPersonalHobby(cAction.getStringParameter("PersonalHobby"));
                    crmContact.setLunarBirthday(cAction.getStringParameter("LunarBirthday"));
                    crmContact.setEnglishBirthday(cAction.getStringParameter("EnglishBirthday"));
                    crmContact.setWorkAddress(cAction.getStringParameter("WorkAddress"));
                    crmContact.setHouseAddress(cAction.getStringParameter("HouseAddress"));
                    crmContact.setFamilyRemark(cAction.getStringParameter("FamilyRemark"));
                    crmContact.setRemark(cAction.getStringParameter("Remark"));
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmContact);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            }
        }
    }

    /**
     * 更新CRM客户
     */
    private class UpdateCRMClientRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateCRMClientRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "保存成功");
                else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, TextUtils.isEmpty(jsonObject.getString("Message")) ? "保存失败" : jsonObject.getString("Message"));
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "保存失败");
            }
        }
    }


    /**
     * 创建CRM客户
     */
    private class CreateCRMClientRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateCRMClientRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, jsonObject.getString("ID"));
                else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, TextUtils.isEmpty(jsonObject.getString("Message")) ? "创建失败" : jsonObject.getString("Message"));
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "创建失败");
            }
        }
    }

    /**
     * 查询TagType配置表
     */
    private class QueryTagTypeConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryTagTypeConfigRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // The three containers go into the map before they are filled, so every key is
                    // present and non-null even when the reply omits a field.
                    Map<String, Object> map = new HashMap<>();
                    List<CRMField> crmField = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();
                    Map<String, Integer> fieldData = new HashMap<>();
                    map.put("fieldData", fieldData);
                    map.put("crmField", crmField);
                    map.put("statusList", statusList);
                    // fieldData, list and statusList are read from the top level of the reply, not
                    // from Result. The list entry is stored under the key crmField.
                    if (!TextUtils.isEmpty(jsonObject.getString("fieldData")))
                        fieldData.putAll(JSONObject.parseObject(jsonObject.getString("fieldData"), new TypeReference<Map<String, Integer>>() {
                        }));
                    if (!TextUtils.isEmpty(jsonObject.getString("list")))
                        crmField.addAll(JSONObject.parseArray(jsonObject.getString("list"), CRMField.class));
                    if (!TextUtils.isEmpty(jsonObject.getString("statusList")))
                        statusList.addAll(JSONObject.parseArray(jsonObject.getString("statusList"), String.class));
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }


    /**
     * 查询任务列表
     */
    private class QueryCrmTaskListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<TaskInfo>> callback;

        public QueryCrmTaskListRunnable(CommonAction cAction, HttpResponseCallback<List<TaskInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<TaskInfo> taskInfos = new ArrayList<>();
                    // Result is tested as text before it is read as an object. An absent or empty
                    // Result, or an empty list, still reports success with an empty list.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(resultObject.getString("list"))) {
                            taskInfos.addAll(JSONArray.parseArray(resultObject.getString("list"), TaskInfo.class));
                            MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                            for (TaskInfo taskInfo : taskInfos) {
                                taskInfo.setCreatorMember(memberDao.findMember(taskInfo.getCreator()));
                                // Assignee names are the display names of the members that
                                // findMembers returns for getAssignee, in the order returned.
                                List<String> assgineNames = new ArrayList<>();
                                List<Member> members = memberDao.findMembers(taskInfo.getAssignee());
                                for (Member member : members)
                                    assgineNames.add(member.getDisplayname());
                                taskInfo.setAssigneeNames(assgineNames);
                            }
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, taskInfos);

                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }


    /**
     * 查询跟进记录
     */
    private class QueryCRMTimeTagFollowRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<CRMTeamFollowInfo>> callback;

        public QueryCRMTimeTagFollowRunnable(CommonAction cAction, HttpResponseCallback<List<CRMTeamFollowInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CRMTeamFollowInfo> crmTeamFollowInfos = new ArrayList<>();
                    // An empty Result or list yields success with an empty list, not a failure.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(result.getString("list"))) {
                            crmTeamFollowInfos.addAll(JSONArray.parseArray(result.getString("list"), CRMTeamFollowInfo.class));
                            MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                            for (CRMTeamFollowInfo crmTeamFollowInfo : crmTeamFollowInfos) {
                                crmTeamFollowInfo.setMember(memberDao.findMember(crmTeamFollowInfo.getCreateUser()));
                                // The assignee field is overwritten with the result of
                                // findMemberNames, so after this loop it holds what that lookup
                                // returned rather than the server's value.
                                crmTeamFollowInfo.setAssignee(memberDao.findMemberNames(crmTeamFollowInfo.getAssignee()));
                            }
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmTeamFollowInfos);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }


    /**
     * 查询联系人列表
     */
    private class QueryCRMContactListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<CRMContact>> callback;

        public QueryCRMContactListRunnable(CommonAction cAction, HttpResponseCallback<List<CRMContact>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CRMContact> crmContacts = new ArrayList<>();
                    // Contacts are returned as parsed, with no member lookup. An empty Result or
                    // list gives an empty list.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(result.getString("list")))
                            crmContacts.addAll(JSONArray.parseArray(result.getString("list"), CRMContact.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmContacts);
                } else
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * Fetches CRM clients from Result.list.
     */
    private class QueryCRMClientListRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<CRMClient>> callback;

        public QueryCRMClientListRunnable(CommonAction cAction, HttpResponseCallback<List<CRMClient>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Only the exact string "true" in Succeed counts as success. Anything else,
                // including a missing key, takes the failure branch.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CRMClient> crmClients = new ArrayList<>();
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(resultObject.getString("list"))) {
                            // A missing Result or list still reports success, with an empty list.
                            crmClients.addAll(JSONObject.parseArray(resultObject.getString("list"), CRMClient.class));
                        }
                    }
                    // COMMON_SUCCESS is passed on every success and COMMON_FAILURE on every failure throughout this
                    // class.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmClients);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * Fetches CRM models and keeps only those the requesting user may update.
     */
    private class QueryCRMModelRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<CrmInfo>> callback;

        public QueryCRMModelRunnable(CommonAction cAction, HttpResponseCallback<List<CrmInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CrmInfo> crmInfos = new ArrayList<>();
                    List<CrmInfo> tempCrmInfos = new ArrayList<>();
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        // Here Result is parsed directly as an array. The client-list query reads
                        // it as an object with a "list" field instead.
                        tempCrmInfos.addAll(JSONArray.parseArray(jsonObject.getString("Result"), CrmInfo.class));
                    }
                    for (CrmInfo crmInfo : tempCrmInfos) {
                        // Only entries whose update-all or update-self list contains the "User"
                        // request parameter are kept. Everything else in Result is dropped before
                        // the callback.
                        if (crmInfo.getUpdateAllList().contains(cAction.getStringParameter("User")) || crmInfo.getUpdateSelfList().contains(cAction.getStringParameter("User"))) {
                            crmInfos.add(crmInfo);
                        }
                    }
                    boolean isAdmin = jsonObject.getBoolean("isAdmin");
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmInfos);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 按Flag组装统计表格: 表头行、数据行、合计行
    private class QueryProjectCostRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryProjectCostRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    Map<String, Object> tempMap = new HashMap<>();
                    ArrayList<ArrayList<String>> list = new ArrayList<>();
                    List<Contract> contractList = new ArrayList<>();
                    // The map holds references to list and contractList before they are filled, so
                    // rows added below show up in the result. An unknown Flag leaves both empty
                    // and still reports success.
                    tempMap.put("data", list);
                    tempMap.put("contractList", contractList);
                    if ("fuKuan".equals(cAction.getStringParameter("Flag"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        ArrayList<String> tabNames = new ArrayList<>();
                        tabNames.add("合同名称/编号");
                        tabNames.add("所属人");
                        tabNames.add("总金额(元)");
                        tabNames.add("已付款(元)");
                        list.add(tabNames);
                        // Without contractMap the table has only the header row and no total row.
                        // When contractMap is present the total row is added even if the contract
                        // list is empty.
                        if (!TextUtils.isEmpty(resultObject.getString("contractMap"))) {
                            JSONObject contractMapObject = resultObject.getJSONObject("contractMap");
                            if (!TextUtils.isEmpty(contractMapObject.getString("fkList"))) {
                                List<Contract> contracts = JSONArray.parseArray(contractMapObject.getString("fkList"), Contract.class);
                                // contractList stays parallel to the data rows. Row 0 of data is
                                // the header, so data row i+1 belongs to contractList.get(i).
                                // Appending to contractList without adding a matching row breaks
                                // that pairing.
                                contractList.addAll(contracts);
                                for (Contract contract : contracts) {
                                    ArrayList<String> dataList = new ArrayList<>();
                                    dataList.add(contract.getContractName() + "/" + contract.getContractNo());
                                    // Only the first entry of the sales list is used as the owner.
                                    // It is cast to String and looked up in the local member
                                    // table.
                                    Member member = memberDao.findMember(contract.getSalesList().get(0));
                                    // An empty display name is shown as the departed-employee
                                    // label.
                                    dataList.add(TextUtils.isEmpty(member.getDisplayname()) ? "离职员工" : member.getDisplayname());
                                    dataList.add(contract.getTotalContractMoney());
                                    dataList.add(contract.getTotalCheckinMoney());
                                    list.add(dataList);
                                }
                            }
                            ArrayList<String> endList = new ArrayList<>();
                            endList.add("合计");
                            endList.add("");
                            // An empty total from the server becomes an empty cell, so the total
                            // row still has four cells.
                            endList.add(TextUtils.isEmpty(contractMapObject.getString("fkTotalContractMoney")) ? "" : contractMapObject.getString("fkTotalContractMoney"));
                            endList.add(TextUtils.isEmpty(contractMapObject.getString("fkTotalCheckinMoney")) ? "" : contractMapObject.getString("fkTotalCheckinMoney"));
                            list.add(endList);
                        }
                    } else if ("shouKuan".equals(cAction.getStringParameter("Flag"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        ArrayList<String> tabNames = new ArrayList<>();
                        tabNames.add("合同名称/编号");
                        tabNames.add("所属人");
                        tabNames.add("总金额(元)");
                        tabNames.add("已回款(元)");
                        list.add(tabNames);
                        if (!TextUtils.isEmpty(resultObject.getString("contractMap"))) {
                            JSONObject contractMapObject = resultObject.getJSONObject("contractMap");
                            if (!TextUtils.isEmpty(contractMapObject.getString("skList"))) {
                                List<Contract> contracts = JSONArray.parseArray(contractMapObject.getString("skList"), Contract.class);
                                contractList.addAll(contracts);
                                for (Contract contract : contracts) {
                                    ArrayList<String> dataList = new ArrayList<>();
                                    dataList.add(contract.getContractName() + "/" + contract.getContractNo());
                                    Member member = memberDao.findMember(contract.getSalesList().get(0));
                                    dataList.add(TextUtils.isEmpty(member.getDisplayname()) ? "离职员工" : member.getDisplayname());
                                    dataList.add(contract.getTotalContractMoney());
                                    dataList.add(contract.getTotalCheckinMoney());
                                    list.add(dataList);
                                }
                            }
                            ArrayList<String> endList = new ArrayList<>();
                            endList.add("合计");
                            endList.add("");
                            endList.add(TextUtils.isEmpty(contractMapObject.getString("skTotalContractMoney")) ? "" : contractMapObject.getString("skTotalContractMoney"));
                            endList.add(TextUtils.isEmpty(contractMapObject.getString("skTotalCheckinMoney")) ? "" : contractMapObject.getString("skTotalCheckinMoney"));
                            list.add(endList);
                        }
                    } else if ("workTime".equals(cAction.getStringParameter("Flag"))) {
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        ArrayList<String> workTypes = new ArrayList<>();
                        Map<String, ArrayList<String>> deptMap = new HashMap<>();
                        Map<String, Double> timeMap = new HashMap<>();
                        if (!TextUtils.isEmpty(resultObject.getString("workTypes"))) {
                            workTypes.addAll(JSONObject.parseArray(resultObject.getString("workTypes"), String.class));
                        }
                        if (!TextUtils.isEmpty(resultObject.getString("deptMap"))) {
                            deptMap.putAll(JSONObject.parseObject(resultObject.getString("deptMap"), new TypeReference<Map<String, ArrayList<String>>>() {}));
                        }
                        if (!TextUtils.isEmpty(resultObject.getString("timeMap"))) {
                            timeMap.putAll(JSONObject.parseObject(resultObject.getString("timeMap"), new TypeReference<Map<String, Double>>() {}));
                        }
                        ArrayList<String> tabNames = new ArrayList<>();
                        tabNames.add("员工所在部门");
                        tabNames.add("员工");
                        // The header is two fixed columns, then one per work type, then the total
                        // column. With workTypes [A, B] that gives 5 columns, and every data row
                        // and the total row must produce the same 5 cells in the same order.
                        for (String tabName : workTypes) {
                            tabNames.add(tabName);
                        }
                        tabNames.add("合计(单位:小时)");
                        list.add(tabNames);
                        // deptMap is a HashMap, so the order of department groups in the table is
                        // not fixed between runs. Members keep the order of their list within a
                        // department.
                        for (Map.Entry<String, ArrayList<String>> deptMapEntry : deptMap.entrySet()) {
                            String departmentId = deptMapEntry.getKey();
                            ArrayList<String> memberIds = deptMapEntry.getValue();
                            Department department = departmentDao.findDepartment(departmentId);
                            for (String memberId : memberIds) {
                                Member member = memberDao.findMember(memberId);
                                ArrayList<String> dataList = new ArrayList<>();
                                // An empty department name is shown as "无".
                                dataList.add(TextUtils.isEmpty(department.getName()) ? "无" : department.getName());
                                dataList.add(TextUtils.isEmpty(member.getDisplayname()) ? "离职员工" : member.getDisplayname());
                                // timeMap的键: 部门ID + 员工ID + 工作类型
                                for (String workType : workTypes) {
                                    if (timeMap.containsKey(departmentId + memberId + workType)) {
                                        // The hours are Double values, so a whole number prints
                                        // with a decimal, for example 8 hours shows as "8.0".
                                        dataList.add("" + String.valueOf(timeMap.get(departmentId + memberId + workType)));
                                    } else {
                                        dataList.add("");
                                    }
                                }
                                // The member's row total uses the key departmentId + memberId with
                                // no work type, for example "d1m1".
                                dataList.add(timeMap.containsKey(departmentId + memberId) ? "" + String.valueOf(timeMap.get(departmentId + memberId)) : "");
                                list.add(dataList);
                            }
                        }
                        ArrayList<String> endList = new ArrayList<>();
                        endList.add("合计");
                        endList.add("");
                        for (String workType : workTypes) {
                            // Column totals are keyed by the work type name alone, with no
                            // department or member prefix.
                            if (timeMap.containsKey(workType)) {
                                endList.add("" + String.valueOf(timeMap.get(workType)));
                            } else {
                                endList.add("");
                            }
                        }
                        // The grand total cell comes from the "workTime" field and is not summed
                        // from the rows.
                        endList.add(TextUtils.isEmpty(resultObject.getString("workTime")) ? "" : resultObject.getString("workTime"));
                        list.add(endList);
                    } else if ("cost".equals(cAction.getStringParameter("Flag"))) {
                        Map<String, String> liuChengBXMap = new HashMap<>();
                        List<Map<String, String>> templateIDs2 = new ArrayList<>();
                        if (!TextUtils.isEmpty(resultObject.getString("liuChengBXMap"))) {
                            liuChengBXMap.putAll(JSONObject.parseObject(resultObject.getString("liuChengBXMap"), new TypeReference<Map<String, String>>() {}));
                        }
                        if (!TextUtils.isEmpty(resultObject.getString("templateIDs2"))) {
                            JSONArray temp = resultObject.getJSONArray("templateIDs2");
                            // Only the id and tempName fields of each template entry are kept.
                            for (int i = 0; i < temp.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                JSONObject tempObject = temp.getJSONObject(i);
                                map.put("id", tempObject.getString("id"));
                                map.put("tempName", tempObject.getString("tempName"));
                                templateIDs2.add(map);
                            }
                        }
                        ArrayList<String> tabNames = new ArrayList<>();
                        tabNames.add("流程");
                        tabNames.add("金额(元)");
                        list.add(tabNames);
                        // Rows follow the order of templateIDs2. A template id with no entry in
                        // liuChengBXMap gets an empty amount cell.
                        for (Map<String, String> map : templateIDs2) {
                            ArrayList<String> dataList = new ArrayList<>();
                            dataList.add(map.get("tempName"));
                            dataList.add(liuChengBXMap.containsKey(map.get("id")) ? liuChengBXMap.get(map.get("id")) : "");
                            list.add(dataList);
                        }
                        ArrayList<String> endList = new ArrayList<>();
                        endList.add("合计");
                        // The grand total comes from the "baoXiao" field and is not summed from
                        // the rows above.
                        endList.add(TextUtils.isEmpty(resultObject.getString("baoXiao")) ? "" : resultObject.getString("baoXiao"));
                        list.add(endList);
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, tempMap);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "获取失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "获取失败");
            }
        }
    }

    /**
     * Fetches the custom task field definitions from taskInfoList.
     */
    private class QueryTaskCustomFiedsListRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<TaskFields>> callback;

        public QueryTaskCustomFiedsListRunnable(CommonAction cAction, HttpResponseCallback<List<TaskFields>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Unlike the other queries, an empty taskInfoList is reported as a failure
                    // rather than as an empty list.
                    if (!TextUtils.isEmpty(jsonObject.getString("taskInfoList"))) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, JSONArray.parseArray(jsonObject.getString("taskInfoList"), TaskFields.class));
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    private class DeleteTagRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public DeleteTagRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
                } else {

                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
            }
        }
    }

    /**
     * Fetches tag infos and adds the creator's display name to each one.
     */
    private class QueryTagTypeInfoRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<Tag>> callback;

        public QueryTagTypeInfoRunnable(CommonAction cAction, HttpResponseCallback<List<Tag>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<Tag> tags = new ArrayList<>();
                    // Each level (Result, typeInfo, infoList) is checked before descending. A
                    // missing level gives a successful empty list.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "typeInfo"))) {
                            JSONObject typeInfoObject = resultObject.getJSONObject("typeInfo");
                            if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(typeInfoObject, "infoList"))) {
                                tags.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(typeInfoObject, "infoList"), Tag.class));
                                MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                                for (Tag tag : tags) {
                                    // The creator's display name is filled in from the local
                                    // member table for each tag, after parsing.
                                    tag.setCreateName(memberDao.findMember(tag.getCreateUser()).getDisplayname());
                                }
                            }
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, tags);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "添加失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "添加失败");
            }
        }
    }

    // 获取项目类型和项目的请求对象
    private class QueryContractTypeAndProjectRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractTypeAndProjectRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Blocks the calling thread until the response arrives. Network errors surface as
                // exceptions and end in onFailure below.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Succeed is compared as the string "true". A missing key, false or any other
                // value takes the failure branch.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> map = new HashMap<>();
                    List<Map<String, String>> projectlist = new ArrayList<>();   //项目列表
                    List<Map<String, String>> typeList = new ArrayList<>();      //类型列表
                    Map<String, String> typeMap = new HashMap<>();               //类型映射
                    List<Map<String, String>> unitList = new ArrayList<>();      //单位列表

                    // All four keys are put in before parsing, so a successful result always
                    // carries every list and map. A section that is absent or empty stays empty
                    // rather than missing.
                    map.put("projectlist", projectlist);
                    map.put("typeList", typeList);
                    map.put("typeMap", typeMap);
                    map.put("unitList", unitList);

                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "projectlist"))) {
                        JSONArray projectlistArray = resultObject.getJSONArray("projectlist");

                        for (int i = 0; i < projectlistArray.size(); i++) {
                            // Each element is taken as text and parsed on its own into a string
                            // map, so every element must be a JSON object. One bad element fails
                            // the whole query.
                            projectlist.add(JSONObject.parseObject(projectlistArray.getString(i), new TypeReference<Map<String, String>>() {
                            }));
                        }
                    }

                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "typeList"))) {
                        JSONArray typeListArray = resultObject.getJSONArray("typeList");

                        for (int i = 0; i < typeListArray.size(); i++) {
                            typeList.add(JSONObject.parseObject(typeListArray.getString(i), new TypeReference<Map<String, String>>() {
                            }));
                        }
                    }

                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "typeMap"))) {
                        // typeMap is filled in place because the same instance was already put
                        // into the result map.
                        typeMap.putAll(JSONObject.parseObject(resultObject.getString("typeMap"), new TypeReference<Map<String, String>>() {
                        }));
                    }

                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "unitList"))) {
                        JSONArray unitListArray = resultObject.getJSONArray("unitList");
                        for (int i = 0; i < unitListArray.size(); i++) {
                            unitList.add(JSONObject.parseObject(unitListArray.getString(i), new TypeReference<Map<String, String>>() {
                            }));
                        }
                    }
                    // This call sits inside the try, so an exception thrown by the callback's own
                    // onSuccess is caught below and followed by onFailure; the caller can then see
                    // both.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 获取项目类型和项目流程的请求对象
    private class QueryProjectTypeAndProcessRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryProjectTypeAndProcessRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> map = new HashMap<>();
                    JSONObject resultObject = jsonObject.getJSONObject("Result");  //获取请求结果
                    Map<String, String> typeMap = new HashMap<>();  //项目类型
                    Map<String, List<String>> processMap = new HashMap<>(); //项目流程
                    map.put("typeMap", typeMap);
                    map.put("processMap", processMap);

                    // Unlike the optional sections elsewhere, Result, typeList and processMap are
                    // required here. If any is missing, fastjson returns null, the dereference
                    // throws and the whole query reports failure.
                    JSONArray typeList = resultObject.getJSONArray("typeList");
                    for (int i = 0; i < typeList.size(); i++) {
                        JSONObject jsonObject1 = typeList.getJSONObject(i);
                        // A repeated _id keeps the last typeName.
                        typeMap.put(jsonObject1.getString("_id"), jsonObject1.getString("typeName"));
                    }

                    //封装流程信息
                    Map<String, String> stringStringMap = JSONObject.parseObject(resultObject.getString("processMap"), new TypeReference<Map<String, String>>() {
                    });

                    for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                        // Each processMap value is parsed again as a JSON array of strings. A
                        // value that is not one throws and fails the whole query, not just that
                        // entry.
                        processMap.put(entry.getKey(), JSONArray.parseArray(entry.getValue(), String.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 考勤数据请求对象
     */
    private class QuerySignDataRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<SignInfo>> callback;

        public QuerySignDataRunnable(CommonAction cAction, HttpResponseCallback<List<SignInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<SignInfo> signInfos = new ArrayList<>();
                    // "sign" is read from the top level of the response, not from Result. An empty
                    // value leaves the list empty and still reports success.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "sign"))) {
                        signInfos.addAll(JSON.parseArray(CommonUtils.checkStringForKey(jsonObject, "sign"), SignInfo.class));
                    }

                    //查询名称
                    MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                    for (SignInfo signInfo : signInfos) {
                        // This runs one member lookup per entry on the worker thread. If a lookup
                        // yields no member, the dereference throws and the whole list is reported
                        // as a failure.
                        signInfo.setSignName(memberDao.findMember(signInfo.getSignUser()).getDisplayname());
                    }

                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, signInfos);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 考勤详情的请求对象
     */
    private class QuerySignDetailRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<SignInfo> callback;

        public QuerySignDetailRunnable(CommonAction cAction, HttpResponseCallback<SignInfo> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // An empty "sign" is reported as a failure rather than as success with no
                    // object, so onSuccess never receives null here.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "sign"))) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, JSON.parseObject(CommonUtils.checkStringForKey(jsonObject, "sign"), SignInfo.class));
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 小蜜提醒消息请求对象
     */
    private class QueryXmHelperMessageRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<ChatMessage>> callback;

        public QueryXmHelperMessageRunnable(CommonAction cAction, HttpResponseCallback<List<ChatMessage>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<ChatMessage> chatMessages = new ArrayList<>();
                    // Result is optional and the messages sit under Result.list. A missing level
                    // yields an empty list with success.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(result, "list"))) {
                            chatMessages.addAll(CommonUtils.parserMessage(CommonUtils.checkStringForKey(result, "list")));
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, chatMessages);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    //报工的请求对象
    private class ReqReportProjectRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public ReqReportProjectRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "报工成功");
                } else {
                    // The server's Message code selects the text shown to the user. Any code not
                    // listed falls through to the generic text.
                    String rlt1 = jsonObject.getString("Message");
                    if ("projectClose".equals(rlt1)) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "该项目已停止报工!");
                    } else if ("oneTimeOver".equals(rlt1)) {
                        String maxTime = jsonObject.getString("maxTime");
                        // maxTime comes from the top level of the response. If it is absent,
                        // getString returns null and the text reads "null".
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "单次报工时长不能大于" + maxTime + "小时!");
                    } else if ("timeOver".equals(rlt1)) {
                        String maxTime = jsonObject.getString("maxTime");
                        String time = jsonObject.getString("time");
                        // Both values are read from the top level. With maxTime 8 and time 6.5 the
                        // text is "每天累计报工不能大于8小时,您已报工6.5小时".
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "每天累计报工不能大于" + maxTime + "小时,您已报工" + time + "小时");
                    } else if ("deptClose".equals(rlt1)) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "报工失败，部门报工功能已经关闭,请到项目群报工!");
                    } else if ("dayError".equals(rlt1)) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "选择的报工日期超过了当前日期");
                    } else if ("error".equals(rlt1)) {
                        // errorMsg is passed on as sent and may be null if the key is absent.
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, jsonObject.getString("errorMsg"));
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "报工失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "报工失败");
            }
        }
    }

    /**
     * 查询项目工时类型和报工规定时间的请求对象
     */
    private class QueryProjectInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryProjectInfoRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This query posts to LK_TEST_URL, not WEBSERVICEURL like the other requests.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.LK_TEST_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> map = new HashMap<>();
                    List<String> workTypeList = new ArrayList<>();
                    // Both keys are always present on success. workDay stays 0 unless
                    // PMConfig.workDay has a value, and workType stays empty unless workTypeList
                    // does.
                    map.put("workDay", 0);
                    map.put("workType", workTypeList);

                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "PMConfig"))) {
                        JSONObject pmConfig = jsonObject.getJSONObject("PMConfig");
                        if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(pmConfig, "workDay"))) {
                            // A workDay that is not numeric makes getInteger throw, and the query
                            // reports failure instead of keeping 0.
                            map.put("workDay", pmConfig.getInteger("workDay"));
                        }
                    }

                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "workTypeList"))) {
                        workTypeList.addAll(JSONArray.parseArray(jsonObject.getString("workTypeList"), String.class));
                    }

                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }

    }

    /**
     * 查询所有历史@消息的请求对象
     */
    private class GetAtmeHistoryRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<ChatMessage>> callback;

        public GetAtmeHistoryRunnable(CommonAction cAction, HttpResponseCallback<List<ChatMessage>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This posts to BASE_URL. Result here is the message array itself, not an object
                // holding "list" as in the reminder query.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<ChatMessage> chatMessages = new ArrayList<>();
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        chatMessages.addAll(CommonUtils.parserMessage(CommonUtils.checkStringForKey(jsonObject, "Result")));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, chatMessages);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询标签的请求对象
     */
    private class QueryTagsRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<CrmInfo>> callback;

        public QueryTagsRunnable(CommonAction cAction, HttpResponseCallback<List<CrmInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Result is required. If it is missing, result is null, the check below throws
                    // and the query reports failure.
                    JSONObject result = jsonObject.getJSONObject("Result");
                    List<CrmInfo> crmInfos = new ArrayList<>();
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(result, "list"))) {
                        crmInfos.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(result, "list"), CrmInfo.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, crmInfos);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询标签组的请求对象
     */
    private class QueryTagTypeRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<TagGroup>> callback;

        public QueryTagTypeRunnable(CommonAction cAction, HttpResponseCallback<List<TagGroup>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<TagGroup> tagGroups = new ArrayList<>();
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        // Result here is the tag-group array itself. If it is empty, the result is
                        // an empty list with success.
                        tagGroups.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "Result"), TagGroup.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, tagGroups);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    //以GET请求指定地址的请求对象
    private class RequestMultiexternalRunnable implements Runnable {
        private String url;
        private HttpResponseCallback<String> callback;

        public RequestMultiexternalRunnable(String url, HttpResponseCallback<String> callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This is a plain GET to the given url through the OkHttp client, not a POST of a
                // CommonAction. The response must still be JSON with a Succeed key.
                String rlt = OkhttpNetClient.request_Sync_Get(url);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Both Succeed outcomes report through onSuccess with the Message text, or ""
                    // when it is empty. onFailure is reached only when the request or parsing
                    // throws.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Message"))) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, CommonUtils.checkStringForKey(jsonObject, "Message"));
                    } else {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "");
                    }
                } else { // 请求失败
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Message"))) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, CommonUtils.checkStringForKey(jsonObject, "Message"));
                    } else {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "请求失败");
            }
        }
    }

    /**
     * 查询项目集合的工作线程
     */
    private class QueryProjectRunnable implements Runnable {
        /**
         * Both fields are set only in the constructor and read once in run.
         */
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryProjectRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The reply is read as one string before any parsing, and all parsing happens on
                // the thread that runs this.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> resultMap = new HashMap<>();
                    List<Project> projects = new ArrayList<>();
                    // getIntValue yields 0 when TotalNum is absent. The key here is "TotalNum" at
                    // the top level, while the contract queries read "total" from "Result".
                    resultMap.put("TotalNum", jsonObject.getIntValue("TotalNum"));
                    // The list is put into the map before it is filled, so callers always find a
                    // "list" entry. It is empty when the server sends none.
                    resultMap.put("list", projects);
                    Map<String, Double> bxMap = new HashMap<>();
                    Map<String, Map<String, String>> contractMap = new HashMap<>();
                    // bxMap stays empty rather than null when the field is missing or empty, so
                    // setBxMap always gets a map.
                    if (!TextUtils.isEmpty(jsonObject.getString("bxMap"))) {
                        bxMap.putAll(JSONObject.parseObject(jsonObject.getString("bxMap"), new TypeReference<Map<String, Double>>() {
                        }));
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("contractMap"))) {
                        Map<String, String> map = new HashMap<>();
                        map.putAll(JSONObject.parseObject(jsonObject.getString("contractMap"), new TypeReference<Map<String, String>>() {
                        }));
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            Map<String, String> tempMap = new HashMap<>();
                            // Each contractMap value is itself a JSON string and is parsed a
                            // second time. Only these eight fk/sk fields are kept, as strings, per
                            // project id.
                            JSONObject tempJsonObject = JSONObject.parseObject(entry.getValue());
                            tempMap.put("fkRate", tempJsonObject.getString("fkRate"));
                            tempMap.put("fkTotalCheckinMoney", tempJsonObject.getString("fkTotalCheckinMoney"));
                            tempMap.put("fkTotalContractMoney", tempJsonObject.getString("fkTotalContractMoney"));
                            tempMap.put("fkTotalPlanMoney", tempJsonObject.getString("fkTotalPlanMoney"));
                            tempMap.put("skRate", tempJsonObject.getString("skRate"));
                            tempMap.put("skTotalCheckinMoney", tempJsonObject.getString("skTotalCheckinMoney"));
                            tempMap.put("skTotalContractMoney", tempJsonObject.getString("skTotalContractMoney"));
                            tempMap.put("skTotalPlanMoney", tempJsonObject.getString("skTotalPlanMoney"));
                            contractMap.put(entry.getKey(), tempMap);
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("list"))) {
                        // The DAO is created only when there is a list to enrich, and one instance
                        // serves every project in it.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        projects.addAll(JSONArray.parseArray(jsonObject.getString("list"), Project.class));
                        for (Project project : projects) {
                            project.setManagerMember(memberDao.findMember(project.getProjectManager()));
                            // Every project receives the same bxMap instance, not a copy. A change
                            // made through one project is seen by all projects from this response.
                            project.setBxMap(bxMap);
                            // Projects with no contractMap entry keep whatever fk/sk values were
                            // parsed from the list.
                            if (contractMap.containsKey(project.get_id())) {
                                Map<String, String> stringStringMap = contractMap.get(project.get_id());
                                project.setFkRate(stringStringMap.get("fkRate"));
                                project.setFkTotalCheckinMoney(stringStringMap.get("fkTotalCheckinMoney"));
                                project.setFkTotalContractMoney(stringStringMap.get("fkTotalContractMoney"));
                                project.setFkTotalPlanMoney(stringStringMap.get("fkTotalPlanMoney"));
                                project.setSkRate(stringStringMap.get("skRate"));
                                project.setSkTotalCheckinMoney(stringStringMap.get("skTotalCheckinMoney"));
                                project.setSkTotalContractMoney(stringStringMap.get("skTotalContractMoney"));
                                project.setSkTotalPlanMoney(stringStringMap.get("skTotalPlanMoney"));
                            }
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, resultMap);
                } else {
                    // The server's errorMsg is passed through when present. Otherwise the fixed
                    // 查询失败 text is used. The other runnables always use the fixed text.
                    if (!TextUtils.isEmpty(jsonObject.getString("errorMsg"))) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, jsonObject.getString("errorMsg"));
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同集合的工作线程
     */
    private class QueryContractRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // For contract queries the payload sits under "Result". Its "total" is 0 when
                    // absent.
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> resultMap = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    resultMap.put("list", contrats);
                    resultMap.put("total", result.getIntValue("total"));
                    Map<String, String> map = new HashMap<>();
                    // tagMap is optional. Without it the map stays empty and each tag id looks up
                    // nothing.
                    if (!TextUtils.isEmpty(result.getString("tagMap"))) {
                        map.putAll(JSONObject.parseObject(result.getString("tagMap"), new TypeReference<Map<String, String>>() {
                        }));
                    }
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        // Member and department lookups go through local DAOs, one instance of
                        // each per response.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            // Only the first salesperson is resolved to a member. Any others in
                            // the list are ignored here.
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            if (contract.getTagsList().size() != 0) {
                                String tagName = "";
                                for (String tagId : contract.getTagsList()) {
                                    // The tag ids are mapped to names through tagMap and joined by
                                    // commas, in tag-list order.
                                    tagName += (map.get(tagId) + ",");
                                }
                                // Cuts the final comma, so tags mapping to "A" and "B" give "A,B".
                                // The joined tag names are stored as the customer name.
                                contract.setCustomerName(TextUtils.isEmpty(tagName) ? "" : tagName.substring(0, tagName.length() - 1));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                        }

                    }
                    // Success is reported even when the list is empty. Callers then get total and
                    // an empty list.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, resultMap);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同回款集合的工作线程
     */
    private class QuerySeniorContractCheckinRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractCheckinRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    // Callers read the contracts from "contrats", the display lines from
                    // "tabNames" and the count from "total".
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        // The totals line is built only inside the non-empty-list branch. An empty
                        // result yields an empty tabNames list even if a total was sent.
                        if (!TextUtils.isEmpty(result.getString("checkinTotalAmount"))) {
                            tabNames.add("回款金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("checkinTotalAmount")) + "元");
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同计划回款集合的工作线程
     */
    private class QuerySeniorContractPlanRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractPlanRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        // The plan total is added before the checked-in total, so tabNames keeps
                        // that display order.
                        if (!TextUtils.isEmpty(result.getString("planTotalAmount"))) {
                            tabNames.add("计划收款金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("planTotalAmount")) + "元");
                        }
                        if (!TextUtils.isEmpty(result.getString("checkinTotalAmount"))) {
                            tabNames.add("已回款总计：" + CommonUtils.formart2Double(result.getDoubleValue("checkinTotalAmount")) + "元");
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同预测集合的工作线程
     */
    private class QueryContractForecastRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractForecastRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();

                    List<Contract> contrats = new ArrayList<>();
                    // Despite its name, amountMap is a list of display lines, ordered delay total
                    // first, then months.
                    List<String> amountMap = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("amountMap", amountMap);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    // monthList drives both the per-contract text and the month totals below.
                    List<String> monthList = JSONObject.parseArray(result.getString("monthList"), String.class);
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        // The contracts are parsed from "list" once as beans and once as a raw
                        // array. The raw array is the only way to reach the month-keyed amounts
                        // that the bean does not carry.
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        JSONArray list = result.getJSONArray("list");
                        // Each raw row at index i is paired with contrats.get(i). Both come from
                        // parsing the same "list" string, so counts and order match. Filtering or
                        // reordering contrats before this loop would attach month amounts to the
                        // wrong contract.
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonObject1 = list.getJSONObject(i);
                            String planMoney = "";
                            for (int j = 0; j < monthList.size(); j++) {
                                // Each month string in monthList is also the key of that month's
                                // amount inside every row. A row with month keys "A" and "B" is
                                // read as row["A"] and row["B"].
                                String temp = jsonObject1.getString(monthList.get(j));
                                planMoney += (monthList.get(j) + "计划收款：" + temp + "元" + "\n");
                            }
                            // Drops the trailing newline left by the loop. With months A=100 and
                            // B=200 the text becomes "A计划收款：100元\nB计划收款：200元". With an empty
                            // monthList it stays "".
                            planMoney = TextUtils.isEmpty(planMoney) ? "" : planMoney.substring(0, planMoney.length() - 1);
                            Contract contract = contrats.get(i);
                            contract.setPlanMoneyString(planMoney);
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        if (!TextUtils.isEmpty(result.getString("amountMap"))) {
                            Map<String, Double> tempAmountMap = JSONObject.parseObject(result.getString("amountMap"), new TypeReference<Map<String, Double>>() {
                            });
                            // Walking monthList rather than the map keys keeps the totals in month
                            // order. It also skips keys that are not months, such as
                            // "delayAmount".
                            for (String month : monthList) {
                                if (tempAmountMap.containsKey(month)) {
                                    amountMap.add(month + "计划收款总计：" + CommonUtils.formart2Double(tempAmountMap.get(month)) + "元");
                                }
                            }
                            if (tempAmountMap.containsKey("delayAmount")) {
                                // The delay total is inserted at index 0 after the month totals
                                // are added, so it always shows first. With two months the list
                                // reads delay, A, B.
                                amountMap.add(0, "延迟未收款总计：" + CommonUtils.formart2Double(tempAmountMap.get("delayAmount")) + "元");
                            }
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同开票集合的工作线程
     */
    private class QuerySeniorContractBillRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractBillRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            List<String> typeList = contract.getTypeList();
                            String typeName = "";
                            // A contract may carry several type ids. Their names are joined with
                            // commas in list order, and the trailing comma is removed.
                            for (int j = 0; j < typeList.size(); j++) {
                                typeName += (typeMap.get(typeList.get(j)) + ",");
                            }
                            // An empty typeList leaves typeName as "".
                            typeName = TextUtils.isEmpty(typeName) ? "" : typeName.substring(0, typeName.length() - 1);
                            contract.setTypeName(typeName);
                        }
                        if (!TextUtils.isEmpty(result.getString("billTotalMoney"))) {
                            tabNames.add("发票金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("billTotalMoney")) + "元");
                        }
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * 查询合同详情的工作线程
     */
    private class QueryContractInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractInfoRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This query posts to YKM_TEST_WEB_URL, while every other runnable here uses
                // WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.YKM_TEST_WEB_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> map = new HashMap<>();
                    List<Approval> approvals = new ArrayList<>();
                    map.put("approvalList", approvals);
                    List<FileBean> fileList = new ArrayList<>();
                    map.put("fileList", fileList);
                    List<LogInfo> formList = new ArrayList<>();
                    map.put("formList", formList);
                    List<Project> projList = new ArrayList<>();
                    map.put("projList", projList);
                    List<Tag> tagInfoList = new ArrayList<>();
                    map.put("tagInfoList", tagInfoList);
                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                    // All five lists are registered in the map up front. A missing section leaves
                    // its list empty rather than absent.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "approvals"))) {
                        approvals.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "approvals"), Approval.class));
                        for (Approval approval : approvals) {
                            approval.setMember(memberDao.findMember(approval.getCreateUser()));
                        }
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "fileList"))) {
                        fileList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "fileList"), FileBean.class));
                        for (FileBean fileBean : fileList) {
                            // Only the creator's display name is stored on the file, not the whole
                            // member.
                            fileBean.setCreatorName(memberDao.findMember(fileBean.getCreator()).getDisplayname());
                        }
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "formList"))) {
                        formList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "formList"), LogInfo.class));
                        for (LogInfo logInfo : formList) {
                            logInfo.setMember(memberDao.findMember(logInfo.getCreator()));
                        }
                    }
                    // Projects and tags are stored as parsed, with no member or department
                    // lookups.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "projList"))) {
                        projList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "projList"), Project.class));
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "tagInfoList"))) {
                        tagInfoList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "tagInfoList"), Tag.class));
                    }
                    // "contract" is always present in the map. An empty Contract is used when the
                    // response has none, so readers need no null check.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "contract"))) {
                        map.put("contract", JSONObject.parseObject(CommonUtils.checkStringForKey(resultObject, "contract"), Contract.class));
                    } else {
                        map.put("contract", new Contract());
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 关联项目&合同
    private class ConnectProjectAndcontractRunnable implements Runnable {
        /**
         * Set once in the constructor, so a runnable always sends the action and reaches the
         * callback it was built with.
         */
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public ConnectProjectAndcontractRunnable(CommonAction cAction,
                                                 HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // The literal comes first, so a missing Succeed field counts as failure instead of
                // throwing. An exception from the request, from parserResponse or from onSuccess
                // itself is caught below, so onFailure can be called even after onSuccess has run.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "关联成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "关联失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "关联失败");
            }
        }
    }

    // 查询项目列表
    private class QueryFormProjectListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Project>> callback;

        public QueryFormProjectListRunnable(CommonAction cAction,                       HttpResponseCallback<List<Project>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<Project> projects = new ArrayList<Project>();
                    // TextUtils.isEmpty is true for both null and "", so a missing or empty list
                    // still reports success with an empty list.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "list"))) {
                        projects.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), Project.class));
                    }
                    for (Project project : projects) {
                        // If the head-char helper returns null, toUpperCase throws, and the whole
                        // query is reported as failed, not just this entry. The same holds for
                        // contracts below.
                        project.setHeadChar(StringHelper.getPinYinHeadChar(project.getProjectName()).toUpperCase());
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, projects);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询合同列表
    private class QueryFormContractListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Contract>> callback;

        public QueryFormContractListRunnable(CommonAction cAction,                       HttpResponseCallback<List<Contract>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<Contract> contracts = new ArrayList<Contract>();
                    // The contract list follows the same rule as projects: a missing list still
                    // succeeds, and every contract gets an upper-cased head char before the
                    // callback runs.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "list"))) {
                        contracts.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), Contract.class));
                    }
                    for (Contract contract : contracts) {
                        contract.setHeadChar(StringHelper.getPinYinHeadChar(contract.getContractName()).toUpperCase());
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, contracts);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询审批记录列表
    private class QueryApprovalListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Approval>> callback;

        public QueryApprovalListRunnable(CommonAction cAction,                             HttpResponseCallback<List<Approval>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Unlike the other list queries, a missing or empty Result or List is reported
                    // as a failure rather than as an empty list.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        // If Result holds something other than a JSON object, fastjson throws and
                        // the catch reports the failure.
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(result, "List"))) {
                            List<Approval> list = JSONArray.parseArray(CommonUtils.checkStringForKey(result, "List"), Approval.class);
                            callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                        } else {
                            // All four failure paths in this run send the same text, so the caller
                            // cannot tell which check failed.
                            callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                        }
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 导出报表记录
    private class ExportAppLogRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public ExportAppLogRunnable(CommonAction cAction,
                                    HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "导出成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "导出失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "导出失败");
            }
        }
    }

    // 删除表单
    private class DeleteLogRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public DeleteLogRunnable(CommonAction cAction,
                                    HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
                } else {
                    // Here the code is looked for in Message, not in Reason as in the template
                    // state update. "404" becomes the deletion-time-passed text, and anything else
                    // the plain failure.
                    if ("404".equals(jsonObject.getString("Message"))) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除时间已过");
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
            }
        }
    }

    // 发送表单评论
    private class SendLogCommentRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SendLogCommentRunnable(CommonAction cAction,
                                 HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "发送成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "发送失败");
            }
        }
    }

    // 查询表单详情
    private class QueryLogInfoDetailRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<LogInfo> callback;

        public QueryLogInfoDetailRunnable(CommonAction cAction,                             HttpResponseCallback<LogInfo> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A successful reply with no Logs is taken to mean the form was deleted. The
                    // caller gets its own message instead of an empty LogInfo.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Logs"))) {
                        LogInfo logInfo = JSONObject.parseObject(CommonUtils.checkStringForKey(jsonObject, "Logs"), LogInfo.class);
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, logInfo);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "该表单已经删除");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询表单列表
    private class QueryLogsListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<LogInfo>> callback;

        public QueryLogsListRunnable(CommonAction cAction,                       HttpResponseCallback<List<LogInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<LogInfo> logInfos = new ArrayList<LogInfo>();
                    // One MemberDao serves the whole list. Each entry's member is looked up by its
                    // creator value and set on the entry before the list is handed to the
                    // callback.
                    MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "logList"))) {
                        logInfos.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "logList"), LogInfo.class));
                    }
                    for (LogInfo logInfo : logInfos) {
                        logInfo.setMember(memberDao.findMember(logInfo.getCreator()));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, logInfos);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 修改表单信息
    private class UpdateLogInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateLogInfoRunnable(CommonAction cAction,
                                 HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "修改成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "修改失败");
            }
        }
    }

    // 查询可使用和可查看的表单模板列表
    private class QueryTempLogModelListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, ArrayList<LogModel>>> callback;

        public QueryTempLogModelListRunnable(CommonAction cAction,                       HttpResponseCallback<Map<String, ArrayList<LogModel>>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This query posts to CJ_TEST_URL, while every other runnable here uses
                // WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.CJ_TEST_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Both keys are put in before parsing, so the caller always finds two lists,
                    // empty when the server leaves one out. The get calls below therefore never
                    // return null.
                    Map<String, ArrayList<LogModel>> listMap = new HashMap<String, ArrayList<LogModel>>();
                    listMap.put("useList", new ArrayList<LogModel>());
                    listMap.put("viewList", new ArrayList<LogModel>());
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "useList"))) {
                        listMap.get("useList").addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "useList"), LogModel.class));
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "viewList"))) {
                        listMap.get("viewList").addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "viewList"), LogModel.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, listMap);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询报表模板列表
    private class QueryLogModelReportListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<LogModel>> callback;

        public QueryLogModelReportListRunnable(CommonAction cAction,                       HttpResponseCallback<List<LogModel>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<LogModel> list = new ArrayList<LogModel>();
                    // A missing or empty modelList gives success with an empty list, never a
                    // failure.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "modelList"))) {
                        list.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "modelList"), LogModel.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询归档的表单模板列表
    private class QueryPigeonHoleLogModelList implements Runnable {
        /**
         * The reply handling is the same as in the two other modelList queries. Only the action
         * passed in decides which templates come back.
         */
        private CommonAction cAction;
        private HttpResponseCallback<List<LogModel>> callback;

        public QueryPigeonHoleLogModelList(CommonAction cAction,                       HttpResponseCallback<List<LogModel>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<LogModel> list = new ArrayList<LogModel>();
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "modelList"))) {
                        list.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "modelList"), LogModel.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询表单模板列表
    private class QueryLogModelListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<LogModel>> callback;

        public QueryLogModelListRunnable(CommonAction cAction,                       HttpResponseCallback<List<LogModel>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<LogModel> list = new ArrayList<LogModel>();
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "modelList"))) {
                        list.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "modelList"), LogModel.class));
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 查询表单模板
    private class QueryLogModelRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<LogModel> callback;

        public QueryLogModelRunnable(CommonAction cAction,                             HttpResponseCallback<LogModel> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // In the same way, a successful reply without logModel means the template is
                    // no longer valid, and this gets a message of its own.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "logModel"))) {
                        LogModel logModel = JSONObject.parseObject(CommonUtils.checkStringForKey(jsonObject, "logModel"), LogModel.class);
                        // infoList is read from the top level of the response, next to logModel
                        // rather than inside it, and is appended to the list the parsed model
                        // already holds. Any exception here, such as getInfoList returning null,
                        // ends in the generic query failure and not in the expired-template
                        // message.
                        logModel.getInfoList().addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "infoList"), LogEditableFields.class));
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, logModel);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "当前报表模板已失效");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    // 更新表单模板状态
    private class UpdateLogModelStateRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateLogModelStateRunnable(CommonAction cAction,
                                     HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "操作成功");
                } else {
                    // The cast expects State to have been put into the action as an Integer. If it
                    // is missing, the unboxing throws and the catch reports the plain failure.
                    // Only State 1 can ever show a message from the server.
                    if (((Integer) cAction.getParameter("State")).intValue() == 1){
                        if ("508".equals(jsonObject.getString("Reason"))) {
                            // When Reason is "508", the server's Message is shown to the user. It
                            // falls back to the fixed text when Message is null or empty.
                            callback.onFailure(HandlerConstant.COMMON_FAILURE, TextUtils.isEmpty(jsonObject.getString("Message")) ? "操作失败" : jsonObject.getString("Message"));
                        } else {
                            callback.onFailure(HandlerConstant.COMMON_FAILURE, "操作失败");
                        }
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "操作失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "操作失败");
            }
        }
    }

    /**
     * Queries sections and their tasks. The map holds "taskSectionsInfos" and "taskInfos",
     * reported as 117 on success and 118 on failure.
     */
    private class RequestTaskListRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<Map<String,Object>> callback;

        public RequestTaskListRunnable(CommonAction cAction, HttpResponseCallback<Map<String,Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String,Object> map = new HashMap<>();
                    List<TaskSectionsInfo> taskSectionsInfos = new ArrayList<>();
                    List<ArrayList<TaskInfo>> taskInfos = new ArrayList<>();
                    // With no sections, both lists stay empty but success is still reported.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"sections"))) {
                        taskSectionsInfos.addAll(JSONArray.parseArray(jsonObject.getString("sections"),TaskSectionsInfo.class));
                    }

                    // Without taskMap, taskInfos stays empty even when sections exist. Only when
                    // taskMap is present does taskInfos hold one list per section, in section
                    // order.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"taskMap"))) {

                        Map<String,TaskInfo> taskMap = JSONObject.parseObject(jsonObject.getString("taskMap"),new TypeReference<Map<String, TaskInfo>>(){});
                        MemberDao mMemberDao = new MemberDao(CommonUtils.getContext());

                        for(TaskSectionsInfo taskSectionsInfo : taskSectionsInfos) {
                            ArrayList<String> taskList = taskSectionsInfo.getTaskList();
                            ArrayList<TaskInfo> tempTaskInfos = new ArrayList<>();
                            // Task ids missing from taskMap are skipped, so a section's task list
                            // can be shorter than its id list.
                            for(String taskId : taskList){
                                if(taskMap.containsKey(taskId)){
                                    TaskInfo taskInfo = taskMap.get(taskId);
                                    // Assignee ids are resolved to display names from the local
                                    // member table before the task is returned.
                                    taskInfo.setAssigneeNames(mMemberDao.findMemberNames(taskInfo.getAssignee()));
                                    tempTaskInfos.add(taskInfo);
                                }
                            }
                            taskInfos.add(tempTaskInfos);
                        }
                    }
                    map.put("taskSectionsInfos",taskSectionsInfos);
                    map.put("taskInfos",taskInfos);
                    callback.onSuccess(HandlerConstant.REQUEST_TASK_LIST_SUCCESS,map);
                }else {
                    callback.onFailure(HandlerConstant.REQUEST_TASK_LIST_FAILURE,"查询失败");
                }
            }catch (Exception e) {
                callback.onFailure(HandlerConstant.REQUEST_TASK_LIST_FAILURE,"查询失败");
            }
        }
    }

    /**
     * 请求公司信息
     */
    private class QueryCompanyInfoRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryCompanyInfoRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Company info is requested from BASE_URL, not WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String,Object> map = new HashMap<>();
                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    // Entries from every formData object are merged into one map. A repeated key
                    // keeps its first position but takes the later value, because the map is a
                    // LinkedHashMap.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject,"formData"))){
                        LinkedHashMap<String,String> tempMap = new LinkedHashMap<>();
                        JSONArray formData = resultObject.getJSONArray("formData");
                        for(int i = 0; i < formData.size(); i++) {
                            JSONObject formDataMap = formData.getJSONObject(i);
                            Set<String> keys = formDataMap.keySet();
                            for(String key : keys) {
                                // A non-string value throws ClassCastException here, and the whole
                                // query is then reported as failure COMMON_FAILURE.
                                String value = (String) formDataMap.get(key);
                                // Values are URL-decoded with the platform default charset.
                                tempMap.put(key, URLDecoder.decode(value));
                            }
                        }
                        map.put("formData", tempMap);
                    }else{
                        // An empty map is put in so callers always find a formData entry.
                        map.put("formData",new HashMap<String,String>());
                    }
                    map.put("companyName",CommonUtils.checkStringForKey(resultObject,"companyName"));
                    // COMMON_SUCCESS and COMMON_FAILURE are shared by several runnables, so the code alone does not
                    // tell which request answered.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS,map);
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
            }
        }
    }

    /**
     * 保存公司信息
     */
    private class SaveCompanyInfoRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SaveCompanyInfoRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            try {
                // On success the fileID field is returned with code COMMON_SUCCESS.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS,CommonUtils.checkStringForKey(jsonObject,"fileID"));
                }else{
                    callback.onFailure(HandlerConstant.COMMON_FAILURE,"获取失败");
                }

            }catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE,"获取失败");
            }
        }
    }

    /**
     * 修改公司名
     */
    private class UpdateCompanyNameRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateCompanyNameRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run(){
            try{
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL,cAction);
                JSONObject jsonObject = parserResponse(rlt,0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(HandlerConstant.MODIFY_COMPANY_NAME_SUCCESS,"修改成功");
                }else{
                    // The server's Message is shown when present, and the generic text is used
                    // otherwise.
                    callback.onFailure(HandlerConstant.MODIFY_COMPANY_NAME_FAILURE,TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"Message")) ? "修改失败" : CommonUtils.checkStringForKey(jsonObject,"Message"));
                }
            }catch (Exception e){
                callback.onFailure(HandlerConstant.MODIFY_COMPANY_NAME_FAILURE,"修改失败");
            }
        }
    }

    /**
     * 请求启动页logo
     */
    private class RequestCompanyStartPageRunnable implements Runnable{

        /**
         * No callback is used. The result shows up only as files and preferences under this user's
         * key.
         */
        private CommonAction cAction;
        private String userIdAndAccount;

        public RequestCompanyStartPageRunnable(CommonAction cAction,String userIdAndAccount){
            this.cAction = cAction;
            this.userIdAndAccount = userIdAndAccount;
        }

        @Override
        public void run(){
            try{
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL,cAction);
                JSONObject jsonObject = parserResponse(rlt,0);
                // The address doubles as a cache key. It is saved in shared preferences only after
                // a logo download succeeds, so a repeated address skips the download and a failed
                // one is retried on the next run.
                if("true".equals(jsonObject.getString("Succeed"))){

                    final String address = jsonObject.getString("address");
                    // An empty address means the company has no start page logo. Both the stored
                    // address and the local file are cleared, so the next non-empty address always
                    // downloads.
                    if(TextUtils.isEmpty(address)){
                        CommonUtils.saveStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen","");
                        new File(Environment.getExternalStorageDirectory() + "/" + CommonUtils.getContext().getPackageName() + "/logo/" + userIdAndAccount + "/welcome_logo.png").delete();
                    }else{
                        String welcome_logo_uniquen = CommonUtils.getStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen","");

                        if(!address.equals(welcome_logo_uniquen)){

                            final String downParentPath = Environment.getExternalStorageDirectory() + "/" + CommonUtils.getContext().getPackageName() + "/logo/" + userIdAndAccount;
                            // The logo downloads to a temporary file and is renamed afterwards, so
                            // an interrupted download never overwrites the current
                            // welcome_logo.png.
                            HollyNetClient.requestFileDown(address, downParentPath + "/temp_welcome_logo.png", new CommonInterface.CommonResultCallBackProgress() {
                                @Override
                                public void onSuccess(String success) {
                                    new File(downParentPath + "/temp_welcome_logo.png").renameTo(new File(downParentPath + "/welcome_logo.png"));
                                    CommonUtils.saveStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen",address);
                                }

                                @Override
                                public void onFailure(String error) {
                                    File file = new File(downParentPath + "/temp_welcome_logo.png");
                                    if(file.exists()){
                                        file.delete();
                                    }
                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }
                            });
                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Publishing a group notice reports COMMON_SUCCESS on success and COMMON_FAILURE on failure.
     */
    private class SaveGroupNoticeRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SaveGroupNoticeRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "发布成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "发布失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "发布失败");
            }
        }
    }


    /**
     * Loads more group notices and fills in each sender's display name from the local member
     * table.
     */
    private class QueryMoreGroupNoticeRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<NoticeInfo>> callback;

        public QueryMoreGroupNoticeRunnable(CommonAction cAction, HttpResponseCallback<List<NoticeInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    List<NoticeInfo> noticeInfos = new ArrayList<>();
                    // With no list, success is reported with an empty list.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"list"))){
                        noticeInfos.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), NoticeInfo.class));

                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        for (NoticeInfo noticeInfo:noticeInfos){
                            noticeInfo.setSenderName(memberDao.findMember(noticeInfo.getUpdateUser()).getDisplayname());
                        }

                        Collections.sort(noticeInfos, new Comparator<NoticeInfo>() {
                            @Override
                            public int compare(NoticeInfo noticeInfo, NoticeInfo t1) {
                                // Notices are sorted with the oldest lastUpdateTime first.
                                return Long.compare(noticeInfo.getLastUpdateTime(), t1.getLastUpdateTime());
                            }
                        });
                    }
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, noticeInfos);
                }else{
                    callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
            }
        }
    }

    /**
     * Fetches one notice again and returns it parsed as NoticeInfo.
     */
    private class RequeryGroupNoticeRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<NoticeInfo> callback;

        public RequeryGroupNoticeRunnable(CommonAction cAction, HttpResponseCallback<NoticeInfo> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    // The notice comes from Result.Notice. A missing Result throws, which is
                    // reported as failure COMMON_FAILURE.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, JSONObject.parseObject(jsonObject.getJSONObject("Result").getString("Notice"), NoticeInfo.class));
                }else{
                    callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE,"查询失败");
            }
        }
    }

    /**
     * Refreshes member online states for one department and keeps the update time and states in
     * GlobalData and in preferences.
     */
    private class RequestDepartmentMemberOnLineStateRunnable implements Runnable{
        private CommonAction cAction;
        private String tagId;

        private RequestDepartmentMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))) {
                    // The time is handled before the event. If the time does not parse as a long,
                    // the exception is swallowed and the event block is skipped too, so no online
                    // states are merged and no broadcast is sent.
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if(!TextUtils.isEmpty(time)) {
                        Map<String,Long> updateTimes = GlobalData.getInstant().getUpdateTime();
                        String departmentId = cAction.getStringParameter("Department");
                        // Members without a department share one slot. For example, an empty
                        // Department parameter stores the time under "unDepartmentMembers".
                        updateTimes.put(TextUtils.isEmpty(departmentId) ? "unDepartmentMembers" : departmentId,Long.parseLong(time));
                        // The whole map of update times is written each time, not just this
                        // department's entry.
                        CommonUtils.saveStringSharedPreferences("spname_online_state","spkey_online_state_updatetime",JSONObject.toJSONString(updateTimes));
                    }

                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if(!TextUtils.isEmpty(event)) {
                        Map<String,String> eventsMap = JSONObject.parseObject(event,new TypeReference<Map<String,String>>(){});
                        Map<String,String> memberOnLineStates = GlobalData.getInstant().getMemberOnLineMap();
                        // The events are merged, not replaced. Members missing from this response
                        // keep their previous state, and the whole merged map is written back to
                        // preferences.
                        memberOnLineStates.putAll(eventsMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state","spkey_member_onlines",JSONObject.toJSONString(memberOnLineStates));
                        // The broadcast is sent only when an event was received, and it carries
                        // the tagId given by the caller.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId",tagId));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the online states of a group's members. It caches them and the update time in
     * GlobalData and in shared preferences, then announces the change by broadcast.
     */
    private class RequestGroupMemberOnLineStateRunnable implements Runnable {
        private CommonAction cAction;
        private String tagId;

        private RequestGroupMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            String rlt="";
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // A missing or non-"true" Succeed value counts as failure.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if (!TextUtils.isEmpty(time)) {
                        Map<String, Long> updateTime = GlobalData.getInstant().getUpdateTime();
                        // Time is parsed before the event is handled. A non-numeric time throws,
                        // the catch returns silently, and the member states in this same response
                        // are then never applied.
                        updateTime.put(cAction.getStringParameter("Group"), Long.parseLong(time));
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_online_state_updatetime", JSONObject.toJSONString(updateTime));
                    }
                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if (!TextUtils.isEmpty(event)) {
                        Map<String, String> stringStringMap = JSONObject.parseObject(event, new TypeReference<Map<String, String>>() {
                        });
                        Map<String, String> memberOnLineMap = GlobalData.getInstant().getMemberOnLineMap();
                        // Entries are merged, not replaced: members missing from this event keep
                        // their earlier state, and nothing is removed here.
                        memberOnLineMap.putAll(stringStringMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_member_onlines", JSONObject.toJSONString(memberOnLineMap));
                        // The broadcast goes out only after both the in-memory map and the saved
                        // copy are updated, so receivers can read either. tagId lets them match
                        // the broadcast to their own request.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId", tagId));
                    }
                }
            } catch (Exception e) {
                // Any failure ends the request silently. No callback or broadcast is sent, and
                // earlier map updates from this response stay in place.
                return;
            }

        }
    }

    /**
     * Same as the group runnable, but for a whole department; the update time is keyed by the
     * Department parameter.
     */
    private class RequestDepartmentTotalMemberOnLineStateRunnable implements Runnable {
        private CommonAction cAction;
        private String tagId;

        private RequestDepartmentTotalMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            String rlt="";
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if (!TextUtils.isEmpty(time)) {
                        Map<String, Long> updateTime = GlobalData.getInstant().getUpdateTime();
                        // This writes into the same update-time map as the group runnable, keyed
                        // only by the parameter value. The whole map is then persisted again.
                        updateTime.put(cAction.getStringParameter("Department"), Long.parseLong(time));
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_online_state_updatetime", JSONObject.toJSONString(updateTime));
                    }
                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if (!TextUtils.isEmpty(event)) {
                        Map<String, String> stringStringMap = JSONObject.parseObject(event, new TypeReference<Map<String, String>>() {
                        });
                        Map<String, String> memberOnLineMap = GlobalData.getInstant().getMemberOnLineMap();
                        memberOnLineMap.putAll(stringStringMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_member_onlines", JSONObject.toJSONString(memberOnLineMap));
                        // Same ordering as the group runnable: the state is saved first, then the
                        // broadcast is sent with this request's tagId.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId", tagId));
                    }
                }
            } catch (Exception e) {
                // Failures are silent here as well; listeners only ever see successful updates.
                return;
            }

        }
    }
    /**
     * Lists the folders and files of a chat and builds one FileBean per entry.
     */
    private class FindChatFileRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<FileBean>> callback;

        private FindChatFileRunnable(CommonAction cAction, HttpResponseCallback<List<FileBean>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<FileBean> fileBeans = new ArrayList<>();
                    String fileListFolder = CommonUtils.checkStringForKey(jsonObject, "fileListFolder");
                    String fileList = CommonUtils.checkStringForKey(jsonObject, "fileList");
                    // Each list is optional. An empty or absent one adds nothing, and the result
                    // may be an empty list.
                    if (!TextUtils.isEmpty(fileListFolder)) {
                        JSONArray fileFolders = JSONArray.parseArray(fileListFolder);
                        for (int i = 0; i < fileFolders.size(); i++) {
                            JSONObject fileFolderObject = fileFolders.getJSONObject(i);
                            FileBean fileBean = new FileBean();
                            fileBean.setType(0);
                            fileBean.set_id(fileFolderObject.getString("_id"));
                            fileBean.setAccountID(fileFolderObject.getString("accountID"));
                            // Subfolders and contained files are kept as lists of string entries,
                            // as sent.
                            fileBean.setChildFileFolder(JSONArray.parseArray(fileFolderObject.getString("childFileFolder"), String.class));
                            fileBean.setCreationTime(fileFolderObject.getLongValue("creationTime"));
                            fileBean.setCreator(fileFolderObject.getString("creator"));
                            // A folder's name comes from fileFolderName but is stored in the same
                            // fileName field that files use.
                            fileBean.setFileName(fileFolderObject.getString("fileFolderName"));
                            fileBean.setFileList(JSONArray.parseArray(fileFolderObject.getString("fileList"), String.class));
                            fileBean.setLastupdate(fileFolderObject.getLongValue("lastupdate"));
                            fileBean.setLastupdateMan(fileFolderObject.getString("lastupdateMan"));
                            fileBean.setParentFileFolder(fileFolderObject.getString("parentFileFolder"));
                            fileBean.setSessionID(fileFolderObject.getString("sessionID"));
                            // The count is the number of subfolders plus the number of files, e.g.
                            // 2 + 3 = 5. Both lists must be present; if either is absent the
                            // exception lands in the catch below and no partial list is delivered.
                            fileBean.setChildFileCount(fileBean.getChildFileFolder().size() + fileBean.getFileList().size());
                            fileBeans.add(fileBean);
                        }
                    }
                    if (!TextUtils.isEmpty(fileList)) {
                        JSONArray fileLists = JSONArray.parseArray(fileList);
                        for (int i = 0; i < fileLists.size(); i++) {
                            JSONObject fileObject = fileLists.getJSONObject(i);
                            FileBean fileBean = new FileBean();
                            fileBean.setType(1);
                            fileBean.set_id(fileObject.getString("_id"));
                            fileBean.setAccountID(fileObject.getString("accountID"));
                            fileBean.setAddress(fileObject.getString("address"));
                            fileBean.setCreationTime(fileObject.getLongValue("creationTime"));
                            fileBean.setCreator(fileObject.getString("creator"));
                            fileBean.setDownNum(fileObject.getIntValue("downNum"));
                            fileBean.setFileDesc(fileObject.getString("fileDesc"));
                            fileBean.setFileFolder(fileObject.getString("fileFolder"));
                            fileBean.setFileName(fileObject.getString("fileName"));
                            // The storage id is whatever follows the first "<Account>/" in the
                            // address. For example, address "host/acc1/dir/a.png" with Account
                            // "acc1" gives "dir/a.png", so subfolders are kept. A missing address
                            // throws, and the catch below fails the whole listing.
                            if (fileBean.getAddress().contains(cAction.getStringParameter("Account") + "/")) {
                                fileBean.setOssId(fileBean.getAddress().split(cAction.getStringParameter("Account") + "/")[1]);
                            } else {
                                // Without the account segment, only the last path element is kept.
                                // For example, "host/x/dir/a.png" gives "a.png", unlike the branch
                                // above.
                                fileBean.setOssId(new File(fileObject.getString("address")).getName());
                            }
                            // The size comes from the response key fuJianSize.
                            fileBean.setFileSize(fileObject.getLongValue("fuJianSize"));
                            fileBean.setHistoryList(fileObject.getString("historyList"));
                            fileBean.setPingLunList(fileObject.getString("pingLunList"));
                            fileBean.setSessionID(fileObject.getString("sessionID"));
                            // The response key "type" holds the file suffix; it is unrelated to
                            // the 0/1 type set above.
                            fileBean.setSuffixName(fileObject.getString("type"));
                            fileBean.setUploadTime(fileObject.getLongValue("uploadTime"));
                            fileBean.setUploader(fileObject.getString("uploader"));
                            fileBeans.add(fileBean);
                        }
                    }
                    // Folders (type 0) always come before files (type 1) in the delivered list.
                    // Code 100 means success and 101 means failure.
                    callback.onSuccess(HandlerConstant.FIND_CHAT_FILE_SUCCESS, fileBeans);
                } else {
                    callback.onFailure(HandlerConstant.FIND_CHAT_FILE_FAILURE, "获取文件失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.FIND_CHAT_FILE_FAILURE, "获取文件失败");
            }
        }
    }

    private class PassJoinApplyRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private PassJoinApplyRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Code 98 means success and carries an empty payload; every failure uses 99.
                    callback.onSuccess(HandlerConstant.PASS_JOIN_APPLY_SUCCESS, "");
                } else {
                    String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
                    // 403 and 404 are passed through as bare strings so the caller can tell these
                    // two reasons apart from a general failure.
                    if (reason.equals("403")) {
                        callback.onFailure(HandlerConstant.PASS_JOIN_APPLY_FAILURE, "403");

                    } else if (reason.equals("404")) {
                        callback.onFailure(HandlerConstant.PASS_JOIN_APPLY_FAILURE, "404");
                    } else {
                        String error = CommonUtils.checkStringForKey(jsonObject, "Message");
                        // The server message is used when present; otherwise the generic text
                        // ("agree failed") is used. All failures share code 99.
                        callback.onFailure(HandlerConstant.PASS_JOIN_APPLY_FAILURE, TextUtils.isEmpty(error) ? "同意失败" : error);
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.PASS_JOIN_APPLY_FAILURE, "同意失败");
            }
        }
    }

    private class FindInviteMemberFunctionRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Integer> callback;

        private FindInviteMemberFunctionRunnable(CommonAction cAction, HttpResponseCallback<Integer> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Result is checked as a string first, so a missing or empty Result becomes a
                    // query failure rather than an exception.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        // fastjson's getIntValue returns 0 when "i" is absent, so a Result without
                        // it reports 0 as success.
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, result.getIntValue("i"));
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    private class RequestShareShortPieceRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestShareShortPieceRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                // This response is parsed directly, without parserResponse, and is posted to the
                // uniform interface rather than the base URL.
                JSONObject jsonObject = JSON.parseObject(rlt);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String url_short = CommonUtils.checkStringForKey(jsonObject, "Url");
                    if (!TextUtils.isEmpty(url_short)) {
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, url_short);
                    } else {
                        // A missing link is still reported through onSuccess. The payload is then
                        // the failure text instead of a link, so callers must tell the two apart
                        // by content.
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "获取短链接失败");
                    }
                } else {
                    // A server-side failure also arrives through onSuccess with the failure text.
                    // Only an exception reaches onFailure, with code 89.
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "获取短链接失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.SEND_FILE_COMMON_FAILURE, "获取短链接失败");
            }
        }
    }

    private class SendFileCommonRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SendFileCommonRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.SEND_FILE_COMMON_SUCCESS, "发送评论成功");
                } else {
                    callback.onFailure(HandlerConstant.SEND_FILE_COMMON_FAILURE, "发送评论失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.SEND_FILE_COMMON_FAILURE, "其他异常");
            }
        }
    }
    /**
     * On success the fixed text "save succeeded" is sent with code COMMON_SUCCESS.
     */
    private class SaveAttendanceWifiAndLocationRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveAttendanceWifiAndLocationRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "保存成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "保存失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "保存失败");
            }
        }
    }
    private class SetAttendancePeriodRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SetAttendancePeriodRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
            }
        }
    }

    private class GetAttendancePeriodRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Integer>> callback;

        private GetAttendancePeriodRunnable(CommonAction cAction, HttpResponseCallback<List<Integer>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        List<Integer> list = new ArrayList<>();
                        JSONObject result = jsonObject.getJSONObject("Result");
                        // The order is fixed for the caller: index 0 is attendanceFrom and index 1
                        // is lockDay. Absent fields read as 0.
                        list.add(result.getIntValue("attendanceFrom"));
                        list.add(result.getIntValue("lockDay"));
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, list);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }
    private class QueryDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback;

        private QueryDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        // The rules are read from Result.list, not from Result itself.
                        List<DepartmentUnAttendanceInfo> departmentUnAttendanceInfos = JSONArray.parseArray(jsonObject.getJSONObject("Result").getString("list"), DepartmentUnAttendanceInfo.class);
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, departmentUnAttendanceInfos);
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }
    private class RemoveDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RemoveDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
            }
        }
    }

    private class SaveDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "操作成功");
                } else {
                    String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
                    // An empty ID means a new rule is being added, and any other value means an
                    // edit. The ID only chooses the failure text.
                    String id = (String) cAction.getParameter("ID");
                    // Reason 403 means the date already has a rule. This takes precedence over the
                    // add/edit message.
                    if ("403".equals(reason)) {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "当前日期已被设置");
                    } else {
                        // A generic failure reports "add failed" or "edit failed" depending on the
                        // ID.
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, TextUtils.isEmpty(id) ? "添加失败" : "修改失败");
                    }

                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                // The same add/edit choice is made when an unexpected exception occurs.
                String id = (String) cAction.getParameter("ID");
                callback.onFailure(HandlerConstant.COMMON_FAILURE, TextUtils.isEmpty(id) ? "添加失败" : "修改失败");
            }
        }
    }




	/**
	 * 考勤打卡
	 * <br>成功时返回打卡时间(punchTime)和打卡类型(punchType)，缺省为"0"
	 * <br>失败时 Reason 为 403、406、407 的原样返回，其余返回"打卡失败"
	 */
	private class AttendacePuchCardRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, String>> callback;

		private AttendacePuchCardRunnable(CommonAction cAction, HttpResponseCallback<Map<String, String>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// The response is used directly, so run() blocks until it arrives. Callbacks fire
				// on whatever thread runs this runnable.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// Comparing the literal against the field means a missing Succeed is treated as
				// failure, not a NullPointerException.
				if("true".equals(jsonObject.getString("Succeed"))){
					Map<String, String> map = new HashMap<String, String>();
					// Missing or empty punchTime falls back to "0", so the map never holds null
					// for these two keys.
					map.put("punchTime", TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "punchTime")) ? "0" : CommonUtils.checkStringForKey(jsonObject, "punchTime"));
					map.put("punchType", TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "punchType")) ? "0" : CommonUtils.checkStringForKey(jsonObject, "punchType"));
					callback.onSuccess(HandlerConstant.ATTENDANCE_PUSH_CARD_SUCCESS, map);
				}else{
					String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
					// Only 403, 406 and 407 are passed through as the failure message. Any other
					// or missing Reason becomes "打卡失败".
					if("403".equals(reason)){
						callback.onFailure(HandlerConstant.ATTENDANCE_PUSH_CARD_FAILURE, "403");
					} else if("406".equals(reason) || "407".equals(reason)) {
						callback.onFailure(HandlerConstant.ATTENDANCE_PUSH_CARD_FAILURE, reason);
					} else{
						callback.onFailure(HandlerConstant.ATTENDANCE_PUSH_CARD_FAILURE, "打卡失败");
					}
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.ATTENDANCE_PUSH_CARD_FAILURE, "打卡失败");
			}
		}
	}

	/**
	 * 请求考勤统计
	 * <br>返回的 map 中 "yc" 为 Result.yc 解析出的统计项，"zc" 为 Result.zc 中每个时间生成的统计项
	 */
	private class RequestAttendanceStatisticsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback;

		private RequestAttendanceStatisticsRunnable(CommonAction cAction, HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					Map<String, List<AttendanceStatistic>> map = new HashMap<String, List<AttendanceStatistic>>();
					List<AttendanceStatistic> ycAttendanceStatistics = new ArrayList<AttendanceStatistic>();
					List<AttendanceStatistic> zcAttendanceStatistics = new ArrayList<AttendanceStatistic>();
					map.put("yc", ycAttendanceStatistics);
					map.put("zc", zcAttendanceStatistics);
					// With an empty Result the caller still gets both keys, each mapped to an
					// empty list.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						List<AttendanceStatistic> yc = JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "yc"), AttendanceStatistic.class);
						ycAttendanceStatistics.addAll(yc);
						List<Long> zc = JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "zc"), Long.class);
						// Each zc entry is unboxed to long, so a null element throws and ends in
						// the 105 failure.
						for (long time : zc) {
							zcAttendanceStatistics.add(new AttendanceStatistic(time, 1));
						}
					}
					callback.onSuccess(HandlerConstant.REQUEST_ATTENDANCE_STATISTICS_SUCCESS, map);
				}else{
					callback.onFailure(HandlerConstant.REQUEST_ATTENDANCE_STATISTICS_FAILURE, "获取考勤统计失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.REQUEST_ATTENDANCE_STATISTICS_FAILURE, "获取考勤统计失败");
			}
		}
	}
	/**
	 * 获取申述类型
	 */
	private class RequestAttendanceAppealTypeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<AppealType>> callback;

		private RequestAttendanceAppealTypeRunnable(CommonAction cAction, HttpResponseCallback<List<AppealType>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<AppealType> appealTypes = new ArrayList<AppealType>();
					// An empty Result yields an empty list with success code 106, not a failure.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						appealTypes.addAll(JSONArray.parseArray(jsonObject.getString("Result"), AppealType.class));
					}
					callback.onSuccess(HandlerConstant.REQUEST_ATTENDANCE_APPLEAL_TYPE_SUCCESS, appealTypes);
				}else{
					callback.onFailure(HandlerConstant.REQUEST_ATTENDANCE_APPLEAL_TYPE_FAILURE, "获取申述类型失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.REQUEST_ATTENDANCE_APPLEAL_TYPE_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * 获取IP地址，成功时返回响应中的 IP 字段
	 */
	private class RequestNetIPRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RequestNetIPRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.REQUEST_NET_IP_SUCCESS, CommonUtils.checkStringForKey(jsonObject, "IP"));
				}else{
					callback.onFailure(HandlerConstant.REQUEST_NET_IP_FAILURE, "获取IP地址失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.REQUEST_NET_IP_FAILURE, "其他异常");
			}
		}
	}


	/**
	 * 导出打卡记录
	 */
	private class ExportAttendanceRecordRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private ExportAttendanceRecordRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				// Only Succeed is read; the rest of the response is ignored.
				JSONObject exePutjsonObjectResult = parserResponse(rlt, 0);
				if("true".equals(exePutjsonObjectResult.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.EXPROT_ATTENDANCE_RECORD_SUCCESS, "导出成功");
				}else{
					callback.onFailure(HandlerConstant.EXPROT_ATTENDANCE_RECORD_FAILURE, "导出失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.EXPROT_ATTENDANCE_RECORD_FAILURE, "导出失败");
			}
		}
	}

	/**
	 * 初始化考勤设置相关信息(经纬度或wifi)
	 * <br>deviation 取自 Result.rule，缺省为"100"
	 */
	private class FindAttendanceWifiAndLocationRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private FindAttendanceWifiAndLocationRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					// An empty Result counts as failure here. The statistics, appeal-type and
					// member queries instead succeed with empty data.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						// A missing location or wifi array leaves null under its key, not an empty
						// list.
						map.put("attendanceLocations", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "location"), XmLocation.class));
						map.put("attendanceWifis", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "wifi"),AttendanceWifi.class));
						if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "rule"))){
							// A rule object without deviation puts null, not the "100" default.
							// The default applies only when rule itself is empty.
							map.put("deviation", resultObject.getJSONObject("rule").getString("deviation"));
						} else {
							// Kept as a String so deviation has the same type whether or not rule
							// came back.
							map.put("deviation", "100");
						}
						callback.onSuccess(HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_SUCCESS, map);
					} else {
						callback.onFailure(HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_FAILURE, "初始化失败");
					}

				}else{
					callback.onFailure(HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_FAILURE, "初始化失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.ATTENDANCE_REQUEST_WIFI_LOCATION_FAILURE, "初始化失败");
			}
		}
	}


	/**
	 * Reads the work-time settings. On success the map holds autoHoliday, freeAttendanceDay,
	 * holiday, offWorkTimeLimit, onWorkTimeLimit and workdayOfWeek.
	 */
	private class QueryAttendanceWorkTimeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private QueryAttendanceWorkTimeRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						Map<String, Object> map = new HashMap<String, Object>();
						// getBooleanValue and getLongValue return false and 0 for absent keys, so
						// these entries are never null.
						map.put("autoHoliday", resultObject.getBooleanValue("autoHoliday"));
						// Absent arrays leave null in the map. Only the two scalar limits are
						// guaranteed non-null.
						map.put("freeAttendanceDay", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "freeAttendanceDay"), String.class));
						map.put("holiday", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "holiday"), String.class));
						map.put("offWorkTimeLimit", resultObject.getLongValue("offWorkTimeLimit"));
						map.put("onWorkTimeLimit", resultObject.getLongValue("onWorkTimeLimit"));
						map.put("workdayOfWeek", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "workdayOfWeek"), Integer.class));
						// COMMON_SUCCESS and COMMON_FAILURE are shared by several runnables, so callers must tell
						// requests apart by which callback they passed, not by the code.
						callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
					} else {
						callback.onFailure(HandlerConstant.COMMON_FAILURE, "初始化失败");
					}
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "初始化失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "初始化失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. On success the fixed message "设置成功" is sent.
	 */
	private class SetAttendanceDateAndTimeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetAttendanceDateAndTimeRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
			}
		}
	}

	/**
	 * Returns the Result array as strings. The list is never null on success.
	 */
	private class QueryUnAttendanceMemberRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<String>> callback;

		private QueryUnAttendanceMemberRunnable(CommonAction cAction, HttpResponseCallback<List<String>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<String> UnAttendanceMembers = new ArrayList<String>();
					// An empty Result yields an empty list with success code COMMON_SUCCESS.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						UnAttendanceMembers.addAll(JSONArray.parseArray(jsonObject.getString("Result"), String.class));
					}
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, UnAttendanceMembers);
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "设置成功" is sent on success.
	 */
	private class SaveUnAttendanceMemberRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveUnAttendanceMemberRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
			}
		}
	}

	/**
	 * The map holds specialAttendanceGroups, onWorkTimeLimit, offWorkTimeLimit and flexTimeValue.
	 */
	private class QuerySpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private QuerySpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<SpecialAttendanceGroup> specialAttendanceGroups = new ArrayList<SpecialAttendanceGroup>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("specialAttendanceGroups", specialAttendanceGroups);
					// Defaults are put before parsing so the map always carries all four keys,
					// even when Result is empty.
					map.put("onWorkTimeLimit", 0L);
					map.put("offWorkTimeLimit", 0L);
					map.put("flexTimeValue", 0);
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						map.put("onWorkTimeLimit", resultObject.getLongValue("onWorkTimeLimit"));
						map.put("offWorkTimeLimit", resultObject.getLongValue("offWorkTimeLimit"));
						// getInteger gives null when flexTimeValue is absent, so after a non-empty
						// Result this key can hold null instead of the preset 0. The two long
						// limits fall back to 0 instead.
						map.put("flexTimeValue", resultObject.getInteger("flexTimeValue"));
						// A Result without a list field ends in the 查询失败 failure. The parsed array
						// is then null, and addAll throws into the general catch.
						specialAttendanceGroups.addAll(JSONArray.parseArray(resultObject.getString("list"), SpecialAttendanceGroup.class));
					}
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "设置成功" is sent on success.
	 */
	private class SaveSpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveSpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "设置成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "设置失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "删除成功" is sent on success.
	 */
	private class RemoveSpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveSpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "删除成功");
				}else{
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
				}
			}catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch(Exception e){
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "删除失败");
			}
		}
	}

	private class LoadMessageFromNetRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<List<ChatMessage>> callback;

		private LoadMessageFromNetRunnable(CommonAction cAction,
				HttpResponseCallback<List<ChatMessage>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Failure codes follow one scheme in every callback-based Runnable except the two
			// meeting-config ones: 0 for XMException, 1 for IOException, otherwise the action's
			// own odd code. Success uses the even code just below it, here 50/51.
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					List<ChatMessage> chatMessages = CommonUtils
							.parserMessage(CommonUtils.checkStringForKey(
									jsonObject, "Value"));
					// The list is built from the Value field's text. An exception while parsing it
					// lands in the generic catch with code 51.
					callback.onSuccess(HandlerConstant.REQUEST_HISTORY_MESSAGE_FROM_NET_SUCCESS, chatMessages);
				} else {
					callback.onFailure(HandlerConstant.REQUEST_HISTORY_MESSAGE_FROM_NET_FAILURE, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.REQUEST_HISTORY_MESSAGE_FROM_NET_FAILURE, "其他异常");
			}
		}

	}

	private class RequestFileInfoRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private RequestFileInfoRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, Object>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// fileObj is checked as text first, because reading a missing object would
					// make the next lines throw.
					if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(
							jsonObject, "fileObj"))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fileSize",
								jsonObject.getJSONObject("fileObj").getLong(
										"fuJianSize"));
						map.put("address",
								jsonObject.getJSONObject("fileObj").getString(
										"address"));
						List<FileCommon> pingLunList = JSONArray
								.parseArray(
										CommonUtils.checkStringForKey(
												jsonObject, "pingLunList"),
										FileCommon.class);
						map.put("fileCommon", pingLunList);
						callback.onSuccess(HandlerConstant.REQUEST_FILE_INFO_SUCCESS, map);
					} else {
						// An empty fileObj is reported as code 53 with message "0". This lets the
						// caller tell it apart from the "失败" case, where Succeed is not true.
						callback.onFailure(HandlerConstant.REQUEST_FILE_INFO_FAILURE, 0 + "");
					}
				} else {
					callback.onFailure(HandlerConstant.REQUEST_FILE_INFO_FAILURE, "失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.REQUEST_FILE_INFO_FAILURE, "其他异常");
			}
		}

	}

	private class SetWebPushStateRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetWebPushStateRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// The flag is flipped rather than set from the request. It stays right only while
				// it matched the server before the call, and a second success flips it back.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// toggle the web online push switch
					UCApplication.webOnlinePush = UCApplication.webOnlinePush == 0 ? 1
							: 0;
					callback.onSuccess(HandlerConstant.SET_WEB_PUSH_SUCCESS, "");
				} else {
					callback.onFailure(HandlerConstant.SET_WEB_PUSH_FAILURE, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.SET_WEB_PUSH_FAILURE, "其他异常");
			}
		}

	}

	private class LoginOffWebRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private LoginOffWebRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.LOGINOFF_WEB_SUCCESS, "");
				} else {
					callback.onFailure(HandlerConstant.LOGINOFF_WEB_FAILURE, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.LOGINOFF_WEB_FAILURE, "其他异常");
			}
		}

	}

	private class BookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// The meeting-room and meeting-config actions request by GET with 1 and parse with
				// mode 1, while the POST actions parse with mode 0. Keep the pair together if the
				// method changes.
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.BOOK_MEETROOM_SUCCESS, "预定会议室成功");
				} else {
					String reason = CommonUtils.checkStringForKey(jsonObject,
							"Reason");
					// Only a "401" Reason shows the server's Message, and only when it is
					// non-empty. Any other Reason gets the fixed text.
					if ("401".equals(reason)) {
						callback.onFailure(HandlerConstant.BOOK_MEETROOM_FAILURE,
								TextUtils.isEmpty(jsonObject
										.getString("Message")) ? "预定会议室失败"
										: jsonObject.getString("Message"));
					} else {
						callback.onFailure(HandlerConstant.BOOK_MEETROOM_FAILURE, "预定会议室失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.BOOK_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class UpdateBookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateBookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.UPDATE_BOOK_MEETROOM_SUCCESS, "更改预定信息成功");
				} else {
					String reason = CommonUtils.checkStringForKey(jsonObject,
							"Reason");
					if ("401".equals(reason)) {
						callback.onFailure(HandlerConstant.UPDATE_BOOK_MEETROOM_FAILURE,
								TextUtils.isEmpty(jsonObject
										.getString("Message")) ? "更改预定信息失败"
										: jsonObject.getString("Message"));
					} else {
						callback.onFailure(HandlerConstant.UPDATE_BOOK_MEETROOM_FAILURE, "更改预定信息失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.UPDATE_BOOK_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class CancelBookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private CancelBookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Cancelling and the area and room edits go to WEBSERVICEURL, while booking and
				// its update go to YKM_TEST_WEB_URL.
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.CANCEL_BOOK_MEETROOM_SUCCESS, "取消会议室成功");
				else
					callback.onFailure(HandlerConstant.CANCEL_BOOK_MEETROOM_FAILURE, "取消会议室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.CANCEL_BOOK_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class AddMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				// A missing Result throws and ends as code 73 "其他异常" through the generic catch. A
				// Result without areaId still reports success.
				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.ADD_MEETROOM_AREA_SUCCESS, jsonObject.getJSONObject("Result")
							.getString("areaId"));
				else
					callback.onFailure(HandlerConstant.ADD_MEETROOM_AREA_FAILURE, "添加区域失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.ADD_MEETROOM_AREA_FAILURE, "其他异常");
			}
		}

	}

	private class UpdateMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.UPDATE_MEETROOM_AREA_SUCCESS, "修改区域成功");
				else
					callback.onFailure(HandlerConstant.UPDATE_MEETROOM_AREA_FAILURE, "修改区域室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.UPDATE_MEETROOM_AREA_FAILURE, "其他异常");
			}
		}

	}

	private class DeleteMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private DeleteMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.DELETE_MEETROOM_AREA_SUCCESS, "删除区域成功");
				else
					callback.onFailure(HandlerConstant.DELETE_MEETROOM_AREA_FAILURE, "删除区域室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.DELETE_MEETROOM_AREA_FAILURE, "其他异常");
			}
		}

	}

	private class AddMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.ADD_MEETROOM_SUCCESS, "添加会议室成功");
				else
					callback.onFailure(HandlerConstant.ADD_MEETROOM_FAILURE, "添加会议室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.ADD_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class UpdateMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.UPDATE_MEETROOM_SUCCESS, "修改会议室成功");
				else
					callback.onFailure(HandlerConstant.UPDATE_MEETROOM_FAILURE, "修改会议室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.UPDATE_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class DeleteMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private DeleteMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(HandlerConstant.DELETE_MEETROOM_SUCCESS, "删除会议室成功");
				else
					callback.onFailure(HandlerConstant.DELETE_MEETROOM_FAILURE, "删除会议室失败");
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.DELETE_MEETROOM_FAILURE, "其他异常");
			}
		}

	}

	private class InitAttendanceRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<AttendanceInfo> callback;

		private InitAttendanceRunnable(CommonAction cAction,
				HttpResponseCallback<AttendanceInfo> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Result is read as text and mapped onto AttendanceInfo.
					AttendanceInfo attendanceInfo = JSONObject.parseObject(
							CommonUtils.checkStringForKey(jsonObject, "Result"),
							AttendanceInfo.class);
					callback.onSuccess(HandlerConstant.ATTENDANCE_INIT_SUCCESS, attendanceInfo);
				} else {
					// "404" is passed as the message itself so the caller can branch on it. Every
					// other failure carries the generic text.
					if ("404".equals(CommonUtils.checkStringForKey(jsonObject,
							"Reason")))
						callback.onFailure(HandlerConstant.ATTENDANCE_INIT_FAILURE, "404");
					else
						callback.onFailure(HandlerConstant.ATTENDANCE_INIT_FAILURE, "初始化考勤失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.ATTENDANCE_INIT_FAILURE, "其他异常");
			}
		}

	}

	private class QueryMeetingConfigRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Integer>> callback;

		private QueryMeetingConfigRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, Integer>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Result and meetingConfig are checked as strings before being read as
					// objects. An empty value at either level reports the same "查询失败".
					if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
						JSONObject resultObject = jsonObject
								.getJSONObject("Result");
						if (!TextUtils.isEmpty(resultObject
								.getString("meetingConfig"))) {
							Map<String, Integer> map = new HashMap<String, Integer>();
							JSONObject meetingConfig = resultObject
									.getJSONObject("meetingConfig");
							Integer rangeState = meetingConfig
									.getInteger("rangeState");
							Integer rangeValue = meetingConfig
									.getInteger("rangeValue");
							// A missing rangeState or rangeValue defaults to 0, so the map always
							// holds both keys.
							map.put("rangeState", rangeState == null ? 0
									: rangeState);
							map.put("rangeValue", rangeValue == null ? 0
									: rangeValue);
							callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
						} else {
							callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
						}
					} else {
						callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
					}
				} else {
					callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
				}
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
			}
		}
	}

	/**
	 * Marks one muted entry on or off. On success it updates the per-Type id list in GlobalData
	 * and saves the whole map under the current user's preferences, so the local copy follows the
	 * server only when Succeed is "true".
	 */
	private class SetDisturbRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetDisturbRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// "true".equals(...) also sends a missing or null Succeed to the failure branch
				// instead of throwing.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					Map<String, List<String>> distrubMap = GlobalData
							.getInstant().getDistrubMap();
					// The list for this Type must already be in the map. If it is absent, the call
					// below throws a NullPointerException, which reaches the generic catch and
					// reports code 49.
					List<String> distrubIds = distrubMap.get(cAction
							.getStringParameter("Type"));
					String distrubId = cAction.getStringParameter("ID");
					// Removing before adding keeps each id in the list at most once. Switching on
					// an id that is already there moves it to the end instead of adding a
					// duplicate.
					if ((int) cAction.getParameter("State") == 1) {
						distrubIds.remove(distrubId);
						distrubIds.add(distrubId);
					} else {
						distrubIds.remove(distrubId);
					}
					// The whole map is written as one JSON string, so every Type is saved again,
					// not only the one that changed.
					CommonUtils.saveStringSharedPreferences(
							CommonUtils.getUserIdAndAccount(),
							"distrub_setting",
							JSONObject.toJSONString(distrubMap));
					callback.onSuccess(HandlerConstant.SET_GROUP_UNDISTRUBING_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.SET_GROUP_UNDISTRUBING_FAILURE, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.SET_GROUP_UNDISTRUBING_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * Sends the request and reports only the server's Succeed flag. No local state changes.
	 */
	private class SetGroupDisturbingRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetGroupDisturbingRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.SET_GROUP_UNDISTRUBING_SUCCESS, "设置成功");
				} else {
					callback.onFailure(HandlerConstant.SET_GROUP_UNDISTRUBING_FAILURE, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.SET_GROUP_UNDISTRUBING_FAILURE, "其他异常");
			}
		}
	}

	private class RemoveGroupAdminsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveGroupAdminsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.REMOVE_GROUP_ADMIN_SUCCESS,
							"删除群管理员成功");
				} else {
					callback.onFailure(HandlerConstant.REMOVE_GROUP_ADMIN_FAILURE,
							"删除群管理员失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.REMOVE_GROUP_ADMIN_FAILURE, "其他异常");
			}
		}
	}

	private class AddGroupAdminsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddGroupAdminsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.ADD_GROUP_ADMIN_SUCCESS,
							"添加群管理员成功");
				} else {
					callback.onFailure(HandlerConstant.ADD_GROUP_ADMIN_FAILURE,
							"添加群管理员失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.ADD_GROUP_ADMIN_FAILURE, "其他异常");
			}
		}
	}

	private class RemoveGroupMembersRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveGroupMembersRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.REMOVE_GROUP_MEMBERS_SUCCESS,
							"删除群成员成功");
				} else {
					callback.onFailure(HandlerConstant.REMOVE_GROUP_MEMBERS_FAILURE,
							"删除群成员失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.REMOVE_GROUP_MEMBERS_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * Any failure that is not an exception reports the fixed message below, whatever the server's
	 * reason was.
	 */
	private class AddGroupMembersRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddGroupMembersRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.ADD_GROUP_MEMBERS_SUCCESS,
							"添加群成员成功");
				} else {
					callback.onFailure(HandlerConstant.ADD_GROUP_MEMBERS_FAILURE,
							"该成员已存在");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.ADD_GROUP_MEMBERS_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * This class and the two transfer classes after it report the same codes, 40 and 41. A
	 * callback cannot tell them apart by code.
	 */
	private class TransferStaffCreatorRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferStaffCreatorRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.TRANSFER_GROUP_SUCCESS,
							"转让群组成功");
				} else {
					callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "其他异常");
			}
		}
	}


	private class TransferDepartmentCreatorRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferDepartmentCreatorRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.TRANSFER_GROUP_SUCCESS,
							"转让群组成功");
				} else {
					callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "其他异常");
			}
		}
	}


	private class TransferGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.TRANSFER_GROUP_SUCCESS,
							"转让群组成功");
				} else {
					callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.TRANSFER_GROUP_FAILURE, "其他异常");
			}
		}
	}

	private class OutOfGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private OutOfGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.OUT_OF_GROUP_SUCCESS, "退出群组成功");
				} else {
					callback.onFailure(HandlerConstant.OUT_OF_GROUP_FAILURE, "退出群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.OUT_OF_GROUP_FAILURE, "其他异常");
			}
		}
	}

	private class RestoreArchivedGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RestoreArchivedGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.RESTORE_ARCHIVED_GROUP_SUCCESS,
							"还原群组成功");
				} else {
					callback.onFailure(HandlerConstant.RESTORE_ARCHIVED_GROUP_FAILURE,
							"还原群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.RESTORE_ARCHIVED_GROUP_FAILURE,
						"其他异常");
			}
		}
	}

	/**
	 * type chooses the message only: 0 archive, 1 delete, 2 delete archived. All three use codes
	 * 34 and 35.
	 */
	private class OperateArchivedGroupRunnable implements Runnable {
		private int type;
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private OperateArchivedGroupRunnable(int type, CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.type = type;
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Any other type value leaves the callback uncalled, on success and on failure
					// alike.
					if (type == 0) {
						callback.onSuccess(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_SUCCESS,
								"归档群组成功");
					} else if (type == 1) {
						callback.onSuccess(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_SUCCESS,
								"删除群组成功");
					} else if (type == 2) {
						callback.onSuccess(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_SUCCESS,
								"删除已归档群组成功");
					}
				} else {
					if (type == 0) {
						callback.onFailure(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE,
								"归档群组失败");
					} else if (type == 1) {
						callback.onFailure(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE,
								"删除群组失败");
					} else if (type == 2) {
						callback.onFailure(
								HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE,
								"删除已归档群组失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE,
						"其他异常");
			}
		}
	}

	/**
	 * On success the HistoryGroups string is parsed into Group objects with fastjson and passed on
	 * with code 32.
	 */
	private class FindArchivedGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<Group>> callback;

		private FindArchivedGroupRunnable(CommonAction cAction,
				HttpResponseCallback<List<Group>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					List<Group> archivedGroups = JSONArray.parseArray(
							jsonObject.getString("HistoryGroups"), Group.class);
					callback.onSuccess(HandlerConstant.FIND_ARCHIVED_GROUP_SUCCESS,
							archivedGroups);
				} else {
					callback.onFailure(HandlerConstant.FIND_ARCHIVED_GROUP_FAILURE,
							"获取数据失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.FIND_ARCHIVED_GROUP_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * Has no callback. The result is stored in GlobalData and broadcast, and every error is only
	 * printed.
	 */
	private class RequestMemberOnLineStateRunnable implements Runnable {
		private CommonAction cAction;
		private String tagId;

		public RequestMemberOnLineStateRunnable(
				CommonAction cAction, String tagId) {
			this.cAction = cAction;
			this.tagId = tagId;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// A missing "event" object throws here and ends in the catch below, so nothing
					// is stored or broadcast.
					String state = jsonObject.getJSONObject("event").getString(
							"Web");
					// An empty or null state leaves the stored value unchanged and sends no
					// broadcast.
					if (!TextUtils.isEmpty(state)) {
						GlobalData.getInstant().getMemberOnLineMap()
								.put(cAction.getStringParameter("User"), state);
						// tagId travels with the broadcast so receivers can match the reply to the
						// view that asked for it.
						CommonUtils
								.getContext()
								.sendBroadcast(
										new Intent("member_online_state")
												.putExtra("state", state)
												.putExtra("tagId", tagId));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Uses GET with the given version code, not the shared POST path.
	 */
	private class CheckVersionRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, String>> callback;
		private String versionCode;

		private CheckVersionRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, String>> callback, String vCode) {
			this.cAction = cAction;
			this.callback = callback;
			this.versionCode = vCode;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient
						.requestCheckVersionInterfaceSyncByGet(
								HollyUrl.CHECK_VERSION_URL, cAction,
								0, versionCode);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// The raw response is logged before Succeed is checked, so it is logged on
				// failures too.
				Log.e("app_updateVersion",rlt);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Only "1" counts as a new version. An up-to-date app is reported through
					// onFailure with code 29, the same code as a failed check, and only the
					// message tells them apart.
					if ("1".equals(jsonObject.getString("HasNewVersion"))) {
						// Url, ForcedUpdate and Desc are copied as strings. A field missing from
						// the response is stored as null.
						Map<String, String> map = new HashMap<String, String>();
						map.put("Url", jsonObject.getString("Url"));
						map.put("ForcedUpdate",
								jsonObject.getString("ForcedUpdate"));
						map.put("Desc", jsonObject.getString("Desc"));
						callback.onSuccess(HandlerConstant.CHECK_VERSION_SUCCESS, map);
					} else {
						callback.onFailure(HandlerConstant.CHECK_VERSION_FAILURE,
								"您当前使用的已经是最新版本");
					}
				} else {
					callback.onFailure(HandlerConstant.CHECK_VERSION_FAILURE, "检测版本失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.CHECK_VERSION_FAILURE, "其他异常");
			}
		}
	}

	private class BindEmailRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BindEmailRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Binding uses UNIFORM_INTERFACE, not BASE_URL.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.BIND_EMAIL_SUCCESS, "绑定成功");
				} else {
					// Only Reason "301" shows the server's Message. Any other reason shows the
					// generic text.
					if ("301".equals(jsonObject.getString("Reason"))) {
						String error = "绑定失败";
						// Message is used only when it is not null. Otherwise the generic text
						// stays.
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(HandlerConstant.BIND_EMAIL_FAILURE, error);
					} else {
						callback.onFailure(HandlerConstant.BIND_EMAIL_FAILURE, "绑定失败");
					}

				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.BIND_EMAIL_FAILURE, "其他异常");
			}
		}
	}

	private class BindMobileRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BindMobileRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.BIND_MOBILE_SUCCESS, "绑定成功");
				} else {

					// Unlike email binding, both branches here show the server's Message when it
					// is present, so Reason does not change the result.
					if ("301".equals(jsonObject.getString("Reason"))) {
						String error = "绑定失败";
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(HandlerConstant.BIND_MOBILE_FAILURE, error);
					} else {
						String error = "绑定失败";
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(HandlerConstant.BIND_MOBILE_FAILURE, error);
					}
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.BIND_MOBILE_FAILURE, "其他异常");
			}
		}
	}

	/**
	 * Reports only the server's Succeed flag with codes 22 and 23. No server Message reaches the
	 * callback.
	 */
	private class ModifyPasswordRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private ModifyPasswordRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(HandlerConstant.MODIFY_PASSWORD_SUCCESS, "修改成功");
				} else {
					callback.onFailure(HandlerConstant.MODIFY_PASSWORD_FAILURE, "修改失败");
				}
			} catch (XMException e) {
				callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(HandlerConstant.MODIFY_PASSWORD_FAILURE, "其他异常");
			}
		}
	}

    /**
     * Fetches the server's LastUpdate value. This worker reports failure only with code COMMON_FAILURE,
     * never with the transport codes 0 and 1.
     */
    private class GetServerLastUpdateRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public GetServerLastUpdateRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Comparing against the literal keeps a missing or null Succeed on the failure
                // path instead of throwing.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, jsonObject.getString("LastUpdate"));
                } else {
                    // The failure payload is the same fixed constant that NewLoginRunnable stores
                    // under "lastupdate". Every failure path here sends that constant.
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "1553505960099");
                }

            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "1553505960099");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "1553505960099");
            }
        }
    }


    /**
     * Downloads the base data and hands it to CommonUtils.parserBaseData. Reports 16 on success
     * and 17 on any parse, server or unexpected failure.
     */
    private class RequestBaseDataRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestBaseDataRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                String baseUser = CommonUtils.getStringSharedPreferences("base_user", "spkey_user_date", "");
                String userName = CommonUtils.getStringSharedPreferences("userInfo", "userName", "");
                if (!baseUser.equals(userName)) {//新登陆用户或切换了，刷新本地数据后重新获取并覆盖数据
                    insertUserDate();
                    // The base_user marker is written before the request is sent. If the request
                    // then fails, the marker is not restored, so the refresh branch will not run
                    // on the next call.
                    CommonUtils.saveStringSharedPreferences("base_user", "spkey_user_date", UCApplication.getUserInfo().getLoginName());
                }
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                LogUtils.e_max("request_date", rlt);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A response with Succeed true still counts as a failure (17) when parsing the
                    // base data returns false.
                    boolean isSuccess = CommonUtils.parserBaseData(jsonObject);
                    if (isSuccess) {
                        callback.onSuccess(HandlerConstant.REQUEST_BASEDATE_SUCCESS, "初始化数据成功");
                    } else {
                        callback.onFailure(HandlerConstant.REQUEST_BASEDATE_FAILURE, "初始化数据失败");
                    }
                } else {
                    callback.onFailure(HandlerConstant.REQUEST_BASEDATE_FAILURE, "初始化数据失败");
                }
            } catch (XMException e) {
                // Codes 0 (XMException) and 1 (IOException) are the transport-level codes shared
                // by most workers in this class. The other codes are specific to each action.
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage() + "   XMException");
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage() + "   IOException");
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.REQUEST_BASEDATE_FAILURE, "其他异常 " + e.toString());
            }
        }
    }

    /**
     * Logs in against BASE_URL. On success it stores the login state and sets isLogin to 2. Every
     * failure path, including exceptions, sets isLogin to 0.
     */
    private class NewLoginRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public NewLoginRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                LogUtile.e("newlogin_date", rlt);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CommonUtils.parserLoginInfo(cAction.getStringParameter("UserID"), jsonObject);
                    // The raw response is kept as it arrived, not the parsed form.
                    CommonUtils.saveStringSharedPreferences("checkUserInfo", "checkUserInfoJson", rlt);//存入最新用户信息
                    UCApplication.restoreUserInfo();
                    UCApplication.isLogin = 2;
                    String s = CommonUtils.getStringSharedPreferences("base_user", "spkey_user_date", "");
                    // base_user is compared with the UserID parameter here, while
                    // RequestBaseDataRunnable compares it with the stored userName. A different
                    // user resets this account's "lastupdate" to the fixed constant.
                    if (!s.equals(cAction.getStringParameter("UserID"))) {
                        CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "1553505960099");
                    }
                    callback.onSuccess(HandlerConstant.LOGIN_SUCCESS, "登录成功");
                } else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    // For 508 the new domain is saved first, and only then is the bare reason
                    // "508" returned. The caller can retry against the saved domain.
                    if ("508".equals(reason)) {
                        //重新请求的地址
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        //重新请求时机
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, reason);
                    } else if ("404".equals(reason)
                            || "405".equals(reason)) {
                        // Only 404 and 405 turn off auto-login. Other failure reasons leave it as
                        // it was.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "账号、密码输入错误");
                    } else if ("406".equals(reason)) {
                        // type stays -1 and msg stays empty when the first character of Message is
                        // not 1–4. In that case onFailure receives code 15 with an empty message.
                        int type = -1;
                        String msg = "";
                        //本次登陆错误的类型
                        String e_type = jsonObject.getString("Message").substring(0, 1);
                        // e_type is the first character of Message, so "2xyz" maps to type 1. An
                        // empty or null Message throws before this point and is reported as "其他异常
                        // " by the generic catch.
                        switch (e_type) {
                            case "1":
                                //验证码错误
                                type = 0;
                                break;
                            case "2":
                                //验证码失效
                                type = 1;
                                break;
                            case "3":
                                type = 2;
                                break;
                            case "4":
                                type = 3;
                                break;
                        }
                        switch (type) {
                            case 0:
                                msg = "验证码错误";
                                break;
                            case 1:
                                msg = "验证码已失效，请重新输入";
                                break;
                            case 2:
                                msg = "该设备当日已连续登录多账号失败10次，,请24小时之后再登录";
                                break;
                            case 3:
                                msg = "该账号已被锁定";
                                break;
                        }
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, msg);
                    } else if ("503".equals(reason)) {
                        // 503 reports an expired session but leaves auto-login untouched.
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "您的登录信息已失效,请重新登录");
                    } else {
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "登录失败");
                    }
                }

            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                Log.e("login_io", e.toString());
                // The IOException text is dropped, and the caller always sees the fixed timeout
                // message.
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                Log.e("登录异常", e.toString());
                callback.onFailure(HandlerConstant.LOGIN_FAILURE, "其他异常 ");
            }
        }
    }

    /**
     * Logs in against a caller-supplied URL. Unlike NewLoginRunnable, it does not store the raw
     * response, does not reset "lastupdate", and does not save the 508 domain.
     */
    private class ChangeLoginRunnable implements Runnable {

        private CommonAction cAction;
        private String tempBaseUrl;
        private HttpResponseCallback<String> callback;

        private ChangeLoginRunnable(CommonAction cAction, String tempBaseUrl, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.tempBaseUrl = tempBaseUrl;
            this.callback = callback;
        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(tempBaseUrl, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CommonUtils.parserLoginInfo(cAction.getStringParameter("UserID"), jsonObject);
                    UCApplication.restoreUserInfo();
                    UCApplication.isLogin = 2;
                    callback.onSuccess(HandlerConstant.LOGIN_SUCCESS, "登录成功");
                } else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    // The 508 message carries both parts, joined by "##". For example, reason
                    // "508" and domain d give "508##d", which the caller must split itself.
                    if ("508".equals(reason)) {

                        //返回错误信息
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, reason + "##" + jsonObject.getString("serverdomain"));
                    } else if ("404".equals(reason)
                            || "405".equals(reason)) {
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "密码错误");
                    } else if ("406".equals(reason)) {
                        // Here 406 also turns off auto-login, and it is not broken down by the
                        // first character of Message.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "验证码错误");
                    } else if ("503".equals(reason)) {
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "您的登录信息已失效,请重新登录");
                    } else {
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "登录失败");
                    }
                }

            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                // An IOException with an empty message falls back to the fixed timeout text.
                // Otherwise the exception's own message is passed on.
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, TextUtils.isEmpty(e.getMessage()) ? "连接超时" : e.getMessage());
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.LOGIN_FAILURE, "其他异常");
            }
        }
    }

    /**
     * Logs out. Succeed true and Reason "503" both report success with code 30.
     */
    private class LoginOffRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private LoginOffRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // isLogin is cleared only when the server confirms the logout.
                    UCApplication.isLogin = 0;
                    callback.onSuccess(HandlerConstant.LOGINOFF_SUCCESS, "");
                } else {
                    // In the 503 branch isLogin is left unchanged.
                    if ("503".equals(jsonObject.get("Reason"))) {
                        //sessionid已失效
                        callback.onSuccess(HandlerConstant.LOGINOFF_SUCCESS, "");
                    } else {
                        callback.onFailure(HandlerConstant.LOGINOFF_FAILURE, "退出登录失败");
                    }

                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.LOGINOFF_FAILURE, "其他异常");
            }
        }
    }

    /**
     * Code 18 means success and 19 means failure, including unexpected exceptions.
     */
    private class ModifyPersonInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private ModifyPersonInfoRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);

                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.MODIFY_PERSONINFO_SUCCESS, "修改成功");
                } else {
                    callback.onFailure(HandlerConstant.MODIFY_PERSONINFO_FAILURE, "修改失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.MODIFY_PERSONINFO_FAILURE, "其他异常");
            }
        }
    }

    /**
     * Code 60 means success and 61 means failure, including unexpected exceptions.
     */
    private class ModifyPersonPictureRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private ModifyPersonPictureRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);

                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.MODIFY_PERSON_PICTURE_SUCCESS, "上传成功");
                } else {
                    callback.onFailure(HandlerConstant.MODIFY_PERSON_PICTURE_FAILURE, "上传失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.MODIFY_PERSON_PICTURE_FAILURE, "其他异常");
            }
        }
    }




    /**
     * Creates a group on the server. After Succeed is true, the local copy is built from the
     * request parameters, not from the response.
     */
    private class CreateGroupRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private CreateGroupRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Group group = new Group();
                    // The id of the local group is the "Group" request parameter. That same value
                    // is returned to the caller.
                    group.set_id(cAction.getStringParameter("Group"));
                    group.setTitle(cAction.getStringParameter("Title"));
                    group.setCreator(cAction.getStringParameter("Creator"));
                    // Members must be an ArrayList in the action. Otherwise the cast throws and
                    // the result is reported as 59.
                    group.setMember((ArrayList) cAction.getParameter("Members"));
                    // The creation time is the local device time, in the format yyyy-MM-dd
                    // HH:mm:ss.
                    group.setCreate_date(CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    // Both derived characters come from the title that was just set, so the title
                    // must be set before these two lines.
                    group.setSort_char(StringHelper.getPinYinHeadChar(group.getTitle()));
                    group.setHeader_char(StringHelper.getHeadChar(group.getTitle()));
                    // Any exception while saving locally is reported as 59, "其他异常".
                    new GroupDao(CommonUtils.getContext()).addGroup(group);
                    callback.onSuccess(HandlerConstant.CREATE_GROUP_SUCCESS, cAction.getStringParameter("Group"));
                } else {
                    callback.onFailure(HandlerConstant.CREATE_GROUP_FAILURE, "创建群组失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.CREATE_GROUP_FAILURE, "其他异常");
            }
        }
    }

    /**
     * Code 42 means success and 43 means failure, including unexpected exceptions.
     */
    private class ModifyGroupNameRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private ModifyGroupNameRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.MODIFY_GROUP_NAME_SUCCESS, "修改成功");
                } else {
                    callback.onFailure(HandlerConstant.MODIFY_GROUP_NAME_FAILURE, "修改失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.MODIFY_GROUP_NAME_FAILURE, "其他异常");
            }
        }
    }


    /**
     * Reads the external mail settings. On success the map always holds all five keys.
     */
    private class QueryExternalMsgConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, String>> callback;

        private QueryExternalMsgConfigRunnable(CommonAction cAction, HttpResponseCallback<Map<String, String>> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // An empty Result is a failure even though Succeed is true. This path uses
                    // code COMMON_SUCCESS, while Succeed false uses COMMON_FAILURE.
                    if (TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        callback.onFailure(HandlerConstant.COMMON_SUCCESS, "查询失败");
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject result = jsonObject.getJSONObject("Result");
                        // Each value goes through checkStringForKey, so individual fields are not
                        // checked for emptiness here.
                        map.put("generalEmail", CommonUtils.checkStringForKey(result, "generalEmail"));
                        map.put("generalId", CommonUtils.checkStringForKey(result, "generalId"));
                        map.put("localdomain", CommonUtils.checkStringForKey(result, "localdomain"));
                        map.put("httpState", CommonUtils.checkStringForKey(result, "httpState"));
                        map.put("smtpState", CommonUtils.checkStringForKey(result, "smtpState"));
                        callback.onSuccess(HandlerConstant.COMMON_SUCCESS, map);
                    }
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "查询失败");
            }
        }
    }

    /**
     * Queries the bound mobile and email through UNIFORM_INTERFACE, not BASE_URL.
     */
    private class RequestBindStateRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, String>> callback;

        private RequestBindStateRunnable(CommonAction cAction, HttpResponseCallback<Map<String, String>> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, String> map = new HashMap<>();
                    String phone = jsonObject.getString("mobile");
                    String email = jsonObject.getString("email");
                    // Keys are added only for non-empty values, so the map can be empty, or hold
                    // just one of "mobile" and "email".
                    if (!TextUtils.isEmpty(phone)) {
                        map.put("mobile", phone);
                    }
                    if (!TextUtils.isEmpty(email)) {
                        map.put("email", email);
                    }
                    // Callers must check whether each key is present, because an empty map still
                    // arrives as success (20).
                    callback.onSuccess(HandlerConstant.REQUEST_BINDINFO_SUCCESS, map);
                } else {
                    callback.onFailure(HandlerConstant.REQUEST_BINDINFO_FAILURE, "");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.REQUEST_BINDINFO_FAILURE, "其他异常");
            }
        }
    }
    private class MainLoginRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;
        private String versionCode;
        private String sessionId;

        private MainLoginRunnable(CommonAction cAction, HttpResponseCallback<String> callback, String vCode, String sessionId) {
            this.cAction = cAction;
            this.callback = callback;
            this.versionCode=vCode;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestLoginVerCodeInterfaceSyncByPost(HollyUrl.BASE_URL, cAction,versionCode, sessionId);
                JSONObject jsonObject = parserResponse(rlt, 0);
                LogUtils.e_max("login_date",rlt);
                if("true".equals(jsonObject.getString("Succeed"))){
                    CommonUtils.parserLoginInfo(cAction.getStringParameter("UserID"), jsonObject);
                    CommonUtils.saveStringSharedPreferences("checkUserInfo", "checkUserInfoJson", rlt);
                    UCApplication.restoreUserInfo();
                    UCApplication.isLogin = 2;
                    if(!CommonUtils.getStringSharedPreferences("base_user", "spkey_user_date","").equals(cAction.getStringParameter("UserID"))){
                        //登录用户与保存的用户不一致时，重置该用户的lastupdate
                        CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "1553505960099");
                    }
                    callback.onSuccess(HandlerConstant.LOGIN_SUCCESS, "登录成功");
                }else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    if ("508".equals(reason)) {
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, reason);
                    } else if("404".equals(reason)||"405".equals(reason)){
                        CommonUtils.saveBooleanSharedPreferences("userInfo","is_auto_login",false);
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "账号、密码输入错误");
                    }else if("406".equals(reason)){
                        String message= jsonObject.getString("Message");
                        String errorCode=message.substring(0,1);
                        switch (errorCode){
                            case "1":
                                message="验证码错误";
                                break;
                            case "2":
                                message="验证码已失效，请重新输入";
                                break;
                            case "3":
                                message="该设备当日已连续登录多账号失败10次，,请24小时之后再登录";
                                break;
                            case "4":
                                message="该账号已被锁定";
                                break;
                            default:
                                message="";
                                break;
                        }
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE,message);
                    }else if("503".equals(reason)){
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "您的登录信息已失效,请重新登录");
                    }else {
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "登录失败");
                    }
                }
            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.LOGIN_FAILURE, "其他异常 "+e.toString());
            }
        }
    }
    private class LoginRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;
        private String versionCode;

        private LoginRunnable(CommonAction cAction, HttpResponseCallback<String> callback, String vCode) {
            this.cAction = cAction;
            this.callback = callback;
            this.versionCode=vCode;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestLoginInterfaceSyncByPost(HollyUrl.BASE_URL, cAction,versionCode);
                JSONObject jsonObject = parserResponse(rlt, 0);
                LogUtils.e_max("login_main_result",rlt);
                if("true".equals(jsonObject.getString("Succeed"))){
                    CommonUtils.parserLoginInfo(cAction.getStringParameter("UserID"), jsonObject);
                    UCApplication.restoreUserInfo();
                    UCApplication.isLogin = 2;
                    callback.onSuccess(HandlerConstant.LOGIN_SUCCESS, "登录成功");
                }else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    if ("508".equals(reason)) {
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, reason);
                    } else if("404".equals(reason)||"405".equals(reason)){
                        CommonUtils.saveBooleanSharedPreferences("userInfo","is_auto_login",false);
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "密码错误");
                    }else if("406".equals(reason)){
                        String message= jsonObject.getString("Message");
                        String errorCode=message.substring(0,1);
                        switch (errorCode){
                            case "1":
                                message="验证码错误";
                                break;
                            case "2":
                                message="验证码已失效，请重新输入";
                                break;
                            case "3":
                                message="该账号今日登录次数已达上限,请24小时之后再来";
                                break;
                            case "4":
                                message="该账号已被锁定";
                                break;
                            default:
                                message="";
                                break;
                        }
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE,message);
                    }else if("503".equals(reason)){
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "您的登录信息已失效,请重新登录");
                    }else {
                        callback.onFailure(HandlerConstant.LOGIN_FAILURE, "登录失败");
                    }
                }
            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(HandlerConstant.LOGIN_FAILURE, "其他异常");
            }
        }
    }
    private class FindUserPasswordRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private FindUserPasswordRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    callback.onSuccess(HandlerConstant.FIND_USER_PASSWORD_SUCCESS, "密码重置成功");
                }else {
                    callback.onFailure(HandlerConstant.FIND_USER_PASSWORD_FAILURE, "密码重置失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.FIND_USER_PASSWORD_FAILURE, "其他异常");
            }
        }
    }

    /**
     * 注册接口
     */
    private class RegistUserRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RegistUserRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.REGISTURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    callback.onSuccess(HandlerConstant.REGIST_USER_SUCCESS, "注册成功");
                }else {
                    callback.onFailure(HandlerConstant.REGIST_USER_FAILURE,
                            TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"Message"))? "注册失败":CommonUtils.checkStringForKey(jsonObject,"Message"));
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.REGIST_USER_FAILURE, "其他异常");
            }
        }
    }

    /**
     * 获取用户所属企业列表
     */

    private class RequestUserEnterpriseRunnable implements Runnable{
        private int type;
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestUserEnterpriseRunnable(int type,CommonAction cAction,HttpResponseCallback<String> callback) {
            this.type = type;
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    if(!"".equals(CommonUtils.checkStringForKey(jsonObject,"list"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray.size() != 0) {
                            switch (type) {
                                case 0:
                                    callback.onSuccess(HandlerConstant.REQUEST_USER_ENTERPRISE_SUCCESS, jsonArray.toJSONString());
                                    break;
                                case 1:
                                    boolean isManager = false;
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        if (CommonUtils.checkStringForKey(jsonObj, "isManager").equals("1"))
                                            isManager = true;
                                    }
                                    if (isManager)
                                        callback.onSuccess(HandlerConstant.REQUEST_USER_ENTERPRISE_SUCCESS, jsonArray.toJSONString());
                                    else
                                        callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "false");
                                    break;
                            }
                        } else
                            callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "false");
                    }else
                        callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "false");
                }else {
                    String Result = jsonObject.getString("Result");
                    if("404".equals(Result)||"405".equals(Result)||"408".equals(Result))
                        callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "false");
                    else if("402".equals(jsonObject.getString("Reason")))
                        callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "当前企业账户已停用，请联系客服人员!");
                    else
                        callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE, "操作失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE,
                        "其他异常");
            }
        }
    }

    /**
     * 检测手机验证码
     */
    private class CheckVerfyCodeRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private CheckVerfyCodeRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){

                    String msg = jsonObject.getString("Message");
                    //请求成功但返回验证码错误时按失败处理
                    if (!TextUtils.isEmpty(msg) && msg.contains("vercode is error.")) {
                        callback.onFailure(HandlerConstant.VERFYCODE_CHECK_FAILURE, msg);
                    } else
                        callback.onSuccess(HandlerConstant.VERFYCODE_CHECK_SUCCESS, "");
                }else {
                    callback.onFailure(HandlerConstant.VERFYCODE_CHECK_FAILURE, "验证失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.VERFYCODE_CHECK_FAILURE, "其他异常");
            }
        }
    }

    /**
     * 发送语音验证码
     */
    private class RequestVoiceVerfyCodeRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestVoiceVerfyCodeRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.REGISTURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    callback.onSuccess(HandlerConstant.VOICE_VERFYCODE_CHECK_SUCCESS, "");
                }else {
                    callback.onFailure(HandlerConstant.VOICE_VERFYCODE_CHECK_FAILURE, "语音验证码获取失败");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.VOICE_VERFYCODE_CHECK_FAILURE, "其他异常");
            }
        }
    }
    /**
     * 请求验证码
     */
    private class RequestVerfyCodeRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestVerfyCodeRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                String message = jsonObject.getString("Message");
                if("true".equals(Succeed)){
                    if (!TextUtils.isEmpty(message)) {
                        if (message.contains("code send success."))
                            callback.onSuccess(HandlerConstant.VERFYCODE_REQUEST_SUCCESS, "");
                    }
                }else {
                    if (message.contains("not found user by"))
                        callback.onFailure(HandlerConstant.VERFYCODE_REQUEST_FAILURE, "用户不存在");
                    else if (message.contains("user mobile error"))
                        callback.onFailure(HandlerConstant.VERFYCODE_REQUEST_FAILURE, "用户手机号错误");
                }
            } catch (XMException e) {
                callback.onFailure(HandlerConstant.UN_NET, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(HandlerConstant.REQUEST_EXCEPTION, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.VERFYCODE_REQUEST_FAILURE, "其他异常");
            }
        }
    }
}
