/*
 * Holds one shared conference session for the signed-in user. It keeps the room password, the
 * dial-in numbers, the balance, the PBX the room is routed to, and member lists built from the
 * directory (MemberDao), the phone's contacts and numbers that match neither. Each public action
 * starts its own thread, makes blocking GET requests and reports through HttpResponseCallback, so
 * results arrive on worker threads. requestUserInfo must fill conferencePassword before the other
 * requests can name the room, and initConferenceDate loads the members. startRollMeetState then
 * polls every 5 s, logs in to the PBX while a meeting is on, and starts a 3 s event poll that
 * rewrites conferenceMembers and broadcasts "conference_has_event".
 */
package com.telbetia.android.holly.uc_test.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConferenceUtils {

    public static boolean isShowConferenceActivity;//电话会议界面是否可见
    /**
     * Set true by the state poll when the server reports IsInMeeting and false when it stops doing
     * so. The event poll loops only while it is true, and it also keeps the state poll alive.
     */
    public static boolean isConferenceing;
    /**
     * True while a PBX login is held; conferenceSessionId is only meaningful then. It is cleared
     * by a successful logoff or by an "Expired" reply, which makes the state poll log in again on
     * its next cycle.
     */
    private boolean isLoginPbx;


    /**
     * The single instance; closeConferenceUtils sets it to null so the next getInstant builds a
     * new one that reads UserInfo and the Context again.
     */
    private static ConferenceUtils mUtils;
    /**
     * Room number from the "conference" key of GetUserInfoForXM. It is sent as Room, Conference,
     * room or Meetme in nearly every request, and stays empty until requestUserInfo succeeds.
     */
    private String conferencePassword = "";
    /**
     * Balance text written by RequestBlanceRunnable with the pattern "#.00", e.g. 12.5 becomes
     * "12.50" and 0.5 becomes ".50"; empty until that request succeeds.
     */
    private String blance = "";
    /**
     * PBX name and its base URL, taken from QueryDespectedPbx in the state poll or from ObtainPbx
     * before inviting. Every session request (login, invite, mute, hang up, events) goes to
     * pbxUrl.
     */
    private String pbx = "";
    private String pbxUrl = "";
    /**
     * Session returned by the PBX Login reply and sent as SessionID on later PBX requests.
     */
    private String conferenceSessionId = "";

    private UserInfo mUserInfo;
    private Context context;
    /**
     * Dial-in numbers, each the second '|' field of an entry in the GetUserInfoForXM "Numbers"
     * array.
     */
    private List<String> conferenceMobiles;
    /**
     * Members of the current meeting. parseMeetEvent replaces its contents while holding this
     * list's monitor, so readers on other threads should lock it as FinishMeetRunnable does.
     */
    private List<Member> conferenceMembers;
    /**
     * Directory members (memberFrom 0) and phone contacts (memberFrom 1). Saved and reported
     * members are matched against these lists, so they must be loaded before initConference or
     * parseMeetEvent runs.
     */
    private List<Member> xmMembers;
    private List<Member> phMembers;

    /**
     * Poll threads are kept so that the start methods can skip launching a second loop while one
     * is still alive.
     */
    private Thread meetEventThread;
    private Thread meetStateThread;

    /**
     * Captures UserInfo and the Context once; every later request uses these captured values until
     * the instance is discarded.
     */
    private ConferenceUtils() {
        Log.i("Meet1", "ConferenceUtils创建");
        mUserInfo = UCApplication.getUserInfo();
        context = CommonUtils.getContext();
        conferenceMobiles = new ArrayList<String>();
        conferenceMembers = new ArrayList<Member>();
        xmMembers = new ArrayList<Member>();
        phMembers = new ArrayList<Member>();
    }

    /**
     * Lazy, synchronized creation, so threads calling it at the same time share one instance.
     */
    public static synchronized ConferenceUtils getInstant() {
        if (mUtils == null) {
            mUtils = new ConferenceUtils();
        }
        return mUtils;
    }

    /**
     * Clears lists and both static flags, then drops the singleton. Threads that already hold the
     * old instance keep using it, and because the flags are now false their loops end.
     */
    public void closeConferenceUtils() {
        Log.i("Meet1", "closeConferenceUtils");
        clearDate();
        mUtils = null;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public String getConferencePassword() {
        return conferencePassword;
    }


    /**
     * Returns the live list, not a copy, and it is cleared and refilled from poll threads.
     */
    public List<Member> getConferenceMembers() {
        return conferenceMembers;
    }

    public List<Member> getXmMembers() {
        return xmMembers;
    }

    public List<Member> getPhMembers() {
        return phMembers;
    }

    public String getBlance() {
        return blance;
    }

    /**
     * 初始化会议数据
     */
    public void initConferenceDate(HttpResponseCallback<String> callback) {
        // Runs on a new thread because it reads the contacts provider and private files; the
        // callback fires on that thread.
        Thread thread = new Thread(new InitDataRunnable(callback));
        thread.start();
    }

    /**
     * Must succeed before the PBX and room requests, since it sets conferencePassword. Each
     * success appends to conferenceMobiles; only clearDate empties the list.
     */
    public void requestUserInfo(HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("GetUserInfoForXM");
        mAction.addParameter("userId", mUserInfo.getId());
        mAction.addParameter("LoginName", mUserInfo.getUserName());
        mAction.addParameter("Account", mUserInfo.getAccount());
        mAction.addParameter("XMSessionID", mUserInfo.getMepSessionID());
        mAction.addParameter("XMSessionIDURL", HollyUrl.BASE_URL);

        Thread mThread = new Thread(new RequestUserInfoRunnable(mAction, callback));
        mThread.start();
    }


    /**
     * The result is stored in blance and read later through getBlance; the callback carries only a
     * code.
     */
    public void requestBlance(HttpResponseCallback<String> callback) {
        CommonAction mAction = new CommonAction("Fee");
        mAction.addParameter("Method", "FeeById");
        mAction.addParameter("accountId", mUserInfo.getAccount());
        Thread mThread = new Thread(new RequestBlanceRunnable(mAction, callback));
        mThread.start();
    }

    /**
     * Starts the 5 s state loop unless one is already alive. The loop runs only while
     * UCApplication.isLogin equals 2 and the conference screen is shown or a meeting is on.
     */
    public void startRollMeetState() {
        if (meetStateThread == null || !meetStateThread.isAlive()) {
            meetStateThread = new Thread(new RequestMeetStateRunnable());
            meetStateThread.start();
        }
    }

    /**
     * Prefers the first number starting with "400", e.g. ["01012345678", "4001234567"] gives
     * "4001234567"; otherwise the first number. On an empty list get(0) throws
     * IndexOutOfBoundsException.
     */
    public String getShareMobile() {
        for (String mobile : conferenceMobiles) {
            if (mobile.startsWith("400")) {
                return mobile;
            }
        }
        return conferenceMobiles.get(0);
    }

    /**
     * Every number goes into the domestic list. For the international list "+86" numbers are kept,
     * numbers starting with "0" get that first 0 swapped, e.g. "01012345678" becomes
     * "+861012345678", and any other number, such as one starting with "400", is left out. Each
     * entry ends with a comma.
     */
    public String shareContent() {
        StringBuilder inLands = new StringBuilder();
        StringBuilder foreign = new StringBuilder();
        for (String mobile : conferenceMobiles) {
            //国内
            inLands.append(mobile + ",");
            //国外
            if (mobile.startsWith("+86")) {
                foreign.append(mobile + ",");
            } else if (mobile.startsWith("0")) {
                foreign.append(mobile.replaceFirst("0", "+86") + ",");
            }
        }
        return mUserInfo.getDisplayname() + "邀请您参加电话会议,国内参会请呼叫:" + inLands.toString() +
                "国际参会请呼叫:" + foreign.toString() +
                "参会密码:" + conferencePassword +
                "。international conference please call " + foreign + "Conference ID is " + conferencePassword + "。";
    }

    /**
     * Maps saved recent members back to live objects: memberFrom 0 by _id against xmMembers,
     * memberFrom 1 by mobile against phMembers. Entries with no live match and any other
     * memberFrom are dropped. With no file the result is just the current user's directory entry;
     * a read or parse error returns whatever was collected before it.
     */
    public ArrayList<Member> findRecentMember() {
        ArrayList<Member> members = new ArrayList<Member>();
        // The account and id are joined without a separator, e.g. account "a1" and id "7" give the
        // folder "a17" under the app's files directory.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mUserInfo.getAccount()
                + mUserInfo.getId() + "/recentConferenceMember.txt");
        if (!file.exists()) {
            for (Member xmMember : xmMembers) {
                if (xmMember.get_id().equals(mUserInfo.getId())) {
                    members.add(xmMember);
                    break;
                }
            }
        } else {
            try {
                BufferedReader bf = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String content;
                while ((content = bf.readLine()) != null) {
                    sb.append(content);
                }
                bf.close();
                // Lines are joined without newlines before parsing, which JSON whitespace rules
                // allow.
                List<Member> tempRecentMembers = JSONArray.parseArray(sb.toString(), Member.class);
                for (Member member : tempRecentMembers) {
                    if (member.getMemberFrom() == 0) {
                        //集团通讯录
                        for (Member xmMember : xmMembers) {
                            if (member.get_id().equals(xmMember.get_id())) {
                                members.add(xmMember);
                                break;
                            }
                        }
                    } else if (member.getMemberFrom() == 1) {
                        //电话本
                        for (Member phMember : phMembers) {
                            if (member.getMobile().equals(phMember.getMobile())) {
                                members.add(phMember);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return members;
    }

    /**
     * The parameter hides the field of the same name. The whole list, ad-hoc numbers included,
     * overwrites the file that initConference reads next time; String.getBytes uses the platform
     * default charset. Errors are printed and swallowed.
     */
    public void saveConferenceMember(List<Member> conferenceMembers) {
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mUserInfo.getAccount()
                    + mUserInfo.getId() + "/conferenceMember.txt");
            // Creates the per-user folder on first save; FileOutputStream needs it to exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            String json = JSONArray.toJSONString(conferenceMembers);
            FileOutputStream out = new FileOutputStream(file);
            out.write(json.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the non-empty mobiles with "|", e.g. two members give "a|b". Members without a mobile
     * are skipped. When none is left, the failure callback (COMMON_FAILURE) runs at once on the caller's
     * thread and no request is made.
     */
    public void callMembers(List<Member> members, HttpResponseCallback<String> callback) {
        StringBuilder sb = new StringBuilder();
        for (Member member : members) {
            String mobile = member.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                sb.append(mobile + "|");
            }
        }
        String exten = sb.toString();
        if (!TextUtils.isEmpty(exten)) {
            // Drops the trailing "|", so "a|b|" becomes "a|b".
            exten = exten.substring(0, exten.length() - 1);
            Thread callMemberThread = new Thread(new CallMembersRunnable(exten, callback));
            callMemberThread.start();
        } else {
            callback.onFailure(HandlerConstant.COMMON_FAILURE, "呼叫号码为空");
        }
    }

    /**
     * On success the member goes back to state 0 (not called) and a broadcast lets screens refresh
     * before the next event poll reports it. Both callbacks run on the worker thread.
     */
    public void cancellCallMember(final Member member, final HttpResponseCallback<String> callback) {
        // The no-argument ConferenceCallBack lets this method update the member before passing a
        // result with codes and messages on to the caller.
        Thread cancellCallThread = new Thread(new CancellCallMemberRunnable(member.getMobile(), new ConferenceCallBack() {
            @Override
            public void onSuccess() {
                member.setConferenceState(0);
                member.setIsMeetting(false);
                CommonUtils.getContext().sendBroadcast(new Intent("conference_has_event"));
                callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "取消成功");
            }

            @Override
            public void onFailure() {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "取消失败");
            }
        }));
        cancellCallThread.start();
    }

    /**
     * Uses the Usernum that parseMeetEvent stores from Join, Mute, Unmute or Leave events, so it
     * needs a member already seen in the room.
     */
    public void mute(Member member, HttpResponseCallback<String> callback) {
        Thread thread = new Thread(new MuteRunnable(member.getUsernum(), callback));
        thread.start();
    }

    public void unMute(Member member, HttpResponseCallback<String> callback) {
        Thread thread = new Thread(new UnMuteRunnable(member.getUsernum(), callback));
        thread.start();
    }

    /**
     * Uses the Channel stored from Join, Mute or Unmute events; hangs up that one member only.
     */
    public void handup(Member member, HttpResponseCallback<String> callback) {
        Thread thread = new Thread(new HangUpRunnable(member.getChannel(), callback));
        thread.start();
    }

    /**
     * Outcome codes are described inside FinishMeetRunnable.
     */
    public void finishMeet(HttpResponseCallback<String> callback) {
        Thread thread = new Thread(new FinishMeetRunnable(callback));
        thread.start();
    }

    /**
     * One fetch of the room state with the current session; it needs pbxUrl and
     * conferenceSessionId from an earlier login and reports only through the broadcast.
     */
    public void restoreConferenceState() {
        Thread thread = new Thread(new RestoreConferenceStateRunnable());
        thread.start();
    }

    /**
     * Worker for initConferenceDate.
     */
    private class InitDataRunnable implements Runnable {
        private HttpResponseCallback<String> callBack;

        public InitDataRunnable(HttpResponseCallback<String> callBack) {
            this.callBack = callBack;
        }

        /**
         * The order matters: old data is cleared, then the directory and phone book are loaded so
         * that initConference can match saved members against them. Success (INITDATA_SUCCESS) is always
         * reported, even when the saved file cannot be read.
         */
        @Override
        public void run() {
            clearDate();
            initBaseDate();
            initConference();
            callBack.onSuccess(HandlerConstant.INITDATA_SUCCESS, "");
        }
    }

    /**
     * 初始化静态数据
     */
    private void initBaseDate() {
        // Appends; InitDataRunnable calls clearDate first so that a second load does not duplicate
        // members.
        MemberDao memberDao = new MemberDao(context);
        xmMembers.addAll(memberDao.findAllMembers());
        phMembers.addAll(findPhoneMembers());
    }


    /**
     * Builds one member per phone-number row, so a contact with two numbers yields two members,
     * ordered by display name. They get memberFrom 1 and the number as signature; a null cursor
     * yields an empty list.
     */
    private ArrayList<Member> findPhoneMembers() {
        ArrayList<Member> members = new ArrayList<Member>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Member member = new Member();
                member.setDisplayname(cursor.getString(0));
                member.setMobile(cursor.getString(1));
                member.setSignature(cursor.getString(1));
                member.setMemberFrom(1);
                member.setHeader_char(StringHelper.getHeadChar(cursor.getString(0)));
                member.setSort_char(StringHelper.getPinYinHeadChar(cursor.getString(0)));
                member.setSpell_char(StringHelper.getPingYin(cursor.getString(0)));
                members.add(member);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return members;
    }

    /**
     * 打开会议时需要加入初始化数据
     */
    private void initConference() {
        // Restores the last saved meeting list. Matched directory and contact objects are marked
        // selected in place, so the selection also shows in xmMembers and phMembers. Saved entries
        // with any other memberFrom are kept as parsed objects. With no saved file only the
        // current user is preselected.
        ArrayList<Member> members = new ArrayList<Member>();
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/" + mUserInfo.getAccount()
                + mUserInfo.getId() + "/conferenceMember.txt");
        if (!file.exists()) {
            //默认加入当前登陆的集团通讯录成员
            for (Member xmMember : xmMembers) {
                if (xmMember.get_id().equals(mUserInfo.getId())) {
                    xmMember.setIsSelect(true);
                    members.add(xmMember);
                    break;
                }
            }
        } else {
            try {
                BufferedReader bf = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String content;
                while ((content = bf.readLine()) != null) {
                    sb.append(content);
                }
                bf.close();
                List<Member> tempMember = JSONArray.parseArray(sb.toString(), Member.class);
                for (Member member : tempMember) {
                    if (member.getMemberFrom() == 0) {
                        //集团通讯录
                        for (Member xmMember : xmMembers) {
                            if (member.get_id().equals(xmMember.get_id())) {
                                xmMember.setIsSelect(true);
                                members.add(xmMember);
                                break;
                            }
                        }
                    } else if (member.getMemberFrom() == 1) {
                        //电话本
                        for (Member phMember : phMembers) {
                            if (member.getMobile().equals(phMember.getMobile())) {
                                phMember.setIsSelect(true);
                                members.add(phMember);
                                break;
                            }
                        }
                    } else {
                        //外呼成员
                        member.setIsSelect(true);
                        members.add(member);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adds whatever was collected, including a partial list when reading or parsing failed
        // midway.
        conferenceMembers.addAll(members);
    }


    /**
     * Merges this meeting's directory and contact members after the existing recent list, skipping
     * ad-hoc numbers and members the list already contains (by Member.equals), then rewrites the
     * recent file.
     */
    private void saveRecentMembers(List<Member> currentConferenceMembers) {
        try {
            List<Member> tempRecentMembers = new ArrayList<Member>();
            tempRecentMembers.addAll(findRecentMember());
            for (Member member : currentConferenceMembers) {
                if ((member.getMemberFrom() == 0 || member.getMemberFrom() == 1) &&
                        !tempRecentMembers.contains(member)) {
                    tempRecentMembers.add(member);
                }
            }
            // Trims to 20 by removing index 1, so the first entry always stays and the oldest
            // after it go first; e.g. 22 entries lose the items at positions 1 and 2.
            while (tempRecentMembers.size() > 20) {
                tempRecentMembers.remove(1);
            }

            File file = new File(context.getFilesDir().getAbsolutePath()
                    + "/" + mUserInfo.getAccount()
                    + mUserInfo.getId() + "/recentConferenceMember.txt");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            String json = JSONArray.toJSONString(tempRecentMembers);
            FileOutputStream out = new FileOutputStream(file);
            out.write(json.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called on each state cycle while logged in; the isAlive check keeps a single 3 s event loop.
     */
    private void startRollMeetEvent() {
        if (meetEventThread == null || !meetEventThread.isAlive()) {
            meetEventThread = new Thread(new RequestMeetEventRunnable());
            meetEventThread.start();
        }
    }

    /**
     * 把PBX事件中的状态改为非整场会议中状态
     */
    public void initMemberState(List<Member> members) {
        // Codes as set by setConfernceMemberState: 0 not called, 1 dialing, 2 in room, 3 muted, 4
        // left, 5 refused. Resetting before applying a batch leaves an active state only on
        // members the batch reports.
        for (Member member : members) {
            int conferenceState = member.getConferenceState();
            if (conferenceState == 1) {
                //正在外呼
                member.setConferenceState(0);
                member.setIsMeetting(false);
            } else if (conferenceState == 2 || conferenceState == 3) {
                //在会或者禁言
                member.setConferenceState(4);
                member.setIsMeetting(false);
            }
        }
    }

    /**
     * Works on a copy of the list and swaps it in under the list's lock, but the Member objects
     * are shared, so their state changes are visible at once. An empty array returns early and
     * leaves every state as it was.
     */
    private void parseMeetEvent(JSONArray jsonArray) {
        if (jsonArray.size() == 0) {
            return;
        }
        List<Member> tempMembers = new ArrayList<Member>();
        tempMembers.addAll(conferenceMembers);
        initMemberState(tempMembers);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String event = jsonObject.getString("Event");
            String moblie;
            // Leave events carry CallerIDNum at the top level; the other events carry it inside
            // "Member".
            if ("ConferenceLeave".equals(event)) {
                moblie = jsonObject.getString("CallerIDNum");
            } else {
                moblie = jsonObject.getJSONObject("Member").getString("CallerIDNum");
            }
            // Never null: unknown numbers become new memberFrom 2 members, and the next check adds
            // them to the meeting as selected.
            Member member = findMemberByMobile(moblie);
            //如果是外呼成员,就添加数据到会议中的集合中
            if (!tempMembers.contains(member)) {
                member.setIsSelect(true);
                tempMembers.add(member);
            }
            // Events not handled there leave the member's state as reset above, but the member is
            // still added.
            setConfernceMemberState(jsonObject, member);
        }
        synchronized (conferenceMembers) {
            conferenceMembers.clear();
            conferenceMembers.addAll(tempMembers);
        }
    }

    /**
     * Event names are compared exactly as written, with case. Join, Mute and Unmute also store
     * Usernum and Channel for mute and hang-up requests; Leave keeps Usernum from the top level;
     * Invite and Refuse store neither.
     */
    private void setConfernceMemberState(JSONObject jsonObject, Member member) {
        if ("ConferenceInvite".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(1);
            member.setIsMeetting(true);
        } else if ("ConferenceJoin".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(2);
            member.setIsMeetting(true);
            member.setUsernum(jsonObject.getJSONObject("Member").getString("Usernum"));
            member.setChannel(jsonObject.getJSONObject("Member").getString("Channel"));
        } else if ("conferenceMute".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(3);
            member.setIsMeetting(true);
            member.setUsernum(jsonObject.getJSONObject("Member").getString("Usernum"));
            member.setChannel(jsonObject.getJSONObject("Member").getString("Channel"));
        } else if ("ConferenceUnmute".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(2);
            member.setIsMeetting(true);
            member.setUsernum(jsonObject.getJSONObject("Member").getString("Usernum"));
            member.setChannel(jsonObject.getJSONObject("Member").getString("Channel"));
        } else if ("ConferenceLeave".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(4);
            member.setIsMeetting(false);
            member.setUsernum(jsonObject.getString("Usernum"));
        } else if ("ConferenceRefuse".equals(jsonObject.getString("Event"))) {
            member.setConferenceState(5);
            member.setIsMeetting(false);
        }
    }

    /**
     * Search order is meeting list, then directory, then contacts; the first exact string match
     * wins, so "+8613800000000" and "13800000000" count as different numbers.
     */
    private Member findMemberByMobile(String mobile) {
        for (Member member : conferenceMembers) {
            if (mobile.equals(member.getMobile())) {
                return member;
            }
        }
        for (Member member : xmMembers) {
            if (mobile.equals(member.getMobile())) {
                return member;
            }
        }
        for (Member member : phMembers) {
            if (mobile.equals(member.getMobile())) {
                return member;
            }
        }
        Member member = new Member();
        member.setDisplayname(mobile);
        member.setMobile(mobile);
        member.setSignature(mobile);
        member.setMemberFrom(2);
        return member;
    }

    /**
     * Also resets both static flags, which is what stops the poll loops on their next check.
     */
    private void clearDate() {
        isConferenceing = false;
        isShowConferenceActivity = false;
        conferenceMobiles.clear();
        conferenceMembers.clear();
        xmMembers.clear();
        phMembers.clear();
    }

    /**
     * QueryDespectedPbx for the room on MEET_BASE_URL; the reply gives PBX, PBXURL and
     * IsInMeeting.
     */
    private String getMeetState() throws XMException, IOException {
        CommonAction mAction = new CommonAction("DistributeRoute");
        mAction.addParameter("Method", "QueryDespectedPbx");
        mAction.addParameter("Room", conferencePassword);
        return HollyNetClient.requestInterfaceSyncByGet(HollyUrl.MEET_BASE_URL, mAction, 0);
    }

    /**
     * Called with "GetState" to learn whether anything changed and "GetRoomMemberState" to fetch
     * the member events.
     */
    private String requestMeetEvent(String action) throws XMException, IOException {
        CommonAction mAction = new CommonAction(action);
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("UserID", mUserInfo.getId());
        mAction.addParameter("Conference", conferencePassword);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    /**
     * Login and logoff are synchronized on the instance, so the state loop and CallMembersRunnable
     * cannot send them at the same time; the flag and session updates happen afterwards in the
     * callers.
     */
    private synchronized String loginPbx() throws XMException, IOException {
        CommonAction mAction = new CommonAction("Login");
        mAction.addParameter("UserID", mUserInfo.getId());
        mAction.addParameter("Password", mUserInfo.getPassword());
        mAction.addParameter("Account", mUserInfo.getAccount());
        mAction.addParameter("UserName", mUserInfo.getUserName());
        mAction.addParameter("Phone", mUserInfo.getMobile());
        mAction.addParameter("DisplayName", mUserInfo.getDisplayname());
        mAction.addParameter("Email", mUserInfo.getEmail());
        mAction.addParameter("Conference", conferencePassword);
        mAction.addParameter("PBX", pbx);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    private synchronized String loginOffPbx() throws XMException, IOException {
        CommonAction mAction = new CommonAction("Logoff");
        mAction.addParameter("SessionID", conferenceSessionId);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    /**
     * Asks which PBX should serve the room now; CallMembersRunnable compares the answer with pbx.
     * Math.random() makes the second constructor argument differ on every call.
     */
    private String distributeRoutePBX() throws XMException, IOException {
        CommonAction mAction = new CommonAction("DistributeRoute", "ObtainPbx" + Math.random());
        mAction.addParameter("Method", "ObtainPbx");
        mAction.addParameter("Room", conferencePassword);
        mAction.addParameter("Account", mUserInfo.getAccount());
        return HollyNetClient.requestInterfaceSyncByGet(HollyUrl.MEET_BASE_URL, mAction, 0);
    }

    /**
     * Private overload that sends the already joined "a|b" number string; the public list version
     * builds it.
     */
    private String callMembers(String exten) throws XMException, IOException {
        CommonAction mAction = new CommonAction("Meeting", "invite" + Math.random());
        mAction.addParameter("Method", "invite");
        mAction.addParameter("Account", mUserInfo.getAccount());
        mAction.addParameter("room", conferencePassword);
        mAction.addParameter("Exten", exten);
        mAction.addParameter("PBX", pbx);
        mAction.addParameter("SessionID", conferenceSessionId);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    /**
     * Cancels dialing to one number; the reply is checked in CancellCallMemberRunnable.
     */
    private String cancelCallMember(String mobile) throws XMException, IOException {
        CommonAction mAction = new CommonAction("Meeting", "cancelDial" + Math.random());
        mAction.addParameter("Method", "cancelDial");
        mAction.addParameter("room", conferencePassword);
        mAction.addParameter("phone", mobile);
        mAction.addParameter("PBX", pbx);
        mAction.addParameter("SessionID", conferenceSessionId);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    private String mute(String userNum) throws XMException, IOException {
        CommonAction mAction = new CommonAction("MeetmeMute");
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("Meetme", conferencePassword);
        mAction.addParameter("Usernum", userNum);
        mAction.addParameter("PBX", pbx);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    private String unMute(String userNum) throws XMException, IOException {
        CommonAction mAction = new CommonAction("MeetmeUnmute");
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("Meetme", conferencePassword);
        mAction.addParameter("Usernum", userNum);
        mAction.addParameter("PBX", pbx);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }


    private String hangUpMember(String channel) throws XMException, IOException {
        CommonAction mAction = new CommonAction("Hangup");
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("Channel", channel);
        mAction.addParameter("PBX", pbx);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    /**
     * closeMeetme closes the room for everyone.
     */
    private String hangUpAllMember() throws XMException, IOException {
        CommonAction mAction = new CommonAction("Meeting", "closeMeetme" + Math.random());
        mAction.addParameter("Method", "closeMeetme");
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("room", conferencePassword);
        mAction.addParameter("PBX", pbx);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    /**
     * cancelDialAll stops dialing every number listed in the "|"-joined exten.
     */
    private String cancelAllMembers(String exten) throws XMException, IOException {
        CommonAction mAction = new CommonAction("Meeting", "cancelDialAll" + Math.random());
        mAction.addParameter("Method", "cancelDialAll");
        mAction.addParameter("room", conferencePassword);
        mAction.addParameter("PBX", pbx);
        mAction.addParameter("SessionID", conferenceSessionId);
        mAction.addParameter("Exten", exten);
        return HollyNetClient.requestInterfaceSyncByGet(pbxUrl, mAction, 1);
    }

    // type 1: the response is wrapped in a callback "name(...)", strip it before parsing
    private JSONObject parserResponse(String rlt, int type) {
        if (type == 1) {
            // E.g. "cb({\"Succeed\":\"true\"})": indexOf("(") is 2, so the text from index 3 up to
            // the last character is parsed. With no "(" the start becomes 0 and only the last
            // character is cut.
            rlt = rlt.substring(rlt.indexOf("(") + 1, rlt.length() - 1);
        }
        return JSONObject.parseObject(rlt);
    }

    /**
     * Worker for requestBlance: a false Succeed, a parse error or a network error all report
     * CONFERENCE_REQUEST_BLANCE_FAILURE.
     */
    private class RequestBlanceRunnable implements Runnable {
        private CommonAction mAction;
        private HttpResponseCallback<String> callback;

        public RequestBlanceRunnable(CommonAction mAction, HttpResponseCallback<String> callback) {
            this.mAction = mAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.MEET_BASE_URL, mAction, 0);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    JSONObject feeObject = jsonObject.getJSONObject("Fee");
                    DecimalFormat format = new DecimalFormat("#.00");
                    // getDoubleValue gives 0 when "balance" is absent, so the stored text would be
                    // ".00".
                    blance = format.format(feeObject.getDoubleValue("balance"));
                    callback.onSuccess(HandlerConstant.CONFERENCE_REQUEST_BLANCE_SUCCESS, "");
                } else {
                    callback.onFailure(HandlerConstant.CONFERENCE_REQUEST_BLANCE_FAILURE, "");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.CONFERENCE_REQUEST_BLANCE_FAILURE, "");
            }
        }
    }

    private class RequestUserInfoRunnable implements Runnable {
        private CommonAction mAction;
        private HttpResponseCallback<String> callback;

        public RequestUserInfoRunnable(CommonAction mAction, HttpResponseCallback<String> callback) {
            this.mAction = mAction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = HollyNetClient.requestInterfaceSyncByGet(HollyUrl.MEET_BASE_URL, mAction, 0);
                JSONObject jsonObject = parserResponse(rlt, 0);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    // Any exception from here on reports failure, but fields already written keep
                    // their new values.
                    conferencePassword = CommonUtils.checkStringForKey(jsonObject.getJSONObject("User"), "conference");
                    List<String> numbers = JSONArray.parseArray(
                            CommonUtils.checkStringForKey(jsonObject, "Numbers"), String.class);
                    for (String mobile : numbers) {
                        // E.g. "x|4001234567" adds "4001234567". An entry without "|" throws, and
                        // the callback reports failure after earlier numbers were already added.
                        conferenceMobiles.add(mobile.split("\\|")[1]);
                    }
                    // Passes the dial-in numbers to CommonUtils.storeMobileToPhone before success
                    // is reported.
                    CommonUtils.storeMobileToPhone(conferenceMobiles);
                    callback.onSuccess(HandlerConstant.CONFERENCE_REQUEST_USERINFO_SUCCESS, "");
                } else {
                    callback.onFailure(HandlerConstant.CONFERENCE_REQUEST_USERINFO_FAILURE, "");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.CONFERENCE_REQUEST_USERINFO_FAILURE, "");
            }
        }
    }


    private class RequestMeetStateRunnable implements Runnable {
        @Override
        public void run() {
            // The condition is checked once per cycle, so the loop ends at most one 5 s sleep
            // after the login state changes or both flags go false. An exception skips the sleep,
            // so the next query follows at once.
            while (UCApplication.isLogin == 2 && (isShowConferenceActivity || isConferenceing)) {
                try {
                    Log.i("Meet1", "轮询会议状态时间" + new Date().getTime());
                    String rlt = getMeetState();
                    JSONObject jsonObject = parserResponse(rlt, 0);
                    if ("true".equals(jsonObject.getString("Succeed"))) {
                        pbx = CommonUtils.checkStringForKey(jsonObject, "PBX");
                        pbxUrl = CommonUtils.checkStringForKey(jsonObject, "PBXURL");
                        if ("true".equals(CommonUtils.checkStringForKey(jsonObject, "IsInMeeting"))) {
                            // CONFERENCE_START is broadcast only on the change from not-in-meeting
                            // to in-meeting.
                            if (!isConferenceing) {
                                context.sendBroadcast(new Intent("CONFERENCE_START"));
                            }
                            isConferenceing = true;
                            // The first login also applies the events returned with it, so the
                            // member list is filled before the first event poll.
                            if (!isLoginPbx) {
                                String loginPbxRlt = loginPbx();
                                JSONObject loginPbxObject = parserResponse(loginPbxRlt, 1);
                                if ("true".equals(loginPbxObject.getString("Succeed"))) {
                                    isLoginPbx = true;
                                    conferenceSessionId = CommonUtils.checkStringForKey(loginPbxObject, "SessionID");
                                    JSONArray jsonArray = loginPbxObject.getJSONArray("Event");
                                    parseMeetEvent(jsonArray);
                                    context.sendBroadcast(new Intent("conference_has_event"));
                                }
                            }
                            if (isLoginPbx) {
                                startRollMeetEvent();
                            }
                        } else {
                            // On the change to not-in-meeting, screens get "conference_finish" and
                            // the member list is saved twice. saveRecentMembers runs first,
                            // because it reads the recent file and merges into it.
                            if (isConferenceing) {
                                isConferenceing = false;
                                context.sendBroadcast(new Intent("conference_finish"));
                                saveRecentMembers(getConferenceMembers());
                                saveConferenceMember(getConferenceMembers());
                            } else {
                                isConferenceing = false;
                            }
                            if (isLoginPbx) {
                                String loginOffPbxRlt = loginOffPbx();
                                JSONObject loginOffPbxObject = parserResponse(loginOffPbxRlt, 1);
                                if ("true".equals(loginOffPbxObject.getString("Succeed"))) {
                                    isLoginPbx = false;
                                } else if ("true".equals(loginOffPbxObject.getString("Expired"))) {
                                    isLoginPbx = false;
                                }
                            }
                        }
                    }
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("Meet1", "轮询会议状态停止");
            // Once polling ends the lists are cleared and the singleton is dropped, so a later
            // getInstant starts empty.
            closeConferenceUtils();
        }
    }

    private class RequestMeetEventRunnable implements Runnable {

        @Override
        public void run() {
            // Checked once per cycle; the loop stops once the state poll or clearDate sets
            // isConferenceing to false.
            while (isConferenceing) {
                try {
                    Log.i("Meet1", "轮询会议事件时间......" + new Date().getTime());
                    String rlt = requestMeetEvent("GetState");
                    JSONObject jsonObject = parserResponse(rlt, 1);
                    // GetState is cheap; the full GetRoomMemberState fetch and the broadcast
                    // happen only when the reply says HasEvent is true.
                    if (!TextUtils.isEmpty(jsonObject.getString("Response"))) {
                        JSONObject responseObject = jsonObject.getJSONObject("Response");
                        if ("true".equals(responseObject.getString("Succeed")) &&
                                "true".equals(responseObject.getString("HasEvent"))) {
                            String getRoomMemberStateRlt = requestMeetEvent("GetRoomMemberState");
                            JSONObject meetEventObject = parserResponse(getRoomMemberStateRlt, 1);
                            if ("true".equals(meetEventObject.getJSONObject("Response").getString("Succeed"))) {
                                JSONArray jsonArray = meetEventObject.getJSONArray("Event");
                                parseMeetEvent(jsonArray);
                                context.sendBroadcast(new Intent("conference_has_event"));
                            }
                        }
                    } else if ("true".equals(jsonObject.getString("Expired"))) {
                        // Clearing the flag makes the state poll log in again; this loop keeps
                        // polling with the old session until then.
                        isLoginPbx = false;
                    }
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("Meet1", "轮询会议事件停止........");
        }
    }

    /**
     * Result signal without codes or messages, used only by CancellCallMemberRunnable.
     */
    private interface ConferenceCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * Same fetch as one event-poll cycle with HasEvent set, done once.
     */
    private class RestoreConferenceStateRunnable implements Runnable {

        @Override
        public void run() {
            try {
                String rlt = requestMeetEvent("GetRoomMemberState");
                JSONObject meetEventObject = parserResponse(rlt, 1);
                if ("true".equals(meetEventObject.getJSONObject("Response").getString("Succeed"))) {
                    JSONArray jsonArray = meetEventObject.getJSONArray("Event");
                    parseMeetEvent(jsonArray);
                    context.sendBroadcast(new Intent("conference_has_event"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks ObtainPbx which PBX serves the room. If logged in to that same PBX it invites at once;
     * if logged in elsewhere it logs off, switches pbx and pbxUrl, logs in and invites; if not
     * logged in it switches, logs in and invites. A "noFee" reply message is passed through as the
     * failure message; every other failure reports the same text.
     */
    private class CallMembersRunnable implements Runnable {
        private String exten;
        private HttpResponseCallback<String> callback;

        public CallMembersRunnable(String exten, HttpResponseCallback<String> callback) {
            this.exten = exten;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String distributeRoutePBXRlt = distributeRoutePBX();
                JSONObject distributeRoutePBXObject = parserResponse(distributeRoutePBXRlt, 0);
                if ("true".equals(distributeRoutePBXObject.getString("Succeed"))) {
                    String newPbx = CommonUtils.checkStringForKey(distributeRoutePBXObject, "PBX");
                    String newPbxUrl = CommonUtils.checkStringForKey(distributeRoutePBXObject, "PBXURL");
                    if (isLoginPbx) {
                        // A PBX change is detected by plain string comparison of the names.
                        if (newPbx.equals(pbx)) {
                            String callMemberRlt = callMembers(exten);
                            JSONObject callMemberObject = parserResponse(callMemberRlt, 1);
                            if ("true".equals(callMemberObject.getString("Succeed"))) {
                                callback.onSuccess(HandlerConstant.CONFERENCE_CALL_MEMBERS_SUCCESS, "外呼成功");
                            } else {
                                if ("noFee".equals(callMemberObject.getString("Message"))) {
                                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "noFee");
                                } else {
                                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                                }
                            }
                        } else {
                            String loginOffPbxRlt = loginOffPbx();
                            if ("true".equals(parserResponse(loginOffPbxRlt, 1).getString("Succeed"))) {
                                pbx = newPbx;
                                pbxUrl = newPbxUrl;
                                // Between the logoff and the new login the flag is false, so the
                                // state poll may attempt its own login during that window.
                                isLoginPbx = false;
                                String loginPbxPbxRlt = loginPbx();
                                JSONObject loginPbxPbxObject = parserResponse(loginPbxPbxRlt, 1);
                                if ("true".equals(loginPbxPbxObject.getString("Succeed"))) {
                                    isLoginPbx = true;
                                    // The new session replaces the old one for all later PBX
                                    // requests, including the event poll.
                                    conferenceSessionId = loginPbxPbxObject.getString("SessionID");
                                    String callMemberRlt = callMembers(exten);
                                    JSONObject callMemberObject = parserResponse(callMemberRlt, 1);
                                    if ("true".equals(callMemberObject.getString("Succeed"))) {
                                        callback.onSuccess(HandlerConstant.CONFERENCE_CALL_MEMBERS_SUCCESS, "外呼成功");
                                    } else {
                                        if ("noFee".equals(callMemberObject.getString("Message"))) {
                                            callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "noFee");
                                        } else {
                                            callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                                        }
                                    }
                                } else {
                                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                                }
                            } else {
                                callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                            }
                        }
                    } else {
                        // When not logged in, the newly assigned PBX is adopted without a logoff.
                        pbx = newPbx;
                        pbxUrl = newPbxUrl;
                        String loginPbxPbxRlt = loginPbx();
                        JSONObject loginPbxPbxObject = parserResponse(loginPbxPbxRlt, 1);
                        if ("true".equals(loginPbxPbxObject.getString("Succeed"))) {
                            isLoginPbx = true;
                            conferenceSessionId = loginPbxPbxObject.getString("SessionID");
                            String callMemberRlt = callMembers(exten);
                            JSONObject callMemberObject = parserResponse(callMemberRlt, 1);
                            if ("true".equals(callMemberObject.getString("Succeed"))) {
                                callback.onSuccess(HandlerConstant.CONFERENCE_CALL_MEMBERS_SUCCESS, "外呼成功");
                            } else {
                                if ("noFee".equals(callMemberObject.getString("Message"))) {
                                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "noFee");
                                } else {
                                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                                }
                            }
                        } else {
                            callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                        }
                    }
                } else {
                    callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.CONFERENCE_CALL_MEMBERS_FAILURE, "外呼失败");
            }
        }
    }

    /**
     * Worker for cancellCallMember; the outcome goes to ConferenceCallBack.
     */
    private class CancellCallMemberRunnable implements Runnable {
        private String mobile;
        private ConferenceCallBack callback;

        public CancellCallMemberRunnable(String mobile, ConferenceCallBack callback) {
            this.mobile = mobile;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = cancelCallMember(mobile);
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            } catch (Exception e) {
                callback.onFailure();
            }
        }
    }


    /**
     * Worker for mute; a false Succeed and an exception both report COMMON_FAILURE.
     */
    private class MuteRunnable implements Runnable {
        private String userNum;
        private HttpResponseCallback<String> callback;

        public MuteRunnable(String userNum, HttpResponseCallback<String> callback) {
            this.userNum = userNum;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = mute(userNum);
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "禁言成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "禁言失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "禁言失败");
            }
        }
    }

    /**
     * Worker for unMute; same result handling as MuteRunnable.
     */
    private class UnMuteRunnable implements Runnable {

        private String userNum;
        private HttpResponseCallback<String> callback;

        public UnMuteRunnable(String userNum, HttpResponseCallback<String> callback) {
            this.userNum = userNum;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = unMute(userNum);
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "取消禁言成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "取消禁言失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "取消禁言失败");
            }
        }
    }

    /**
     * Worker for handup; same result handling as MuteRunnable.
     */
    private class HangUpRunnable implements Runnable {
        private String channel;
        private HttpResponseCallback<String> callback;

        public HangUpRunnable(String channel, HttpResponseCallback<String> callback) {
            this.channel = channel;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String rlt = hangUpMember(channel);
                if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                    callback.onSuccess(HandlerConstant.COMMON_SUCCESS, "挂断成功");
                } else {
                    callback.onFailure(HandlerConstant.COMMON_FAILURE, "挂断失败");
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.COMMON_FAILURE, "挂断失败");
            }
        }
    }

    /**
     * Ends the meeting in two steps. Members still dialing (state 1) are collected under the list
     * lock and cancelled in one cancelDialAll request, then closeMeetme hangs up the room. If the
     * cancel fails the room is not closed.
     */
    private class FinishMeetRunnable implements Runnable {
        private HttpResponseCallback<String> callback;

        public FinishMeetRunnable(HttpResponseCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                List<Member> callMembers = new ArrayList<Member>();
                StringBuilder sb = new StringBuilder();
                //取消所有正在外呼成员的呼叫
                synchronized (conferenceMembers) {
                    for (Member member : conferenceMembers) {
                        if (member.getConferenceState() == 1) {
                            callMembers.add(member);
                            sb.append(member.getMobile() + "|");
                        }
                    }
                }
                if (callMembers.size() != 0) {
                    // Removes the trailing "|", e.g. members "a" and "b" give "a|b|" and then
                    // "a|b".
                    String exten = sb.deleteCharAt(sb.length() - 1).toString();
                    String cancelRlt = cancelAllMembers(exten);
                    if ("true".equals(parserResponse(cancelRlt, 1).getString("Succeed"))) {
                        //把所有外呼成员的状态改成没有加入会议的状态
                        for (Member member : callMembers) {
                            // Set locally right away, without waiting for the event poll to report
                            // the cancellations.
                            member.setConferenceState(0);
                            member.setIsMeetting(false);
                        }
                        context.sendBroadcast(new Intent("conference_has_event"));
                        //挂断会议中所有人
                        String rlt = hangUpAllMember();
                        if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                            // Both outcomes come through onFailure, so callers tell them apart by
                            // the code: 96 means ended, 97 or COMMON_FAILURE means failed.
                            callback.onFailure(HandlerConstant.CONFERENCE_FINISH_MEET_SUCCESS, "结束会议成功");
                        } else {
                            callback.onFailure(HandlerConstant.CONFERENCE_FINISH_MEET_FAILURE, "结束会议失败");
                        }
                    } else {
                        callback.onFailure(HandlerConstant.COMMON_FAILURE, "结束会议失败");
                    }
                } else {
                    // With nobody dialing, the cancel step is skipped and the room is closed
                    // directly.
                    String rlt = hangUpAllMember();
                    if ("true".equals(parserResponse(rlt, 1).getString("Succeed"))) {
                        callback.onFailure(HandlerConstant.CONFERENCE_FINISH_MEET_SUCCESS, "结束会议成功");
                    } else {
                        callback.onFailure(HandlerConstant.CONFERENCE_FINISH_MEET_FAILURE, "结束会议失败");
                    }
                }
            } catch (Exception e) {
                callback.onFailure(HandlerConstant.CONFERENCE_FINISH_MEET_FAILURE, "结束会议失败");
            }
        }
    }

}
