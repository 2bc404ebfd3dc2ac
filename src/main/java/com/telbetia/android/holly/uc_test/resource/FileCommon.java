/*
 * Carries one comment on a file: who wrote it, when, which file it targets and the text. fastjson
 * fills it through the setters, with "_id" mapped explicitly. The getters never return null: the
 * strings fall back to "", and the commenter falls back to a new Member.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

/***** 文件评论 *****/
public class FileCommon {
    private String _id;             //评论编号
    private String accountID;
    private long creationTime;      //评论时间
    private String creator;         //评论人成员编号
    private String fileID;         //文件编号
    private String pingLun;         //评论内容
    /**
     * The nested commenter object; it may arrive separately from creator, which holds only the
     * commenter's member id.
     */
    private Member member;          //评论人成员

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setPingLun(String pingLun) {
        this.pingLun = pingLun;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getAccountID() {
        if (accountID == null) {
            accountID = "";
        }
        return accountID;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    public String getFileID() {
        if (fileID == null) {
            fileID = "";
        }
        return fileID;
    }

    public String getPingLun() {
        if (pingLun == null) {
            pingLun = "";
        }
        return pingLun;
    }

    /**
     * When no member was set, a default-constructed Member is created and kept. Repeated calls
     * then return that same instance, and changes made to it stay on this comment.
     */
    public Member getMember() {
        if (member == null) {
            member = new Member();
        }
        return member;
    }
}
