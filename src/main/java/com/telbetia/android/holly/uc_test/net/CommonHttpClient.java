package com.telbetia.android.holly.uc_test.net;

import android.util.Log;
import android.widget.ImageView;
import com.alibaba.fastjson.JSONArray;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.List;
import java.util.Map;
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
                    this.callback.onSuccess(1, result);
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
                    this.callBack.onSuccess(65533, "");
                } else {
                    this.callBack.onFailure(65532, "\u8bbe\u7f6e\u5931\u8d25");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callBack.onFailure(65532, "\u8bbe\u7f6e\u5931\u8d25");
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
}
