/*
 * Holds one tag group as a plain bean. Each setter stores the given value or reference as it is.
 * Each getter for a reference type replaces a null field with an empty string, an empty ArrayList
 * or a new Tag, and saves that default before returning it. Because the default is written back,
 * later calls return the same instance, and changes a caller makes to a returned list or Tag stay
 * in this object. The _id accessors carry fastjson's JSONField name, so the JSON key "_id" maps to
 * this field both when parsing and when writing.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class TagGroup {
    //分组ID
    private String _id;

    //账户ID
    private String accountId;

    //创建时间
    private String createTime;

    //创建者ID
    private String createUser;

    //存放数据权限集合
    private List<Integer> dataList;

    //存放检索栏集合
    private List<String> findList;

    //标签组详细信息都包含在内
    private ArrayList<Tag> infoList;

    //存放模块权限集合
    private List<Integer> modelList;

    //说明
    private String remark;

    //状态,在使用中,关闭等
    private int state;

    //标签组名称
    private String typeName;

    //修改时间
    private String updateTime;

    //修改人ID
    private String updateUser;

    //存放可见范围部门ID，角色ID，成员ID
    private List<String> visibleList;

    //保存选中标签的ID和name
    private Tag selectTag;


    /**
     * The JSONField name pins the key to "_id" on the setter side, so fastjson fills the field
     * only from a key of that exact name.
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

    public void setFindList(List<String> findList) {
        this.findList = findList;
    }

    /**
     * Stores the caller's list itself, so a later add through getInfoList changes that same list.
     */
    public void setInfoList(ArrayList<Tag> infoList) {
        this.infoList = infoList;
    }

    public void setModelList(List<Integer> modelList) {
        this.modelList = modelList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVisibleList(List<String> visibleList) {
        this.visibleList = visibleList;
    }

    /**
     * Passing null only resets the field; the next getSelectTag call builds a fresh Tag in its
     * place.
     */
    public void setSelectTag(Tag selectTag) {
        this.selectTag = selectTag;
    }

    @JSONField(name = "_id")
    public String get_id() {
        // Null becomes "" and is stored, so this getter never returns null, even after
        // set_id(null).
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

    public String getCreateUser() {
        if (createUser==null)
            createUser = "";
        return createUser;
    }

    public List<Integer> getDataList() {
        // The new list is kept in the field, so items added to the returned list belong to this
        // group afterwards.
        if (dataList==null)
            dataList = new ArrayList<>();
        return dataList;
    }

    public List<String> getFindList() {
        if (findList==null)
            findList = new ArrayList<>();
        return findList;
    }

    public ArrayList<Tag> getInfoList() {
        if (infoList==null)
            infoList = new ArrayList<>();
        return infoList;
    }

    public List<Integer> getModelList() {
        if (modelList==null)
            modelList = new ArrayList<>();
        return modelList;
    }

    public String getRemark() {
        if (remark==null)
            remark = "";
        return remark;
    }

    /**
     * state is a primitive int and reads 0 until setState is called; no null default applies.
     */
    public int getState() {
        return state;
    }

    public String getTypeName() {
        if (typeName==null)
            typeName = "";
        return typeName;
    }

    public String getUpdateTime() {
        if (updateTime==null)
            updateTime = "";
        return updateTime;
    }

    public String getUpdateUser() {
        if (updateUser==null)
            updateUser = "";
        return updateUser;
    }

    public List<String> getVisibleList() {
        if (visibleList==null)
            visibleList = new ArrayList<>();
        return visibleList;
    }

    public Tag getSelectTag() {
        // A new Tag is created only when none was set, so callers can use the result without a
        // null check.
        if (selectTag==null)
            selectTag = new Tag();
        return selectTag;
    }
}
