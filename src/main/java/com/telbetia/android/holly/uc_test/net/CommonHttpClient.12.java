package com.telbetia.android.holly.uc_test.net;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.Approval;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the worker runnables for project and contract queries. Each one posts its CommonAction and
 * parses the reply into a Map. It then reports once through its callback, with 65533 on success
 * and 65532 on failure.
 */
public class CommonHttpClient {

    /**
     * 查询项目集合的工作线程
     */
    private class QueryProjectRunnable implements Runnable {
        /**
         * Both fields are set only in the constructor and read once in run.
         */
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryProjectRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The reply is read as one string before any parsing, and all parsing happens on
                // the thread that runs this.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> resultMap = new HashMap<>();
                    List<Project> projects = new ArrayList<>();
                    // getIntValue yields 0 when TotalNum is absent. The key here is "TotalNum" at
                    // the top level, while the contract queries read "total" from "Result".
                    resultMap.put("TotalNum", jsonObject.getIntValue("TotalNum"));
                    // The list is put into the map before it is filled, so callers always find a
                    // "list" entry. It is empty when the server sends none.
                    resultMap.put("list", projects);
                    Map<String, Double> bxMap = new HashMap<>();
                    Map<String, Map<String, String>> contractMap = new HashMap<>();
                    // bxMap stays empty rather than null when the field is missing or empty, so
                    // setBxMap always gets a map.
                    if (!TextUtils.isEmpty(jsonObject.getString("bxMap"))) {
                        bxMap.putAll(JSONObject.parseObject(jsonObject.getString("bxMap"), new TypeReference<Map<String, Double>>() {
                        }));
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("contractMap"))) {
                        Map<String, String> map = new HashMap<>();
                        map.putAll(JSONObject.parseObject(jsonObject.getString("contractMap"), new TypeReference<Map<String, String>>() {
                        }));
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            Map<String, String> tempMap = new HashMap<>();
                            // Each contractMap value is itself a JSON string and is parsed a
                            // second time. Only these eight fk/sk fields are kept, as strings, per
                            // project id.
                            JSONObject tempJsonObject = JSONObject.parseObject(entry.getValue());
                            tempMap.put("fkRate", tempJsonObject.getString("fkRate"));
                            tempMap.put("fkTotalCheckinMoney", tempJsonObject.getString("fkTotalCheckinMoney"));
                            tempMap.put("fkTotalContractMoney", tempJsonObject.getString("fkTotalContractMoney"));
                            tempMap.put("fkTotalPlanMoney", tempJsonObject.getString("fkTotalPlanMoney"));
                            tempMap.put("skRate", tempJsonObject.getString("skRate"));
                            tempMap.put("skTotalCheckinMoney", tempJsonObject.getString("skTotalCheckinMoney"));
                            tempMap.put("skTotalContractMoney", tempJsonObject.getString("skTotalContractMoney"));
                            tempMap.put("skTotalPlanMoney", tempJsonObject.getString("skTotalPlanMoney"));
                            contractMap.put(entry.getKey(), tempMap);
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("list"))) {
                        // The DAO is created only when there is a list to enrich, and one instance
                        // serves every project in it.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        projects.addAll(JSONArray.parseArray(jsonObject.getString("list"), Project.class));
                        for (Project project : projects) {
                            project.setManagerMember(memberDao.findMember(project.getProjectManager()));
                            // Every project receives the same bxMap instance, not a copy. A change
                            // made through one project is seen by all projects from this response.
                            project.setBxMap(bxMap);
                            // Projects with no contractMap entry keep whatever fk/sk values were
                            // parsed from the list.
                            if (contractMap.containsKey(project.get_id())) {
                                Map<String, String> stringStringMap = contractMap.get(project.get_id());
                                project.setFkRate(stringStringMap.get("fkRate"));
                                project.setFkTotalCheckinMoney(stringStringMap.get("fkTotalCheckinMoney"));
                                project.setFkTotalContractMoney(stringStringMap.get("fkTotalContractMoney"));
                                project.setFkTotalPlanMoney(stringStringMap.get("fkTotalPlanMoney"));
                                project.setSkRate(stringStringMap.get("skRate"));
                                project.setSkTotalCheckinMoney(stringStringMap.get("skTotalCheckinMoney"));
                                project.setSkTotalContractMoney(stringStringMap.get("skTotalContractMoney"));
                                project.setSkTotalPlanMoney(stringStringMap.get("skTotalPlanMoney"));
                            }
                        }
                    }
                    callback.onSuccess(65533, resultMap);
                } else {
                    // The server's errorMsg is passed through when present. Otherwise the fixed
                    // 查询失败 text is used. The other runnables always use the fixed text.
                    if (!TextUtils.isEmpty(jsonObject.getString("errorMsg"))) {
                        callback.onFailure(65532, jsonObject.getString("errorMsg"));
                    } else {
                        callback.onFailure(65532, "查询失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

    /**
     * 查询合同集合的工作线程
     */
    private class QueryContractRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // For contract queries the payload sits under "Result". Its "total" is 0 when
                    // absent.
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> resultMap = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    resultMap.put("list", contrats);
                    resultMap.put("total", result.getIntValue("total"));
                    Map<String, String> map = new HashMap<>();
                    // tagMap is optional. Without it the map stays empty and each tag id looks up
                    // nothing.
                    if (!TextUtils.isEmpty(result.getString("tagMap"))) {
                        map.putAll(JSONObject.parseObject(result.getString("tagMap"), new TypeReference<Map<String, String>>() {
                        }));
                    }
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        // Member and department lookups go through local DAOs, one instance of
                        // each per response.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            // Only the first salesperson is resolved to a member. Any others in
                            // the list are ignored here.
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            if (contract.getTagsList().size() != 0) {
                                String tagName = "";
                                for (String tagId : contract.getTagsList()) {
                                    // The tag ids are mapped to names through tagMap and joined by
                                    // commas, in tag-list order.
                                    tagName += (map.get(tagId) + ",");
                                }
                                // Cuts the final comma, so tags mapping to "A" and "B" give "A,B".
                                // The joined tag names are stored as the customer name.
                                contract.setCustomerName(TextUtils.isEmpty(tagName) ? "" : tagName.substring(0, tagName.length() - 1));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                        }

                    }
                    // Success is reported even when the list is empty. Callers then get total and
                    // an empty list.
                    callback.onSuccess(65533, resultMap);
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

    /**
     * 查询合同回款集合的工作线程
     */
    private class QuerySeniorContractCheckinRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractCheckinRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    // Callers read the contracts from "contrats", the display lines from
                    // "tabNames" and the count from "total".
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        // The totals line is built only inside the non-empty-list branch. An empty
                        // result yields an empty tabNames list even if a total was sent.
                        if (!TextUtils.isEmpty(result.getString("checkinTotalAmount"))) {
                            tabNames.add("回款金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("checkinTotalAmount")) + "元");
                        }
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
     * 查询合同计划回款集合的工作线程
     */
    private class QuerySeniorContractPlanRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractPlanRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        // The plan total is added before the checked-in total, so tabNames keeps
                        // that display order.
                        if (!TextUtils.isEmpty(result.getString("planTotalAmount"))) {
                            tabNames.add("计划收款金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("planTotalAmount")) + "元");
                        }
                        if (!TextUtils.isEmpty(result.getString("checkinTotalAmount"))) {
                            tabNames.add("已回款总计：" + CommonUtils.formart2Double(result.getDoubleValue("checkinTotalAmount")) + "元");
                        }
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
     * 查询合同预测集合的工作线程
     */
    private class QueryContractForecastRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractForecastRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();

                    List<Contract> contrats = new ArrayList<>();
                    // Despite its name, amountMap is a list of display lines, ordered delay total
                    // first, then months.
                    List<String> amountMap = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("amountMap", amountMap);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    // monthList drives both the per-contract text and the month totals below.
                    List<String> monthList = JSONObject.parseArray(result.getString("monthList"), String.class);
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        // The contracts are parsed from "list" once as beans and once as a raw
                        // array. The raw array is the only way to reach the month-keyed amounts
                        // that the bean does not carry.
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        JSONArray list = result.getJSONArray("list");
                        // Each raw row at index i is paired with contrats.get(i). Both come from
                        // parsing the same "list" string, so counts and order match. Filtering or
                        // reordering contrats before this loop would attach month amounts to the
                        // wrong contract.
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonObject1 = list.getJSONObject(i);
                            String planMoney = "";
                            for (int j = 0; j < monthList.size(); j++) {
                                // Each month string in monthList is also the key of that month's
                                // amount inside every row. A row with month keys "A" and "B" is
                                // read as row["A"] and row["B"].
                                String temp = jsonObject1.getString(monthList.get(j));
                                planMoney += (monthList.get(j) + "计划收款：" + temp + "元" + "\n");
                            }
                            // Drops the trailing newline left by the loop. With months A=100 and
                            // B=200 the text becomes "A计划收款：100元\nB计划收款：200元". With an empty
                            // monthList it stays "".
                            planMoney = TextUtils.isEmpty(planMoney) ? "" : planMoney.substring(0, planMoney.length() - 1);
                            Contract contract = contrats.get(i);
                            contract.setPlanMoneyString(planMoney);
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            contract.setTypeName(typeMap.get(contract.getTypeId()));
                        }
                        if (!TextUtils.isEmpty(result.getString("amountMap"))) {
                            Map<String, Double> tempAmountMap = JSONObject.parseObject(result.getString("amountMap"), new TypeReference<Map<String, Double>>() {
                            });
                            // Walking monthList rather than the map keys keeps the totals in month
                            // order. It also skips keys that are not months, such as
                            // "delayAmount".
                            for (String month : monthList) {
                                if (tempAmountMap.containsKey(month)) {
                                    amountMap.add(month + "计划收款总计：" + CommonUtils.formart2Double(tempAmountMap.get(month)) + "元");
                                }
                            }
                            if (tempAmountMap.containsKey("delayAmount")) {
                                // The delay total is inserted at index 0 after the month totals
                                // are added, so it always shows first. With two months the list
                                // reads delay, A, B.
                                amountMap.add(0, "延迟未收款总计：" + CommonUtils.formart2Double(tempAmountMap.get("delayAmount")) + "元");
                            }
                        }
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
     * 查询合同开票集合的工作线程
     */
    private class QuerySeniorContractBillRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QuerySeniorContractBillRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    List<Contract> contrats = new ArrayList<>();
                    List<String> tabNames = new ArrayList<>();
                    map.put("contrats", contrats);
                    map.put("tabNames", tabNames);
                    map.put("total", result.getIntValue("total"));
                    Map<String, String> typeMap = JSONObject.parseObject(result.getString("typeMap"), new TypeReference<Map<String, String>>() {
                    });
                    if (!TextUtils.isEmpty(result.getString("list"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
                        contrats.addAll(JSONArray.parseArray(result.getString("list"), Contract.class));
                        for (Contract contract : contrats) {
                            if (contract.getSalesList().size() != 0) {
                                contract.setMember(memberDao.findMember(contract.getSalesList().get(0)));
                            }
                            contract.setDepartment(departmentDao.findDepartment(contract.getDepartmentId()));
                            List<String> typeList = contract.getTypeList();
                            String typeName = "";
                            // A contract may carry several type ids. Their names are joined with
                            // commas in list order, and the trailing comma is removed.
                            for (int j = 0; j < typeList.size(); j++) {
                                typeName += (typeMap.get(typeList.get(j)) + ",");
                            }
                            // An empty typeList leaves typeName as "".
                            typeName = TextUtils.isEmpty(typeName) ? "" : typeName.substring(0, typeName.length() - 1);
                            contract.setTypeName(typeName);
                        }
                        if (!TextUtils.isEmpty(result.getString("billTotalMoney"))) {
                            tabNames.add("发票金额总计：" + CommonUtils.formart2Double(result.getDoubleValue("billTotalMoney")) + "元");
                        }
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
     * 查询合同详情的工作线程
     */
    private class QueryContractInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryContractInfoRunnable(CommonAction action, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = action;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This query posts to YKM_TEST_WEB_URL, while every other runnable here uses
                // WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.YKM_TEST_WEB_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String, Object> map = new HashMap<>();
                    List<Approval> approvals = new ArrayList<>();
                    map.put("approvalList", approvals);
                    List<FileBean> fileList = new ArrayList<>();
                    map.put("fileList", fileList);
                    List<LogInfo> formList = new ArrayList<>();
                    map.put("formList", formList);
                    List<Project> projList = new ArrayList<>();
                    map.put("projList", projList);
                    List<Tag> tagInfoList = new ArrayList<>();
                    map.put("tagInfoList", tagInfoList);
                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                    // All five lists are registered in the map up front. A missing section leaves
                    // its list empty rather than absent.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "approvals"))) {
                        approvals.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "approvals"), Approval.class));
                        for (Approval approval : approvals) {
                            approval.setMember(memberDao.findMember(approval.getCreateUser()));
                        }
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "fileList"))) {
                        fileList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "fileList"), FileBean.class));
                        for (FileBean fileBean : fileList) {
                            // Only the creator's display name is stored on the file, not the whole
                            // member.
                            fileBean.setCreatorName(memberDao.findMember(fileBean.getCreator()).getDisplayname());
                        }
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "formList"))) {
                        formList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "formList"), LogInfo.class));
                        for (LogInfo logInfo : formList) {
                            logInfo.setMember(memberDao.findMember(logInfo.getCreator()));
                        }
                    }
                    // Projects and tags are stored as parsed, with no member or department
                    // lookups.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "projList"))) {
                        projList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "projList"), Project.class));
                    }
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "tagInfoList"))) {
                        tagInfoList.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "tagInfoList"), Tag.class));
                    }
                    // "contract" is always present in the map. An empty Contract is used when the
                    // response has none, so readers need no null check.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "contract"))) {
                        map.put("contract", JSONObject.parseObject(CommonUtils.checkStringForKey(resultObject, "contract"), Contract.class));
                    } else {
                        map.put("contract", new Contract());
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
}
