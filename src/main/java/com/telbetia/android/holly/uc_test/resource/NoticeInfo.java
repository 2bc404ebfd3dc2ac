/*
 * Holds one notice record tied to a session: the notice text, its type, the sender name, and
 * create and update audit fields. Setters store values unchanged. Every String getter returns ""
 * for a null field and keeps it, while lastUpdateTime is returned as stored. _id maps to the JSON
 * key "_id" through fastjson's JSONField, and the class is Serializable.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    private String accountId;
    /**
     * Kept as a String, whereas lastUpdateTime is a long; this class never compares the two.
     */
    private String createTime;
    private String createUser;
    private long lastUpdateTime;
    private String notice;
    private String sessionId;
    /**
     * A String here, while MeetRoomBook uses an int for its type.
     */
    private String type;
    private String updateUser;
    private String senderName;
    private String _id;

    public NoticeInfo() {
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id == null ? _id = "" : _id;
    }

    public String getAccountId() {
        return accountId == null ? accountId = "" : accountId;
    }

    public String getCreateTime() {
        return createTime == null ? createTime = "" : createTime;
    }

    public String getCreateUser() {
        return createUser == null ? createUser = "" : createUser;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getNotice() {
        // Example: a notice with no text returns "", so a length check gives 0; this call changes
        // the stored field from null to "".
        return notice == null ? notice = "" : notice;
    }

    public String getSessionId() {
        return sessionId == null ? sessionId = "" : sessionId;
    }

    public String getType() {
        return type == null ? type = "" : type;
    }

    public String getUpdateUser() {
        return updateUser == null ? updateUser = "" : updateUser;
    }

    public String getSenderName() {
        return senderName == null ? senderName = "" : senderName;
    }
}
