/*
 * Stores and reads rows of the check_result_json table through a database handle that the
 * constructor takes once from JsDateHelper and every method shares. Three list queries and
 * queryOnlyJson each build a JsonBean from the same nine columns of a matching row. They filter by
 * user_id, by user_id and json_type, or not at all. addDataOnly inserts one bean and
 * checkDateByContentIdAndUserId tests whether a user and type already have a row, so a caller can
 * choose between that insert and updateDataByContentIdAndUserId for each pair. clearLastDataByTime
 * deletes every row dated differently from a given date.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbetia.android.holly.uc_test.test.bean.JsonBean;
import com.telbetia.android.holly.uc_test.test.database.JsDateHelper;

import java.util.ArrayList;
import java.util.List;

public class JsonDao {

    private JsDateHelper helper;
    /**
     * Opened once in the constructor and used for reads and writes alike; no method here closes
     * it.
     */
    private SQLiteDatabase db;

    public JsonDao(Context context){
        if (helper ==null){
            helper = new JsDateHelper(context);
        }
        // SQLiteOpenHelper's readable database is normally the same writable database, which is
        // why the insert, update and delete below can run on this handle.
        db = helper.getReadableDatabase();
    }

    /**
     * 根据userId 和check_type查询所有json数据
     * @param user_id
     * @param check_type
     * @return
     */
    public List<JsonBean> queryAllJsonUerIdAndCheckType(String user_id , String check_type){
        List<JsonBean> jsonBeanList = new ArrayList<>();
        // Both arguments are bound to the placeholders, so quotes in them need no escaping. With
        // no orderBy the row order is not fixed, and with no match the loop is skipped and an
        // empty list is returned.
        Cursor cursor = db.query("check_result_json",null,"user_id = ? and json_type = ? ",new String[]{user_id ,check_type},null,null,null);
        while(cursor.moveToNext()){
            JsonBean jsonBean = new JsonBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("result_json")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("check_pass")),
                    cursor.getString(cursor.getColumnIndexOrThrow("check_no_pass")),
                    cursor.getString(cursor.getColumnIndexOrThrow("check_all")),
                    cursor.getString(cursor.getColumnIndexOrThrow("check_wait")),
                    cursor.getString(cursor.getColumnIndexOrThrow("check_checked")));
            jsonBeanList.add(jsonBean);
        }
        // Closed only after every row has been copied into beans, which hold plain strings and so
        // remain usable after the cursor is gone.
        cursor.close();
        return jsonBeanList;
    }



    /**
     * 查询当前人的所有json数据
     * @param user_id
     * @return
     */
    public List<JsonBean> queryAllJsonByUserId(String user_id){
        List<JsonBean> jsonBeanList = new ArrayList<>();
        // Filtered on user_id alone, so one user's rows of every json_type come back together.
        Cursor cursor = db.query("check_result_json",null,"user_id = ? ", new String[]{user_id},null,null,null);
        while(cursor.moveToNext()){
            JsonBean jsonBean = new JsonBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("result_json")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_date")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_pass")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_no_pass")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_all")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_wait")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_checked")));
            jsonBeanList.add(jsonBean);
        }
        cursor.close();
        return jsonBeanList;
    }

    /**
     * 查询当前所有json数据
     * @return
     */
    public List<JsonBean> queryAllJson(){
        List<JsonBean> jsonBeanList = new ArrayList<>();
        // A null selection with null arguments reads the whole table.
        Cursor cursor = db.query("check_result_json",null,null, null,null,null,null);
        while(cursor.moveToNext()){
            JsonBean jsonBean = new JsonBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("result_json")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_date")),
                            cursor.getString(cursor.getColumnIndexOrThrow("check_pass")),
                            cursor.getString(cursor.getColumnIndexOrThrow("check_no_pass")),
                            cursor.getString(cursor.getColumnIndexOrThrow("check_all")),
                            cursor.getString(cursor.getColumnIndexOrThrow("check_wait")),
                            cursor.getString(cursor.getColumnIndexOrThrow("check_checked")));
            jsonBeanList.add(jsonBean);
        }
        cursor.close();
        return jsonBeanList;
    }

    /**
     * 根据userId 和check_type查询json数据
     * @param user_id
     * @return
     */
    public JsonBean queryOnlyJson(String user_id ,String check_type){
        // Stays null when nothing matches, so callers must check the result for null.
        JsonBean jsonBean = null;
        Cursor cursor = db.query("check_result_json",null,"user_id = ? and json_type = ? ",new String[]{user_id ,check_type},null,null,null);
        // Each matching row overwrites jsonBean, so with two rows for one user and type the one
        // read second is returned, and without an orderBy that order is not fixed.
        while(cursor.moveToNext()){
            jsonBean = new JsonBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("result_json")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("json_date")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_pass")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_no_pass")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_all")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_wait")),
                                cursor.getString(cursor.getColumnIndexOrThrow("check_checked")));
        }
        cursor.close();
        return jsonBean;
    }

    /**
     * 添加一条数据
     * @param jsonBean
     */
    public void addDataOnly(JsonBean jsonBean){
        // All nine columns are written from the bean, including json_date, which
        // clearLastDataByTime later compares against.
        ContentValues values = new ContentValues();
        values.put("result_json",jsonBean.getResult_json());
        values.put("user_id",jsonBean.getUser_id());
        values.put("json_type",jsonBean.getJson_type());
        values.put("json_date",jsonBean.getJson_date());
        values.put("check_pass",jsonBean.getCheck_pass());
        values.put("check_no_pass",jsonBean.getCheck_no_pass());
        values.put("check_all",jsonBean.getCheck_all());
        values.put("check_wait",jsonBean.getCheck_wait());
        values.put("check_checked",jsonBean.getCheck_checked());
        db.insert("check_result_json",null,values);
    }

    /**
     * 根据用户和类型检查是否有信息
     * @param user_id
     * @return
     */
    public boolean checkDateByContentIdAndUserId(String user_id ,String check_type){
        // Only existence matters, so the first row read is enough to answer.
        Cursor cursor = db.query("check_result_json",null,"user_id = ? and json_type = ? ",new String[]{user_id , check_type},null,null,null);
        while(cursor.moveToNext()){
            // The cursor is closed before the early return so it is not left open.
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * 更新用户和类型对应的数据
     *  @param user_id
     * @param jsonBean
     */
    public void updateDataByContentIdAndUserId(String user_id , String check_type , JsonBean jsonBean){

        ContentValues values = new ContentValues();//key - value
        values.put("result_json",jsonBean.getResult_json());
        values.put("json_date",user_id);
        values.put("check_pass",jsonBean.getCheck_pass());
        values.put("check_no_pass",jsonBean.getCheck_no_pass());
        values.put("check_all",jsonBean.getCheck_all());
        values.put("check_wait",jsonBean.getCheck_wait());
        values.put("json_type",check_type);
        Log.e("upload_dao",jsonBean.toString());

        // Sets five columns, result_json, check_pass, check_no_pass, check_checked and check_wait,
        // on every row matching both user_id and json_type. check_all and json_date keep their
        // stored values.
        String sql = "update check_result_json set result_json = ?"
                +",check_pass = ?,check_no_pass = ?,check_checked = ?,check_wait = ? "
                +"where user_id = ? and json_type = ?" ;
        Log.e("upload_sql",sql);
        // Arguments are bound in placeholder order: the five new values first, then user_id and
        // check_type for the where clause. Reordering either the SQL or this array writes values
        // into the wrong columns.
        db.execSQL(sql, new Object[]{jsonBean.getResult_json(), jsonBean.getCheck_pass(), jsonBean.getCheck_no_pass(),
                jsonBean.getCheck_checked(), jsonBean.getCheck_wait(), user_id, check_type});
    }

    /**
     * 清除日期不等于date的所有数据
     * @param date
     */
    public void clearLastDataByTime(String date ){
        // Rows whose json_date is NULL survive, because NULL != ? evaluates to NULL in SQL. For
        // example, with date "A", rows dated "A" or NULL remain and a row dated "B" is removed.
        db.delete("check_result_json","json_date != ? " , new String[]{date});
    }



}
