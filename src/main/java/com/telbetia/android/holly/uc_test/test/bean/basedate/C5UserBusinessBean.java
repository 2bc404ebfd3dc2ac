package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Person business record, one row of the c5user_business table: an id and the business name.
 */
public class C5UserBusinessBean {
    private String _id;
    private String businessName;

    /**
     * Null becomes "" and is kept, so this getter never returns null.
     */
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBusinessName() {
        if (businessName == null) {
            businessName = "";
        }
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
