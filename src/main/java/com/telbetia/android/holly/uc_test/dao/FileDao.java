/*
 * Keeps a local SQLite record of files moved to and from object storage in filetable, with rows
 * addressed by ossId together with the logged-in user's id. The constructor takes the writable
 * database from FileDBHelper once, and every method then works on that one handle. addOssFile
 * writes a whole row, the update methods change one or two columns of the row matched by ossId and
 * own_userId, and the finders rebuild OssXmFile objects from rows by column position. No method
 * here closes the database, so its lifetime stays with the helper.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbetia.android.holly.uc_test.db.FileDBHelper;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于文件dao（文件数据库操作类）
 */
public class FileDao {
    /**
     * Writable handle opened in the constructor and shared by every method of this object.
     */
    private SQLiteDatabase db;

    public FileDao(Context context) {
        FileDBHelper helper = FileDBHelper.getInstant(context);
        // Getting the writable database can run the helper's create or upgrade step, so the first
        // FileDao built does that work on the calling thread.
        db = helper.getWritableDatabase();
    }

    /**
     * 添加文件数据
     */
    public void addOssFile(OssXmFile ossXmFile) {
        ContentValues values = new ContentValues();
        values.put("ossId", ossXmFile.getOssId());//oss返回的文件id（用于标识文件唯一性）
        values.put("fileId", ossXmFile.getFileId());//自定义的文件id
        values.put("serviceUrl", ossXmFile.getServiceUrl());//服务器路径
        values.put("locationPath", ossXmFile.getLocationPath());//本地文件路径
        values.put("fileSize", ossXmFile.getSize());//文件大小
        values.put("fileProgress", ossXmFile.getProgress());//上传下载的进度

        values.put("fileState", ossXmFile.getFileState());//文件状态
        values.put("uploadState", ossXmFile.getUploadState());//文件上传状态
        values.put("downState",ossXmFile.getDownState());//文件下载状态
        values.put("own_userId", ossXmFile.getOwn_userId());//登录用户id（用于标识用户和区分用户）
        // replace inserts the row, or, when it clashes with a unique or primary key, deletes the
        // old row and inserts this one, so re-adding a file resets every column above rather than
        // merging with the old values.
        db.replace("filetable", null, values);
    }

