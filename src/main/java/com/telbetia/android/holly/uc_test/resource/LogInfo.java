/*
 * Holds one log entry, read from and written to JSON and passed around as Serializable. It covers
 * the template reference, editable field values, remark, image and file attachments, location,
 * target session, recipients, comments, readers, project and contract labels, visibility flags and
 * the creator's Member. Setters store whatever reference they are given. The getters for strings,
 * lists, location and member never return null: on first read they replace a null field with an
 * empty string, a new empty list or a new object and keep it, so edits to a returned list or
 * object change this entry.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志信息
 */
public class LogInfo implements Serializable {
	private String _id;
	private String LogModelId;
	private List<String> admins;
	private String accountId;// 日志创建人
	private ArrayList<LogEditableFields> infoList;// 可编辑区列表
	private String remark;// 备注
	private ArrayList<LogAttchFile> attachImg;// 图片
	private ArrayList<LogAttchFile> attachFile;// 文件
	private XmLocation location;// 位置
	private String sessionId;//日志所在群
	private String sessionType;//日志所在群的类型
	private ArrayList<String> sendWhos;// 发给谁
	private String logModel;// 日志模板
	private ArrayList<LogCommon> comment;// 评论
	private String creator;// 日志创建人
	private long createTime;// 日志创建时间
	/**
	 * Deletion is an int flag rather than a boolean, 0 for not deleted and 1 for deleted, with
	 * delTime as a separate field.
	 */
	private int delState;// 0:未删除 1:删除
	private long delTime;// 日志删除时间
	private ArrayList<String> reader;// 已经阅读过这条日志
	private String projectId;// 工程ID
	private String projectName;// 工程名称
	private String contractId;// 合同ID
	private String contractName;// 合同名称
	/**
	 * The four open* flags use 0 for hidden and 1 for shown, and an unset flag reads as 0.
	 */
	private int openLocal;// 是否公开位置 0:否 1:是
	private int openImg;// 是否公开图片 0:否 1:是
	private int openFile;// 是否公开附件 0:否 1:是
	private int openSender;// 是否公开发送人 0:否 1:是
	private Member member;// 日志创建人详细信息

	/**
	 * Maps the JSON key "_id" onto this setter; the getter below carries the same annotation, so
	 * parsing and output use one key.
	 */
	@JSONField(name = "_id")
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setLogModelId(String logModelId) {
		// Writes the capitalized LogModelId field, which is the same field its getter reads.
		LogModelId = logModelId;
	}

	public void setAdmins(List<String> admins) {
		this.admins = admins;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setInfoList(ArrayList<LogEditableFields> infoList) {
		this.infoList = infoList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAttachImg(ArrayList<LogAttchFile> attachImg) {
		this.attachImg = attachImg;
	}

	public void setAttachFile(ArrayList<LogAttchFile> attachFile) {
		this.attachFile = attachFile;
	}

	public void setLocation(XmLocation location) {
		this.location = location;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Recipients are stored by reference, so later changes to the caller's list are visible here.
	 */
	public void setSendWhos(ArrayList<String> sendWhos) {
		this.sendWhos = sendWhos;
	}

	public void setLogModel(String logModel) {
		this.logModel = logModel;
	}

	public void setComment(ArrayList<LogCommon> comment) {
		this.comment = comment;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setReader(ArrayList<String> reader) {
		this.reader = reader;
	}

	public void setDelState(int delState) {
		this.delState = delState;
	}

	public void setDelTime(long delTime) {
		this.delTime = delTime;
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

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	@JSONField(name = "_id")
	public String get_id() {
		if (_id == null) {
			this._id = "";
		}
		return _id;
	}

	public String getLogModelId() {
		if (LogModelId == null) {
			this.LogModelId = "";
		}
		return LogModelId;
	}

	public List<String> getAdmins() {
		if (admins == null) {
			// admins is declared as a List but filled with an ArrayList when empty, so the
			// returned list accepts add and remove.
			this.admins = new ArrayList<>();
		}
		return admins;
	}

	public String getAccountId() {
		if (accountId == null) {
			accountId = "";
		}
		return accountId;
	}

	public ArrayList<LogEditableFields> getInfoList() {
		if (infoList == null) {
			infoList = new ArrayList<LogEditableFields>();
		}
		return infoList;
	}

	public String getRemark() {
		if (remark == null) {
			remark = "";
		}
		return remark;
	}

	public ArrayList<LogAttchFile> getAttachImg() {
		if (attachImg == null) {
			// For example, getAttachImg().add(file) on a fresh entry puts file into attachImg,
			// because the new empty list is stored before it is returned.
			attachImg = new ArrayList<LogAttchFile>();
		}
		return attachImg;
	}

	public ArrayList<LogAttchFile> getAttachFile() {
		if (attachFile == null) {
			attachFile = new ArrayList<LogAttchFile>();
		}
		return attachFile;
	}

	public XmLocation getLocation() {
		if (location == null) {
			// A missing location becomes a new XmLocation rather than null, so a null check on the
			// result cannot tell whether a location was ever set.
			this.location = new XmLocation();
		}
		return location;
	}

	public String getSessionId() {
		if (sessionId == null) {
			this.sessionId = "";
		}
		return sessionId;
	}

	public String getSessionType() {
		if (sessionType == null) {
			sessionType = "";
		}
		return sessionType;
	}

	public ArrayList<String> getSendWhos() {
		if (sendWhos == null) {
			sendWhos = new ArrayList<String>();
		}
		return sendWhos;
	}

	public String getLogModel() {
		if (logModel == null) {
			logModel = "";
		}
		return logModel;
	}

	public ArrayList<LogCommon> getComment() {
		if (comment == null) {
			// Each LogCommon in this list also substitutes empty values for its own null fields.
			comment = new ArrayList<>();
		}
		return comment;
	}

	public String getCreator() {
		if (creator == null) {
			creator = "";
		}
		return creator;
	}

	public long getCreateTime() {
		// createTime and delTime read 0 when never set, since primitive longs have no null state.
		return createTime;
	}

	public int getDelState() {
		return delState;
	}

	public long getDelTime() {
		return delTime;
	}

	public ArrayList<String> getReader() {
		if (reader == null) {
			// A fresh entry yields an empty reader list, so checking whether an id has read the
			// log gives false rather than failing.
			reader = new ArrayList<>();
		}
		return reader;
	}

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

	public String getProjectId() {
		if (projectId == null) {
			projectId = "";
		}
		return projectId;
	}

	public String getProjectName() {
		if (projectName == null) {
			projectName = "";
		}
		return projectName;
	}

	public String getContractId() {
		if (contractId == null) {
			contractId = "";
		}
		return contractId;
	}

	public String getContractName() {
		if (contractName == null) {
			contractName = "";
		}
		return contractName;
	}

	public Member getMember() {
		// The new Member is stored, so repeated calls return the same instance.
		if (member == null) {
			member = new Member();
		}
		return member;
	}
}
