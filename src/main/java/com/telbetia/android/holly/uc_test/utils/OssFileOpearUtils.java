/*
 * Tracks OSS uploads and downloads. Each transfer first adds a record through FileDao, then starts
 * through OSSUtils. Its OSSAsyncTask is kept in a static map under the ossId until success or
 * failure removes it. Progress goes to the DAO and to the caller only in steps larger than a
 * twentieth of the total, and again at completion. closeUtils cancels every task still in the map,
 * empties the map and drops the singleton, so the next getInstant builds an instance with new
 * OSSUtils and FileDao references.
 */
package com.telbetia.android.holly.uc_test.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OssFileOpearUtils {
    /**
     * Static, so the map of running transfers outlives any single instance. Only closeUtils or a
     * finished transfer empties it.
     */
    private static Map<String, OSSAsyncTask> ossAsyncTaskMap =
            Collections.synchronizedMap(new HashMap<String, OSSAsyncTask>());
    private static OssFileOpearUtils mOssFileOpearUtils;
    private OSSUtils ossUtils;
    private FileDao mFileDao;

    private OssFileOpearUtils() {
        ossUtils = OSSUtils.getInstance(CommonUtils.getContext());
        mFileDao = new FileDao(CommonUtils.getContext());
    }

    public static synchronized OssFileOpearUtils getInstant() {
        if (mOssFileOpearUtils == null) {
            mOssFileOpearUtils = new OssFileOpearUtils();
        }
        return mOssFileOpearUtils;
    }

    public static synchronized void closeUtils() {
        // Iterating a synchronized map's views needs the map's own lock. Without it, a callback
        // putting or removing a task during the loop could throw ConcurrentModificationException.
        synchronized (ossAsyncTaskMap) {
            for (Map.Entry<String, OSSAsyncTask> entily : ossAsyncTaskMap.entrySet()) {
                entily.getValue().cancel();
            }
            ossAsyncTaskMap.clear();
        }
        mOssFileOpearUtils = null;
    }

    /**
     * Returns the live shared map, not a copy. Callers that iterate it must synchronize on it, as
     * closeUtils does.
     */
    public Map<String, OSSAsyncTask> getOssAsyncTaskMap() {
        return ossAsyncTaskMap;
    }

    public void upLoadFile(final String ossId, final String ossObjectKey, final String locationPath, long progress,
                           final String own_userId, final FileOpearProgressResultCallBack callBack) {
        // The upload record takes its size from the local file on disk. File.length gives 0 when
        // the file does not exist.
        mFileDao.addOssFile(new OssXmFile(ossId, "", ossObjectKey,
                locationPath, progress, new File(locationPath).length(), 1, 0, 1, own_userId));
        Log.e("file_path", locationPath);
        ossUtils.resumableProgressUpload(ossObjectKey, locationPath, new OSSUtils.OSSControlProgressResultCallBack() {
            // Each call creates its own callback, so this throttling marker starts at 0 for every
            // transfer.
            private long beforeSize;

            @Override
            public void onOSSAsyncTaskCallBack(OSSAsyncTask ossAsyncTask) {
                // The task only becomes cancellable through closeUtils once OSSUtils hands it back
                // here, and onStart fires only at that point.
                ossAsyncTaskMap.put(ossId, ossAsyncTask);
                callBack.onStart();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // With a total of 1,000,000 the step is 50,000: a report happens once the size
                // passes 50,000, then 50,000 beyond each later report, and always at 1,000,000.
                // Totals under 20 give a step of 0, so every increase is reported.
                if (currentSize - beforeSize > totalSize / 20 || currentSize == totalSize) {
                    mFileDao.updateFileProgress(currentSize, ossId, own_userId);
                    callBack.onProgress(currentSize, totalSize);
                    beforeSize = currentSize;
                }

            }

            @Override
            public void onSuccess() {
                // The task is removed before the DAO and caller are told, so the map holds only
                // transfers still running.
                ossAsyncTaskMap.remove(ossId);
                mFileDao.updateFileUploaSuccess(0, 1, ossId, own_userId);
                callBack.onSuccess();
            }

            @Override
            public void onFailure() {
                ossAsyncTaskMap.remove(ossId);
                mFileDao.updateFileState(3, ossId, own_userId);
                callBack.onFailure();
            }
        });
    }

    public void donwFile(final String ossId, String fileId, final String ossObjectKey,
                         final String locationPath, long progress, long fileSize,
                         final String own_userId, final FileOpearProgressResultCallBack callBack) {
        // Download records keep the caller's fileId and fileSize with an empty object key, unlike
        // uploads, which leave fileId empty.
        mFileDao.addOssFile(new OssXmFile(ossId, fileId, "", locationPath, progress, fileSize, 2, 1, 0, own_userId));
        ossUtils.asyncDownLoad(ossObjectKey, locationPath, new OSSUtils.OSSControlProgressResultCallBack() {
            private long beforeSize;

            @Override
            public void onOSSAsyncTaskCallBack(OSSAsyncTask ossAsyncTask) {
                ossAsyncTaskMap.put(ossId, ossAsyncTask);
                callBack.onStart();
                Log.e("aaaaaaa", locationPath + "  ");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The beforeSize == 0 test makes sure the first callback is always reported. After
                // that the step rule matches upload. This update also stores the total size
                // reported by OSS.
                if (currentSize - beforeSize > totalSize / 20 || currentSize == totalSize || beforeSize == 0) {
                    mFileDao.updateFileProgress(currentSize, totalSize, ossId, own_userId);
                    callBack.onProgress(currentSize, totalSize);
                    beforeSize = currentSize;
                }
            }

            @Override
            public void onSuccess() {
                ossAsyncTaskMap.remove(ossId);
                mFileDao.updateFileDownSuccess(0, 1, ossId, own_userId);
                callBack.onSuccess();
            }

            @Override
            public void onFailure() {
                ossAsyncTaskMap.remove(ossId);
                mFileDao.updateFileState(4, ossId, own_userId);
                callBack.onFailure();
            }
        });
    }

    /**
     * Returns locationPath unchanged unless the DAO already records that path for another file
     * (ossId) of this user. In that case a time stamp is put before the last dot, so "/sd/report.pdf" becomes
     * "/sd/report(yyyy-MM-dd HH-mm-ss).pdf". Without a dot in the file name, the stamp is appended.
     */
    public String getRealFilePath(String ossId, String own_userId, String locationPath) {
        boolean exists = mFileDao.isLocationPathExists(locationPath, ossId, own_userId);
        if (exists) {
            Date date = new Date();
            String when = CommonUtils.getDate(date, "yyyy-MM-dd HH-mm-ss");
            StringBuilder fileLocationBuilder = new StringBuilder(locationPath);
            // lastIndexOf returns -1 when absent. Requiring the dot after the last separator
            // ignores dots in folder names: "/sd/a.b/report" gets the stamp appended, giving
            // "/sd/a.b/report(...)".
            if (fileLocationBuilder.lastIndexOf(".") > fileLocationBuilder.lastIndexOf(File.separator)) {
                fileLocationBuilder.insert(fileLocationBuilder.lastIndexOf("."), "(" + when + ")");
            } else {
                fileLocationBuilder.append("(" + when + ")");
            }
            locationPath = fileLocationBuilder.toString();
        }
        return locationPath;
    }

    /**
     * Within this class, onStart is called once the task is registered, onProgress follows at
     * throttled steps, and onSuccess or onFailure ends the transfer.
     */
    public interface FileOpearProgressResultCallBack {
        void onStart();

        void onProgress(long currentSize, long totalSize);

        void onSuccess();

        void onFailure();
    }
}
