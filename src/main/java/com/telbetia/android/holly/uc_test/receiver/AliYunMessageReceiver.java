/*
 * Handles each push message by showing a notification when the app is in the background, then
 * polling the server for pending chat messages on a background thread. The poll sends back the ids
 * collected from the previous poll, parses the reply and updates shared flags in UCApplication. It
 * then fetches sender profiles and, on the UI thread, stores members and messages and applies
 * web-side read times through the DAOs. Results reach the rest of the app only through broadcasts
 * such as receive_message, refresh_list_fragment, net_state and link_state. initMessage runs
 * before each poll thread starts, because the runnable uses the user info and DAOs it sets.
 */
package com.telbetia.android.holly.uc_test.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliYunMessageReceiver extends MessageReceiver {

    /**
     * Message ids from the last poll's events, sent as the "_id" parameter of the next GetState
     * request. It is cleared on every parsed reply, refilled only from that reply's events, and
     * emptied again if storing or the member lookup fails.
     */
    private JSONArray mids;
    /**
     * Kept so that at most one poll runs at a time for this receiver instance.
     */
    private Thread requestMessageThread;
    private UserInfo mUesrInfo;
    /**
     * Latest web-side read time per session id. It persists across polls, so read times from
     * earlier replies are applied again on each later insertAndUpdate.
     */
    private Map<String, Long> webReadIdMap;
    private ChatMessageDao chatMessageDao;
    private MemberDao memberDao;
    private RecentChatMessageDao recentChatMessageDao;


    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);

        // In the background, each push raises the shared unread count and posts notification id 1
        // again. The newest message replaces the previous notification, and the count is passed to
        // setBadgeCount.
        if (CommonUtils.isRunBackground()) {
            UCApplication.netLinekState = 1;
            UCApplication.unReadCount++;
            Intent notifyIntent = new Intent(context, MainTabActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(context)
                    .setTicker(CommonUtils.getString(R.string.app_name)).setSmallIcon(R.drawable.xm)
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setAutoCancel(true).setContentIntent(appIntent)
                    .setContentText(cPushMessage.getContent().replaceAll("\\[\\d{1,2}\\]","[表情]")).setContentTitle(cPushMessage.getTitle()).build();
            Log.e("receiver_al_count", " 未读消息数：  " + UCApplication.unReadCount);
            CommonUtils.setBadgeCount(notification, UCApplication.unReadCount);
            mNotificationManager.notify(1, notification);
        }

        // Only an exact match on both title and content sends the re-login broadcast; the poll
        // below still runs afterwards.
        if("提示".equals(cPushMessage.getTitle()) && "用户在其他设备登录".equals(cPushMessage.getContent())){
            Intent intent = new Intent("userexception");
            intent.putExtra("error", "您的登录信息已失效,请重新登录");
            CommonUtils.getContext().sendBroadcast(intent);
        }

        if("!已读未读消息".equals(cPushMessage.getTitle())){
            Log.e("wyl_message", cPushMessage.getTitle() + "  " + cPushMessage.getContent());
        }

        // Every push triggers a poll, whether or not a notification was shown.
        requestMessageThread();

    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        Log.e("receiver_al", "onNotificationOpened   " + title + "     " + summary + "    " + extraMap);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        Log.e("receiver_al", "onNotificationRemoved   ");
    }


    public void requestMessageThread() {
        initMessage();
        // If a poll is still running, a new push only refreshes the cached user info and starts no
        // second thread.
        if (requestMessageThread == null || !requestMessageThread.isAlive()) {
            requestMessageThread = new Thread(new RequestMessageRunnable());
            requestMessageThread.start();
        }
    }


    /**
     * Creates the collections and DAOs only once per receiver instance. The user info is read
     * again on every call, so the next request uses the current user.
     */
    private void initMessage() {
        mUesrInfo = UCApplication.getUserInfo();
        if (mids == null) {
            mids = new JSONArray();
        }
        if (webReadIdMap == null) {
            webReadIdMap = new HashMap<>();
        }
        if (chatMessageDao == null) {
            chatMessageDao = new ChatMessageDao(CommonUtils.getContext());
        }
        if (memberDao == null) {
            memberDao = new MemberDao(CommonUtils.getContext());
        }
        if (recentChatMessageDao == null) {
            recentChatMessageDao = new RecentChatMessageDao(CommonUtils.getContext());
        }
    }

    private class RequestMessageRunnable implements Runnable {

        @Override
        public void run() {

            try {
                String rlt = requestMessage();

                Log.e("wyl_receiver_rlt", String.valueOf(rlt));

                // Reached only when requestMessage returned without throwing, so the network is
                // marked available before the reply is checked. Any exception goes to the catch
                // blocks, which mark it lost.
                setNetState(1);

                if (rlt == null) {
                    return;
                }

                final JSONObject jsonObject = JSONObject.parseObject(rlt);
                // The reply is nested: "Succeed" is read from the inner "Response" object, while
                // Reason, Result, WebState, WebOnlinePush, Event and WebReadIds come from the
                // outer object.
                final JSONObject jsonResponse = JSONObject.parseObject(jsonObject.getString("Response"));
                // Cleared as soon as a reply parses, so the ids sent with this request are not
                // sent again.
                mids.clear();
                // A "false" result with neither reason 503 nor result "bad-version" does nothing
                // further and leaves mids empty.
                if ("false".equals(CommonUtils.checkStringForKey(jsonResponse, "Succeed"))) {
                    if ("503".equals(CommonUtils.checkStringForKey(jsonObject, "Reason"))) {
                        Intent intent = new Intent("userexception");
                        intent.putExtra("error", "您的登录信息已失效,请重新登录");
                        CommonUtils.getContext().sendBroadcast(intent);
                        return;
                    }

                    if ("bad-version".equals(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        CommonUtils.getContext().sendBroadcast(new Intent("forceupdata"));
                        return;
                    }
                } else {
                    if ("PcOnline".equals(CommonUtils.checkStringForKey(jsonObject, "WebState"))) {
                        UCApplication.webState = true;
                    } else {
                        UCApplication.webState = false;
                    }

                    String webOnlinePush = CommonUtils.checkStringForKey(jsonObject, "WebOnlinePush");
                    // Any value other than "0" or "1", including a missing key, leaves the
                    // previous UCApplication.webOnlinePush unchanged.
                    if ("0".equals(webOnlinePush)) {
                        UCApplication.webOnlinePush = 0;
                    } else if ("1".equals(webOnlinePush)) {
                        UCApplication.webOnlinePush = 1;
                    }

                    CommonUtils.getContext().sendBroadcast(new Intent("web_state_webonline_push"));

                    final List<ChatMessage> chatMessages = CommonUtils.parserMessage(CommonUtils.checkStringForKey(jsonObject, "Event"));
                    ArrayList<String> msglist = new ArrayList<>();
                    // With no events, insertAndUpdate is not called, so WebReadIds in that reply
                    // are not applied.
                    if (chatMessages.size() != 0) {
                        for (ChatMessage message : chatMessages) {
                            if(!msglist.contains(message.getFrom())){
                                msglist.add(message.getFrom());
                            }
                            // 记录已收到的消息id，下次请求时回传给服务器
                            if (message.getMessageFromType() == 0) {
                                mids.add(message.get_id() + "#M");
                            } else {
                                if ("User".equals(message.getType())) {
                                    mids.add(message.get_id());
                                } else {
                                    mids.add(message.get_id() + "#" + mUesrInfo.getId());
                                }
                            }
                        }

                        if (msglist != null && msglist.size() > 0) {
                            // Storing waits for the sender profile lookup; msglist holds each
                            // sender once.
                            CommonHttpClient.getInstance().GetPersonByIds(msglist, new HttpResponseCallback<List<Member>>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final List<Member> result) {
                                    // The work is posted to the UI thread, where the members are
                                    // saved before the messages are inserted.
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            memberDao.addMembers(result);
                                            insertAndUpdate(chatMessages, jsonObject);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    // Clearing mids means ids from this reply are not acknowledged
                                    // on the next poll.
                                    mids.clear();
                                }
                            });
                        }

                    }

                }
            } catch (XMException e) {
                Log.e("wyl_receiver_rlt", "request message failed", e);
                setNetState(0);
            } catch (Exception e) {
                Log.e("wyl_receiver_rlt", "request message failed", e);
                setNetState(0);
            }

        }
    }

    /**
     * Stores a batch of messages, announces them grouped by session, then applies web-side read
     * times. It runs on the UI thread from the member lookup callback.
     */
    private void insertAndUpdate(List<ChatMessage> chatMessages, JSONObject jsonObject){
        boolean isSuceess = chatMessageDao.addMessages(chatMessages);
        if (isSuceess) {

            setRecentChatToFind(chatMessages);

            ArrayList<String> fromList = new ArrayList<>();
            Map<String, List<String>> map = new HashMap<>();

            for (ChatMessage chatMessage : chatMessages) {
                fromList.add(chatMessage.getFrom());

                //判断map中是否有这个sessionid,因为有些是文件，所以不能简单就用from判断
                if(map.containsKey(chatMessage.getSessionid())){
                    map.get(chatMessage.getSessionid()).add(chatMessage.get_id());
                }else {
                    ArrayList<String> messageIds = new ArrayList<>();
                    messageIds.add(chatMessage.get_id());
                    map.put(chatMessage.getSessionid(), messageIds);
                }
            }

            Intent mIntent = new Intent("receive_message");
            // The "mChat" extra carries the session-to-ids map as JSON; messages m1 and m2 in
            // session s1 give {"s1":["m1","m2"]}.
            mIntent.putExtra("mChat", JSONObject.toJSONString(map));
            CommonUtils.getContext().sendBroadcast(mIntent);

            //刷新最近联系人列表
            CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));

        } else {
            mids.clear();
        }
        // State 1, set when the network returns or a background push arrives, moves to 2 once a
        // batch has been handled, with one link_state broadcast for the change.
        if (UCApplication.netLinekState == 1) {
            UCApplication.netLinekState = 2;
            CommonUtils.getContext().sendBroadcast(new Intent("link_state"));
        }

        // Each entry must be "sessionId#time" with a numeric time, and the larger time per session
        // wins; "s1#100" followed by "s1#90" keeps 100.
        List<String> webReadIds = JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "WebReadIds"), String.class);
        for (String s : webReadIds) {
            String[] split = s.split("#");
            String sessionId = split[0];
            Long time = Long.parseLong(split[1]);
            if(webReadIdMap.containsKey(sessionId)){
                Long aLong = webReadIdMap.get(sessionId);
                if(aLong < time){
                    webReadIdMap.put(sessionId, time);
                }
            }else {
                webReadIdMap.put(sessionId, time);
            }
        }

        // Every remembered session is updated, not only the sessions in this reply.
        for (Map.Entry<String, Long> entry : webReadIdMap.entrySet()) {
            chatMessageDao.upDateMessageReadState(entry.getKey(),entry.getValue());
            recentChatMessageDao.updateRecentChatUnReadCount(entry.getKey());
        }

        CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
    }

    /**
     * 设置当前网络状态
     *
     * @param flag
     */
    public void setNetState(int flag) {
        // Sends net_state only when hasNet actually changes. Flag 0 marks the network lost (state
        // 3), flag 1 marks it available (state 1), and other flags are ignored.
        if (flag == 0) {
            if (UCApplication.hasNet) {
                UCApplication.hasNet = false;
                UCApplication.netLinekState = 3;
                CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
            }
        } else if (flag == 1) {
            if (!UCApplication.hasNet) {
                UCApplication.hasNet = true;
                UCApplication.netLinekState = 1;
                CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
            }
        }
    }

    private void setRecentChatToFind(List<ChatMessage> chatMessages){
        for(ChatMessage chatMessage : chatMessages){
            // Only messages with a non-empty toFind list update their session's recent-chat entry,
            // using the list's string form and the message text.
            if(chatMessage.getToFind().size() != 0){
                recentChatMessageDao.updateToFind(chatMessage.getSessionid(), chatMessage.getToFind().toString(), chatMessage.getMessage());
            }

        }
    }

    /**
     * Builds a GetState action with the user id, session id, pending acknowledgement ids and
     * platform, and posts it to the current BASE_URL. Failures propagate to the runnable's catch
     * blocks.
     */
    private String requestMessage() throws Exception {
        CommonAction cAction = new CommonAction("GetState");
        cAction.addParameter("User", mUesrInfo.getId());
        cAction.addParameter("MepSessionID", mUesrInfo.getMepSessionID());
        cAction.addParameter("_id", mids);
        cAction.addParameter("Platform", "Android");
        return HollyNetClient.msgRequest(HollyUrl.BASE_URL, cAction);
    }
}
