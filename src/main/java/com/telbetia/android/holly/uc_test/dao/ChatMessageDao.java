/*
 * Stores and reads chat messages in the chattable SQLite table through the db inherited from
 * BaseDao. Inserts use replace into with twenty bound columns, and every reader maps cursor
 * columns by position in that same order, so chattable's column order and the insert list must
 * stay aligned. Joined reads add the sender's display name and picture from membertable as columns
 * 20 and 21. Id lists become quoted IN lists via getStringForList, and the read-state updates move
 * isRead from 0 to 1 by id list, by session, by session up to a time, or for all rows.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao extends BaseDao {

	public ChatMessageDao(Context context) {
		super(context);
	}

	/**
	 * Inserts all messages in one transaction with one compiled statement, rebinding its twenty
	 * parameters for each message. executeInsert returns a negative id on failure; that early
	 * return, like any exception, leaves setTransactionSuccessful uncalled, so the endTransaction
	 * in finally rolls back every row inserted so far and false is returned.
	 */
	public boolean addMessages(List<ChatMessage> messages){
		String sql = " replace into chattable(_id,account,chatType,messagetype,messageFromType,chatFrom,chatTo,sessionid,message,locationPath,serviceUrl,isSend,isRead,chatTime,notify_date_long,ossId,fileId,filename,tofind,platform)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement statement = null;
		try {
			statement = db.compileStatement(sql);
			db.beginTransaction();
			for (ChatMessage message:messages){
				statement.bindString(1, message.get_id());
				statement.bindString(2, message.getAccount());
				statement.bindString(3, message.getType());
				statement.bindString(4, message.getMessagetype());
				// Integer fields are bound as their decimal text.
				statement.bindString(5, message.getMessageFromType()+"");
				statement.bindString(6, message.getFrom());
				statement.bindString(7, message.getChatTo());
				statement.bindString(8, message.getSessionid());
				statement.bindString(9, message.getMessage());
				statement.bindString(10, message.getLocationPath());
				statement.bindString(11, message.getServiceUrl());
				statement.bindString(12, message.getIsSend()+"");
				statement.bindString(13, message.getIsRead()+"");
				statement.bindString(14, message.getWhen());
				statement.bindLong(15, message.getNotify_date_long());
				statement.bindString(16, message.getOssId());
				statement.bindString(17, message.getFileId());
				statement.bindString(18, message.getFileName());
				// The toFind list is stored as its toString text, which the readers turn back into
				// a list with CommonUtils.changeStringToList.
				statement.bindString(19, message.getToFind().toString());
				statement.bindString(20, message.getPlatform());
				long result = statement.executeInsert();
				if (result < 0){
                    return false;
                }
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// endTransaction only runs while a transaction is open, so an exception from
			// compileStatement, thrown before beginTransaction, skips it.
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return true;
	}
	
	/**
	 * 添加消息记录
	 */
	public boolean addMessage(ChatMessage message) {
		// Single-row counterpart of addMessages, with no transaction and the same column order.
		String sql = " replace into chattable(_id,account,chatType,messagetype,messageFromType,chatFrom,chatTo,sessionid,message,locationPath,serviceUrl,isSend,isRead,chatTime,notify_date_long,ossId,fileId,filename,tofind,platform)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		SQLiteStatement statement = db.compileStatement(sql);
		try {
		statement.bindString(1, message.get_id());
		statement.bindString(2, message.getAccount());
		statement.bindString(3, message.getType());
		statement.bindString(4, message.getMessagetype());
		statement.bindString(5, message.getMessageFromType()+"");
		statement.bindString(6, message.getFrom());
		statement.bindString(7, message.getChatTo());
		statement.bindString(8, message.getSessionid());
		statement.bindString(9, message.getMessage());
		statement.bindString(10, message.getLocationPath());
		statement.bindString(11, message.getServiceUrl());
		statement.bindString(12, message.getIsSend()+"");
		statement.bindString(13, message.getIsRead()+"");
		statement.bindString(14, message.getWhen());
		statement.bindLong(15, message.getNotify_date_long());
		statement.bindString(16, message.getOssId());
		statement.bindString(17, message.getFileId());
		statement.bindString(18, message.getFileName());
		statement.bindString(19, message.getToFind().toString());
		statement.bindString(20, message.getPlatform());
		// executeInsert gives the new row id, so any id of 1 or more counts as success; the
		// statement is closed in finally on every path.
		if (statement.executeInsert() >= 1) {
			return true;
		} else {
			return false;
		}
		} finally {
			statement.close();
		}
	}
	
	/**
	 * 查询chattable
	 * @param messageId 消息id
	 * @param sessionId 对话id
	 * @return ArrayList<ChatMessage>
	 */
	public List<ChatMessage> findMessage(String sessionId, String messageId,int len) {
		// Pages backwards through a session: with no messageId it takes the newest len messages,
		// otherwise the len messages older than the given message's notify_date_long.
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(messageId)) {
			// The join on chatFrom = membertable._id drops messages whose sender has no
			// membertable row.
			String str = " select chattable.*,membertable.displayname,membertable.picture from chattable,membertable where chattable.sessionid =? "
					+ " and chattable.chatFrom = membertable._id order by chattable.notify_date_long DESC Limit "
					+ String.valueOf(len)
					+ " Offset "
					+ String.valueOf(0) + " ";
			sb.append(str);
		} else {
			// The id is embedded as a double-quoted literal with inner quotes doubled.
			String _id = "\"" + messageId.replace("\"", "\"\"") + "\"";
			// If no row has that _id the subquery yields NULL, the < comparison is never true and
			// the result is empty.
			String str =" select chattable.*,membertable.displayname,membertable.picture from chattable,membertable where chattable.sessionid =?  and chattable.chatFrom = membertable._id "
					+ "and chattable.notify_date_long< (select chattable.notify_date_long from chattable where chattable._id = "
					+ _id
					+ " )  order by chattable.notify_date_long DESC Limit "
					+ String.valueOf(len)
					+ " Offset "
					+ String.valueOf(0) + " ";
			sb.append(str);
		}

		ArrayList<ChatMessage> messages = new ArrayList<>();
		String sql = sb.toString();
		// Only sessionId is a bound parameter; len and the id are already in the SQL text.
		Cursor cursor = db.rawQuery(sql, new String[] { sessionId });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChatMessage message = new ChatMessage();
			message.set_id(cursor.getString(0));
			message.setAccount(cursor.getString(1));
			message.setType(cursor.getString(2));
			message.setMessagetype(cursor.getString(3));
			message.setMessageFromType(cursor.getInt(4));
			message.setFrom(cursor.getString(5));
			message.setChatTo(cursor.getString(6));
			message.setSessionid(cursor.getString(7));
			message.setMessage(cursor.getString(8));
			message.setLocationPath(cursor.getString(9));
			message.setServiceUrl(cursor.getString(10));
			message.setIsSend(cursor.getInt(11));
			message.setIsRead(cursor.getInt(12));
			message.setWhen(cursor.getString(13));
			message.setNotify_date_long(cursor.getLong(14));
			message.setOssId(cursor.getString(15));
			message.setFileId(cursor.getString(16));
			message.setFileName(cursor.getString(17));
			message.setToFind(CommonUtils.changeStringToList(cursor.getString(18)));
			message.setPlatform(cursor.getString(19));
			message.setSenderName(cursor.getString(20));
			message.setPicture(cursor.getString(21));
			// Rows arrive newest first and each is inserted at index 0, so the list ends oldest
			// first: times 9, 7, 4 become 4, 7, 9.
			messages.add(0, message);
			cursor.moveToNext();
		}
		cursor.close();
		return messages;
	}
	
	
	/**
	 * 根据指定_id获取指定消息
	 * @param messageId 用于赋值
	 * @return
	 */
	public List<ChatMessage> findMessages(List<String> messageId){

		// Loads the messages whose ids are in the list, joined with sender name and picture,
		// oldest first.
		String idStr = getStringForList(messageId);
		StringBuilder sb = new StringBuilder();
		String sql = " select chattable.*,membertable.displayname,membertable.picture from chattable,membertable where chattable._id in ("
				+ idStr + ") and chattable.chatFrom = membertable._id order by chattable.notify_date_long";
		sb.append(sql);

		List<ChatMessage> messages = new ArrayList<>();
		Cursor cursor = db.rawQuery(sb.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChatMessage message = new ChatMessage();
			message.set_id(cursor.getString(0));
			message.setAccount(cursor.getString(1));
			message.setType(cursor.getString(2));
			message.setMessagetype(cursor.getString(3));
			message.setMessageFromType(cursor.getInt(4));
			message.setFrom(cursor.getString(5));
			message.setChatTo(cursor.getString(6));
			message.setSessionid(cursor.getString(7));
			message.setMessage(cursor.getString(8));
			message.setLocationPath(cursor.getString(9));
			message.setServiceUrl(cursor.getString(10));
			message.setIsSend(cursor.getInt(11));
			message.setIsRead(cursor.getInt(12));
			message.setWhen(cursor.getString(13));
			message.setNotify_date_long(cursor.getLong(14));
			message.setOssId(cursor.getString(15));
			message.setFileId(cursor.getString(16));
			message.setFileName(cursor.getString(17));
			message.setToFind(CommonUtils.changeStringToList(cursor.getString(18)));
			message.setPlatform(cursor.getString(19));
			message.setSenderName(cursor.getString(20));
			message.setPicture(cursor.getString(21));
			messages.add(message);
			cursor.moveToNext();
		}
		cursor.close();

		return messages;

	}
	
	/**
	 * 根据sessionId查询会话中的图片消息
	 * @param sessionId
	 * @return
	 */
	public List<ChatMessage> findImageMessage(String sessionId) {
		// Image messages of a session, oldest first, without sender name or picture because no
		// join is made.
		String sql = " select * from chattable where sessionid=? and messagetype=? order by notify_date_long";
		Cursor cursor = db.rawQuery(sql, new String[] { sessionId, "img" });
		List<ChatMessage> messages = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChatMessage message = new ChatMessage();
			setChatMessage(message, cursor);
			messages.add(message);
			cursor.moveToNext();
		}
		cursor.close();
		return messages;
	}

	/**
	 * 根据ossId找到对应的消息对象
	 * @param ossId ossId
	 * @return 消息对象
	 */
	public ChatMessage findMessageByOssId(String ossId) {
		// Returns the first 'file' message with this ossId, or a new empty ChatMessage when none
		// matches, so the result is never null.
		ChatMessage message;
		String sql = " select * from chattable where ossId=? and messagetype=?";
		Cursor cursor = db.rawQuery(sql, new String[] { ossId ,"file" });
		message = new ChatMessage();
		if (cursor.moveToFirst()) {
			setChatMessage(message, cursor);
		}
		cursor.close();
		return message;
	}

	/**
	 * 查询与当前对话有关的所有的图片历史信息
	 * @param sessionId 对话id
	 * @return 根据时间排序的集合
	 */
	public ArrayList<String> findPictureMessages(String sessionId){
		// Returns only the serviceUrl of each image message in the session, oldest first.
		String sql = " select serviceUrl from chattable where messagetype = 'img' and sessionid =? order by notify_date_long";
		Cursor cursor = db.rawQuery(sql, new String[] { sessionId });
		ArrayList<String> messages = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			messages.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return messages;
	}
	
	/**
	 * 根据messageId查询对应的会话id
	 * @param messageId
	 * @return
	 */
	public List<String> findChatSessionId(List<String> messageId){
		// group by sessionid yields each session id once, however many of the given messages
		// belong to it.
		String _idString = getStringForList(messageId);
		String str = " select sessionid from chattable where _id in ("+_idString+") group by sessionid";
		List<String> sessionIds = new ArrayList<>();
		Cursor cursor = db.rawQuery(str, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			sessionIds.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionIds;
	}

	/**
	 * 根据对话id查询薪消息
	 * @param sessionId 对话id
	 * @return 最新的一条消息对象
	 */
	public ChatMessage findNewMessageBySessionId(String sessionId) {
		// 以降序排序，并且只获取第一条数据
		String sql = " select * from chattable where sessionid =? order by notify_date_long DESC Limit 1 ";
		Cursor cursor = db.rawQuery(sql, new String[] { sessionId });
		if (cursor.moveToFirst()) {
			ChatMessage message = new ChatMessage();
			setChatMessage(message, cursor);
			cursor.close();
			return message;
		}
		// Unlike findLastUnReadChatMessage and findMessageByOssId, this returns null when the
		// session has no messages.
		cursor.close();
		return null;
	}
	
	/**
	 * 根据messageId查询location
	 * @param _id
	 * @return
	 */
	public String findLocationPath(String _id){
		// Returns the message's locationPath, or an empty string when no row has this _id.
		_id = "\"" + String.valueOf(_id).replace("\"", "\"\"") + "\"";
		String str = " select locationPath from chattable where _id = "+_id;
		Cursor cursor = db.rawQuery(str, null);
		StringBuilder location = new StringBuilder("");
		if (cursor.moveToFirst()){
			location.append(cursor.getString(0));
		}
		cursor.close();
		return location.toString();
	}
	
	/**
	 * 根据会话id查询未读消息
	 * @param sessionId
	 * @return
	 */
	public List<String> findUnReadMessage(String sessionId){
		List<String> messageIds = new ArrayList<>();
		// Collects the ids of the session's messages whose isRead is 0.
		String sql = " select _id from chattable where sessionid =? and isRead = 0 ";
		Cursor cursor = db.rawQuery(sql, new String[]{sessionId});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			messageIds.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return messageIds;
	}

	/**
	 * 查询指定会话最新的一条未阅读消息
	 * @param sessionId 会话id
	 * @return 消息对象
	 */
	public ChatMessage findLastUnReadChatMessage(String sessionId){
		// The session id is inlined in single quotes with inner single quotes doubled; the newest
		// unread row is read, or an empty ChatMessage is returned when there is none.
		String sql = " select * from chattable where sessionid = '" + String.valueOf(sessionId).replace("'", "''") + "' and isRead = 0 order by notify_date_long DESC Limit 1 ";
		Cursor cursor = db.rawQuery(sql, null);
		ChatMessage message = new ChatMessage();
		if (cursor.moveToFirst()) {
			setChatMessage(message, cursor);
		}
		cursor.close();
		return message;
	}


	/**
	 * 将未发送完成的消息按消息类型修改发送状态
	 */
	public void adjustSendState(){
		// Rows with isSend 0 get 3 for img, 4 for file and 2 for every other messagetype; rows
		// with any other isSend value are left as they are.
		String sql = " update chattable set isSend =case when messagetype = 'img' then 3 when messagetype = 'file' then 4 else 2 end where isSend = 0";
		db.execSQL(sql);
	}
	
	/**
	 * 更新chattable阅读状态
	 * @param ids 所有id的集合
	 */
	public void upDateMessageReadState(List<String> ids) {
		String idStr = getStringForList(ids);
		// Marks the listed ids read; the isRead =0 condition leaves already-read rows unchanged.
		String sql = " update chattable set isRead =1 where _id in ("+idStr+") and isRead =0 ";
		db.execSQL(sql);
	}
	
	/**
	 * 更新chattabl消息阅读状态（根据sessionId，更改该会话下的所有消息阅读状态为已读！）
	 * @param sessionId
	 */
	public void upDateMessageReadState(String sessionId){
		// Marks every unread message of the session as read.
		String sql = " update chattable set isRead =1 where sessionid = '"+String.valueOf(sessionId).replace("'", "''")+"' and isRead =0 ";
		db.execSQL(sql);
	}

	/**
	 * 更新chattable消息阅读状态（根据sessionId和时间)
	 * @param sessionId 会话id
	 * @param time 时间戳
	 */
	public void upDateMessageReadState(String sessionId, long time) {
		// The bound is inclusive: with time 100 a message at 100 is marked read, one at 101 is
		// not.
		String sql = " update chattable set isRead =1 where sessionid = '" + String.valueOf(sessionId).replace("'", "''") + "' and notify_date_long <= " + time + " and isRead =0 ";
		db.execSQL(sql);
	}
	
	
	/**
	 * 将所有未读记录变成已读
	 */
	public void upDateTotalMessageReadState(){
		// Marks unread messages of every session as read.
		String sql = " update chattable set isRead =1 where isRead =0 ";
		db.execSQL(sql);
	}

	// 删除消息的数据库记录
	public boolean deleteMessage(String messageId) {
		// Deletes by _id; true when at least one row was removed.
		int result = db.delete("chattable", "_id=?", new String[] { messageId });
		return result > 0 ? true : false;
	}
	
	/**
	 * 删除会话中较早的消息，只保留最新的约1000条
	 * @param sessionId 会话id
	 */
	public void removeUnnecessaryMessage(String sessionId) {
		// The session id is inlined as a double-quoted literal, quotes doubled as in
		// getStringForList.
		String sessionIdString = "\"" + String.valueOf(sessionId).replace("\"", "\"\"") + "\"";
		// limit 1000,1 skips the 1000 newest rows and returns the 1001st timestamp, and rows
		// strictly older than it are deleted. With 1500 distinct timestamps, 499 rows go and 1001
		// stay; rows tying that timestamp are kept too, and with 1000 or fewer rows the subquery
		// is NULL and nothing is deleted.
		String sql = " delete from chattable where sessionid=" + sessionIdString
				+ " and notify_date_long< ( select notify_date_long from chattable where sessionid=" + sessionIdString
				+ " order by notify_date_long desc limit 1000,1) ";
		db.execSQL(sql);
	}


	/**
	 * 抽取重复代码
	 * @param message 消息对象
	 * @param cursor 游标
	 */
	private void setChatMessage(ChatMessage message, Cursor cursor) {
		// Fills fields from columns 0 to 19 in insert order; the joined readers also set
		// senderName and picture from columns 20 and 21, which this mapping does not.
		message.set_id(cursor.getString(0));
		message.setAccount(cursor.getString(1));
		message.setType(cursor.getString(2));
		message.setMessagetype(cursor.getString(3));
		message.setMessageFromType(cursor.getInt(4));
		message.setFrom(cursor.getString(5));
		message.setChatTo(cursor.getString(6));
		message.setSessionid(cursor.getString(7));
		message.setMessage(cursor.getString(8));
		message.setLocationPath(cursor.getString(9));
		message.setServiceUrl(cursor.getString(10));
		message.setIsSend(cursor.getInt(11));
		message.setIsRead(cursor.getInt(12));
		message.setWhen(cursor.getString(13));
		message.setNotify_date_long(cursor.getLong(14));
		message.setOssId(cursor.getString(15));
		message.setFileId(cursor.getString(16));
		message.setFileName(cursor.getString(17));
		message.setToFind(CommonUtils.changeStringToList(cursor.getString(18)));
		message.setPlatform(cursor.getString(19));
	}
}
