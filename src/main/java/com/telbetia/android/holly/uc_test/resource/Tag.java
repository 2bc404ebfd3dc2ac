/*
 * Holds one tag: ids, account, creator and updater names and times as Strings, a remark, a type id
 * and name, an int state, a selection flag and a list of Integers. Setters store values as given.
 * Each String getter turns null into "", and getDataList creates an empty ArrayList; both store
 * the result, so the field stays non-null afterwards. Only the _id setter carries the fastjson
 * mapping to the JSON key "_id".
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到标签对象
 */
@SuppressWarnings("serial")
public class Tag implements Serializable {


    private String _id;
    private String accountId;
    private String createTime;
    private String createUser;
    private String remark;

    private String updateTime;
    private String updateUser;

    private String typeId;

    private String tagName;

    /**
     * state is a plain int with no range check; an unset tag reads 0.
     */
    private int state;

    /**
     * isSelect is written by setSelect and read by isSelect(). It defaults to false and is changed
     * only through the setter.
     */
    private boolean isSelect;

    /**
     * dataList is held by reference as passed to setDataList, so changes the caller makes
     * afterwards show up here as well.
     */
    private List<Integer> dataList;
    private String typeName;

    private String createName;


    /**
     * The annotation binds the JSON key "_id" to this setter for fastjson, so parsed "_id" values
     * are stored here.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }


    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    /**
     * Returns "" rather than null when no id has been set, and keeps that "" in the field.
     */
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

    public String getCreateTime() {
        if (createTime == null) {
            createTime = "";
        }
        return createTime;
    }

    public String getCreateUser() {
        if (createUser == null) {
            createUser = "";
        }
        return createUser;
    }

    public List<Integer> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public String getRemark() {
        if (remark == null) {
            remark = "";
        }
        return remark;
    }

    public int getState() {
        return state;
    }

    public String getTagName() {
        if (tagName == null) {
            tagName = "";
        }
        return tagName;
    }

    public String getTypeId() {
        if (typeId == null) {
            typeId = "";
        }
        return typeId;
    }

    public String getUpdateTime() {
        if (updateTime == null) {
            updateTime = "";
        }
        return updateTime;
    }

    public String getUpdateUser() {
        if (updateUser == null) {
            updateUser = "";
        }
        return updateUser;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getTypeName() {
        if (typeName == null) {
            typeName = "";
        }
        return typeName;
    }

    public String getCreateName() {
        if (createName == null) {
            createName = "";
        }
        return createName;
    }
}
