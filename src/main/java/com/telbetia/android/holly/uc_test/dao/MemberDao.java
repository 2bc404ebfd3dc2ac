/*
 * Stores and reads company member records in the SQLite table membertable through the inherited db
 * handle, turning cursor rows into Member or WebMember objects with the shared setMember mapper.
 * Writes go through addMembers or addMember, which use REPLACE so a row with an existing _id is
 * overwritten. Every read that returns members, ids, names or a count filters on enable="true",
 * and many also drop rows whose _id starts with the xmHelper prefix. A refresh can be built from
 * updateTotalMemberEnable, then re-adding members with enable true, then clearUnableMembers, which
 * deletes whatever stayed disabled.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.WebMember;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberDao extends BaseDao {
	/**
	 * Prefix taken from UCApplication in the constructor; queries match it with LIKE 'prefix%' to
	 * exclude or select ids that begin with it.
	 */
	private String xmHelper;

	public MemberDao(Context context) {
		super(context);
		if (xmHelper == null) {
			xmHelper = UCApplication.getXmHelper();
		}
	}

	/**
	 * Writes the whole list in one transaction with a single compiled statement rebound for each
	 * member, returning true only if every row was written and the transaction committed.
	 */
	public synchronized boolean addMembers(List<Member> users) {
		String sql = " replace into membertable(_id,displayname,email,title,exten,mobile,picture,signature,sort_char,header_char,spell_char,rolelist,level,enable"
			+ ",department,grade,parentId,childId)"
			+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		boolean result = false;
		SQLiteStatement stat = null;
		try {
			stat = db.compileStatement(sql);
			// The transaction makes the batch all-or-nothing: any failure leaves
			// setTransactionSuccessful uncalled, so endTransaction in finally rolls back every row
			// already written.
			db.beginTransaction();
			for (Member user : users) {
				// bindString throws IllegalArgumentException on null, so a member with any null
				// string field makes the catch block log it and the method return false.
				stat.bindString(1, user.get_id());
				stat.bindString(2, user.getDisplayname());
				stat.bindString(3, user.getEmail());
				stat.bindString(4, user.getTitle());
				stat.bindString(5, user.getExten());
				stat.bindString(6, user.getMobile());
				stat.bindString(7, user.getPicture());
				stat.bindString(8, user.getSignature());
				stat.bindString(9, user.getSort_char());
				stat.bindString(10, user.getHeader_char());

				stat.bindString(11, user.getSpell_char());
				// The role list is stored as its toString text, the level as decimal text and
				// enable as "true" or "false"; setMember and the enable filters read these formats
				// back.
				stat.bindString(12, user.getRolelist().toString());
				stat.bindString(13, user.getLevel() + "");
				stat.bindString(14, user.isEnable() + "");
				stat.bindString(15, user.getDepartment());
				stat.bindString(16, user.getGrade());
				stat.bindString(17, user.getParentId());
				stat.bindString(18, user.getChildId());
				long insertId = stat.executeInsert();
				// Returning here skips setTransactionSuccessful, so the finally block rolls back
				// the earlier rows of this batch.
				if (insertId < 0) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			LogUtils.e("addMembers: " + e);
		} finally {
			// Runs after success, early return and exception alike; it ends the transaction only
			// if one is still open and then releases the compiled statement.
			if (db != null && db.isOpen()) {
				if (db.inTransaction())
					db.endTransaction();
			}
			if (stat != null)
				stat.close();
		}
		return result;

	}

	/**
	 * Same REPLACE and column order as addMembers, but for one member with no transaction; a null
	 * field or SQL error propagates to the caller, and the statement is still closed.
	 */
	public void addMember(Member user) {
		String sql = " replace into membertable(_id,displayname,email,title,exten,mobile,picture,signature,sort_char,header_char,spell_char,rolelist,level,enable,department,grade,parentId,childId)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		try {
		stat.bindString(1, user.get_id());
		stat.bindString(2, user.getDisplayname());
		stat.bindString(3, user.getEmail());
		stat.bindString(4, user.getTitle());
		stat.bindString(5, user.getExten());
		stat.bindString(6, user.getMobile());
		stat.bindString(7, user.getPicture());
		stat.bindString(8, user.getSignature());
		stat.bindString(9, user.getSort_char());
		stat.bindString(10, user.getHeader_char());
		stat.bindString(11, user.getSpell_char());
		stat.bindString(12, user.getRolelist().toString());
		stat.bindString(13, user.getLevel() + "");
		stat.bindString(14, user.isEnable() + "");
		stat.bindString(15, user.getDepartment());
		stat.bindString(16, user.getGrade());
		stat.bindString(17, user.getParentId());
		stat.bindString(18, user.getChildId());
		stat.executeInsert();
		} finally {
			stat.close();
		}
	}

	/**
	 * Returns a new, empty Member rather than null when no enabled row has this _id, so callers
	 * must test its fields; only the first row is read.
	 */
	public Member findMember(String id) {
		String sql = " select * from membertable where _id = ? and enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, new String[]{ id });
		Member user = new Member();
		if (cursor.moveToFirst()) {
			setMember(user, cursor);

		}
		cursor.close();
		return user;
	}

	public Member findMemberByEmail(String email) {
		String sql = " select * from membertable where email = ? and enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, new String[]{ email });
		Member user = new Member();
		if (cursor.moveToFirst()) {
			setMember(user, cursor);

		}
		cursor.close();
		return user;
	}

	public Member findMemberByDisplay(String displayName) {
		String sql = " select * from membertable where displayname = ? and enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, new String[]{ displayName });
		Member user = new Member();
		if (cursor.moveToFirst()) {
			setMember(user, cursor);

		}
		cursor.close();
		return user;
	}

	/**
	 * The text from getStringForList is placed inside IN (...), so it must already be a valid SQL
	 * value list; results are enabled members without the xmHelper prefix, sorted by spell_char.
	 */
	public List<Member> findMembers(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = "select * from membertable where _id in (" + idStr + ") and _id not like '" + xmHelper
			+ "%' and enable=\"true\" order by spell_char";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;

	}

	/**
	 * Same as findMembers but keeps ids that start with the xmHelper prefix.
	 */
	public List<Member> findMembersAndXmHelper(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = "select * from membertable where _id in (" + idStr + ")  and enable=\"true\" order by spell_char";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	public List<Member> findAllMembers() {
		String sql = "select * from membertable where  _id not like '" + xmHelper + "%' and enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	public List<Member> findTotalMembers() {
		String sql = "select * from membertable where enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * Counts every row, disabled and prefixed ones included, by building a Member for each row and
	 * returning the list size.
	 */
	public int findCountMembers() {
		Cursor cursor = db.query("membertable", null, null, null, null, null, null, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users.size();
	}

	public ArrayList<String> findAllMemberIds() {
		String sql = "select _id from membertable where  _id not like '" + xmHelper + "%' and enable=\"true\"";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<String> users = new ArrayList<String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			users.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	public List<Member> findMembersWithout(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = "select * from membertable where _id not in (" + idStr + ") and _id not like '" + xmHelper
			+ "%' and enable =\"true\" order by spell_char";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	public List<Member> findMembersWithoutAndXmHelper(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = "select * from membertable where _id not in (" + idStr + ")  and enable =\"true\" order by spell_char";
		Cursor cursor = db.rawQuery(sql, null);
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * Every enabled member except the given id and the prefixed ids; the id is bound as a
	 * parameter, while the prefix is concatenated into the SQL.
	 */
	public List<Member> findMembersWithout(String id) {

		String sql = "select * from membertable where _id !=? and _id not like '" + xmHelper
			+ "%' and enable =\"true\" order by spell_char";
		Cursor cursor = db.rawQuery(sql, new String[]{ id });
		List<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * Only the ids that do start with the prefix, the inverse of the filter used by
	 * findAllMemberIds.
	 */
	public List<String> findXmHelperIds() {
		String sql = "select _id from membertable where _id like '" + xmHelper + "%' and enable =\"true\"";
		Cursor cursor = db.rawQuery(sql, null);
		List<String> users = new ArrayList<String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			users.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * The subquery takes members lists from the department id and from every department whose _id
	 * occurs in its subdepartments text. Both lists are normalised by replacing '[' and ']' with
	 * ', ' so LIKE matches whole entries: "[d1, d2]" becomes ", d1, d2, ", which matches '%, d2,
	 * %' but not '%, d, %'. Only departments listed directly are used. The cross join with tab1
	 * yields one row per matched department, so a member in two of them appears twice.
	 */
	public List<Member> findDepartmentMembers(String id) {
		String sql = "select * from membertable,"
			+ "(select members from departmenttable where replace(replace((select subdepartments from departmenttable where "
			+ "_id=?),'[',', '),']',', ') LIKE '%, '|| _id ||', %'  or _id =?) tab1 "
			+ "where replace(replace(tab1.members,'[',', '),']',', ') like '%, '||_id||', %' and enable =\"true\" order by sort_char";

		// The department id is bound twice, once for the subdepartments lookup and once for the
		// department itself.
		Cursor cursor = db.rawQuery(sql, new String[]{ id, id });
		ArrayList<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();

		return users;
	}

	// 包含部门主管
	public List<Member> findDepartmentMembers(String id, String leadkerId) {
		// Adds the row whose _id equals the leader id, and GROUP BY _id collapses the duplicates
		// the join produces. This WHERE has no enable filter, so disabled members are returned
		// too. The leader row also comes through the cross join with tab1, so it appears only when
		// at least one department row matched.
		String sql = "select *  from membertable,"
			+ "(select members from departmenttable where replace(replace((select subdepartments from departmenttable where "
			+ "_id=?),'[',', '),']',', ') LIKE '%, '|| _id ||', %'  or _id =?) tab1 "
			+ "where replace(replace(tab1.members,'[',', '),']',', ') like '%, '||_id||', %' or _id=?"
			+ " group by _id order by sort_char";
		Cursor cursor = db.rawQuery(sql, new String[]{ id, id, leadkerId });
		ArrayList<Member> users = new ArrayList<Member>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member user = new Member();
			setMember(user, cursor);
			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();

		return users;
	}

	/**
	 * Same department matching as findDepartmentMembers, returning only _id values, which can
	 * repeat in the same way.
	 */
	public List<String> findDepartmentMemberIds(String id) {
		String sql = "select _id from membertable,"
			+ "(select members from departmenttable where replace(replace((select subdepartments from departmenttable where "
			+ "_id=?),'[',', '),']',', ') LIKE '%, '|| _id ||', %'  or _id =?) tab1 "
			+ "where replace(replace(tab1.members,'[',', '),']',', ') like '%, '||_id||', %' and enable =\"true\" order by sort_char";
		Cursor cursor = db.rawQuery(sql, new String[]{ id, id });
		List<String> users = new ArrayList<String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			users.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * Display names of enabled members in IN (...) order by spell_char; the result does not follow
	 * the order of ids.
	 */
	public List<String> findMemberNames(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = "select displayname from membertable where _id in (" + idStr
			+ ") and enable=\"true\" order by spell_char";

		Cursor cursor = db.rawQuery(sql, null);
		List<String> users = new ArrayList<String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			users.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return users;
	}

	/**
	 * Counts in SQL with the same filters as findAllMembers, without building Member objects.
	 */
	public int findAllMemberCount() {
		String sql = " select count(*) from membertable where _id not like '" + xmHelper
			+ "%' and enable =\"true\"";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取与服务器通信的部分member字段（_id,displayname,email,mobile,picture,title）
	 * 
	 * @param ids
	 *            要获取的所有人员/群成员
	 */
	public List<WebMember> findWebMembers(List<String> ids) {
		String idStr = getStringForList(ids);
		// Column positions 0 to 5 in the loop below follow this select list, not the table layout.
		String sql = " select _id,displayname,email,mobile,picture,title from membertable where _id in(" + idStr
			+ ") and enable =\"true\" ";
		Cursor cursor = db.rawQuery(sql, null);
		List<WebMember> list = new ArrayList<WebMember>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			WebMember webMember = new WebMember();
			webMember.set_id(cursor.getString(0));
			webMember.setDisplayname(cursor.getString(1));
			webMember.setEmail(cursor.getString(2));
			webMember.setMobile(cursor.getString(3));
			webMember.setPicture(cursor.getString(4));
			webMember.setTitle(cursor.getString(5));
			list.add(webMember);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// 获取部门主管
	public List<Member> findDepartmentMamagers() {
		// Selects enabled members with level 1, the value updateMemberLevel writes.
		String sql = " select * from membertable where level = 1 and enable =\"true\" order by spell_char";
		ArrayList<Member> members = new ArrayList<Member>();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member member = new Member();
			setMember(member, cursor);
			members.add(member);
			cursor.moveToNext();
		}
		cursor.close();
		return members;
	}

	public List<String> findDepartmentMamagerIds() {
		String sql = " select _id from membertable where level = 1 and enable =\"true\" order by spell_char";
		LogUtils.e("date.  sql:" + sql);
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			ids.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return ids;
	}

	/**
	 * 获取不在部门内的人员members
	 * 
	 * @return members
	 */
	public List<Member> findOutofMembers() {
		// Same query shape as findDepartmentMamagers, but for level 2.
		String sql = " select * from membertable where level = 2 and enable =\"true\" order by spell_char";
		ArrayList<Member> members = new ArrayList<Member>();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member member = new Member();
			setMember(member, cursor);
			members.add(member);
			cursor.moveToNext();
		}
		cursor.close();
		return members;
	}

	/**
	 * 获取不在部门内的人员members
	 * 
	 * @return ids
	 */
	public List<String> findOutofMemberIds() {
		String sql = " select _id from membertable where level = 2 and enable =\"true\" order by spell_char";
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			ids.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return ids;
	}

	/**
	 * rolelist holds the list's text, so this is a substring match: type 1 also matches a stored
	 * "[12]" or "[21]".
	 */
	public List<Member> findManagers(int type) {
		String sql = " select * from membertable where rolelist like '%" + type + "%' and _id not like '"
			+ xmHelper + "%' and enable =\"true\" order by spell_char";
		ArrayList<Member> members = new ArrayList<Member>();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Member member = new Member();
			setMember(member, cursor);
			members.add(member);
			cursor.moveToNext();
		}
		cursor.close();
		return members;
	}

	public void updateMobile(String id, String mobile) {
		String sql = " update membertable set mobile = ? where _id = ?";
		db.execSQL(sql, new Object[]{ mobile, id });
	}

	public void updateEmail(String id, String email) {
		String sql = " update membertable set email = ? where _id = ?";
		db.execSQL(sql, new Object[]{ email, id });
	}

	/**
	 * Marks every member disabled; rows not re-written with enable true before clearUnableMembers
	 * is called are then deleted.
	 */
	public void updateTotalMemberEnable() {
		String sql = " update membertable set enable =\"false\" where enable=\"true\"";
		db.execSQL(sql);
	}

	/**
	 * Resets every row to level 0, so updateMemberLevel can afterwards mark exactly the given ids
	 * as level 1.
	 */
	public void updateTotalMemberLevel() {
		String sql = " update membertable set level = 0 ";
		db.execSQL(sql);
	}

	/**
	 * Leaves other rows unchanged, so without a prior updateTotalMemberLevel earlier level 1 rows
	 * stay at 1.
	 */
	public void updateMemberLevel(List<String> ids) {
		String idStr = getStringForList(ids);
		String sql = " update membertable set level = 1 where _id in(" + idStr + ")";
		db.execSQL(sql);
	}

	public void clearUnableMembers() {
		db.delete("membertable", "enable=?", new String[]{ "false" });
	}

	/**
	 * Takes one comma-separated string and binds each id to its own placeholder; it returns false
	 * only when an exception is thrown, since delete reports no negative count.
	 */
	public boolean removeMembers(String ids) {
		try {
			// Splits on commas followed by optional whitespace: "a, b,c" gives three ids and the
			// clause "_id in (?,?,?)".
			String[] idArray = ids.split(",\\s*");
			int num = db.delete("membertable", "_id in (" + TextUtils.join(",", Collections.nCopies(idArray.length, "?")) + ")", idArray);
			return !(num < 0);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the first fifteen columns by position, so it depends on the query returning
	 * membertable's columns first, in the same order as the insert list; grade, parentId and
	 * childId are looked up by name.
	 */
	private void setMember(Member user, Cursor cursor) {
		user.set_id(cursor.getString(0));
		user.setDisplayname(cursor.getString(1));
		user.setEmail(cursor.getString(2));
		user.setTitle(cursor.getString(3));
		user.setExten(cursor.getString(4));
		user.setMobile(cursor.getString(5));
		user.setPicture(cursor.getString(6));
		user.setSignature(cursor.getString(7));
		user.setSort_char(cursor.getString(8));
		user.setHeader_char(cursor.getString(9));
		user.setSpell_char(cursor.getString(10));
		// Converts the stored role list text back into a list, undoing the toString used when
		// writing.
		user.setRolelist(CommonUtils.changeStringToList(cursor.getString(11)));
		user.setLevel(cursor.getInt(12));
		// Boolean.parseBoolean yields true only for "true" ignoring case; null or any other text
		// gives false.
		user.setEnable(Boolean.parseBoolean(cursor.getString(13)));
		user.setDepartment(cursor.getString(14));
		user.setGrade(cursor.getString(cursor
			.getColumnIndexOrThrow("grade")));
		user.setParentId(cursor.getString(cursor
			.getColumnIndexOrThrow("parentId")));
		user.setChildId(cursor.getString(cursor
			.getColumnIndexOrThrow("childId")));

	}

	public int deleteAll() {
		return db.delete("membertable", null, null);
	}

}
