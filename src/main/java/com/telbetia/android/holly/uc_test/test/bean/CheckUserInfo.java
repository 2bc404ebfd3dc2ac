/*
 * Holds a user profile and session result as plain mutable state, with two nested holder types for
 * grouped values. Every member is a private field with a getter and setter that store and return
 * the value unchanged. Nothing is computed or validated, so a fresh instance has null references,
 * false flags and zero ints until something fills it. Two fields, Account and account, differ only
 * in case and are reached through separate accessor pairs. Callers must pick the pair that matches
 * the field they mean.
 */
package com.telbetia.android.holly.uc_test.test.bean;

import java.util.List;

public class CheckUserInfo {

    /**
     * Capitalized field names such as Command, ActionID, Message and Response are kept as they
     * stand. Their accessors add the get/set prefix, so getCommand reads Command.
     */
    private String Command;
    private String Account;
    /**
     * The accessors for this flag are isIsEncrypt and setIsEncrypt, because the prefix is added to
     * a name that already starts with "is".
     */
    private boolean isEncrypt;
    private String id;
    private String title;
    private int level;
    /**
     * Declared as Object, so any value type can be stored here. A caller reading it must check or
     * cast the type itself.
     */
    private Object webServiceURL;
    private String ActionID;
    private String path;
    private String exten;
    private String userName;
    private String signature;
    /**
     * Reason, level and range are ints that default to 0 when never set. A reader cannot tell that
     * default apart from an explicit 0.
     */
    private int Reason;
    private String deptName;
    private String webServiceH5URL;
    private String Message;
    private String MepSessionID;
    private String IP;
    private String Response;
    private String serverdomain;
    private String Timestamp;
    private int range;
    private String pointCheckable;
    private String picture;
    /**
     * Stays null until setOss is called, so callers of getOss must handle null before reading its
     * fields.
     */
    private OssBean Oss;
    /**
     * Defaults to false, so an instance that was never filled reads as not succeeded.
     */
    private boolean Succeed;
    /**
     * Null until set. The nested type has no members, so only its presence or absence carries
     * meaning.
     */
    private NoBotherDataBean noBotherData;
    private String email;
    private String mobile;
    private boolean emailIsCheck;
    /**
     * This lowercase field is separate from Account above. getAccountValue and setAccountValue
     * reach this one, while getAccount and setAccount reach Account. Writing one leaves the other
     * unchanged.
     */
    private String account;
    private boolean mobileIsCheck;
    private String cityCode;
    private String provCode;
    private String deptId;
    private boolean isadmin;
    private String displayname;
    /**
     * Holds whatever list the setter receives, by reference. Later changes the caller makes to
     * that list show through getRolelist.
     */
    private List<String> rolelist;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String Command) {
        this.Command = Command;
    }

    public boolean isMobileIsCheck() {
        return mobileIsCheck;
    }

    public void setMobileIsCheck(boolean mobileIsCheck) {
        this.mobileIsCheck = mobileIsCheck;
    }

    public boolean isEmailIsCheck() {
        return emailIsCheck;
    }

    public void setEmailIsCheck(boolean emailIsCheck) {
        this.emailIsCheck = emailIsCheck;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public NoBotherDataBean getNoBotherData() {
        return noBotherData;
    }

    public void setNoBotherData(NoBotherDataBean noBotherData) {
        this.noBotherData = noBotherData;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Reads the capitalized Account field, not the lowercase account field that getAccountValue
     * returns.
     */
    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    /**
     * Named with a doubled prefix because the field itself is isEncrypt.
     */
    public boolean isIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored Object as-is, so the caller decides how to interpret its runtime type.
     */
    public Object getWebServiceURL() {
        return webServiceURL;
    }

    public void setWebServiceURL(Object webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public String getActionID() {
        return ActionID;
    }

    public void setActionID(String ActionID) {
        this.ActionID = ActionID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExten() {
        return exten;
    }

    public void setExten(String exten) {
        this.exten = exten;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int Reason) {
        this.Reason = Reason;
    }

    public String getWebServiceH5URL() {
        return webServiceH5URL;
    }

    public void setWebServiceH5URL(String webServiceH5URL) {
        this.webServiceH5URL = webServiceH5URL;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMepSessionID() {
        return MepSessionID;
    }

    public void setMepSessionID(String MepSessionID) {
        this.MepSessionID = MepSessionID;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String Response) {
        this.Response = Response;
    }

    public String getServerdomain() {
        return serverdomain;
    }

    public void setServerdomain(String serverdomain) {
        this.serverdomain = serverdomain;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getPointCheckable() {
        return pointCheckable;
    }

    public void setPointCheckable(String pointCheckable) {
        this.pointCheckable = pointCheckable;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSucceed() {
        return Succeed;
    }

    public void setSucceed(boolean Succeed) {
        this.Succeed = Succeed;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the lowercase account field. getAccount returns the separate Account field.
     */
    public String getAccountValue() {
        return account;
    }

    public void setAccountValue(String account) {
        this.account = account;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public OssBean getOss() {
        return Oss;
    }

    public void setOss(OssBean Oss) {
        this.Oss = Oss;
    }

    /**
     * Follows the same doubled-prefix pattern as isIsEncrypt, because the field is named isadmin.
     */
    public boolean isIsadmin() {
        return isadmin;
    }

    public void setIsadmin(boolean isadmin) {
        this.isadmin = isadmin;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the same list the setter stored, typed as List<?>. Through this reference callers
     * read elements as Object and cannot add anything except null.
     */
    public List<?> getRolelist() {
        return rolelist;
    }

    public void setRolelist(List<String> rolelist) {
        this.rolelist = rolelist;
    }

    /**
     * Declares no fields or methods, so an instance holds no data of its own.
     */
    public static class NoBotherDataBean {
    }

    /**
     * Groups five string fields read and written through plain accessors. Each value is stored
     * exactly as given, and each stays null until its setter is called.
     */
    public static class OssBean {

        private String secret;
        private String accessKey;
        private String endpoint;
        private String downloadPath;
        private String bucketName;

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }
    }
}
