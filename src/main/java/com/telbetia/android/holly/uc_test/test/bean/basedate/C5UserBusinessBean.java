package com.telbetia.android.holly.uc_test.test.bean.basedate;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Person business record, one row of the c5user_business table: an id and the business name, and
 * the staff filter's marks.
 */
public class C5UserBusinessBean {
    private String _id;
    private String businessName;
    /** Chosen in the staff filter (its text in blue). */
    private boolean isChose;
    /** The trade whose jobs the filter shows (its background marked). */
    private boolean isClick;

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

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
