/*
 * Keeps city rows in the citys table, keyed by _id and grouped by provCode, with cityName,
 * spellCode, create_time and last_update. Batches are written either through a compiled replace
 * statement or through ContentValues with replace, each inside one transaction. Single rows go
 * through insert or a compiled replace without a transaction. Reads look up cities by province
 * code or by _id and convert each row with setAttrValue.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends BaseDateDao{
    public CityDao(Context context) {
        super(context);
    }
    /**
     * 添加城市到本地数据库
     * @param citys
     * @return
     */

    public boolean addCity(List<BaseCityBean> citys){
        // The statement is compiled once and rebound for each city; parameter positions 1 to 6
        // follow the column list order.
        String sql="replace into citys(_id,cityName,provCode,spellCode,create_time,last_update) values(?,?,?,?,?,?)";
        SQLiteStatement prestmt=null;
        try{
            prestmt=db.compileStatement(sql);
            db.beginTransaction();
            for(BaseCityBean c:citys){
                prestmt.bindString( 1,c.get_id());
                prestmt.bindString( 2,c.getCityName());
                prestmt.bindString( 3,c.getProvCode());
                prestmt.bindString( 4,c.getSpellCode());
                prestmt.bindString( 5,c.getCreate_time());
                prestmt.bindString( 6,c.getLast_update());
                // executeInsert returns -1 on failure. Returning false here skips
                // setTransactionSuccessful, so endTransaction in the finally block rolls back
                // every city already written in this batch.
                if(prestmt.executeInsert()<0){
                    return false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            // The compiled statement is closed in finally, so this runs after success, the early
            // return or an exception, and before the transaction is ended.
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
     * @param cityDatas
     * @return
     */
    public boolean insertCitys(List<BaseCityBean> cityDatas) {
        try {
            // Same all-or-nothing transaction as addCity, but built from ContentValues. replace's
            // return value is not checked, so only a thrown exception makes this return false.
            db.beginTransaction();
            for (BaseCityBean city : cityDatas) {
                ContentValues cityValues = getContentValues(city);
                db.replace("citys", null, cityValues);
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

    public boolean insertCitys(BaseCityBean cityData) {
        try {
            ContentValues cityDataValues = getContentValues(cityData);
            // Plain insert with no replace and no transaction. Its return value is ignored, so the
            // method returns true unless building the values or the call throws.
            db.insert("citys", null, cityDataValues);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 添加信息
     *
     * @param city
     * @return
     */
    public boolean addCity(BaseCityBean city) {
        // Runs outside any explicit transaction and has no catch, so a null field or SQL error
        // reaches the caller as an exception.
        String sql = "replace into citys(_id,cityName,provCode,spellCode,create_time,last_update) values(?,?,?,?,?,?)";
        SQLiteStatement prestmt = db.compileStatement(sql);
        try {
        prestmt.bindString(1, city.get_id());
        prestmt.bindString(2, city.getCityName());
        prestmt.bindString(3, city.getProvCode());
        prestmt.bindString(4, city.getSpellCode());
        prestmt.bindString(5, city.getCreate_time());
        prestmt.bindString(6, city.getLast_update());
        // Treats any row id below 1, including the -1 failure value, as failure.
        return prestmt.executeInsert() < 1 ? false : true;
        } finally {
            prestmt.close();
        }
    }
    /**
     * 查询操作
     *
     * @param provinceId
     * @return
     */
    public List<BaseCityBean> queryCitys(String provinceId) {

        List<BaseCityBean> baseCityList = new ArrayList<>();
        // Returns every city whose provCode equals provinceId, or an empty list when none match.
        Cursor cursor = db.query("citys", null, "provCode= ?", new String[]{provinceId}, null, null, null,null);

        while (cursor.moveToNext()) {
            BaseCityBean baseCity = setAttrValue(cursor);
            baseCityList.add(baseCity);

        }
        cursor.close();
        return baseCityList;
    }

    //通过城市id获取城市
    public BaseCityBean queryCityById(String _id){
        // An empty bean is returned when no city has this _id; a later matching row would
        // overwrite an earlier one.
        BaseCityBean bean=new BaseCityBean();
        Cursor cursor=db.query("citys",null,"_id= ?",new String[]{_id},null,null,null,null);
        while(cursor.moveToNext()){
            bean=setAttrValue(cursor);
        }
        cursor.close();
        return bean;

    }

    private ContentValues getContentValues(BaseCityBean city) {

        ContentValues values = new ContentValues();
        values.put("_id", city.get_id());
        values.put("cityName", city.getCityName());
        values.put("provCode", city.getProvCode());
        values.put("spellCode", city.getSpellCode());
        values.put("create_time", city.getCreate_time());
        values.put("last_update", city.getLast_update());
        return values;
    }

    private BaseCityBean setAttrValue(Cursor cursor) {
        BaseCityBean baseCity = new BaseCityBean(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("cityName")),
                cursor.getString(cursor.getColumnIndexOrThrow("provCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("spellCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                cursor.getString(cursor.getColumnIndexOrThrow("last_update"))
        );
        return baseCity;
    }
}
