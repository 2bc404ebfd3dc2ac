/*
 * Stores project groups in grouptable through the database handle inherited from BaseDao. Groups
 * are written with REPLACE INTO, read back through setGroup, which maps columns by position, and
 * removed by id or by the enable flag. Admin and member lists are stored as the text of their
 * toString() and passed through changeStringToList when read. Marking every row "false" with
 * updateTotalGroupEnable and later calling clearUnableGroups deletes each group that was not
 * written again with "true" in between.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.WebGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于项目组dao（项目组数据库操作类）
 */
public class GroupDao extends BaseDao {

    public GroupDao(Context context) {
        super(context);
    }

    //添加项目组
    public boolean addGroups(List<Group> groups) {
        String sql = " replace into grouptable(_id,admins,create_date,creator,member,title,type," +
                "sort_char,header_char,spell_char,enable)values(?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(sql);
            // The statement is compiled once and re-bound for each group, and all inserts share
            // one transaction so the batch commits together.
            db.beginTransaction();
            for (Group group : groups) {
                // bindString rejects null, so a group with any null field throws, the catch
                // returns false and the whole batch is rolled back.
                stmt.bindString(1, group.get_id());
                stmt.bindString(2, group.getAdmin().toString());
                stmt.bindString(3, group.getCreate_date());
                stmt.bindString(4, group.getCreator());
                stmt.bindString(5, group.getMember().toString());
                stmt.bindString(6, group.getTitle());
                stmt.bindString(7, group.getType() + "");
                stmt.bindString(8, group.getSort_char());
                stmt.bindString(9, group.getHeader_char());
                stmt.bindString(10, group.getSpell_char());
                stmt.bindString(11, group.getEnable());
                long bln = stmt.executeInsert();
                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back the groups already inserted in this call.
                if (bln < 0)
                    return false;
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // endTransaction runs only while a transaction is open, which also covers an exception
            // thrown before beginTransaction; the statement is closed afterwards on every path.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public void addGroup(Group group) {
        String sql = " replace into grouptable(_id,admins,create_date,creator,member,title,type," +
                "sort_char,header_char,spell_char,enable)values(?,?,?,?,?,?,?,?,?,?,?)";
        // Unlike addGroups this runs outside a transaction and without a catch, so a null field
        // throws to the caller.
        SQLiteStatement stmt = db.compileStatement(sql);
        stmt.bindString(1, group.get_id());
        stmt.bindString(2, group.getAdmin().toString());
        stmt.bindString(3, group.getCreate_date());
        stmt.bindString(4, group.getCreator());
        stmt.bindString(5, group.getMember().toString());
        stmt.bindString(6, group.getTitle());
        stmt.bindString(7, group.getType() + "");
        stmt.bindString(8, group.getSort_char());
        stmt.bindString(9, group.getHeader_char());
        stmt.bindString(10, group.getSpell_char());
        stmt.bindString(11, group.getEnable());
        stmt.executeInsert();
        stmt.close();
    }

    //删除项目组
    public boolean removeGroups(String _ids) {
        try {
            // A comma list such as "g1,g2" becomes "_id in (?,?)" with each id bound as an
            // argument; an empty string splits into one empty id.
            String[] ids = _ids.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                placeholders.append(i > 0 ? ",?" : "?");
            }
            int bln = db.delete("grouptable", "_id in (" + placeholders + ")", ids);
            if (bln >= 0) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public void removeGroup(String gid) {
        db.delete("grouptable", "_id = ?", new String[]{gid});
    }

    //查询全部项目组
    public List<Group> findAllGroup() {
        // Groups with a higher type come first, and within each type they are ordered by
        // spell_char.
        String sql = "select * from grouptable order by type desc ,spell_char";
        Cursor cursor = db.rawQuery(sql, null);
        List<Group> groups = new ArrayList<Group>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {//判断是否到结尾
            Group group = new Group();
            setGroup(group, cursor);
            groups.add(group);
            cursor.moveToNext();
        }
        cursor.close();
        return groups;
    }

    //根据项目组ID查询项目组
    public Group findGroup(String groupid) {
        String sql = "select * from grouptable where _id = ?";
        // A blank Group is returned when no row has this id, never null.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(groupid)});
        Group group = new Group();
        if (cursor.moveToFirst()) {
            setGroup(group, cursor);
        }
        cursor.close();
        return group;
    }

    public List<Group> findMyProjectGroups(String creator) {
        // enable is compared as the text "true", the same text form that updateTotalGroupEnable
        // and clearUnableGroups use.
        String sql = " select * from grouptable where type=1 and creator=? and enable =\"true\" ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(creator)});
        List<Group> groups = new ArrayList<Group>();
        // The cursor starts before the first row, so moveToNext visits every row, the same as the
        // moveToFirst loops elsewhere.
        while (cursor.moveToNext()) {
            Group group = new Group();
            setGroup(group, cursor);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }


    public List<WebGroup> findWebGroups(List<String> groupids) {
        // One placeholder per id keeps the ids bound rather than pasted into the SQL; for
        // ["a","b"] the clause is "_id in(?,?)".
        StringBuilder placeholders = new StringBuilder();
        String[] args = new String[groupids.size()];
        for (int i = 0; i < groupids.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args[i] = String.valueOf(groupids.get(i));
        }
        // Only five columns are selected, so the indexes below refer to this column list, not to
        // the table's order.
        String sql = " select _id,title,creator,admins,member from grouptable where _id in(" + placeholders + ") order by spell_char";
        Cursor cursor = db.rawQuery(sql, args);
        List<WebGroup> webGroups = new ArrayList<WebGroup>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {//判断是否到结尾
            WebGroup webGroup = new WebGroup();
            webGroup.set_id(cursor.getString(0));
            webGroup.setName(cursor.getString(1));
            webGroup.setCreator(cursor.getString(2));
            webGroup.setAdmins(changeStringToList(cursor.getString(3)));
            webGroup.setMembers(changeStringToList(cursor.getString(4)));
            webGroups.add(webGroup);
            cursor.moveToNext();
        }
        cursor.close();
        return webGroups;
    }

    /**
     * 将所有有效项目组标记为无效
     */
    public void updateTotalGroupEnable() {
        // Only rows currently "true" change; rows already "false" stay until clearUnableGroups
        // deletes them.
        String sql = " update grouptable set enable =\"false\" where enable =\"true\" ";
        db.execSQL(sql);
    }


    /**
     * 清除所有无效项目组
     */
    public void clearUnableGroups() {
        db.delete("grouptable", "enable=?", new String[]{"false"});
    }

    //#####################################################################私有方法############################################################################################

    private void setGroup(Group group, Cursor cursor) {
        // Indexes 0 to 10 follow the column list of the replace statements, which holds only if
        // grouptable declares its columns in that order.
        group.set_id(cursor.getString(0));
        group.setAdmin(changeStringToList(cursor.getString(1)));
        group.setCreate_date(cursor.getString(2));
        group.setCreator(cursor.getString(3));
        group.setMember(changeStringToList(cursor.getString(4)));
        group.setTitle(cursor.getString(5));
        group.setType(cursor.getInt(6));
        group.setSort_char(cursor.getString(7));
        group.setHeader_char(cursor.getString(8));
        group.setSpell_char(cursor.getString(9));
        group.setEnable(cursor.getString(10));
    }
}
