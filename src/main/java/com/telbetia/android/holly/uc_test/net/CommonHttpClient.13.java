package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Approval;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.StringHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each private Runnable here posts one CommonAction and reports through its callback. Success is
 * always sent with 65533 and failure always with 65532 and a fixed text, and nothing is returned
 * or rethrown to the thread that runs it.
 */
public class CommonHttpClient {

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
                    callback.onSuccess(65533, "关联成功");
                } else {
                    callback.onFailure(65532, "关联失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "关联失败");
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
                    callback.onSuccess(65533, projects);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, contracts);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                            callback.onSuccess(65533, list);
                        } else {
                            // All four failure paths in this run send the same text, so the caller
                            // cannot tell which check failed.
                            callback.onFailure(65532, "查询失败");
                        }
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
                    callback.onSuccess(65533, "导出成功");
                } else {
                    callback.onFailure(65532, "导出失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "导出失败");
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
                    callback.onSuccess(65533, "删除成功");
                } else {
                    // Here the code is looked for in Message, not in Reason as in the template
                    // state update. "404" becomes the deletion-time-passed text, and anything else
                    // the plain failure.
                    if ("404".equals(jsonObject.getString("Message"))) {
                        callback.onFailure(65532, "删除时间已过");
                    } else {
                        callback.onFailure(65532, "删除失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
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
                    callback.onSuccess(65533, "发送成功");
                } else {
                    callback.onFailure(65532, "发送失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "发送失败");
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
                        callback.onSuccess(65533, logInfo);
                    } else {
                        callback.onFailure(65532, "该表单已经删除");
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, logInfos);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, "修改成功");
                } else {
                    callback.onFailure(65532, "修改失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "修改失败");
            }
        }
    }

    // 提交新建表单
    private class SubmitLogsInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SubmitLogsInfoRunnable(CommonAction cAction,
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
                    callback.onSuccess(65533, "创建成功");
                } else {
                    callback.onFailure(65532, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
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
                    callback.onSuccess(65533, listMap);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, list);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, list);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, list);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                        callback.onSuccess(65533, logModel);
                    } else {
                        callback.onFailure(65532, "当前报表模板已失效");
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, "操作成功");
                } else {
                    // The cast expects State to have been put into the action as an Integer. If it
                    // is missing, the unboxing throws and the catch reports the plain failure.
                    // Only State 1 can ever show a message from the server.
                    if (((Integer) cAction.getParameter("State")).intValue() == 1){
                        if ("508".equals(jsonObject.getString("Reason"))) {
                            // When Reason is "508", the server's Message is shown to the user. It
                            // falls back to the fixed text when Message is null or empty.
                            callback.onFailure(65532, TextUtils.isEmpty(jsonObject.getString("Message")) ? "操作失败" : jsonObject.getString("Message"));
                        } else {
                            callback.onFailure(65532, "操作失败");
                        }
                    } else {
                        callback.onFailure(65532, "操作失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(65532, "操作失败");
            }
        }
    }

    // 设置表单模板
    private class SettingLogModelRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SettingLogModelRunnable(CommonAction cAction,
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
                    callback.onSuccess(65533, "设置成功");
                } else {
                    callback.onFailure(65532, "设置失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "设置失败");
            }
        }
    }

}
