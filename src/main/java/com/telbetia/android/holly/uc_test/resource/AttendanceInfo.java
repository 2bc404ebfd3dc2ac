/*
 * Gathers one attendance response: an IP string, the day stats, the rule, punch records, allowed
 * locations and wifi networks, a work-day flag and a current time value. Getters never return
 * null: nested objects become fresh AttendanceDayStats or AttendanceRule instances, lists become
 * empty ArrayLists, and each is stored back. A chain such as getRule().getWorkdayOfWeek()
 * therefore works even on a response that lacks the rule.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.ArrayList;

public class AttendanceInfo {

    private String IP;
    private AttendanceDayStats dayStats;
    private int isFreeAttendance;
    private boolean isWorkDay;
    private ArrayList<XmLocation> location;
    private long now;
    private ArrayList<AttendanceRecord> record;
    private AttendanceRule rule;
    private String title;
    private ArrayList<AttendanceWifi> wifi;

    public void setIP(String IP) {

        this.IP = IP;
    }

    public void setDayStats(AttendanceDayStats dayStats) {

        this.dayStats = dayStats;
    }

    public void setIsFreeAttendance(int isFreeAttendance) {

        this.isFreeAttendance = isFreeAttendance;
    }

    public void setIsWorkDay(boolean isWorkDay) {

        this.isWorkDay = isWorkDay;
    }

    public void setLocation(ArrayList<XmLocation> location) {

        this.location = location;
    }

    public void setNow(long now) {

        this.now = now;
    }

    public void setRecord(ArrayList<AttendanceRecord> record) {

        this.record = record;
    }

    public void setRule(AttendanceRule rule) {

        this.rule = rule;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setWifi(ArrayList<AttendanceWifi> wifi) {

        this.wifi = wifi;
    }

    public String getIP() {

        if (IP == null)
            IP = "";
        return IP;
    }

    /**
     * The new AttendanceDayStats uses its own getter defaults, so getDayStats().getIsLostPunch()
     * is 0 and getDayStats().getSheetId() is "" when the JSON had no dayStats.
     */
    public AttendanceDayStats getDayStats() {
        if (dayStats == null)
            dayStats = new AttendanceDayStats();
        return dayStats;
    }

    public int getIsFreeAttendance() {

        return isFreeAttendance;
    }

    public boolean isWorkDay() {

        return isWorkDay;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object; a list passed to
     * setLocation is kept by reference in the same way.
     */
    public ArrayList<XmLocation> getLocation() {

        if (location == null)
            location = new ArrayList<>();
        return location;
    }

    public long getNow() {

        return now;
    }

    public ArrayList<AttendanceRecord> getRecord() {

        if (record == null)
            record = new ArrayList<>();
        return record;
    }

    public AttendanceRule getRule() {

        if (rule == null)
            rule = new AttendanceRule();
        return rule;
    }

    public String getTitle() {

        if (title == null)
            title = "";
        return title;
    }

    public ArrayList<AttendanceWifi> getWifi() {

        if (wifi == null)
            wifi = new ArrayList<>();
        return wifi;
    }
}
