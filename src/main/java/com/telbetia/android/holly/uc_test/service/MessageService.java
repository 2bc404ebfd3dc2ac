/*
 * Runs a background service that polls the server on worker threads and reports the results
 * through broadcasts. A message thread, started from onStartCommand when none is running, fetches
 * pending chat messages and web-session state, stores the messages and updates read state. A
 * keep-alive thread and a last-update thread each reschedule themselves through mHandler, every
 * ten and every five minutes. The message thread and the last-update thread can both start a
 * base-data thread when the server's update stamp is newer than the stored one. Connection state
 * is shared with the rest of the app through static UCApplication fields such as hasNet and
 * netLinekState.
 */
package com.telbetia.android.holly.uc_test.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息推送服务
 *
 */
public class MessageService extends Service {
    /**
     * Each thread field holds the thread started last, so the isAlive checks in onStartCommand and
     * the runnables can avoid starting a second thread of the same kind while one runs.
     */
    private Thread requestMessageThread;
    private Thread requestLastUpdateThread;
    private Thread requestStateThread;
    private Thread requestBaseDataThread;
    private UserInfo mUesrInfo;
    private MemberDao memberDao;
    /**
     * Message ids from the last successful poll, with suffixes added, sent as "_id" on the next
     * GetState request; cleared after every parsed response and again when storing messages fails.
     */
    private JSONArray mids;
    /**
     * Reset to false whenever a new message thread starts and set to true after that thread has
     * processed one successful response.
     */
    private boolean isFirst;
    private ChatMessageDao chatMessageDao;
    private RecentChatMessageDao recentChatMessageDao;
    private int count;
    /**
     * Maps a session id to the newest web read timestamp seen; it persists across polls and is
     * cleared only in onDestroy.
     */
    private  Map<String,Long> webReadIdMap;
    /**
     * Static so that a runnable started by an older instance of the service can compare it with
     * its own outer instance and stop early.
     */
    private static String serviceTagId;
    @Override
    public void onCreate() {
        // Records this instance's identity, which RequestMessageRunnable checks before doing any
        // work.
        serviceTagId = toString();
        mUesrInfo = UCApplication.getUserInfo();
        mids=new JSONArray();
        memberDao=new MemberDao(CommonUtils.getContext());
        webReadIdMap=new HashMap<>();
        chatMessageDao = new ChatMessageDao(getApplicationContext());
        recentChatMessageDao = new RecentChatMessageDao(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending keep-alive and last-update messages, so neither loop starts another
        // thread after the service is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        webReadIdMap.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The message thread runs one poll and ends; a later start command launches the next poll
        // only after the previous thread has finished.
        if (requestMessageThread == null || !requestMessageThread.isAlive()) {
            isFirst = false;
            requestMessageThread = new Thread(new RequestMessageRunnable());
            requestMessageThread.start();
        }
        if (requestLastUpdateThread == null || !requestLastUpdateThread.isAlive()) {
            requestLastUpdateThread = new Thread(new RequestLastUpdateRunnable());
            requestLastUpdateThread.start();
        }
        if (requestStateThread == null || !requestStateThread.isAlive()) {
            requestStateThread = new Thread(new RequestStateRunable());
            requestStateThread.start();
        }
        // Also starts the companion service, which binds back to this one and restarts it when the
        // connection reports a disconnect.
        startService(new Intent(this, ProtectProcessService.class));

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and a fresh onStartCommand.
        return START_STICKY;
    }

    /**
     * 根据消息列表数据，设置最近会话的click_find
     * @param chatMessageList
     */
    private void setRecentChatToFind(List<ChatMessage> chatMessageList){
        for(ChatMessage chatMessage : chatMessageList){
            // Only messages with a non-empty to-find list update their recent-chat row, using the
            // list's string form and the message text.
            if(chatMessage.getToFind().size() != 0){
                recentChatMessageDao.updateToFind(chatMessage.getSessionid() ,
                        chatMessage.getToFind().toString(),chatMessage.getMessage());
            }
        }
    }

    /**
     * Flag 0 means offline and 1 means online; a broadcast is sent only when hasNet actually
     * changes, so repeated calls with the same flag are silent.
     */
    private void setNetState(int flag) {
        if (flag == 0 && UCApplication.hasNet) {
            UCApplication.hasNet = false;
            UCApplication.netLinekState = 3;
            sendBroadcast(new Intent("net_state"));
        } else if (flag == 1 && !UCApplication.hasNet) {
            UCApplication.hasNet = true;
            UCApplication.netLinekState = 1;
            sendBroadcast(new Intent("net_state"));
        }
    }

    private static boolean isNewer(String glUpdatetime, String lastupdate) {
        // An empty stored stamp means nothing has been synced yet, so it counts as newer;
        // otherwise both strings are parsed as longs, e.g. "1700" against "1600" gives true and
        // "1600" against "1600" gives false.
        return lastupdate.isEmpty() || Long.parseLong(glUpdatetime) > Long.parseLong(lastupdate);
    }

    /**
     * 请求消息
     *
     * @return
     * @throws Exception
     */
    private String requestMessage() throws Exception {
        // Same action name as the keep-alive request, but this one sends "User" and the
        // acknowledged ids in "_id" instead of the keepState operation.
        CommonAction cAction = new CommonAction("GetState");
        cAction.addParameter("User", mUesrInfo.getId());
        cAction.addParameter("MepSessionID", mUesrInfo.getMepSessionID());
        cAction.addParameter("_id", mids);
        cAction.addParameter("Platform", "Android");
        return HollyNetClient.msgRequest(HollyUrl.BASE_URL, cAction);
    }

    /**
     * 保持状态
     *
     * @return
     * @throws Exception
     */
    private String requestState() throws Exception {
        // The response of this request is ignored by its caller; only success or an exception
        // matters.
        CommonAction cAction = new CommonAction("GetState");
        cAction.addParameter("userID", mUesrInfo.getId());
        cAction.addParameter("operate", "keepState");
        cAction.addParameter("MepSessionID", mUesrInfo.getMepSessionID());
        cAction.addParameter("Platform", "Android");
        return HollyNetClient.msgRequest(HollyUrl.BASE_URL, cAction);
    }

    /**
     * 请求服务端最近更新时间
     *
     * @return
     * @throws XMException
     * @throws IOException
     */
    private String requestLastUpdate() throws XMException, IOException {
        // Posts to the uniform interface rather than BASE_URL; the caller expects Succeed and
        // LastUpdate keys in the JSON reply.
        CommonAction cAction = new CommonAction("AppQuery");
        cAction.addParameter("Method", "GetServerUpdate");
        cAction.addParameter("Account", mUesrInfo.getAccount());
        String s=  HollyNetClient.requestInterfaceSyncByPost(HollyUrl.UNIFORM_INTERFACE, cAction);
        return s;
    }

    /**
     * 获取基础数据包
     *
     * @param lastupdate
     * @return
     * @throws XMException
     * @throws IOException
     */
    private String requestBaseData(String lastupdate) throws XMException, IOException {
        CommonAction cAction = new CommonAction("BasicUpdateData");
        cAction.addParameter("Account", mUesrInfo.getAccount());
        cAction.addParameter("Platform", "Android");
        cAction.addParameter("User", mUesrInfo.getId());
        // The client's stored stamp is sent, not the server's, so the server can work out what
        // changed since then.
        cAction.addParameter("LastUpdate", lastupdate);
        return HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
    }

    /**
     * 维持状态
     */
    private class RequestStateRunable implements Runnable {
        @Override
        public void run() {
            try {
                requestState();
                // The next keep-alive is scheduled in both the success and the failure branch, so
                // the ten-minute loop keeps running after errors.
                mHandler.sendEmptyMessageDelayed(REQUEST_STATE, DELAY_TIME_STATE);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(REQUEST_STATE, DELAY_TIME_STATE);
            }
        }
    }

    /**
     * 检查服务端更新时间，有更新时获取基础数据包
     */
    private class RequestLastUpdateRunnable implements Runnable {

        @Override
        public void run() {
            try {
                String result = requestLastUpdate();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if ("true".equals(jsonObject.getString("Succeed"))) {
                    String glUpdatetime = CommonUtils.checkStringForKey(jsonObject, "LastUpdate");
                    // The stored stamp is kept per user and account, and defaults to an empty
                    // string, which isNewer treats as out of date.
                    String lastupdate = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "");
                    if (isNewer(glUpdatetime, lastupdate)) {
                        // The base-data thread is shared with the message poll, so this check
                        // keeps two downloads from starting while one is still running.
                        if (requestBaseDataThread == null || !requestBaseDataThread.isAlive()) {
                            requestBaseDataThread = new Thread(new RequestBaseDataRunnable(lastupdate));
                            requestBaseDataThread.start();
                        }
                    }
                }
                // Rescheduling happens here and in each of the two catch branches, so XMException
                // and IOException do not stop the five-minute loop.
                mHandler.sendEmptyMessageDelayed(REQUEST_UPDATE_LAST, DELAY_TIME_UPDATA);
            } catch (XMException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(REQUEST_UPDATE_LAST, DELAY_TIME_UPDATA);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(REQUEST_UPDATE_LAST, DELAY_TIME_UPDATA);
            }
        }
    }

