/*
 * Opens a fixed-name SQLite file that holds one filetable row per file and owning user, with
 * transfer progress, size and state columns. getInstant hands out a single shared helper.
 */
package com.telbetia.android.holly.uc_test.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME="fileDB";
    public static final int DB_VERSION=1;
    private static FileDBHelper mFileDBHelper;

    private FileDBHelper(Context context){
        super(context,DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls build only one helper. Later calls return it and
     * ignore the context passed.
     */
    public static synchronized FileDBHelper getInstant(Context context){
        if (mFileDBHelper==null){
            mFileDBHelper=new FileDBHelper(context);
        }
        return mFileDBHelper;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets the same ossId appear once for each own_userId.
        String CREATE_FILE_TABLE_SQL=" CREATE TABLE filetable ("
                +" ossId VARCHAR(50),fileId VARCHAR(50) DEFAULT ''," +
                "serviceUrl VARCHAR(100)"
                +",locationPath VARCHAR(100),fileProgress BIGINT DEFAULT 0" +
                ",fileSize BIGINT DEFAULT 0"
                +",fileState INT DEFAULT 0,uploadState INT DEFAULT 0" +
                ",downState INT DEFAULT 0"
                +",own_userId VARCHAR(50),primary key(ossId,own_userId))";
        db.execSQL(CREATE_FILE_TABLE_SQL);
    }

    /**
     * Empty, so raising DB_VERSION would stamp existing files with the new number without changing
     * filetable.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
