package com.telbetia.android.holly.uc_test.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.XMException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Synchronous HTTP calls to the backend, made on the caller's (worker) thread. An action is sent
 * as form fields (see CommonAction); the reply body comes back as text. A reply with an HTTP
 * error status throws XMException, a failed connection IOException.
 */
public class HollyNetClient {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /** The message poll waits on the server for new messages, so it may take longer. */
    private static final OkHttpClient MESSAGE_CLIENT = CLIENT.newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .build();

    public static String requestInterfaceSyncByPost(String url, CommonAction action) throws XMException, IOException {
        return text(CLIENT, post(url, action).build());
    }

    /** Posts a login; the app's version code goes along as the Versioncode header. */
    public static String requestLoginInterfaceSyncByPost(String url, CommonAction action, String versionCode) throws XMException, IOException {
        return text(CLIENT, post(url, action).header("Versioncode", versionCode).build());
    }

    /** Posts a login with a verification code; the code's session id goes as the SessionID header. */
    public static String requestLoginVerCodeInterfaceSyncByPost(String url, CommonAction action, String versionCode, String sessionId) throws XMException, IOException {
        return text(CLIENT, post(url, action).header("Versioncode", versionCode).header("SessionID", sessionId == null ? "" : sessionId).build());
    }

    public static String msgRequest(String url, CommonAction action) throws XMException, IOException {
        return text(MESSAGE_CLIENT, post(url, action).build());
    }

    /**
     * Sends the action as a query string. With type 1 the reply is asked for as JSONP (a callback
     * parameter), which CommonHttpClient.parserResponse(rlt, 1) unwraps.
     */
    public static String requestInterfaceSyncByGet(String url, CommonAction action, int type) throws XMException, IOException {
        return text(CLIENT, new Request.Builder().url(queryUrl(url, action, type)).get().build());
    }

    private static String queryUrl(String url, CommonAction action, int type) {
        HollyphoneParameters parameters = action.getParameters();
        if (type == 1) {
            parameters.add("callback", "callback");
        }
        return url + (url.contains("?") ? "&" : "?") + NetEncode.encodeUrl(parameters);
    }

    /** Asks for a newer version by a query like requestInterfaceSyncByGet's; the version code goes as the Versioncode header. */
    public static String requestCheckVersionInterfaceSyncByGet(String url, CommonAction action, int type, String versionCode) throws XMException, IOException {
        return text(CLIENT, new Request.Builder().url(queryUrl(url, action, type)).header("Versioncode", versionCode).get().build());
    }

    /** A plain GET of the address, for OkhttpNetClient. */
    static String get(String url) throws XMException, IOException {
        return text(CLIENT, new Request.Builder().url(url).get().build());
    }

    /**
     * Fetches the picture of an image code for the session and shows it in the view; returns the
     * session id the server keeps the code under.
     */
    public static String requestImageCodeSyncByPost(String url, final ImageView imageView, String sessionId) throws XMException, IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(FORM, "SessionID=" + (sessionId == null ? "" : sessionId))).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            check(response);
            String session = response.header("SessionID", sessionId);
            byte[] bytes = response.body().bytes();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null && imageView != null) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
            return session;
        }
    }

    /** Downloads url into the file at path, reporting progress, then success or failure. */
    public static void requestFileDown(String url, String path, CommonInterface.CommonResultCallBackProgress callBack) {
        try {
            download(url, path, callBack);
            callBack.onSuccess(path);
        } catch (Exception e) {
            callBack.onFailure(e.getMessage());
        }
    }

    /** Downloads the new version's package into the file at path. */
    public static void requestApkFileUpdate(String url, String path, CommonInterface.CommonUpdateResultCallBackProgress callBack) {
        callBack.onBefore(path);
        requestFileDown(url, path, callBack);
    }

    private static void download(String url, String path, CommonInterface.CommonResultCallBackProgress callBack) throws XMException, IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            check(response);
            ResponseBody body = response.body();
            long total = body.contentLength();
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    callBack.onProgress(current, total < 0 ? current : total);
                }
            }
        }
    }

    private static Request.Builder post(String url, CommonAction action) {
        return new Request.Builder().url(url).post(RequestBody.create(FORM, NetEncode.encodeUrl(action.getParameters())));
    }

    private static String text(OkHttpClient client, Request request) throws XMException, IOException {
        try (Response response = client.newCall(request).execute()) {
            check(response);
            return response.body().string();
        }
    }

    private static void check(Response response) throws XMException {
        if (!response.isSuccessful()) {
            throw new XMException("服务器错误 " + response.code());
        }
    }
}
