/*
 * Describes one configurable contact field as parsed from JSON, plus a content string that only
 * setContent fills. Getters for text and for the fieldSource list turn null into "" or an empty
 * ArrayList and store that default before returning it. The int and boolean properties have no
 * such step and read 0 or false when unset.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人字段实体类
 *    fieldName": "手机号码",
            "fieldSource": [
                "123"
            ],
            "fieldTip": "fgsgsgg",
            "fieldType": -2,
            "isNeed": true,
            "state": 1
 */

public class CRMField {
    private String _id;
    private String accountId;
    private String createTime;
    private String createUser;
    private String fieldName;
    /**
     * setFieldSource keeps the given list reference, and getFieldSource returns the same stored
     * list, so a change made through either one shows in the field.
     */
    private List<String> fieldSource;
    private String fieldTip;
    /**
     * Primitive, so a missing value reads 0; no range checks are made here.
     */
    private int fieldType;
    /**
     * Written by setIsNeed and read by isNeed(); it reads false until set.
     */
    private boolean isNeed;
    private int state;
    private String typeId;

    /**
     * Only setContent writes this field in this class, so getContent returns "" until it is
     * called.
     */
    private String content;

    /**
     * Pins the JSON key to _id when parsing; the getter below carries the same name for output.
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

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldSource(List<String> fieldSource) {
        this.fieldSource = fieldSource;
    }

    public void setFieldTip(String fieldTip) {
        this.fieldTip = fieldTip;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setIsNeed(boolean isNeed) {
        this.isNeed = isNeed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if(_id == null){
            _id = "";
        }
        return _id;
    }

    public String getAccountId() {
        if(accountId == null){
            accountId = "";
        }
        return accountId;
    }

    public String getCreateTime() {
        if(createTime == null){
            createTime = "";
        }
        return createTime;
    }

    public String getCreateUser() {
        if(createUser == null){
            createUser = "";
        }
        return createUser;
    }

    public String getFieldName() {
        if(fieldName == null){
            fieldName = "";
        }
        return fieldName;
    }

    public List<String> getFieldSource() {
        // The new empty list is stored, so later calls return the same instance and items added to
        // it stay on this field.
        if(fieldSource == null){
            fieldSource = new ArrayList<>();
        }
        return fieldSource;
    }

    public String getFieldTip() {
        if(fieldTip == null){
            fieldTip = "";
        }
        return fieldTip;
    }

    public int getFieldType() {
        return fieldType;
    }

    public boolean isNeed() {
        return isNeed;
    }

    public int getState() {
        return state;
    }

    public String getTypeId() {
        if(typeId == null){
            typeId = "";
        }
        return typeId;
    }

    public String getContent() {
        if(content == null){
            content = "";
        }
        return content;
    }
}
