package com.telbetia.android.holly.uc_test.net;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.TaskSectionsInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each inner Runnable sends one blocking POST and reports through its callback. They block, so
 * they must run off the main thread.
 */
public class CommonHttpClient {

    private MemberDao mMemberDao;

    private class UpdateTaskListTitleRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateTaskListTitleRunnable(CommonAction cAction,HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                // Only the exact string "true" in Succeed counts as success. A missing key or any
                // other value gives failure code 122.
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(121,"修改成功");
                }else{
                    callback.onFailure(122,"修改失败");
                }
            }catch (Exception e) {
                callback.onFailure(122,"修改失败");
            }
        }

    }

    private class CreateTaskListRunnable implements Runnable{
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateTaskListRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    // On success the new section's sectionID is passed back instead of a message.
                    callback.onSuccess(119,jsonObject.getString("sectionID"));
                }else{
                    callback.onFailure(120,"创建失败");
                }
            }catch (Exception e) {
                callback.onFailure(120,"创建失败");
            }
        }
    }

    /**
     * Queries sections and their tasks. The map holds "taskSectionsInfos" and "taskInfos",
     * reported as 117 on success and 118 on failure.
     */
    private class RequestTaskListRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<Map<String,Object>> callback;

        public RequestTaskListRunnable(CommonAction cAction, HttpResponseCallback<Map<String,Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);

                if("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String,Object> map = new HashMap<>();
                    List<TaskSectionsInfo> taskSectionsInfos = new ArrayList<>();
                    List<ArrayList<TaskInfo>> taskInfos = new ArrayList<>();
                    // With no sections, both lists stay empty but success is still reported.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"sections"))) {
                        taskSectionsInfos.addAll(JSONArray.parseArray(jsonObject.getString("sections"),TaskSectionsInfo.class));
                    }

                    // Without taskMap, taskInfos stays empty even when sections exist. Only when
                    // taskMap is present does taskInfos hold one list per section, in section
                    // order.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"taskMap"))) {

                        Map<String,TaskInfo> taskMap = JSONObject.parseObject(jsonObject.getString("taskMap"),new TypeReference<Map<String, TaskInfo>>(){});
                        MemberDao mMemberDao = new MemberDao(CommonUtils.getContext());

                        for(TaskSectionsInfo taskSectionsInfo : taskSectionsInfos) {
                            ArrayList<String> taskList = taskSectionsInfo.getTaskList();
                            ArrayList<TaskInfo> tempTaskInfos = new ArrayList<>();
                            // Task ids missing from taskMap are skipped, so a section's task list
                            // can be shorter than its id list.
                            for(String taskId : taskList){
                                if(taskMap.containsKey(taskId)){
                                    TaskInfo taskInfo = taskMap.get(taskId);
                                    // Assignee ids are resolved to display names from the local
                                    // member table before the task is returned.
                                    taskInfo.setAssigneeNames(mMemberDao.findMemberNames(taskInfo.getAssignee()));
                                    tempTaskInfos.add(taskInfo);
                                }
                            }
                            taskInfos.add(tempTaskInfos);
                        }
                    }
                    map.put("taskSectionsInfos",taskSectionsInfos);
                    map.put("taskInfos",taskInfos);
                    callback.onSuccess(117,map);
                }else {
                    callback.onFailure(118,"查询失败");
                }
            }catch (Exception e) {
                callback.onFailure(118,"查询失败");
            }
        }
    }

    /**
     * 请求公司信息
     */
    private class QueryCompanyInfoRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<Map<String, Object>> callback;

        public QueryCompanyInfoRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Company info is requested from BASE_URL, not WEBSERVICEURL.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))) {
                    Map<String,Object> map = new HashMap<>();
                    JSONObject resultObject = jsonObject.getJSONObject("Result");
                    // Entries from every formData object are merged into one map. A repeated key
                    // keeps its first position but takes the later value, because the map is a
                    // LinkedHashMap.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject,"formData"))){
                        LinkedHashMap<String,String> tempMap = new LinkedHashMap<>();
                        JSONArray formData = resultObject.getJSONArray("formData");
                        for(int i = 0; i < formData.size(); i++) {
                            JSONObject formDataMap = formData.getJSONObject(i);
                            Set<String> keys = formDataMap.keySet();
                            for(String key : keys) {
                                // A non-string value throws ClassCastException here, and the whole
                                // query is then reported as failure 65532.
                                String value = (String) formDataMap.get(key);
                                // Values are URL-decoded with the platform default charset.
                                tempMap.put(key, URLDecoder.decode(value));
                            }
                        }
                        map.put("formData", tempMap);
                    }else{
                        // An empty map is put in so callers always find a formData entry.
                        map.put("formData",new HashMap<String,String>());
                    }
                    map.put("companyName",CommonUtils.checkStringForKey(resultObject,"companyName"));
                    // 65533 and 65532 are shared by several runnables, so the code alone does not
                    // tell which request answered.
                    callback.onSuccess(65533,map);
                } else {
                    callback.onFailure(65532,"查询失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532,"查询失败");
            }
        }
    }

    /**
     * 保存公司信息
     */
    private class SaveCompanyInfoRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SaveCompanyInfoRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;

        }

        @Override
        public void run() {
            try {
                // On success the fileID field is returned with code 65533.
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(65533,CommonUtils.checkStringForKey(jsonObject,"fileID"));
                }else{
                    callback.onFailure(65532,"获取失败");
                }

            }catch (Exception e) {
                callback.onFailure(65532,"获取失败");
            }
        }
    }

    /**
     * 请求文件id
     */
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
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(65533,CommonUtils.checkStringForKey(jsonObject,"fileID"));
                }else{
                    callback.onFailure(65532,"获取失败");
                }

            }catch (Exception e) {
                callback.onFailure(65532,"获取失败");
            }
        }
    }

    /**
     * 修改公司名
     */
    private class UpdateCompanyNameRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public UpdateCompanyNameRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run(){
            try{
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL,cAction);
                JSONObject jsonObject = parserResponse(rlt,0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    callback.onSuccess(123,"修改成功");
                }else{
                    // The server's Message is shown when present, and the generic text is used
                    // otherwise.
                    callback.onFailure(124,TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"Message")) ? "修改失败" : CommonUtils.checkStringForKey(jsonObject,"Message"));
                }
            }catch (Exception e){
                callback.onFailure(124,"修改失败");
            }
        }
    }

    /**
     * 请求启动页logo
     */
    private class RequestCompanyStartPageRunnable implements Runnable{

        /**
         * No callback is used. The result shows up only as files and preferences under this user's
         * key.
         */
        private CommonAction cAction;
        private String userIdAndAccount;

        public RequestCompanyStartPageRunnable(CommonAction cAction,String userIdAndAccount){
            this.cAction = cAction;
            this.userIdAndAccount = userIdAndAccount;
        }

        @Override
        public void run(){
            try{
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL,cAction);
                JSONObject jsonObject = parserResponse(rlt,0);
                // The address doubles as a cache key. It is saved in shared preferences only after
                // a logo download succeeds, so a repeated address skips the download and a failed
                // one is retried on the next run.
                if("true".equals(jsonObject.getString("Succeed"))){

                    final String address = jsonObject.getString("address");
                    // An empty address means the company has no start page logo. Both the stored
                    // address and the local file are cleared, so the next non-empty address always
                    // downloads.
                    if(TextUtils.isEmpty(address)){
                        CommonUtils.saveStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen","");
                        new File(Environment.getExternalStorageDirectory() + "/" + CommonUtils.getContext().getPackageName() + "/logo/" + userIdAndAccount + "/welcome_logo.png").delete();
                    }else{
                        String welcome_logo_uniquen = CommonUtils.getStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen","");

                        if(!address.equals(welcome_logo_uniquen)){

                            final String downParentPath = Environment.getExternalStorageDirectory() + "/" + CommonUtils.getContext().getPackageName() + "/logo/" + userIdAndAccount;
                            // The logo downloads to a temporary file and is renamed afterwards, so
                            // an interrupted download never overwrites the current
                            // welcome_logo.png.
                            HollyNetClient.requestFileDown(address, downParentPath + "/temp_welcome_logo.png", new CommonInterface.CommonResultCallBackProgress() {
                                @Override
                                public void onSuccess(String success) {
                                    new File(downParentPath + "/temp_welcome_logo.png").renameTo(new File(downParentPath + "/welcome_logo.png"));
                                    CommonUtils.saveStringSharedPreferences(userIdAndAccount,"welcome_logo_eniquen",address);
                                }

                                @Override
                                public void onFailure(String error) {
                                    File file = new File(downParentPath + "/temp_welcome_logo.png");
                                    if(file.exists()){
                                        file.delete();
                                    }
                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }
                            });
                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 创建记录模板
     */
    private class CreateLogModelRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public CreateLogModelRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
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

    /**
     * 修改记录模板
     */
    private class EditLogModelRunnable implements  Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public EditLogModelRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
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

    /**
     * Publishing a group notice reports 65533 on success and 65532 on failure.
     */
    private class SaveGroupNoticeRunnable implements Runnable{

        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        public SaveGroupNoticeRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    callback.onSuccess(65533, "发布成功");
                } else {
                    callback.onFailure(65532, "发布失败");
                }
            } catch (Exception e) {
                callback.onFailure(65532, "发布失败");
            }
        }
    }


    /**
     * Loads more group notices and fills in each sender's display name from the local member
     * table.
     */
    private class QueryMoreGroupNoticeRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<List<NoticeInfo>> callback;

        public QueryMoreGroupNoticeRunnable(CommonAction cAction, HttpResponseCallback<List<NoticeInfo>> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    List<NoticeInfo> noticeInfos = new ArrayList<>();
                    // With no list, success is reported with an empty list.
                    if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject,"list"))){
                        noticeInfos.addAll(JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "list"), NoticeInfo.class));

                        MemberDao memberDao = new MemberDao(CommonUtils.getContext());
                        for (NoticeInfo noticeInfo:noticeInfos){
                            noticeInfo.setSenderName(memberDao.findMember(noticeInfo.getUpdateUser()).getDisplayname());
                        }

                        Collections.sort(noticeInfos, new Comparator<NoticeInfo>() {
                            @Override
                            public int compare(NoticeInfo noticeInfo, NoticeInfo t1) {
                                // Notices are sorted with the oldest lastUpdateTime first.
                                return noticeInfo.getLastUpdateTime() > t1.getLastUpdateTime() ? 1 : -1;
                            }
                        });
                    }
                    callback.onSuccess(65533, noticeInfos);
                }else{
                    callback.onFailure(65532,"查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532,"查询失败");
            }
        }
    }

    /**
     * Fetches one notice again and returns it parsed as NoticeInfo.
     */
    private class RequeryGroupNoticeRunnable implements Runnable {

        private CommonAction cAction;
        private HttpResponseCallback<NoticeInfo> callback;

        public RequeryGroupNoticeRunnable(CommonAction cAction, HttpResponseCallback<NoticeInfo> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))){
                    // The notice comes from Result.Notice. A missing Result throws, which is
                    // reported as failure 65532.
                    callback.onSuccess(65533, JSONObject.parseObject(jsonObject.getJSONObject("Result").getString("Notice"), NoticeInfo.class));
                }else{
                    callback.onFailure(65532,"查询失败");
                }

            } catch (Exception e) {
                callback.onFailure(65532,"查询失败");
            }
        }
    }

    /**
     * Restores the local database for the User parameter. No callback is given, and only
     * XMException and IOException are caught, so other exceptions reach the thread.
     */
    private class RestoreDbRunnable implements Runnable{
        private CommonAction cAction;

        private RestoreDbRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String uniquen = HollyUrl.BASE_URL;
                String rlt = HollyNetClient.requestInterfaceSyncByPost(uniquen, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))) {
                    CommonUtils.restoreDb(cAction.getStringParameter("User"),jsonObject);

                }
            } catch (XMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The response is ignored. Only the request itself matters.
     */
    private class UpdateFileDownNumRunnable implements Runnable{
        private CommonAction cAction;

        private UpdateFileDownNumRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
            } catch (XMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes member online states for one department and keeps the update time and states in
     * GlobalData and in preferences.
     */
    private class RequestDepartmentMemberOnLineStateRunnable implements Runnable{
        private CommonAction cAction;
        private String tagId;

        private RequestDepartmentMemberOnLineStateRunnable(CommonAction cAction, String tagId) {
            this.cAction = cAction;
            this.tagId = tagId;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if("true".equals(jsonObject.getString("Succeed"))) {
                    // The time is handled before the event. If the time does not parse as a long,
                    // the exception is swallowed and the event block is skipped too, so no online
                    // states are merged and no broadcast is sent.
                    String time = CommonUtils.checkStringForKey(jsonObject, "time");
                    if(!TextUtils.isEmpty(time)) {
                        Map<String,Long> updateTimes = GlobalData.getInstant().getUpdateTime();
                        String departmentId = cAction.getStringParameter("Department");
                        // Members without a department share one slot. For example, an empty
                        // Department parameter stores the time under "unDepartmentMembers".
                        updateTimes.put(TextUtils.isEmpty(departmentId) ? "unDepartmentMembers" : departmentId,Long.parseLong(time));
                        // The whole map of update times is written each time, not just this
                        // department's entry.
                        CommonUtils.saveStringSharedPreferences("spname_online_state","spkey_online_state_updatetime",JSONObject.toJSONString(updateTimes));
                    }

                    String event = CommonUtils.checkStringForKey(jsonObject, "event");
                    if(!TextUtils.isEmpty(event)) {
                        Map<String,String> eventsMap = JSONObject.parseObject(event,new TypeReference<Map<String,String>>(){});
                        Map<String,String> memberOnLineStates = GlobalData.getInstant().getMemberOnLineMap();
                        // The events are merged, not replaced. Members missing from this response
                        // keep their previous state, and the whole merged map is written back to
                        // preferences.
                        memberOnLineStates.putAll(eventsMap);
                        CommonUtils.saveStringSharedPreferences("spname_online_state","spkey_member_onlines",JSONObject.toJSONString(memberOnLineStates));
                        // The broadcast is sent only when an event was received, and it carries
                        // the tagId given by the caller.
                        CommonUtils.getContext().sendBroadcast(new Intent("member_online_state").putExtra("tagId",tagId));
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
