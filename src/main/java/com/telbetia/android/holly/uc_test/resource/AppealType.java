/*
 * Describes an appeal template by id, class type and name. It can be built empty for fastjson or
 * with only a name for local use, and each getter turns a null field into "" and keeps it.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class AppealType {

    private String _id;
    private String classType;
    private String templateName;

    public AppealType() {

    }

    public AppealType(String templateName) {

        this.templateName = templateName;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {

        // Unlike the other setters, this one already maps null to "", so _id is non-null after any
        // call to set_id.
        this._id = _id == null ? "" : _id;
    }

    public void setClassType(String classType) {

        this.classType = classType;
    }

    public void setTemplateName(String templateName) {

        this.templateName = templateName;
    }

    @JSONField(name = "_id")
    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    public String getClassType() {

        if (classType == null)
            classType = "";
        return classType;
    }

    public String getTemplateName() {

        if (templateName == null)
            templateName = "";
        return templateName;
    }
}
