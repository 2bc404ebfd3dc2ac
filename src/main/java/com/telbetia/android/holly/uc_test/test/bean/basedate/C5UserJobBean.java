/*
 * Holds one job entry with its name, a business code and a selection flag, and unlike the other
 * beans in this package it implements neither Serializable nor Parcelable. fastjson fills _id
 * through set_id, and the String getters return "" in place of null and store it.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

public class C5UserJobBean {
    private String _id;
    private String jobName;
    private String businessCode;
    private boolean isChose;

    public C5UserJobBean() {

    }

    public C5UserJobBean(String _id, String jobName, String businessCode) {
        this._id = _id;
        this.jobName = jobName;
        this.businessCode = businessCode;
    }

    public String get_id() {
        if (_id==null){
            _id="";
        }
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getJobName() {
        if (jobName==null){
            jobName="";
        }
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getBusinessCode() {
        if (businessCode==null){
            businessCode="";
        }
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    /**
     * The only toString in this package that includes the selection flag, which it prints as true
     * or false.
     */
    @Override
    public String toString() {
        return "C5UserJobBean{" +
                "_id='" + _id + '\'' +
                ", jobName='" + jobName + '\'' +
                ", businessCode='" + businessCode + '\'' +
                ", isChose=" + isChose +
                '}';
    }
}
