/*
 * Wraps an Alibaba Cloud OSS client to upload and download files, build the object keys and URLs
 * that belong to the current account, and add OSS image-processing parameters to picture URLs. One
 * lazily created instance reads the account, bucket, download base URL, endpoint and credentials
 * from shared preferences when it is built. Those preferences must therefore be set before the
 * first getInstance, and closeOssUtils is needed before a later getInstance will read changed
 * values. Each upload and download starts an SDK async task and reports through the nested
 * callback interfaces; the control variant also hands the task object to the caller.
 */
package com.telbetia.android.holly.uc_test.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class OSSUtils {

    /**
     * Directory names that getObjectKey(dirType, ...) places between the account and the file
     * name.
     */
    public static final String AUDIO = "audio";
    public static final String CAHTPIC = "chatpic";
    public static final String EMOTION = "emotion";
    public static final String FILES = "files";
    public static final String TAG = "tag";
    public static final String USERPIC = "userpic";
    public static final String APPROVAL = "approval";
    public static final String LOG = "log";

    private OSS oss;
    private String bucketName;
    /**
     * Base URL that getFileOSSUrl prepends directly to an object key.
     */
    private String downLoadPath;
    /**
     * First segment of every object key built here, fixed when the instance is built.
     */
    private String account;
    private static OSSUtils ossUtils;

    private OSSUtils(Context context) {
        account = CommonUtils.getStringSharedPreferences("userInfo", "account", "");
        bucketName = CommonUtils.getStringSharedPreferences("ossInfo", "bucketName", "");
        downLoadPath = CommonUtils.getStringSharedPreferences("ossInfo", "downloadPath", "");
        String endpoint = CommonUtils.getStringSharedPreferences("ossInfo", "endpoint", "");
        // Stored access key and secret pass through PwdUtils.getEncrypt before they reach the
        // credential provider.
        String accessKeyId = PwdUtils.getEncrypt(CommonUtils.getStringSharedPreferences("ossInfo", "accessKey", ""));
        String accessKeySecret = PwdUtils.getEncrypt(CommonUtils.getStringSharedPreferences("ossInfo", "secret", ""));
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // 35-second connect and socket timeouts, at most 5 concurrent requests, and up to 2
        // retries for a failed request.
        conf.setConnectionTimeout(35 * 1000);
        conf.setSocketTimeout(35 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // The client sends an endpoint given by its address with a Host header of this value.
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getAuthority());
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context matters only on
     * the call that creates it, and later calls ignore it.
     */
    public static synchronized OSSUtils getInstance(Context context) {
        if (null == ossUtils) {
            ossUtils = new OSSUtils(context);
        }
        return ossUtils;
    }

    public static synchronized void closeOssUtils() {
        // Later getInstance calls build a new client from the current preferences.
        ossUtils = null;
    }

    /**
     * Used in finally blocks after success or failure has already been reported, so close errors
     * are swallowed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 异步上传图片
     */

    public void asyncUpLoad(final String objectKey, String uploadFilePath, final OSSResultCallBack callBack) {
        // Plain upload that reports only the outcome; the SDK exceptions are written to the log,
        // not passed to the callback.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess();
                Log.e("rlt_picture_exce", request.toString() + "     " + result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callBack.onFailure();
                Log.e("rlt_picture_exce", request.toString() + "     " + clientExcepion + "     " + serviceException);
            }
        });
    }

    /**
     * 异步上传文件
     *
     * @param objectKey      保存的文件名
     * @param uploadFilePath 上传的文件路径
     * @param callBack       回调接口
     */
    public void asyncProgressUpLoad(final String objectKey, String uploadFilePath, final OSSProgressResultCallBack callBack) {
        // Same upload, with the SDK's byte counts forwarded unchanged to callBack.onProgress.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                callBack.onProgress(currentSize, totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callBack.onFailure();
            }
        });
    }

    /**
     * Resumable upload: the SDK keeps its upload record in recordDirectory, and the started task
     * is handed back through onOSSAsyncTaskCallBack.
     */
    public void resumableProgressUpload(final String objectKey, String uploadFilePath, final OSSControlProgressResultCallBack callBack) {
        Context context = CommonUtils.getContext();
        // Path is filesDir + "/" + package name + "/oss_record/"; mkdirs also creates any missing
        // parents.
        String recordDirectory = context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + "/oss_record/";
        File recordDir = new File(recordDirectory);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, uploadFilePath, recordDirectory);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                callBack.onProgress(currentSize, totalSize);
            }
        });
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        // The name is URL-encoded with the one-argument encode, so "a b.pdf" becomes "a+b.pdf" and
        // non-ASCII characters become %XX sequences.
        String fileName = URLEncoder.encode(new File(uploadFilePath).getName());
        // Content-Disposition carries the encoded name in both filename and filename*=UTF-8''
        // forms.
        metadata.addUserMetadata("Content-Disposition", "attachment;filename=" + fileName + ";filename*=UTF-8''" + fileName);
        request.setMetadata(metadata);
        final OSSAsyncTask<ResumableUploadResult> resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callBack.onFailure();
            }
        });
        // Handed over as soon as the upload starts, before any result; OSSAsyncTask offers cancel
        // and waitUntilFinished.
        callBack.onOSSAsyncTaskCallBack(resumableTask);
    }

    /**
     * Same resumable upload as above, but the task object is not handed back.
     */
    public void resumableProgressUpload(final String objectKey, String uploadFilePath, final OSSProgressResultCallBack callBack) {
        Context context = CommonUtils.getContext();
        String recordDirectory = context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + "/oss_record/";
        File recordDir = new File(recordDirectory);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, uploadFilePath, recordDirectory);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                callBack.onProgress(currentSize, totalSize);
            }
        });
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        String fileName = URLEncoder.encode(new File(uploadFilePath).getName());
        metadata.addUserMetadata("Content-Disposition", "attachment;filename=" + fileName + ";filename*=UTF-8''" + fileName);
        request.setMetadata(metadata);
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callBack.onFailure();
            }
        });
    }

    /**
     * 异步下载文件
     *
     * @param objectKey 下载的文件名称
     * @param callBack  下载回调
     */
    public void asyncDownLoad(String objectKey, final String downLoadPath, final OSSControlProgressResultCallBack callBack) {
        // Downloads the whole object and streams it into the downLoadPath parameter, which shadows
        // the field of the same name.
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        final OSSAsyncTask<GetObjectResult> task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                FileOutputStream out = null;
                InputStream inputStream = null;
                try {
                    // totalSize comes from the object's content length and is sent with every
                    // progress report.
                    long totalSize = result.getMetadata().getContentLength();
                    inputStream = result.getObjectContent();
                    // Reads up to 2048 bytes at a time; with full reads, a 5000-byte object
                    // reports 2048, 4096, then 5000.
                    byte[] buffer = new byte[2048];
                    int len;
                    // A path with no parent directory makes getParentFile return null; the
                    // exception that follows is caught below and reported as failure.
                    File rootFile = new File(downLoadPath).getParentFile();
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }
                    out = new FileOutputStream(downLoadPath);
                    long currentSize = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        currentSize += len;
                        callBack.onProgress(currentSize, totalSize);
                    }
                    // Closed before onSuccess so the file is complete when the caller hears of it;
                    // the second close in finally does no harm.
                    out.close();
                    callBack.onSuccess();
                } catch (Exception e) {
                    // Any error deletes the partial file, so no truncated file stays at
                    // downLoadPath.
                    File file = new File(downLoadPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    callBack.onFailure();
                } finally {
                    closeQuietly(out);
                    closeQuietly(inputStream);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // An SDK failure also deletes any existing file at the target path.
                File file = new File(downLoadPath);
                if (file.exists()) {
                    file.delete();
                }
                callBack.onFailure();
            }
        });
        // The task is handed over right after the download starts, before any callback fires.
        callBack.onOSSAsyncTaskCallBack(task);
    }

    /**
     * If naivName has a directory part, e.g. "a/b.jpg", the key is account/a/b.jpg and dirType is
     * ignored; otherwise, with account "u1", "chatpic" and "x.jpg", it is "u1/chatpic/x.jpg".
     */
    public String getObjectKey(String dirType, String naivName) {
        File parent = new File(naivName).getParentFile();
        if (null != parent) {
            return account + "/" + naivName;
        } else {
            return account + "/" + dirType + "/" + naivName;
        }
    }

    public String getFileOSSUrl(String dirType, String naivName) {
        // Joined with no separator, so downLoadPath must end with "/" for the result to be a valid
        // URL.
        return downLoadPath + getObjectKey(dirType, naivName);
    }

    /**
     * Puts the account in front of the key without inserting a directory.
     */
    public String getObjectKey(String objectKey) {
        return account + "/" + objectKey;
    }

    public String getFileOSSUrl(String objectKey) {
        return downLoadPath + getObjectKey(objectKey);
    }

    /**
     * Height is screen height times scale, truncated to int; 1920 × 0.2 gives
     * "?x-oss-process=image/resize,h_384". The parameter starts with "?", so picUrl must not
     * already carry a query.
     */
    public String setScalePicPath(String picUrl, double scale) {
        int height = (int) (CommonUtils.getScreenHeight() * scale);
        String url = picUrl.trim();
        url += "?x-oss-process=image/resize,h_" + height;
        return url;
    }

    /**
     * Type 0 scales chat pictures to 0.2 of the screen height and type 1 scales user pictures to
     * 0.05; any other type returns "".
     */
    public String getCompressPictureUrl(int type, String objectKey) {
        if (type == 0) {
            return setScalePicPath(getFileOSSUrl(CAHTPIC, objectKey), 0.2);
        } else if (type == 1) {
            return setScalePicPath(getFileOSSUrl(USERPIC, objectKey), 0.05);
        }
        return "";
    }

    /**
     * If an image-processing parameter is already present, the format step is chained onto it:
     * ".../a.jpg?x-oss-process=image/resize,h_384" with "webp" becomes
     * ".../resize,h_384/format,webp". Otherwise a new parameter is started.
     */
    public String changePicFormat(String pictureUrl, String picFormat) {
        return (pictureUrl.contains("?x-oss-process=image")) ?
                pictureUrl + "/format," + picFormat : pictureUrl + "?x-oss-process=image/format," + picFormat;
    }

    /**
     * Called straight from the SDK completion and progress callbacks; this class never switches
     * them to the UI thread.
     */
    public interface OSSResultCallBack {

        void onSuccess();

        void onFailure();
    }

    public interface OSSProgressResultCallBack extends OSSResultCallBack {
        void onProgress(long currentSize, long totalSize);
    }

    /**
     * Adds the hand-off of the running task object.
     */
    public interface OSSControlProgressResultCallBack extends OSSProgressResultCallBack {
        void onOSSAsyncTaskCallBack(OSSAsyncTask asyncTask);
    }
}
