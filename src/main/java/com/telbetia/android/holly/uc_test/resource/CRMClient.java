/*
 * Holds one CRM customer record: contact and address data, assignees, a free-form config map, tag,
 * type and status, audit fields and a local selection flag. fastjson fills it from JSON, and
 * because it implements Serializable it can be passed whole through Java serialization. Each
 * String getter replaces null with "" and stores it, and lists and the map become new empty
 * collections, so no getter returns null. Collections are returned as the stored objects, so
 * changes made through them persist in the record.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRMClient implements Serializable {

    private String _id;
    private String accountId;
    private String address;
    /**
     * A list given to setAssignee is stored by reference, so the caller and this record share the
     * same list afterwards.
     */
    private List<String> assignee;
    private String city;
    /**
     * configMap maps String keys to String values; getConfigMap() stores a new HashMap when none
     * was set, so put calls on its result are kept.
     */
    private Map<String, String> configMap;

    private String createTime;
    private String createUser;
    /**
     * dataList holds boxed Integers, so unboxing an element into an int throws
     * NullPointerException if the list contains a null entry.
     */
    private List<Integer> dataList;
    private String email;
    private String fax;
    private String industry;

    /**
     * By JavaBeans naming, the setSelect and isSelect pair forms a property called select, not
     * isSelect, which matters to any tool that maps properties by name.
     */
    private boolean isSelect;

    private String mobile;
    private String netAddress;
    private String postCode;
    private String remark;

    /**
     * state is an int and status is a String; they are separate fields, and state reads 0 when the
     * JSON lacks it.
     */
    private int state;
    private String status;
    private String tagName;
    private String typeId;

    private String updateTime;
    private String updateUser;

    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setAccountId(String accountId) {

        this.accountId = accountId;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public void setAssignee(List<String> assignee) {

        this.assignee = assignee;
    }

    public void setCity(String city) {

        this.city = city;
    }

    public void setConfigMap(Map<String, String> configMap) {

        this.configMap = configMap;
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

    public void setEmail(String email) {

        this.email = email;
    }

    public void setFax(String fax) {

        this.fax = fax;
    }

    public void setIndustry(String industry) {

        this.industry = industry;
    }

    public void setMobile(String mobile) {

        this.mobile = mobile;
    }

    public void setNetAddress(String netAddress) {

        this.netAddress = netAddress;
    }

    public void setPostCode(String postCode) {

        this.postCode = postCode;
    }

    public void setRemark(String remark) {

        this.remark = remark;
    }

    public void setState(int state) {

        this.state = state;
    }

    public void setStatus(String status) {

        this.status = status;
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

    @JSONField(name = "_id")
    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    public String getAccountId() {

        if (accountId == null)
            accountId = "";
        return accountId;
    }

    public String getAddress() {

        if (address == null)
            address = "";
        return address;
    }

    /**
     * A null assignee list becomes an empty ArrayList that stays in the field, so
     * getAssignee().add(...) adds to this client even before any list was set.
     */
    public List<String> getAssignee() {

        if (assignee == null)
            assignee = new ArrayList<>();
        return assignee;
    }

    public String getCity() {

        if (city == null)
            city = "";
        return city;
    }

    public Map<String, String> getConfigMap() {

        if (configMap == null)
            configMap = new HashMap<>();
        return configMap;
    }

    public String getCreateTime() {

        if (createTime == null)
            createTime = "";
        return createTime;
    }

    public String getCreateUser() {

        if (createUser == null)
            createUser = "";
        return createUser;
    }

    public List<Integer> getDataList() {

        if (dataList == null)
            dataList = new ArrayList<>();
        return dataList;
    }

    public String getEmail() {

        if (email == null)
            email = "";
        return email;
    }

    public String getFax() {

        if (fax == null)
            fax = "";
        return fax;
    }

    public String getIndustry() {

        if (industry == null)
            industry = "";
        return industry;
    }

    public String getMobile() {

        if (mobile == null)
            mobile = "";
        return mobile;
    }

    public String getNetAddress() {

        if (netAddress == null)
            netAddress = "";
        return netAddress;
    }

    public String getPostCode() {

        if (postCode == null)
            postCode = "";
        return postCode;
    }

    public String getRemark() {

        if (remark == null)
            remark = "";
        return remark;
    }

    public int getState() {

        return state;
    }

    public String getStatus() {

        if (status == null)
            status = "";
        return status;
    }

    public String getTagName() {

        if (tagName == null)
            tagName = "";
        return tagName;
    }

    public String getTypeId() {

        if (typeId == null)
            typeId = "";
        return typeId;
    }

    public String getUpdateTime() {

        if (updateTime == null)
            updateTime = "";
        return updateTime;
    }

    public String getUpdateUser() {

        if (updateUser == null)
            updateUser = "";
        return updateUser;
    }

    public boolean isSelect() {

        return isSelect;
    }
}
