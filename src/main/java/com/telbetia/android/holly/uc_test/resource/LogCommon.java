/*
 * Holds one comment on a log: its own id, the log id, the creator, the text, the time and the
 * commenter's Member. The getters replace null strings with "" and a null member with a new
 * Member, storing the replacement, so callers never get null.
 */
package com.telbetia.android.holly.uc_test.resource;

/**
 * 日志评论
 */
public class LogCommon {
	private String _id;
	private String logId;
	private String creator;
	private String comment;// 评论
	private long createTime;// 评论时间
	private Member member;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public String get_id() {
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

	public String getCreator() {
		if (creator == null) {
			creator = "";
		}
		return creator;
	}

	public String getComment() {
		if (comment == null) {
			comment = "";
		}
		return comment;
	}

	/**
	 * Reads 0 when never set, since a primitive long has no null state.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public Member getMember() {
		if (member == null) {
			// The created Member is kept, so later calls return the same instance and changes made
			// to it persist.
			member = new Member();
		}
		return member;
	}
}
