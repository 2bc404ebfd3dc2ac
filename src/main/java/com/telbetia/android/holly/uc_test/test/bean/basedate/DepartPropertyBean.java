/*
 * Holds one department property entry, an id and a property name, plus a selection flag, and can
 * be passed by Java serialization or as an Android Parcel. In the Parcel form the id, the name and
 * the flag are written and read in one fixed order, with the flag packed into a byte. The String
 * getters return "" for null and keep that value in the field.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DepartPropertyBean implements Serializable,Parcelable {
    private String _id;
    private String propertyName;
    private boolean isChose;

    public DepartPropertyBean() {

    }

    public DepartPropertyBean(String _id, String propertyName) {
        this._id = _id;
        this.propertyName = propertyName;
    }


    /**
     * Any byte other than 0 reads as true, which matches the 1 or 0 that writeToParcel writes.
     */
    protected DepartPropertyBean(Parcel in) {
        _id = in.readString();
        propertyName = in.readString();
        isChose = in.readByte() != 0;
    }

    public static final Creator<DepartPropertyBean> CREATOR = new Creator<DepartPropertyBean>() {
        @Override
        public DepartPropertyBean createFromParcel(Parcel in) {
            return new DepartPropertyBean(in);
        }

        @Override
        public DepartPropertyBean[] newArray(int size) {
            return new DepartPropertyBean[size];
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

    public String getPropertyName() {

        if (propertyName==null){
            propertyName="";
        }
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    /**
     * Leaves out isChose, so two objects that differ only in selection print the same text.
     */
    @Override
    public String toString() {
        return "DepartPropertyBean{" +
                "_id='" + _id + '\'' +
                ", propertyName='" + propertyName + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(propertyName);
        dest.writeByte((byte) (isChose ? 1 : 0));
    }
}
