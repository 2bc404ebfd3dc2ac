/*
 * Reads and writes department rows in the SQLite table departmenttable through the inherited db
 * handle. Each list field (admins, members, subdepartments, departBusiness) is stored as the
 * list's toString() text, such as "[a, b]", and is turned back into a list by changeStringToList
 * when read. Most lookups find a user or department inside those texts with LIKE, after replacing
 * both brackets with ", ". setDepartment fills a Department from a select * row by column
 * position, so the table's column order has to match the insert column list. Lookups return a new,
 * empty Department or an empty list rather than null, except findDepartmentByCreator.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.WebDepartment;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao extends BaseDao{

    public DepartmentDao(Context context) {
        super(context);
    }

    /**
     * Writes all departments in one transaction and returns true only if every row was written.
     * REPLACE overwrites any existing row that clashes on a unique key, so calling this again with
     * the same departments updates their rows. An empty list commits nothing and returns true.
     */
    public boolean addDepartments(List<Department> departments){
        String sql = " replace into departmenttable(_id,account,admins,create_date,create_user,leader,description" +
                ",lastupdate,members,name,root,subdepartments,update_user,auto_create,sort_char,header_char," +
                "spell_char,enable,deptId,provCode,cityCode,countyCode,departType,departProperty,departBusiness)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stat = null;
        try {
            stat = db.compileStatement(sql);
            db.beginTransaction();
            for (Department department : departments) {
                // bindString throws IllegalArgumentException on a null value, so one null field
                // makes the catch return false and rolls back the whole batch.
                stat.bindString(1,department.get_id());
                stat.bindString(2,department.getAccount());
                stat.bindString(3,department.getAdmins().toString());
                stat.bindString(4,department.getCreate_date());
                stat.bindString(5,department.getCreate_user());
                stat.bindString(6,department.getLeader());
                stat.bindString(7,department.getDescription());
                stat.bindString(8,department.getLastupdate());
                stat.bindString(9,department.getMembers().toString());
                stat.bindString(10,department.getName());
                stat.bindString(11,department.isRoot()+"");
                stat.bindString(12,department.getSubdepartments().toString());
                stat.bindString(13,department.getUpdate_user());
                stat.bindString(14,department.getIsAutoCreate()+"");
                stat.bindString(15,department.getSort_char());
                stat.bindString(16,department.getHeader_char());
                stat.bindString(17,department.getSpell_char());
                stat.bindString(18,department.getEnable());
                stat.bindString(19,department.getDeptId());
                stat.bindString(20,department.getProvCode());
                stat.bindString(21,department.getCityCode());
                stat.bindString(22,department.getCountyCode());
                stat.bindString(23,department.getDepartType());
                stat.bindString(24,department.getDepartProperty());
                stat.bindString(25,department.getDepartBusiness().toString());
                // executeInsert returns -1 on failure; returning here skips
                // setTransactionSuccessful, so the finally block rolls back rows already written.
                if (stat.executeInsert() < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        }catch (Exception e){
            return false;
        }finally {
            // Ends the transaction on every path: with the success flag set it commits, otherwise
            // it rolls back.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (stat != null) {
                stat.close();
            }
        }
    }

    /**
     * Single-row form of addDepartments with no transaction. A null field or SQL error is thrown
     * to the caller instead of being turned into a return value.
     */
    public void addDepartment(Department department){
        String sql = " replace into departmenttable(_id,account,admins,create_date,create_user,leader,description" +
                ",lastupdate,members,name,root,subdepartments,update_user,auto_create,sort_char,header_char," +
                "spell_char,enable,deptId,provCode,cityCode,countyCode,departType,departProperty,departBusiness)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stat = db.compileStatement(sql);
        try {
        stat.bindString(1,department.get_id());
        stat.bindString(2,department.getAccount());
        stat.bindString(3,department.getAdmins().toString());
        stat.bindString(4,department.getCreate_date());
        stat.bindString(5,department.getCreate_user());
        stat.bindString(6,department.getLeader());
        stat.bindString(7,department.getDescription());
        stat.bindString(8,department.getLastupdate());
        stat.bindString(9,department.getMembers().toString());
        stat.bindString(10,department.getName());
        stat.bindString(11,department.isRoot()+"");
        stat.bindString(12,department.getSubdepartments().toString());
        stat.bindString(13,department.getUpdate_user());
        stat.bindString(14,department.getIsAutoCreate()+"");
        stat.bindString(15,department.getSort_char());
        stat.bindString(16,department.getHeader_char());
        stat.bindString(17,department.getSpell_char());
        stat.bindString(18,department.getEnable());
        stat.bindString(19,department.getDeptId());
        stat.bindString(20,department.getProvCode());
        stat.bindString(21,department.getCityCode());
        stat.bindString(22,department.getCountyCode());
        stat.bindString(23,department.getDepartType());
        stat.bindString(24,department.getDepartProperty());
        stat.bindString(25,department.getDepartBusiness().toString());
        stat.executeInsert();
        } finally {
            stat.close();
        }
    }

    /**
     * 移除一条department记录根据_id
     */
    public boolean removeDepartments(String id){
        int result;
        try {
            // The one placeholder binds the whole id as a single value, so this removes at most
            // the rows with that exact _id.
            result = db.delete("departmenttable","_id in (?)",new String[]{id});
        }catch (Exception e){
            return false;
        }
        // delete returns the number of rows removed, which is never negative, so this is true
        // whenever no exception was thrown, even if nothing matched.
        return result >= 0 ? true : false;
    }

    /**
     * 查找所有部门
     */
    public List<Department> findAllDepartments(){
        List<Department> departments = null;
        String sql = "select * from departmenttable order by create_date";
        Cursor cursor = db.rawQuery(sql,null);
        departments = new ArrayList<Department>();
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Department department = new Department();
            setDepartment(cursor,department);
            departments.add(department);
            cursor.moveToNext();
        }
        cursor.close();
        return departments;
    }

    /**
     * 查找所有根部门
     */
    public List<Department> findRootDepartments(){
        List<Department> departments = null;
        // root is stored as the text of isRoot(), "true" or "false", so it is compared as a
        // string.
        String sql = "select * from departmenttable where root =\"true\" order by create_date";
        Cursor cursor = db.rawQuery(sql,null);
        departments = new ArrayList<Department>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Department department = new Department();
            setDepartment(cursor,department);
            departments.add(department);
            cursor.moveToNext();
        }
        cursor.close();
        return departments;
    }

    /**
     * 根据department id查找单个department
     */
    public Department findDepartment(String id){
        Department department = null;
        String sql = " select * from departmenttable where _id = ?";
        Cursor cursor = db.rawQuery(sql,new String[]{id});
        // Created before the query, so a missing id gives an empty Department rather than null.
        department = new Department();
        if (cursor.moveToFirst()){
            setDepartment(cursor,department);
        }
        cursor.close();
        return department;
    }

    /**
     * 根据department id list查找list的departments
     */
    public List<Department> findDepartments(List<String> ids){
        String[] args = ids == null ? new String[0] : ids.toArray(new String[ids.size()]);
        List<Department> departments = null;
        // Builds one placeholder per id, so 3 ids give "in (?,?,?)". A null or empty list gives
        // "in ()", which SQLite accepts and which matches no rows.
        String sql = " select * from departmenttable where _id in ("+buildPlaceholders(args.length)+") order by create_date";
        Cursor cursor = db.rawQuery(sql,args);
        departments = new ArrayList<Department>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Department department = new Department();
            setDepartment(cursor,department);
            departments.add(department);
            cursor.moveToNext();
        }
        cursor.close();
        return departments;
    }

    /**
     * 根据userId查找所有管理的和加入的部门信息
     */
    public List<Department> findDepartmentByUserIdAndLeader(String id){
        StringBuffer sql = new StringBuffer();
        // The scalar subquery takes the first department whose members contain the user, and the
        // outer query returns each department that lists that id in subdepartments, the parent. If
        // the user is in no department the subquery is NULL and this half returns nothing. For
        // example, members "[u1, u2]" becomes ", u1, u2, ", which matches '%, u2, %'.
        sql.append("select * from departmenttable where replace(replace(subdepartments,'[',', '),']',', ') like '%, '||(select  _id from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %')||', %' union all ");
        sql.append("select * from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %' or leader=?");
        String arg = String.valueOf(id);
        // The same id is bound to all three placeholders. Because of UNION ALL, a department can
        // appear more than once in the result.
        Cursor cursor = db.rawQuery(sql.toString(),new String[]{arg, arg, arg});
        List<Department> departments = new ArrayList<Department>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Department department = new Department();
            setDepartment(cursor, department);
            departments.add(department);
            cursor.moveToNext();
        }
        cursor.close();
        return departments;
    }

    /**
     * 根据userId返回所在部门(包含母部门)
     * 以逗号分开
     */
    public String findMemberDepartmentId(String id){
        StringBuffer sql = new StringBuffer();
        sql.append("select d._id from departmenttable d , ");
        // tab1 holds every department that lists the user as a member. The join then picks each
        // department whose subdepartments contain one of those ids, and UNION ALL adds the user's
        // own departments.
        sql.append("(select _id  from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %'");
        sql.append(") tab1 where replace(replace(subdepartments,'[',', '),']',', ') LIKE '%, '||tab1._id||', %'  union all ");
        sql.append("select _id from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %'");
        String arg = String.valueOf(id);
        List<String> ids = new ArrayList<String>();
        Cursor cursor = db.rawQuery(sql.toString(),new String[]{arg, arg});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            ids.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return getStringForList(ids);
    }

    /**
     * 根据userId返回所在部门(包含母部门)并且加上“->”
     * 返回字符串
     */
    public String findMemberDepartmentName(String id){
        StringBuffer sql = new StringBuffer();
        sql.append("select d.name from departmenttable d , ");
        sql.append("(select name, _id  from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %'");
        sql.append(") tab1 where replace(replace(subdepartments,'[',', '),']',', ') LIKE '%, '||tab1._id||', %'  union all ");
        sql.append("select name from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %'");
        String arg = String.valueOf(id);
        StringBuilder sb = new StringBuilder();
        Cursor cursor = db.rawQuery(sql.toString(),new String[]{arg, arg});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Each name is followed by "->"; rows "A" and "B" give "A->B->", and the last two
            // characters are cut below to give "A->B".
            sb.append(cursor.getString(0)+"->");
            cursor.moveToNext();
        }
        cursor.close();
        // 去掉末尾多余的"->"
        if (sb.length() != 0){
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    /**
     * 返回部门信息根据userId
     */
    public Department findMyDirectDepartment(String id){
        Department department = null;
        // Only the first matching row is used if the user is listed in several departments.
        String sql = " select * from departmenttable where replace(replace(members,'[',', '),']',', ') like '%, '||?||', %'";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        department = new Department();
        if (cursor.moveToFirst()){
            setDepartment(cursor, department);
        }
        cursor.close();
        return department;
    }

    /**
     * Counts this department's members plus those of all its subdepartments, found by recursion. A
     * user listed in two of these departments is counted twice.
     */
    public int findDepartmentMemberCount(Department department){
        return findDepartmentMemberCount(department.getMembers(),department.getSubdepartments());
    }

    /**
     * Each subdepartment id is looked up and its stored member and subdepartment texts are counted
     * the same way. For example, 2 members plus one subdepartment with 3 members and no children
     * gives 5. The subdepartment links must not form a cycle, since a department already visited
     * is visited again. An id with no row adds 0.
     */
    private int findDepartmentMemberCount(List<String> members,List<String> subs){
        int i = members.size();
        for (String sub : subs){
            String sql = " select members,subdepartments from departmenttable where _id =? ";
            Cursor cursor = db.rawQuery(sql,new String[]{sub});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                i += findDepartmentMemberCount(changeStringToList(cursor.getString(0)),changeStringToList(cursor.getString(1)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return i;
    }
    /**
     * 返回此部门母部门的id
     */
    public String findParentDapartmentId(String id){
        StringBuilder departmentId;
        // Returns the _id of the first department whose subdepartments contain the given id, or an
        // empty string if there is none.
        String sql = " select _id from departmenttable where replace(replace(subdepartments,'[',', '),']',', ') like '%, '||?||', %' ";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        departmentId = new StringBuilder();
        if (cursor.moveToFirst()){
            departmentId.append(cursor.getString(0));
        }
        cursor.close();
        return departmentId.toString();
    }
    /**
     * Same match as findParentDapartmentId, but returns the full parent row, or an empty
     * Department if none matches.
     */
    public Department findParentDapartment(String id){
        Department department;
        String sql = " select *  from departmenttable where replace(replace(subdepartments,'[',', '),']',', ') like '%, '||?||', %' ";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        department = new Department();
        if (cursor.moveToFirst()){
            setDepartment(cursor, department);
        }
        cursor.close();
        return department;
    }

    /**
     * 根据id列表返回WebDepartment列表
     */
    public List<WebDepartment> findWebDepartments(List<String> ids){
        String[] args = ids == null ? new String[0] : ids.toArray(new String[ids.size()]);
        String sql = " select _id,name,root,description,admins,subdepartments,members from departmenttable where _id in("+buildPlaceholders(args.length)+") ";
        Cursor cursor = db.rawQuery(sql,args);
        List<WebDepartment> departments = new ArrayList<WebDepartment>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            WebDepartment department = new WebDepartment();
            department.set_id(cursor.getString(0));
            department.setName(cursor.getString(1));
            // The stored "true"/"false" text becomes "1" or "0"; any other value gives "0".
            department.setRoot(cursor.getString(2).equals("true") ? "1" :"0");
            department.setDescription(cursor.getString(3));
            department.setAdmins(changeStringToList(cursor.getString(4)));
            department.setSubdepartments(changeStringToList(cursor.getString(5)));
            department.setMembers(changeStringToList(cursor.getString(6)));
            departments.add(department);
            cursor.moveToNext();
        }
        cursor.close();
        return departments;
    }

    /**
     * 根据创建者查找部门,没有则返回null
     */
    public Department findDepartmentByCreator(String create_user){
        Department department;
        String sql = " select * from departmenttable where create_user=?";
        Cursor cursor = db.rawQuery(sql,new String[]{create_user});
        if (cursor.moveToFirst()){
            department = new Department();
            setDepartment(cursor, department);
            cursor.close();
            return department;
        }
        cursor.close();
        return null;
    }

    /**
     * Marks every enabled department as disabled. Rows that are not rewritten with enable "true"
     * before clearUnableDepartments runs are then deleted by it.
     */
    public void updateTotalDepartmentEnable(){
        String sql = " update departmenttable set enable =\"false\"  where enable =\"true\" ";
        db.execSQL(sql);
    }

    public void clearUnableDepartments(){
        // Deletes only rows whose enable is exactly "false"; other values are kept.
        db.delete("departmenttable","enable=?",new String[]{"false"});
    }

    /**
     * Returns count placeholders joined by commas: 0 gives "", 3 gives "?,?,?".
     */
    private static String buildPlaceholders(int count){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++){
            if (i > 0){
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }
    /**
     * Positions 0 to 24 follow the same column order as the insert list in addDepartments. The
     * root and auto_create texts are parsed back with Boolean.parseBoolean, so anything other than
     * "true", case aside, becomes false.
     */
    private void setDepartment(Cursor cursor,Department department){
        department.set_id(cursor.getString(0));
        department.setAccount(cursor.getString(1));
        department.setAdmins(changeStringToList(cursor.getString(2)));
        department.setCreate_date(cursor.getString(3));
        department.setCreate_user(cursor.getString(4));
        department.setLeader(cursor.getString(5));
        department.setDescription(cursor.getString(6));
        department.setLastupdate(cursor.getString(7));
        department.setMembers(changeStringToList(cursor.getString(8)));
        department.setName(cursor.getString(9));
        department.setRoot(Boolean.parseBoolean(cursor.getString(10)));
        department.setSubdepartments(changeStringToList(cursor.getString(11)));
        department.setUpdate_user(cursor.getString(12));
        department.setIsAutoCreate(Boolean.parseBoolean(cursor.getString(13)));
        department.setSort_char(cursor.getString(14));
        department.setHeader_char(cursor.getString(15));
        department.setSpell_char(cursor.getString(16));
        department.setEnable(cursor.getString(17));
        department.setDeptId(cursor.getString(18));
        department.setProvCode(cursor.getString(19));
        department.setCityCode(cursor.getString(20));
        department.setCountyCode(cursor.getString(21));
        department.setDepartType(cursor.getString(22));
        department.setDepartProperty(cursor.getString(23));
        department.setDepartBusiness(changeStringToList(cursor.getString(24)));
    }
}
