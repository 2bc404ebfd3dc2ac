/*
 * Describes one punch, either clock in or clock out, and how it was made: location name, wifi mac
 * and ssid, a picture string, the punch time, and the punch and record types. String getters
 * return "" in place of null and store it. punchTime and punchType stay 0 when missing, and 0 is
 * neither of the two punchType codes listed on the field.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AttendanceRecord {

    private String _id;
    private String locationName;
    private String mac;
    private String picture;
    private long punchTime;// 精确到毫秒
    private int punchType;// 1：wifi; 2：定位
    /**
     * recordType is a String, so compare it as text, for example "1".equals(getRecordType()), not
     * as a number the way punchType is compared.
     */
    private String recordType;// 记录类型，1.上班，2.下班
    private String ssid;

    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setLocationName(String locationName) {

        this.locationName = locationName;
    }

    public void setMac(String mac) {

        this.mac = mac;
    }

    public void setPicture(String picture) {

        this.picture = picture;
    }

    public void setPunchTime(long punchTime) {

        this.punchTime = punchTime;
    }

    public void setPunchType(int punchType) {

        this.punchType = punchType;
    }

    public void setRecordType(String recordType) {

        this.recordType = recordType;
    }

    public void setSsid(String ssid) {

        this.ssid = ssid;
    }

    @JSONField(name = "_id")
    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    public String getLocationName() {

        if (locationName == null)
            locationName = "";
        return locationName;
    }

    public String getMac() {

        if (mac == null)
            mac = "";
        return mac;
    }

    public String getPicture() {

        if (picture == null)
            picture = "";
        return picture;
    }

    public long getPunchTime() {

        return punchTime;
    }

    public int getPunchType() {

        return punchType;
    }

    public String getRecordType() {

        if (recordType == null)
            recordType = "";
        return recordType;
    }

    public String getSsid() {

        if (ssid == null)
            ssid = "";
        return ssid;
    }
}
