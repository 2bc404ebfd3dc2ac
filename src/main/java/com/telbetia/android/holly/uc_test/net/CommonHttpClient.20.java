package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.test.util.LogUtile;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import java.io.IOException;

public class CommonHttpClient {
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
                    callback.onSuccess(14, "登录成功");
                }else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    if ("508".equals(reason)) {
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        callback.onFailure(15, reason);
                    } else if("404".equals(reason)||"405".equals(reason)){
                        CommonUtils.saveBooleanSharedPreferences("userInfo","is_auto_login",false);
                        callback.onFailure(15, "账号、密码输入错误");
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
                        callback.onFailure(15,message);
                    }else if("503".equals(reason)){
                        callback.onFailure(15, "您的登录信息已失效,请重新登录");
                    }else {
                        callback.onFailure(15, "登录失败");
                    }
                }
            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(1, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(15, "其他异常 "+e.toString());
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
                    UCApplication.restoreUserInfo();
                    UCApplication.isLogin = 2;
                    callback.onSuccess(14, "登录成功");
                }else {
                    UCApplication.isLogin = 0;
                    String reason = jsonObject.getString("Reason");
                    if ("508".equals(reason)) {
                        HollyUrl.saveBaseDomain(jsonObject.getString("serverdomain"));
                        callback.onFailure(15, reason);
                    } else if("404".equals(reason)||"405".equals(reason)){
                        CommonUtils.saveBooleanSharedPreferences("userInfo","is_auto_login",false);
                        callback.onFailure(15, "密码错误");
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
                        callback.onFailure(15,message);
                    }else if("503".equals(reason)){
                        callback.onFailure(15, "您的登录信息已失效,请重新登录");
                    }else {
                        callback.onFailure(15, "登录失败");
                    }
                }
            } catch (XMException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                UCApplication.isLogin = 0;
                callback.onFailure(1, "连接超时");
            } catch (Exception e) {
                UCApplication.isLogin = 0;
                callback.onFailure(15, "其他异常");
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
                    callback.onSuccess(12, "密码重置成功");
                }else {
                    callback.onFailure(13, "密码重置失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(13, "其他异常");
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
                String rlt = HollyNetClient.requestInterfaceSyncByPost("http://user.service.example:8091/interface", cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    callback.onSuccess(10, "注册成功");
                }else {
                    callback.onFailure(11,
                            TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"Message"))? "注册失败":CommonUtils.checkStringForKey(jsonObject,"Message"));
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(11, "其他异常");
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
                                    callback.onSuccess(8, jsonArray.toJSONString());
                                    break;
                                case 1:
                                    boolean isManager = false;
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        if (CommonUtils.checkStringForKey(jsonObj, "isManager").equals("1"))
                                            isManager = true;
                                    }
                                    if (isManager)
                                        callback.onSuccess(8, jsonArray.toJSONString());
                                    else
                                        callback.onFailure(9, "false");
                                    break;
                            }
                        } else
                            callback.onFailure(9, "false");
                    }else
                        callback.onFailure(9, "false");
                }else {
                    String Result = jsonObject.getString("Result");
                    if("404".equals(Result)||"405".equals(Result)||"408".equals(Result))
                        callback.onFailure(9, "false");
                    else if("402".equals(jsonObject.getString("Reason")))
                        callback.onFailure(9, "当前企业账户已停用，请联系客服人员!");
                    else
                        callback.onFailure(9, "操作失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(9,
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
                        callback.onFailure(5, msg);
                    } else
                        callback.onSuccess(4, "");
                }else {
                    callback.onFailure(5, "验证失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(5, "其他异常");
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
                String rlt = HollyNetClient.requestInterfaceSyncByPost("http://user.service.example:8091/interface", cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                String Succeed = jsonObject.getString("Succeed");
                if("true".equals(Succeed)){
                    callback.onSuccess(6, "");
                }else {
                    callback.onFailure(7, "语音验证码获取失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(7, "其他异常");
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
                            callback.onSuccess(2, "");
                    }
                }else {
                    if (message.contains("not found user by"))
                        callback.onFailure(3, "用户不存在");
                    else if (message.contains("user mobile error"))
                        callback.onFailure(3, "用户手机号错误");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(3, "其他异常");
            }
        }
    }
    private class TestRequestSendMsgRunnable implements Runnable{
        private CommonAction cAction;

        private TestRequestSendMsgRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                LogUtile.e("dev_testMsg", "返回结果：" + rlt);
            } catch (XMException e) {
                e.printStackTrace();
                Log.e("dev_testXMException","exception:"+e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("dev_testIOException","exception:"+e);
            }
        }
    }
}
