/*
 * Holds one follow-up comment: its text, its creation time as both a string and a long, its
 * creator and a Member. Getters turn a null text field into "" and a null member into a new
 * Member, and store each default so it is kept.
 */
package com.telbetia.android.holly.uc_test.resource;

/**
 * 跟进评论
 */

public class CRMTeamFollowComment {
    private String content;
    private String createTime;
    private long createTimeLong;
    private String createUser;
    private Member member;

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

    public void setMember(Member member) {
        this.member = member;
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

    /**
     * The Member created here stays in the field, so changes made on the returned object remain on
     * this comment.
     */
    public Member getMember() {
        if(member == null){
            member = new Member();
        }
        return member;
    }
}
