package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.test.util.LogUtile;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import com.telbetia.android.holly.uc_test.utils.StringHelper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Runnable workers that send network requests to the server and report the outcome through callbacks.
public class CommonHttpClient {

    /**
     * Fetches the server's LastUpdate value. This worker reports failure only with code 65532,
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
                    callback.onSuccess(65533, jsonObject.getString("LastUpdate"));
                } else {
                    // The failure payload is the same fixed constant that NewLoginRunnable stores
                    // under "lastupdate". Every failure path here sends that constant.
                    callback.onFailure(65532, "1553505960099");
                }

            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, "1553505960099");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, "1553505960099");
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
                        callback.onSuccess(16, "初始化数据成功");
                    } else {
                        callback.onFailure(17, "初始化数据失败");
                    }
                } else {
                    callback.onFailure(17, "初始化数据失败");
                }
            } catch (XMException e) {
                // Codes 0 (XMException) and 1 (IOException) are the transport-level codes shared
                // by most workers in this class. The other codes are specific to each action.
                callback.onFailure(0, e.getMessage() + "   XMException");
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage() + "   IOException");
            } catch (Exception e) {
                callback.onFailure(17, "其他异常 " + e.toString());
            }
        }
    }

    /**
     * Fetches an image code for the given session. The callback fires only for a non-empty result.
     * On a null or empty result, or on an exception, no callback is made at all.
     */
    private class RequestImageCodeRunnable implements Runnable {

        private String url;
        private ImageView iv_code;
        private String sessionId;
        private HttpResponseCallback<String> callback;

        private RequestImageCodeRunnable(String url, ImageView iv_code, String sessionId, HttpResponseCallback<String> callback) {
            this.url = url;
            this.callback = callback;
            this.iv_code = iv_code;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            try {
                String result = HollyNetClient.requestImageCodeSyncByPost(url, iv_code, sessionId);
                if (result != null && result.length() > 0) {
                    callback.onSuccess(1, result);
                }
            } catch (XMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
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
                    callback.onSuccess(14, "登录成功");
                } else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    // For 508 the new domain is saved first, and only then is the bare reason
                    // "508" returned. The caller can retry against the saved domain.
                    if ("508".equals(reason)) {
                        //重新请求的地址
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        //重新请求时机
                        callback.onFailure(15, reason);
                    } else if ("404".equals(reason)
                            || "405".equals(reason)) {
                        // Only 404 and 405 turn off auto-login. Other failure reasons leave it as
                        // it was.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(15, "账号、密码输入错误");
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
                        callback.onFailure(15, msg);
                    } else if ("503".equals(reason)) {
                        // 503 reports an expired session but leaves auto-login untouched.
                        callback.onFailure(15, "您的登录信息已失效,请重新登录");
                    } else {
                        callback.onFailure(15, "登录失败");
                    }
                }

            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                Log.e("login_io", e.toString());
                // The IOException text is dropped, and the caller always sees the fixed timeout
                // message.
                callback.onFailure(1, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                Log.e("登录异常", e.toString());
                callback.onFailure(15, "其他异常 ");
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
                    callback.onSuccess(14, "登录成功");
                } else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    // The 508 message carries both parts, joined by "##". For example, reason
                    // "508" and domain d give "508##d", which the caller must split itself.
                    if ("508".equals(reason)) {

                        //返回错误信息
                        callback.onFailure(15, reason + "##" + jsonObject.getString("serverdomain"));
                    } else if ("404".equals(reason)
                            || "405".equals(reason)) {
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(15, "密码错误");
                    } else if ("406".equals(reason)) {
                        // Here 406 also turns off auto-login, and it is not broken down by the
                        // first character of Message.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        callback.onFailure(15, "验证码错误");
                    } else if ("503".equals(reason)) {
                        callback.onFailure(15, "您的登录信息已失效,请重新登录");
                    } else {
                        callback.onFailure(15, "登录失败");
                    }
                }

            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                // An IOException with an empty message falls back to the fixed timeout text.
                // Otherwise the exception's own message is passed on.
                callback.onFailure(1, TextUtils.isEmpty(e.getMessage()) ? "连接超时" : e.getMessage());
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(15, "其他异常");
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
                    callback.onSuccess(30, "");
                } else {
                    // In the 503 branch isLogin is left unchanged.
                    if ("503".equals(jsonObject.get("Reason"))) {
                        //sessionid已失效
                        callback.onSuccess(30, "");
                    } else {
                        callback.onFailure(31, "退出登录失败");
                    }

                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(31, "其他异常");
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
                    callback.onSuccess(18, "修改成功");
                } else {
                    callback.onFailure(19, "修改失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(19, "其他异常");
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
                    callback.onSuccess(60, "上传成功");
                } else {
                    callback.onFailure(61, "上传失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(61, "其他异常");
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
                    callback.onSuccess(58, cAction.getStringParameter("Group"));
                } else {
                    callback.onFailure(59, "创建群组失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(59, "其他异常");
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
                    callback.onSuccess(42, "修改成功");
                } else {
                    callback.onFailure(43, "修改失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(43, "其他异常");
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
                    // code 65533, while Succeed false uses 65532.
                    if (TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        callback.onFailure(65533, "查询失败");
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
                        callback.onSuccess(65533, map);
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

    //设置外部邮箱接收
    private class SetExternalMsgConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callBack;

        private SetExternalMsgConfigRunnable(CommonAction cAction, HttpResponseCallback<String> callBack) {
            this.callBack = callBack;
            this.cAction = cAction;
        }

        @Override
        public void run() {
            String rlt;
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callBack.onSuccess(65533, "");
                } else {
                    callBack.onFailure(65532, "设置失败");
                }

            } catch (Exception e) {
                // One catch handles every exception, so transport errors are also reported as
                // 65532 and never as 0 or 1.
                e.printStackTrace();
                callBack.onFailure(65532, "设置失败");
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
                    callback.onSuccess(20, map);
                } else {
                    callback.onFailure(21, "");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(21, "其他异常");
            }
        }
    }

}
