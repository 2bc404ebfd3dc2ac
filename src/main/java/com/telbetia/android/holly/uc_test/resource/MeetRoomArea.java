/*
 * Groups meeting rooms under one area record, holding MeetRoom objects in roomList together with a
 * name, an enable flag and audit fields. Getters for Strings and for the room list replace null
 * with "" or a new ArrayList and store it, while primitives come back as stored. _id is bound to
 * the JSON key "_id" through fastjson's JSONField.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MeetRoomArea {
    private String _id;
    private String accountId;
    private String areaName;
    private long createTime;
    /**
     * The creator field is named create here, where MeetRoom uses create_user; its accessors are
     * getCreate and setCreate.
     */
    private String create;
    private boolean enable;
    private long lastupdate;
    private String remark;
    /**区域下包含的会议室*/
    private ArrayList<MeetRoom> roomList;
    private String update_user;


    public MeetRoomArea() {
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Requires an ArrayList, matching getRoomList's return type; the list is stored without
     * copying.
     */
    public void setRoomList(ArrayList<MeetRoom> roomList) {
        this.roomList = roomList;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id == null ? _id = "" : _id;
    }

    public String getAccountId() {
        return accountId == null ? accountId = "" : accountId;
    }

    public String getAreaName() {
        return areaName == null ? areaName = "" : areaName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreate() {
        return create == null ? create = "" : create;
    }

    public boolean isEnable() {
        return enable;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public String getRemark() {
        return remark == null ? remark = "" : remark;
    }

    public ArrayList<MeetRoom> getRoomList() {
        // Rooms added to the returned list stay in this area, because the new empty list is
        // written to the field before it is returned.
        return roomList == null ? roomList = new ArrayList<>() : roomList;
    }

    public String getUpdate_user() {
        return update_user == null ? update_user = "" : update_user;
    }
}
