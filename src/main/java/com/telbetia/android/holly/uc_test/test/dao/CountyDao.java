/*
 * Maintains county rows in the countys table, each tied to a province by provCode and to a city by
 * cityCode, with name, spellCode and timestamps. Batch writes run in one transaction through
 * either a compiled replace statement or ContentValues with replace. Single-row writes use insert
 * or a compiled replace. queryCountys lists the counties of one city and queryCountyById fetches
 * one, both building BaseCountyBean through setAttrValue in constructor argument order.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;

import java.util.ArrayList;
import java.util.List;

public class CountyDao  extends BaseDateDao{
    public CountyDao(Context context) {
        super(context);
    }

    /**
     * 添加信息
     * @param counties
     * @return
     */
    public boolean addCounty(List<BaseCountyBean> counties){
        // One compiled statement is reused for all counties. Bind positions 1 to 7 follow the
        // column list, so adding a column means changing both the SQL and every bindString index.
        String sql="replace into countys(_id,countyName,provCode,cityCode,spellCode,create_time,last_update)values(?,?,?,?,?,?,?)";
        SQLiteStatement prestmt=null;
        try {
            prestmt=db.compileStatement(sql);
            db.beginTransaction();
               for (BaseCountyBean c:counties) {
                  prestmt.bindString(1,c.get_id());
                  prestmt.bindString(2,c.getCountyName());
                  prestmt.bindString(3,c.getProvCode());
                  prestmt.bindString(4,c.getCityCode());
                  prestmt.bindString(5,c.getSpellCode());
                  prestmt.bindString(6,c.getCreate_time());
                  prestmt.bindString(7,c.getLast_update());
                  // A -1 from executeInsert makes the method return false before
                  // setTransactionSuccessful, so endTransaction in finally undoes the rows already
                  // written. For example, if the third of five counties fails, the two written
                  // before it are rolled back.
                  if(prestmt.executeInsert()<0){
                      return false;
                  }

               }

            db.setTransactionSuccessful();

        }catch (Exception e){
            e.printStackTrace();
            return false;

        }finally {
            // Closing the statement and ending the transaction both happen in finally, so they run
            // after an early return or an exception as well as on success.
            if(prestmt!=null){
                prestmt.close();
            }
            if(db!=null&&db.isOpen()&&db.inTransaction()){
                db.endTransaction();
            }
        }
        return true;


    }
    /**
     * 插入操作
     *
     * @param countyDatas
     * @return
     */
    public boolean insertCountys(List<BaseCountyBean> countyDatas) {

        try {
            // All replaces share one transaction; an exception from any row leaves it unmarked,
            // and the batch is rolled back.
            db.beginTransaction();
            for (BaseCountyBean county : countyDatas) {
                ContentValues countyValues = getContentValues(county);
                db.replace("countys", null, countyValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(db!=null&&db.isOpen()&&db.inTransaction()){
                db.endTransaction();
            }
        }
        return true;

    }

    public boolean insertCounty(BaseCountyBean countyData) {
        try {
            ContentValues countyDataValues = getContentValues(countyData);
            // insert's result is not checked, so true is returned unless building the values or
            // the call throws. No transaction is opened for this single row.
            db.insert("countys", null, countyDataValues);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * No catch and no transaction: null fields or SQL errors reach the caller as exceptions.
     */
    public boolean addCounty(BaseCountyBean county){
        String sql="replace into countys(_id,countyName,provCode,cityCode,spellCode,create_time,last_update)values(?,?,?,?,?,?,?)";
        SQLiteStatement prestmt=db.compileStatement(sql);
        try {
            prestmt.bindString(1,county.get_id());
            prestmt.bindString(2,county.getCountyName());
            prestmt.bindString(3,county.getProvCode());
            prestmt.bindString(4,county.getCityCode());
            prestmt.bindString(5,county.getSpellCode());
            prestmt.bindString(6,county.getCreate_time());
            prestmt.bindString(7,county.getLast_update());
            // Any negative row id, which is executeInsert's failure value, gives false. Unlike the
            // single-city addCity, a row id of 0 counts as success here.
            return prestmt.executeInsert()<0?false:true;
        } finally {
            prestmt.close();
        }
    }
    /**
     * 查询操作
     *
     * @param cityId
     * @return
     */
    public List<BaseCountyBean> queryCountys(String cityId) {
        List<BaseCountyBean> baseCountyList = new ArrayList<>();
        // Filters on cityCode, not provCode; an unknown city id yields an empty list.
        Cursor cursor=db.query("countys", null, "cityCode= ?", new String[]{cityId}, null, null, null,null);

        while (cursor.moveToNext()) {

            BaseCountyBean prov = setAttrValue(cursor);

            baseCountyList.add(prov);
        }
        cursor.close();
        return baseCountyList;
    }
    //通过县id获取该县
    public BaseCountyBean queryCountyById(String _id){
        // Falls back to an empty bean when no county has this _id, so callers get a non-null
        // result either way.
        BaseCountyBean bean=new BaseCountyBean();
        Cursor cursor=db.query("countys",null,"_id= ?",new String[]{_id},null,null,null,null);
        while(cursor.moveToNext()){
            bean=setAttrValue(cursor);
        }
        cursor.close();
        return bean;

    }

    private ContentValues getContentValues(BaseCountyBean county) {

        ContentValues values = new ContentValues();
        values.put("_id", county.get_id());
        values.put("countyName", county.getCountyName());
        values.put("provCode", county.getProvCode());
        values.put("cityCode", county.getCityCode());
        values.put("spellCode", county.getSpellCode());
        values.put("create_time", county.getCreate_time());
        values.put("last_update", county.getLast_update());

        return values;
    }

    private BaseCountyBean setAttrValue(Cursor cursor) {
        // Columns are read by name but passed to the constructor by position, so this argument
        // order must match BaseCountyBean's constructor.
        BaseCountyBean prov = new BaseCountyBean(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("countyName")),
                cursor.getString(cursor.getColumnIndexOrThrow("provCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("cityCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("spellCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                cursor.getString(cursor.getColumnIndexOrThrow("last_update"))
        );
        return prov;
    }
}
