/*
 * Describes one editable field of a log: its ids, label, hint, kind, required flag, dropdown
 * options, date pattern and current content. Getters fill nulls with empty strings, an empty list
 * or a default date pattern and store them, and the content getter also URL-decodes the stored
 * text.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 日志可编辑区
 *
 */
public class LogEditableFields implements Serializable{
	/**
	 * Labels listed in the same order as the infoType codes noted below, from 0 for text through 5
	 * for multi-select.
	 */
	public static String[] logInfoTypes={
		"文本型",
		"数值型",
		"下拉型",
		"日期型",
		"单选型",
		"多选型"
	};
	private String _id;// 日志子模板ID
	private String accountId;// 日志ID
	private String logModelId;// 是一个日志模板的ID
	private String infoName;// 可编辑内容的名称
	private String infoContent;// 可编辑区的内容
	private String hint;// 提示语
	private int infoType;// 可编辑区的属性 0文本型 1数字型 2下拉型 3日期型 4单选 5多选
	private boolean mustFill;// 是否必填
	private ArrayList<String> downPushDatas;// 下拉选项
	private String dateType;//时间类型
	@JSONField(name = "_id")
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setLogModelId(String logModelId) {
		this.logModelId = logModelId;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setMustFill(boolean mustFill) {
		this.mustFill = mustFill;
	}

	public void setDownPushDatas(ArrayList<String> downPushDatas) {
		this.downPushDatas = downPushDatas;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	@JSONField(name = "_id")
	public String get_id() {
		if (_id == null) {
			this._id = "";
		}
		return _id;
	}

	public String getAccountId() {
		if (accountId == null) {
			accountId = "";
		}
		return accountId;
	}

	public String getLogModelId() {
		if (logModelId == null) {
			logModelId = "";
		}
		return logModelId;
	}

	public String getInfoName() {
		if (infoName == null) {
			infoName = "";
		}
		return infoName;
	}

	public String getInfoContent() {
		if (infoContent == null) {
			infoContent = "";
		}
		// Any % not followed by two hex digits becomes %25 first, so URLDecoder reads it as a
		// literal percent instead of throwing IllegalArgumentException: "50%" becomes "50%25" and
		// decodes to "50%", while "a%20b" decodes to "a b". A '+' still decodes to a space, and
		// the field itself keeps the undecoded text.
		return URLDecoder.decode(infoContent.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
	}

	public String getHint() {
		if (hint == null) {
			hint = "";
		}
		return hint;
	}

	public int getInfoType() {
		return infoType;
	}

	public boolean isMustFill() {
		return mustFill;
	}

	public ArrayList<String> getDownPushDatas() {
		if (downPushDatas == null) {
			downPushDatas = new ArrayList<String>();
		}
		return downPushDatas;
	}

	public String getDateType() {
		if (dateType == null) {
			// An unset date type falls back to the pattern "yyyy-MM-dd HH:mm" and keeps it.
			dateType = "yyyy-MM-dd HH:mm";
		}
		return dateType;
	}
}
