/*
 * Holds one application menu entry, which fastjson fills from JSON and bean getters read back.
 * Each String getter replaces a null field with "" and stores it, so after the first read the
 * field is no longer null and callers need no null check. The int and boolean fields keep the Java
 * defaults of 0 and false when the JSON leaves them out.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AppMenu {

    private String _id;
    private String accountId;//企业ID
    private boolean enable;
    private String fieldDes;//中文名称
    private String fieldName;//英文名称
    private int fieldValue;
    private int level;

    private int sNo;
    private String type;//应用类型

    /**
     * The annotation sits on both the setter and the getter, so the JSON key stays exactly "_id",
     * leading underscore included, when parsing and when writing.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {

        this._id = _id;
    }

    public void setAccountId(String accountId) {

        this.accountId = accountId;
    }

    public void setEnable(boolean enable) {

        this.enable = enable;
    }

    public void setFieldDes(String fieldDes) {

        this.fieldDes = fieldDes;
    }

    public void setFieldName(String fieldName) {

        this.fieldName = fieldName;
    }

    public void setFieldValue(int fieldValue) {

        this.fieldValue = fieldValue;
    }

    public void setLevel(int level) {

        this.level = level;
    }

    public void setsNo(int sNo) {

        this.sNo = sNo;
    }

    public void setType(String type) {

        this.type = type;
    }

    @JSONField(name = "_id")
    public String get_id() {

        // The default is written back into the field, so after this call a direct read of _id
        // inside the class also sees "" rather than null.
        if (_id == null)
            _id = "";
        return _id;
    }

    public String getAccountId() {

        if (accountId == null)
            accountId = "";
        return accountId;
    }

    public boolean isEnable() {

        return enable;
    }

    public String getFieldDes() {

        if (fieldDes == null)
            fieldDes = "";
        return fieldDes;
    }

    public String getFieldName() {

        if (fieldName == null)
            fieldName = "";
        return fieldName;
    }

    public int getFieldValue() {

        return fieldValue;
    }

    public int getLevel() {

        return level;
    }

    public int getsNo() {

        return sNo;
    }

    public String getType() {

        if (type == null)
            type = "";
        return type;
    }
}
