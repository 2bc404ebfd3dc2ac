/*
 * Builds outgoing chat messages and drives them through sending. Image messages upload to OSS
 * through OSSUtils. File messages upload through OssFileOpearUtils, which also broadcasts
 * progress. Both then call requestFileId to register the file with the server, and that in turn
 * calls sendMessage, which posts the message on a new thread. Each stage saves the message through
 * ChatMessageDao. A failing stage sets its own isSend code: 2 for send, 3 for image upload, 4 for
 * file upload and 5 for the file id. The message is then broadcast as "send_message_failure",
 * which a completed send also uses with isSend 1.
 */
package com.telbetia.android.holly.uc_test.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonAction;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.UUID;

public class SendMessageUtils {
    private static SendMessageUtils sendMessageUtils;
    private OSSUtils ossUtils;
    private ChatMessageDao chatMessageDao;
    private MemberDao memberDao;
    /**
     * User info is read once, in the constructor. A different user is picked up only after
     * closeSendMessageUtils clears the singleton.
     */
    private UserInfo mUserInfo;
    /**
     * Captured at construction. If OssFileOpearUtils.closeUtils resets that singleton, this field
     * keeps the earlier instance until this class is reset too.
     */
    private OssFileOpearUtils ossFileOpearUtils;

    private SendMessageUtils() {
        chatMessageDao = new ChatMessageDao(CommonUtils.getContext());
        memberDao = new MemberDao(CommonUtils.getContext());
        mUserInfo = UCApplication.getUserInfo();
        ossUtils = OSSUtils.getInstance(CommonUtils.getContext());
        ossFileOpearUtils = OssFileOpearUtils.getInstant();
    }

    public static synchronized SendMessageUtils getInstance() {
        if (sendMessageUtils == null) {
            sendMessageUtils = new SendMessageUtils();
        }
        return sendMessageUtils;
    }

    public static synchronized void closeSendMessageUtils() {
        // The next getInstance then rereads UCApplication.getUserInfo() and creates fresh DAOs.
        sendMessageUtils = null;
    }

