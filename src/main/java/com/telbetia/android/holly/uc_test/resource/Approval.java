/*
 * Represents an approval template parsed from JSON, with creator data, a form flag, visibility and
 * close-user lists and a nested Member. Getters never return null: Strings fall back to "", lists
 * to a new ArrayList and member to a new Member, and each fallback is stored in the field. The
 * lists are returned as the stored objects, so adding to getVisibleList() or getCloseUser()
 * changes this Approval, even when the getter has just created the list.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.ArrayList;
import java.util.List;

public class Approval {

    private String _id;
    private String classType;
    private List<String> closeUser;
    private String createTime;
    private String createUser;
    /**
     * hasForm is a plain int with no default logic, so it reads 0 when the JSON leaves it out.
     */
    private int hasForm;
    private Member member;
    private String templateDes;
    private String templateName;
    private List<String> visibleList;

    public void set_id(String _id) {

        this._id = _id;
    }

    public void setCreateUser(String createUser) {

        this.createUser = createUser;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public void setClassType(String classType) {

        this.classType = classType;
    }

    public void setCloseUser(List<String> closeUser) {

        this.closeUser = closeUser;
    }

    public void setHasForm(int hasForm) {

        this.hasForm = hasForm;
    }

    public void setTemplateDes(String templateDes) {

        this.templateDes = templateDes;
    }

    public void setTemplateName(String templateName) {

        this.templateName = templateName;
    }

    public void setVisibleList(List<String> visibleList) {

        this.visibleList = visibleList;
    }

    public void setMember(Member member) {

        this.member = member;
    }

    public String get_id() {

        if (_id == null)
            _id = "";
        return _id;
    }

    public String getCreateUser() {

        if (createUser == null)
            createUser = "";
        return createUser;
    }

    public String getCreateTime() {

        if (createTime == null)
            createTime = "";
        return createTime;
    }

    public String getClassType() {

        if (classType == null)
            classType = "";
        return classType;
    }

    public List<String> getCloseUser() {

        if (closeUser == null)
            closeUser = new ArrayList<>();
        return closeUser;
    }

    public int getHasForm() {

        return hasForm;
    }

    public String getTemplateDes() {

        if (templateDes == null)
            templateDes = "";
        return templateDes;
    }

    public String getTemplateName() {

        if (templateName == null)
            templateName = "";
        return templateName;
    }

    public List<String> getVisibleList() {

        if (visibleList == null)
            visibleList = new ArrayList<>();
        return visibleList;
    }

    /**
     * A missing member is replaced by a default Member that stays attached, so later calls return
     * the same instance and edits to it are kept.
     */
    public Member getMember() {

        if (member == null)
            member = new Member();
        return member;
    }
}
