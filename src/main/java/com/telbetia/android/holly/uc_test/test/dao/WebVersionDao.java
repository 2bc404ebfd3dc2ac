/*
 * Reads and writes a single web version number kept in the row with version_id 1 of the h5_version
 * table, using a database handle taken from JsDateHelper in the constructor.
 */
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
        // Only the row with version_id 1 is read; if it is missing, the initial 0 is returned.
        Cursor cursor = db.query("h5_version",null,"version_id = ? ",new String[]{"1"},null,null,null);
        if (cursor.moveToNext()){
            web_version = cursor.getInt(cursor.getColumnIndexOrThrow("web_version"));
        }
        cursor.close();
        return web_version;
    }

    public void updateH5Version(int version){
        // Updates row 1, and adds it when the table does not have it yet.
        String sql = "update h5_version set web_version = ? where version_id = 1";
        db.execSQL(sql,new String[]{version+""});
        // On an empty table the update above changes nothing and this insert adds (1, version). On
        // later calls the update changes the existing row and this insert finds it and adds
        // nothing.
        db.execSQL("insert into h5_version (version_id, web_version) select 1, ? where not exists (select 1 from h5_version where version_id = 1)",new String[]{version+""});
    }
}
