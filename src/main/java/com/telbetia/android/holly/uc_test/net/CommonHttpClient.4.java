package com.telbetia.android.holly.uc_test.net;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Approval;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client for the app's web-service calls. Each public method builds a CommonAction and posts it on
 * a new thread of its own. So every call returns at once, results arrive on that worker thread
 * rather than the caller's, and two calls may finish in either order.
 */
public class CommonHttpClient {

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
                    callback.onSuccess(65533, CommonUtils.checkStringForKey(jsonObject, "fileID"));
                } else {
                    // Across this class, successes use code 65533 and failures 65532. Each comes
                    // with a fixed message; the server's own error text is never passed on.
                    callback.onFailure(65532, "获取失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "获取失败");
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
                    callback.onSuccess(65533, "创建成功");
                }else {
                    callback.onFailure(65532, "创建失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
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
                    callback.onSuccess(65533, "修改成功");
                } else {
                    callback.onFailure(65532, "修改失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532, "修改失败");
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
                    callback.onSuccess(65533, "设置成功");
                } else {
                    callback.onFailure(65532, "设置失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "设置失败");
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
                    callback.onSuccess(65533, "创建成功");
                } else {
                    callback.onFailure(65532, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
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
}
