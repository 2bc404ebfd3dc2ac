/*
 * Saves and loads department business rows in the depart_job_business table, mapping the _id and
 * businessName columns to DepartBusinessBean, which holds the name as departBusinessName.
 * insertDepartBusiness writes a whole list in one transaction through getContentValues.
 * queryBusinessAll reads every row back through setDepartJobBusiness.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class DepartBusinessDao extends BaseDateDao {
    public DepartBusinessDao(Context context) {
        super(context);
    }

    /**
     *  插入操作
     * @param departBusinessList
     * @return
     */
    public boolean insertDepartBusiness(List<DepartBusinessBean> departBusinessList){
        // replace gets "_id" as its null-column argument, which SQLite uses only when the values
        // are empty. An exception from any row leaves the transaction unmarked, so endTransaction
        // rolls the batch back.
        try {
            db.beginTransaction();
            for (DepartBusinessBean departBusiness:departBusinessList) {
                ContentValues departBusinessValues=getContentValues(departBusiness);
                db.replace("depart_job_business","_id",departBusinessValues);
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
     * 查询操作 List<DepartBusinessBean> 返回该集合
     * @return
     */
    public List<DepartBusinessBean> queryBusinessAll(){
        List<DepartBusinessBean> businessDatas=new ArrayList<>();
        // Returns all rows, or an empty list for an empty table.
        Cursor cursor=db.query("depart_job_business",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            DepartBusinessBean departBusiness=setDepartJobBusiness(cursor);
            businessDatas.add(departBusiness);
        }
        cursor.close();
        return businessDatas;

    }


    /**
     * 复制bean
     * @param cursor
     * @return
     */
    private DepartBusinessBean setDepartJobBusiness(Cursor cursor){
        DepartBusinessBean departBusinessBean=new DepartBusinessBean();
        departBusinessBean.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        // The column is businessName while the bean property is departBusinessName;
        // getContentValues uses the same pairing in reverse.
        departBusinessBean.setDepartBusinessName(cursor.getString(cursor.getColumnIndexOrThrow("businessName")));
        return departBusinessBean;


    }
    /**
     * 转换值
     * @param departBusinessBean
     * @return
     */
    private ContentValues getContentValues(DepartBusinessBean departBusinessBean){
        ContentValues values=new ContentValues();
        values.put("_id",departBusinessBean.get_id());
        values.put("businessName",departBusinessBean.getDepartBusinessName());
        return values;
    }
}
