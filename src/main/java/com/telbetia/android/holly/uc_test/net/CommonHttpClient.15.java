package com.telbetia.android.holly.uc_test.net;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.DepartmentUnAttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each inner runnable sends one POST from inside run() and waits for the response there. The
 * callback or broadcast is invoked on whichever thread executes the runnable.
 */
public class CommonHttpClient {

    /**
     * Fetches the online states of a group's members. It caches them and the update time in
     * GlobalData and in shared preferences, then announces the change by broadcast.
     */
    private class RequestGroupMemberOnLineStateRunnable implements Runnable {
        private CommonAction cAction;
        private String tagId;

        private RequestGroupMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            String rlt="";
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // A missing or non-"true" Succeed value counts as failure.
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if (!TextUtils.isEmpty(time)) {
                        Map<String, Long> updateTime = GlobalData.getInstant().getUpdateTime();
                        // Time is parsed before the event is handled. A non-numeric time throws,
                        // the catch returns silently, and the member states in this same response
                        // are then never applied.
                        updateTime.put(cAction.getStringParameter("Group"), Long.parseLong(time));
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_online_state_updatetime", JSONObject.toJSONString(updateTime));
                    }
                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if (!TextUtils.isEmpty(event)) {
                        Map<String, String> stringStringMap = JSONObject.parseObject(event, new TypeReference<Map<String, String>>() {
                        });
                        Map<String, String> memberOnLineMap = GlobalData.getInstant().getMemberOnLineMap();
                        // Entries are merged, not replaced: members missing from this event keep
                        // their earlier state, and nothing is removed here.
                        memberOnLineMap.putAll(stringStringMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_member_onlines", JSONObject.toJSONString(memberOnLineMap));
                        // The broadcast goes out only after both the in-memory map and the saved
                        // copy are updated, so receivers can read either. tagId lets them match
                        // the broadcast to their own request.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId", tagId));
                    }
                }
            } catch (Exception e) {
                // Any failure ends the request silently. No callback or broadcast is sent, and
                // earlier map updates from this response stay in place.
                return;
            }

        }
    }

    /**
     * Same as the group runnable, but for a whole department; the update time is keyed by the
     * Department parameter.
     */
    private class RequestDepartmentTotalMemberOnLineStateRunnable implements Runnable {
        private CommonAction cAction;
        private String tagId;

        private RequestDepartmentTotalMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            String rlt="";
            try {
                rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if (!TextUtils.isEmpty(time)) {
                        Map<String, Long> updateTime = GlobalData.getInstant().getUpdateTime();
                        // This writes into the same update-time map as the group runnable, keyed
                        // only by the parameter value. The whole map is then persisted again.
                        updateTime.put(cAction.getStringParameter("Department"), Long.parseLong(time));
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_online_state_updatetime", JSONObject.toJSONString(updateTime));
                    }
                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if (!TextUtils.isEmpty(event)) {
                        Map<String, String> stringStringMap = JSONObject.parseObject(event, new TypeReference<Map<String, String>>() {
                        });
                        Map<String, String> memberOnLineMap = GlobalData.getInstant().getMemberOnLineMap();
                        memberOnLineMap.putAll(stringStringMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state", "spkey_member_onlines", JSONObject.toJSONString(memberOnLineMap));
                        // Same ordering as the group runnable: the state is saved first, then the
                        // broadcast is sent with this request's tagId.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId", tagId));
                    }
                }
            } catch (Exception e) {
                // Failures are silent here as well; listeners only ever see successful updates.
                return;
            }

        }
    }
    /**
     * Lists the folders and files of a chat and builds one FileBean per entry.
     */
    private class FindChatFileRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<FileBean>> callback;

        private FindChatFileRunnable(CommonAction cAction, HttpResponseCallback<List<FileBean>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    List<FileBean> fileBeans = new ArrayList<>();
                    String fileListFolder = CommonUtils.checkStringForKey(jsonObject, "fileListFolder");
                    String fileList = CommonUtils.checkStringForKey(jsonObject, "fileList");
                    // Each list is optional. An empty or absent one adds nothing, and the result
                    // may be an empty list.
                    if (!TextUtils.isEmpty(fileListFolder)) {
                        JSONArray fileFolders = JSONArray.parseArray(fileListFolder);
                        for (int i = 0; i < fileFolders.size(); i++) {
                            JSONObject fileFolderObject = fileFolders.getJSONObject(i);
                            FileBean fileBean = new FileBean();
                            fileBean.setType(0);
                            fileBean.set_id(fileFolderObject.getString("_id"));
                            fileBean.setAccountID(fileFolderObject.getString("accountID"));
                            // Subfolders and contained files are kept as lists of string entries,
                            // as sent.
                            fileBean.setChildFileFolder(JSONArray.parseArray(fileFolderObject.getString("childFileFolder"), String.class));
                            fileBean.setCreationTime(fileFolderObject.getLongValue("creationTime"));
                            fileBean.setCreator(fileFolderObject.getString("creator"));
                            // A folder's name comes from fileFolderName but is stored in the same
                            // fileName field that files use.
                            fileBean.setFileName(fileFolderObject.getString("fileFolderName"));
                            fileBean.setFileList(JSONArray.parseArray(fileFolderObject.getString("fileList"), String.class));
                            fileBean.setLastupdate(fileFolderObject.getLongValue("lastupdate"));
                            fileBean.setLastupdateMan(fileFolderObject.getString("lastupdateMan"));
                            fileBean.setParentFileFolder(fileFolderObject.getString("parentFileFolder"));
                            fileBean.setSessionID(fileFolderObject.getString("sessionID"));
                            // The count is the number of subfolders plus the number of files, e.g.
                            // 2 + 3 = 5. Both lists must be present; if either is absent the
                            // exception lands in the catch below and no partial list is delivered.
                            fileBean.setChildFileCount(fileBean.getChildFileFolder().size() + fileBean.getFileList().size());
                            fileBeans.add(fileBean);
                        }
                    }
                    if (!TextUtils.isEmpty(fileList)) {
                        JSONArray fileLists = JSONArray.parseArray(fileList);
                        for (int i = 0; i < fileLists.size(); i++) {
                            JSONObject fileObject = fileLists.getJSONObject(i);
                            FileBean fileBean = new FileBean();
                            fileBean.setType(1);
                            fileBean.set_id(fileObject.getString("_id"));
                            fileBean.setAccountID(fileObject.getString("accountID"));
                            fileBean.setAddress(fileObject.getString("address"));
                            fileBean.setCreationTime(fileObject.getLongValue("creationTime"));
                            fileBean.setCreator(fileObject.getString("creator"));
                            fileBean.setDownNum(fileObject.getIntValue("downNum"));
                            fileBean.setFileDesc(fileObject.getString("fileDesc"));
                            fileBean.setFileFolder(fileObject.getString("fileFolder"));
                            fileBean.setFileName(fileObject.getString("fileName"));
                            // The storage id is whatever follows the first "<Account>/" in the
                            // address. For example, address "host/acc1/dir/a.png" with Account
                            // "acc1" gives "dir/a.png", so subfolders are kept. A missing address
                            // throws, and the catch below fails the whole listing.
                            if (fileBean.getAddress().contains(cAction.getStringParameter("Account") + "/")) {
                                fileBean.setOssId(fileBean.getAddress().split(cAction.getStringParameter("Account") + "/")[1]);
                            } else {
                                // Without the account segment, only the last path element is kept.
                                // For example, "host/x/dir/a.png" gives "a.png", unlike the branch
                                // above.
                                fileBean.setOssId(new File(fileObject.getString("address")).getName());
                            }
                            // The size comes from the response key fuJianSize.
                            fileBean.setFileSize(fileObject.getLongValue("fuJianSize"));
                            fileBean.setHistoryList(fileObject.getString("historyList"));
                            fileBean.setPingLunList(fileObject.getString("pingLunList"));
                            fileBean.setSessionID(fileObject.getString("sessionID"));
                            // The response key "type" holds the file suffix; it is unrelated to
                            // the 0/1 type set above.
                            fileBean.setSuffixName(fileObject.getString("type"));
                            fileBean.setUploadTime(fileObject.getLongValue("uploadTime"));
                            fileBean.setUploader(fileObject.getString("uploader"));
                            fileBeans.add(fileBean);
                        }
                    }
                    // Folders (type 0) always come before files (type 1) in the delivered list.
                    // Code 100 means success and 101 means failure.
                    callback.onSuccess(100, fileBeans);
                } else {
                    callback.onFailure(101, "获取文件失败");
                }
            } catch (Exception e) {
                callback.onFailure(101, "获取文件失败");
            }
        }
    }

    private class PassJoinApplyRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private PassJoinApplyRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Code 98 means success and carries an empty payload; every failure uses 99.
                    callback.onSuccess(98, "");
                } else {
                    String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
                    // 403 and 404 are passed through as bare strings so the caller can tell these
                    // two reasons apart from a general failure.
                    if (reason.equals("403")) {
                        callback.onFailure(99, "403");

                    } else if (reason.equals("404")) {
                        callback.onFailure(99, "404");
                    } else {
                        String error = CommonUtils.checkStringForKey(jsonObject, "Message");
                        // The server message is used when present; otherwise the generic text
                        // ("agree failed") is used. All failures share code 99.
                        callback.onFailure(99, TextUtils.isEmpty(error) ? "同意失败" : error);
                    }
                }
            } catch (Exception e) {
                callback.onFailure(99, "同意失败");
            }
        }
    }

    private class SetInviteMemberFunctionRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SetInviteMemberFunctionRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // 65533 means success and 65532 means failure; the messages are fixed texts.
                    callback.onSuccess(65533, "请求成功");
                } else {
                    callback.onFailure(65532, "请求失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "请求失败");
            }
        }
    }

    private class FindInviteMemberFunctionRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<Integer> callback;

        private FindInviteMemberFunctionRunnable(CommonAction cAction, HttpResponseCallback<Integer> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Result is checked as a string first, so a missing or empty Result becomes a
                    // query failure rather than an exception.
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        // fastjson's getIntValue returns 0 when "i" is absent, so a Result without
                        // it reports 0 as success.
                        callback.onSuccess(65533, result.getIntValue("i"));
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

    private class RequestShareShortPieceRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RequestShareShortPieceRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
                // This response is parsed directly, without parserResponse, and is posted to the
                // uniform interface rather than the base URL.
                JSONObject jsonObject = JSON.parseObject(rlt);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String url_short = CommonUtils.checkStringForKey(jsonObject, "Url");
                    if (!TextUtils.isEmpty(url_short)) {
                        callback.onSuccess(65533, url_short);
                    } else {
                        // A missing link is still reported through onSuccess. The payload is then
                        // the failure text instead of a link, so callers must tell the two apart
                        // by content.
                        callback.onSuccess(65533, "获取短链接失败");
                    }
                } else {
                    // A server-side failure also arrives through onSuccess with the failure text.
                    // Only an exception reaches onFailure, with code 89.
                    callback.onSuccess(65533, "获取短链接失败");
                }
            } catch (Exception e) {
                callback.onFailure(89, "获取短链接失败");
            }
        }
    }

    private class SendFileCommonRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SendFileCommonRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(88, "发送评论成功");
                } else {
                    callback.onFailure(89, "发送评论失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(89, "其他异常");
            }
        }
    }
    /**
     * On success the fixed text "save succeeded" is sent with code 65533.
     */
    private class SaveAttendanceWifiAndLocationRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveAttendanceWifiAndLocationRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(65533, "保存成功");
                } else {
                    callback.onFailure(65532, "保存失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "保存失败");
            }
        }
    }
    private class SetAttendancePeriodRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SetAttendancePeriodRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "设置失败");
            }
        }
    }

    private class GetAttendancePeriodRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<Integer>> callback;

        private GetAttendancePeriodRunnable(CommonAction cAction, HttpResponseCallback<List<Integer>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        List<Integer> list = new ArrayList<>();
                        JSONObject result = jsonObject.getJSONObject("Result");
                        // The order is fixed for the caller: index 0 is attendanceFrom and index 1
                        // is lockDay. Absent fields read as 0.
                        list.add(result.getIntValue("attendanceFrom"));
                        list.add(result.getIntValue("lockDay"));
                        callback.onSuccess(65533, list);
                    } else {
                        callback.onFailure(65532, "查询失败");
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }
    private class QueryDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback;

        private QueryDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        // The rules are read from Result.list, not from Result itself.
                        List<DepartmentUnAttendanceInfo> departmentUnAttendanceInfos = JSONArray.parseArray(jsonObject.getJSONObject("Result").getString("list"), DepartmentUnAttendanceInfo.class);
                        callback.onSuccess(65533, departmentUnAttendanceInfos);
                    } else {
                        callback.onFailure(65532, "查询失败");
                    }
                } else {
                    callback.onFailure(65532, "查询失败");
                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "查询失败");
            }
        }
    }
    private class RemoveDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private RemoveDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                callback.onFailure(65532, "删除失败");
            }
        }
    }

    private class SaveDeptFreeRuleRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveDeptFreeRuleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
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
                    String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
                    // An empty ID means a new rule is being added, and any other value means an
                    // edit. The ID only chooses the failure text.
                    String id = (String) cAction.getParameter("ID");
                    // Reason 403 means the date already has a rule. This takes precedence over the
                    // add/edit message.
                    if ("403".equals(reason)) {
                        callback.onFailure(65532, "当前日期已被设置");
                    } else {
                        // A generic failure reports "add failed" or "edit failed" depending on the
                        // ID.
                        callback.onFailure(65532, TextUtils.isEmpty(id) ? "添加失败" : "修改失败");
                    }

                }
            } catch (XMException e) {
                callback.onFailure(0, e.getMessage());
            } catch (IOException e) {
                callback.onFailure(1, e.getMessage());
            } catch (Exception e) {
                // The same add/edit choice is made when an unexpected exception occurs.
                String id = (String) cAction.getParameter("ID");
                callback.onFailure(65532, TextUtils.isEmpty(id) ? "添加失败" : "修改失败");
            }
        }
    }

}
