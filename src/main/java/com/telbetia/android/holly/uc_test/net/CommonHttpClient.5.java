package com.telbetia.android.holly.uc_test.net;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.resource.TagGroup;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.util.List;
import java.util.Map;

/**
 * Each public method here builds one CommonAction, starts a new Thread for it and returns at once.
 * The callback runs on that worker thread, not on the caller's thread. Nothing orders two calls
 * against each other: a createTag followed by queryTags may finish in either order.
 */
public class CommonHttpClient {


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
                            65533,
                            "修改成功");
                } else {
                    callback.onFailure(65532, "修改失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "修改失败");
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
                            65533,
                            CommonUtils.checkStringForKey(jsonObject, "ID"));
                } else {
                    callback.onFailure(65532, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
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
                            65532, "导出成功");
                } else {
                    callback.onFailure(
                            65532, "导出失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532,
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
                            65533,
                            "签到成功");
                } else {
                    callback.onFailure(65532, "签到失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "签到失败");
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
                            65533,
                            null);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
     * Time is sent as a string, for example 8 becomes "8", while other int parameters in this
     * class go out as ints.
     */
    public void reqReportProject(String account, String Creater, String CreateName, String GroupID, String Type, String Day, int Time, String WorkType, String WorkInfo, String TaskID, HttpResponseCallback<String> callback) {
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


}
