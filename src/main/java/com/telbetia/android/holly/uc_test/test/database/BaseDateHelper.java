/*
 * Creates and opens base_date.db, which holds province, city, county, member, department,
 * department type, property, business and user job tables. getInstance hands out one shared
 * helper, built on its first call. When the database is first created, onCreate builds all ten
 * tables. onUpgrade acts only when the stored version is 50, and then drops and recreates all ten
 * tables empty, so their rows are lost. Columns are declared VARCHAR(n), but SQLite does not
 * enforce those lengths.
 */
package com.telbetia.android.holly.uc_test.test.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDateHelper extends SQLiteOpenHelper {

	/**
	 * Built lazily by getInstance and reused by every caller after that.
	 */
	private static BaseDateHelper instance;
	private static final String DB_NAME = "base_date.db";

	private static final String CREATE_PROVINCE_TABLE_SQL = "CREATE TABLE provinces("
			+ " _id VARCHAR(10) PRIMARY KEY ,provName VARCHAR(50),spellCode VARCHAR(10),create_time VARCHAR(20),last_update VARCHAR(20))";

	private static final String CREATE_CITY_TABLE_SQL = "CREATE TABLE citys("
			+ "_id VARCHAR(10) PRIMARY KEY ,cityName VARCHAR(50),provCode VARCHAR(20),spellCode VARCHAR(10),create_time VARCHAR(20),last_update VARCHAR(20))";

	private static final String CREATE_COUNTY_TABLE_SQL = "CREATE TABLE countys("
			+ "_id VARCHAR(10) PRIMARY KEY ,countyName VARCHAR(50),provCode VARCHAR(10),cityCode VARCHAR(10),spellCode VARCHAR(10),create_time VARCHAR(20),last_update VARCHAR(20))";

	private static final String CREATE_MEMBER_TABLE_SQL = " CREATE TABLE membertable("+
	"_id VARCHAR(50) primary key,displayname VARCHAR(20),email VARCHAR(20),title VARCHAR(20),exten VARCHAR(10),mobile VARCHAR(20),"+
	"picture VARCHAR(20),signature VARCHAR(50),sort_char VARCHAR(20),header_char VARCHAR(20),spell_char VARCHAR(20)," +
	"rolelist VARCHAR(20),level INT DEFAULT 0,enable VARCHAR(10),department VARCHAR(100) )";


	private static final String CREATE_DEPARTMENT_TABLE_SQL = " CREATE TABLE departmenttable("
			+ "_id VARCHAR(50) PRIMARY KEY ,account VARCHAR(20),admins TEXT,create_date VARCHAR(20),create_user VARCHAR(20),leader VARCHAR(20),"
			+ " description VARCHAR(50),lastupdate VARCHAR(20),members TEXT,name VARCHAR(20),"
			+ "root VARCHAR(10),subdepartments Text,update_user VARCHAR(20),auto_create VARCHAR(20),sort_char VARCHAR(20),"
			+ "header_char VARCHAR(20),spell_char VARCHAR(20),enable VARCHAR(10),"
			+ "deptId VARCHAR(20),provCode VARCHAR(20),cityCode VARCHAR(20),countyCode VARCHAR(20),departType VARCHAR(2),departProperty VARCHAR(2),departBusiness VARCHAR(50) )";

	private static final String CREATE_DEPART_TYPE_TABLE_SQL = " CREATE TABLE depart_type("
			+"_id VARCHAR(2) PRIMARY KEY ,typeName VARCHAR(20))";

	private static final String CREATE_DEPART_PROPERTY_TABLE_SQL = " CREATE TABLE depart_property("
			+"_id VARCHAR(2) PRIMARY KEY ,propertyName VARCHAR(20))";

	private static final String CREATE_DEPART_BUSINESS_TABLE_SQL = " CREATE TABLE depart_job_business("
			+"_id VARCHAR(2) PRIMARY KEY ,businessName VARCHAR(20))";

	private static final String CREATE_C5USER_BUSINESS_TABLE_SQL= " CREATE TABLE c5user_business("
			+"_id VARCHAR(2) PRIMARY KEY ,businessName VARCHAR(20))";

	/**
	 * Unlike the other tables, c5User_job has no primary key, so several rows may share an _id.
	 */
	private static final String CREATE_C5USER_JOB_TABLE_SQL = " CREATE TABLE c5User_job("
			+"_id VARCHAR(2),jobName VARCHAR(20),businessCode VARCHAR(20))";



	/**
	 * Schema version passed to SQLiteOpenHelper, which compares it with the stored version to
	 * decide between onCreate and onUpgrade.
	 */
	private static final int VERSION = 1;

	private BaseDateHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers. Only the first
	 * caller's context is used; contexts passed on later calls are ignored.
	 */
	public synchronized static BaseDateHelper getInstance(Context context) {
		if (instance == null) {
			if (instance != null) {
				instance.close();
				instance = null;
			}
			instance = new BaseDateHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		db.execSQL(CREATE_PROVINCE_TABLE_SQL);
		db.execSQL(CREATE_CITY_TABLE_SQL);
		db.execSQL(CREATE_COUNTY_TABLE_SQL);
		db.execSQL(CREATE_MEMBER_TABLE_SQL);
		db.execSQL(CREATE_DEPARTMENT_TABLE_SQL);
		db.execSQL(CREATE_DEPART_TYPE_TABLE_SQL);
		db.execSQL(CREATE_DEPART_PROPERTY_TABLE_SQL);
		db.execSQL(CREATE_DEPART_BUSINESS_TABLE_SQL);
		db.execSQL(CREATE_C5USER_BUSINESS_TABLE_SQL);
		db.execSQL(CREATE_C5USER_JOB_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any stored version other than 50 leaves the schema untouched.
		switch (oldVersion) {
		case 50:
			upGrade(db);
			break;
		default:
			break;
		}
	}

	private void upGrade(SQLiteDatabase db) {

		// Each DROP lacks IF EXISTS, so all ten tables must exist, or SQLiteException stops the
		// upgrade partway through.
		String drop_province_table_sql = "DROP TABLE provinces";
		String drop_city_table_sql = " DROP TABLE citys";
		String drop_county_table_sql = " DROP TABLE countys";
		String drop_member_table_sql = " DROP TABLE membertable";
		String drop_department_table_sql = " DROP TABLE departmenttable";
		String drop_depart_type_table_sql = " DROP TABLE depart_type";
		String drop_depart_property_table_sql = " DROP TABLE depart_property";
		String drop_depart_job_business_table_sql = " DROP TABLE depart_job_business";
		String drop_c5user_business_table_sql = " DROP TABLE c5user_business";
		String drop_c5user_job_table_sql = "DROP TABLE c5User_job";
		db.execSQL(drop_province_table_sql);
		db.execSQL(drop_city_table_sql);
		db.execSQL(drop_county_table_sql);
		db.execSQL(drop_member_table_sql);
		db.execSQL(drop_department_table_sql);
		db.execSQL(drop_depart_type_table_sql);
		db.execSQL(drop_depart_property_table_sql);
		db.execSQL(drop_depart_job_business_table_sql);
		db.execSQL(drop_c5user_business_table_sql);
		db.execSQL(drop_c5user_job_table_sql);

		// Recreated from the same statements as createTable, so an upgraded database matches a
		// fresh install and every table starts empty.
		db.execSQL(CREATE_PROVINCE_TABLE_SQL);
		db.execSQL(CREATE_CITY_TABLE_SQL);
		db.execSQL(CREATE_COUNTY_TABLE_SQL);
		db.execSQL(CREATE_MEMBER_TABLE_SQL);
		db.execSQL(CREATE_DEPARTMENT_TABLE_SQL);
		db.execSQL(CREATE_DEPART_TYPE_TABLE_SQL);
		db.execSQL(CREATE_DEPART_PROPERTY_TABLE_SQL);
		db.execSQL(CREATE_DEPART_BUSINESS_TABLE_SQL);
		db.execSQL(CREATE_C5USER_BUSINESS_TABLE_SQL);
		db.execSQL(CREATE_C5USER_JOB_TABLE_SQL);


		
	}
}
