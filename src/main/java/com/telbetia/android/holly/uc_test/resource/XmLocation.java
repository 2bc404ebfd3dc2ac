/*
 * Holds one location: its coordinates, full and short address text, area and record id. It is
 * Serializable and maps to JSON "_id" through fastjson. equals and hashCode depend only on
 * latitude and longitude, so two records at the same coordinates are equal even with different ids
 * or names.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class XmLocation implements Serializable{

    //记录ID
    private String _id;
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //详细地址
    private String locationName;
    //位置所在区域
    private String area;
    //地址简写
    private String simpleLocationName;

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSimpleLocationName(String simpleLocationName) {
        this.simpleLocationName = simpleLocationName;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id==null)
            _id = "";
        return _id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        if (locationName==null)
            locationName = "";
        return locationName;
    }

    public String getArea() {
        if (area==null)
            area = "";
        return area;
    }

    public String getSimpleLocationName() {
        if (simpleLocationName==null)
            simpleLocationName = "";
        return simpleLocationName;
    }

    @Override
    public int hashCode() {
        // Adds the two doubles before converting to text, so (30.5, 120.25) hashes "150.75".
        // Points with the same sum, such as (1, 2) and (2, 1), share a hash, and equals then tells
        // them apart.
        String jj = latitude + longitude +"";
        return jj.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof XmLocation)) {
            return false;
        }
        XmLocation location = (XmLocation)obj;
        // Exact double comparison, so 30.5 and 30.50001 count as different locations.
        if(this.getLatitude()==location.getLatitude() && this.getLongitude()==location.getLongitude()){
            return true;
        }else {
            return false;
        }
    }
}
