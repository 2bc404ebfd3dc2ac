package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.TagGroup;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each nested runnable does one blocking request and reports through its callback from inside
 * run(), so callbacks fire on whatever thread runs it, not the main thread. UI work in a callback
 * has to be posted back.
 */
public class CommonHttpClient {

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
                    callback.onSuccess(65533, map);
                } else {
                    callback.onFailure(65532, "查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

    // 导出考勤的请求对象
    private class ExportSignRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public ExportSignRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(65532, "导出成功");
                } else {
                    callback.onFailure(65532, "导出失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "导出失败");
            }
        }
    }

    //查询项目详情请求的对象
    private class QueryProjectDetailsRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Project> callback;

        public QueryProjectDetailsRunnable(CommonAction cAction, HttpResponseCallback<Project> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(65533, null);
                } else {
                    callback.onFailure(65532, "查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, map);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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

                    callback.onSuccess(65533, signInfos);
                } else {
                    callback.onFailure(65532, "查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                        callback.onSuccess(65533, JSON.parseObject(CommonUtils.checkStringForKey(jsonObject, "sign"), SignInfo.class));
                    } else {
                        callback.onFailure(65532, "查询失败");
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

    /**
     * 创建签到的请求对象
     */
    private class CreateSignRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateSignRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(65533, "签到成功");
                } else {
                    callback.onFailure(65532, "签到失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "签到失败");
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
                    callback.onSuccess(65533, chatMessages);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, "报工成功");
                } else {
                    // The server's Message code selects the text shown to the user. Any code not
                    // listed falls through to the generic text.
                    String rlt1 = jsonObject.getString("Message");
                    if ("projectClose".equals(rlt1)) {
                        callback.onFailure(65532, "该项目已停止报工!");
                    } else if ("oneTimeOver".equals(rlt1)) {
                        String maxTime = jsonObject.getString("maxTime");
                        // maxTime comes from the top level of the response. If it is absent,
                        // getString returns null and the text reads "null".
                        callback.onFailure(65532, "单次报工时长不能大于" + maxTime + "小时!");
                    } else if ("timeOver".equals(rlt1)) {
                        String maxTime = jsonObject.getString("maxTime");
                        String time = jsonObject.getString("time");
                        // Both values are read from the top level. With maxTime 8 and time 6.5 the
                        // text is "每天累计报工不能大于8小时,您已报工6.5小时".
                        callback.onFailure(65532, "每天累计报工不能大于" + maxTime + "小时,您已报工" + time + "小时");
                    } else if ("deptClose".equals(rlt1)) {
                        callback.onFailure(65532, "报工失败，部门报工功能已经关闭,请到项目群报工!");
                    } else if ("dayError".equals(rlt1)) {
                        callback.onFailure(65532, "选择的报工日期超过了当前日期");
                    } else if ("error".equals(rlt1)) {
                        // errorMsg is passed on as sent and may be null if the key is absent.
                        callback.onFailure(65532, jsonObject.getString("errorMsg"));
                    } else {
                        callback.onFailure(65532, "报工失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(65532, "报工失败");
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

                    callback.onSuccess(65533, map);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, chatMessages);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, crmInfos);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, tagGroups);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                        callback.onSuccess(65533, CommonUtils.checkStringForKey(jsonObject, "Message"));
                    } else {
                        callback.onSuccess(65533, "");
                    }
                } else { // 请求失败
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Message"))) {
                        callback.onSuccess(65533, CommonUtils.checkStringForKey(jsonObject, "Message"));
                    } else {
                        callback.onSuccess(65533, "");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(65532, "请求失败");
            }
        }
    }

}
