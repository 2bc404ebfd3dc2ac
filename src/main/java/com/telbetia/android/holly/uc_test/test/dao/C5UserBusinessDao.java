/*
 * Reads and writes rows of the c5user_business table, mapping its _id and businessName columns to
 * and from C5UserBusinessBean. Writes go through getContentValues inside one transaction. Every
 * read builds its beans with setUserBusiness and closes its cursor before returning. All methods
 * share the db handle inherited from BaseDateDao.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telbetia.android.holly.uc_test.test.bean.basedate.C5UserBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class C5UserBusinessDao  extends BaseDateDao{
    public C5UserBusinessDao(Context context) {
        super(context);
    }

    /**
     * 插入操作
     * @param userBusinessList
     * @return
     */
    public boolean insertUserBusiness(List<C5UserBusinessBean> userBusinessList) {
        // All rows go in one transaction, and setTransactionSuccessful is reached only if every
        // replace finishes without throwing. An exception leaves it unset, so endTransaction rolls
        // the whole batch back. replace overwrites an existing row that conflicts on a unique key
        // instead of failing.
        try {
            db.beginTransaction();
            for (C5UserBusinessBean c5Bean : userBusinessList) {
                ContentValues c5Value = getContentValues(c5Bean);
                db.replace("c5user_business", null, c5Value);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction commits or rolls back the batch; these checks skip it when the handle
            // is missing, closed or has no open transaction.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return true;
    }
    /**
     * 查询操作
     * @return
     */
    public List<C5UserBusinessBean> queryUserBusinessAll(){
        // Returns every row of the table; an empty table gives an empty list, never null.
        List<C5UserBusinessBean> businessData=new ArrayList<>();
        Cursor cursor=db.query("c5user_business",null,null,null,null,null,null);
        while (cursor.moveToNext()){
            businessData.add(setUserBusiness(cursor));
        }
        cursor.close();
        return businessData;
    }

    /**
     * 根据关键字id集合反回业务list
     *
     * @param userBusinessList
     * @return
     */
    public List<C5UserBusinessBean> queryUserBusinessByIds(List<String> userBusinessList) {
        // 每个id对应一个占位符,通过参数绑定传值
        String[] args = new String[userBusinessList == null ? 0 : userBusinessList.size()];
        // Builds one ? per id. For example, ids ["7","9"] give placeholders "?,?", so the query
        // becomes where _id in (?,?) with args {"7","9"}. A null or empty list gives no arguments
        // and an empty IN list.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(userBusinessList.get(i));
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String sql = " select * from c5user_business" +
                " where _id" +" in (" + placeholders + ")";
        Cursor cursor = db.rawQuery(sql, args);
        List<C5UserBusinessBean> userBusinessBeanList = new ArrayList<>();
        // moveToFirst followed by the isAfterLast check reads each row once. With no matches the
        // cursor is already past the end, so the list stays empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            C5UserBusinessBean userBusinessBean = setUserBusiness(cursor);
            userBusinessBeanList.add(userBusinessBean);
            cursor.moveToNext();
        }

        cursor.close();
        return userBusinessBeanList;
    }


    @Override
    public String getStringForList(List<String> list) {
        // Quotes and comma-joins the strings, so [a, b] becomes "a","b". The final deleteCharAt
        // drops the trailing comma. Null or empty input returns an empty string.
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append("\"" + s + "\",");
        }
        return sb.deleteCharAt(sb.toString().length() - 1).toString();
    }

    /**
     * 根据id查询
     * @param _id
     * @return
     */
    public C5UserBusinessBean queryUserBusinessById(String _id){
        // If no row matches, this fresh empty bean is returned rather than null; if several match,
        // the last row read wins.
        C5UserBusinessBean bean = new C5UserBusinessBean();
        Cursor cursor=db.query("c5user_business",null,"_id = ? ",new String[]{_id},null,null,null);
        while (cursor.moveToNext()){
            bean =setUserBusiness(cursor);
        }
        cursor.close();
        return bean;
    }


    /**
     * 复制bean
     * @param cursor
     * @return
     */
    private C5UserBusinessBean setUserBusiness(Cursor cursor){
        C5UserBusinessBean c5UserBean=new C5UserBusinessBean();
        c5UserBean.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        c5UserBean.setBusinessName(cursor.getString(cursor.getColumnIndexOrThrow("businessName")));
        return c5UserBean;
    }
    /**
     * 转换值
     * @param c5Bean
     * @return
     */
    private ContentValues getContentValues(C5UserBusinessBean c5Bean) {
        ContentValues c5Value = new ContentValues();
        c5Value.put("_id", c5Bean.get_id());
        c5Value.put("businessName", c5Bean.getBusinessName());
        return c5Value;
    }
}
