/*
 * Holds one contact record mapped from JSON. Setters store values and list references as given.
 * Each getter for a text or list property turns a null field into an empty string or a new empty
 * ArrayList, writes that back, and returns it. After such a getter has run the field is no longer
 * null, so a missing value can no longer be told apart from one sent empty. The int sex and the
 * two long timestamps have no such step and read 0 when never set. The class is Serializable, so
 * every field, both lists included, travels with the object.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人实体类
 */

public class CRMContact implements Serializable{

    /**
     * setEmailData stores the caller's list reference, and getEmailData returns that same list, so
     * adding to the returned list changes this contact.
     */
    private List<String> emailData;//邮箱地址
    /**
     * Shared the same way as emailData: setMobileData keeps the given reference and getMobileData
     * hands back the stored list.
     */
    private List<String> mobileData;//电话号码


    private String status;//状态
    private String _id;//id
    private String accountId;//accountId
    private String createTime;//创建时间字符串
    private String createUser;//创建人
    private String updateTime;//更新时间字符串
    private String updateUser;//更新人
    private String remark;//名片上的备注
    private String weixin;//微信
    /**
     * A plain int with no default step, so an unset value reads 0; no code here limits its range.
     */
    private int sex;//性别
    private String qq;//qq
    private String name;//联系人名字
    private String familyRemark;//我的备注
    private String typeId;//typeId
    /**
     * Both long timestamps are kept apart from the string times, and nothing here keeps the string
     * and long forms in step, so each must be set on its own.
     */
    private long updateTimeLong;//更新时间 时间戳
    private long crateTimeLong;//创建时间 时间戳
    private String tagId;//标签id
    private String tagName;//标签名
    private String age;//年龄
    private String job;//工作
    private String englishBirthday;
    private String lunarBirthday;
    private String personalHobby;//个人爱好
    private String houseAddress;//家庭地址
    private String workAddress;//公司地址

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCrateTimeLong(long crateTimeLong) {
        this.crateTimeLong = crateTimeLong;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEmailData(List<String> emailData) {
        this.emailData = emailData;
    }

    public void setEnglishBirthday(String englishBirthday) {
        this.englishBirthday = englishBirthday;
    }

    public void setFamilyRemark(String familyRemark) {
        this.familyRemark = familyRemark;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLunarBirthday(String lunarBirthday) {
        this.lunarBirthday = lunarBirthday;
    }

    public void setMobileData(List<String> mobileData) {
        this.mobileData = mobileData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalHobby(String personalHobby) {
        this.personalHobby = personalHobby;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    /**
     * The annotation binds this setter to the JSON key _id, so an incoming "_id" value lands in
     * this field during parsing.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }
    /**
     * The getter carries the same key so output also uses _id; a contact parsed from JSON without
     * an _id returns "" here rather than null.
     */
    @JSONField(name = "_id")
    public String get_id() {
        // The empty default is written into the field, so later calls and anything that reads
        // through the getter see "" as well.
        if(_id == null){
            _id = "";
        }
        return _id;
    }

    public String getAccountId() {
        if(accountId == null){
            accountId = "";
        }
        return accountId;
    }

    public String getAge() {
        if(age == null){
            age = "";
        }
        return age;
    }

    public long getCrateTimeLong() {
        return crateTimeLong;
    }

    public String getCreateTime() {
        if(createTime == null){
            createTime = "";
        }
        return createTime;
    }

    public String getCreateUser() {
        if(createUser == null){
            createUser = "";
        }
        return createUser;
    }

    /**
     * When emailData was never set, the new ArrayList is stored before it is returned, so
     * getEmailData().add(x) followed by getEmailData().size() gives 1.
     */
    public List<String> getEmailData() {
        if(emailData == null){
            emailData = new ArrayList<>();
        }
        return emailData;
    }

    public String getEnglishBirthday() {
        if(englishBirthday == null){
            englishBirthday = "";
        }
        return englishBirthday;
    }

    public String getFamilyRemark() {
        if(familyRemark == null){
            familyRemark = "";
        }
        return familyRemark;
    }

    public String getHouseAddress() {
        if(houseAddress == null){
            houseAddress = "";
        }
        return houseAddress;
    }

    public String getJob() {
        if(job == null){
            job = "";
        }
        return job;
    }

    public String getLunarBirthday() {
        if(lunarBirthday == null){
            lunarBirthday = "";
        }
        return lunarBirthday;
    }

    public List<String> getMobileData() {
        if(mobileData == null){
            mobileData = new ArrayList<>();
        }
        return mobileData;
    }

    /**
     * Like the other text getters, a null name becomes "" and is kept, so callers can use the
     * result in string operations without a null check.
     */
    public String getName() {
        if(name == null){
            name = "";
        }
        return name;
    }

    public String getPersonalHobby() {
        if(personalHobby == null){
            personalHobby = "";
        }
        return personalHobby;
    }

    public String getQq() {
        if(qq == null){
            qq = "";
        }
        return qq;
    }

    public String getRemark() {
        if(remark == null){
            remark = "";
        }
        return remark;
    }

    /**
     * Returned raw with no defaulting, like the two long getters.
     */
    public int getSex() {
        return sex;
    }

    public String getStatus() {
        if(status == null){
            status = "";
        }
        return status;
    }

    public String getTagId() {
        if(tagId == null){
            tagId = "";
        }
        return tagId;
    }

    public String getTagName() {
        if(tagName == null){
            tagName = "";
        }
        return tagName;
    }

    public String getTypeId() {
        if(typeId == null){
            typeId = "";
        }
        return typeId;
    }

    public String getUpdateTime() {
        if(updateTime == null){
            updateTime = "";
        }
        return updateTime;
    }

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public String getUpdateUser() {
        if(updateUser == null){
            updateUser = "";
        }
        return updateUser;
    }

    public String getWeixin() {
        if(weixin == null){
            weixin = "";
        }
        return weixin;
    }

    public String getWorkAddress() {
        if(workAddress == null){
            workAddress = "";
        }
        return workAddress;
    }

}
