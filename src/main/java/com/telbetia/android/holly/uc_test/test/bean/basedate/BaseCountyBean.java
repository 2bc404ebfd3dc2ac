/*
 * Holds one county record tied to a province code and a city code, with its spell code, two
 * timestamp strings and a selection flag. Objects are filled by the seven-argument constructor, by
 * the setters, or by fastjson, which sends the JSON key "_id" to set_id. Every String getter swaps
 * a null field for an empty string and keeps that value, so callers never get null from these
 * getters.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseCountyBean   implements Serializable {
    private String _id;
    private String countyName;
    private String provCode;
    private String cityCode;
    private String spellCode;
    private String create_time;
    private String last_update;
    /**
     * Not set by either constructor and not printed by toString, so a new object is unselected
     * until setChose(true) is called.
     */
    private boolean isChose;

    public BaseCountyBean() {

    }

    /**
     * Arguments map to fields in order, with provCode before cityCode; swapping the two at a call
     * site still compiles and stores the codes the wrong way round.
     */
    public BaseCountyBean(String _id,
                         String countyName,
                         String provCode,
                         String cityCode,
                         String spellCode,
                         String create_time,
                         String last_update) {
        this._id = _id;
        this.countyName = countyName;
        this.provCode = provCode;
        this.cityCode = cityCode;
        this.spellCode = spellCode;
        this.create_time = create_time;
        this.last_update = last_update;
    }

    public String get_id() {
        // The empty string is stored in the field, so the first read of a null id also changes the
        // object's state.
        if (_id==null){
            _id="";
        }
        return _id;
    }

    /**
     * The annotation binds the JSON key "_id" to this setter when fastjson fills the object.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCountyName() {
        if (countyName==null){
            countyName="";
        }
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getProvCode() {
        if (provCode==null){
            provCode="";
        }
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCityCode() {
        if (cityCode==null){
            cityCode="";
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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
     * Builds its text from the raw fields rather than the getters, so a field that was never read
     * through its getter prints as null, not as empty.
     */
    @Override
    public String toString() {
        return "BaseCountyBean{" +
                "_id='" + _id + '\'' +
                ", countyName='" + countyName + '\'' +
                ", provCode='" + provCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", spellCode='" + spellCode + '\'' +
                ", create_time='" + create_time + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
