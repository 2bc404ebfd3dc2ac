/*
 * Stores and reads Member rows in membertable using the db handle from BaseDateDao. addMembers
 * upserts a list inside one transaction, using a compiled replace-into statement that binds 15
 * string columns. findAllMembers selects enabled members whose _id does not start with the prefix
 * from UCApplication.getXmHelper, and maps each row by column position in setMember.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMemberDao extends BaseDateDao {

    public BaseMemberDao(Context context) {
        super(context);
    }

    /**
     * 批量向数据库表中添加（更新）
     */
    public boolean addMembers(List<Member> memberList) {
        String sql = " replace into membertable(" +
                "_id," +
                "displayname," +
                "email," +
                "title," +
                "exten," +
                "mobile," +
                "picture," +
                "signature," +
                "sort_char," +
                "header_char," +
                "spell_char," +
                "rolelist," +
                "level," +
                "enable," +
                "department" + ")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sql);
            db.beginTransaction();
            for (Member member : memberList) {
                statement.bindString(1, member.get_id());
                statement.bindString(2, member.getDisplayname());
                statement.bindString(3, member.getEmail());
                statement.bindString(4, member.getTitle());
                statement.bindString(5, member.getExten());
                statement.bindString(6, member.getMobile());
                statement.bindString(7, member.getPicture());
                statement.bindString(8, member.getSignature());
                statement.bindString(9, member.getSort_char());
                statement.bindString(10, member.getHeader_char());
                statement.bindString(11, member.getSpell_char());
                statement.bindString(12, member.getRolelist().toString());
                // level is stored as its decimal text and enable as "true" or "false";
                // findAllMembers filters on that text.
                statement.bindString(13, member.getLevel() + "");
                statement.bindString(14, member.isEnable() + "");
                statement.bindString(15, member.getDepartment());
                // A result of -1 returns false before setTransactionSuccessful, so the finally
                // block rolls back every row in the batch.
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception, such as bindString rejecting a null field, is swallowed and reported
            // only as false; finally still rolls the batch back.
            return false;
        } finally {
            // Here the statement is closed before the transaction ends; both steps run whether or
            // not the batch succeeded.
            if (statement != null) {
                statement.close();
            }
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * 查询所有人员
     */
    public List<Member> findAllMembers() {
        // The prefix is concatenated into a LIKE pattern, so any % or _ characters in it act as
        // wildcards. The enable test compares against the text true, which is what addMembers
        // writes.
        String sql = "select * from membertable where  _id not like '"
                + UCApplication.getXmHelper() + "%' " + "and enable=\"" + true + "\"";
        Cursor cursor = db.rawQuery(sql, null);
        List<Member> memberList = new ArrayList<Member>();
        // On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Member member = new Member();
            setMember(member, cursor);
            memberList.add(member);
            cursor.moveToNext();
        }
        cursor.close();
        return memberList;
    }


    /**
     * Reads columns by position 0 to 14, so it relies on select * returning the table's columns in
     * this exact order; reordering the table's columns would shift every field.
     */
    private void setMember(Member member, Cursor cursor) {
        member.set_id(cursor.getString(0));
        member.setDisplayname(cursor.getString(1));
        member.setEmail(cursor.getString(2));
        member.setTitle(cursor.getString(3));
        member.setExten(cursor.getString(4));
        member.setMobile(cursor.getString(5));
        member.setPicture(cursor.getString(6));
        member.setSignature(cursor.getString(7));
        member.setSort_char(cursor.getString(8));
        member.setHeader_char(cursor.getString(9));
        member.setSpell_char(cursor.getString(10));
        member.setRolelist(CommonUtils.changeStringToList(cursor.getString(11)));
        // level is read with getInt, which converts the text that addMembers stored back into a
        // number.
        member.setLevel(cursor.getInt(12));
        member.setEnable(Boolean.parseBoolean(cursor.getString(13)));
        member.setDepartment(cursor.getString(14));
    }


}
