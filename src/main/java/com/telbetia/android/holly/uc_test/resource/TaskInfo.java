/*
 * Carries one to-do item: its assignees and their names, its creator, check state and checkers,
 * tags, attachments, planned dates, and the group and session it belongs to. Each field is set
 * through a plain setter and read through a getter. When the field is null, String getters return
 * "" and collection getters return an empty ArrayList or HashMap, storing that default so later
 * calls return the same object. The creator Member is defaulted the same way. Primitive fields
 * such as type, checkState, state, template and creationTime read 0 or false until set. The _id
 * accessors map to JSON "_id" through fastjson.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
    代办信息的封装类
 */

public class TaskInfo  {

    //代办列表所在的类型标志;1.待办 2.我创建的 3.我指派的
    private int type;
	
	//_id
	private String _id;
	
	//帐户id
	private String accountID;
	  
	//被分配代办的人
    private ArrayList<String> assignee;
    //被分配代办人的名字
    private List<String> assigneeNames;
      
      
    //检查任务标记
    private boolean checkFlag;

    //审核状态  0、未审核 1、审核通过  2、审核不通过  3、请点击重新编辑
    private int checkState;
    
    //标签信息
    private Map<String,String> tagMap;
    
    //标签ids
    private List<String> tagsList;
   
    /**
     * Kept as text, unlike creationTime, which is a long; getCheckTime returns "" when it is
     * unset.
     */
    private String checkTime;
    //可审核人
    private ArrayList<String> checker;
    
    private String color;
    
    //创建时间
    private long creationTime;
    //创建人
    private String creator;
    //创建人信息
    private Member creatorMember;
    
    
    /**
     * Held as a String like planStartDay and planEndDay; nothing in this class parses or compares
     * these dates.
     */
    private String endTime;
    
    //附件
    private ArrayList<String> fujianIDs;
    
    private String groupType;
    
    //修改人
    private String lastupdateMan;
    
    //截止时间
    private String planEndDay;
    
    //开始时间
    private String planStartDay;
    
    //分组id
    private String sectionID;
    
    //群id
    private String sessionID;
    
    /**
     * No codes are listed for this int; it reads 0 until setState is called.
     */
    private int state;
    
    private String text;
    
    private String title;

    // 模版类型：0普通任务  1日报
    private int template;


    /**
     * Any int is stored; the codes listed at the field are not enforced.
     */
    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * The list reference is stored as is. assigneeNames is set separately, and nothing here keeps
     * the two lists in step or of equal length.
     */
    public void setAssignee(ArrayList<String> assignee) {
        this.assignee = assignee;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * No range check against the 0 to 3 codes listed at the field.
     */
    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    /**
     * Replaces the whole map. To add one tag, callers can put into getTagMap(), which returns the
     * stored map.
     */
    public void setTagMap(Map<String, String> tagMap) {
        this.tagMap = tagMap;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setChecker(ArrayList<String> checker) {
        this.checker = checker;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Any long is accepted; 0 is also the value seen when this is never called.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFujianIDs(ArrayList<String> fujianIDs) {
        this.fujianIDs = fujianIDs;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setLastupdateMan(String lastupdateMan) {
        this.lastupdateMan = lastupdateMan;
    }

    public void setPlanStartDay(String planStartDay) {
        this.planStartDay = planStartDay;
    }

    public void setPlanEndDay(String planEndDay) {
        this.planEndDay = planEndDay;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setState(int state) {
        this.state = state;

    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setAssigneeNames(List<String> assigneeNames) {
        this.assigneeNames = assigneeNames;
    }

    /**
     * Storing null here makes the next getCreatorMember call build an empty Member.
     */
    public void setCreatorMember(Member creatorMember) {
        this.creatorMember = creatorMember;
    }

    public int getType() {
        return type;
    }

    @JSONField(name = "_id")
    public String get_id() {
        if (_id==null)
            _id = "";
        return _id;
    }

    public String getAccountID() {
        if (accountID==null)
            accountID = "";
        return accountID;
    }

    /**
     * The empty list is saved, so add calls on the returned list modify this task.
     */
    public ArrayList<String> getAssignee() {
        if (assignee==null)
            assignee = new ArrayList<>();
        return assignee;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public int getCheckState() {
        return checkState;
    }

    /**
     * Builds a HashMap only when none was set; because it is stored, puts on the returned map
     * persist.
     */
    public Map<String, String> getTagMap() {
        if (tagMap==null)
            tagMap = new HashMap<>();
        return tagMap;
    }

    public List<String> getTagsList() {
        if (tagsList==null)
            tagsList = new ArrayList<>();
        return tagsList;
    }

    public String getCheckTime() {
        if (checkTime==null)
            checkTime = "";
        return checkTime;
    }

    public ArrayList<String> getChecker() {
        if (checker==null)
            checker = new ArrayList<>();
        return checker;
    }

    public String getColor() {
        if (color==null)
            color = "";
        return color;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getCreator() {
        if (creator==null)
            creator = "";
        return creator;
    }

    public String getEndTime() {
        if (endTime==null)
            endTime = "";
        return endTime;
    }

    /**
     * Same lazy default as assignee: an empty ArrayList is created once and kept for later adds.
     */
    public ArrayList<String> getFujianIDs() {
        if (fujianIDs==null)
            fujianIDs = new ArrayList<>();
        return fujianIDs;
    }

    public String getGroupType() {
        if (groupType==null)
            groupType = "";
        return groupType;
    }

    public String getLastupdateMan() {
        if (lastupdateMan==null)
            lastupdateMan = "";
        return lastupdateMan;
    }

    public String getPlanStartDay() {
        if (planStartDay==null)
            planStartDay = "";
        return planStartDay;
    }

    public String getPlanEndDay() {
        if (planEndDay==null)
            planEndDay = "";
        return planEndDay;
    }

    public String getSectionID() {
        if (sectionID==null)
            sectionID = "";
        return sectionID;
    }

    public String getSessionID() {
        if (sessionID==null)
            sessionID = "";
        return sessionID;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        if (text==null)
            text = "";
        return text;
    }

    public String getTitle() {
        if (title==null)
            title = "";
        return title;
    }

    public int getTemplate() {
        return template;
    }

    public List<String> getAssigneeNames() {
        if (assigneeNames==null)
            assigneeNames = new ArrayList<>();
        return assigneeNames;
    }

    /**
     * Builds a new Member through its no-argument constructor when unset, so callers get an object
     * instead of null.
     */
    public Member getCreatorMember() {
        if (creatorMember==null)
            creatorMember = new Member();
        return creatorMember;
    }
}
