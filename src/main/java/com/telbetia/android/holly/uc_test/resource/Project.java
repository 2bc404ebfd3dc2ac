/*
 * Carries one project's data as a plain bean of about fifty fields: people and department, dates
 * kept as strings, money and work-time figures, warning and delay flags, lists of ids, two sets of
 * money totals, and a manager member. Setters store the argument as given, and no field is
 * computed from another. Getters for String fields replace null with "". Getters for the lists,
 * the map and the manager member create an empty instance on first read and store it, so a getter
 * both reads and fills its field. The fastjson annotations tie the _id accessors to the JSON key
 * "_id".
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Project {


    /**
     * These three fields start with a capital letter, so their setters assign to them without
     * this. The matching getters still return "" when the field is unset.
     */
    private String ProjectDept;
    private String ProjectMs;
    private String ProjectManager;
    private String actualEndTime;
    private String actualStartTime;
    /**
     * The numeric and boolean fields here are primitives, so an unset value reads as 0, 0.0 or
     * false rather than as empty. Callers cannot tell an unset amount from a real zero.
     */
    private double amount;
    private String completionTime;
    private String currentProcessId;
    private String currentProcessName;
    private String currentPlanEndTime;
    private int day;
    /**
     * aboveThreshold (an int) and isAboveThreshold (a boolean) are separate fields, even though
     * both are written by an overload named setAboveThreshold. Which one changes depends only on
     * the argument type.
     */
    private int aboveThreshold;
    private boolean isDelay;
    private boolean isAboveThreshold;
    private int delayTime;
    private double workTimeWarning;
    private double budget;
    private int moneyWarning;
    /**
     * setBxMap keeps the caller's map by reference, so later changes made through either reference
     * are seen by both.
     */
    private Map<String,Double> bxMap;
    private double totalTime;
    private int isFlag;
    private boolean isReimbursement;
    /**
     * processList, admin and member are kept by reference as passed to their setters, and their
     * getters create them empty when null. Adding to a list returned by a getter therefore changes
     * this project's state.
     */
    private List<String> processList;
    private String projectDate;
    private List<String> admin;
    private String create_date;
    private String creator;
    private String generalId;
    /**
     * last_update is the only long among the timestamps; the other dates and times in this class
     * are Strings.
     */
    private long last_update;
    private List<String> member;
    private int size;
    private String projectName;
    private int type;
    private int status;
    private String typeId; // ID
    private String typeName; // 名称
    private double workTime;
    private String verifyCode;
    private String projectID; // 项目ID
    /**
     * The sk and fk money totals and rates are kept as Strings, not numbers. When unset, their
     * getters return "", so code that parses them must handle the empty string before converting.
     */
    private String skTotalPlanMoney;
    private String skTotalCheckinMoney;
    private String skTotalContractMoney;
    private String skRate;
    private String fkTotalPlanMoney;
    private String fkTotalCheckinMoney;
    private String fkTotalContractMoney;
    private String fkRate;
    private String headChar;

    private String account;

    public void setProjectDept(String projectDept) {
        ProjectDept = projectDept;
    }

    public void setProjectMs(String projectMs) {
        ProjectMs = projectMs;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public void setCurrentProcessId(String currentProcessId) {
        this.currentProcessId = currentProcessId;
    }

    public void setCurrentProcessName(String currentProcessName) {
        this.currentProcessName = currentProcessName;
    }

    public void setCurrentPlanEndTime(String currentPlanEndTime) {
        this.currentPlanEndTime = currentPlanEndTime;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Writes the int field aboveThreshold, which is read back by getAboveThreshold(). The boolean
     * overload below writes a different field.
     */
    public void setAboveThreshold(int aboveThreshold) {
        this.aboveThreshold = aboveThreshold;
    }

    /**
     * Named setIsDelay, while the matching reader is isDelay(); both act on the boolean field
     * isDelay.
     */
    public void setIsDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }

    /**
     * Takes a boolean, so it stores into isAboveThreshold, which is read back by
     * isAboveThreshold(), and leaves the int aboveThreshold untouched. For example, on a fresh
     * object, setAboveThreshold(true) followed by getAboveThreshold() still yields 0.
     */
    public void setAboveThreshold(boolean aboveThreshold) {
        isAboveThreshold = aboveThreshold;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setWorkTimeWarning(double workTimeWarning) {
        this.workTimeWarning = workTimeWarning;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setMoneyWarning(int moneyWarning) {
        this.moneyWarning = moneyWarning;
    }

    public void setBxMap(Map<String, Double> bxMap) {
        this.bxMap = bxMap;
    }

    public void setIsFlag(int isFlag) {
        this.isFlag = isFlag;
    }

    public void setReimbursement(boolean reimbursement) {
        isReimbursement = reimbursement;
    }

    public void setProcessList(List<String> processList) {
        this.processList = processList;
    }

    public void setProjectDate(String projectDate) {
        this.projectDate = projectDate;
    }

    public void setAdmin(List<String> admin) {
        this.admin = admin;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setGeneralId(String generalId) {
        this.generalId = generalId;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public void setMember(List<String> member) {
        this.member = member;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWorkTime(double workTime) {
        this.workTime = workTime;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setSkTotalPlanMoney(String skTotalPlanMoney) {
        this.skTotalPlanMoney = skTotalPlanMoney;
    }

    public void setSkTotalCheckinMoney(String skTotalCheckinMoney) {
        this.skTotalCheckinMoney = skTotalCheckinMoney;
    }

    public void setSkTotalContractMoney(String skTotalContractMoney) {
        this.skTotalContractMoney = skTotalContractMoney;
    }

    public void setSkRate(String skRate) {
        this.skRate = skRate;
    }

    public void setFkTotalPlanMoney(String fkTotalPlanMoney) {
        this.fkTotalPlanMoney = fkTotalPlanMoney;
    }

    public void setFkTotalCheckinMoney(String fkTotalCheckinMoney) {
        this.fkTotalCheckinMoney = fkTotalCheckinMoney;
    }

    public void setFkTotalContractMoney(String fkTotalContractMoney) {
        this.fkTotalContractMoney = fkTotalContractMoney;
    }

    public void setFkRate(String fkRate) {
        this.fkRate = fkRate;
    }


    public void setHeadChar(String headChar) {
        this.headChar = headChar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Lazy default: the first call on a fresh object sets account to "" and returns it. A later
     * setAccount(null) makes the next call store "" again.
     */
    public String getAccount() {

        if (account == null) {
            account = "";
        }

        return account;
    }

    public String getProjectDept() {
        if (ProjectDept == null) {
            ProjectDept = "";
        }
        return ProjectDept;
    }

    public String getProjectMs() {
        if (ProjectMs == null) {
            ProjectMs = "";
        }
        return ProjectMs;
    }

    public String getProjectManager() {
        if (ProjectManager == null) {
            ProjectManager = "";
        }
        return ProjectManager;
    }

    public String getActualEndTime() {
        if (actualEndTime == null) {
            actualEndTime = "";
        }
        return actualEndTime;
    }

    public String getActualStartTime() {
        if (actualStartTime == null) {
            actualStartTime = "";
        }
        return actualStartTime;
    }

    public double getAmount() {
        return amount;
    }

    public String getCompletionTime() {
        if (completionTime == null) {
            completionTime = "";
        }
        return completionTime;
    }

    public String getCurrentProcessId() {
        if (currentProcessId == null) {
            currentProcessId = "";
        }
        return currentProcessId;
    }

    public String getCurrentProcessName() {
        if (currentProcessName == null) {
            currentProcessName = "";
        }
        return currentProcessName;
    }

    public String getCurrentPlanEndTime() {
        if (currentPlanEndTime == null) {
            currentPlanEndTime = "";
        }
        return currentPlanEndTime;
    }

    public int getDay() {
        return day;
    }

    public int getAboveThreshold() {
        return aboveThreshold;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public boolean isAboveThreshold() {
        return isAboveThreshold;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public double getWorkTimeWarning() {
        return workTimeWarning;
    }

    public double getBudget() {
        return budget;
    }

    public int getMoneyWarning() {
        return moneyWarning;
    }

    /**
     * Creates and stores a HashMap when none is set. So after new Project().getBxMap().put(k, v),
     * the entry is kept, and a second getBxMap() returns the same map still holding it.
     */
    public Map<String, Double> getBxMap() {
        if (bxMap == null) {
            bxMap = new HashMap<>();
        }
        return bxMap;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public int getIsFlag() {
        return isFlag;
    }

    public boolean isReimbursement() {
        return isReimbursement;
    }

    /**
     * Follows the same lazy rule as getBxMap: an empty ArrayList is stored on first read, and the
     * list handed out is the live field, not a copy.
     */
    public List<String> getProcessList() {
        if (processList == null) {
            processList = new ArrayList<>();
        }
        return processList;
    }

    public String getProjectDate() {
        if (projectDate == null) {
            projectDate = "";
        }
        return projectDate;
    }

    public List<String> getAdmin() {
        if (admin == null) {
            admin = new ArrayList<>();
        }
        return admin;
    }

    public String getCreate_date() {
        if (create_date == null) {
            create_date = "";
        }
        return create_date;
    }

    public String getCreator() {
        if (creator == null) {
            creator = "";
        }
        return creator;
    }

    public String getGeneralId() {
        if (generalId == null) {
            generalId = "";
        }
        return generalId;
    }

    public long getLast_update() {
        return last_update;
    }

    public List<String> getMember() {
        if (member == null) {
            member = new ArrayList<>();
        }
        return member;
    }

    public int getSize() {
        return size;
    }

    public String getProjectName() {
        if (projectName == null) {
            projectName = "";
        }
        return projectName;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeId() {
        if (typeId == null) {
            typeId = "";
        }
        return typeId;
    }

    public String getTypeName() {

        if (typeName == null) {
            typeName = "";
        }

        return typeName;
    }

    public double getWorkTime() {
        return workTime;
    }

    public String getVerifyCode() {
        if (verifyCode == null) {
            verifyCode = "";
        }
        return verifyCode;
    }

    public String getProjectID() {
        if (projectID == null) {
            projectID = "";
        }
        return projectID;
    }

    /**
     * Example: if skTotalPlanMoney was never set, this returns "" and the field becomes "". A
     * caller passing that to Double.parseDouble would get a NumberFormatException, so check
     * isEmpty first.
     */
    public String getSkTotalPlanMoney() {
        if (skTotalPlanMoney == null) {
            skTotalPlanMoney = "";
        }
        return skTotalPlanMoney;
    }

    public String getSkTotalCheckinMoney() {
        if (skTotalCheckinMoney == null) {
            skTotalCheckinMoney = "";
        }
        return skTotalCheckinMoney;
    }

    public String getSkTotalContractMoney() {
        if (skTotalContractMoney == null) {
            skTotalContractMoney = "";
        }
        return skTotalContractMoney;
    }

    public String getSkRate() {
        if (skRate == null) {
            skRate = "";
        }
        return skRate;
    }

    public String getFkTotalPlanMoney() {
        if (fkTotalPlanMoney == null) {
            fkTotalPlanMoney = "";
        }
        return fkTotalPlanMoney;
    }

    public String getFkTotalCheckinMoney() {
        if (fkTotalCheckinMoney == null) {
            fkTotalCheckinMoney = "";
        }
        return fkTotalCheckinMoney;
    }

    public String getFkTotalContractMoney() {
        if (fkTotalContractMoney == null) {
            fkTotalContractMoney = "";
        }
        return fkTotalContractMoney;
    }

    public String getFkRate() {
        if (fkRate == null) {
            fkRate = "";
        }
        return fkRate;
    }

    public String getHeadChar() {
        if (headChar == null) {
            headChar = "";
        }
        return headChar;
    }

    /**
     * When no manager has been set, a new Member built with its no-argument constructor is stored
     * and returned. The result is never null, and edits to it stay attached to this project.
     */
    public Member getManagerMember() {
        if (managerMember == null) {
            managerMember = new Member();
        }
        return managerMember;
    }

    public void setManagerMember(Member managerMember) {
        this.managerMember = managerMember;
    }

    /**
     * managerMember is declared below its accessors; field order in the source does not change
     * behaviour.
     */
    private Member managerMember;

    private String _id;

    /**
     * The annotation binds this setter to the JSON key "_id" for fastjson, so incoming "_id"
     * values land in the _id field.
     */
    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Uses the same key mapping on output; an unset id comes back as "" and that "" is stored, so
     * the result is never null.
     */
    @JSONField(name = "_id")
    public String get_id() {
        if (_id == null) {
            _id = "";
        }
        return _id;
    }
}
