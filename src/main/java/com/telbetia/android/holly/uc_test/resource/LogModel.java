/*
 * Holds one log template record as plain properties filled through setters, with _id bound to the
 * JSON key "_id" by fastjson's JSONField. Each String and list getter replaces a null field with
 * "" or a new empty ArrayList and writes that value back, so after the first read the field itself
 * is non-null and edits to a returned list stay in this object. Numeric fields are returned as
 * stored and are 0 when never set. No setter copies or checks its argument.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances can go through Java serialization; serializing infoList also serializes each
 * LogEditableFields element, so those elements must be serializable for that to succeed.
 */
public class LogModel implements Serializable {


    /**
     * Stays null until set or until get_id stores "" in it.
     */
    private String _id;
    private String accountId;
    private String logName;
    /**
     * Typed as the concrete ArrayList in both setter and getter, so callers must pass an ArrayList
     * rather than any List.
     */
    private ArrayList<LogEditableFields> infoList;
    private String createUser;
    private long createTime;
    //是否开启本地
    private int openLocal;
    //是否开启图片
    private int openImg;
    //是否开启文件
    private int openFile;
    //是否开启发送
    private int openSender;
    //是否开启合同
    private int openContract;
    //是否开启项目
    private int openProject;
    //是否开启表格
    private int openForm;
    //删除状态
    private int delState;
    /**
     * Plain long with no unit or range enforced here; 0 when unset, like createTime and timeLimit.
     */
    private long delTime;
    //保存期限
    private long timeLimit;
    // 记录模板描述
    private String desc;
    //管理员
    private List<String> admins;
    //查看权限的人
    private List<String> view;
    //使用权限的部门
    private List<String> useDep;
    //使用权限的人
    private List<String> useMember;


    public LogModel() {

    }

    /**
     * The same annotation sits on the getter, so reading and writing JSON both use the key "_id".
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes show through
     * getInfoList.
     */
    public void setInfoList(ArrayList<LogEditableFields> infoList) {
        this.infoList = infoList;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOpenLocal(int openLocal) {
        this.openLocal = openLocal;
    }

    public void setOpenImg(int openImg) {
        this.openImg = openImg;
    }

    public void setOpenFile(int openFile) {
        this.openFile = openFile;
    }

    public void setOpenSender(int openSender) {
        this.openSender = openSender;
    }

    public void setOpenContract(int openContract) {
        this.openContract = openContract;
    }

    public void setOpenProject(int openProject) {
        this.openProject = openProject;
    }

    public void setOpenForm(int openForm) {
        this.openForm = openForm;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setView(List<String> view) {
        this.view = view;
    }

    public void setUseDep(List<String> useDep) {
        this.useDep = useDep;
    }

    public void setUseMember(List<String> useMember) {
        this.useMember = useMember;
    }

    @JSONField(name = "_id")
    public String get_id() {
        // The assignment inside the conditional writes "" back: a model built with no id returns
        // "" now and on every later call, and the field no longer reads null.
        return _id == null ? _id = "" : _id;
    }

    public String getAccountId() {
        return accountId == null ? accountId = "" : accountId;
    }

    public String getLogName() {
        return logName == null ? logName = "" : logName;
    }

    public ArrayList<LogEditableFields> getInfoList() {
        // Example: on a fresh model, getInfoList().add(x) puts x into the list that is now stored,
        // so a second call returns a list of size 1.
        return infoList == null ? infoList = new ArrayList<>() : infoList;
    }

    public String getCreateUser() {
        return createUser == null ? createUser = "" : createUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returned as the raw int with no mapping to boolean; callers compare the stored value
     * themselves.
     */
    public int getOpenLocal() {
        return openLocal;
    }

    public int getOpenImg() {
        return openImg;
    }

    public int getOpenFile() {
        return openFile;
    }

    public int getOpenSender() {
        return openSender;
    }

    public int getOpenContract() {
        return openContract;
    }

    public int getOpenProject() {
        return openProject;
    }

    public int getOpenForm() {
        return openForm;
    }

    public int getDelState() {
        return delState;
    }

    public long getDelTime() {
        return delTime;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public String getDesc() {
        return desc == null ? desc = "" : desc;
    }

    public List<String> getAdmins() {
        // The four permission lists (admins, view, useDep, useMember) share this lazy-empty
        // pattern, so callers can iterate over them or add to them without a null check.
        return admins == null ? admins = new ArrayList<>() : admins;
    }

    public List<String> getView() {
        return view == null ? view = new ArrayList<>() : view;
    }

    public List<String> getUseDep() {
        return useDep == null ? useDep = new ArrayList<>() : useDep;
    }

    public List<String> getUseMember() {
        return useMember == null ? useMember = new ArrayList<>() : useMember;
    }
}
