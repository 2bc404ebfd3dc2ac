package com.telbetia.android.holly.uc_test.test.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbetia.android.holly.uc_test.test.database.JsDateHelper;

public class WebVersionDao {

    private JsDateHelper helper;
    private SQLiteDatabase db;


    public WebVersionDao(Context context){
        if (helper == null){
            helper = new JsDateHelper(context);
        }
        db = helper.getReadableDatabase();
    }

    public int getCurrentH5Version(){
       int web_version = 0 ;
        // The version is kept in the single row with version_id 1. Without that row, 0 is
        // returned.
        Cursor cursor = db.query("h5_version",null,"version_id = ? ",new String[]{"1"},null,null,null);
        if (cursor.moveToNext()){
            web_version = cursor.getInt(cursor.getColumnIndexOrThrow("web_version"));
        }
        cursor.close();
        return web_version;
    }

    public void updateH5Version(int version){
        // Updates only row 1. If that row does not exist, nothing is written and
        // getCurrentH5Version keeps returning 0.
        String sql = "update h5_version set web_version = ? where version_id = 1";
        db.execSQL(sql,new String[]{version+""});
    }
}
