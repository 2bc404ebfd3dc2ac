/*
 * Carries the fields of one CRM entry as a bean: ids, timestamps, several string lists, a
 * string-to-integer field map, a list of CRMClient entries, int permission and state values, and a
 * chosen client. Values go in through setters and come out through getters. Each reference getter
 * replaces a null field with "", an empty collection or a new object, and stores it, so after the
 * first read the field is non-null and callers can add to the returned list or map in place. Int
 * fields get no such step and read 0 when never set, except classType, which starts at 1 and is
 * turned back to 1 whenever it holds 0.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmInfo {

    private String _id;
    private String accountId;
    private String createTime;
    private String createUser;
    private List<String> dataList;
    private int deletePermission;//删除权限
    private int exportPermission;//导出权限
    /**
     * Maps string keys to integer values. getFieldData returns this same map, creating an empty
     * HashMap on first read when nothing was set, so puts through the result change this object.
     */
    private Map<String, Integer> fieldData;
    private List<Integer> modelList;
    /**
     * getInfoList returns the field itself, not a copy, so adding to the result adds to this
     * entry.
     */
    private List<CRMClient> infoList;
    private String remark;
    private int state;
    /**
     * Declared as ArrayList rather than List, so setStatusList accepts only an ArrayList and
     * getStatusList returns one.
     */
    private ArrayList<String> statusList;
    private String typeName;
    private List<String> updateAllList;
    private int updateOtherPermission;//修改他人权限
    private List<String> updateSelfList;
    private String updateTime;
    private String updateUser;
    private List<String> visibleList;

    /**
     * Starts at 1 instead of Java's default 0. A 0 stored later, through setClassType or parsing,
     * is treated as unset and replaced by 1 in getClassType.
     */
    private int classType = 1;

    /**
     * getSelectCrmClient never returns null: it fills this with a fresh CRMClient on first read,
     * and every later read returns that same instance, so "no client chosen" cannot be detected
     * with a null test.
     */
    private CRMClient selectCrmClient;//已结选择的crm客户

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setSelectCrmClient(CRMClient selectCrmClient) {
        this.selectCrmClient = selectCrmClient;
    }

    /**
     * The setter and the getter carry the same JSONField name, so fastjson maps this property to
     * the "_id" key both when parsing and when writing JSON.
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

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setDeletePermission(int deletePermission) {
        this.deletePermission = deletePermission;
    }

    public void setExportPermission(int exportPermission) {
        this.exportPermission = exportPermission;
    }

    public void setFieldData(Map<String, Integer> fieldData) {
        this.fieldData = fieldData;
    }

    public void setModelList(List<Integer> modelList) {
        this.modelList = modelList;
    }

    public void setInfoList(List<CRMClient> infoList) {
        this.infoList = infoList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatusList(ArrayList<String> statusList) {
        this.statusList = statusList;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateAllList(List<String> updateAllList) {
        this.updateAllList = updateAllList;
    }

    public void setUpdateOtherPermission(int updateOtherPermission) {
        this.updateOtherPermission = updateOtherPermission;
    }

    public void setUpdateSelfList(List<String> updateSelfList) {
        this.updateSelfList = updateSelfList;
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

    @JSONField(name = "_id")
    public String get_id() {
        // A null id becomes "" and is kept in the field, so later calls skip this branch and
        // return the same value.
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

    public List<String> getDataList() {
        if (dataList == null) {
            // The list is created once and stored. A later setDataList swaps in a new list, and
            // any caller still holding the old one no longer affects this object.
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * A plain int with no default handling, like exportPermission, updateOtherPermission and
     * state: it reads 0 when the value was never set.
     */
    public int getDeletePermission() {
        return deletePermission;
    }

    public int getExportPermission() {
        return exportPermission;
    }

    public Map<String, Integer> getFieldData() {
        if (fieldData == null) {
            fieldData = new HashMap<>();
        }
        return fieldData;
    }

    public List<Integer> getModelList() {
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        return modelList;
    }

    public List<CRMClient> getInfoList() {
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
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

    public ArrayList<String> getStatusList() {
        if (statusList == null) {
            statusList = new ArrayList<>();
        }
        return statusList;
    }

    public String getTypeName() {
        if (typeName == null) {
            typeName = "";
        }
        return typeName;
    }

    public List<String> getUpdateAllList() {
        if (updateAllList == null) {
            updateAllList = new ArrayList<>();
        }
        return updateAllList;
    }

    public int getUpdateOtherPermission() {
        return updateOtherPermission;
    }

    public List<String> getUpdateSelfList() {
        if (updateSelfList == null) {
            updateSelfList = new ArrayList<>();
        }
        return updateSelfList;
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

    public List<String> getVisibleList() {
        if (visibleList == null) {
            visibleList = new ArrayList<>();
        }
        return visibleList;
    }

    public int getClassType() {
        // Example: setClassType(0) followed by getClassType() stores 1 and returns 1.
        // setClassType(3) returns 3 unchanged. Negative values pass through as they are.
        if(classType == 0) classType = 1;

        return classType;
    }

    public CRMClient getSelectCrmClient() {
        if (selectCrmClient == null) {
            selectCrmClient = new CRMClient();
        }
        return selectCrmClient;
    }
}
