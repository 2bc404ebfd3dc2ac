/*
 * Reads and writes Department rows in departmenttable through the db handle inherited from
 * BaseDateDao. Writes take two routes: compiled replace-into statements that bind all 25 columns
 * as strings, and ContentValues built by getContentValues for plain inserts. List fields are
 * stored via toString and read back through changeStringToList; booleans are stored as text and
 * parsed back with Boolean.parseBoolean. Every query turns rows into Department objects through
 * setDepartment, which looks up columns by name. Lookups filter by region code, type, property or
 * business, and queryDepartmentsByAny assembles a parameterized query from whichever filters are
 * non-empty.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.telbetia.android.holly.uc_test.resource.Department;

import java.util.ArrayList;
import java.util.List;

public class BaseDepartmentDao extends BaseDateDao {

    public BaseDepartmentDao(Context context) {
        super(context);
    }

    /**
     * 批量向数据库表中添加（更新）部门
     */
    public boolean addDepartments(List<Department> departmentList) {
        boolean result = true;
        // In SQLite, replace into deletes any row that clashes on a unique or primary key and then
        // inserts the new one, so with such a key on _id this acts as an upsert. The column order
        // here must match bind indexes 1 to 25 below.
        String sql = " replace into departmenttable(" +
                "_id," +
                "account," +
                "admins," +
                "create_date," +
                "create_user," +
                "leader," +
                "description," +
                "lastupdate," +
                "members," +
                "name," +
                "root," +
                "subdepartments," +
                "update_user," +
                "auto_create," +
                "sort_char," +
                "header_char," +
                "spell_char," +
                "enable," +
                "deptId," +
                "provCode," +
                "cityCode," +
                "countyCode," +
                "departType," +
                "departProperty," +
                "departBusiness" +
                ")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Logs the statement text on every call, at error level.
        Log.e("depart_insert", sql);
        SQLiteStatement statement = null;
        try {
            // One compiled statement is reused for every department; each round of bindString
            // calls overwrites the previous row's values.
            statement = db.compileStatement(sql);
            // The transaction groups all rows, so the batch is committed or rolled back as a
            // whole.
            db.beginTransaction();
            for (Department department : departmentList) {
                // Android's bindString throws IllegalArgumentException on a null value. A null
                // string field therefore lands in the catch and fails the whole batch, as does a
                // null list getter, which throws on toString.
                statement.bindString(1, department.get_id());
                statement.bindString(2, department.getAccount());
                // List fields are stored as their toString text; for a standard Java list holding
                // a and b that is "[a, b]".
                statement.bindString(3, department.getAdmins().toString());
                statement.bindString(4, department.getCreate_date());
                statement.bindString(5, department.getCreate_user());
                statement.bindString(6, department.getLeader());
                statement.bindString(7, department.getDescription());
                statement.bindString(8, department.getLastupdate());
                statement.bindString(9, department.getMembers().toString());
                statement.bindString(10, department.getName());
                // Booleans are stored as "true" or "false", which setDepartment parses back.
                statement.bindString(11, department.isRoot() + "");
                statement.bindString(12, department.getSubdepartments().toString());
                statement.bindString(13, department.getUpdate_user());
                statement.bindString(14, department.getIsAutoCreate() + "");
                statement.bindString(15, department.getSort_char());
                statement.bindString(16, department.getHeader_char());
                statement.bindString(17, department.getSpell_char());
                statement.bindString(18, department.getEnable());

                statement.bindString(19, department.getDeptId());
                statement.bindString(20, department.getProvCode());
                statement.bindString(21, department.getCityCode());
                statement.bindString(22, department.getCountyCode());
                statement.bindString(23, department.getDepartType());
                statement.bindString(24, department.getDepartProperty());
                statement.bindString(25, department.getDepartBusiness().toString());

                // A result of -1 makes the method return early, skipping setTransactionSuccessful.
                // The finally block then ends the transaction uncommitted, so every earlier row in
                // this batch is rolled back too.
                if (statement.executeInsert() < 0) {
                    Log.e("depart_insert_insert","  false");
                    result = false;
                    return result;
                }
            }
            // This only marks the batch for commit; the commit happens in endTransaction inside
            // finally.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            Log.e("depart_insert_exception", "" + e.toString());
        } finally {
            // These checks keep endTransaction from running when beginTransaction was never
            // reached, for example when compileStatement threw.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (statement != null) {
                statement.close();
            }
        }
        return result;
    }


    /**
     * 批量向数据库表中插入部门
     */
    public boolean
    insertDepartments(List<Department> departmentList) {
        boolean result = true;
        try {
            db.beginTransaction();
            for (Department depart : departmentList) {
                // getContentValues calls toString on the list getters, so a null list throws here
                // and the whole batch is rolled back.
                ContentValues cv = getContentValues(depart);
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing,
                // and that value is ignored. Failed rows are skipped while the rest still commit,
                // and the method still returns true.
                db.insert("departmenttable", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Single-row insert with no transaction; failures are only printed, so the caller gets no sign
     * of success.
     */
    public void insertDepartments(Department department) {
        try {
            ContentValues cv = getContentValues(department);
            db.insert("departmenttable", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加（更新）部门
     */
    public void addDepartment(Department department) {
        // The same upsert as addDepartments, but for one row and without a transaction. Unlike the
        // batch version, exceptions from binding or executing reach the caller, while finally
        // still closes the statement.
        String sql = " replace into departmenttable(" +
                "_id," +
                "account," +
                "admins," +
                "create_date," +
                "create_user," +
                "leader," +
                "description," +
                "lastupdate," +
                "members," +
                "name," +
                "root," +
                "subdepartments," +
                "update_user," +
                "auto_create," +
                "sort_char," +
                "header_char," +
                "spell_char," +
                "enable," +
                "deptId," +
                "provCode," +
                "cityCode," +
                "countyCode," +
                "departType," +
                "departProperty," +
                "departBusiness" +
                ")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // compileStatement sits outside the try, so if it throws there is no statement to close.
        SQLiteStatement statement = db.compileStatement(sql);
        try {
        statement.bindString(1, department.get_id());
        statement.bindString(2, department.getAccount());
        statement.bindString(3, department.getAdmins().toString());
        statement.bindString(4, department.getCreate_date());
        statement.bindString(5, department.getCreate_user());
        statement.bindString(6, department.getLeader());
        statement.bindString(7, department.getDescription());
        statement.bindString(8, department.getLastupdate());
        statement.bindString(9, department.getMembers().toString());
        statement.bindString(10, department.getName());
        statement.bindString(11, department.isRoot() + "");
        statement.bindString(12, department.getSubdepartments().toString());
        statement.bindString(13, department.getUpdate_user());
        statement.bindString(14, department.getIsAutoCreate() + "");
        statement.bindString(15, department.getSort_char());
        statement.bindString(16, department.getHeader_char());
        statement.bindString(17, department.getSpell_char());
        statement.bindString(18, department.getEnable());
        statement.bindString(19, department.getDeptId());
        statement.bindString(20, department.getProvCode());
        statement.bindString(21, department.getCityCode());
        statement.bindString(22, department.getCountyCode());
        statement.bindString(23, department.getDepartType());
        statement.bindString(24, department.getDepartProperty());
        statement.bindString(25, department.getDepartBusiness().toString());
        statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * 查询所有部门
     */
    public List<Department> queryDepartments() {
        // Reads every row with no filter and in no guaranteed order.
        Cursor cursor = db.query("departmenttable", null, null, null, null, null, null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    /**
     * 通过部门名称查询到具体部门
     */
    public Department queryDepartmentsByDepartmentName(String Name) {
        // Returns an empty Department, never null, when no row matches; if several rows share the
        // name, only the first is used.
        Cursor cursor = db.query("departmenttable", null, "name"
                + " = ?", new String[]{Name}, null, null, null);
        Department department = new Department();
        if (db.isOpen() && cursor.moveToFirst()) {
            setDepartment(cursor, department);
        }
        cursor.close();
        return department;
    }


    public List<Department> queryDepartmentsByProv(String code) {
        // The limit "0,10" means offset 0 and at most 10 rows, sorted by spell_char ascending.
        Cursor cursor = db.query("departmenttable", null, "provCode"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", "0,10");
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    public List<Department> queryDepartmentsByCity(String code) {
        // Unlike the province query, this one has no limit and returns every matching row.
        Cursor cursor = db.query("departmenttable", null, "cityCode"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }


    public List<Department> queryDepartmentsByCounty(String code) {
        // Returns all rows for the county code, sorted by spell_char, with no limit.
        Cursor cursor = db.query("departmenttable", null, "countyCode"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    public List<Department> queryDepartmentsByDepartProperty(String code) {
        // Matches departProperty exactly and returns all matches, sorted by spell_char.
        Cursor cursor = db.query("departmenttable", null, "departProperty"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    public List<Department> queryDepartmentsByDepartType(String code) {
        // Matches departType exactly and returns all matches, sorted by spell_char.
        Cursor cursor = db.query("departmenttable", null, "departType"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    public List<Department> queryDepartmentsByDepartBusiness(String code) {
        // departBusiness is stored as a list's toString text, so code must equal that whole
        // string, for example "[x]", to match a row.
        Cursor cursor = db.query("departmenttable", null, "departBusiness"
                + " = ?", new String[]{code}, null, null, "spell_char" + " asc", null);
        List<Department> departmentList = new ArrayList<Department>();
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    /**
     * 根据省份 和 部门类型  进行获取 部门列表  20条
     */
    public List<Department> queryDepartByProvAndType(String provCode, String departType) {
        List<Department> departmentList = new ArrayList<>();
        // Both conditions must hold; "0,20" returns the first 20 rows by spell_char.
        Cursor cursor = db.query("departmenttable", null, "provCode = ? and departType = ? ", new String[]{provCode, departType}, null, null, "spell_char" + " asc ", "0,20");
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }

    /**
     * 根据市区 和 部门类型  进行获取 部门列表  20条
     */
    public List<Department> queryDepartByCityAndType(String cityCode, String departType) {
        List<Department> departmentList = new ArrayList<>();
        // Same shape as the province version, filtered on cityCode, with at most 20 rows.
        Cursor cursor = db.query("departmenttable", null, "cityCode = ? and departType = ? ", new String[]{cityCode, departType}, null, null, "spell_char" + " asc ", "0,20");
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }


    /**
     * 根据县区 和 部门类型  进行获取 部门列表  20条
     */
    public List<Department> queryDepartByCountyAndType(String countyCode, String departType) {
        List<Department> departmentList = new ArrayList<>();
        // Same shape again, filtered on countyCode, with at most 20 rows.
        Cursor cursor = db.query("departmenttable", null, "countyCode = ? and departType = ? ", new String[]{countyCode, departType}, null, null, "spell_char" + " asc ", "0,20");
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentList.add(department);
        }
        cursor.close();
        return departmentList;
    }


    /**
     * 全属性搜索（range 为 0 时取 20 条）
     */
    public List<Department> queryDepartmentsByAny(String provCode, String cityCode, String countyCode, String departProperty, String departType, String departBusiness, int pageBegin, int range) {
        //structure:根据条件构建select sql语句
        List<Department> departmentArrayList = new ArrayList<>();
        // Values are added in the same order as the placeholders are appended, which rawQuery
        // needs to pair them correctly.
        List<String> selectionArgs = new ArrayList<>();
        StringBuilder builderSql = new StringBuilder();
        builderSql.append("select * from ");
        builderSql.append("departmenttable");
        // Starting with "1=1" lets every optional condition begin with "and", whether or not an
        // earlier condition was added.
        builderSql.append(" where 1=1 ");
        // TextUtils.isEmpty treats null and "" alike, so either one leaves this filter out.
        if (!TextUtils.isEmpty(provCode)) {
            builderSql.append(" and ");
            builderSql.append("provCode");
            builderSql.append(" = ? ");
            selectionArgs.add(provCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            builderSql.append(" and ");
            builderSql.append("cityCode");
            builderSql.append(" = ? ");
            selectionArgs.add(cityCode);
        }
        if (!TextUtils.isEmpty(countyCode)) {
            builderSql.append(" and ");
            builderSql.append("countyCode");
            builderSql.append(" = ? ");
            selectionArgs.add(countyCode);
        }
        if (!TextUtils.isEmpty(departProperty)) {
            builderSql.append(" and ");
            builderSql.append("departProperty");
            builderSql.append(" = ? ");
            selectionArgs.add(departProperty);
        }
        if (!TextUtils.isEmpty(departType)) {
            builderSql.append(" and ");
            builderSql.append("departType");
            builderSql.append(" = ? ");
            selectionArgs.add(departType);
        }
        if (!TextUtils.isEmpty(departBusiness)) {
            builderSql.append(" and ");
            builderSql.append("departBusiness");
            builderSql.append(" = ? ");
            selectionArgs.add(departBusiness);
        }
        // This search sorts by header_char, while the other list queries sort by spell_char.
        builderSql.append(" order by ");
        builderSql.append("header_char");
        builderSql.append(" asc ");
        builderSql.append(" limit ");
        // pageBegin and range are placed into the SQL as numbers, and SQLite reads "limit a,b" as
        // offset a, count b. For example, pageBegin 40 with range 0 gives "limit 40,20", which
        // returns rows 41 to 60.
        builderSql.append(pageBegin);
        // A range of 0 falls back to a page size of 20.
        if (range != 0) {
            builderSql.append(",");
            builderSql.append(range);
        } else {
            builderSql.append(",");
            builderSql.append("20");
        }

        // Logs the full assembled SQL at error level; the bound values are not part of this text.
        Log.e("depart_dao_sql", "department综合搜索sql语句：  " + builderSql.toString());
        //query:sqlite语句查询
        Cursor cursor = db.rawQuery(builderSql.toString(), selectionArgs.toArray(new String[0]));
        //convert:数据转换为javabean
        while (cursor.moveToNext()) {
            Department department = new Department();
            setDepartment(cursor, department);
            departmentArrayList.add(department);
        }
        cursor.close();
        return departmentArrayList;
    }


    /**
     * Copies one cursor row into the given Department. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing, so the cursor must include all 25 columns;
     * every query in this class selects all of them.
     */
    private void setDepartment(Cursor cursor, Department department) {
        department.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        department.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
        department.setAdmins(changeStringToList(cursor.getString(cursor.getColumnIndexOrThrow("admins"))));
        department.setCreate_date(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
        department.setCreate_user(cursor.getString(cursor.getColumnIndexOrThrow("create_user")));
        department.setLeader(cursor.getString(cursor.getColumnIndexOrThrow("leader")));
        department.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        department.setLastupdate(cursor.getString(cursor.getColumnIndexOrThrow("lastupdate")));
        department.setMembers(changeStringToList(cursor.getString(cursor.getColumnIndexOrThrow("members"))));
        department.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // parseBoolean returns true only for "true", ignoring case; any other text, including
        // null, gives false.
        department.setRoot(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("root"))));
        department.setSubdepartments(changeStringToList(cursor.getString(cursor.getColumnIndexOrThrow("subdepartments"))));
        department.setUpdate_user(cursor.getString(cursor.getColumnIndexOrThrow("update_user")));
        department.setIsAutoCreate(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("auto_create"))));
        department.setSort_char(cursor.getString(cursor.getColumnIndexOrThrow("sort_char")));
        department.setHeader_char(cursor.getString(cursor.getColumnIndexOrThrow("header_char")));
        department.setSpell_char(cursor.getString(cursor.getColumnIndexOrThrow("spell_char")));
        department.setEnable(cursor.getString(cursor.getColumnIndexOrThrow("enable")));
        department.setDeptId(cursor.getString(cursor.getColumnIndexOrThrow("deptId")));
        department.setProvCode(cursor.getString(cursor.getColumnIndexOrThrow("provCode")));
        department.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("cityCode")));
        department.setCountyCode(cursor.getString(cursor.getColumnIndexOrThrow("countyCode")));
        department.setDepartType(cursor.getString(cursor.getColumnIndexOrThrow("departType")));
        department.setDepartProperty(cursor.getString(cursor.getColumnIndexOrThrow("departProperty")));
        department.setDepartBusiness(changeStringToList(cursor.getString(cursor.getColumnIndexOrThrow("departBusiness"))));
    }

    /**
     * Builds the ContentValues for one department. The keys are the same column names used in the
     * replace statements, and the list and boolean conversions match those in addDepartments.
     */
    private ContentValues getContentValues(Department department) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", department.get_id());
        contentValues.put("account", department.getAccount());
        contentValues.put("admins", department.getAdmins().toString());
        contentValues.put("create_date", department.getCreate_date());
        contentValues.put("create_user", department.getCreate_user());
        contentValues.put("leader", department.getLeader());
        contentValues.put("description", department.getDescription());
        contentValues.put("lastupdate", department.getLastupdate());
        contentValues.put("members", department.getMembers().toString());
        contentValues.put("name", department.getName());
        contentValues.put("root", department.isRoot() + "");
        contentValues.put("subdepartments", department.getSubdepartments().toString());
        contentValues.put("update_user", department.getUpdate_user());
        contentValues.put("auto_create", department.getIsAutoCreate() + "");
        contentValues.put("sort_char", department.getSort_char());
        contentValues.put("header_char", department.getHeader_char());
        contentValues.put("spell_char", department.getSpell_char());
        contentValues.put("enable", department.getEnable());
        contentValues.put("deptId", department.getDeptId());
        contentValues.put("provCode", department.getProvCode());
        contentValues.put("cityCode", department.getCityCode());
        contentValues.put("countyCode", department.getCountyCode());
        contentValues.put("departType", department.getDepartType());
        contentValues.put("departProperty", department.getDepartProperty());
        contentValues.put("departBusiness", department.getDepartBusiness().toString());
        return contentValues;
    }
}
