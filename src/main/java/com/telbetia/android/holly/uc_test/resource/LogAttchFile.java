/*
 * Serializable record of one file attached to a log entry, holding its ids, name, remote URL,
 * size, local path and upload flag. The string getters never return null: each replaces a null
 * field with an empty string and keeps it.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 日志附件文件
 */
public class LogAttchFile implements Serializable {
	private String _id;
	private String logId;
	private String ossId;
	private String fileName;
	private String fileUrl;
	private long fileSize;
	private String locationPath;
	private boolean isuploaded;

	/**
	 * Binds the JSON key "_id" to this setter so fastjson fills the field when parsing; the getter
	 * carries the same key for output.
	 */
	@JSONField(name = "_id")
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public void setOssId(String ossId) {
		this.ossId = ossId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setLocationPath(String locationPath) {
		this.locationPath = locationPath;
	}

	public void setIsuploaded(boolean isuploaded) {
		this.isuploaded = isuploaded;
	}

	@JSONField(name = "_id")
	public String get_id() {
		// Writing "" back means the field is no longer null after the first read, so later reads
		// and serialization see "" instead of null.
		if (_id == null) {
			this._id = "";
		}
		return _id;
	}

	public String getLogId() {
		if (logId == null) {
			logId = "";
		}
		return logId;
	}

	public String getOssId() {
		if (ossId == null) {
			ossId = "";
		}
		return ossId;
	}

	public String getFileName() {
		if (fileName == null) {
			fileName = "";
		}
		return fileName;
	}

	public String getFileUrl() {
		if (fileUrl == null) {
			fileUrl = "";
		}
		return fileUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getLocationPath() {
		if (locationPath == null) {
			locationPath = "";
		}
		return locationPath;
	}

	public boolean isuploaded() {
		return isuploaded;
	}

}
