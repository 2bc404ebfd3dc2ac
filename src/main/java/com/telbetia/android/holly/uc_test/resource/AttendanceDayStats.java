/*
 * Carries one day's attendance status from JSON: an id, the isLostPunch code, a remark type and a
 * sheet id. String getters store and return "" for null. isLostPunch keeps the int default, so a
 * missing value reads as 0, which is the normal code in the field's own list.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AttendanceDayStats {

    private String _id;
    private int isLostPunch;//0:正常, 1:漏打卡, 2:休假, 3:缺勤, 4:未到, 5:未开始, 6:加班
    private String remarkType;
    private String sheetId;

    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setIsLostPunch(int isLostPunch) {

        this.isLostPunch = isLostPunch;
    }

    public void setRemarkType(String remarkType) {

        this.remarkType = remarkType;
    }

    public void setSheetId(String sheetId) {

        this.sheetId = sheetId;
    }

    @JSONField(name = "_id")
    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    /**
     * Returns the raw code with no range check, so any int from the JSON passes through unchanged.
     */
    public int getIsLostPunch() {

        return isLostPunch;
    }

    public String getRemarkType() {

        if (remarkType == null)
            remarkType = "";
        return remarkType;
    }

    public String getSheetId() {

        if (sheetId == null)
            sheetId = "";
        return sheetId;
    }
}
