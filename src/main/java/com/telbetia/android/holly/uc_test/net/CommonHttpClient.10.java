package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each nested Runnable posts its CommonAction, parses the reply and calls the callback directly.
 * The callback therefore runs on whatever thread executes run().
 */
public class CommonHttpClient {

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
                    // 65533 is passed on every success and 65532 on every failure throughout this
                    // class.
                    callback.onSuccess(65533, crmClients);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                    callback.onSuccess(65533, crmInfos);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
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
                                    Member member = memberDao.findMember((String) contract.getSalesList().get(0));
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
                                    Member member = memberDao.findMember((String) contract.getSalesList().get(0));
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
                    callback.onSuccess(65533, tempMap);
                } else {
                    callback.onFailure(65532, "获取失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "获取失败");
            }
        }
    }

    private class DeleteTaskCustomFiedsRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public DeleteTaskCustomFiedsRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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
                    callback.onFailure(65532, "删除失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }

    private class AddTaskCustomFiedsRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public AddTaskCustomFiedsRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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
                    callback.onFailure(65532, "添加失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "添加失败");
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
                        callback.onSuccess(65533, JSONArray.parseArray(jsonObject.getString("taskInfoList"), TaskFields.class));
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

    private class SetUserLevelRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SetUserLevelRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This request posts to HollyUrl.BASE_URL. Every other runnable here posts to
                // HollyUrl.WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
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
                    callback.onSuccess(65533, "删除成功");
                } else {

                    callback.onFailure(65532, "删除失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }

    private class UpdateTagRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateTagRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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

    private class CreateTagRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateTagRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // On success the callback receives the ID field of the response instead of a
                    // fixed message.
                    callback.onSuccess(65533, CommonUtils.checkStringForKey(jsonObject, "ID"));
                } else {
                    callback.onFailure(65532, "创建失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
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
                    callback.onSuccess(65533, tags);
                } else {
                    callback.onFailure(65532, "添加失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "添加失败");
            }
        }
    }

}
