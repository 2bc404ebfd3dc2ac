package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.AppealType;
import com.telbetia.android.holly.uc_test.resource.AttendanceStatistic;
import com.telbetia.android.holly.uc_test.resource.AttendanceWifi;
import com.telbetia.android.holly.uc_test.resource.SpecialAttendanceGroup;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one Runnable per request. Each posts its CommonAction to WEBSERVICEURL and maps the
 * outcome to a callback code. XMException always gives 0 and IOException gives 1, except in
 * SaveWorkTimeLimitRunnable.
 */
public class CommonHttpClient{




	/**
	 * 考勤打卡
	 * <br>成功时返回打卡时间(punchTime)和打卡类型(punchType)，缺省为"0"
	 * <br>失败时 Reason 为 403、406、407 的原样返回，其余返回"打卡失败"
	 */
	private class AttendacePuchCardRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, String>> callback;

		private AttendacePuchCardRunnable(CommonAction cAction, HttpResponseCallback<Map<String, String>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// The response is used directly, so run() blocks until it arrives. Callbacks fire
				// on whatever thread runs this runnable.
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				// Comparing the literal against the field means a missing Succeed is treated as
				// failure, not a NullPointerException.
				if("true".equals(jsonObject.getString("Succeed"))){
					Map<String, String> map = new HashMap<String, String>();
					// Missing or empty punchTime falls back to "0", so the map never holds null
					// for these two keys.
					map.put("punchTime", TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "punchTime")) ? "0" : CommonUtils.checkStringForKey(jsonObject, "punchTime"));
					map.put("punchType", TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "punchType")) ? "0" : CommonUtils.checkStringForKey(jsonObject, "punchType"));
					callback.onSuccess(102, map);
				}else{
					String reason = CommonUtils.checkStringForKey(jsonObject, "Reason");
					// Only 403, 406 and 407 are passed through as the failure message. Any other
					// or missing Reason becomes "打卡失败".
					if("403".equals(reason)){
						callback.onFailure(103, "403");
					} else if("406".equals(reason) || "407".equals(reason)) {
						callback.onFailure(103, reason);
					} else{
						callback.onFailure(103, "打卡失败");
					}
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(103, "打卡失败");
			}
		}
	}

	/**
	 * 请求考勤统计
	 * <br>返回的 map 中 "yc" 为 Result.yc 解析出的统计项，"zc" 为 Result.zc 中每个时间生成的统计项
	 */
	private class RequestAttendanceStatisticsRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback;

		private RequestAttendanceStatisticsRunnable(CommonAction cAction, HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					Map<String, List<AttendanceStatistic>> map = new HashMap<String, List<AttendanceStatistic>>();
					List<AttendanceStatistic> ycAttendanceStatistics = new ArrayList<AttendanceStatistic>();
					List<AttendanceStatistic> zcAttendanceStatistics = new ArrayList<AttendanceStatistic>();
					map.put("yc", ycAttendanceStatistics);
					map.put("zc", zcAttendanceStatistics);
					// With an empty Result the caller still gets both keys, each mapped to an
					// empty list.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						List<AttendanceStatistic> yc = JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "yc"), AttendanceStatistic.class);
						ycAttendanceStatistics.addAll(yc);
						List<Long> zc = JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "zc"), Long.class);
						// Each zc entry is unboxed to long, so a null element throws and ends in
						// the 105 failure.
						for (long time : zc) {
							zcAttendanceStatistics.add(new AttendanceStatistic(time, 1));
						}
					}
					callback.onSuccess(104, map);
				}else{
					callback.onFailure(105, "获取考勤统计失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(105, "获取考勤统计失败");
			}
		}
	}
	/**
	 * 获取申述类型
	 */
	private class RequestAttendanceAppealTypeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<AppealType>> callback;

		private RequestAttendanceAppealTypeRunnable(CommonAction cAction, HttpResponseCallback<List<AppealType>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<AppealType> appealTypes = new ArrayList<AppealType>();
					// An empty Result yields an empty list with success code 106, not a failure.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						appealTypes.addAll(JSONArray.parseArray(jsonObject.getString("Result"), AppealType.class));
					}
					callback.onSuccess(106, appealTypes);
				}else{
					callback.onFailure(107, "获取申述类型失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(107, "其他异常");
			}
		}
	}

	/**
	 * 获取IP地址，成功时返回响应中的 IP 字段
	 */
	private class RequestNetIPRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RequestNetIPRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(86, CommonUtils.checkStringForKey(jsonObject, "IP"));
				}else{
					callback.onFailure(87, "获取IP地址失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(87, "其他异常");
			}
		}
	}


	/**
	 * 导出打卡记录
	 */
	private class ExportAttendanceRecordRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private ExportAttendanceRecordRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				// Only Succeed is read; the rest of the response is ignored.
				JSONObject exePutjsonObjectResult = parserResponse(rlt, 0);
				if("true".equals(exePutjsonObjectResult.getString("Succeed"))){
					callback.onSuccess(108, "导出成功");
				}else{
					callback.onFailure(109, "导出失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(109, "导出失败");
			}
		}
	}

	/**
	 * 初始化考勤设置相关信息(经纬度或wifi)
	 * <br>deviation 取自 Result.rule，缺省为"100"
	 */
	private class FindAttendanceWifiAndLocationRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private FindAttendanceWifiAndLocationRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					// An empty Result counts as failure here. The statistics, appeal-type and
					// member queries instead succeed with empty data.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						// A missing location or wifi array leaves null under its key, not an empty
						// list.
						map.put("attendanceLocations", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "location"), XmLocation.class));
						map.put("attendanceWifis", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "wifi"),AttendanceWifi.class));
						if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(resultObject, "rule"))){
							// A rule object without deviation puts null, not the "100" default.
							// The default applies only when rule itself is empty.
							map.put("deviation", resultObject.getJSONObject("rule").getString("deviation"));
						} else {
							// Kept as a String so deviation has the same type whether or not rule
							// came back.
							map.put("deviation", "100");
						}
						callback.onSuccess(111, map);
					} else {
						callback.onFailure(112, "初始化失败");
					}

				}else{
					callback.onFailure(112, "初始化失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(112, "初始化失败");
			}
		}
	}


	/**
	 * Reads the work-time settings. On success the map holds autoHoliday, freeAttendanceDay,
	 * holiday, offWorkTimeLimit, onWorkTimeLimit and workdayOfWeek.
	 */
	private class QueryAttendanceWorkTimeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private QueryAttendanceWorkTimeRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						Map<String, Object> map = new HashMap<String, Object>();
						// getBooleanValue and getLongValue return false and 0 for absent keys, so
						// these entries are never null.
						map.put("autoHoliday", resultObject.getBooleanValue("autoHoliday"));
						// Absent arrays leave null in the map. Only the two scalar limits are
						// guaranteed non-null.
						map.put("freeAttendanceDay", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "freeAttendanceDay"), String.class));
						map.put("holiday", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "holiday"), String.class));
						map.put("offWorkTimeLimit", resultObject.getLongValue("offWorkTimeLimit"));
						map.put("onWorkTimeLimit", resultObject.getLongValue("onWorkTimeLimit"));
						map.put("workdayOfWeek", JSONArray.parseArray(CommonUtils.checkStringForKey(resultObject, "workdayOfWeek"), Integer.class));
						// 65533 and 65532 are shared by several runnables, so callers must tell
						// requests apart by which callback they passed, not by the code.
						callback.onSuccess(65533, map);
					} else {
						callback.onFailure(65532, "初始化失败");
					}
				}else{
					callback.onFailure(65532, "初始化失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "初始化失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. On success the fixed message "设置成功" is sent.
	 */
	private class SetAttendanceDateAndTimeRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SetAttendanceDateAndTimeRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(65533, "设置成功");
				}else{
					callback.onFailure(65532, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "设置失败");
			}
		}
	}

	/**
	 * Unlike the other save runnables, every exception is folded into the 65532 failure.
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
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(65533, "设置成功");
				}else{
					callback.onFailure(65532, "设置失败");
				}
			} catch(Exception e){
				callback.onFailure(65532, "设置失败");
			}
		}
	}

	/**
	 * Returns the Result array as strings. The list is never null on success.
	 */
	private class QueryUnAttendanceMemberRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<List<String>> callback;

		private QueryUnAttendanceMemberRunnable(CommonAction cAction, HttpResponseCallback<List<String>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<String> UnAttendanceMembers = new ArrayList<String>();
					// An empty Result yields an empty list with success code 65533.
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						UnAttendanceMembers.addAll(JSONArray.parseArray(jsonObject.getString("Result"), String.class));
					}
					callback.onSuccess(65533, UnAttendanceMembers);
				}else{
					callback.onFailure(65532, "查询失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "查询失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "设置成功" is sent on success.
	 */
	private class SaveUnAttendanceMemberRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveUnAttendanceMemberRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(65533, "设置成功");
				}else{
					callback.onFailure(65532, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "设置失败");
			}
		}
	}

	/**
	 * The map holds specialAttendanceGroups, onWorkTimeLimit, offWorkTimeLimit and flexTimeValue.
	 */
	private class QuerySpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<Map<String, Object>> callback;

		private QuerySpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<Map<String, Object>> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					List<SpecialAttendanceGroup> specialAttendanceGroups = new ArrayList<SpecialAttendanceGroup>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("specialAttendanceGroups", specialAttendanceGroups);
					// Defaults are put before parsing so the map always carries all four keys,
					// even when Result is empty.
					map.put("onWorkTimeLimit", 0L);
					map.put("offWorkTimeLimit", 0L);
					map.put("flexTimeValue", 0);
					if(!TextUtils.isEmpty(CommonUtils.checkStringForKey(jsonObject, "Result"))){
						JSONObject resultObject = jsonObject.getJSONObject("Result");
						map.put("onWorkTimeLimit", resultObject.getLongValue("onWorkTimeLimit"));
						map.put("offWorkTimeLimit", resultObject.getLongValue("offWorkTimeLimit"));
						// getInteger gives null when flexTimeValue is absent, so after a non-empty
						// Result this key can hold null instead of the preset 0. The two long
						// limits fall back to 0 instead.
						map.put("flexTimeValue", resultObject.getInteger("flexTimeValue"));
						// A Result without a list field ends in the 查询失败 failure. The parsed array
						// is then null, and addAll throws into the general catch.
						specialAttendanceGroups.addAll(JSONArray.parseArray(resultObject.getString("list"), SpecialAttendanceGroup.class));
					}
					callback.onSuccess(65533, map);
				}else{
					callback.onFailure(65532, "查询失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "查询失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "设置成功" is sent on success.
	 */
	private class SaveSpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private SaveSpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(65533, "设置成功");
				}else{
					callback.onFailure(65532, "设置失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "设置失败");
			}
		}
	}

	/**
	 * Only Succeed decides the outcome. The fixed message "删除成功" is sent on success.
	 */
	private class RemoveSpecialAttendanceGroupRunnable implements Runnable {
		private CommonAction cAction;
		private HttpResponseCallback<String> callback;

		private RemoveSpecialAttendanceGroupRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
			this.cAction = cAction;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.WEBSERVICEURL, cAction);
				JSONObject jsonObject = parserResponse(rlt, 0);
				if("true".equals(jsonObject.getString("Succeed"))){
					callback.onSuccess(65533, "删除成功");
				}else{
					callback.onFailure(65532, "删除失败");
				}
			}catch (XMException e) {
				callback.onFailure(0, e.getMessage());
			}catch (IOException e) {
				callback.onFailure(1, e.getMessage());
			} catch(Exception e){
				callback.onFailure(65532, "删除失败");
			}
		}
	}







}
