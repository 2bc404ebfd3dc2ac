/*
 * Holds one chat message as a mutable bean that callers and fastjson fill through setters and read
 * through getters. It also carries per-conversation display state, such as unread count, draft and
 * pin time, next to the message fields. Every String getter replaces a null field with "", stores
 * it and returns it. The two list getters do the same with a new ArrayList, so reading a property
 * can change the object. Primitive fields fall back to Java's defaults of 0 or false.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including both lists. Any Member placed in
 * toFindMember must therefore be serializable too, or writing a message whose list holds one fails
 * at runtime.
 */
public class ChatMessage implements Serializable{
    private String _id; //id
    private String account; //发消息用户
    private String type; //2种类别: common客户端普通消息，notify系统消息
    private String messagetype; //普通消息时，在数据库保存为text,group,custom系统消息
    private int messageFromType; //消息来源，0普通消息，1：回复,2：摘要,3：@我,4：回复图片,5：回复文件
    private String from; //发信人
    private String chatTo; //消息接收者，群信息，单聊信息，组织官号信息，服务号信息
    private String sessionid; //会话id
    private String message; //发送的消息内容
    private String ossId; //chattype=file的时候，文件服务器返回的文件id
    private String fileId; //但是不会保存在后台数据库
    private String fileName; //chattype=file的时候，上传成功后，在本地保存的文件名
    private String locationPath; //chattype=file的时候，会在本地extra后面存放fileid
    private String serviceUrl; //chattype=file的时候，上传成功后，获取的下载文件地址
    /**
     * A new instance starts with isSend and isRead at 0, the values the codes above give for
     * "sent" and "read". Any other state shows only after an explicit setIsSend or setIsRead.
     */
    private int isSend;  //0表示发送成功，1表示发送中，2表示发送失败，3表示未发送
    private int isRead;  //0表示已读，1表示未读
    private String when; //时间是服务器返回，记录创建时间
    private long notify_date_long; //时间戳
    private String platform;
    //以前notify消息发送所需要附带的内容
    private ArrayList<String> toFind;
    private String toFindMessage;//接收@我的消息
    //以下为定制字段
    //离线消息未读条数
    private int unReadCount;
    //草稿箱消息
    private String draft;
    //当前会话是否置顶,Long的值为置顶的时间
    private long stickTime;
    //如果是群聊，则群聊的名称，或群聊的电话（暂时再用属性），通过接收消息设置
    //如果是单聊，则chatName为登录的方chatTo电话，通过ui设置
    private String chatName;
    //会话名称，现与chatName相同
    private String title;
    //会话头像地址
    private String picture;
    //显示名称，群聊通过ui设置，单聊通过name
    private String senderName;
    //是否显示时间
    private boolean isShowTime;
    //笔记id，任务id，代办id等，所有与其他资源相关的id
    private String linkId;
    //文件大小 byte
    private long fileSize;
    //需要刷新
    private boolean refresh;
    //链接
    private String external;
    //需要@的成员
    private List<Member> toFindMember;

    /**
     * Binds the JSON key "_id" to this setter. The getter carries the same annotation, so parsing
     * and writing use one key for the id.
     */
    @JSONField(name="_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public void setMessageFromType(int messageFromType) {
        this.messageFromType = messageFromType;
    }

