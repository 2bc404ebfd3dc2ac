/*
 * Represents a person in the directory and in calls: contact details, sort and spell keys, roles,
 * department and job data, plus client-side state such as selection, meeting participation and
 * online status. Setters store values, except the String form of setRolelist, which passes the
 * text to CommonUtils.changeStringToList and keeps the resulting list. Most getters replace null
 * with a default and write it back, but getGrade, getChildId and getParentId return "" without
 * storing it. toString reads the fields directly, so it shows the stored values, null included,
 * rather than the getter defaults.
 */
package com.telbetia.android.holly.uc_test.resource;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Has only the implicit no-argument constructor, so every field starts as null, 0 or false.
 */
public class Member implements Serializable {
    private String _id;
    private String displayname;
    private String email;
    private String exten;
    private String mobile;
    private String picture;
    private String title;
    private String header_char;
    private String sort_char;
    private String spell_char;
    private int level;
    private boolean enable;
    /**
     * Set only through setIsSelect and read through isSelect(); toString also reports it.
     */
    private boolean isSelect;// 选择状态
    // 成员来源
    private int memberFrom;

    private int conferenceState;//会议入会状态

    private boolean isMeetting;// 是否处于会议中
    private String Usernum;// 用户号码 /分机号
    private String Channel;// 成员通道

    private int identityType;// 成员类型
    /**
     * Filled by either setRolelist overload: the String one converts through CommonUtils, and the
     * ArrayList one stores the list as given.
     */
    private ArrayList<String> rolelist;// 角色列表
    private String signature;
    /**
     * Stays null until set; getMemberOnLineState then substitutes a fixed not-online label rather
     * than "".
     */
    private String memberOnLineState;
    private String departmentName;
    // 部门角色
    private String role;

    private String department;// 所属部门
    private String jobTypes;// 职位

    /**
     * Read through getGrade, which does not write its default back, so the field can stay null
     * while the getter reports "".
     */
    private String grade;// 职位等级

    /**
     * childId and parentId use the same non-storing default as grade.
     */
    private String childId;
    private String parentId;

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExten(String exten) {
        this.exten = exten;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeader_char(String header_char) {
        this.header_char = header_char;
    }

    public void setSort_char(String sort_char) {
        this.sort_char = sort_char;
    }

    public void setSpell_char(String spell_char) {
        this.spell_char = spell_char;
    }

    /**
     * 将字符串形式的rolelist转换为列表
     */
    public void setRolelist(String rolelist) {
        // Whatever changeStringToList returns, including for null or empty text, becomes the field
        // value unchanged.
        this.rolelist = CommonUtils.changeStringToList(rolelist);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Overload that takes a ready list; the list is stored by reference, not copied.
     */
    public void setRolelist(ArrayList<String> rolelist) {
        this.rolelist = rolelist;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Assigns the isSelect field directly; its getter is isSelect().
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
    }


    public void setMemberFrom(int memberFrom) {
        this.memberFrom = memberFrom;
    }

    public void setConferenceState(int conferenceState) {
        this.conferenceState = conferenceState;
    }

    public void setIsMeetting(boolean meetting) {
        isMeetting = meetting;
    }

    /**
     * The Usernum and Channel fields start with capitals and differ in case from the parameters,
     * so these setters can assign them without this.
     */
    public void setUsernum(String usernum) {
        Usernum = usernum;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setMemberOnLineState(String memberOnLineState) {
        this.memberOnLineState = memberOnLineState;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id == null ? _id = "" : _id;
    }

    public String getDisplayname() {
        return displayname == null ? displayname = "" : displayname;
    }

    public String getEmail() {
        return email == null ? email = "" : email;
    }

    public String getExten() {
        return exten == null ? exten = "" : exten;
    }

    public String getMobile() {
        return mobile == null ? mobile = "" : mobile;
    }

    public String getPicture() {
        return picture == null ? picture = "" : picture;
    }

    public String getSignature() {
        return signature == null ? signature = "" : signature;
    }

    public String getTitle() {
        return title == null ? title = "" : title;
    }

    public String getHeader_char() {
        return header_char == null ? header_char = "" : header_char;
    }

    public String getSort_char() {
        return sort_char == null ? sort_char = "" : sort_char;
    }

    public String getSpell_char() {
        return spell_char == null ? spell_char = "" : spell_char;
    }

    public ArrayList<String> getRolelist() {
        // Example: getRolelist().add(r) on a fresh member stores r in a new list kept in the
        // field, so a later toString shows [r].
        return rolelist == null ? rolelist = new ArrayList<>() : rolelist;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getMemberFrom() {
        return memberFrom;
    }

    public int getConferenceState() {
        return conferenceState;
    }

    public boolean isMeetting() {
        return isMeetting;
    }

    public String getUsernum() {
        return Usernum == null ? Usernum = "" : Usernum;
    }

    public String getChannel() {
        return Channel == null ? Channel = "" : Channel;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getMemberOnLineState() {
        // The default is a not-online label, not "", and it is stored, so from then on toString
        // prints that label too.
        return memberOnLineState == null ? memberOnLineState = "不在线" : memberOnLineState;
    }

    public String getDepartmentName() {
        // Android's TextUtils.isEmpty is true for both null and "", so either case stores and
        // returns ""; only a non-empty name passes through.
        return TextUtils.isEmpty(departmentName) ? departmentName = "" : departmentName;
    }

    public String getRole() {
        return role == null ? role = "" : role;
    }

    public String getDepartment() {
        return department == null ? department = "" : department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTypes() {
        return jobTypes == null ? jobTypes = "" : jobTypes;
    }

    public void setJobTypes(String jobTypes) {
        this.jobTypes = jobTypes;
    }

    public String getGrade() {
        // Returns "" without assigning it, so the field stays null and toString still prints
        // grade='null'.
        return grade == null ? "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getChildId() {
        return childId == null ? "" : childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        // Fields are read raw: on a member whose getters were never called, an unset displayname
        // prints as displayname='null', but after getDisplayname has run it prints displayname=''.
        return "Member{" +
                "_id='" + _id + '\'' +
                ", displayname='" + displayname + '\'' +
                ", email='" + email + '\'' +
                ", exten='" + exten + '\'' +
                ", mobile='" + mobile + '\'' +
                ", picture='" + picture + '\'' +
                ", signature='" + signature + '\'' +
                ", title='" + title + '\'' +
                ", header_char='" + header_char + '\'' +
                ", sort_char='" + sort_char + '\'' +
                ", spell_char='" + spell_char + '\'' +
                ", rolelist=" + rolelist +
                ", level=" + level +
                ", enable=" + enable +
                ", department='" + department + '\'' +
                ", jobTypes='" + jobTypes + '\'' +
                ", isSelect=" + isSelect +
                ", memberFrom=" + memberFrom +
                ", conferenceState=" + conferenceState +
                ", isMeetting=" + isMeetting +
                ", Usernum='" + Usernum + '\'' +
                ", Channel='" + Channel + '\'' +
                ", identityType=" + identityType +
                ", memberOnLineState='" + memberOnLineState + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", role='" + role + '\'' +
                ", grade='" + grade + '\'' +
                ", childId='" + childId + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }
}
