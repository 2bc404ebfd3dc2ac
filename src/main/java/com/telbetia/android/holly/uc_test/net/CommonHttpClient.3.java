package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.DepartmentUnAttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 这个类封装了大量请求的方法
 *
 */
public class CommonHttpClient {

	/**
	 * 修改任务列表名称
	 * 
	 * @param account
	 * @param userId
	 * @param sectionID
	 * @param title
	 * @param callback
	 */
	public void updateTaskListTitle(String account, String userId, String sectionID, String title,
			HttpResponseCallback<String> callback) {
		// Every public method here follows the same pattern: build a fresh CommonAction and hand
		// it to a new thread. The method returns at once and the action is used only by that
		// thread. The callback runs on the worker thread, not on the caller's thread, so any UI
		// work inside a callback has to be posted back.
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "updateSection");
		cAction.addParameter("Account", account);
		cAction.addParameter("updater", userId);
		cAction.addParameter("sectionID", sectionID);
		cAction.addParameter("sectionTilte", title);
		Thread thread = new Thread(new UpdateTaskListTitleRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 创建任务列表
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param title
	 * @param callback
	 */
	public void createTaskList(String account, String userId, String sessionId, String title,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "createSection");
		cAction.addParameter("Account", account);
		cAction.addParameter("Creator", userId);
		cAction.addParameter("SessionID", sessionId);
		cAction.addParameter("Title", title);
		Thread thread = new Thread(new CreateTaskListRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 获取任务列表
	 * 
	 * @param account
	 * @param sessionId
	 * @param userId
	 * @param state
	 * @param type
	 * @param callback
	 */
	public void requestTaskList(String account, String sessionId, String userId, int state, int type,
			HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "queryTask");
		cAction.addParameter("Account", account);
		cAction.addParameter("SessionID", sessionId);
		cAction.addParameter("Member", userId);
		// State and Type are converted to strings here, so 2 is added as "2". Other methods pass
		// int values straight to addParameter. Keep the form each call already uses.
		cAction.addParameter("State", state + "");
		cAction.addParameter("Type", type + "");

		Thread thread = new Thread(new RequestTaskListRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 从服务器获取基础数据并恢复本地数据库
	 * 
	 * @param account
	 * @param user
	 */
	public void restoreDb(String account, String user) {
		CommonAction cAction = new CommonAction("BasicUpdateData");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("Platform", "Android");
		// LastUpdate is always null from this method, so no previous update time is ever sent.
		cAction.addParameter("LastUpdate", null);

		// No callback is taken, so the caller gets no result for this request.
		Thread thread = new Thread(new RestoreDbRunnable(cAction));
		thread.start();
	}

	/**
	 * 增加文件下载次数
	 * 
	 * @param account
	 * @param fileId
	 */
	public void updateFileDownNum(String account, String fileId) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "addDownNum");
		mAction.addParameter("Account", account);
		mAction.addParameter("_id", fileId);

		Thread thread = new Thread(new UpdateFileDownNumRunnable(mAction));
		thread.start();
	}

	/**
	 * 请求群在线状态
	 *
	 */
	public void requestGroupMemberOnLineState(String account, String groupId, String tag) {
		CommonAction mAction = new CommonAction("GetGroupActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Group", groupId);

		Thread thread = new Thread(new RequestGroupMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 请求组织在线状态
	 *
	 */
	public void requestDepartmentMemberOnLineState(String account, String departmentId, List<String> userList,
			String tag) {
		CommonAction mAction = new CommonAction("GetOrgActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", departmentId);
		// A null list leaves UserList out entirely, but an empty list is still added.
		if (userList != null) {
			mAction.addParameter("UserList", userList);
		}

		Thread thread = new Thread(new RequestDepartmentMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 请求组织下所有在线人数
	 *
	 */
	public void requestDepartmentTotalMemberOnLineState(String account, String departmentId, String tag) {
		CommonAction mAction = new CommonAction("GetDeptActiveState");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", departmentId);

		Thread thread = new Thread(new RequestDepartmentTotalMemberOnLineStateRunnable(mAction, tag));
		thread.start();
	}

	/**
	 * 这个方法用于获取聊天相关文件
	 * 
	 * @param account
	 * @param user
	 * @param session
	 * @param fileFloder
	 * @param flag
	 * @param callBack
	 */
	public void findChatFile(String account, String user, String session, String fileFloder, String flag,
			HttpResponseCallback<List<FileBean>> callBack) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "QueryGroupFile");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("SessionID", session);
		// isEmpty covers both null and "", so fileFloder is omitted in either case. flag below is
		// always added, even when null.
		if (!TextUtils.isEmpty(fileFloder)) {
			mAction.addParameter("fileFloder", fileFloder);
		}
		mAction.addParameter("flag", flag);
		Thread thread = new Thread(new FindChatFileRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 通过请求加组织
	 * 
	 * @param user
	 * @param account
	 * @param messageId
	 * @param callBack
	 */
	public void passJoinApply(String user, String account, String messageId, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "PassJoinApply");
		mAction.addParameter("User", user);
		mAction.addParameter("Account", account);
		mAction.addParameter("Message", messageId);
		Thread thread = new Thread(new PassJoinApplyRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 这个方法用于获取邀请成员功能的开关
	 * 
	 * @param account
	 * @param user
	 * @param callback
	 */
	public void findInviteMemberFunction(String account, String user, HttpResponseCallback<Integer> callback) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "QueryInviteConf");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		Thread thread = new Thread(new FindInviteMemberFunctionRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 这个方法用于设置邀请成员功能的开关
	 * 
	 * @param account
	 * @param user
	 * @param type
	 *            ,开关类型
	 * @param callback
	 */
	public void setInviteMemberFunction(String account, String user, int type, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("RoleManagement");
		mAction.addParameter("Method", "SetInviteConf");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Type", type);
		Thread thread = new Thread(new SetInviteMemberFunctionRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 通过短视频分享链接获取短视频链接
	 * 
	 * @param url
	 * @param callBack
	 */
	public void requestShareShortPiece(String url, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Common");
		mAction.addParameter("Method", "shortURL");
		// URLEncoder.encode throws NullPointerException for a null url. That happens on the
		// caller's thread, before any thread starts. The value is form-encoded before it is added,
		// so "a b&c" becomes "a+b%26c". Only Link, Notice and CompanyName are encoded this way;
		// other free-text fields such as Title, pingLun and Reason are added as given.
		mAction.addParameter("Link", URLEncoder.encode(url));
		Thread thread = new Thread(new RequestShareShortPieceRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 推送文件评论
	 * 
	 * @param account
	 * @param user
	 * @param fileId
	 * @param content
	 * @param session
	 * @param type
	 * @param callback
	 */
	public void sendFileCommon(String account, String user, String fileId, String content, String session, String type,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("FileManager");
		mAction.addParameter("Method", "sendWenJianPinglun");
		mAction.addParameter("Account", account);
		mAction.addParameter("creator", user);
		mAction.addParameter("fileID", fileId);
		mAction.addParameter("pingLun", content);
		mAction.addParameter("Session", session);
		mAction.addParameter("Type", type);
		mAction.addParameter("Platform", "Android");
		Thread thread = new Thread(new SendFileCommonRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 记录wifi和地址信息
	 * 
	 * @param account
	 * @param user
	 * @param Deviation
	 * @param wifis
	 * @param locations
	 * @param callBack
	 */
	public void saveAttendanceWifiAndLocation(String account, String user, int Deviation,
			List<Map<String, String>> wifis, List<Map<String, String>> locations, HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveWifiAndLocation");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Deviation", Deviation);
		mAction.addParameter("Wifi", wifis);
		mAction.addParameter("Location", locations);
		Thread thread = new Thread(new SaveAttendanceWifiAndLocationRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 记录地址信息
	 * 
	 * @param account
	 * @param user
	 * @param locations
	 * @param callBack
	 */
	public void saveAttendanceLocation(String account, String user, List<Map<String, String>> locations,
			HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		// Reuses the SaveWifiAndLocation method and its runnable but sends neither Wifi nor
		// Deviation.
		mAction.addParameter("Method", "SaveWifiAndLocation");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Location", locations);
		Thread thread = new Thread(new SaveAttendanceWifiAndLocationRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 获取到岗离岗周期
	 * 
	 * @param account
	 * @param callback
	 */
	public void getAttendancePeriod(String account, HttpResponseCallback<List<Integer>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryLockRule");
		mAction.addParameter("Account", account);
		Thread thread = new Thread(new GetAttendancePeriodRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置到岗离岗周期
	 * 
	 * @param account
	 * @param user
	 * @param periodFrom
	 * @param AttendanceRuleDay
	 * @param callback
	 */
	public void setAttendancePeriod(String account, String user, int periodFrom, int AttendanceRuleDay,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveLockRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("AttendanceFrom", periodFrom);
		mAction.addParameter("LockDay", AttendanceRuleDay);
		Thread thread = new Thread(new SetAttendancePeriodRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 查询部门考勤规则
	 * 
	 * @param account
	 * @param department
	 * @param callback
	 */
	public void queryDeptFreeRule(String account, String department,
			HttpResponseCallback<List<DepartmentUnAttendanceInfo>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("Department", department);
		Thread thread = new Thread(new QueryDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 删除部门考勤规则
	 * 
	 * @param account
	 * @param id
	 * @param callback
	 */
	public void removeDeptFreeRule(String account, String id, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "RemoveDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("ID", id);
		Thread thread = new Thread(new RemoveDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置部门考勤规则
	 * 
	 * @param account
	 * @param user
	 * @param department
	 * @param freeAttendanceDay
	 * @param type
	 * @param reason
	 * @param departmentUnAttendanceId 修改已有规则时的标识
	 * @param callback
	 */
	public void saveDeptFreeRule(String account, String user, String department, String freeAttendanceDay, int type,
			String reason, String departmentUnAttendanceId, HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveDeptFreeRule");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("Department", department);
		mAction.addParameter("FreeAttendanceDay", freeAttendanceDay);
		mAction.addParameter("Type", type);
		mAction.addParameter("Reason", reason);
		// Without a non-empty id the request carries no ID at all. Per the parameter doc, ID marks
		// an existing rule to modify.
		if (!TextUtils.isEmpty(departmentUnAttendanceId)) {
			mAction.addParameter("ID", departmentUnAttendanceId);
		}
		Thread thread = new Thread(new SaveDeptFreeRuleRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 查询免考勤人员列表
	 * 
	 * @param account
	 * @param callback
	 */
	public void queryUnAttendanceMember(String account, HttpResponseCallback<List<String>> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "QueryFreeAttendance");
		mAction.addParameter("Account", account);

		Thread thread = new Thread(new QueryUnAttendanceMemberRunnable(mAction, callback));
		thread.start();
	}

	/**
	 * 设置免考勤人员列表
	 * 
	 * @param account
	 * @param user
	 * @param unAttendanceMember
	 * @param callback
	 */
	public void saveUnAttendanceMember(String account, String user, List<String> unAttendanceMember,
			HttpResponseCallback<String> callback) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveFreeAttendance");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("FreeAttendance", unAttendanceMember);

		Thread thread = new Thread(new SaveUnAttendanceMemberRunnable(mAction, callback));
		thread.start();
	}
	
	/**
	 * 这个方法用于查询考勤打卡的特殊时间段
	 * 
	 * @param account
	 * @param callBack
	 */
	public void querySpecialAttendanceGroup(String account,HttpResponseCallback<Map<String, Object>> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "QuerySpecial");
		cAction.addParameter("Account", account);
		Thread thread = new Thread(new QuerySpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}
	
	/**
	 * 这个方法用于保存考勤打卡的某个特殊时间段
	 * 
	 * @param account
	 * @param modifier
	 * @param Name 该特殊时间段的名称
	 * @param Special 该方法只有修改时才有值，该特殊时间段的标识
	 * @param OnWorkTimeLimit 上班时间
	 * @param OffWorkTimeLimit 下班时间
	 * @param time
	 * @param UserList 成员列表
	 * @param callBack
	 */
	public void saveSpecialAttendanceGroup(String account,String modifier,String Name,String Special,long OnWorkTimeLimit,
			long OffWorkTimeLimit,int time,List<String> UserList,HttpResponseCallback<String> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "SaveSpecial");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", modifier);
		cAction.addParameter("Name", Name);
		// Special is omitted when null or empty. Per the parameter doc it only has a value when
		// editing an existing period.
		if(!TextUtils.isEmpty(Special)) {
			cAction.addParameter("Special", Special);
		}
		cAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
		cAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
		cAction.addParameter("FlexTimeValue", time);
		// UserList is always added here, even when null, unlike in
		// requestDepartmentMemberOnLineState.
		cAction.addParameter("UserList", UserList);
		Thread thread = new Thread(new SaveSpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}
	
	
	/**
	 * 这个方法用于删除考勤打卡的某个特殊时间段
	 * 
	 * @param account
	 * @param modifier
	 * @param Special 该特殊时间段的标识
	 * @param callBack
	 */
	public void removeSpecialAttendanceGroup(String account,String modifier,String Special,HttpResponseCallback<String> callBack) {
		CommonAction cAction = new CommonAction("Attendance");
		cAction.addParameter("Method", "RemoveSpecial");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", modifier);
		// Unlike in saveSpecialAttendanceGroup, Special is always added here, even when empty.
		cAction.addParameter("Special", Special);
		Thread thread = new Thread(new RemoveSpecialAttendanceGroupRunnable(cAction, callBack));
		thread.start();
	}

	/**
	 * 这个方法用于设置工作时间
	 *
	 * @param account
	 * @param user
	 * @param OnWorkTimeLimit
	 * @param OffWorkTimeLimit
	 * @param time
	 * @param callBack
	 */
	public void saveWorkTimeLimit(String account, String user, long OnWorkTimeLimit, long OffWorkTimeLimit, int time,
			HttpResponseCallback<String> callBack) {
		CommonAction mAction = new CommonAction("Attendance");
		mAction.addParameter("Method", "SaveWorkTimeLimit");
		mAction.addParameter("Account", account);
		mAction.addParameter("User", user);
		mAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
		mAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
		mAction.addParameter("FlexTimeValue", time);
		Thread thread = new Thread(new SaveWorkTimeLimitRunnable(mAction, callBack));
		thread.start();
	}

	/**
	 * 查询群公告
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param callback
	 */
	public void requeryGroupNotice(String account, String userId, String sessionId,
			HttpResponseCallback<NoticeInfo> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "QueryGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		// ID carries the session id, as it does in saveGroupNotice.
		cAction.addParameter("ID", sessionId);
		Thread thread = new Thread(new RequeryGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 分页查询更多群公告
	 * 
	 * @param account
	 * @param groupId
	 * @param noticeId 从该公告开始查询
	 * @param pageSize
	 * @param callback
	 */
	public void queryMoreGroupNotice(String account, String groupId, String noticeId, int pageSize,
			HttpResponseCallback<List<NoticeInfo>> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "QueryMoreGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("GroupId", groupId);
		// PageFrom takes a notice id, not a page number; the next page starts from that notice.
		cAction.addParameter("PageFrom", noticeId);
		cAction.addParameter("PageSize", pageSize);
		Thread thread = new Thread(new QueryMoreGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 保存群公告
	 * 
	 * @param account
	 * @param userId
	 * @param sessionId
	 * @param type
	 * @param notice
	 * @param callback
	 */
	public void saveGroupNotice(String account, String userId, String sessionId, String type, String notice,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("GroupNotice");
		cAction.addParameter("Method", "SaveGroupNotice");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("ID", sessionId);
		cAction.addParameter("Type", type);
		// Same as Link: a null notice throws before the thread starts, and the text is
		// form-encoded before it is added, so "a b" is added as "a+b".
		cAction.addParameter("Notice", URLEncoder.encode(notice));
		Thread thread = new Thread(new SaveGroupNoticeRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 查询公司信息
	 * 
	 * @param account
	 * @param userId
	 * @param callback
	 */
	public void queryCompanyInfo(String account, String userId, HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "QueryCompanyInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		Thread thread = new Thread(new QueryCompanyInfoRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 保存公司信息
	 * 
	 * @param account
	 * @param userId
	 * @param infos
	 * @param callback
	 */
	public void saveCompanyInfoInfo(String account, String userId, List<Map<String, String>> infos,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "SaveCompanyInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("FormData", infos);
		Thread thread = new Thread(new SaveCompanyInfoRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * 修改公司名称
	 * 
	 * @param account
	 * @param userId
	 * @param companyName
	 * @param callback
	 */
	public void updateCompanyName(String account, String userId, String companyName,
			HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("Company");
		cAction.addParameter("Method", "UpdateCompanyName");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		// Same encoding as Notice; a null companyName throws NullPointerException here, on the
		// caller's thread.
		cAction.addParameter("CompanyName", URLEncoder.encode(companyName));
		Thread thread = new Thread(new UpdateCompanyNameRunnable(cAction, callback));
		thread.start();
	}
	
	/************************************************************************
	 ****************************** 线程类 ********************************
	 ************************************************************************/
	private class CreateTaskListRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public CreateTaskListRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// "true".equals(...) is null-safe. A response without a Succeed field takes the
				// failure branch instead of throwing.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// The section id is passed on exactly as returned. fastjson's getString yields
					// null when sectionID is absent, even if Succeed is "true".
					callback.onSuccess(119, jsonObject.getString("sectionID"));
				} else {
					// Callers match on 119 and 120 for this request. A server refusal and a thrown
					// exception both report 120 with the same text, so the two cannot be told
					// apart.
					callback.onFailure(120, "创建失败");
				}
			} catch (Exception e) {
				// This catch also wraps the onSuccess call above. If the success handler throws,
				// the same callback then also receives onFailure with code 120.
				callback.onFailure(120, "创建失败");
			}

		}

	}

	private class UpdateTaskListTitleRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public UpdateTaskListTitleRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					// Rename reports 121 on success and 122 on any failure, whether the server
					// refused it or an exception was thrown.
					callback.onSuccess(121, "修改成功");
				} else {
					callback.onFailure(122, "修改失败");
				}
			} catch (Exception e) {
				callback.onFailure(122, "修改失败");
			}
		}

	}

	/**
	 * 从服务器获取基础数据并恢复本地数据库
	 *
	 */
	private class RestoreDbRunnable implements Runnable {
		private CommonAction cAction;

		private RestoreDbRunnable(CommonAction cAction) {
			this.cAction = cAction;
		}

		@Override
		public void run() {
			String rlt;
			try {
				// This request posts to BASE_URL, while most runnables here post to WEBSERVICEURL.
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// The user passed to CommonUtils.restoreDb is read back from the action. The
					// "User" key set in restoreDb() must therefore keep exactly that name.
					CommonUtils.restoreDb(cAction.getStringParameter("User"), jsonObject);
				}
			} catch (XMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 增加文件下载次数
	 *
	 */
	private class UpdateFileDownNumRunnable implements Runnable {
		private CommonAction cAction;

		private UpdateFileDownNumRunnable(CommonAction cAction) {
			this.cAction = cAction;
		}

		@Override
		public void run() {
			try {
				// The response is ignored and failures are only printed. The count is not retried.
				HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
			} catch (XMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置邀请成员功能的开关
	 *
	 */
	private class SetInviteMemberFunctionRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetInviteMemberFunctionRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				// Like RestoreDbRunnable, this one posts to BASE_URL rather than WEBSERVICEURL.
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					// 65533 and 65532 are also used by SaveWorkTimeLimitRunnable, so a callback
					// cannot tell the two requests apart by code alone.
					callback.onSuccess(65533, "请求成功");
				} else {
					callback.onFailure(65532, "请求失败");
				}
			} catch (Exception e) {
				callback.onFailure(65532, "请求失败");
			}
		}

	}

	/**
	 * 设置工作时间
	 */
	private class SaveWorkTimeLimitRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveWorkTimeLimitRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			String rlt;
			try {
				rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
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

}
