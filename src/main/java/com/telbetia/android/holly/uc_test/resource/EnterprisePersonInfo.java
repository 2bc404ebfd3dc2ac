/*
 * Carries one person's account, company, contact and login details as a plain bean. Unlike the
 * other classes alongside it, its getters return the fields unchanged, so any string never set
 * reads as null and callers must check for that themselves. userNum reads 0 when unset. Fields
 * such as emailIsCheck, mobileIsCheck, enable and isManager are Strings, not booleans, so they
 * hold whatever text the source supplies. There is no JSONField annotation here, so no property is
 * renamed, unlike the "_id" mapping used elsewhere.
 */
package com.telbetia.android.holly.uc_test.resource;

public class EnterprisePersonInfo {
    private String accountId;//账号id
    private String accountName;//账号名
    private String companyName;//公司名
    /**
     * Underscored like last_update, unlike the camel-case fields around it. Its accessors keep the
     * underscore, as getCreate_date and setCreate_date.
     */
    private String create_date;
    private String displayName;//显示名字
    private String email;
    private String emailIsCheck;
    private String empNo;
    private String enable;
    private String isManager;//是否是管理员
    private String last_update;//最后更新时间
    private String loginName;//登陆人名字(登陆手机号)
    private String mobile;//手机号
    private String mobileIsCheck;
    /**
     * Held as a plain String and handed back as-is by getPassword. Nothing here transforms it.
     */
    private String password;
    private String serverDomain;
    private String userId;
    /**
     * 该属性 (暂只作用于树)
     * 1. 顶层根节点: 表示人数
     * 2. 非根节点   : 0 表示没有子集 1表示有子集
     */
    private int userNum;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailIsCheck(String emailIsCheck) {
        this.emailIsCheck = emailIsCheck;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileIsCheck(String mobileIsCheck) {
        this.mobileIsCheck = mobileIsCheck;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No range check. The stored value is read back unchanged, and how it is read depends on
     * whether the node is the top-level root, as the field note describes.
     */
    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    /**
     * Returns the raw field, null when never set. This getter has no fallback to "" as other
     * getters in this package do, and the same holds for every getter below.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailIsCheck() {
        return emailIsCheck;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getEnable() {
        return enable;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileIsCheck() {
        return mobileIsCheck;
    }

    public String getPassword() {
        return password;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserNum() {
        return userNum;
    }
}
