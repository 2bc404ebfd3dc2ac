/*
 * Describes one form field definition as a Serializable bean. Setters store values as given.
 * Getters turn a null String into "" and a null options list into an empty ArrayList, and save
 * that default in the field. fillType and selectoption are ints with no null case: fillType reads
 * 0 until set, while selectoption starts at 1. The _id accessors map to the JSON key "_id" through
 * fastjson's JSONField.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskFields implements Serializable {
    //字段ID
    private String _id;

    //账户ID
    private String accountId;

    //创建时间
    private String createTime;

    //创建人ID
    private String creator;

    //字段名称
    private String fieldname;

    //填写类型,1:text,2:number,3:date,4:select
    private int fillType;

    //分组ID
    private String groupId;

    //提示语
    private String prompt;

    //存放字段选项集合
    private List<String> options;

    //是否多选
    private int selectoption = 1;
    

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

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    /**
     * No range check: any int is stored, including values outside the codes listed at the field.
     */
    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Overwrites the initial value of 1 that the field gets at construction.
     */
    public void setSelectoption(int selectoption) {
        this.selectoption = selectoption;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id==null)
            _id = "";
        return _id;
    }

    public String getAccountId() {
        if (accountId==null)
            accountId = "";
        return accountId;
    }

    public String getCreateTime() {
        if (createTime==null)
            createTime = "";
        return createTime;
    }

    public String getCreator() {
        if (creator==null)
            creator = "";
        return creator;
    }

    public String getFieldname() {
        if (fieldname==null)
            fieldname = "";
        return fieldname;
    }

    /**
     * Returns 0 when setFillType was never called, since int fields start at zero.
     */
    public int getFillType() {
        return fillType;
    }

    public String getGroupId() {
        if (groupId==null)
            groupId = "";
        return groupId;
    }

    public String getPrompt() {
        if (prompt==null)
            prompt = "";
        return prompt;
    }

    public int getSelectoption() {
        return selectoption;
    }

    /**
     * The empty list is stored, so options added to the returned list stay on this field.
     */
    public List<String> getOptions() {
        if (options==null)
            options = new ArrayList<>();
        return options;
    }
}
