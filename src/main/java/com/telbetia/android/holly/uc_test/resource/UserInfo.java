/*
 * Holds one user's profile, contact data, login credentials, roles, verification flags and
 * department name. Setters store values as given. String getters and getRolelist swap a null field
 * for "" or an empty ArrayList and save it, while boolean and int fields read false or 0 until
 * set. toString lists every field for logging, reading the fields directly rather than through the
 * getters, and shows the password only as a mask.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.ArrayList;

/**
 *  存储用户信息的类
 */

public class UserInfo {
    //用户ID
    private String id;
    //用户简码
    private String account;
    //用户name
    private String displayname;
    //用户邮箱
    private String email;
    //用户是否启用
    private boolean enable;
    //用户是否管理员
    private boolean isadmin;
    //用户角色
    private ArrayList<String> rolelist;
    //用户电话
    private String mobile;
    //用户名字
    private String name;
    //用户登录名
    private String loginName;
    //用户名
    private String userName;
    //用户密码
    private String password;
    //用户头像
    private String picture;
    //用户平台信息
    private String platform;
    //用户签名
    private String signature;
    //用户状态
    private String state;
    //用户SessionID
    private String MepSessionID;
    //用户title
    private String title;
    //用户级别
    private int level;
    //用户邮箱是否通过认证
    private boolean emailIsCheck;
    //是否手机认证
    private boolean mobileIsCheck;
    // 是否实名认证
    private boolean isAuth;
    //部门名字
    private String deptName;


    public void setId(String id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The matching getter is isadmin(), named after the field, not isIsadmin().
     */
    public void setIsadmin(boolean isadmin) {
        this.isadmin = isadmin;
    }

    public void setRolelist(ArrayList<String> rolelist) {
        this.rolelist = rolelist;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stored as given; toString masks it, but getPassword returns it unchanged.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The field starts with a capital M while the parameter does not, so the plain assignment
     * needs no this prefix.
     */
    public void setMepSessionID(String mepSessionID) {
        MepSessionID = mepSessionID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEmailIsCheck(boolean emailIsCheck) {
        this.emailIsCheck = emailIsCheck;
    }

    public void setMobileIsCheck(boolean mobileIsCheck) {
        this.mobileIsCheck = mobileIsCheck;
    }

    /**
     * Pairs with isAuth(); the parameter is named auth while the field is isAuth.
     */
    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getId() {
        if (id==null)
            id = "";
        return id;
    }

    public String getAccount() {
        if (account==null)
            account = "";
        return account;
    }

    public String getDisplayname() {
        if (displayname==null)
            displayname = "";
        return displayname;
    }

    public String getEmail() {
        if (email==null)
            email = "";
        return email;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isadmin() {
        return isadmin;
    }

    public boolean isAuth() {
        return isAuth;
    }

    /**
     * The empty list is stored, so roles added to the returned list stay on this user.
     */
    public ArrayList<String> getRolelist() {
        if (rolelist==null)
            rolelist = new ArrayList<>();
        return rolelist;
    }

    public String getMobile() {
        if (mobile==null)
            mobile = "";
        return mobile;
    }

    public String getName() {
        if (name==null)
            name = "";
        return name;
    }

    public String getLoginName() {
        if (loginName==null)
            loginName = "";
        return loginName;
    }

    public String getUserName() {
        if (userName==null)
            userName = "";
        return userName;
    }

    /**
     * Returns "" when no password was set, so callers cannot tell an unset password from an empty
     * one.
     */
    public String getPassword() {
        if (password==null)
            password = "";
        return password;
    }

    public String getPicture() {
        if (picture==null)
            picture = "";
        return picture;
    }

    public String getPlatform() {
        if (platform==null)
            platform = "";
        return platform;
    }

    public String getSignature() {
        if (signature==null)
            signature = "";
        return signature;
    }

    public String getState() {
        if (state==null)
            state = "";
        return state;
    }

    public String getMepSessionID() {
        if (MepSessionID==null)
            MepSessionID = "";
        return MepSessionID;
    }

    public String getTitle() {
        if (title==null)
            title = "";
        return title;
    }

    public String getDeptName() {
        if (deptName==null)
            deptName = "";
        return deptName;
    }

    public boolean isEmailIsCheck() {
        return emailIsCheck;
    }

    public boolean isMobileIsCheck() {
        return mobileIsCheck;
    }

    /**
     * Reads 0 until setLevel is called; there is no null default for this int.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Fields are read directly, so an unset String prints as null rather than the "" the
        // getters give. Calling a getter first changes the output: an unset email prints
        // email='null', but after getEmail() it prints email=''. The password shows as
        // password='****' when set and password='null' when unset, so its content and length never
        // reach this text.
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", account='" + account + '\'' +
                ", displayname='" + displayname + '\'' +
                ", email='" + email + '\'' +
                ", enable=" + enable +
                ", isadmin=" + isadmin +
                ", rolelist=" + rolelist +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", loginName='" + loginName + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                ", picture='" + picture + '\'' +
                ", platform='" + platform + '\'' +
                ", signature='" + signature + '\'' +
                ", state='" + state + '\'' +
                ", MepSessionID='" + MepSessionID + '\'' +
                ", title='" + title + '\'' +
                ", level=" + level +
                ", emailIsCheck=" + emailIsCheck +
                ", mobileIsCheck=" + mobileIsCheck +
                ", isAuth=" + isAuth +
                ", deptName='" + deptName + '\'' +
                '}';
    }
}
