/*
 * Holds one department type entry, an id and a type name, plus a selection flag, and can be passed
 * by Java serialization or as an Android Parcel. Unlike the other beans here it exposes the id as
 * getId and setId, and it has no toString.
 */
package com.telbetia.android.holly.uc_test.test.bean.basedate;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DepartTypeBean implements Serializable,Parcelable {

    private String _id;
    private String typeName;
    private boolean isChose;

    public DepartTypeBean() {

    }

    public DepartTypeBean(String id, String typeName) {
        this._id = id;
        this.typeName = typeName;
    }


    protected DepartTypeBean(Parcel in) {
        _id = in.readString();
        typeName = in.readString();
        isChose = in.readByte() != 0;
    }

    public static final Creator<DepartTypeBean> CREATOR = new Creator<DepartTypeBean>() {
        @Override
        public DepartTypeBean createFromParcel(Parcel in) {
            return new DepartTypeBean(in);
        }

        @Override
        public DepartTypeBean[] newArray(int size) {
            return new DepartTypeBean[size];
        }
    };

    public String getId() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    /**
     * The field is _id but the accessors are named for id; this annotation makes fastjson fill
     * setId from the JSON key "_id".
     */
    @JSONField(name = "_id")
    public void setId(String id) {
        this._id = id;
    }

    public String getTypeName() {
        if (typeName == null) {
            typeName = "";
        }
        return typeName;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: id, then typeName, then the flag written as 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(typeName);
        dest.writeByte((byte) (isChose ? 1 : 0));
    }
}
