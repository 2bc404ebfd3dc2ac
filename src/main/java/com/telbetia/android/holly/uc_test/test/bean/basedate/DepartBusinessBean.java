/*
 * Holds one department business entry, an id and a name, with a selection flag. It can be passed
 * by Java serialization or as an Android Parcel; the Parcel form carries the id, the name and the
 * flag packed into one byte. fastjson binds the JSON key "_id" to set_id.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DepartBusinessBean implements Serializable,Parcelable {
    private String _id;
    private String departBusinessName;
    private boolean isChose;

    public DepartBusinessBean() {

    }

    public DepartBusinessBean(String _id, String departBusinessName) {
        this._id = _id;
        this.departBusinessName = departBusinessName;
    }

    /**
     * The reads must match the order of writeToParcel; moving a line would put the name into _id
     * and the id into the name.
     */
    protected DepartBusinessBean(Parcel in) {
        _id = in.readString();
        departBusinessName = in.readString();
        isChose = in.readByte() != 0;
    }

    /**
     * Android uses this static field to rebuild objects, and arrays of them, from a Parcel; it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<DepartBusinessBean> CREATOR = new Creator<DepartBusinessBean>() {
        @Override
        public DepartBusinessBean createFromParcel(Parcel in) {
            return new DepartBusinessBean(in);
        }

        @Override
        public DepartBusinessBean[] newArray(int size) {
            return new DepartBusinessBean[size];
        }
    };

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

    public String getDepartBusinessName() {
        if (departBusinessName==null){
            departBusinessName="";
        }
        return departBusinessName;
    }

    public void setDepartBusinessName(String departBusinessName) {
        this.departBusinessName = departBusinessName;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    @Override
    public String toString() {
        return "DepartBusinessBean{" +
                "_id='" + _id + '\'' +
                ", departBusinessName='" + departBusinessName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields, so a null id or name crosses the Parcel as null, while the getters on
     * the receiving side still return empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(departBusinessName);
        dest.writeByte((byte) (isChose ? 1 : 0));
    }
}
