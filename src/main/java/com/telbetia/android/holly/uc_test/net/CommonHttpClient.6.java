package com.telbetia.android.holly.uc_test.net;
import android.text.TextUtils;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowComment;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each public method builds a CommonAction, starts a new Thread and returns at once. The callback
 * is invoked on that worker thread, not on the caller's thread, so a callback that touches views
 * has to post back to the main thread. Nothing is queued, merged or cancelled, so two calls send
 * two separate requests.
 */
public class CommonHttpClient {

	/**
	 * 获取@我的历史消息
	 * @param account       公司id
	 * @param userId        用户account
	 * @param pageSize      每页信息数量
	 * @param messageId     消息ID
	 * @param departmentIds 部门id列表
	 * @param messageType   消息类型
	 * @param callback
	 */
	public void getAtmeHistory(String account, String userId, int pageSize, String messageId,
			List<String> departmentIds, String messageType, HttpResponseCallback<List<ChatMessage>> callback) {
		// This action carries no "Method" parameter, so only the action name selects the call.
		// SetUserLevel works the same way; the TagManager, TaskManager and ProjectManager actions
		// add a "Method" key.
		CommonAction cAction = new CommonAction("GetAtmeHistory");

		cAction.addParameter("Account", account);
		cAction.addParameter("User", userId);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("MessageID", messageId);
		cAction.addParameter("DeptList", departmentIds);
		cAction.addParameter("MessageType", messageType);

		// The runnable holds the callback, and the callback is invoked only from this new thread.
		Thread thread = new Thread(new GetAtmeHistoryRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * @param account        公司id
	 * @param userId         用户account
	 * @param sessionId      群id
	 * @param message        消息内容
	 * @param beginTime      开始时间
	 * @param endTime        结束时间
	 * @param messageId      群消息ID(唯一标识一个消息)
	 * @param pageSize       每页信息数量
	 * @param pageNum        页码
	 * @param messageType    消息类型
	 * @param callback
	 */
	public void queryXmHelperMessage(String account, String userId, String sessionId, String message,
			String beginTime, String endTime, String messageId, int pageSize, int pageNum,
			String messageType, HttpResponseCallback<List<ChatMessage>> callback) {
		CommonAction cAction = new CommonAction("Message");

		cAction.addParameter("Account", account);
		cAction.addParameter("Method", "QueryHistory");
		cAction.addParameter("User", userId);

		// The key is "sessionID" with a lower-case s. "MessageId" below also differs in case from
		// "MessageID" in getAtmeHistory. Changing the case changes the parameter name that is
		// sent.
		cAction.addParameter("sessionID", sessionId);

		cAction.addParameter("Message", message);
		cAction.addParameter("BeginTime", beginTime);
		cAction.addParameter("EndTime", endTime);

		cAction.addParameter("MessageId", messageId);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("PageNum", pageNum);
		cAction.addParameter("MessageType", messageType);

		Thread thread = new Thread(new QueryXmHelperMessageRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * The url is requested exactly as given. No CommonAction is built and no parameters are added.
	 */
	public void requestMultiexternal(String url, HttpResponseCallback<String> callback){
		Thread thread =new Thread(new RequestMultiexternalRunnable(url,callback));
		thread.start();
	}

	public void setUserLevel(String account, ArrayList<String> userList,
							 HttpResponseCallback<String> callback){
		// userList goes to addParameter as a list under "UserList". An empty list is still sent.
		CommonAction cAction = new CommonAction("SetUserLevel");

		cAction.addParameter("Account", account);
		cAction.addParameter("UserList", userList);

		Thread thread = new Thread(new SetUserLevelRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to the enclosing
	 * CommonHttpClient until run() returns.
	 */
	private class SetUserLevelRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public SetUserLevelRunnable(CommonAction cAction,
									HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// This request goes to HollyUrl.BASE_URL. The other runnables in this class post
				// to HollyUrl.WEBSERVICEURL.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				// Success needs the "Succeed" value to be exactly the string "true". Any other
				// value, a missing value, a null response or an exception while parsing all end in
				// onFailure with 65532.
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
	 * 获取任务自定义字段
	 * @param account 公司id
	 * @param sessionId 企业群id
	 * @param callback
	 */
	public void queryTaskCustomFiedsList(String account,
			String sessionId,
	        HttpResponseCallback<List<TaskFields>> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "queryTaskInfoList");
		cAction.addParameter("Account", account);
		// The sessionId argument is sent under the key "GroupId".
		cAction.addParameter("GroupId", sessionId);

		Thread thread = new Thread(new QueryTaskCustomFiedsListRunnable(
				cAction, callback));
		thread.start();
	}


	/**
	 * 添加任务自定义字段
	 * @param account 公司id
	 * @param user
	 * @param sessionId
	 * @param CId
	 * @param fieldName
	 * @param prompt
	 * @param fillType 填写类型
	 * @param selectOption
	 * @param options 下拉值列表
	 * @param callback
	 */
	public void addTaskCustomFieds(String account,
								   String user,
								   String sessionId,
								   String CId,
								   String fieldName,
								   String prompt,
								   int fillType,
								   int selectOption,
								   List<String> options,
								   final HttpResponseCallback<String> callback
								   ) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "addTaskInfoList");
		cAction.addParameter("Account", account);
		cAction.addParameter("GroupId", sessionId);
		cAction.addParameter("UserId", user);
		cAction.addParameter("CustomId", CId);
		cAction.addParameter("FieldName", fieldName);
		cAction.addParameter("Prompt", prompt);
		cAction.addParameter("FillType", fillType);
		cAction.addParameter("SelectOption", selectOption);
		// Options is flattened to one string by CommonUtils.getStringForList. Other list arguments
		// in this class, such as DeptList or Assignee, go to addParameter as lists.
		cAction.addParameter("Options", CommonUtils.getStringForList(options));

		Thread thread = new Thread(new AddTaskCustomFiedsRunnable(cAction, callback));
		thread.start();
	}

	/**
	 * This uses the same "Succeed" check as SetUserLevelRunnable but posts to
	 * HollyUrl.WEBSERVICEURL. A failure reports 65532 whether the server said no or the call
	 * threw.
	 */
	private class AddTaskCustomFiedsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public AddTaskCustomFiedsRunnable(CommonAction cAction,
										   HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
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
	 * 删除任务自定义字段
	 * @param account 公司id
	 * @param customId 自定义字段Id
	 * @param callback
	 */
	public void deleteTaskCustomFieds(String account,
			 String customId,
			 HttpResponseCallback<String> callback) {
		CommonAction cAction = new CommonAction("TaskManager");
		cAction.addParameter("Method", "delTaskCustomInfo");
		cAction.addParameter("Account", account);
		cAction.addParameter("CustomId", customId);

		Thread thread = new Thread(new DeleteTaskCustomFiedsRunnable(cAction,
				callback));
		thread.start();
	}

	/**
	 * The success call gives 65533. Both a rejected response and an exception give 65532 with the
	 * same text, so a caller cannot tell them apart from the code alone.
	 */
	private class DeleteTaskCustomFiedsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		public DeleteTaskCustomFiedsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
					callback.onSuccess(65533, "设置成功");
				} else {
					callback.onFailure(65532, "删除失败");
				}
			} catch (Exception e) {
				callback.onFailure(65532, "删除失败");
			}
		}
	}
	
	/**
	 * 获取项目总成本
	 * @param Account 公司id
	 * @param user account
	 * @param projectId
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param type 
	 * @param callback 
	 */
	public void queryProjectCost(String Account,String user, String projectId, String startTime, String endTime,String type,
			HttpResponseCallback<Map<String, Object>> callback) {
		CommonAction cAction = new CommonAction("ProjectManager");
		cAction.addParameter("Method", "QueryProjectCost");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", user);
		cAction.addParameter("ProjectID", projectId);
		// startTime and endTime are sent as "StartDate" and "EndDate", and type is sent as "Flag".
		cAction.addParameter("StartDate", startTime);
		cAction.addParameter("EndDate", endTime);
		cAction.addParameter("Flag", type);
		Thread thread = new Thread(new QueryProjectCostRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 根据公司id获取CRM分类列表
	 * @param account 公司id
	 * @param user 企业id
	 * @param callback
	 */
	
	
	public void queryCRMModelList(String account,String user,
			HttpResponseCallback<List<CrmInfo>> callback){
			// The list is chosen by Account and User only. No paging or Platform keys are sent.
			CommonAction cAction = new CommonAction("TagManager");
			cAction.addParameter("Method", "QueryType");
			cAction.addParameter("Account", account);
			cAction.addParameter("User", user);

			Thread thread = new Thread(new QueryCRMModelRunnable(cAction,callback));
			thread.start();
			
	}
	
	/**
	 * 获取标签列表
	 * @param Account   公司id
	 * @param User      企业id
	 * @param ID        类别id
	 * @param TagName   客户名，可模糊查询
	 * @param PageSize  每页查询条数
	 * @param PageFrom   
	 * @param callback
	 */
	
	public void queryCRMClientList(String Account,String User,String ID,String TagName,int PageSize,String PageFrom,
			HttpResponseCallback<List<CRMClient>> callback){
		
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "QueryTypeInfo");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		cAction.addParameter("TagName", TagName);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("PageFrom", PageFrom);
		// "Platform" is always "Android" in the paged TagManager queries. The create, update and
		// delete requests do not send it.
		cAction.addParameter("Platform", "Android");
		Thread thread = new Thread(new QueryCRMClientListRunnable(cAction, callback));
		thread.start();
		
	}
	
	/**
	 * 获取联系人列表
	 * @param account     公司id
	 * @param user        企业id
	 * @param typeId      类别id
	 * @param name        客户名，可模糊查询
	 * @param status      客户状态筛选
	 * @param contactName 联系人名字，可模糊查询
	 * @param pageSize    每页查询条数
	 * @param pageFrom    第几页
	 * @param callback
	 */
	public void queryCRMContactList(String account,String user,String typeId,String name,String status,String contactName,int pageSize,String pageFrom,
			HttpResponseCallback<List<CRMContact>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QuerySeniorTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("Name", name);
		cAction.addParameter("Status", status);
		cAction.addParameter("ContactName", contactName);
		cAction.addParameter("PageSize", pageSize);
		cAction.addParameter("PageFrom", pageFrom);
		cAction.addParameter("Platform", "Android");
		
		Thread thread = new Thread(new QueryCRMContactListRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 获取时间轴列表
	 * @param Account       公司id
	 * @param User          企业id
	 * @param TypeID        类别id
	 * @param Name          客户名，可模糊查询
	 * @param Assignee      负责人
	 * @param BeginTime     开始时间
	 * @param EndTime       结束时间
	 * @param Status        客户状态筛选
	 * @param PageSize      每页查询条数
	 * @param PageFrom      第几页
	 * @param callback
	 */
	
	public void queryCRMTimeTagFollow(String Account,String User,String TypeID,String Name,String Assignee,
			String BeginTime,String EndTime,String Status,
			int PageSize,String PageFrom,
			HttpResponseCallback<List<CRMTeamFollowInfo>> callback){
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "QuerySeniorTagFollow");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("Name", Name);
		cAction.addParameter("Assignee", Assignee);
		cAction.addParameter("BeginTime", BeginTime);
		cAction.addParameter("EndTime", EndTime);
		cAction.addParameter("Status", Status);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("PageFrom", PageFrom);
		cAction.addParameter("Platform", "Android");

		Thread thread = new Thread(new QueryCRMTimeTagFollowRunnable(cAction, callback));
		thread.start();
	}
	
	/**
	 * 获取CRM任务列表
	 * @param Account 公司id
	 * @param User 企业id
	 * @param TypeID 标签类别id
	 * @param TagName 标签名 可模糊查询
	 * @param State 标签状态
	 * @param callback
	 */
	
	public void queryCrmTaskList(String Account,String User,String TypeID,String TagName,int State,int PageSize,String PageFrom,
			HttpResponseCallback<List<TaskInfo>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QuerySeniorTagTask");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("TagName", TagName);
		// State is turned into a string, so 3 is sent as "3". PageSize below is still added as an
		// int, and PageFrom is passed as the String it arrives as.
		cAction.addParameter("State", "" + State);
		// The doc comment above lists neither PageSize nor PageFrom. PageFrom is a String and is
		// not checked or converted here.
		cAction.addParameter("PageFrom", PageFrom);
		cAction.addParameter("PageSize", PageSize);
		cAction.addParameter("Platform", "Android");

		Thread thread = new Thread(new QueryCrmTaskListRunnable(cAction, callback));
		thread.start();
		
	}
	
	/**
	 * 获取CRM类别配置 获取自定义字段
	 * @param account 公司 id
	 * @param user 企业id
	 * @param id 类别id
	 * @param range 配置保密范围
	 * @param callback
	 */
	public void queryTagTypeConfig(String account,String user,String id,int range,
			final HttpResponseCallback<Map<String, Object>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QueryTagTypeConfig");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", id);
		// range is sent as an int under "Range", and id is sent under "TypeID".
		cAction.addParameter("Range", range);
		
		Thread thread = new Thread(new QueryTagTypeConfigRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 创建客户
	 * @param Account 公司id
	 * @param User      企业id
	 * @param TypeID    客户类别id
	 * @param TagName   客户名
	 * @param TagState 客户状态
	 * @param ResponseUserList 负责人
	 * @param TagAddress 地址
	 * @param ZipCode 邮政编码
	 * @param TagMobile 电话 
	 * @param TagEmail 邮箱
	 * @param TagDescription 传真
	 * @param TagIndustry    所在行业
	 * @param TagCity        城市
	 * @param TagHttp        网址
	 * @param Remark		       备注
	 * @param map				             自定义字段
	 * @param callback
	 */
	public void createCRMClient(String Account,String User,String TypeID,String TagName,String TagState,List<String>ResponseUserList,String TagAddress,
			String ZipCode,String TagMobile,String TagEmail,String TagDescription,String TagIndustry,String TagCity,String TagHttp,String Remark,Map<String, String>map,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("Name", TagName);
		cAction.addParameter("Status", TagState);
		cAction.addParameter("Assignee", ResponseUserList);
		cAction.addParameter("Address", TagAddress);
		cAction.addParameter("PostCode", ZipCode);
		cAction.addParameter("Mobile", TagMobile);
		cAction.addParameter("Email", TagEmail);
		// Keys follow the server's field names, not the Java parameter names. TagDescription goes
		// as "Fax", TagName as "Name", TagState as "Status", ResponseUserList as "Assignee",
		// ZipCode as "PostCode", TagHttp as "NetAddress" and map as "ConfigMap".
		cAction.addParameter("Fax", TagDescription);
		cAction.addParameter("Industry", TagIndustry);
		cAction.addParameter("City", TagCity);
		cAction.addParameter("NetAddress", TagHttp);
		cAction.addParameter("Remark", Remark);
		cAction.addParameter("ConfigMap", map);
		
		Thread thread = new Thread(new CreateCRMClientRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 修改客户
	 * @param Account 公司id
	 * @param User      企业id
	 * @param TypeID    客户类别id
	 * @param ID        客户id
	 * @param TagName   客户名
	 * @param TagState 客户状态
	 * @param ResponseUserList 负责人
	 * @param TagMobile 电话 
	 * @param CustomMap 自定义字段
	 * @param callback
	 */
	public void updateCRMClient(String Account,String User,String TypeID,String ID,String TagName,String TagState,List<String>ResponseUserList,
			String TagMobile,Map<String,String> CustomMap,HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "UpdateTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("ID", ID);
		cAction.addParameter("Name", TagName);
		cAction.addParameter("Status", TagState);
		cAction.addParameter("Assignee", ResponseUserList);
		cAction.addParameter("Mobile", TagMobile);
		// Custom fields go under "ConfigMap", the same key createCRMClient uses. Fields not passed
		// to this method, such as address or email, are not part of this request.
		cAction.addParameter("ConfigMap",CustomMap);
		
		Thread thread = new Thread(new UpdateCRMClientRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 删除客户
	 * @param Account 公司id
	 * @param User 企业id
	 * @param ID 客户id
	 * @param callback
	 */
	
	public void deleteCRMClient(String Account,String User,String ID,HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "RemoveTag");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		
		Thread thread = new Thread(new DeleteCRMClientRunnable(cAction,callback));
		thread.start();
		
	}
	
	private class DeleteCRMClientRunnable implements Runnable{
		
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;
		
		public DeleteCRMClientRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
			this.cAction = cAction;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			try{
				// A non-"true" "Succeed" and any exception, including a null or unparsable
				// response, both end in onFailure with 65532.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				if("true".equals(parserResponse(rlt, 0).getString("Succeed"))){
					callback.onSuccess(65533, "删除成功");
				}else{
					callback.onFailure(65532,"删除失败");
				}
			}catch(Exception e){
				callback.onFailure(65532,"删除失败");
			}
		}
		
	}
	
	//客户联系人相关
	/**
	 * 创建客户联系人
	 * @param account 公司id
	 * @param user 企业id
	 * @param typeId 客户类别ID
	 * @param tagId 客户ID
	 * @param name 姓名
	 * @param sex 性别
	 * @param mobilelist 移动电话
	 * @param emaillist 电子邮箱
	 * @param age 年龄，为空时传0
	 * @param job 职位
	 * @param weixin 微信
	 * @param qq QQ号
	 * @param personalHobby 爱好
	 * @param lunarBirthday 农历生日
	 * @param englishBirthday 公历生日
	 * @param workAddress 工作地址
	 * @param houseAddress 家庭地址
	 * @param familyRemark  家庭备注
	 * @param remark  备注
	 * @param callback
	 */

	
	public void createCRMContact(String account,
			String user,
			String typeId,
			String tagId,
			String name,
			int sex,
			List<String>mobilelist,
			List<String>emaillist,
			String age,
			String job,
			String weixin,
			String qq,
			String personalHobby,
			String lunarBirthday,
			String englishBirthday,
			String workAddress,
			String houseAddress,
			String familyRemark,
			String remark,
			 HttpResponseCallback<CRMContact> callback){
		
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "AddTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("TagId", tagId);
		cAction.addParameter("Name", name);
		// Sex is sent as an int. The mobile and email lists go under "Mobile" and "Email" as
		// lists, not joined into one string.
		cAction.addParameter("Sex", sex);
		cAction.addParameter("Mobile", mobilelist);
		cAction.addParameter("Email", emaillist);
		// TextUtils.isEmpty is true for both null and "", so either one sends "0". Any other text,
		// including spaces, is sent unchanged.
		cAction.addParameter("Age", TextUtils.isEmpty(age)?"0":age);
		cAction.addParameter("Job", job);
		cAction.addParameter("Weixin", weixin);
		cAction.addParameter("QQ", qq);
		cAction.addParameter("PersonalHobby", personalHobby);
		cAction.addParameter("LunarBirthday", lunarBirthday);
		cAction.addParameter("EnglishBirthday", englishBirthday);
		cAction.addParameter("WorkAddress", workAddress);
		cAction.addParameter("HouseAddress", houseAddress);
		cAction.addParameter("FamilyRemark", familyRemark);
		cAction.addParameter("Remark", remark);
		
		
		Thread thread = new Thread(new CreateCRMContactRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 修改联系人
	 * @param account 公司id
	 * @param user 用户id
	 * @param typeId 客户类别id
	 * @param tagId 客户id
	 * @param id 联系人id
	 * @param name 联系人名字
	 * @param sex 性别
	 * @param mobilelist 移动电话
	 * @param emaillist 电子邮箱
	 * @param age 年龄
	 * @param job 职位
	 * @param weixin 微信号
	 * @param qq QQ号
	 * @param personalHobby 个人爱好
	 * @param lunarBirthday 农历生日
	 * @param englishBirthday 公历生日
	 * @param workadress 工作地址
	 * @param houseAddress 家庭地址
	 * @param familyRemark 家庭备注
	 * @param remark 备注
	 * @param callback
	 */
	
	
	public void updateCRMContact(String account,
			String user,
			String typeId,
			String tagId,
			String id,
			String name,
			int sex,
			List<String>mobilelist,
			List<String>emaillist,
			String age,
			String job,
			String weixin,
			String qq,
			String personalHobby,
			String lunarBirthday,
			String englishBirthday,
			String workadress,
			String houseAddress,
			String familyRemark,
			String remark,
			HttpResponseCallback<CRMContact> callback){
		CommonAction cAction = new CommonAction("TagManager");

		cAction.addParameter("Method", "UpdateTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("TypeID", typeId);
		cAction.addParameter("TagId", tagId);
		cAction.addParameter("ID", id);
		cAction.addParameter("Name", name);
		cAction.addParameter("Sex", sex);	
		cAction.addParameter("Mobile", mobilelist);
		cAction.addParameter("Email", emaillist);
		// Age is passed as given here, with no "0" put in for an empty value.
		cAction.addParameter("Age", age);
		cAction.addParameter("Job", job);
		cAction.addParameter("Weixin", weixin);
		cAction.addParameter("QQ", qq);
		cAction.addParameter("PersonalHobby", personalHobby);
		cAction.addParameter("LunarBirthday", lunarBirthday);
		cAction.addParameter("EnglishBirthday", englishBirthday);
		cAction.addParameter("WorkAddress", workadress);
		cAction.addParameter("HouseAddress", houseAddress);
		cAction.addParameter("FamilyRemark", familyRemark);
		cAction.addParameter("Remark", remark);
		
		Thread thread = new Thread(new UpdateCRMContactRunnable(cAction,callback));
		thread.start();
		
	}
	
	public void deleteCRMContact(String account,
			String user,
			String typeid,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "RemoveTagContact");
		cAction.addParameter("Account", account);
		cAction.addParameter("User",user);
		// The argument named typeid is sent under the key "ID".
		cAction.addParameter("ID", typeid);
		
		Thread thread = new Thread(new DeleteCRMContactRunnable(cAction,callback));
		thread.start();
	}
	
	private class DeleteCRMContactRunnable implements Runnable{
		
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;
		
		public DeleteCRMContactRunnable(CommonAction cAction,HttpResponseCallback<String> callback){
			this.cAction = cAction;
			this.callback = callback;
		}
		@Override
		public void run() {
			try{
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				// This uses the same rule as DeleteCRMClientRunnable. Only a "Succeed" value of
				// exactly "true" counts as success.
				if("true".equals(parserResponse(rlt, 0).getString("Succeed"))){
					callback.onSuccess(65533, "删除成功");
				}else{
					callback.onFailure(65532,"删除失败");
				}
			}catch(Exception e){
				callback.onFailure(65532,"删除失败");
			}
		}
		
	}
	


	/**
	 * 获取客户详情页签
	 * @param Account 公司Id
	 * @param User 用户id
	 * @param ID 客户Id
	 * @param tabNo 页签编号
	 * @param callback
	 */
	
	public void queryCrmClientInfo(String Account,String User,String ID,int tabNo,
			HttpResponseCallback<Map<String, Object>> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "QueryTagInfo");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("ID", ID);
		// tabNo is sent as an int under "TabNo". Each tab takes a separate request and a separate
		// thread.
		cAction.addParameter("TabNo", tabNo);
		
		Thread thread = new Thread(new QueryCrmClientInfoRunnable(cAction,callback));
		thread.start();
		
	}

	/**
	 * 添加团队跟进记录
	 * @param Account 公司id
	 * @param User 企业id
	 * @param TypeID 客户类别id
	 * @param TagId 客户id
	 * @param Content 内容
	 * @param callback
	 */
	
	public void addCRMTeamFollowInfo(String Account,String User,String TypeID,String TagId,String Content,
			HttpResponseCallback<String> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTagFlow");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID", TypeID);
		cAction.addParameter("TagId", TagId);
		// URLEncoder.encode runs on the calling thread before any worker starts. A null Content
		// therefore throws NullPointerException to the caller, and no request is sent. The
		// one-argument form encodes with the platform default charset.
		cAction.addParameter("Content", URLEncoder.encode(Content));
		
		Thread thread = new Thread(new AddCRMTeamFollowInfoRunnable(cAction,callback));
		thread.start();
	}
	
	/**
	 * 添加团队跟进评论信息
	 * @param account 公司id
	 * @param user 用户id
	 * @param id 团队跟进id
	 * @param content 评论内容
	 * @param callback
	 */
	
	public void addCRMTeamFollowComment(String account,
			String user,
			String id,
			String content,
			HttpResponseCallback<CRMTeamFollowComment> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "DisscussTagFlow");
		cAction.addParameter("Account", account);
		cAction.addParameter("User", user);
		cAction.addParameter("ID", id);
		// Content is sent as given here, with no URLEncoder step, unlike addCRMTeamFollowInfo.
		cAction.addParameter("Content", content);
		
		Thread thread = new Thread(new AddCRMTeamFollowCommentRunnable(cAction,callback));
		thread.start();
	}
	
	
	/**
	 * 添加客户附件记录
	 * @param Account 公司id
	 * @param User 用户id
	 * @param TypeID 客户类别id
	 * @param TagId 客户ID
	 * @param Name 文件名称
	 * @param File 文件ID
	 * @param Type 文件类型
	 * @param FileSize 文件大小
	 * @param Address 文件地址
	 * @param callback
	 */
	
	
	public void addTagFile(String Account,String User, String TypeID,String TagId, String Name,
						   String File,String Type,long FileSize,String Address,HttpResponseCallback<CRMTeamFollowInfo> callback){
		CommonAction cAction = new CommonAction("TagManager");
		cAction.addParameter("Method", "AddTagFile");
		cAction.addParameter("Account", Account);
		cAction.addParameter("User", User);
		cAction.addParameter("TypeID",TypeID);
		cAction.addParameter("TagId", TagId);
		cAction.addParameter("Name", Name);
		cAction.addParameter("File", File);
		cAction.addParameter("Type", Type);
		// FileSize is a long and reaches addParameter as a long, so sizes above Integer.MAX_VALUE
		// are not narrowed at this point.
		cAction.addParameter("FileSize", FileSize);
		cAction.addParameter("Address", Address);
		
		Thread thread = new Thread(new AddTagFileRunnable(cAction,callback));
		thread.start();
		
	}

}
