package com.telbetia.android.holly.uc_test.net;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.AttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.FileCommon;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each nested Runnable sends one request, waits for the reply inside run(), and calls its callback
 * directly on the thread that runs it. So these should run off the UI thread, and callbacks must
 * post any UI work themselves.
 */
public class CommonHttpClient {

	/**
	 * 发送注册Aliyun 推送的deviceId
	 */
	private class RegistPushDeviceIdRunnable implements Runnable {
		private CommonAction cAction;

		private RegistPushDeviceIdRunnable(CommonAction cAction) {
			super();
			this.cAction = cAction;
		}

		@Override
		public void run() {
			// Every error is dropped here, so a failed registration leaves
			// UCApplication.isRegistALiYunPush unchanged and reports nothing.
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// Compared as a string, so a missing or non-"true" Succeed counts as failure.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					Log.i("MyService-----Push", "注册成功 ");
					// Set only after a true Succeed. This static field is written from whatever
					// thread runs this Runnable.
					UCApplication.isRegistALiYunPush = true;
				}
			} catch (Exception e) {
			}
		}

	}

	private class LoadMessageFromNetRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<List<ChatMessage>> callback;

		private LoadMessageFromNetRunnable(CommonAction cAction,
				HttpResponseCallback<List<ChatMessage>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Failure codes follow one scheme in every callback-based Runnable except the two
			// meeting-config ones: 0 for XMException, 1 for IOException, otherwise the action's
			// own odd code. Success uses the even code just below it, here 50/51.
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					List<ChatMessage> chatMessages = CommonUtils
							.parserMessage(CommonUtils.checkStringForKey(
									jsonObject, "Value"));
					// The list is built from the Value field's text. An exception while parsing it
					// lands in the generic catch with code 51.
					callback.onSuccess(50, chatMessages);
				} else {
					callback.onFailure(51, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(51, "其他异常");
			}
		}

	}

	private class RequestFileInfoRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private RequestFileInfoRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, Object>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// fileObj is checked as text first, because reading a missing object would
					// make the next lines throw.
					if (!TextUtils.isEmpty(CommonUtils.checkStringForKey(
							jsonObject, "fileObj"))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fileSize",
								jsonObject.getJSONObject("fileObj").getLong(
										"fuJianSize"));
						map.put("address",
								jsonObject.getJSONObject("fileObj").getString(
										"address"));
						List<FileCommon> pingLunList = JSONArray
								.parseArray(
										CommonUtils.checkStringForKey(
												jsonObject, "pingLunList"),
										FileCommon.class);
						map.put("fileCommon", pingLunList);
						callback.onSuccess(52, map);
					} else {
						// An empty fileObj is reported as code 53 with message "0". This lets the
						// caller tell it apart from the "失败" case, where Succeed is not true.
						callback.onFailure(53, 0 + "");
					}
				} else {
					callback.onFailure(53, "失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(53, "其他异常");
			}
		}

	}

	/**
	 * 阅读通知类
	 * 
	 */
	private class ReadNotifyRunnable implements Runnable {

		private CommonAction cAction;

		private ReadNotifyRunnable(CommonAction cAction) {
			super();
			this.cAction = cAction;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				// The response is parsed but its content is ignored and errors are swallowed, so
				// this request never reports back.
				parserResponse(rlt, 0);
			} catch (Exception e) {
			}
		}

	}

	private class SetWebPushStateRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetWebPushStateRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// The flag is flipped rather than set from the request. It stays right only while
				// it matched the server before the call, and a second success flips it back.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// toggle the web online push switch
					UCApplication.webOnlinePush = UCApplication.webOnlinePush == 0 ? 1
							: 0;
					callback.onSuccess(54, "");
				} else {
					callback.onFailure(55, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(55, "其他异常");
			}
		}

	}

	private class LoginOffWebRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private LoginOffWebRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(56, "");
				} else {
					callback.onFailure(57, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(57, "其他异常");
			}
		}

	}

	private class BookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// The meeting-room and meeting-config actions request by GET with 1 and parse with
				// mode 1, while the POST actions parse with mode 0. Keep the pair together if the
				// method changes.
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(66, "预定会议室成功");
				} else {
					String reason = CommonUtils.checkStringForKey(jsonObject,
							"Reason");
					// Only a "401" Reason shows the server's Message, and only when it is
					// non-empty. Any other Reason gets the fixed text.
					if ("401".equals(reason)) {
						callback.onFailure(67,
								TextUtils.isEmpty(jsonObject
										.getString("Message")) ? "预定会议室失败"
										: jsonObject.getString("Message"));
					} else {
						callback.onFailure(67, "预定会议室失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(67, "其他异常");
			}
		}

	}

	private class UpdateBookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateBookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(68, "更改预定信息成功");
				} else {
					String reason = CommonUtils.checkStringForKey(jsonObject,
							"Reason");
					if ("401".equals(reason)) {
						callback.onFailure(69,
								TextUtils.isEmpty(jsonObject
										.getString("Message")) ? "更改预定信息失败"
										: jsonObject.getString("Message"));
					} else {
						callback.onFailure(69, "更改预定信息失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(69, "其他异常");
			}
		}

	}

	private class CancelBookMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private CancelBookMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Cancelling and the area and room edits go to WEBSERVICEURL, while booking and
				// its update go to YKM_TEST_WEB_URL.
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(70, "取消会议室成功");
				else
					callback.onFailure(71, "取消会议室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(71, "其他异常");
			}
		}

	}

	private class AddMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				// A missing Result throws and ends as code 73 "其他异常" through the generic catch. A
				// Result without areaId still reports success.
				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(72, jsonObject.getJSONObject("Result")
							.getString("areaId"));
				else
					callback.onFailure(73, "添加区域失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(73, "其他异常");
			}
		}

	}

	private class UpdateMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(74, "修改区域成功");
				else
					callback.onFailure(75, "修改区域室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(75, "其他异常");
			}
		}

	}

	private class DeleteMeetRoomAreaRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private DeleteMeetRoomAreaRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(76, "删除区域成功");
				else
					callback.onFailure(77, "删除区域室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(77, "其他异常");
			}
		}

	}

	private class AddMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(78, "添加会议室成功");
				else
					callback.onFailure(79, "添加会议室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(79, "其他异常");
			}
		}

	}

	private class UpdateMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private UpdateMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(80, "修改会议室成功");
				else
					callback.onFailure(81, "修改会议室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(81, "其他异常");
			}
		}

	}

	private class DeleteMeetRoomRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private DeleteMeetRoomRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.WEBSERVICEURL, cAction, 1);

				JSONObject jsonObject = parserResponse(rlt, 1);

				if ("true".equals(jsonObject.getString("Succeed")))
					callback.onSuccess(82, "删除会议室成功");
				else
					callback.onFailure(83, "删除会议室失败");
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(83, "其他异常");
			}
		}

	}

	private class InitAttendanceRunnable implements Runnable {

		private CommonAction cAction;
		private HttpResponseCallback<AttendanceInfo> callback;

		private InitAttendanceRunnable(CommonAction cAction,
				HttpResponseCallback<AttendanceInfo> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Result is read as text and mapped onto AttendanceInfo.
					AttendanceInfo attendanceInfo = JSONObject.parseObject(
							CommonUtils.checkStringForKey(jsonObject, "Result"),
							AttendanceInfo.class);
					callback.onSuccess(84, attendanceInfo);
				} else {
					// "404" is passed as the message itself so the caller can branch on it. Every
					// other failure carries the generic text.
					if ("404".equals(CommonUtils.checkStringForKey(jsonObject,
							"Reason")))
						callback.onFailure(85, "404");
					else
						callback.onFailure(85, "初始化考勤失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(85, "其他异常");
			}
		}

	}

	/**
	 * 保存会议设置
	 * 
	 */
	private class SaveMeetingConfigRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveMeetingConfigRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// 0xfffd (65533) marks success and 0xfffc (65532) failure for both
					// meeting-config actions. Every exception collapses into the failure code, so
					// network or XMException errors look the same as a rejected save.
					callback.onSuccess(0xfffd, "设置成功");
				} else {
					callback.onFailure(0xfffc, "设置失败");
				}
			} catch (Exception e) {
				callback.onFailure(0xfffc, "设置失败");
			}
		}
	}

	private class QueryMeetingConfigRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Integer>> callback;

		private QueryMeetingConfigRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, Integer>> callback) {
			super();
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByGet(
						HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
				JSONObject jsonObject = parserResponse(rlt, 1);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Result and meetingConfig are checked as strings before being read as
					// objects. An empty value at either level reports the same "查询失败".
					if (!TextUtils.isEmpty(jsonObject.getString("Result"))) {
						JSONObject resultObject = jsonObject
								.getJSONObject("Result");
						if (!TextUtils.isEmpty(resultObject
								.getString("meetingConfig"))) {
							Map<String, Integer> map = new HashMap<String, Integer>();
							JSONObject meetingConfig = resultObject
									.getJSONObject("meetingConfig");
							Integer rangeState = meetingConfig
									.getInteger("rangeState");
							Integer rangeValue = meetingConfig
									.getInteger("rangeValue");
							// A missing rangeState or rangeValue defaults to 0, so the map always
							// holds both keys.
							map.put("rangeState", rangeState == null ? 0
									: rangeState);
							map.put("rangeValue", rangeValue == null ? 0
									: rangeValue);
							callback.onSuccess(0xfffd, map);
						} else {
							callback.onFailure(0xfffc, "查询失败");
						}
					} else {
						callback.onFailure(0xfffc, "查询失败");
					}
				} else {
					callback.onFailure(0xfffc, "查询失败");
				}
			} catch (Exception e) {
				callback.onFailure(0xfffc, "查询失败");
			}
		}
	}

}
