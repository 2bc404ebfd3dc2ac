/*
 * Carries one comment on a task, the kind CrmTask holds in its pl field. String getters turn null
 * into "" and keep it, while creationTime is a long that reads 0 when unset. It holds two time
 * fields, createTime as text and creationTime as a number. They are set independently, and nothing
 * here keeps them in step.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class CrmTaskComment {

    private String _id;
    private String accountID;
    private String createTime;//创建时间
    private long creationTime;//创建时间
    private String creator;
    private String pingLun;
    private String taskID;//对应的任务ID

    /**
     * Together with get_id, binds this property to the JSON key "_id" for fastjson in both
     * directions.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setPingLun(String pingLun) {
        this.pingLun = pingLun;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getAccountID() {
        if (accountID == null) {
            accountID = "";
        }
        return accountID;
    }

    public String getCreateTime() {
        if (createTime == null) {
            createTime = "";
        }
        return createTime;
    }

    /**
     * Returns 0 when no value was set. No value is derived from createTime here.
     */
    public long getCreationTime() {
        return creationTime;
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    public String getPingLun() {
        if (pingLun == null) {
            pingLun = "";
        }
        return pingLun;
    }

    public String getTaskID() {
        if (taskID == null) {
            taskID = "";
        }
        return taskID;
    }
}
