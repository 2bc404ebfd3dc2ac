/*
 * Holds one contract record in a single flat mutable bean, along with the bill, payment-plan,
 * check-in and summary fields that travel with it. Callers fill it through setters and read it
 * through getters. Every String getter returns "" for a null field, every List getter returns an
 * empty ArrayList, and getMember and getDepartment build a new object with its no-argument
 * constructor. In each case the replacement is stored, so later calls return the same instance.
 * Numeric and boolean fields rely on Java's defaults of 0, 0.0 and false.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ChatMessage, this class does not implement Serializable, so it cannot be written with
 * Java object serialization as it stands.
 */
public class Contract {
   private String _id;
   private String accountId;
   /**
    * The accessor names repeat this spelling, so a mapper that derives keys from getters and
    * setters uses the key contarctPosition.
    */
   private String contarctPosition;
   /**
    * The explicit 0 equals the default Java gives an int field, so a contract built without
    * setClassType reports 0 either way.
    */
   private int classType=0;
   /**
    * Amounts here are double, so arithmetic on them follows binary floating point: for example,
    * 0.1 + 0.2 evaluates to 0.30000000000000004. Display code formats or rounds them itself.
    */
   private double contractAmount;
   private String contractDes;
   private String contractName;
   private String contractNo;
   private String createTime;
   private String createUser;
   private String customerContractNo;
   private String customerName;
   private String departmentId;
   private String expirationTime;
   private String signDateTime;
   /**
    * state and status are two separate ints with no link enforced here. Both read 0 until set, and
    * no value is checked or mapped in this class.
    */
   private int state;
   private int status;
   private String typeId;
   private String typeName;
   private String updateTime;
   private String updateUser;

//任务须知
   private String currentProcessName;
   private double delayAmount;

   private String billId;
//   (回款明细)
   private String planNo;
   private String actualBillTime;
   private double billAmount;
   private String billContent;
   private double billMoney;
//(planCheckinVOList)
   private String planTime;
   private double planMoney;

//(回款信息)
   private String billNo;
   /**
    * The setter accepts any double, so nothing here keeps the value within a percentage range.
    */
   private double planPercent;

// (回款计划回款金额)
   private String checkinTime;
   private double checkinMoney;

//(planCheckinVOList)
   private double checkinAmount;

   private String contractId;

   /**
    * Each setter stores the caller's list reference without copying it. Each getter returns that
    * same live list, or an empty one it creates and keeps, so edits through either side are
    * shared.
    */
   private List<String> atList;
   private List<String> biList;
   private List<String> projList;
   private List<String> repList;
   private List<String> salesList;
   private List<String> tagsList;
   private List<String> typeList;

   /**
    * Both stay null until a setter runs or their getter is first called, which creates and stores
    * an empty instance.
    */
   private Member member;
   private Department department;

//    是否有回款计划
   private boolean hasBill;
   /**
    * An unset value reads false, that is, a fixed cycle, until setIsUnfixed(true) is called.
    */
   private boolean isUnfixed; //是否无固定周期
   private String planBillTime; //预计回款时间


//排序
   private String headChar;


//合同

   private String totalCheckinMoney;
   private String totalContractMoney;
   private String totalPlanMoney;
   private String planMoneyString;



   /**
    * Binds the JSON key "_id" to this setter. The getter below uses the same annotation, so both
    * directions share the key.
    */
   @JSONField(name="_id")
   public void set_id(String _id) {
      this._id = _id;
   }

   public void setAccountId(String accountId) {
      this.accountId = accountId;
   }

   /**
    * Keeps the passed list itself, so a caller that later modifies its list also changes this
    * contract.
    */
   public void setAtList(List<String> atList) {
      this.atList = atList;
   }

   public void setBiList(List<String> biList) {
      this.biList = biList;
   }

   public void setClassType(int classType) {
      this.classType = classType;
   }

   public void setContarctPosition(String contarctPosition) {
      this.contarctPosition = contarctPosition;
   }

   public void setContractAmount(double contractAmount) {
      this.contractAmount = contractAmount;
   }

   public void setContractDes(String contractDes) {
      this.contractDes = contractDes;
   }

   public void setContractName(String contractName) {
      this.contractName = contractName;
   }

