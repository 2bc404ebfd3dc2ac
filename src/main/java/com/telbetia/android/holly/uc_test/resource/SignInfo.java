/*
 * Holds one sign-in record: attached files, a location object, a remark, times, group, user, visit
 * target, task id and title, tags, the signer's name, an account id and an _id. Setters store
 * arguments as given. Getters replace a null String with "" and a null list or location with a new
 * empty instance, storing it so later calls return the same object. The _id accessors are tied to
 * the JSON key "_id" through fastjson annotations.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class SignInfo {


    /**
     * 签到文件数组
     */


    private List<LogAttchFile> file;

    /**
     * fileSize is stored separately and is not derived from the file list. setFile does not update
     * it, so getFileSize() and getFile().size() can differ.
     */
    private int fileSize;
    /**
     * 经纬度地址
     */
    private XmLocation location;

    private String remark;
    /**
     * 签到时间
     */
    private long signDate;

    /**
     * createTime is a String while signDate above is a long. The two are set independently, and
     * neither is computed from the other.
     */
    private String createTime;
    /**
     * 签到组ID
     */
    private String signGroup;

    /**
     * 签到人
     */
    private String signUser;

    /**
     * 拜访对象
     */
    private String visitObject;
    /**
     * 任务ID
     */
    private String taskID;

    /**
     * 签到任务标题
     */
    private String taskTitle;

    /**
     * The tag list is held by reference. getTagsList creates an empty ArrayList on first read when
     * the field is null, and items added to the returned list stay in this record.
     */
    private List<Tag> tagsList;
    /**
     * 签到人真实姓名
     */
    private String signName;

    /**
     * accountId is declared further down, after the setters. Its getter returns "" until this is
     * called with a non-null value.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setFile(List<LogAttchFile> file) {
        this.file = file;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setLocation(XmLocation location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSignGroup(String signGroup) {
        this.signGroup = signGroup;
    }

    public void setSignUser(String signUser) {
        this.signUser = signUser;
    }

    public void setVisitObject(String visitObject) {
        this.visitObject = visitObject;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTagsList(List<Tag> tagsList) {
        this.tagsList = tagsList;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    /**
     * 用户ID
     */
    private String accountId;

    public String getAccountId() {
        if (accountId == null) {
            accountId = "";
        }
        return accountId;
    }

    public List<LogAttchFile> getFile() {
        if (file == null) {
            file = new ArrayList<>();
        }
        return file;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * A null location becomes a new XmLocation built with its no-argument constructor and stored
     * in the field, so callers never receive null here.
     */
    public XmLocation getLocation() {
        if (location == null) {
            location = new XmLocation();
        }
        return location;
    }

    public String getRemark() {
        if (remark == null) {
            remark = "";
        }
        return remark;
    }

    public long getSignDate() {
        return signDate;
    }

    public String getCreateTime() {
        if (createTime == null) {
            createTime = "";
        }
        return createTime;
    }

    public String getSignGroup() {
        if (signGroup == null) {
            signGroup = "";
        }
        return signGroup;
    }

    public String getSignUser() {
        if (signUser == null) {
            signUser = "";
        }
        return signUser;
    }

    public String getVisitObject() {
        if (visitObject == null) {
            visitObject = "";
        }
        return visitObject;
    }

    public String getTaskID() {
        if (taskID == null) {
            taskID = "";
        }
        return taskID;
    }

    public String getTaskTitle() {
        if (taskTitle == null) {
            taskTitle = "";
        }
        return taskTitle;
    }

    public List<Tag> getTagsList() {
        if (tagsList == null) {
            tagsList = new ArrayList<>();
        }
        return tagsList;
    }

    public String getSignName() {
        if (signName == null) {
            signName = "";
        }
        return signName;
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
