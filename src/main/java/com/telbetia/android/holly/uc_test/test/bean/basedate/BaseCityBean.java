/*
 * Holds one city record with its province code, spell code and two timestamp strings, plus a
 * selection flag and a level string. Values come in through the six-argument constructor, through
 * the setters, or through fastjson, which sends the JSON key "_id" to set_id. Every String getter
 * except getLevel turns a null field into an empty string and stores it back in the field.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseCityBean  implements Serializable {
   private String _id;
   private String cityName;
   private String provCode;
   private String spellCode;
   private String create_time;
   private String last_update;

   /**
    * Neither constructor sets this flag and toString leaves it out, so a new object reads as not
    * chosen until setChose(true) is called.
    */
   private boolean isChose;
   /**
    * Unlike the other strings, level has no null guard, so getLevel can return null.
    */
   private String level;

    public BaseCityBean() {

    }

    public BaseCityBean( String _id,  String cityName, String provCode, String spellCode,  String create_time,  String last_update) {
         this._id = _id;
         this.cityName = cityName;
         this.provCode = provCode;
         this.spellCode = spellCode;
         this.create_time = create_time;
         this.last_update = last_update;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String get_id() {
        // The empty string is written into the field itself, not only returned, so this read also
        // changes what toString prints later.
        if (_id==null){
            _id="";
        }
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCityName() {
        if (cityName==null){
            cityName="";
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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
     * Reads the fields directly rather than through the getters, so the output depends on call
     * order: right after new BaseCityBean() it shows cityName='null', but after one call to
     * getCityName() it shows cityName=''.
     */
    @Override
    public String toString() {
        return "BaseCityBean{" +
                "_id='" + _id + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provCode='" + provCode + '\'' +
                ", spellCode='" + spellCode + '\'' +
                ", create_time='" + create_time + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
