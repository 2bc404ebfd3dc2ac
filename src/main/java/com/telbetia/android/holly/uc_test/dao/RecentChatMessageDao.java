/*
 * Reads and updates the recent-chat list in recentchattable, one row per session.
 * findRecentChatMessages joins each session with membertable, grouptable or departmenttable by its
 * chatType to add a title and picture; findRecentChat reads one session's raw row. The update
 * methods change the draft, search fields, pin time or unread count of a session matched by
 * sessionid.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.resource.ChatMessage;

import java.util.ArrayList;

public class RecentChatMessageDao extends BaseDao {
	public RecentChatMessageDao(Context context) {
		super(context);
	}

	/**
	 * 获取最近聊天列表
	 */
	public synchronized ArrayList<ChatMessage> findRecentChatMessages() {
		ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		String sql = "";
		if (db.isOpen()) {
			// Each UNION ALL branch returns recentchattable.* plus two extra columns so all
			// branches have the same width: title and picture for User, the title or name twice
			// for Group and Department, and message and sessionid as fillers for Staff. The inner
			// joins drop User, Group or Department sessions whose matching row is missing. Sorting
			// by stickTime DESC puts NULL values last in SQLite, so pinned sessions come before
			// unpinned ones.
			sql = " select recentchattable.*,membertable.displayname,membertable.picture from recentchattable,membertable where recentchattable.chatTo = membertable._id and recentchattable.chatType = 'User' "
					+ "union all select recentchattable.*,grouptable.title,grouptable.title from recentchattable,grouptable where recentchattable.sessionid = grouptable._id and recentchattable.chatType = 'Group' "
					+ "union all select recentchattable.*,departmenttable.name,departmenttable.name from recentchattable,departmenttable where recentchattable.sessionid = departmenttable._id and recentchattable.chatType = 'Department' "
					+ "union all select recentchattable.*,recentchattable.message,recentchattable.sessionid from recentchattable where recentchattable.chatType = 'Staff' "
					+ "order by stickTime DESC,chatTime DESC ";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ChatMessage chatMessage = new ChatMessage();
				// Columns 0 to 14 are recentchattable's own columns; 15 and 16 are the two extra
				// columns added by the UNION branches.
				chatMessage.setSessionid(cursor.getString(0));
				chatMessage.setAccount(cursor.getString(1));
				chatMessage.setType(cursor.getString(2));
				chatMessage.setMessagetype(cursor.getString(3));
				chatMessage.setFrom(cursor.getString(4));
				chatMessage.setChatTo(cursor.getString(5));
				chatMessage.setMessage(cursor.getString(6));
				chatMessage.setIsSend(cursor.getInt(7));
				chatMessage.setUnReadCount(cursor.getInt(8));
				chatMessage.setWhen(cursor.getString(9));
				chatMessage.setDraft(cursor.getString(10));
				chatMessage.setToFind(changeStringToList(cursor.getString(11)));
				chatMessage.setToFindMessage(cursor.getString(12));
				chatMessage.setStickTime(cursor.getLong(13));
				chatMessage.setPlatform(cursor.getString(14));
				// Staff rows get a fixed title, because their extra columns hold only filler
				// values; only User rows carry a picture.
				if ("Staff".equals(chatMessage.getType())){
					chatMessage.setTitle("全体员工群");
					chatMessage.setPicture("");
				} else if ("Department".equals(chatMessage.getType())) {
					chatMessage.setTitle(cursor.getString(15));
					chatMessage.setPicture("");
				} else if ("Group".equals(chatMessage.getType())) {
					chatMessage.setTitle(cursor.getString(15));
					chatMessage.setPicture("");
				} else if ("User".equals(chatMessage.getType())) {
					chatMessage.setTitle(cursor.getString(15));
					chatMessage.setPicture(cursor.getString(16));
				}
				chatMessages.add(chatMessage);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return chatMessages;
	}

	/**
	 * 在最近聊天列表中显示聊天记录
	 */
	public ChatMessage findRecentChat(String sessionId) {
		// Returns an empty ChatMessage when the database is closed or no row has this session id;
		// title and picture are not set here.
		ChatMessage chatMessage = new ChatMessage();
		String sql = " select * from recentchattable where sessionid =? ";
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[]{ sessionId });
			if (cursor.moveToFirst()) {
				chatMessage.setSessionid(cursor.getString(0));
				chatMessage.setAccount(cursor.getString(1));
				chatMessage.setType(cursor.getString(2));
				chatMessage.setMessagetype(cursor.getString(3));
				chatMessage.setFrom(cursor.getString(4));
				chatMessage.setChatTo(cursor.getString(5));
				chatMessage.setMessage(cursor.getString(6));
				chatMessage.setIsSend(cursor.getInt(7));
				chatMessage.setUnReadCount(cursor.getInt(8));
				chatMessage.setWhen(cursor.getString(9));
				chatMessage.setDraft(cursor.getString(10));
				chatMessage.setToFind(changeStringToList(cursor.getString(11)));
				chatMessage.setToFindMessage(cursor.getString(12));
				chatMessage.setStickTime(cursor.getLong(13));
				chatMessage.setPlatform(cursor.getString(14));
			}
			cursor.close();
		}
		return chatMessage;

	}

	public void updateToFind(String sessionid, String toFind, String toFindMessage) {
		String sql = " update recentchattable set toFind = ?,tofindmessage=? where sessionid = ?";
		db.execSQL(sql, new Object[]{ toFind, toFindMessage, sessionid });
	}

	public void upDateDraft(String sessionid, String draft) {
		String sql = " update recentchattable set draft = ? where sessionid =?";
		db.execSQL(sql, new Object[]{ draft, sessionid });
	}

	public void updateRecentChatUnReadCount(String sessionId) {
		// Recomputes the count from chattable rows of this session with isRead = 0; the session id
		// is bound twice, once for the subquery and once for the target row.
		String sql = " update recentchattable set unreadnum=(select count(*) from chattable where sessionid=? and isRead =0 ) where sessionid=?";
		db.execSQL(sql, new Object[]{ sessionId, sessionId });
	}

	public void updateTotalRecentChatUnReadCount() {
		// Sets every session's count to zero without changing isRead in chattable, so a later
		// updateRecentChatUnReadCount restores the real count.
		String sql = " update recentchattable set unreadnum= 0";
		db.execSQL(sql);
	}

	public void updateRecentChatStickTime(long stickTime, String sessionId) {
		ContentValues values = new ContentValues();
		// A stick time of 0 is stored as NULL, which unpins the session and sorts it after pinned
		// ones in findRecentChatMessages.
		values.put("stickTime", stickTime == 0 ? null : stickTime);
		db.update("recentchattable", values, "sessionid=?", new String[]{ sessionId });

	}

	public void deleteRecentChat(String sessionId) {
		db.delete("recentchattable", "sessionid=?", new String[]{ sessionId });
	}

}
