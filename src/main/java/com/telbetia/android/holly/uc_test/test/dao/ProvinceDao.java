/*
 * Writes and reads rows of the provinces table through the db handle inherited from BaseDateDao.
 * The list versions of addProvince and InsertProvince write a whole list inside one transaction.
 * The first uses one compiled REPLACE statement and the second uses db.replace. The single-bean
 * methods insert or replace one row without a transaction. Reads turn each cursor row into a
 * BaseProvinceBean through setAttrValues, and writes use the same five columns through
 * getContentValues or positional binding.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao extends BaseDateDao{
	
	public ProvinceDao(Context context){
		super(context);
	}

	public boolean addProvince(List<BaseProvinceBean> provList){

		String replace_sql = "replace into provinces("
				+ " _id , provName , spellCode ,create_time,last_update) values(?, ?, ?, ?, ?)";

		SQLiteStatement sqLiteStatement = null;
		try {
			// Compiled once and rebound for each bean, so the SQL is parsed only once per call
			// rather than once per row.
			sqLiteStatement = db.compileStatement(replace_sql);

			db.beginTransaction();
			for (BaseProvinceBean provinceBean : provList) {
				sqLiteStatement.bindString(1 , provinceBean.get_id());
				sqLiteStatement.bindString(2 , provinceBean.getProvName());
				sqLiteStatement.bindString(3 , provinceBean.getSpellCode());
				sqLiteStatement.bindString(4 , provinceBean.getCreate_time());
				sqLiteStatement.bindString(5 , provinceBean.getLast_update());
				// Returning here skips setTransactionSuccessful, so the finally block ends the
				// transaction and every row written earlier in this call is rolled back.
				if (sqLiteStatement.executeInsert() < 0){
					return false;
				}
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		finally {
			// Runs on every path. When setTransactionSuccessful was not reached, for example after
			// an exception from a bind, ending the transaction rolls all rows back.
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
			if (sqLiteStatement != null) {
				sqLiteStatement.close();
			}
		}
		return true;
	}

	public boolean InsertProvince(List<BaseProvinceBean> provinceBeanList){

		try {
			db.beginTransaction();

			for (BaseProvinceBean bean: provinceBeanList) {
				ContentValues  values = getContentValues(bean);
				// db.replace reports failure by returning -1 rather than throwing, so such a row
				// does not stop the loop or the commit.
				db.replace("provinces", null , values);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (db != null && db.isOpen() && db.inTransaction()) {
				db.endTransaction();
			}
		}
		return true;
	}


	/**
	 * 插入一条省的数据
	 * @param provinceBean
	 * @return
	 */
	public  boolean insertProvince(BaseProvinceBean provinceBean){
		try {
			ContentValues values = getContentValues(provinceBean);
			db.insert("provinces", null , values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean addProvince(BaseProvinceBean bean){
		String sql = "insert or replace into provinces("
				+ "_id , provName , spellCode ,create_time,last_update)"
				+ " values(?, ?, ?, ?, ?)";
		SQLiteStatement compileStatement = db.compileStatement(sql);

		long affect;
		try {
			compileStatement.bindString(1 , bean.get_id());
			compileStatement.bindString(2 , bean.getProvName());
			compileStatement.bindString(3 , bean.getSpellCode());
			compileStatement.bindString(4 , bean.getCreate_time());
			compileStatement.bindString(5 , bean.getLast_update());
			// executeInsert yields the new row id or -1, and any value below 1 counts as failure.
			// Exceptions are not caught here; they reach the caller after the finally block has
			// closed the statement.
			affect = compileStatement.executeInsert();
		} finally {
			compileStatement.close();
		}
		
		if (affect < 1) {
			return false;
		}
		return true;
	}
	/**
	 * 查询省的列表
	 * @return
	 */
	public List<BaseProvinceBean> queryProvinces()	{
		List<BaseProvinceBean> provList = new ArrayList<>();
		Cursor cursor = db.query("provinces",null,null,null,null,null,null);
		while (cursor.moveToNext()) {
			BaseProvinceBean provinceBean = setAttrValues(cursor);
			provList.add(provinceBean);
		}
		cursor.close();
		return provList;
	}

	/**
	 * 根据id查询当前的省份信息
	 * @param Id
	 * @return
	 */
	public BaseProvinceBean queryProvinceById(String Id){
		// When no row has this _id, this empty bean is returned instead of null.
		BaseProvinceBean baseProvinceBean = new BaseProvinceBean();

		Cursor cursor = db.query("provinces", null ,"_id = ? " ,  new String[]{Id} , null,null,null);
		// Each match overwrites the bean, so the last row read is the one returned.
		while (cursor.moveToNext()){
			baseProvinceBean = setAttrValues(cursor);
		}
		cursor.close();
		return baseProvinceBean;
	}


	/**
	 * The keys match the column names of provinces, so the same values serve both db.insert and
	 * db.replace.
	 */
	private ContentValues getContentValues(BaseProvinceBean bean){
		ContentValues values = new ContentValues();
		values.put("_id", bean.get_id());
		values.put("provName", bean.getProvName());
		values.put("spellCode", bean.getSpellCode());
		values.put("create_time", bean.getCreate_time());
		values.put("last_update", bean.getLast_update());
		return values;
	}

	private BaseProvinceBean setAttrValues(Cursor cursor ){
		BaseProvinceBean bean = new BaseProvinceBean(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
				cursor.getString(cursor.getColumnIndexOrThrow("provName")),
				cursor.getString(cursor.getColumnIndexOrThrow("spellCode")),
				cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
				cursor.getString(cursor.getColumnIndex("last_update")));

		return	bean;
	}
}
