/*
 * Stores and looks up job rows in the c5User_job table, each carrying _id, jobName and
 * businessCode, converted to and from C5UserJobBean by setUserJob and getContentValues. Lookups
 * fetch all jobs, the jobs of one businessCode, or a single job matched by both _id and
 * businessCode. deleteAllJobs clears the table and then checks it again through queryAllJobs.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserJobBean;

import java.util.ArrayList;
import java.util.List;

public class C5UserJobDao extends BaseDateDao{
    public C5UserJobDao(Context context) {
        super(context);
    }

    /**
     * 插入操作
     * @param userJobList
     * @return
     */
    public boolean insertDepartBusiness(List<C5UserJobBean> userJobList){

        // Uses insert rather than replace, and insert's return value is not checked, so true only
        // means no exception was thrown. A thrown exception skips setTransactionSuccessful, and
        // endTransaction rolls the whole batch back.
        try {
            db.beginTransaction();
            for (C5UserJobBean userJob:userJobList) {
                ContentValues userJobValues=getContentValues(userJob);
                db.insert("c5User_job",null,userJobValues);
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
     * 查询操作返回list集合
     * @return
     */
    public List<C5UserJobBean> queryAllJobs(){
        List<C5UserJobBean> jobList=new ArrayList<>();
        Cursor cursor=db.query("c5User_job",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            C5UserJobBean userJob=setUserJob(cursor);
            jobList.add(userJob);


        }
        cursor.close();
        return jobList;

    }
    /**
     * 查询操作
     * @return
     */
    public List<C5UserJobBean> queryUserJobByBusinessCode(String businessCode){
        List<C5UserJobBean> jobList=new ArrayList<>();
        // businessCode is passed as a bound argument rather than spliced into the SQL text.
        Cursor cursor=db.query("c5User_job",null,"businessCode = ? ",new String[]{businessCode},null,null,null);
        while (cursor.moveToNext()){
            C5UserJobBean userJob=setUserJob(cursor);
            jobList.add(userJob);


        }
        cursor.close();
        return jobList;

    }
    //根据id和businessCode查询该信息
    public C5UserJobBean queryUserJobByIdAndBusinessCode(String _id,String businessCode){
        // Stays null when no row matches both keys; with several matches the last row read is
        // returned.
        C5UserJobBean userJob = null;
        Cursor cursor=db.query("c5User_job",null,"_id = ? and businessCode = ? ",new String[]{_id,businessCode},null,null,null);
        while (cursor.moveToNext()){
            userJob=setUserJob(cursor);
        }
        cursor.close();
        return userJob;
    }

    /**
     * 删除所有本地c5职务数据
     * @return c5职务表中是否仍有数据
     */
    public boolean deleteAllJobs() {
        // Returns true when rows are still present after the delete and false once the table is
        // empty. queryAllJobs always returns a list, so the null check never fails and the table
        // is read twice.
        String sql="delete from c5User_job";
        db.execSQL(sql);
        return queryAllJobs()!=null
                 &&(queryAllJobs().size()>0);
    }
    /**
     * 复制bean
     * @param cursor
     * @return
     */
    private C5UserJobBean setUserJob(Cursor cursor){
        C5UserJobBean c5UserBean=new C5UserJobBean();
        c5UserBean.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        c5UserBean.setJobName(cursor.getString(cursor.getColumnIndexOrThrow("jobName")));
        c5UserBean.setBusinessCode(cursor.getString(cursor.getColumnIndexOrThrow("businessCode")));
        return c5UserBean;


    }
    /**
     * 转换值
     * @param c5Bean
     * @return
     */
    private ContentValues getContentValues(C5UserJobBean c5Bean) {
        ContentValues c5Value = new ContentValues();
        c5Value.put("_id", c5Bean.get_id());
        c5Value.put("jobName", c5Bean.getJobName());
        c5Value.put("businessCode", c5Bean.getBusinessCode());


        return c5Value;
    }
}
