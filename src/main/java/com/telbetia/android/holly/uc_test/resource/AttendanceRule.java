/*
 * Models a company's attendance rule: managers, work days, on- and off-work limits, an allowed
 * deviation, flexible-time settings, users excused from attendance, and creation and update audit
 * data. Getters store and return "" for null Strings and an empty ArrayList for null lists, while
 * numbers and booleans keep Java defaults when the JSON omits them. AttendanceInfo.getRule()
 * returns this object and creates an empty one when the response has none, so each getter here
 * must cope with a bare instance.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.ArrayList;

public class AttendanceRule {

    private String accountId; //企业ID
    private ArrayList<String> adminList; //管理人员
    private int attendanceFrom; //考勤来源
    private String attendanceRule; //考勤规则
    private boolean autoHoliday; //智能休假
    /**
     * peroidFrom and peroidTo are public, so code that reads these fields directly bypasses the
     * null-to-"" default of getPeroidFrom and getPeroidTo and may see null. Reading through the
     * getters keeps the behaviour uniform with the other fields.
     */
    public String peroidFrom; //弹性时间开始时间
    public String peroidTo; //弹性时间结束时间
    private String createTime; //创建时间
    private String createUser; //创建人
    private int deviation; //允许偏差误差时间
    private int flexTimeValue; //弹性时间时间范围
    private ArrayList<String> freeAttendanceList; //免考勤列表
    private boolean isFlexTime; //是否弹性时间
    private long lastUpdateTime; //最后一次更新时间
    /**
     * offWorkTimeLimit, onWorkTimeLimit and lastUpdateTime are longs, while createTime is a
     * String, so the time fields here do not share one type. Convert them to a common type before
     * comparing.
     */
    private long offWorkTimeLimit; //下班时间限制
    private long onWorkTimeLimit; //上班时间限制
    private String updateUser; //更新用户
    private ArrayList<String> workdayOfWeek; //工作日

    public void setAccountId(String accountId) {

        this.accountId = accountId;
    }

    public void setAdminList(ArrayList<String> adminList) {

        this.adminList = adminList;
    }

    public void setAttendanceFrom(int attendanceFrom) {

        this.attendanceFrom = attendanceFrom;
    }

    public void setAttendanceRule(String attendanceRule) {

        this.attendanceRule = attendanceRule;
    }

    public void setAutoHoliday(boolean autoHoliday) {

        this.autoHoliday = autoHoliday;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {

        this.createUser = createUser;
    }

    public void setDeviation(int deviation) {

        this.deviation = deviation;
    }

    public void setFlexTimeValue(int flexTimeValue) {

        this.flexTimeValue = flexTimeValue;
    }

    public void setFreeAttendanceList(ArrayList<String> freeAttendanceList) {

        this.freeAttendanceList = freeAttendanceList;
    }

    public void setIsFlexTime(boolean isFlexTime) {

        this.isFlexTime = isFlexTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {

        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOffWorkTimeLimit(long offWorkTimeLimit) {

        this.offWorkTimeLimit = offWorkTimeLimit;
    }

    public void setOnWorkTimeLimit(long onWorkTimeLimit) {

        this.onWorkTimeLimit = onWorkTimeLimit;
    }

    public void setUpdateUser(String updateUser) {

        this.updateUser = updateUser;
    }

    public void setWorkdayOfWeek(ArrayList<String> workdayOfWeek) {

        this.workdayOfWeek = workdayOfWeek;
    }

    public void setPeroidFrom(String peroidFrom) {
        this.peroidFrom = peroidFrom;
    }

    public void setPeroidTo(String peroidTo) {
        this.peroidTo = peroidTo;
    }

    public String getAccountId() {

        if (accountId == null)
            accountId = "";
        return accountId;
    }

    /**
     * The returned list is the stored field, so adding a user through getAdminList() changes the
     * rule itself. A list given to setAdminList is kept by reference, so later changes to the
     * caller's list show here too.
     */
    public ArrayList<String> getAdminList() {

        if (adminList == null)
            adminList = new ArrayList<>();
        return adminList;
    }

    public int getAttendanceFrom() {

        return attendanceFrom;
    }

    public String getAttendanceRule() {

        if (attendanceRule == null)
            attendanceRule = "";
        return attendanceRule;
    }

    public boolean isAutoHoliday() {

        return autoHoliday;
    }

    public String getCreateTime() {

        if (createTime == null)
            createTime = "";
        return createTime;
    }

    public String getCreateUser() {

        if (createUser == null)
            createUser = "";
        return createUser;
    }

    public int getDeviation() {

        return deviation;
    }

    public int getFlexTimeValue() {

        return flexTimeValue;
    }

    public ArrayList<String> getFreeAttendanceList() {

        if (freeAttendanceList == null)
            freeAttendanceList = new ArrayList<>();
        return freeAttendanceList;
    }

    public boolean isFlexTime() {

        return isFlexTime;
    }

    public long getLastUpdateTime() {

        return lastUpdateTime;
    }

    public long getOffWorkTimeLimit() {

        return offWorkTimeLimit;
    }

    public long getOnWorkTimeLimit() {

        return onWorkTimeLimit;
    }

    public String getUpdateUser() {

        if (updateUser == null)
            updateUser = "";
        return updateUser;
    }

    /**
     * workdayOfWeek holds Strings, so day values are matched as text. After a missing field the
     * getter yields an empty list, meaning no work day is listed.
     */
    public ArrayList<String> getWorkdayOfWeek() {

        if (workdayOfWeek == null)
            workdayOfWeek = new ArrayList<>();
        return workdayOfWeek;
    }

    public String getPeroidFrom() {

        if (peroidFrom == null)
            peroidFrom = "";
        return peroidFrom;
    }

    public String getPeroidTo() {

        if (peroidTo == null)
            peroidTo = "";
        return peroidTo;
    }
}
