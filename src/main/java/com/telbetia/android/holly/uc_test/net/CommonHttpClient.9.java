package com.telbetia.android.holly.uc_test.net;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.CRMField;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowComment;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.CrmTask;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every Runnable here posts its CommonAction once and reports through its callback exactly once.
 * Success always passes 65533 and failure always passes 65532. Any exception, including JSON parse
 * errors and ClassCastException from parameter casts, is caught and turned into the failure call,
 * so callers never see an exception. The callback runs on whatever thread runs the Runnable.
 */
public class CommonHttpClient {


    /**
     * CRM客户详情
     */
    private class QueryCrmClientInfoRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryCrmClientInfoRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Succeed is read with getString and compared with "true", so a JSON boolean true
                // and the string "true" both count as success. A missing key, null or any other
                // text goes to the failure branch.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // A missing Result makes result null, so the first result.getString throws and
                    // the request ends in the catch.
                    JSONObject result = jsonObject.getJSONObject("Result");
                    Map<String, Object> map = new HashMap<>();
                    // isRemove is read from the top-level object, not from Result. fastjson's
                    // getBooleanValue yields false when the key is absent.
                    map.put("isRemove", jsonObject.getBooleanValue("isRemove"));
                    // Each Result key gets a non-null default when its text is blank: "" for
                    // typeName, a new CRMClient, 1 for classType, and an empty list or map
                    // otherwise. Consumers can cast the map entries without null checks.
                    if (!TextUtils.isEmpty(result.getString("typeName")))
                        map.put("typeName", result.getString("typeName"));
                    else
                        map.put("typeName", "");

                    if (!TextUtils.isEmpty(result.getString("tag")))
                        map.put("crmClient", JSON.parseObject(result.getString("tag"), CRMClient.class));
                    else
                        map.put("crmClient", new CRMClient());

                    // classType is tested as a string before getIntValue. A missing or blank value
                    // therefore stores 1 rather than the 0 that getIntValue would return.
                    if(!TextUtils.isEmpty(result.getString("classType")))
                        map.put("classType", result.getIntValue("classType"));
                    else
                        map.put("classType", 1);

                    if (!TextUtils.isEmpty(result.getString("configList")))
                        map.put("crmField", JSON.parseArray(result.getString("configList"), CRMField.class));
                    else
                        map.put("crmField", new ArrayList<CRMField>());

                    if (!TextUtils.isEmpty(result.getString("fieldData")))
                        map.put("fieldData", JSON.parseObject(result.getString("fieldData"), new TypeReference<Map<String, Integer>>() {
                        }));
                    else
                        map.put("fieldData", new HashMap<String, Integer>());

                    if (!TextUtils.isEmpty(result.getString("statusList")))
                        map.put("statusList", JSON.parseArray(result.getString("statusList"), String.class));
                    else
                        map.put("statusList", new ArrayList<String>());

                    if (!TextUtils.isEmpty(result.getString("modelList")))
                        map.put("modelList", JSON.parseArray(result.getString("modelList"), Integer.class));
                    else
                        map.put("modelList", new ArrayList<Integer>());

                    if (!TextUtils.isEmpty(result.getString("contactList")))
                        map.put("contactList", JSON.parseArray(result.getString("contactList"), CRMContact.class));
                    else
                        map.put("contactList", new ArrayList<CRMContact>());

                    // Each follow entry gets its creator's Member. Each comment in its plData also
                    // gets its own creator's Member, one lookup per comment.
                    if (!TextUtils.isEmpty(result.getString("followList"))) {
                        // The MemberDao is created only when its list is non-empty, and each list
                        // block creates its own.
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<CRMTeamFollowInfo> crmTeamFollowInfos = JSON.parseArray(result.getString("followList"), CRMTeamFollowInfo.class);
                        for (CRMTeamFollowInfo followInfo : crmTeamFollowInfos) {
                            followInfo.setMember(memberDao.findMember(followInfo.getCreateUser()));
                            for (CRMTeamFollowComment crmTeamFollowComment : followInfo.getPlData())
                                crmTeamFollowComment.setMember(memberDao.findMember(crmTeamFollowComment.getCreateUser()));
                        }
                        map.put("followList", crmTeamFollowInfos);
                    } else
                        map.put("followList", new ArrayList<CRMTeamFollowInfo>());

