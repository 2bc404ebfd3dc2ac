package com.telbetia.android.holly.uc_test.net;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Runnable helpers that send requests, parse the responses and report the
 * outcome to a callback.
 */
public class CommonHttpClient {

	/**
	 * Marks one muted entry on or off. On success it updates the per-Type id list in GlobalData
	 * and saves the whole map under the current user's preferences, so the local copy follows the
	 * server only when Succeed is "true".
	 */
	private class SetDisturbRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetDisturbRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// "true".equals(...) also sends a missing or null Succeed to the failure branch
				// instead of throwing.
				if ("true".equals(jsonObject.getString("Succeed"))) {
					Map<String, List<String>> distrubMap = GlobalData
							.getInstant().getDistrubMap();
					// The list for this Type must already be in the map. If it is absent, the call
					// below throws a NullPointerException, which reaches the generic catch and
					// reports code 49.
					List<String> distrubIds = distrubMap.get(cAction
							.getStringParameter("Type"));
					String distrubId = cAction.getStringParameter("ID");
					// Removing before adding keeps each id in the list at most once. Switching on
					// an id that is already there moves it to the end instead of adding a
					// duplicate.
					if ((int) cAction.getParameter("State") == 1) {
						distrubIds.remove(distrubId);
						distrubIds.add(distrubId);
					} else {
						distrubIds.remove(distrubId);
					}
					// The whole map is written as one JSON string, so every Type is saved again,
					// not only the one that changed.
					CommonUtils.saveStringSharedPreferences(
							CommonUtils.getUserIdAndAccount(),
							"distrub_setting",
							JSONObject.toJSONString(distrubMap));
					callback.onSuccess(48, "设置成功");
				} else {
					callback.onFailure(49, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(49, "其他异常");
			}
		}
	}

	/**
	 * Sends the request and reports only the server's Succeed flag. No local state changes.
	 */
	private class SetGroupDisturbingRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetGroupDisturbingRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(48, "设置成功");
				} else {
					callback.onFailure(49, "设置失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(49, "其他异常");
			}
		}
	}

	private class RemoveGroupAdminsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveGroupAdminsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(115,
							"删除群管理员成功");
				} else {
					callback.onFailure(116,
							"删除群管理员失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(116, "其他异常");
			}
		}
	}

	private class AddGroupAdminsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddGroupAdminsRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(113,
							"添加群管理员成功");
				} else {
					callback.onFailure(114,
							"添加群管理员失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(114, "其他异常");
			}
		}
	}

	private class RemoveGroupMembersRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveGroupMembersRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(46,
							"删除群成员成功");
				} else {
					callback.onFailure(47,
							"删除群成员失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(47, "其他异常");
			}
		}
	}

	/**
	 * Any failure that is not an exception reports the fixed message below, whatever the server's
	 * reason was.
	 */
	private class AddGroupMembersRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private AddGroupMembersRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(44,
							"添加群成员成功");
				} else {
					callback.onFailure(45,
							"该成员已存在");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(45, "其他异常");
			}
		}
	}

	/**
	 * This class and the two transfer classes after it report the same codes, 40 and 41. A
	 * callback cannot tell them apart by code.
	 */
	private class TransferStaffCreatorRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferStaffCreatorRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(40,
							"转让群组成功");
				} else {
					callback.onFailure(41, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(41, "其他异常");
			}
		}
	}


	private class TransferDepartmentCreatorRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferDepartmentCreatorRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(40,
							"转让群组成功");
				} else {
					callback.onFailure(41, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(41, "其他异常");
			}
		}
	}


	private class TransferGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private TransferGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(40,
							"转让群组成功");
				} else {
					callback.onFailure(41, "转让群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(41, "其他异常");
			}
		}
	}

	private class OutOfGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private OutOfGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(38, "退出群组成功");
				} else {
					callback.onFailure(39, "退出群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(39, "其他异常");
			}
		}
	}

	private class RestoreArchivedGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RestoreArchivedGroupRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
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
					callback.onSuccess(36,
							"还原群组成功");
				} else {
					callback.onFailure(37,
							"还原群组失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(37,
						"其他异常");
			}
		}
	}

	/**
	 * type chooses the message only: 0 archive, 1 delete, 2 delete archived. All three use codes
	 * 34 and 35.
	 */
	private class OperateArchivedGroupRunnable implements Runnable {
		private int type;
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private OperateArchivedGroupRunnable(int type, CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.type = type;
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
					// Any other type value leaves the callback uncalled, on success and on failure
					// alike.
					if (type == 0) {
						callback.onSuccess(
								34,
								"归档群组成功");
					} else if (type == 1) {
						callback.onSuccess(
								34,
								"删除群组成功");
					} else if (type == 2) {
						callback.onSuccess(
								34,
								"删除已归档群组成功");
					}
				} else {
					if (type == 0) {
						callback.onFailure(
								35,
								"归档群组失败");
					} else if (type == 1) {
						callback.onFailure(
								35,
								"删除群组失败");
					} else if (type == 2) {
						callback.onFailure(
								35,
								"删除已归档群组失败");
					}
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(35,
						"其他异常");
			}
		}
	}

	/**
	 * On success the HistoryGroups string is parsed into Group objects with fastjson and passed on
	 * with code 32.
	 */
	private class FindArchivedGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<Group>> callback;

		private FindArchivedGroupRunnable(CommonAction cAction,
				HttpResponseCallback<List<Group>> callback) {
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
					List<Group> archivedGroups = JSONArray.parseArray(
							jsonObject.getString("HistoryGroups"), Group.class);
					callback.onSuccess(32,
							archivedGroups);
				} else {
					callback.onFailure(33,
							"获取数据失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(33, "其他异常");
			}
		}
	}

	/**
	 * Has no callback. The result is stored in GlobalData and broadcast, and every error is only
	 * printed.
	 */
	private class RequestMemberOnLineStateRunnable implements Runnable {
		private CommonAction cAction;
		private String tagId;

		public RequestMemberOnLineStateRunnable(
				CommonAction cAction, String tagId) {
			this.cAction = cAction;
			this.tagId = tagId;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.BASE_URL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// A missing "event" object throws here and ends in the catch below, so nothing
					// is stored or broadcast.
					String state = jsonObject.getJSONObject("event").getString(
							"Web");
					// An empty or null state leaves the stored value unchanged and sends no
					// broadcast.
					if (!TextUtils.isEmpty(state)) {
						GlobalData.getInstant().getMemberOnLineMap()
								.put(cAction.getStringParameter("User"), state);
						// tagId travels with the broadcast so receivers can match the reply to the
						// view that asked for it.
						CommonUtils
								.getContext()
								.sendBroadcast(
										new Intent("member_online_state")
												.putExtra("state", state)
												.putExtra("tagId", tagId));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Uses GET with the given version code, not the shared POST path.
	 */
	private class CheckVersionRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, String>> callback;
		private String versionCode;

		private CheckVersionRunnable(CommonAction cAction,
				HttpResponseCallback<Map<String, String>> callback, String vCode) {
			this.cAction = cAction;
			this.callback = callback;
			this.versionCode = vCode;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient
						.requestCheckVersionInterfaceSyncByGet(
								HollyUrl.CHECK_VERSION_URL, cAction,
								0, versionCode);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// The raw response is logged before Succeed is checked, so it is logged on
				// failures too.
				Log.e("app_updateVersion",rlt);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					// Only "1" counts as a new version. An up-to-date app is reported through
					// onFailure with code 29, the same code as a failed check, and only the
					// message tells them apart.
					if ("1".equals(jsonObject.getString("HasNewVersion"))) {
						// Url, ForcedUpdate and Desc are copied as strings. A field missing from
						// the response is stored as null.
						Map<String, String> map = new HashMap<String, String>();
						map.put("Url", jsonObject.getString("Url"));
						map.put("ForcedUpdate",
								jsonObject.getString("ForcedUpdate"));
						map.put("Desc", jsonObject.getString("Desc"));
						callback.onSuccess(28, map);
					} else {
						callback.onFailure(29,
								"您当前使用的已经是最新版本");
					}
				} else {
					callback.onFailure(29, "检测版本失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(29, "其他异常");
			}
		}
	}

	private class BindEmailRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BindEmailRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Binding uses UNIFORM_INTERFACE, not BASE_URL.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(26, "绑定成功");
				} else {
					// Only Reason "301" shows the server's Message. Any other reason shows the
					// generic text.
					if ("301".equals(jsonObject.getString("Reason"))) {
						String error = "绑定失败";
						// Message is used only when it is not null. Otherwise the generic text
						// stays.
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(27, error);
					} else {
						callback.onFailure(27, "绑定失败");
					}

				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(27, "其他异常");
			}
		}
	}

	private class BindMobileRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private BindMobileRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(24, "绑定成功");
				} else {

					// Unlike email binding, both branches here show the server's Message when it
					// is present, so Reason does not change the result.
					if ("301".equals(jsonObject.getString("Reason"))) {
						String error = "绑定失败";
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(25, error);
					} else {
						String error = "绑定失败";
						if (jsonObject.getString("Message") != null) {
							error = jsonObject.getString("Message");
						}
						callback.onFailure(25, error);
					}
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(25, "其他异常");
			}
		}
	}

	/**
	 * Reports only the server's Succeed flag with codes 22 and 23. No server Message reaches the
	 * callback.
	 */
	private class ModifyPasswordRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private ModifyPasswordRunnable(CommonAction cAction,
				HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(
						HollyUrl.UNIFORM_INTERFACE, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if ("true".equals(jsonObject.getString("Succeed"))) {
					callback.onSuccess(22, "修改成功");
				} else {
					callback.onFailure(23, "修改失败");
				}
			} catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			} catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch (Exception e) {
				callback.onFailure(23, "其他异常");
			}
		}
	}

}