    /**
     * The account argument becomes the message text. The sender's account and id come from
     * mUserInfo, not from the arguments.
     */
    public ChatMessage newChatMessage(String account, String chatType, String messageType,
                                      String sessionid, String ossId, String fileId, String locationPath, long fileSize) {
        ChatMessage chatMessage = new ChatMessage();
        // This random id is also sent to the server as MessageID by send.
        chatMessage.set_id(UUID.randomUUID().toString());
        chatMessage.setAccount(mUserInfo.getAccount());
        chatMessage.setType(chatType);
        chatMessage.setMessageFromType(0);
        chatMessage.setMessagetype(messageType);
        chatMessage.setSessionid(sessionid);
        chatMessage.setFrom(mUserInfo.getId());
        // The peer id is the session id with the own id removed once, from its start or end. For
        // example, session "u1u2" with own id "u1" gives "u2".
        String ownId = mUserInfo.getId();
        // If the own id is at neither end, replace removes every occurrence of it, not just one.
        chatMessage.setChatTo(sessionid.startsWith(ownId) ? sessionid.substring(ownId.length())
                : sessionid.endsWith(ownId) ? sessionid.substring(0, sessionid.length() - ownId.length())
                : sessionid.replace(ownId, ""));
        chatMessage.setMessage(account);
        chatMessage.setOssId(ossId);
        chatMessage.setFileId(fileId);
        chatMessage.setLocationPath(locationPath);
        chatMessage.setFileSize(fileSize);
        // isSend starts at 0, and later stages overwrite it with 1 on success or 2 to 5 on
        // failure.
        chatMessage.setIsSend(0);
        chatMessage.setIsRead(1);
        chatMessage.setWhen(CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        chatMessage.setNotify_date_long(new Date().getTime());
        chatMessage.setSenderName(mUserInfo.getDisplayname());
        chatMessage.setPicture(mUserInfo.getPicture());
        chatMessage.setPlatform("Android");
        return chatMessage;
    }

    public void sendMessage(ChatMessage chatMessage) {
        // Every call starts its own thread, so messages sent in quick succession have no
        // guaranteed order.
        SendMessageRunnable sendMessageRunnable = new SendMessageRunnable(chatMessage);
        Thread sendMessageThread = new Thread(sendMessageRunnable);
        sendMessageThread.start();
    }

    public void sendImageMessage(final ChatMessage chatMessage) {
        final String locationPath = chatMessage.getLocationPath();
        // Images use the single-argument object key. On success, send wraps the ossId, stored as
        // serviceUrl, in brackets.
        ossUtils.asyncUpLoad(ossUtils.getObjectKey(chatMessage.getOssId()),
                locationPath, new OSSUtils.OSSResultCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("rlt_picture_exce_", "成功");
                        chatMessage.setServiceUrl(chatMessage.getOssId());
                        chatMessageDao.addMessage(chatMessage);
                        requestFileId(chatMessage);
                    }

                    @Override
                    public void onFailure() {
                        Log.e("rlt_picture_exce_", "失败");
                        chatMessage.setIsSend(3);
                        chatMessageDao.addMessage(chatMessage);
                        receiptMessageResult(chatMessage);
                    }
                });
    }

    public void sendFileMessage(final ChatMessage chatMessage) {
        // Files use a "file" object key. Nothing is saved here on success because requestFileId
        // saves the message once it has the id.
        uploadFile(chatMessage.getOssId(), OSSUtils.getInstance(CommonUtils.getContext()).getObjectKey("file",
                chatMessage.getOssId()), chatMessage.getLocationPath(), mUserInfo.getId(), chatMessage.getSessionid(),
                new CommonInterface.OSSCallBackListener() {
                    @Override
                    public void onSuccess() {
                        requestFileId(chatMessage);
                    }

                    @Override
                    public void onFailure() {
                        chatMessage.setIsSend(4);
                        chatMessageDao.addMessage(chatMessage);
                        receiptMessageResult(chatMessage);
                    }
                });
    }

    public void transmitMessage(Context context, ChatMessage chatMessage,
                                boolean isTransmitLocation, String getId, String getDisplayname) {//转发
        chatMessageDao.addMessage(chatMessage);                                 //保存所转发消息到数据库
        CommonUtils.getContext().sendBroadcast(new Intent("refresh_list_fragment"));  //刷新消息列表Fragment
        // When false, img and file messages skip uploading and go straight to requestFileId with
        // their existing ossId, and other types are sent directly. This branch calls equals on the
        // type, so a null type throws.
        if (!isTransmitLocation) {
            if (chatMessage.getMessagetype().equals("img") || chatMessage.getMessagetype().equals("file")) {
                requestFileId(chatMessage);        //请求FileID
            } else {
                sendMessage(chatMessage);           //转发消息
            }
        } else {
            // Types other than sms, img and file are saved and shown, but never sent.
            if ("sms".equals(chatMessage.getMessagetype())) {
                sendMessage(chatMessage);
            } else if ("img".equals(chatMessage.getMessagetype())) {
                sendImageMessage(chatMessage);
            } else if ("file".equals(chatMessage.getMessagetype())) {
                sendFileMessage(chatMessage);
            }
        }
        // The chat screen opens at once because every send path above runs asynchronously.
        CommonUtils.startChatActivity(context, getDisplayname, chatMessage.getType(), getId);
    }

    /**
     * Images are registered under the local file name, the "chatpic" URL and a session tag ending
     * in "_pic". Files use the message text as the name, the "files" URL and an empty tag. Other
     * message types do nothing.
     */
    public void requestFileId(final ChatMessage chatMessage) {
        if ("img".equals(chatMessage.getMessagetype())) {
            CommonHttpClient.getInstance().requestFileId(mUserInfo.getAccount(), chatMessage.getSessionid(),
                    new File(chatMessage.getLocationPath()).getName(), chatMessage.getFrom(), chatMessage.getOssId(),
                    chatMessage.getFileSize(), ossUtils.getFileOSSUrl("chatpic", chatMessage.getOssId()),
                    chatMessage.getSessionid() + "_pic", new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            chatMessage.setFileId(result);
                            chatMessageDao.addMessage(chatMessage);
                            sendMessage(chatMessage);
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String result) {
                            chatMessage.setIsSend(5);
                            chatMessageDao.addMessage(chatMessage);
                            receiptMessageResult(chatMessage);
                        }
                    });
        } else if ("file".equals(chatMessage.getMessagetype())) {
            CommonHttpClient.getInstance().requestFileId(mUserInfo.getAccount(), chatMessage.getSessionid(),
                    chatMessage.getMessage(), chatMessage.getFrom(), chatMessage.getOssId(),
                    chatMessage.getFileSize(), ossUtils.getFileOSSUrl("files", chatMessage.getOssId()),
                    "", new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            chatMessage.setFileId(result);
                            chatMessageDao.addMessage(chatMessage);
                            // The file record made at upload is keyed by ossId and own user id,
                            // and here it receives the server's file id.
                            FileDao mFileDao = new FileDao(CommonUtils.getContext());
                            mFileDao.updateFileFileId(chatMessage.getFileId(), chatMessage.getOssId(), mUserInfo.getId());
                            sendMessage(chatMessage);
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String result) {
                            chatMessage.setIsSend(5);
                            chatMessageDao.addMessage(chatMessage);
                            receiptMessageResult(chatMessage);
                        }
                    });
        }
    }

    /**
     * Builds the "Message" action from the current user's session and the message fields. A null
     * message text makes URLEncoder.encode throw, which run catches and records as isSend 2.
     */
    private String send(ChatMessage chatMessage) throws Exception {
        CommonAction cAction = new CommonAction("Message");
        cAction.addParameter("User", mUserInfo.getId());
        cAction.addParameter("MepSessionID", mUserInfo.getMepSessionID());
        cAction.addParameter("MessageID", chatMessage.get_id());
        cAction.addParameter("SessionID", chatMessage.getSessionid());
        cAction.addParameter("Type", chatMessage.getType());
        cAction.addParameter("MessageType", chatMessage.getMessagetype());
        if ("img".equals(chatMessage.getMessagetype())) {
            cAction.addParameter("Message", "[" + chatMessage.getServiceUrl() + "]");
        } else {
            // The one-argument encode uses the platform default charset, turning "a b" into "a+b".
            cAction.addParameter("Message", URLEncoder.encode(chatMessage.getMessage()));
        }
        cAction.addParameter("From", chatMessage.getFrom());
        cAction.addParameter("OssID", chatMessage.getOssId());
        cAction.addParameter("FileID", chatMessage.getFileId());
        cAction.addParameter("ToFind", chatMessage.getToFind());
        cAction.addParameter("Account", mUserInfo.getAccount());
        cAction.addParameter("Platform", "Android");
        // This is a blocking POST, so it runs only from SendMessageRunnable's thread.
        return HollyNetClient.requestInterfaceSyncByPost(HollyUrl.BASE_URL, cAction);
    }

    private void uploadFile(final String ossId, String ossObjectKey, String locationPath, String
            own_userId, final String sessionId, final CommonInterface.OSSCallBackListener callBack) {
        // Uploads start at progress 0. Both onStart and onProgress broadcast only the session and
        // ossId, so receivers must read the actual progress elsewhere.
        ossFileOpearUtils.upLoadFile(ossId, ossObjectKey, locationPath, 0, own_userId,
                new OssFileOpearUtils.FileOpearProgressResultCallBack() {
                    @Override
                    public void onStart() {
                        CommonUtils.getContext().sendBroadcast(new Intent("file_progress").putExtra("sessionId", sessionId)
                                .putExtra("ossId", ossId));
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        CommonUtils.getContext().sendBroadcast(new Intent("file_progress").putExtra("sessionId", sessionId)
                                .putExtra("ossId", ossId));
                    }

                    @Override
                    public void onSuccess() {
                        CommonUtils.getContext().sendBroadcast(new Intent("opeart_file_success").putExtra("sessionId", sessionId)
                                .putExtra("ossId", ossId));
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        CommonUtils.getContext().sendBroadcast(new Intent("opeart_file_failure").putExtra("sessionId", sessionId)
                                .putExtra("ossId", ossId));
                        callBack.onFailure();
                    }
                });
    }

    /**
     * Despite its name, the "send_message_failure" action also carries successful results;
     * receivers tell them apart by the message's isSend.
     */
    private void receiptMessageResult(ChatMessage chatMessage) {
        Intent intent = new Intent("send_message_failure").putExtra("sessionId", chatMessage.getSessionid())
                .putExtra("chatMessage", chatMessage);
        CommonUtils.getContext().sendBroadcast(intent);
    }

    private class SendMessageRunnable implements Runnable {
        private ChatMessage chatMessage;

        public SendMessageRunnable(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void run() {
            try {
                String result = send(chatMessage);
                // Any exception from send or from parsing the reply lands in the catch below.
                if ("true".equals(JSONObject.parseObject(result).getString("Succeed"))) {
                    if ("Group".equals(chatMessage.getType())) {
                        chatMessage.setIsSend(1);
                        chatMessageDao.addMessage(chatMessage);
                        receiptMessageResult(chatMessage);
                    } else {
                        // For non-group chats, the peer must exist in the local member table. A
                        // missing peer is fetched and stored first. If that fetch fails, the
                        // message is marked 2 even though the server accepted it.
                        Member member = memberDao.findMember(chatMessage.getChatTo());
                        if (member != null) {
                            chatMessage.setIsSend(1);
                            chatMessageDao.addMessage(chatMessage);
                            receiptMessageResult(chatMessage);
                        } else {
                            CommonHttpClient.getInstance().GetDetailUser(chatMessage.getChatTo(), new HttpResponseCallback<Member>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, Member result) {
                                    memberDao.addMember(result);
                                    chatMessage.setIsSend(1);
                                    chatMessageDao.addMessage(chatMessage);
                                    receiptMessageResult(chatMessage);
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String result) {
                                    chatMessage.setIsSend(2);
                                    chatMessageDao.addMessage(chatMessage);
                                    receiptMessageResult(chatMessage);
                                }
                            });
                        }
                    }
                } else {
                    chatMessage.setIsSend(2);
                    chatMessageDao.addMessage(chatMessage);
                    receiptMessageResult(chatMessage);
                }
            } catch (Exception e) {
                chatMessage.setIsSend(2);
                chatMessageDao.addMessage(chatMessage);
                receiptMessageResult(chatMessage);
            }
        }
    }
}