                    if (!TextUtils.isEmpty(result.getString("taskList"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<CrmTask> taskList = JSON.parseArray(result.getString("taskList"), CrmTask.class);
                        for (CrmTask crmTask : taskList) {
                            crmTask.setMember(memberDao.findMember(crmTask.getCreator()));
                            // plMember is set only when the pl creator is non-empty, so plMember
                            // stays unset for the other tasks.
                            if (!TextUtils.isEmpty(crmTask.getPl().getCreator()))
                                crmTask.setPlMember(memberDao.findMember(crmTask.getPl().getCreator()));
                        }
                        map.put("taskList", taskList);
                    } else
                        map.put("taskList", new ArrayList<CrmTask>());

                    if (!TextUtils.isEmpty(result.getString("contractList1"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<Contract> contractList1 = JSON.parseArray(result.getString("contractList1"), Contract.class);
                        for (Contract contract : contractList1)
                            contract.setMember(memberDao.findMember(contract.getCreateUser()));
                        map.put("contractList1", contractList1);
                    } else
                        map.put("contractList1", new ArrayList<Contract>());


                    if (!TextUtils.isEmpty(result.getString("contractList2"))) {
                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        List<Contract> contractList2 = JSON.parseArray(result.getString("contractList2"), Contract.class);
                        for (Contract contract : contractList2)
                            contract.setMember(memberDao.findMember(contract.getCreateUser()));
                        map.put("contractList2", contractList2);
                    } else
                        map.put("contractList2", new ArrayList<Contract>());

                    // Map keys handed to the caller: isRemove, typeName, crmClient, classType,
                    // crmField, fieldData, statusList, modelList, contactList, followList,
                    // taskList, contractList1 and contractList2. Renaming any of them breaks
                    // readers that look them up by string.
                    callback.onSuccess(65533, map);
                } else
                    callback.onFailure(65532, "删除失败");
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }


    /**
     * 删除联系人
     */
    private class DeleteCRMContactRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public DeleteCRMContactRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Only the Succeed flag is checked. No field of the reply is passed on.
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(65533, "删除成功");
                else
                    callback.onFailure(65532, "删除失败");
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }

    /**
     * 修改联系人
     */
    private class UpdateCRMContactRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMContact> callback;

        public UpdateCRMContactRunnable(CommonAction cAction, HttpResponseCallback<CRMContact> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CRMContact crmContact = new CRMContact();
                    // The updated contact is rebuilt from the request parameters, not from the
                    // reply, so it holds exactly what was sent. The ID parameter supplies its id.
                    crmContact.setTypeId(cAction.getStringParameter("TypeID"));
                    crmContact.setTagId(cAction.getStringParameter("TagId"));
                    crmContact.set_id(cAction.getStringParameter("ID"));
                    crmContact.setName(cAction.getStringParameter("Name"));
                    // Sex must be an Integer and Mobile and Email must be Lists in the action. Any
                    // other type throws, and the caller gets the "修改失败" failure even though the
                    // server already reported success.
                    crmContact.setSex((Integer) cAction.getParameter("Sex"));
                    crmContact.setMobileData((List) cAction.getParameter("Mobile"));
                    crmContact.setEmailData((List) cAction.getParameter("Email"));
                    crmContact.setAge(cAction.getStringParameter("Age"));
                    crmContact.setJob(cAction.getStringParameter("Job"));
                    crmContact.setWeixin(cAction.getStringParameter("Weixin"));
                    crmContact.setQq(cAction.getStringParameter("QQ"));
                    crmContact.setPersonalHobby(cAction.getStringParameter("PersonalHobby"));
                    crmContact.setLunarBirthday(cAction.getStringParameter("LunarBirthday"));
                    crmContact.setEnglishBirthday(cAction.getStringParameter("EnglishBirthday"));
                    crmContact.setWorkAddress(cAction.getStringParameter("WorkAddress"));
                    crmContact.setHouseAddress(cAction.getStringParameter("HouseAddress"));
                    crmContact.setFamilyRemark(cAction.getStringParameter("FamilyRemark"));
                    crmContact.setRemark(cAction.getStringParameter("Remark"));
                    callback.onSuccess(65533, crmContact);
                } else
                    callback.onFailure(65532, "修改失败");
            } catch (Exception e) {
                callback.onFailure(65532, "修改失败");
            }
        }
    }

    /**
     * 创建联系人
     */
    private class CreateCRMContactRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<CRMContact> callback;

        public CreateCRMContactRunnable(CommonAction cAction, HttpResponseCallback<CRMContact> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    CRMContact crmContact = new CRMContact();
                    crmContact.setTypeId(cAction.getStringParameter("TypeID"));
                    crmContact.setTagId(cAction.getStringParameter("TagId"));
                    // Unlike the update path, the new contact's id comes from Result.id in the
                    // reply. All other fields are copied from the request parameters.
                    crmContact.set_id(jsonObject.getJSONObject("Result").getString("id"));
                    crmContact.setName(cAction.getStringParameter("Name"));
                    // Same cast rule as the update path: a wrong parameter type here reports
                    // "创建失败" after the server has already created the contact.
                    crmContact.setSex((Integer) cAction.getParameter("Sex"));
                    crmContact.setMobileData((List) cAction.getParameter("Mobile"));
                    crmContact.setEmailData((List) cAction.getParameter("Email"));
                    crmContact.setAge(cAction.getStringParameter("Age"));
                    crmContact.setJob(cAction.getStringParameter("Job"));
                    crmContact.setWeixin(cAction.getStringParameter("Weixin"));
                    crmContact.setQq(cAction.getStringParameter("QQ"));
                    crmContact.setPersonalHobby(cAction.getStringParameter("PersonalHobby"));
                    crmContact.setLunarBirthday(cAction.getStringParameter("LunarBirthday"));
                    crmContact.setEnglishBirthday(cAction.getStringParameter("EnglishBirthday"));
                    crmContact.setWorkAddress(cAction.getStringParameter("WorkAddress"));
                    crmContact.setHouseAddress(cAction.getStringParameter("HouseAddress"));
                    crmContact.setFamilyRemark(cAction.getStringParameter("FamilyRemark"));
                    crmContact.setRemark(cAction.getStringParameter("Remark"));
                    callback.onSuccess(65533, crmContact);
                } else
                    callback.onFailure(65532, "创建失败");
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
            }
        }
    }

    /**
     * 删除CRM客户
     */
    private class DeleteCRMClientRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public DeleteCRMClientRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Same rule as the contact delete: success depends only on Succeed.
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(65533, "删除成功");
                else
                    callback.onFailure(65532, "删除失败");
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }

    /**
     * 更新CRM客户
     */
    private class UpdateCRMClientRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateCRMClientRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(65533, "保存成功");
                else
                    callback.onFailure(65532, TextUtils.isEmpty(jsonObject.getString("Message")) ? "保存失败" : jsonObject.getString("Message"));
            } catch (Exception e) {
                callback.onFailure(65532, "保存失败");
            }
        }
    }


    /**
     * 创建CRM客户
     */
    private class CreateCRMClientRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateCRMClientRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed")))
                    callback.onSuccess(65533, jsonObject.getString("ID"));
                else
                    callback.onFailure(65532, TextUtils.isEmpty(jsonObject.getString("Message")) ? "创建失败" : jsonObject.getString("Message"));
            } catch (Exception e) {
                callback.onFailure(65532, "创建失败");
            }
        }
    }

    /**
     * 查询TagType配置表
     */
    private class QueryTagTypeConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryTagTypeConfigRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // The three containers go into the map before they are filled, so every key is
                    // present and non-null even when the reply omits a field.
                    Map<String, Object> map = new HashMap<>();
                    List<CRMField> crmField = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();
                    Map<String, Integer> fieldData = new HashMap<>();
                    map.put("fieldData", fieldData);
                    map.put("crmField", crmField);
                    map.put("statusList", statusList);
                    // fieldData, list and statusList are read from the top level of the reply, not
                    // from Result. The list entry is stored under the key crmField.
                    if (!TextUtils.isEmpty(jsonObject.getString("fieldData")))
                        fieldData.putAll(JSONObject.parseObject(jsonObject.getString("fieldData"), new TypeReference<Map<String, Integer>>() {
                        }));
                    if (!TextUtils.isEmpty(jsonObject.getString("list")))
                        crmField.addAll(JSONObject.parseArray(jsonObject.getString("list"), CRMField.class));
                    if (!TextUtils.isEmpty(jsonObject.getString("statusList")))
                        statusList.addAll(JSONObject.parseArray(jsonObject.getString("statusList"), String.class));
                    callback.onSuccess(65533, map);
                } else
                    callback.onFailure(65532, "查询失败");
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }


    /**
     * 查询任务列表
     */
    private class QueryCrmTaskListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<TaskInfo>> callback;

        public QueryCrmTaskListRunnable(CommonAction cAction, HttpResponseCallback<List<TaskInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {

                // This query posts to CP_TEST_URL. Every other Runnable in this class posts to
                // WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.CP_TEST_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<TaskInfo> taskInfos = new ArrayList<>();
                    // Result is tested as text before it is read as an object. An absent or empty
                    // Result, or an empty list, still reports success with an empty list.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(resultObject.getString("list"))) {
                            taskInfos.addAll(JSONArray.parseArray(resultObject.getString("list"), TaskInfo.class));
                            MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                            for (TaskInfo taskInfo : taskInfos) {
                                taskInfo.setCreatorMember(memberDao.findMember(taskInfo.getCreator()));
                                // Assignee names are the department names of the members that
                                // findMembers returns for getAssignee, in the order returned.
                                List<String> assgineNames = new ArrayList<>();
                                List<Member> members = memberDao.findMembers(taskInfo.getAssignee());
                                for (Member member : members)
                                    assgineNames.add(member.getDepartmentName());
                                taskInfo.setAssigneeNames(assgineNames);
                            }
                        }
                    }
                    callback.onSuccess(65533, taskInfos);

                } else
                    callback.onFailure(65532, "查询失败");
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }


    /**
     * 查询跟进记录
     */
    private class QueryCRMTimeTagFollowRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<CRMTeamFollowInfo>> callback;

        public QueryCRMTimeTagFollowRunnable(CommonAction cAction, HttpResponseCallback<List<CRMTeamFollowInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CRMTeamFollowInfo> crmTeamFollowInfos = new ArrayList<>();
                    // An empty Result or list yields success with an empty list, not a failure.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(result.getString("list"))) {
                            crmTeamFollowInfos.addAll(JSONArray.parseArray(result.getString("list"), CRMTeamFollowInfo.class));
                            MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                            for (CRMTeamFollowInfo crmTeamFollowInfo : crmTeamFollowInfos) {
                                crmTeamFollowInfo.setMember(memberDao.findMember(crmTeamFollowInfo.getCreateUser()));
                                // The assignee field is overwritten with the result of
                                // findMemberNames, so after this loop it holds what that lookup
                                // returned rather than the server's value.
                                crmTeamFollowInfo.setAssignee(memberDao.findMemberNames(crmTeamFollowInfo.getAssignee()));
                            }
                        }
                    }
                    callback.onSuccess(65533, crmTeamFollowInfos);
                } else
                    callback.onFailure(65532, "查询失败");
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }


    /**
     * 查询联系人列表
     */
    private class QueryCRMContactListRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<CRMContact>> callback;

        public QueryCRMContactListRunnable(CommonAction cAction, HttpResponseCallback<List<CRMContact>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<CRMContact> crmContacts = new ArrayList<>();
                    // Contacts are returned as parsed, with no member lookup. An empty Result or
                    // list gives an empty list.
                    if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        if (!TextUtils.isEmpty(result.getString("list")))
                            crmContacts.addAll(JSONArray.parseArray(result.getString("list"), CRMContact.class));
                    }
                    callback.onSuccess(65533, crmContacts);
                } else
                    callback.onFailure(65532, "查询失败");
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }

}