    /**
     * 修改文件的进度值
     */
    public void updateFileProgress(long progress,String ossId,String own_userId) {
        ContentValues values = new ContentValues();
        values.put("fileProgress", progress);
        // Rows are matched by both ossId and own_userId, so one user's update never touches
        // another user's row for the same file; if nothing matches, nothing is written and no
        // error is raised.
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId,own_userId});
    }

    /**
     * 修改文件的进度值、大小
     */
    public void updateFileProgress(long progress,long totalSize,String ossId,String own_userId) {
        ContentValues values = new ContentValues();
        values.put("fileProgress", progress);
        // Progress and size change in one statement, so a reader never sees the new progress
        // paired with the old size.
        values.put("fileSize", totalSize);
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId,own_userId});
    }


    /**
     * 修改文件的状态值
     */
    public void updateFileState(int fileState, String ossId, String own_userId) {
        ContentValues values = new ContentValues();
        values.put("fileState", fileState);
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }

    /**
     * 修改文件上传的状态值
     */
    public void updateFileUpLoadState(int uploadState, String ossId, String own_userId) {
        ContentValues values = new ContentValues();
        values.put("uploadState", uploadState);
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }


    /**
     * 修改文件下载的状态值
     */
    public void updateFileDownState(int downState, String ossId, String own_userId) {
        ContentValues values = new ContentValues();
        values.put("downState", downState);
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }

    /**
     * 修改文件上传成功的状态值
     */
    public void updateFileUploaSuccess(int fileState, int uploadState, String ossId, String own_userId) {
        ContentValues values = new ContentValues();
        values.put("fileState", fileState);
        values.put("uploadState", uploadState);
        // Both columns change in one statement, so the row is never seen with the new fileState
        // but the old uploadState.
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }

    /**
     * 修改文件下载成功的状态值
     */
    public void updateFileDownSuccess(int fileState, int downState, String ossId, String own_userId) {
        ContentValues values = new ContentValues();
        values.put("fileState", fileState);
        values.put("downState", downState);
        // Same single-statement pairing as the upload case, here for fileState and downState.
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }

    /**
     * 还原文件状态值（1改为3，2改为4）
     */
    public void restoreFileState(String own_userId) {
        // The CASE keeps every other value as it is, so a row at 2 becomes 4 while a row at 5
        // stays 5, across all of this user's rows in one statement.
        String sql = " update filetable set fileState = case when fileState=1 then 3 when fileState= 2 then 4 else fileState end where own_userId =?";
        db.execSQL(sql, new Object[]{own_userId});
    }

    /**
     * 修改fileId
     * @param fileId
     * @param ossId
     * @param own_userId
     */
    public void updateFileFileId(String fileId, String ossId, String own_userId){
        ContentValues values = new ContentValues();
        values.put("fileId",fileId);
        db.update("filetable", values, "ossId=? and own_userId=?", new String[]{ossId, own_userId});
    }

    /**
     * 根据位置路径查找已下载的文件
     * @param locationDir
     * @param own_userId
     * @return
     */
    public List<OssXmFile> findOssFileBeanByLocation(String locationDir, String own_userId){
        // downState=1 keeps only rows in that download state; escape '\\' makes the backslash the
        // LIKE escape used by the pattern built below.
        String sql = " select * from filetable where locationPath like ? escape '\\' and own_userId=? and downState=1";//已下载
        // The directory is closed with "/" before the appended "%", so "/a/b" does not match
        // "/a/bc/x". Any "%" or "_" inside locationDir is escaped and matched literally.
        String dirPrefix = locationDir.endsWith("/") ? locationDir : locationDir + "/";
        // Backslashes are doubled first so the escapes added next are not escaped again; for
        // example "/sd/a_b" becomes the pattern "/sd/a\_b/%".
        String pattern = dirPrefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{pattern, own_userId});
        List<OssXmFile> ossXmFiles = new ArrayList<OssXmFile>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {//判断是否到结尾
            OssXmFile ossXmFile = new OssXmFile();
            // select * is read by position, so indexes 0 to 9 follow the table's column order and
            // must change with it.
            ossXmFile.setOssId(cursor.getString(0));
            ossXmFile.setFileId(cursor.getString(1));
            ossXmFile.setServiceUrl(cursor.getString(2));
            ossXmFile.setLocationPath(cursor.getString(3));
            ossXmFile.setProgress(cursor.getLong(4));
            ossXmFile.setSize(cursor.getLong(5));
            ossXmFile.setFileState(cursor.getInt(6));
            ossXmFile.setUploadState(cursor.getInt(7));
            ossXmFile.setDownState(cursor.getInt(8));
            ossXmFile.setOwn_userId(cursor.getString(9));
            ossXmFiles.add(ossXmFile);
            cursor.moveToNext();
        }
        cursor.close();
        return ossXmFiles;
    }

    /**
     * 根据ossId查找文件
     * @param ossId
     * @param own_userId
     * @return
     */
    public OssXmFile findOssFileBean(String ossId, String own_userId){
        String sql = " select * from filetable where ossId=? and own_userId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{ossId, own_userId});
        // A blank OssXmFile is returned when no row matches, never null, so callers must check its
        // fields to tell a miss from a hit; only the first row is read.
        OssXmFile ossXmFile = new OssXmFile();
        if (cursor.moveToFirst()) {
            ossXmFile.setOssId(cursor.getString(0));
            ossXmFile.setFileId(cursor.getString(1));
            ossXmFile.setServiceUrl(cursor.getString(2));
            ossXmFile.setLocationPath(cursor.getString(3));
            ossXmFile.setProgress(cursor.getLong(4));
            ossXmFile.setSize(cursor.getLong(5));
            ossXmFile.setFileState(cursor.getInt(6));
            ossXmFile.setUploadState(cursor.getInt(7));
            ossXmFile.setDownState(cursor.getInt(8));
            ossXmFile.setOwn_userId(cursor.getString(9));
        }
        cursor.close();
        return ossXmFile;
    }

    /**
     * 查找同一用户下locationPath相同同时ossID不同的文件是否存在
     * @param locationPath
     * @param ossId
     * @param own_userId
     * @return
     */
    public boolean isLocationPathExists(String locationPath, String ossId, String own_userId) {
        // Excluding the given ossId keeps a file from clashing with its own row; one matching row
        // is enough, so only moveToFirst is checked.
        String sql = " select * from filetable where own_userId=? and locationPath=? and ossId!=?";
        Cursor cursor = db.rawQuery(sql, new String[]{own_userId, locationPath,ossId});
        boolean isExists = false;
        if(cursor.moveToFirst()){
            isExists = true;
        }
        cursor.close();
        return isExists;
    }


}
