/*
 * Carries one meeting room booking: the room id and name, a date with begin and end times kept as
 * Strings, notification settings, the convener and audit fields. Setters store values unchanged.
 * Most String getters return "" for a null field and save it back, but getMeetRoomName returns its
 * field as is and can yield null. The int and boolean fields (type, function, count, enable,
 * notify) default to 0 or false.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 会议室预定
 */

public class MeetRoomBook implements Serializable {
    private String _id;
    private String accountId;
    /**
     * Begin, end, date and createTime are plain Strings; nothing in this class parses them or
     * checks that begin comes before end.
     */
    private String beginTime;
    private String createTime;
    private String create_user;
    private String date;
    private boolean enable;
    private String endTime;
    /**
     * A long, unlike createTime, which is a String.
     */
    private long lastupdate;
    /**是否提前通知*/
    private boolean notify;
    /**提前通知时间*/
    private String notifyTime;
    private String remark;
    /**预定的会议室id*/
    private String roomId;
    /**召集人*/
    private String toStaff;
    private String update_user;
    /**
     * type, function and count are plain ints with no range check; each is 0 when never set.
     */
    private int type;
    private int function;
    private int count;
    /**
     * Its getter has no null fallback, so callers must handle null for this field.
     */
    private String meetRoomName;

    public MeetRoomBook() {
    }

    /**
     * These four accessors share no default logic: the setters store and the getters return raw
     * values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMeetRoomName(String meetRoomName) {
        this.meetRoomName = meetRoomName;
    }

    /**
     * Binds the setter to the JSON key "_id"; the getter carries the same annotation, so reading
     * and writing use one key.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * notifyTime is held separately and is not cleared when this flag is set to false.
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToStaff(String toStaff) {
        this.toStaff = toStaff;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public int getType() {
        return type;
    }

    public int getFunction() {
        return function;
    }

    public int getCount() {
        return count;
    }

    public String getMeetRoomName() {
        // Returns null when never set, unlike the other String getters in this class.
        return meetRoomName;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id == null ? _id = "" : _id;
    }

    public String getAccountId() {
        return accountId == null ? accountId = "" : accountId;
    }

    public String getBeginTime() {
        // Example: a booking parsed without beginTime returns "" and the field now holds "", so a
        // length check gives 0 rather than a NullPointerException.
        return beginTime == null ? beginTime = "" : beginTime;
    }

    public String getCreateTime() {
        return createTime == null ? createTime = "" : createTime;
    }

    public String getCreate_user() {
        return create_user == null ? create_user = "" : create_user;
    }

    public String getDate() {
        return date == null ? date = "" : date;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getEndTime() {
        return endTime == null ? endTime = "" : endTime;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public boolean isNotify() {
        return notify;
    }

    public String getNotifyTime() {
        return notifyTime == null ? notifyTime = "" : notifyTime;
    }

    public String getRemark() {
        return remark == null ? remark = "" : remark;
    }

    public String getRoomId() {
        return roomId == null ? roomId = "" : roomId;
    }

    public String getToStaff() {
        return toStaff == null ? toStaff = "" : toStaff;
    }

    public String getUpdate_user() {
        return update_user == null ? update_user = "" : update_user;
    }
}
