package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowComment;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each Runnable posts its CommonAction through HollyNetClient.requestInterfaceSyncByPost, reads
 * the reply with parserResponse(rlt, 0), and calls its callback directly from run, on whatever
 * thread runs it. Most report success with 65533 and failure with 65532. Exceptions are the login
 * runnable, the city list, and the attachment and comment runnables, which also use 65532 for
 * success.
 */
public class CommonHttpClient {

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
                    callback.onSuccess(65455, "登录成功");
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
                                    callback.onFailure(65471, "用户名、密码不正确");
                                    break;
                                case "Password":
                                    // 密码不正确
                                    callback.onFailure(65471, "用户名、密码不正确");
                                    break;
                                // "3" and "4" are matched as the first word of Message, in the
                                // same way as "User" and "Password".
                                case "3":
                                    // 该设备已被锁定
                                    callback.onFailure(65471, "该设备已被锁定");
                                    break;
                                case "4":
                                    callback.onFailure(65471, "该账号已被锁定,请过1个小时后重新等登录");
                                    break;
                                default:
                                    callback.onFailure(65471, "用户名、密码不正确");
                                    break;
                            }
                        }
                    }
                }
            } catch (XMException e) {
                Log.e("login_pre_xmException", e.toString());
                callback.onFailure(65471, "登录失败");
            } catch (IOException e) {
                Log.e("login_pre_ioException", e.toString());
                callback.onFailure(65471, "登录失败");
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
                        callback.onSuccess(65533, member);
                    } else {
                        callback.onFailure(65532, "暂无该用户信息");
                    }
                } else {
                    callback.onFailure(65532, "用户详情获取失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, "用户详情获取失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, "用户详情获取失败");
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
                    callback.onSuccess(2, BaseCityBeanList);
                }
            } catch (XMException e) {
                // This runnable reports its own codes: 0 for XMException, 1 for IOException, 3 for
                // anything else (including an Event that fails to parse), and 2 on success.
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(3, "其他异常");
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
                    callback.onSuccess(65533, memberList, count);
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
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
                    callback.onSuccess(65533, memberList);
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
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
                    callback.onSuccess(65533, memberList);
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
                    callback.onSuccess(65533, memberList);
                }
            } catch (XMException e) {
                callback.onFailure(65532, "XMException " + e.getMessage());
            } catch (IOException e) {
                callback.onFailure(65532, "IOException " + e.getMessage());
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
                    callback.onSuccess(65533, memberList, count);
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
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
                    callback.onSuccess(65533, memberList);
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, e.getMessage());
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
                    callback.onSuccess(65533, list);
                } else {
                    callback.onFailure(65532, "失败");
                }
            } catch (Exception e) {
                // Catching Exception also covers an Event that fails to parse. The message passed
                // on can be null.
                callback.onFailure(65532, e.getMessage());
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
                        callback.onSuccess(65533, "相关数据保存成功");
                    } else {
                        callback.onFailure(65532, "请求失败");
                    }
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (XMException e) {
                e.printStackTrace();
                callback.onFailure(65532, "请求失败");
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(65532, "请求失败");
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
                        callback.onFailure(65532, "签到失败");
                        return;
                    }
                    List<String> followIds = JSONObject.parseArray(jsonObject.getString("followIds"), String.class);
                    if (followIds.size() != 0) {
                        Map<String, String> map = new HashMap<>();
                        // Only the first follow id is returned. signId is copied as given and is
                        // null when the reply lacks it.
                        map.put("followId", followIds.get(0));
                        map.put("signId", jsonObject.getString("signId"));
                        callback.onSuccess(65533, map);
                    } else {
                        callback.onFailure(65532, "签到失败");
                    }
                } else {
                    callback.onFailure(65532, "签到失败");
                }
            } catch (Exception e) {
                // Any exception, including a followIds value that is not a JSON array, ends here
                // with the same text.
                callback.onFailure(65532, "签到失败");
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
                    callback.onSuccess(65533, taskInfos);
                } else {
                    callback.onFailure(65532, "查询任务失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询任务失败");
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
                        // An empty file field still counts as success, but with 65532 and a blank
                        // CRMTeamFollowInfo. Callers must check the code to tell it apart from the
                        // 65533 path.
                        callback.onSuccess(65532, new CRMTeamFollowInfo());
                        return;
                    }
                    // file is parsed as a JSON object into CRMTeamFollowInfo. A value that is not
                    // an object fails into the catch below.
                    CRMTeamFollowInfo info = JSONObject.parseObject(jsonObject.getString("file"), CRMTeamFollowInfo.class);
                    // The creator and its Member come from the "User" parameter and the local
                    // MemberDao, not from the reply.
                    info.setCreateUser(cAction.getStringParameter("User"));
                    info.setMember(new MemberDao(CommonUtils.getContext()).findMember(cAction.getStringParameter("User")));
                    callback.onSuccess(65533, info);
                } else {
                    callback.onFailure(65532, "上传附件失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "上传附件失败");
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
                    // Success is always reported here with 65532. The comment stays a blank
                    // CRMTeamFollowComment when Result or plData is empty.
                    callback.onSuccess(65532, comment);
                } else {
                    callback.onFailure(65532, "发送评论失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "发送评论失败");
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
                    callback.onSuccess(65533, jsonObject.getJSONObject("Result").getString("id"));
                } else {
                    callback.onFailure(65532, "发送跟进信息失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "发送跟进信息失败");
            }
        }
    }
}
