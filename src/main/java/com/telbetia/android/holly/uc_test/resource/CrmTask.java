/*
 * Carries one task entry as a bean, with its latest pl comment and two Member references.
 * Reference getters lazily replace nulls with "" or a new CrmTaskComment or Member and keep them,
 * so reads never return null. lastPlTime and state are primitives and read 0 when never set.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

public class CrmTask {

    private String _id;//任务id
    private String creator;//创建人
    /**
     * Stays 0 when never set, since the getter applies no default to this long.
     */
    private long lastPlTime;//最后评论时间
    private CrmTaskComment pl;//评论详情
    private String planEndDay;//预计结束时间
    private int state;//完成状态(1:进行中...)
    private String title;//任务标题
    private Member member;
    private Member plMember;//谁评论了

    /**
     * Mapped to the JSON key "_id" when reading, matching the annotation on get_id used when
     * writing.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setLastPlTime(long lastPlTime) {
        this.lastPlTime = lastPlTime;
    }

    public void setPl(CrmTaskComment pl) {
        this.pl = pl;
    }

    public void setPlanEndDay(String planEndDay) {
        this.planEndDay = planEndDay;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setPlMember(Member plMember) {
        this.plMember = plMember;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    public long getLastPlTime() {
        return lastPlTime;
    }

    public CrmTaskComment getPl() {
        if (pl == null) {
            // A missing pl becomes an empty CrmTaskComment whose own getters return "" and 0, so
            // callers can chain calls such as getPl().getPingLun() without null checks.
            pl = new CrmTaskComment();
        }
        return pl;
    }

    public String getPlanEndDay() {
        if (planEndDay == null) {
            planEndDay = "";
        }
        return planEndDay;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public Member getMember() {
        if (member == null) {
            // Built with Member's no-argument constructor. The new instance is stored, so every
            // later call returns the same object, and changes made through it stay on this task.
            member = new Member();
        }
        return member;
    }

    public Member getPlMember() {
        if (plMember == null) {
            plMember = new Member();
        }
        return plMember;
    }
}
