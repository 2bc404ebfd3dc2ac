/*
 * Holds one follow-up entry mapped from JSON, with task, sign-in, file and related-id fields
 * together in one flat object. Setters store values and references as given. Each getter for a
 * string, list, location or member turns a null into "", a new empty ArrayList, a new XmLocation
 * or a new Member, stores it and returns it, so these getters never return null. The long fields
 * createTimeLong, fileSize and signDate have no such step and read 0 when unset. Entries in plData
 * are CRMTeamFollowComment objects, which apply the same defaulting to their own fields.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进 销售线索 商机
 */

public class CRMTeamFollowInfo {
    private String _id;
    private String accountId;
    private String content;//脚印中的签到描述/任务的描述/  否
    private String createTime;//线索创建时间字符串 否
    private long createTimeLong;//线索创建时间时间戳 否
    private String createUser;//跟进创建者 否
    /**
     * The list is stored by reference. A non-null comment in it defaults its own text and member,
     * so getPlData().get(0).getMember() returns a Member even when the JSON had none.
     */
    private List<CRMTeamFollowComment> plData;//跟进评论 否
    private String status;//脚印中的 状态 是/任务中的状态是
    private String tagId;//跟进标签id 否
    private String tagName;//跟进标签名  否
    private String typeId;//线索 客户 商机 id  否
    /**
     * assignee and assigneeMember are separate lists with separate setters, and nothing in this
     * class fills one from the other, so each must be set when it is read.
     */
    private List<String> assignee;// 微信 里没有
    private String address;// 微信中 地址
    private String fileId;// 微信 里没有
    private String fileName;// 微信 里没有
    /**
     * A primitive long, so a missing size reads 0 and cannot be told apart from a size of 0 here.
     */
    private long fileSize;// 微信 里没有
    private String type;// 微信中 类型
    private List<String> fjList;//微信 里没有
    /**
     * getLocation creates and stores an XmLocation when none was set, so a non-null result does
     * not prove that a location was sent.
     */
    private XmLocation location;// 微信中 地址经纬度
    private String remark; //微信中 签到备注
    /**
     * Separate from createTimeLong; both are primitive and read 0 when unset.
     */
    private long signDate;//微信中 签到产生的时间 即脚印时间
    private String signId;//微信中 签到id
    private String signGroup;//微信中 签到组
    private String signUser;//微信中 签到的人
    private List<String> tagsList;//微信中 脚印相关客户id
    private String taskId;// 微信中的任务id


    /**
     * getAssigneeMember stores a new list when this is null, so members added through the returned
     * list remain on this entry.
     */
    private List<Member> assigneeMember;//任务执行人


    private Member member;//跟进人成员




    /**
     * Both _id accessors carry the JSON name _id, so the key maps to this field for both reading
     * and writing.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setPlData(List<CRMTeamFollowComment> plData) {
        this.plData = plData;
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

    public void setAssignee(List<String> assignee) {
        this.assignee = assignee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFjList(List<String> fjList) {
        this.fjList = fjList;
    }

    public void setLocation(XmLocation location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSignGroup(String signGroup) {
        this.signGroup = signGroup;
    }

    public void setSignUser(String signUser) {
        this.signUser = signUser;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setAssigneeMember(List<Member> assigneeMember) {
        this.assigneeMember = assigneeMember;
    }

    @JSONField(name = "_id")
    public String get_id() {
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

    public String getContent() {
        if(content == null){
            content = "";
        }
        return content;
    }

    public String getCreateTime() {
        if(createTime == null){
            createTime = "";
        }
        return createTime;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public String getCreateUser() {
        if(createUser == null){
            createUser = "";
        }
        return createUser;
    }

    public List<CRMTeamFollowComment> getPlData() {
        if(plData == null){
            plData = new ArrayList<>();
        }
        return plData;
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

    public List<String> getAssignee() {
        if(assignee == null){
            assignee = new ArrayList<>();
        }
        return assignee;
    }

    public String getAddress() {
        if(address == null){
            address = "";
        }
        return address;
    }

    public String getFileId() {
        if(fileId == null){
            fileId = "";
        }
        return fileId;
    }

    public String getFileName() {
        if(fileName == null){
            fileName = "";
        }
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getType() {
        if(type == null){
            type = "";
        }
        return type;
    }

    public List<String> getFjList() {
        if(fjList == null){
            fjList = new ArrayList<>();
        }
        return fjList;
    }

    public XmLocation getLocation() {
        if(location == null){
            // Writing the new XmLocation back means later calls return this same instance: two
            // calls on an entry parsed without a location give one object.
            location = new XmLocation();
        }
        return location;
    }

    public String getRemark() {
        if(remark == null){
            remark = "";
        }
        return remark;
    }

    public long getSignDate() {
        return signDate;
    }

    public String getSignId() {
        if(signId == null){
            signId = "";
        }
        return signId;
    }

    public String getSignGroup() {
        if(signGroup == null){
            signGroup = "";
        }
        return signGroup;
    }

    public String getSignUser() {
        if(signUser == null){
            signUser = "";
        }
        return signUser;
    }

    public List<String> getTagsList() {
        if(tagsList == null){
            tagsList = new ArrayList<>();
        }
        return tagsList;
    }

    public String getTaskId() {
        if(taskId == null){
            taskId = "";
        }
        return taskId;
    }

    public Member getMember() {
        // The default Member is kept in the field, so edits made through the returned object stay
        // on this entry.
        if(member == null){
            member = new Member();
        }
        return member;
    }

    public List<Member> getAssigneeMember() {
        if(assigneeMember == null){
            assigneeMember = new ArrayList<>();
        }
        return assigneeMember;
    }
}
