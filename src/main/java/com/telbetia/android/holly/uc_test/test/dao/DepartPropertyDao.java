/*
 * Holds department property entries in the depart_property table as _id and propertyName pairs.
 * insertDepartProperty writes a list in one transaction via getContentValues and replace.
 * queryDepartPropertyAll reads the whole table back via setPropertyToPropertyBean, and
 * DataDao.getDepartPropertys serves its lists from it.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;

import java.util.ArrayList;
import java.util.List;

public class DepartPropertyDao extends BaseDateDao {
    public DepartPropertyDao(Context context) {
        super(context);
    }

    /**
     * 插入操作
     * @param departPropertys
     * @return
     */
    public boolean insertDepartProperty(List<DepartPropertyBean> departPropertys){

        // setTransactionSuccessful runs only after every replace completes without an exception;
        // otherwise endTransaction in finally rolls back all rows of this call. replace overwrites
        // a row that conflicts on a unique key.
        try {
            db.beginTransaction();
            for (DepartPropertyBean departProperty:departPropertys) {
                ContentValues departPropertyValues=getContentValues(departProperty);
                db.replace("depart_property",null,departPropertyValues);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            if(db!=null&&db.isOpen()&&db.inTransaction()){
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * 查询操作
     * @return
     */
    public List<DepartPropertyBean> queryDepartPropertyAll(){

        // The list is never null; an empty table gives an empty list.
        List<DepartPropertyBean> propertyList=new ArrayList<>();
        Cursor cursor=db.query("depart_property",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            DepartPropertyBean propertyBean=setPropertyToPropertyBean(cursor);
            propertyList.add(propertyBean);
        }
        cursor.close();
        return propertyList;

    }

    /**
     * 赋值bean
     * @param cursor
     * @return
     */
    private DepartPropertyBean setPropertyToPropertyBean(Cursor cursor){

        DepartPropertyBean bean=new DepartPropertyBean();
        bean.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        bean.setPropertyName(cursor.getString(cursor.getColumnIndexOrThrow("propertyName")));
        return bean;

    }
    /**
     * Writes the same two columns that setPropertyToPropertyBean reads back.
     */
    private ContentValues getContentValues(DepartPropertyBean departPropertyBean){

        ContentValues values=new ContentValues();
        values.put("_id",departPropertyBean.get_id());
        values.put("propertyName",departPropertyBean.getPropertyName());
        return values;
    }
}
