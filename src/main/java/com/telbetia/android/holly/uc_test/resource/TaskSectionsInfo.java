/*
 * Models one to-do group: its id, account, session, creator, updater, sort value, state, title and
 * the ids of the to-dos it holds. Getters turn a null String into "", except getState. A null
 * taskList becomes an empty ArrayList, and the default is stored. creationTime, lastupdate and
 * sort are primitives that read 0 until set. The _id accessors map to JSON "_id" through
 * fastjson's JSONField.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
    代办分组的信息封装
 */

public class TaskSectionsInfo {
		
		//分组id
		private String _id;

		//帐号id
		private String accountID;

		//创建的时间
		private long creationTime;

		//分组创建者
	    private String creator;
	    
	    //保存上次更新时间
	    private long lastupdate;
	    
	    //群组的id
	    private String sessionID;
	    
	    //排序id
	    private int sort;
	    
	    //分组的状态 : 禁用
	    private String state;
	    
	    //存放已经分组下面所有代办的id 的集合
	    private ArrayList<String> taskList;
	    
	    //分组的名字  eg: 未分类
	    private String tilte;
	    
	    //修改人  保存组员才有用
	    private String updater;


		@JSONField(name = "_id")
		public void set_id(String _id) {
			this._id = _id;
		}

		/**
		 * Paired with the setter's JSONField so reading and writing both use the "_id" key.
		 */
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

		public long getCreationTime() {
			return creationTime;
		}

		public String getCreator() {
			if (creator==null)
				creator = "";
			return creator;
		}

		public long getLastupdate() {
			return lastupdate;
		}

		public String getSessionID() {
			if (sessionID==null)
				sessionID = "";
			return sessionID;
		}

		public int getSort() {
			return sort;
		}

		/**
		 * Unlike the other getters, a null state becomes "0" rather than "", and that "0" is
		 * stored in the field.
		 */
		public String getState() {
			if (state==null)
				state = "0";
			return state;
		}

		/**
		 * The new list is kept, so adding an id to the returned list changes this group's stored
		 * taskList.
		 */
		public ArrayList<String> getTaskList() {
			if (taskList==null)
				taskList = new ArrayList<>();
			return taskList;
		}

		public String getTilte() {
			if (tilte==null)
				tilte = "";
			return tilte;
		}

		public String getUpdater() {
			if (updater==null)
				updater = "";
			return updater;
		}

		public void setAccountID(String accountID) {
			this.accountID = accountID;
		}

		public void setCreationTime(long creationTime) {
			this.creationTime = creationTime;
		}

		public void setCreator(String creator) {
			this.creator = creator;
		}

		public void setLastupdate(long lastupdate) {
			this.lastupdate = lastupdate;
		}

		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		/**
		 * Any string, including null, is stored; null turns back into "0" on the next getState
		 * call.
		 */
		public void setState(String state) {
			this.state = state;
		}

		public void setTaskList(ArrayList<String> taskList) {
			this.taskList = taskList;
		}

		public void setTilte(String tilte) {
			this.tilte = tilte;
		}

		public void setUpdater(String updater) {
			this.updater = updater;
		}

}
