/*
 * Describes a named attendance group: member ids, on-work and off-work time limits as longs, an
 * integer flex time value, and an _id bound to the JSON key "_id" through fastjson. The class is
 * Serializable. Its name, _id and members getters turn null into "" or a stored empty list.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * members changes that value and stops earlier serialized forms from being read back.
 */
@SuppressWarnings("serial")
public class SpecialAttendanceGroup implements Serializable {

    private String name;

    private List<String> members;

    private long onWorkTimeLimit;

    private long offWorkTimeLimit;

    private int flexTimeValue;

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffWorkTimeLimit(long offWorkTimeLimit) {
        this.offWorkTimeLimit = offWorkTimeLimit;
    }

    public void setOnWorkTimeLimit(long onWorkTimeLimit) {
        this.onWorkTimeLimit = onWorkTimeLimit;
    }

    public void setFlexTimeValue(int flexTimeValue) {
        this.flexTimeValue = flexTimeValue;
    }

    public List<String> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public long getOffWorkTimeLimit() {
        return offWorkTimeLimit;
    }

    public long getOnWorkTimeLimit() {
        return onWorkTimeLimit;
    }

    public int getFlexTimeValue() {
        return flexTimeValue;
    }

    private String _id;

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }
}