   public void setContractNo(String contractNo) {
      this.contractNo = contractNo;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public void setCreateUser(String createUser) {
      this.createUser = createUser;
   }

   public void setCustomerContractNo(String customerContractNo) {
      this.customerContractNo = customerContractNo;
   }

   public void setCustomerName(String customerName) {
      this.customerName = customerName;
   }

   public void setDepartmentId(String departmentId) {
      this.departmentId = departmentId;
   }

   public void setExpirationTime(String expirationTime) {
      this.expirationTime = expirationTime;
   }

   public void setProjList(List<String> projList) {
      this.projList = projList;
   }

   public void setRepList(List<String> repList) {
      this.repList = repList;
   }

   public void setSalesList(List<String> salesList) {
      this.salesList = salesList;
   }

   public void setSignDateTime(String signDateTime) {
      this.signDateTime = signDateTime;
   }

   public void setState(int state) {
      this.state = state;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setTagsList(List<String> tagsList) {
      this.tagsList = tagsList;
   }

   public void setTypeId(String typeId) {
      this.typeId = typeId;
   }

   public void setTypeName(String typeName) {
      this.typeName = typeName;
   }

   public void setUpdateTime(String updateTime) {
      this.updateTime = updateTime;
   }

   public void setUpdateUser(String updateUser) {
      this.updateUser = updateUser;
   }

   public void setActualBillTime(String actualBillTime) {
      this.actualBillTime = actualBillTime;
   }

   public void setBillAmount(double billAmount) {
      this.billAmount = billAmount;
   }

   public void setBillContent(String billContent) {
      this.billContent = billContent;
   }

   public void setBillMoney(double billMoney) {
      this.billMoney = billMoney;
   }

   public void setPlanTime(String planTime) {
      this.planTime = planTime;
   }

   public void setPlanMoney(double planMoney) {
      this.planMoney = planMoney;
   }

   public void setPlanNo(String planNo) {
      this.planNo = planNo;
   }

   public void setBillNo(String billNo) {
      this.billNo = billNo;
   }

   public void setPlanPercent(double planPercent) {
      this.planPercent = planPercent;
   }

   public void setCheckinTime(String checkinTime) {
      this.checkinTime = checkinTime;
   }

   public void setCheckinMoney(double checkinMoney) {
      this.checkinMoney = checkinMoney;
   }

   public void setBillId(String billId) {
      this.billId = billId;
   }

   public void setCheckinAmount(double checkinAmount) {
      this.checkinAmount = checkinAmount;
   }

   public void setContractId(String contractId) {
      this.contractId = contractId;
   }

   public void setHasBill(boolean hasBill) {
      this.hasBill = hasBill;
   }

   public void setIsUnfixed(boolean isUnfixed) {
      this.isUnfixed = isUnfixed;
   }

   public void setPlanBillTime(String planBillTime) {
      this.planBillTime = planBillTime;
   }

   public void setCurrentProcessName(String currentProcessName) {
      this.currentProcessName = currentProcessName;
   }

   public void setDelayAmount(double delayAmount) {
      this.delayAmount = delayAmount;
   }

   public void setPlanMoneyString(String planMoneyString) {
      this.planMoneyString = planMoneyString;
   }

   public void setTypeList(List<String> typeList) {
      this.typeList = typeList;
   }

   public void setTotalCheckinMoney(String totalCheckinMoney) {
      this.totalCheckinMoney = totalCheckinMoney;
   }

   public void setTotalContractMoney(String totalContractMoney) {
      this.totalContractMoney = totalContractMoney;
   }

   public void setTotalPlanMoney(String totalPlanMoney) {
      this.totalPlanMoney = totalPlanMoney;
   }

   public void setHeadChar(String headChar) {
      this.headChar = headChar;
   }

   public void setMember(Member member) {
      this.member = member;
   }

   public void setDepartment(Department department) {
      this.department = department;
   }

   @JSONField(name="_id")
   public String get_id() {
      // Replaces a null id with "" and stores it, so from then on an absent id and an empty id
      // look the same to callers.
      if(_id==null)_id="";
      return _id;
   }

   public String getAccountId() {
      if(accountId==null)accountId="";
      return accountId;
   }

   public List<String> getAtList() {
      // Returns the stored list, so adding entries here changes the contract without calling
      // setAtList. The first call on a null field creates that list.
      if(atList==null)atList=new ArrayList<>();
      return atList;
   }

   public List<String> getBiList() {
      if(biList==null)biList=new ArrayList<>();
      return biList;
   }

   public int getClassType() {
      return classType;
   }

   public String getContarctPosition() {
      if(contarctPosition==null)contarctPosition="";
      return contarctPosition;
   }

   public double getContractAmount() {
      return contractAmount;
   }

   public String getContractDes() {
      if(contractDes==null)contractDes="";
      return contractDes;
   }

   public String getContractName() {
      if(contractName==null)contractName="";
      return contractName;
   }

   public String getContractNo() {
      if(contractNo==null)contractNo="";
      return contractNo;
   }

   public String getCreateTime() {
      if(createTime==null)createTime="";
      return createTime;
   }

   public String getCreateUser() {
      if(createUser==null)createUser="";
      return createUser;
   }

   public String getCustomerContractNo() {
      if(customerContractNo==null)customerContractNo="";
      return customerContractNo;
   }

   public String getCustomerName() {
      if(customerName==null)customerName="";
      return customerName;
   }

   public String getDepartmentId() {
      if(departmentId==null)departmentId="";
      return departmentId;
   }

   public String getExpirationTime() {
      if(expirationTime==null)expirationTime="";
      return expirationTime;
   }

   public List<String> getProjList() {
      if(projList==null)projList=new ArrayList<>();
      return projList;
   }

   public List<String> getRepList() {
      if(repList==null)repList=new ArrayList<>();
      return repList;
   }

   public List<String> getSalesList() {
      if(salesList==null)salesList=new ArrayList<>();
      return salesList;
   }

   public String getSignDateTime() {
      if(signDateTime==null)signDateTime="";
      return signDateTime;
   }

   public int getState() {
      return state;
   }

   public int getStatus() {
      return status;
   }

   public List<String> getTagsList() {
      if(tagsList==null)tagsList=new ArrayList<>();
      return tagsList;
   }

   public String getTypeId() {
      if(typeId==null)typeId="";
      return typeId;
   }

   public String getTypeName() {
      if(typeName==null)typeName="";
      return typeName;
   }

   public String getUpdateTime() {
      if(updateTime==null)updateTime="";
      return updateTime;
   }

   public String getUpdateUser() {
      if(updateUser==null)updateUser="";
      return updateUser;
   }

   public String getActualBillTime() {
      if(actualBillTime==null)actualBillTime="";
      return actualBillTime;
   }

   public double getBillAmount() {
      return billAmount;
   }

   public String getBillContent() {
      if(billContent==null)billContent="";
      return billContent;
   }

   public double getBillMoney() {
      return billMoney;
   }

   public String getPlanTime() {
      if(planTime==null)planTime="";
      return planTime;
   }

   public double getPlanMoney() {
      return planMoney;
   }

   public String getPlanNo() {
      if(planNo==null)planNo="";
      return planNo;
   }

   public String getBillNo() {
      if(billNo==null)billNo="";
      return billNo;
   }

   public double getPlanPercent() {
      return planPercent;
   }

   public String getCheckinTime() {
      if(checkinTime==null)checkinTime="";
      return checkinTime;
   }

   public double getCheckinMoney() {
      return checkinMoney;
   }

   public String getBillId() {
      if(billId==null)billId="";
      return billId;
   }

   public double getCheckinAmount() {
      return checkinAmount;
   }

   public String getContractId() {
      if(contractId==null)contractId="";
      return contractId;
   }

   /**
    * Returns false until setHasBill(true) is called, since nothing here infers it from billId or
    * the bill amounts.
    */
   public boolean isHasBill() {
      return hasBill;
   }

   public boolean isUnfixed() {
      return isUnfixed;
   }

   public String getPlanBillTime() {
      if(planBillTime==null)planBillTime="";
      return planBillTime;
   }

   public String getCurrentProcessName() {
      if(currentProcessName==null)currentProcessName="";
      return currentProcessName;
   }

   public double getDelayAmount() {
      return delayAmount;
   }

   public String getPlanMoneyString() {
      if(planMoneyString==null)planMoneyString="";
      return planMoneyString;
   }

   public List<String> getTypeList() {
      if(typeList==null)typeList=new ArrayList<>();
      return typeList;
   }

   public String getTotalCheckinMoney() {
      if(totalCheckinMoney==null)totalCheckinMoney="";
      return totalCheckinMoney;
   }

   public String getTotalContractMoney() {
      if(totalContractMoney==null)totalContractMoney="";
      return totalContractMoney;
   }

   public String getTotalPlanMoney() {
      if(totalPlanMoney==null)totalPlanMoney="";
      return totalPlanMoney;
   }

   public String getHeadChar() {
      if(headChar==null)headChar="";
      return headChar;
   }

   public Member getMember() {
      // The first call on a null field builds a Member with its no-argument constructor and stores
      // it. Calls like getMember().setX(...) then persist on this contract, and later calls return
      // the same object.
      if(member==null)member=new Member();
      return member;
   }

   public Department getDepartment() {
      // Like getMember, this stores the Department it creates, so it is never null after the first
      // call. An empty department built here is indistinguishable from one supplied by a setter.
      if(department==null)department=new Department();
      return department;
   }
}
