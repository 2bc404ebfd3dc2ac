/*
 * Opens an SQLite database named check_date at version 1 and, the first time it is opened, creates
 * two tables: one for cached JSON results, with user, type, date and check-status text columns,
 * and one holding integer version pairs.
 */
package com.telbetia.android.holly.uc_test.test.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据表
 */

public class JsDateHelper extends SQLiteOpenHelper {
    /**
     * 数据库名
     */
    private static final String DB_NAME = "check_date";
    /**
     * 数据库版本号
     */
    private static final int VERSION = 1;
    /**
     * H5加载缓存数据表
     */
    public static final String CHECK_RESULT_JSON = "check_result_json";
    /**
     * H5缓存更新数据表
     */
    public static final String TABLE_H5_VERSION ="h5_version";


    /**
     * The null cursor factory selects the default cursor; the database file is only opened or
     * created on the first getReadableDatabase or getWritableDatabase call.
     */
    public JsDateHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建H5数据缓存表
        String create_json_sql = "CREATE TABLE "+
                CHECK_RESULT_JSON+
                " ( " +
                "result_json text,"+
                "user_id varchar,"+
                "json_type varchar,"+
                "json_date varchar,"+
                "check_pass varchar,"+
                "check_no_pass varchar,"+
                "check_all varchar,"+
                "check_wait varchar,"+
                "check_checked varchar "+
                ") "
                ;
        // Neither table has a primary key or unique constraint, so duplicate rows are accepted.
        db.execSQL(create_json_sql);

        // 创建H5文件版本信息表
        String create_version_sql = "CREATE TABLE "+
                TABLE_H5_VERSION+
                " ( " +
                "version_id integer,"+
                "web_version integer  "+
                ") "
                ;
        db.execSQL(create_version_sql);

    }

    /**
     * Android calls this only when VERSION exceeds the version stored in the existing database
     * file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