    public void setChatTo(String chatTo) {
        this.chatTo = chatTo;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public void setNotify_date_long(long notify_date_long) {
        this.notify_date_long = notify_date_long;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Stores the caller's list reference as is, so later changes made through either reference
     * show in both.
     */
    public void setToFind(ArrayList<String> toFind) {
        this.toFind = toFind;
    }

    public void setToFindMessage(String toFindMessage) {
        this.toFindMessage = toFindMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setStickTime(long stickTime) {
        this.stickTime = stickTime;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setToFindMember(List<Member> toFindMember) {
        this.toFindMember = toFindMember;
    }

    @JSONField(name="_id")
    public String get_id() {
        // Replaces a null id with "" and keeps it, so after the first call the field is never null
        // again. A caller can no longer tell an absent id from an empty one.
        if(_id==null)_id="";
        return _id;
    }

    public String getAccount() {
        if(account==null)account="";
        return account;}

    public String getType() {
        if(type==null)type="";
        return type;}

    public String getMessagetype() {
        if(messagetype==null)messagetype="";
        return messagetype;}

    public int getMessageFromType() {
        return messageFromType;
    }

    public String getFrom() {
        if(from==null)from="";
        return from;}

    public String getChatTo() {
        if(chatTo==null)chatTo="";
        return chatTo;}

    public String getSessionid() {
        if(sessionid==null)sessionid="";
        return sessionid;}

    public String getMessage() {
        if(message==null)message="";
        return message;}

    public String getOssId() {
        if(ossId==null)ossId="";
        return ossId;}

    public String getFileId() {
        if(fileId==null)fileId="";
        return fileId;}

    public String getFileName() {
        if(fileName==null)fileName="";
        return fileName;}

    public String getLocationPath() {
        if(locationPath==null)locationPath="";
        return locationPath;}

    public String getServiceUrl() {
        if(serviceUrl==null)serviceUrl="";
        return serviceUrl;}

    public int getIsSend() {
        return isSend;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getWhen() {
        if(when==null)when="";
        return when;}

    public long getNotify_date_long() {
        return notify_date_long;
    }

    public String getPlatform() {
        if(platform==null)platform="";
        return platform;}

    public ArrayList<String> getToFind() {
        // On the first call with a null field, a new ArrayList is allocated and stored. The live
        // list is returned, so adding names to it changes this message without any setter call.
        if(toFind==null)toFind=new ArrayList<>();
        return toFind;}

    public String getToFindMessage() {
        if(toFindMessage==null)toFindMessage="";
        return toFindMessage;}

    public String getSenderName() {
        if(senderName==null)senderName="";
        return senderName;}

    public String getTitle() {
        if(title==null)title="";
        return title;}

    public String getPicture() {
        if(picture==null)picture="";
        return picture;}

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getDraft() {
        if(draft==null)draft="";
        return draft;}

    public long getStickTime() {
        return stickTime;
    }

    public String getChatName() {
        if(chatName==null)chatName="";
        return chatName;}

    /**
     * Returns the raw field, which is false until setIsShowTime(true) is called.
     */
    public boolean isShowTime() {
        return isShowTime;
    }


    public String getLinkId() {
        if(linkId==null)linkId="";
        return linkId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getExternal() {
        if(external==null)external="";
        return external;
    }

    public List<Member> getToFindMember() {
        // The empty list created here is stored, so repeated calls return the same instance, and
        // additions to it stay on the message.
        if(toFindMember==null)toFindMember=new ArrayList<>();
        return toFindMember;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters. A field that was never read still
        // prints as null, but prints as empty once its getter has run: new ChatMessage() prints
        // _id='null', and the same object prints _id='' after get_id(). Lists print through their
        // own toString, and message text and file paths appear in full.
        return "ChatMessage{" +
                "_id='" + _id + '\'' +
                ", account='" + account + '\'' +
                ", type='" + type + '\'' +
                ", messagetype='" + messagetype + '\'' +
                ", messageFromType=" + messageFromType +
                ", from='" + from + '\'' +
                ", chatTo='" + chatTo + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", message='" + message + '\'' +
                ", ossId='" + ossId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", locationPath='" + locationPath + '\'' +
                ", serviceUrl='" + serviceUrl + '\'' +
                ", isSend=" + isSend +
                ", isRead=" + isRead +
                ", when='" + when + '\'' +
                ", notify_date_long=" + notify_date_long +
                ", platform='" + platform + '\'' +
                ", toFind=" + toFind +
                ", toFindMessage='" + toFindMessage + '\'' +
                ", unReadCount=" + unReadCount +
                ", draft='" + draft + '\'' +
                ", stickTime=" + stickTime +
                ", chatName='" + chatName + '\'' +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", senderName='" + senderName + '\'' +
                ", isShowTime=" + isShowTime +
                ", linkId='" + linkId + '\'' +
                ", fileSize=" + fileSize +
                ", refresh=" + refresh +
                ", external='" + external + '\'' +
                ", toFindMember=" + toFindMember +
                '}';
    }
}
