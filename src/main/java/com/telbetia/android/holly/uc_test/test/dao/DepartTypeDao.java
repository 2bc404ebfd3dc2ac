/*
 * Keeps department type entries in the depart_type table as _id and typeName pairs.
 * insertDepartType writes them in one transaction, and queryDepartTypeAll, which
 * DataDao.getDepartTypes calls, reads them in full.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DepartTypeDao extends BaseDateDao {
    public DepartTypeDao(Context context) {
        super(context);
    }

    /**
     * 插入操作
     * @param departTypes
     * @return
     */
    public boolean insertDepartType(List<DepartTypeBean> departTypes) {
        // Any exception stops the loop before setTransactionSuccessful, so endTransaction rolls
        // back every replace made so far and the method returns false.
        try {
            db.beginTransaction();
            for (DepartTypeBean bean:departTypes) {
                ContentValues departDTypeValues=getContentValues(bean);
                db.replace("depart_type",null,departDTypeValues);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();;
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
    public  List<DepartTypeBean> queryDepartTypeAll(){

        List<DepartTypeBean> typeList=new ArrayList<>();
        // Reads every row with no filter or ordering; an empty table yields an empty list.
        Cursor cursor=db.query("depart_type",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            DepartTypeBean bean=setPropertyToDepartTypeBean(cursor);
            typeList.add(bean);
        }
        cursor.close();
        return typeList;

    }

    /**
     *   赋值bean
     * @param cursor
     * @return
     */
    private DepartTypeBean setPropertyToDepartTypeBean(Cursor cursor){
        DepartTypeBean bean=new DepartTypeBean();
        // This bean uses setId and getId rather than set_id, but still maps to the _id column in
        // both directions.
        bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        bean.setTypeName(cursor.getString(cursor.getColumnIndexOrThrow("typeName")));
        return bean;

    }

    private ContentValues getContentValues(DepartTypeBean departPropertyBean){
        ContentValues values=new ContentValues();
        values.put("_id",departPropertyBean.getId());
        values.put("typeName",departPropertyBean.getTypeName());
        return values;
    }
}
