/*
 * Stores and reads emotion rows in the SQLite table emotiontable. Writes bind type and createTime
 * as text, and reads take them back by column position with getInt and getLong. Reads return all
 * rows newest first, either as one list or grouped by type.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telbetia.android.holly.uc_test.resource.XmEmotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionDao extends BaseDao{

    public EmotionDao(Context context) {
        super(context);
    }

    /**
     * Writes all emotions in one transaction and returns true only if every row was written. A
     * failed insert or any exception, including a null bound value, rolls back the batch and
     * returns false. An empty list returns true.
     */
    public boolean addEmoions(List<XmEmotion> xmEmotions){
        String sql = " replace into emotiontable(ossId,type,name,url,location,createTime)values(?,?,?,?,?,?)";
        SQLiteStatement stat = null;
        try {
            stat = db.compileStatement(sql);
            db.beginTransaction();
            for (XmEmotion xmEmotion : xmEmotions) {
                stat.bindString(1,xmEmotion.getOssId());
                stat.bindString(2,xmEmotion.getType()+"");
                stat.bindString(3,xmEmotion.getName());
                stat.bindString(4,xmEmotion.getUrl());
                stat.bindString(5,xmEmotion.getLocation());
                stat.bindString(6,xmEmotion.getCreateTime()+"");
                if (stat.executeInsert() < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        }catch (Exception e){
            return false;
        }finally {
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (stat != null) {
                stat.close();
            }
        }
    }

    /**
     * Single-row form with no transaction; a null value or SQL error is thrown to the caller.
     */
    public void addEmoion(XmEmotion xmEmotion){
        String sql = " replace into emotiontable(ossId,type,name,url,location,createTime)values(?,?,?,?,?,?)";
        SQLiteStatement stat = db.compileStatement(sql);
        try {
            stat.bindString(1,xmEmotion.getOssId());
            stat.bindString(2,xmEmotion.getType()+"");
            stat.bindString(3,xmEmotion.getName());
            stat.bindString(4,xmEmotion.getUrl());
            stat.bindString(5,xmEmotion.getLocation());
            stat.bindString(6,xmEmotion.getCreateTime()+"");
            stat.executeInsert();
        } finally {
            stat.close();
        }
    }
    public List<XmEmotion> findXmEmotions(){
        List<XmEmotion> xmEmotions = null;
        String sql = " select * from emotiontable order by createTime DESC ";
        Cursor cursor = db.rawQuery(sql,null);
        xmEmotions = new ArrayList<XmEmotion>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            XmEmotion xmEmotion = new XmEmotion();
            setXmEmotion(cursor,xmEmotion);
            xmEmotions.add(xmEmotion);
            cursor.moveToNext();
        }
        cursor.close();
        return xmEmotions;
    }

    /**
     * Each type key maps to its emotions, still newest first because rows are added in query
     * order. The HashMap gives no order for the keys. With no rows the map is empty.
     */
    public Map<Integer,List<XmEmotion>> findXmEmotionsByType(){
        String sql = " select * from emotiontable order by createTime DESC ";
        Cursor cursor = db.rawQuery(sql,null);
        List<XmEmotion> tempXmEmotions = new ArrayList<XmEmotion>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            XmEmotion xmEmotion = new XmEmotion();
            setXmEmotion(cursor,xmEmotion);
            tempXmEmotions.add(xmEmotion);
            cursor.moveToNext();
        }
        Map<Integer,List<XmEmotion>> xmEmotions = new HashMap<>();
        for (XmEmotion xmEmotion : tempXmEmotions){
            if (xmEmotions.containsKey(xmEmotion.getType())){
                xmEmotions.get(xmEmotion.getType()).add(xmEmotion);
            }else {
                List<XmEmotion> list = new ArrayList<>();
                list.add(xmEmotion);
                xmEmotions.put(xmEmotion.getType(),list);
            }
        }
        cursor.close();
        return xmEmotions;
    }

    /**
     * Reads columns by position 0 to 5, so the table's columns must follow the order of the insert
     * column list.
     */
    private void setXmEmotion(Cursor cursor,XmEmotion xmEmotion){
        xmEmotion.setOssId(cursor.getString(0));
        xmEmotion.setType(cursor.getInt(1));
        xmEmotion.setName(cursor.getString(2));
        xmEmotion.setUrl(cursor.getString(3));
        xmEmotion.setLocation(cursor.getString(4));
        xmEmotion.setCreateTime(cursor.getLong(5));
    }
}
