/*
 * Describes a single meeting room record: its area link, equipment names, audit fields, and the
 * bookings held for it as MeetRoomBook objects. Setters store arguments as given. String and list
 * getters turn a null field into "" or a new ArrayList and keep that value in the field. _id maps
 * to the JSON key "_id" through fastjson's JSONField.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not implement Serializable, although its MeetRoomBook elements do.
 */
public class MeetRoom {
    private String _id;
    private String accountId;
    /**所属区域ID*/
    private String areaId;
    private long createTime;
    private String create_user;
    /**
     * Primitive flag: false when never set, with no null state.
     */
    private boolean enable;
    /** 会议室设备 */
    private List<String> equimentList;
    /**
     * Stored as a long, whereas MeetRoomBook keeps several of its times as Strings.
     */
    private long lastupdate;
    private String remark;
    private String roomName;
    private String update_user;
    /**会议室预定*/
    private List<MeetRoomBook> meetRoomBooks;

    public MeetRoom() {
    }


    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEquimentList(List<String> equimentList) {
        this.equimentList = equimentList;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    /**
     * The list is kept by reference; getMeetRoomBooks returns this same object whenever it is
     * non-null.
     */
    public void setMeetRoomBooks(List<MeetRoomBook> meetRoomBooks) {
        this.meetRoomBooks = meetRoomBooks;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id == null ? _id = "" : _id;
    }

    public String getAccountId() {
        return accountId == null ? accountId = "" : accountId;
    }

    public String getAreaId() {
        return areaId == null ? areaId = "" : areaId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreate_user() {
        return create_user == null ? create_user = "" : create_user;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<String> getEquimentList() {
        // After this call the field holds the empty list, so items added to the result belong to
        // the room.
        return equimentList == null ? equimentList = new ArrayList<>() : equimentList;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public String getRemark() {
        return remark == null ? remark = "" : remark;
    }

    public String getRoomName() {
        return roomName == null ? roomName = "" : roomName;
    }

    public String getUpdate_user() {
        return update_user == null ? update_user = "" : update_user;
    }

    public List<MeetRoomBook> getMeetRoomBooks() {
        // Example: a room deserialized without bookings returns an empty list here, so a loop over
        // its bookings runs zero times instead of throwing.
        return meetRoomBooks == null ? meetRoomBooks = new ArrayList<>() : meetRoomBooks;
    }
}
