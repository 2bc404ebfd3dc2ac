package com.telbetia.android.holly.uc_test.net;

import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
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
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Each public method builds a CommonAction named after the server action, adds its fields, and
 * starts a new thread. The Runnable posts synchronously on that thread and calls the callback from
 * it, not from the UI thread.
 */
public class CommonHttpClient {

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
                            callback.onSuccess(65023, "扫码登录成功");
                        } else {
                            callback.onSuccess(65279, "扫码登录失败");
                        }
                    } else if (402 == json.getInteger("Reason")) {
                        callback.onSuccess(65279, "二维码失效,扫码登录失败");

                    } else if (403 == json.getInteger("Reason")) {
                        callback.onSuccess(65279, "二维码已失效,扫码登录失败");

                    } else if (404 == json.getInteger("Reason")) {
                        callback.onSuccess(65279, "账号异常，扫码登录失败");

                    } else {
                        callback.onSuccess(65279, "扫码登录失败");
                    }
                }

            } catch (XMException e) {
                e.printStackTrace();
                // Network and server exceptions also go through onSuccess with 65279.
                callback.onSuccess(65279, "扫码登录失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onSuccess(65279, "扫码登录失败");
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

                    callback.onSuccess(64255, "验证成功");
                } else if ("false".equals(jsonObject.getString("Succeed"))) {

                    callback.onFailure(64255, "验证码错误");
                } else {
                    callback.onFailure(64255, "验证码错误");
                }
            } catch (XMException e) {
                // The exception text is passed on unchanged as the failure message.
                callback.onFailure(64511, e.toString());
            } catch (IOException e) {
                callback.onFailure(64511, e.toString());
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
                    callback.onSuccess(65487, mobile);
                } else if ("false".equals(jsonObject.getString("Succeed"))) {
                    callback.onFailure(65503, "验证码发送失败");
                } else {
                    callback.onFailure(65503, "验证码发送失败");
                }
            } catch (XMException e) {
                // The exception text is appended to the fixed message.
                callback.onFailure(65503, "验证码发送失败" + e.toString());
            } catch (IOException e) {
                callback.onFailure(65503, "验证码发送失败" + e.toString());
            }

        }
    }

}
