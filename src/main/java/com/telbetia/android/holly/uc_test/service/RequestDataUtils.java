/*
 * Polls the server for chat state, stores incoming messages and broadcasts the changes to the rest
 * of the app. requestMessageThread first prepares the user info and DAOs in initMessage, then
 * starts RequestMessageRunnable, which calls requestMessage once and processes the JSON reply. Ids
 * of received messages are kept in mids and sent with the next request. Web read marks build up in
 * webReadIdMap across polls and drive read-state and unread-count updates. setNetState turns the
 * success or failure of a poll into the app-wide network flags.
 */
package com.telbetia.android.holly.uc_test.service;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestDataUtils {
    private UserInfo mUesrInfo;
    /**
     * Ids from the last stored batch, in the tagged forms built below; requestMessage sends them
     * as the _id parameter, and the runnable clears them once a reply has been parsed.
     */
    private JSONArray mids;
    private ChatMessageDao chatMessageDao;
    private MemberDao memberDao;
    private RecentChatMessageDao recentChatMessageDao;
    private Thread requestMessageThread;
    /**
     * Latest read time per session id seen in WebReadIds; it persists across polls and only moves
     * forward, so an older mark never replaces a newer one.
     */
    private Map<String, Long> webReadIdMap;

    /**
     * State is refreshed first so the poll uses the current user. A new thread is created only
     * when no earlier one is still running, so repeated calls do not start overlapping polls.
     */
    public void requestMessageThread() {
        initMessage();
        if (requestMessageThread == null || !requestMessageThread.isAlive()) {
            requestMessageThread = new Thread(new RequestMessageRunnable());
            requestMessageThread.start();
        }
    }

    private void initMessage() {
        // User info is reread on every call, while the collections and DAOs are built once and
        // then reused.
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

    /**
     * Flag 1 means reachable and 0 means not; state changes and broadcasts happen only on a
     * transition. For example, flag 0 while hasNet is true sets hasNet false and link state 3, but
     * a second flag 0 does nothing.
     */
    public void setNetState(int flag) {
        if (flag == 0 && UCApplication.hasNet) {
            UCApplication.hasNet = false;
            UCApplication.netLinekState = 3;
            CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
        } else if (flag == 1 && !UCApplication.hasNet) {
            UCApplication.hasNet = true;
            UCApplication.netLinekState = 1;
            CommonUtils.getContext().sendBroadcast(new Intent("net_state"));
        }

    }

    private class RequestMessageRunnable implements Runnable {
        @Override
        public void run() {
            try {
                String rlt = requestMessage();
                // Any returned result, even null, counts as reachable. A thrown exception skips
                // this and ends in the catch blocks, which mark the client offline.
                setNetState(1);
                if (rlt == null) {
                    return;
                }
                // The Succeed flag sits inside a JSON string under Response, while Reason, Result,
                // Event and the other fields are read from the top level.
                JSONObject jsonObject = JSONObject.parseObject(rlt);
                JSONObject jsonResponse = JSONObject.parseObject(jsonObject.getString("Response"));
                // The ids sent with this request have now been acknowledged, so they are dropped
                // before new ones are collected.
                mids.clear();
                if ("false".equals(CommonUtils.checkStringForKey(jsonResponse, "Succeed"))) {
                    // Reason 503 means the login has expired; the broadcast asks the UI to log in
                    // again and processing stops.
                    if ("503".equals(CommonUtils.checkStringForKey(jsonObject, "Reason"))) {
                        Intent intent = new Intent("userexception");
                        intent.putExtra("error", "您的登录信息已失效,请重新登录");
                        CommonUtils.getContext().sendBroadcast(intent);
                        return;
                    } else if ("bad-version".equals(CommonUtils
                            .checkStringForKey(jsonObject, "Result"))) {
                        // Result bad-version asks for a forced update; any other failure ends the
                        // run without further work.
                        CommonUtils.getContext().sendBroadcast(new Intent("forceupdata"));
                        return;
                    }
                } else {
                    //请求消息成功
                    //设置网页端在线情况         ==================
                    String webState = CommonUtils.checkStringForKey(jsonObject, "WebState");
                    // Any WebState other than PcOnline, including a missing one, counts as
                    // offline.
                    if ("PcOnline".equals(webState)) {
                        UCApplication.webState = true;
                    } else {
                        UCApplication.webState = false;
                    }
                    //设置网页在线状态下是否可以接收推送消息
                    String webOnlinePush = CommonUtils.checkStringForKey(jsonObject, "WebOnlinePush");
                    // Values other than 0 or 1 leave the previous push setting unchanged.
                    if ("0".equals(webOnlinePush)) {
                        UCApplication.webOnlinePush = 0;
                    } else if ("1".equals(webOnlinePush)) {
                        UCApplication.webOnlinePush = 1;
                    }
                    CommonUtils.getContext().sendBroadcast(new Intent("web_state_webonline_push"));
                    //处理推送的消息     ====================
                    List<ChatMessage> chatMessages = CommonUtils.parserMessage(
                            CommonUtils.checkStringForKey(jsonObject, "Event"));
                    if (chatMessages.size() != 0) {
                        for (ChatMessage message : chatMessages) {
                            // The acknowledgement format depends on the message: type 0 gets a #M
                            // suffix, User messages keep the bare id, and the rest append the
                            // current user id. For example, id 42 becomes 42#M, 42, or 42#7 for
                            // user 7.
                            if (message.getMessageFromType() == 0) {
                                mids.add(message.get_id() + "#M");
                            } else if ("User".equals(message.getType())) {
                                mids.add(message.get_id());
                            } else {
                                mids.add(message.get_id() + "#" + mUesrInfo.getId());
                            }
                        }
                        // If storing fails, the ids are cleared so these messages are not
                        // acknowledged with the next request.
                        boolean isSuceess = chatMessageDao.addMessages(chatMessages);
                        if (isSuceess) {
                            setRecentChatToFind(chatMessages);
                            List<String> mChat = new ArrayList<>();
                            // Groups message ids by session for the receive_message broadcast; for
                            // example, messages a and b in session s1 give {"s1":["a","b"]}.
                            Map<String, List<String>> map = new HashMap<>();
                            for (ChatMessage chatMessage : chatMessages) {
                                mChat.add(chatMessage.getFrom());
                                if (map.containsKey(chatMessage.getSessionid())) {
                                    map.get(chatMessage.getSessionid()).add(chatMessage.get_id());
                                } else {
                                    ArrayList<String> messageIds = new ArrayList<>();
                                    messageIds.add(chatMessage.get_id());
                                    map.put(chatMessage.getSessionid(), messageIds);
                                }
                            }
                            Intent mIntent = new Intent("receive_message");
                            mIntent.putExtra("mChat", JSONObject.toJSONString(map));
                            CommonUtils.getContext().sendBroadcast(mIntent);
                            Intent mesageIntent = new Intent("refresh_list_fragment");
                            CommonUtils.getContext().sendBroadcast(mesageIntent);
                        } else {
                            mids.clear();
                        }
                        // The first batch of messages after regaining the network moves link state
                        // from 1 to 2 and notifies listeners.
                        if (UCApplication.netLinekState == 1) {
                            UCApplication.netLinekState = 2;
                            CommonUtils.getContext().sendBroadcast(new Intent("link_state"));
                        }
                    }
                        //设置消息已读
                        List<String> webReadIds = JSONArray.parseArray(CommonUtils
                                .checkStringForKey(jsonObject, "WebReadIds"), String.class);
                        //设置已读总的会话与时间
                        for (String s : webReadIds) {
                            // Each entry has the form sessionId#time; for example, s1#1000
                            // followed by s1#900 keeps 1000, while s1#1200 raises it. This step
                            // runs even when no new messages arrived.
                            String[] split = s.split("#");
                            String sessionId = split[0];
                            Long time = Long.parseLong(split[1]);
                            if (webReadIdMap.containsKey(sessionId)) {
                                Long aLong = webReadIdMap.get(sessionId);
                                if (aLong < time) {
                                    webReadIdMap.put(sessionId, time);
                                }
                            } else {
                                webReadIdMap.put(sessionId, time);
                            }
                        }
                        //根据总的已读去设置消息状态
                        for (Map.Entry<String, Long> entry : webReadIdMap.entrySet()) {
                            // 处理消息已读状态
                            chatMessageDao.upDateMessageReadState(entry.getKey(), entry.getValue());
                            // 根据消息去更新会话的未读数
                            recentChatMessageDao.updateRecentChatUnReadCount(entry.getKey());
                        }
                        //通知列表刷新,重新计算未读数
                        Intent groupToUnReadIntent = new Intent("refresh_list_fragment");
                        // Because the map holds every session seen so far, read state and unread
                        // counts are rewritten for all of them on each successful poll, before
                        // this refresh.
                        CommonUtils.getContext().sendBroadcast(groupToUnReadIntent);
                }
            } catch (XMException e) {
                // Any failure while requesting or parsing marks the client offline. If the request
                // itself failed, mids still holds its ids, so they are sent again next time.
                setNetState(0);
            } catch (Exception e) {
                setNetState(0);
            }
        }
    }

    /**
     * Updates the recent-chat entry of each message whose toFind list is non-empty, storing the
     * list text together with the message body.
     */
    private void setRecentChatToFind(List<ChatMessage> chatMessages) {
        for (ChatMessage chatMessage : chatMessages) {
            if (chatMessage.getToFind().size() != 0) {
                recentChatMessageDao.updateToFind(chatMessage.getSessionid(), chatMessage.getToFind()
                        .toString(), chatMessage.getMessage());
            }
        }
    }

    /**
     * Builds a GetState call with the user id, session id, pending acknowledgement ids and
     * platform. A null result is treated by the caller as reachable but empty.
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
