/*
 * Carries one attendance-exemption entry for a department as a bean: ids, a day value, a reason
 * and a numeric type. String getters turn null into "" and keep it. freeAttendanceDay and type are
 * primitives that read 0 when never set. Since 0 is also the one type value the field note
 * describes, an unset type cannot be told apart from type 0.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DepartmentUnAttendanceInfo implements Serializable {

    private String _id;
    private String accountId;
    private String department;
    /**
     * A long with no default handling. It reads 0 when absent, and the class does no conversion on
     * it.
     */
    private long freeAttendanceDay;
    private String reason; //原因
    private int type; //    0 : 若组织修改names, 则部门免考勤的人一天不用考勤

    /**
     * Bound to the JSON key "_id" through fastjson, the same as the getter below.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFreeAttendanceDay(long freeAttendanceDay) {
        this.freeAttendanceDay = freeAttendanceDay;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getAccountId() {
        if (accountId == null) {
            accountId = "";
        }
        return accountId;
    }

    public String getDepartment() {
        if (department == null) {
            department = "";
        }
        return department;
    }

    public long getFreeAttendanceDay() {
        return freeAttendanceDay;
    }

    public String getReason() {
        if (reason == null) {
            reason = "";
        }
        return reason;
    }

    public int getType() {
        return type;
    }
}
