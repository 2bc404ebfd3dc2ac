/*
 * Holds one province record: its name, spell code, two timestamp strings and a selection flag. It
 * carries no parent code, unlike the city and county records in this package. The JSON key "_id"
 * is bound to set_id through fastjson, and each String getter turns null into an empty string that
 * it stores back in the field.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseProvinceBean  implements Serializable{
    private String _id;
    private String provName;
    private String spellCode;
    private String create_time;
    private String last_update;
    private boolean isChose;

    public BaseProvinceBean() {

    }

    /**
     * Leaves isChose at its default of false; only setChose changes it.
     */
    public BaseProvinceBean(String _id,
                           String provName,
                           String spellCode,
                           String create_time,
                           String last_update) {
        this._id = _id;
        this.provName = provName;
        this.spellCode = spellCode;
        this.create_time = create_time;
        this.last_update = last_update;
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

    public String getProvName() {
        if (provName==null){
            provName="";
        }
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getSpellCode() {
        if (spellCode==null){
            spellCode="";
        }
        return spellCode;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }

    /**
     * A missing time becomes "", not a parsed or default date, following the same null rule as the
     * other getters.
     */
    public String getCreate_time() {

        if (create_time==null){
            create_time="";
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLast_update() {
        if (last_update==null){
            last_update="";
        }
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    /**
     * Omits isChose and prints the raw fields, so any field not yet read through its getter prints
     * as null.
     */
    @Override
    public String toString() {
        return "BaseProvinceBean{" +
                "_id='" + _id + '\'' +
                ", provName='" + provName + '\'' +
                ", spellCode='" + spellCode + '\'' +
                ", create_time='" + create_time + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
