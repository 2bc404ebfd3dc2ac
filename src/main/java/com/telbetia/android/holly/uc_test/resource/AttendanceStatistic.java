/*
 * Holds one dated attendance entry for statistics: the day timestamp, the isLostPunch code, a
 * leave remark and leave day count, sheet and remark type, a state, and an attendanceType that
 * picks whether status or leave is shown. fastjson fills it through the no-argument constructor,
 * or code can build it locally with only a date and attendanceType, leaving every other field at
 * its default.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AttendanceStatistic {

    private String _id;
    private long datetime;//date时间戳
    private int isLostPunch;//0:正常, 1:漏打卡, 2:休假, 3:缺勤, 4:未到, 5:未开始, 6:加班
    private String remark;//(isLostPunch == 2 ? "休假 " : "") + (可能存在多段数据, 以空格相隔) "周五下午半天(09:00-12:00)"或 "周五 上午半天 (09:00-12:00)"
    private int remarkDay;//休假天数
    private String remarkType;
    private String sheetId;
    private int state;

    private int attendanceType; // 1:显示状态, 2:显示休假

    public AttendanceStatistic() {

    }

    /**
     * A locally built entry has isLostPunch 0, remarkDay 0 and state 0, and its String fields stay
     * null until a getter replaces them.
     */
    public AttendanceStatistic(long datetime, int attendanceType) {

        this.datetime = datetime;
        this.attendanceType = attendanceType;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setDatetime(long datetime) {

        this.datetime = datetime;
    }

    public void setIsLostPunch(int isLostPunch) {

        this.isLostPunch = isLostPunch;
    }

    public void setRemark(String remark) {

        this.remark = remark;
    }

    public void setRemarkDay(int remarkDay) {

        this.remarkDay = remarkDay;
    }

    public void setRemarkType(String remarkType) {

        this.remarkType = remarkType;
    }

    public void setSheetId(String sheetId) {

        this.sheetId = sheetId;
    }

    public void setState(int state) {

        this.state = state;
    }

    public void setAttendanceType(int attendanceType) {

        this.attendanceType = attendanceType;
    }

    @JSONField(name = "_id")
    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    public long getDatetime() {

        return datetime;
    }

    public int getIsLostPunch() {

        return isLostPunch;
    }

    /**
     * Unlike the other String getters, this one returns remark unchanged, so it can be null and
     * callers must check before using it.
     */
    public String getRemark() {

        return remark;
    }

    public int getRemarkDay() {

        return remarkDay;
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

    public int getState() {

        return state;
    }

    public int getAttendanceType() {

        return attendanceType;
    }
}