    /**
     * 获取基础数据包
     */
    private class RequestBaseDataRunnable implements Runnable {
        private String lastupdate;

        public RequestBaseDataRunnable(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        @Override
        public void run() {
            try {
                String rlt = requestBaseData(lastupdate);
                JSONObject jsonObject = JSONObject.parseObject(rlt);
                // Parsing and storing the package is delegated to CommonUtils; any failure is only
                // printed, and a later newer-stamp check will request it again.
                CommonUtils.parserBaseData(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取消息
     */
    private class RequestMessageRunnable implements Runnable {
        @Override
        public void run() {
            try {

                // A runnable belonging to an instance other than the current one stops without
                // touching shared state.
                if (!serviceTagId.equals(MessageService.this.toString())) {
                    return;
                }
                // Only login state 2 allows polling; otherwise the link state is reset to 1 and
                // nothing is requested.
                if (UCApplication.isLogin != 2) {
                    UCApplication.netLinekState = 1;
                    return;
                }
                // State 0 moves to 2 before the request, and a link_state broadcast tells
                // listeners.
                if (UCApplication.netLinekState == 0) {
                    UCApplication.netLinekState = 2;
                    sendBroadcast(new Intent("link_state"));
                }
                String rlt = requestMessage();
                // Any reply, even null, counts as the network being up.
                setNetState(1);
                if (rlt == null) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(rlt);
                // The ids sent with this request are dropped here, whatever the reply says.
                mids.clear();
                // On failure, a Reason of "503" raises the user exception broadcast and a Result
                // of "bad-version" raises the force-update broadcast; other failures fall through
                // with no action.
                if ("false".equals(CommonUtils.checkStringForKey(jsonObject, "Succeed"))) {
                    //登录失效
                    if ("503".equals(CommonUtils.checkStringForKey(jsonObject, "Reason"))) {
                        Intent intent = new Intent("userexception");
                        intent.putExtra("error", "您的登录信息已失效,请重新登录");
                        sendBroadcast(intent);
                        return;
                    }
                    //强制更新
                    if ("bad-version".equals(CommonUtils.checkStringForKey(jsonObject, "Result"))) {
                        sendBroadcast(new Intent("forceupdata"));
                        return;
                    }
                } else {
                    String webState=  CommonUtils.checkStringForKey(jsonObject, "WebState");
                    if("PcOnline".equals(webState)){
                        UCApplication.webState = true;
                    }else{
                        UCApplication.webState = false;
                    }
                    String webOnlinePush=  CommonUtils.checkStringForKey(jsonObject,"WebOnlinePush");
                    // Values other than "0" or "1" leave the previous webOnlinePush setting
                    // unchanged.
                    if("0".equals(webOnlinePush)){
                        UCApplication.webOnlinePush = 0;
                    }else if("1".equals(webOnlinePush)){
                        UCApplication.webOnlinePush = 1;
                    }
                    sendBroadcast(new Intent("web_state_webonline_push"));
                    // The server stamp for this check comes from the nested Response object,
                    // unlike the top-level LastUpdate key used by the periodic check.
                    String glUpdatetime = CommonUtils.checkStringForKey(jsonObject.getJSONObject("Response"), "glUpdatetime");
                    String lastupdate = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "");
                    if (isNewer(glUpdatetime, lastupdate)) {
                        if (requestBaseDataThread == null || !requestBaseDataThread.isAlive()) {
                            requestBaseDataThread = new Thread(new RequestBaseDataRunnable(lastupdate));
                            requestBaseDataThread.start();
                        }
                    }
                    if (!isFirst) {
                        final List<ChatMessage> chatMessages = CommonUtils.parserMessage(CommonUtils.checkStringForKey(jsonObject, "Event"));
                        ArrayList<String> msglist = new ArrayList<String>();
                        if (chatMessages.size() != 0) {
                            for (ChatMessage message : chatMessages) {
                                // Example for id "42" and user id "7": a message with fromType 0
                                // is queued as "42#M", a "User" message as "42", and any other
                                // type as "42#7".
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
                            if (msglist != null && msglist.size() > 0)
                                CommonHttpClient.getInstance().GetPersonByIds(msglist, new HttpResponseCallback<List<Member>>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, final List<Member> result) {
                                        //写进数据库,更新ui
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                memberDao.addMembers(result);
                                                boolean isSuceess = chatMessageDao.addMessages(chatMessages);
                                                if (isSuceess) {
                                                    //更新最近会话的click_find
                                                    setRecentChatToFind(chatMessages);
                                                    ArrayList formList = new ArrayList();
                                                    Map<String, List<String>> map = new HashMap<>();

                                                    for (ChatMessage chatMessage : chatMessages) {
                                                        formList.add(chatMessage.getFrom());
                                                        if (map.containsKey(chatMessage.getSessionid())) {
                                                            map.get(chatMessage.getSessionid()).add(chatMessage.get_id());
                                                        } else {
                                                            ArrayList<String> messageIds = new ArrayList<>();
                                                            messageIds.add(chatMessage.get_id());
                                                            map.put(chatMessage.getSessionid(), messageIds);
                                                        }
                                                    }
                                                    //新建一个意图,传递消息和key值
                                                    Intent mIntent = new Intent("receive_message");
                                                    mIntent.putExtra("mChat", JSONObject.toJSONString(map));
                                                    //发送一个意图,传递消息和key值
                                                    CommonUtils.getContext().sendBroadcast(mIntent);
                                                    CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));
                                                } else {
                                                    mids.clear();
                                                }

                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(int HandlerFailure, String error) {

                                    }
                                });
                            // When storing the batch fails, mids is cleared so the next poll sends
                            // none of these ids.
                            boolean isSuceess = chatMessageDao.addMessages(chatMessages);
                            if (isSuceess) {
                                //更新最近会话的click_find
                                setRecentChatToFind(chatMessages);
                                // Groups message ids by session, e.g. messages (s1,a), (s1,b),
                                // (s2,c) give {"s1":["a","b"],"s2":["c"]}, which is sent as JSON
                                // in the mChat extra.
                                Map<String, List<String>> map = new HashMap<>();
                                for (ChatMessage chatMessage : chatMessages) {
                                    if (map.containsKey(chatMessage.getSessionid())) {
                                        map.get(chatMessage.getSessionid()).add(chatMessage.get_id());
                                    } else {
                                        ArrayList<String> messageIds = new ArrayList<>();
                                        messageIds.add(chatMessage.get_id());
                                        map.put(chatMessage.getSessionid(), messageIds);
                                    }
                                }
                                //新建一个意图,传递消息和key值
                                Intent mIntent = new Intent("receive_message");
                                mIntent.putExtra("mChat", JSONObject.toJSONString(map));
                                //发送一个意图,传递消息和key值
                                sendBroadcast(mIntent);
                                sendBroadcast(new Intent("refresh_list_fragment"));
                            } else {
                                mids.clear();
                            }
                        }
                        // After the first successful poll, state 1 moves to 2 and listeners are
                        // told through link_state.
                        if (UCApplication.netLinekState == 1) {
                            UCApplication.netLinekState = 2;
                            sendBroadcast(new Intent("link_state"));
                        }
                        // Each entry must have the form sessionId#timestamp; the largest timestamp
                        // per session wins, e.g. "s1#100" then "s1#90" leaves s1 at 100.
                        List<String> webReadIds = JSONArray.parseArray(CommonUtils.checkStringForKey(jsonObject, "WebReadIds"), String.class);
                        for (String s : webReadIds) {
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
                        // Every session in the map is applied, including those from earlier polls,
                        // so read state and unread counts are re-synced on each poll.
                        for (Map.Entry<String, Long> entry : webReadIdMap.entrySet()) {
                            chatMessageDao.upDateMessageReadState(entry.getKey(), entry.getValue());
                            recentChatMessageDao.updateRecentChatUnReadCount(entry.getKey());
                        }
                        sendBroadcast(new Intent("refresh_list_fragment"));
                        isFirst = true;
                    }
                }
            } catch (XMException e) {
                // Only XMException marks the network as down; any other exception sets it back to
                // online.
                setNetState(0);
            } catch (Exception e) {
                setNetState(1);
            }
        }
    }

    /**
     * Created with no looper argument, so it binds to the thread that constructs the service and
     * starts the new worker threads from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_STATE:
                    requestStateThread = new Thread(new RequestStateRunable());
                    requestStateThread.start();
                    break;
                case REQUEST_UPDATE_LAST:
                    requestLastUpdateThread = new Thread(new RequestLastUpdateRunnable());
                    requestLastUpdateThread.start();
                    break;
            }
        }
    };

    // 每5分钟检查一次更新
    private static final int DELAY_TIME_UPDATA = 1000 * 60 * 5;

    // 每10分钟维持一次状态
    private static final int DELAY_TIME_STATE = 1000 * 60 * 10;

    // 检查更新
    public static final int REQUEST_UPDATE_LAST = 65534;

    // 维持状态
    private static final int REQUEST_STATE = 65530;
}
