/*
 * Describes one allowed wifi network by its mac and ssid, read from JSON, with identity based on
 * the mac alone.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AttendanceWifi {

    private String _id;
    private String mac;//Wifi BSSID 唯一标识
    private String ssid;//相对显示

    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setMac(String mac) {

        this.mac = mac;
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

    public String getMac() {

        if (mac == null)
            mac = "";
        return mac;
    }

    public String getSsid() {

        if (ssid == null)
            ssid = "";
        return ssid;
    }

    /**
     * Equality and hashing both go through getMac(), so they stay consistent. Two entries with the
     * same mac but different ssid or _id count as one in a HashSet, and a null mac is treated as
     * "".
     */
    @Override
    public int hashCode() {

        return getMac().hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        AttendanceWifi wifi = (AttendanceWifi) obj;
        return getMac().equals(wifi.getMac());
    }
}
