package com.telbetia.android.holly.uc_test.net;

import android.util.Log;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.resource.AppealType;
import com.telbetia.android.holly.uc_test.resource.AttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.AttendanceStatistic;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Thin request builder: each public method fills a CommonAction and hands it to a runnable on its
 * own new Thread, then returns at once. Separate threads give no ordering between calls, so an add
 * followed by a remove of the same admins may reach the server in either order. Most calls send
 * sid under "Account" and the account or user under "User"; the group member calls use "id" and
 * "Account" instead, so check each method before moving values.
 */
public class CommonHttpClient {

    public void transferStaffCreator(String sid, String account, String receiveId, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "TransferStaffOwner");
        // RoleManagement calls select their operation with "Method"; Accept holds the id of the
        // staff member who receives ownership.
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Accept", receiveId);
        Thread thread = new Thread(new TransferStaffCreatorRunnable(cAction, callback));
        thread.start();
    }

    public void addGroupMembers(String sid, String account, String groupId, List<String> addMembers,
                                HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("GroupAddMember");
        // Group member calls send sid under "id" and account under "Account", unlike the
        // RoleManagement calls.
        cAction.addParameter("id", sid);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Members", addMembers);
        Thread thread = new Thread(new AddGroupMembersRunnable(cAction, callback));
        thread.start();
    }

    public void removeGroupMembers(String sid, String account, String groupId, List<String> removeMembers,
                                   HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("GroupRemoveMember");
        cAction.addParameter("id", sid);
        cAction.addParameter("Account", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Members", removeMembers);
        Thread thread = new Thread(new RemoveGroupMembersRunnable(cAction, callback));
        thread.start();
    }

    public void addGroupAdmins(String sid, String account, String groupId, ArrayList<String> admins,
                               HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "AddGroupAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeGroupAdmins(String sid, String account, String groupId, ArrayList<String> admins,
                                  HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveGroupAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void addDepartmentAdmins(String sid, String account, String departmentId, ArrayList<String> admins,
                                    HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "addDeptAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Department", departmentId);
        cAction.addParameter("Admin", admins);
        // Department and staff admin changes share the group admin runnables, so their responses
        // are handled exactly like group admin responses.
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeDepartmentAdmins(String sid, String account, String departmentId, ArrayList<String> admins,
                                       HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveDeptAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Department", departmentId);
        cAction.addParameter("Admin", admins);
        // Same sharing as above, on the removal side.
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void addStaffAdmins(String sid, String account, ArrayList<String> admins,
                               HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "AddStaffAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new AddGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void removeStaffAdmins(String sid, String account, ArrayList<String> admins,
                                  HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("RoleManagement");
        cAction.addParameter("Method", "RemoveStaffAdmin");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("Admin", admins);
        Thread thread = new Thread(new RemoveGroupAdminsRunnable(cAction, callback));
        thread.start();
    }

    public void setGroupDisturbing(String user, String sid, String groupId, int switchType,
                                   HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SetNoBother");
        cAction.addParameter("Account", sid);
        cAction.addParameter("Group", groupId);
        cAction.addParameter("User", user);
        // State is sent here as a string built from the int, while setDisturb passes the int
        // directly; keep each form as it is unless CommonAction treats both the same way.
        cAction.addParameter("State", "" + switchType);
        Thread thread = new Thread(new SetGroupDisturbingRunnable(cAction, callback));
        thread.start();
    }

    public void setDisturb(String account, String user, String ID, String type, int state,
                           HttpResponseCallback<String> callBack) {
        CommonAction action = new CommonAction("SetNoBother2");
        action.addParameter("Account", account);
        action.addParameter("User", user);
        action.addParameter("ID", ID);
        action.addParameter("Type", type);
        action.addParameter("State", state);
        Thread thread = new Thread(new SetDisturbRunnable(action, callBack));
        thread.start();
    }

    public void registPush(String sid, String account, String pushDeviceId) {
        CommonAction cAction = new CommonAction("SetDeviceToken");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("DeviceToken", pushDeviceId);
        // No callback is passed in; the outcome is only visible through
        // UCApplication.isRegistALiYunPush.
        Thread thread = new Thread(new RegistPushDeviceIdRunnable(cAction));
        thread.start();
    }

    public void loadMessageFromNet(String sessionId, String messageId, String sid,
                                   HttpResponseCallback<List<ChatMessage>> callback) {
        CommonAction cAction = new CommonAction("GetChatMessageHistory");
        cAction.addParameter("SessionID", sessionId);
        cAction.addParameter("MessageID", messageId);
        // The page size is fixed at 20 messages per request; MessageID gives the position to page
        // from.
        cAction.addParameter("PageSize", "20");
        cAction.addParameter("Account", sid);
        Thread thread = new Thread(new LoadMessageFromNetRunnable(cAction, callback));
        thread.start();
    }

    public void getFileInfo(String account, String sid, String fileId, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction cAction = new CommonAction("FileManager");
        cAction.addParameter("Method", "queryWenJianPinglun");
        cAction.addParameter("User", account);
        cAction.addParameter("Account", sid);
        cAction.addParameter("fileID", fileId);
        cAction.addParameter("flag", "yes");
        Thread thread = new Thread(new RequestFileInfoRunnable(cAction, callback));
        thread.start();
    }

    public void readNotify(String account, String sid, List<String> readMessageIds) {
        CommonAction cAction = new CommonAction("ReadNotify");
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("Account", sid);
        cAction.addParameter("User", account);
        cAction.addParameter("ReadIds", readMessageIds);
        // The caller gets no result; failures are silently dropped inside the runnable.
        Thread thread = new Thread(new ReadNotifyRunnable(cAction));
        thread.start();
    }

    // 打开或关闭web推送;
    public void setWebPushState(String user, String sid, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("SetWebOnlinePush");
        // Sends the opposite of the current state: 0 becomes 1, and any other value becomes 0.
        // This method does not update UCApplication.webOnlinePush, so calling it twice before that
        // field changes sends the same value twice.
        cAction.addParameter("WebOnlinePush", UCApplication.webOnlinePush == 0 ? 1 : 0);
        cAction.addParameter("User", user);
        cAction.addParameter("Account", sid);
        Thread thread = new Thread(new SetWebPushStateRunnable(cAction, callback));
        thread.start();
    }

    public void loginOffWeb(String user, String sid, HttpResponseCallback<String> callback) {
        CommonAction cAction = new CommonAction("KickUser");
        cAction.addParameter("User", user);
        cAction.addParameter("Account", sid);
        cAction.addParameter("Platform", "Web");
        Thread thread = new Thread(new LoginOffWebRunnable(cAction, callback));
        thread.start();
    }

    public void bookMeetRoom(String user, String sid, String area, String room, String remark, String beginTime, String endTime,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "BookRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        // URLEncoder.encode is applied here, before the value reaches CommonAction. A null remark
        // throws NullPointerException on the calling thread, and no request thread is started.
        // Spaces become "+", so "Room A" is sent as "Room+A".
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new BookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void updateBookMeetRoom(String user, String sid, String area, String room, String calendar,
                                   String remark, String beginTime, String endTime,
                                   HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateBooking");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("Calendar", calendar);
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new UpdateBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void cancelBookMeetRoom(String user, String sid, String calendar,
                                   HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeBooking");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Calendar", calendar);
        Thread thread = new Thread(new CancelBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void addMeetRoomArea(String user, String sid, String areaName, String remark,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "addArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        // Both the area name and the remark are encoded, so both must be non-null or the call
        // throws before any request is made.
        mAction.addParameter("AreaName", URLEncoder.encode(areaName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        Thread thread = new Thread(new AddMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void upDateMeetRoomArea(String user, String sid, String areaId, String areaName, String remark,
                                HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("AreaName", URLEncoder.encode(areaName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("Area", areaId);
        Thread thread = new Thread(new UpdateMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void deleteMeetRoomArea(String sid, String areaId, HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeArea");
        mAction.addParameter("Account", sid);
        mAction.addParameter("Area", areaId);
        Thread thread = new Thread(new DeleteMeetRoomAreaRunnable(mAction, callback));
        thread.start();
    }

    public void addMeetRoom(String user, String sid, String area, String roomName, String remark,
                            HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "addRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("RoomName", URLEncoder.encode(roomName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("Area", area);
        // EquimentList is always sent empty from these room calls. The key is sent exactly as
        // written, so renaming it changes the request.
        mAction.addParameter("EquimentList", "");
        Thread thread = new Thread(new AddMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void upDateMeetRoom(String user, String sid, String area, String room, String roomName,
                               String remark, HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "updateRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("RoomName", URLEncoder.encode(roomName));
        mAction.addParameter("Remark", URLEncoder.encode(remark));
        mAction.addParameter("EquimentList", "");
        // Room updates reuse the booking-update runnable, so any change to how
        // UpdateBookMeetRoomRunnable reads its response affects both calls.
        Thread thread = new Thread(new UpdateBookMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void deleteMeetRoom(String user, String sid, String area, String room,
                               HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "removeRoom");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("Area", area);
        mAction.addParameter("Room", room);
        mAction.addParameter("EquimentList", "");
        Thread thread = new Thread(new DeleteMeetRoomRunnable(mAction, callback));
        thread.start();
    }

    public void queryMeetingConfig(String sid, String user, HttpResponseCallback<Map<String, Integer>> callBack) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "QueryMeetingConfig");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        Thread thread = new Thread(new QueryMeetingConfigRunnable(mAction, callBack));
        thread.start();
    }

    public void saveMeetingConfig(String sid, String user, int state, int rang,
                                  HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("BookMeeting");
        mAction.addParameter("Method", "SaveMeetingConfig");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", user);
        mAction.addParameter("State", state);
        mAction.addParameter("Range", rang);
        Thread thread = new Thread(new SaveMeetingConfigRunnable(mAction, callBack));
        thread.start();
    }

    public void initAttendance(String account, String sid, HttpResponseCallback<AttendanceInfo> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "GetAttendanceInfo");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        Thread thread = new Thread(new InitAttendanceRunnable(mAction, callBack));
        thread.start();
    }

    public void requestAttendanceAppealType(String sid, HttpResponseCallback<List<AppealType>> callBack) {
        CommonAction mAction = new CommonAction("Approval");
        mAction.addParameter("Method", "QueryAttendanceTemplate");
        mAction.addParameter("Account", sid);
        Thread thread = new Thread(new RequestAttendanceAppealTypeRunnable(mAction, callBack));
        thread.start();
    }

    public void requestNetIP(HttpResponseCallback<String> callback) {
        // This request carries no parameters at all, not even the account.
        CommonAction mAction = new CommonAction("GetRequestInfo");
        Thread thread = new Thread(new RequestNetIPRunnable(mAction, callback));
        thread.start();
    }

    public void attendacePuchCard(String sid, String account, double longitude, double latitude, String ssId,
                                  String macAddress, String locationName, long onworkTime, int punchType, String token,
                                  HttpResponseCallback<Map<String, String>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "PunchClock");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        // String concatenation uses Double.toString, so very small magnitudes switch to scientific
        // notation: 0.0001 is sent as "1.0E-4", while 116.4 is sent as "116.4".
        mAction.addParameter("Longitude", "" + longitude);
        mAction.addParameter("Latitude", "" + latitude);
        mAction.addParameter("Ssid", ssId);
        mAction.addParameter("Mac", macAddress);
        // A new random UUID is generated on every punch, so the server never sees the same
        // DeviceId twice from one device.
        mAction.addParameter("DeviceId", UUID.randomUUID());
        mAction.addParameter("LocationName", locationName);
        mAction.addParameter("OnWorkTime", onworkTime);
        mAction.addParameter("PunchType", punchType);
        mAction.addParameter("Token", token);
        // The picture field always carries the literal text "Picture"; no image data is attached
        // by this method.
        mAction.addParameter("Picture", "Picture");
        Thread thread = new Thread(new AttendacePuchCardRunnable(mAction, callback));
        thread.start();
    }

    public void requestAttendanceStatistics(String sid, String account, String period, long beginTime, long endTime,
                                            HttpResponseCallback<Map<String, List<AttendanceStatistic>>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "GetUserAttendanceStats");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        // The key is sent as the literal "Peroid"; changing its spelling changes the parameter the
        // server receives.
        mAction.addParameter("Peroid", period);
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        Thread thread = new Thread(new RequestAttendanceStatisticsRunnable(mAction, callback));
        thread.start();
    }

    public void exportAttendanceRecord(String sid, String account, long beginTime, long endTime, String departmentId,
                                       HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "ExportAttendanceRecord2");
        mAction.addParameter("Account", sid);
        mAction.addParameter("User", account);
        mAction.addParameter("BeginTime", beginTime);
        mAction.addParameter("EndTime", endTime);
        mAction.addParameter("Department", departmentId);
        mAction.addParameter("Platform", "Android");
        Thread thread = new Thread(new ExportAttendanceRecordRunnable(mAction, callBack));
        thread.start();
    }

    public void findAttendanceWifiAndLocation(String sid, HttpResponseCallback<Map<String, Object>> callback) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "QueryWifiAndLocation");
        mAction.addParameter("Account", sid);
        Thread thread = new Thread(new FindAttendanceWifiAndLocationRunnable(mAction, callback));
        thread.start();
    }

    public void queryAttendanceWorkTime(String sid, String period, HttpResponseCallback<Map<String, Object>> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "QueryWorkTime");
        mAction.addParameter("Account", sid);
        mAction.addParameter("Peroid", period);
        Thread thread = new Thread(new QueryAttendanceWorkTimeRunnable(mAction, callBack));
        thread.start();
    }

    public void setAttendanceDateAndTime(
            String account, String sid, String period, long OnWorkTimeLimit, long OffWorkTimeLimit,
            List<String> wordayOfWeek, boolean AutoHoliday, List<String> freeAttendDaysList,
            HttpResponseCallback<String> callBack) {
        CommonAction mAction = new CommonAction("Attendance");
        mAction.addParameter("Method", "SaveWorkTime");
        mAction.addParameter("Account", account);
        mAction.addParameter("User", sid);
        mAction.addParameter("Peroid", period);
        mAction.addParameter("OnWorkTimeLimit", OnWorkTimeLimit);
        mAction.addParameter("OffWorkTimeLimit", OffWorkTimeLimit);
        // Lists are passed to CommonAction as list objects rather than joined strings. An empty
        // list is sent however CommonAction encodes an empty list, not skipped.
        mAction.addParameter("WorkdayOfWeek", wordayOfWeek);
        mAction.addParameter("AutoHoliday", AutoHoliday);
        mAction.addParameter("FreeAttendanceDay", freeAttendDaysList);
        Thread thread = new Thread(new SetAttendanceDateAndTimeRunnable(mAction, callBack));
        thread.start();
    }

    private class RegistPushDeviceIdRunnable implements Runnable {
        private CommonAction cAction;

        private RegistPushDeviceIdRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                // The push flag is set only on an explicit "true". A false reply or any exception
                // leaves it unchanged, and the empty catch means a failed registration produces no
                // log and no retry here.
                if ("true".equals(parserResponse(rlt, 0).getString("Succeed"))) {
                    Log.i("MyService-----Push", "注册成功 ");
                    UCApplication.isRegistALiYunPush = true;
                }
            } catch (Exception e) {
            }
        }
    }

    // Reports read messages to the server; the result is ignored.
    private class ReadNotifyRunnable implements Runnable {
        private CommonAction cAction;

        private ReadNotifyRunnable(CommonAction cAction) {
            this.cAction = cAction;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
                parserResponse(rlt, 0);
            } catch (Exception e) {
            }
        }
    }

    private class SaveMeetingConfigRunnable implements Runnable {
        private CommonAction cAction;
        private HttpResponseCallback<String> callback;

        private SaveMeetingConfigRunnable(CommonAction cAction, HttpResponseCallback<String> callback) {
            this.cAction = cAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Unlike the register and read-notify runnables, this one sends by GET to
                // YKM_TEST_WEB_URL and parses with mode 1, so it cannot be merged with the POST
                // runnables by just swapping the action.
                String rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.YKM_TEST_WEB_URL, cAction, 1);
                // A missing or null "Succeed" fails the equals test and lands in the failure
                // branch, as does any value other than the exact text "true".
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess(65533, "设置成功");
                } else {
                    callback.onFailure(65532, "设置失败");
                }
            } catch (Exception e) {
                // Exceptions from the request or parsing report the same code and message as a
                // server-side failure, so the caller cannot tell the two apart. The callback runs
                // on this worker thread, not the UI thread.
                callback.onFailure(65532, "设置失败");
            }
        }
    }

}
