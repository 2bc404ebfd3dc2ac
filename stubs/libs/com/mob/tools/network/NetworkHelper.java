package com.mob.tools.network;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A small stand-in for MobTools' NetworkHelper, written from the app's calls only (the share
 * SDK's network helper cn.sharesdk.framework.a.a extends it); it is not that library's code. Each
 * request is handed on to the served OkHttp: params go as the query (GET) or as form fields
 * (POST, PUT; multipart when a file is given, the file's value being its path), as a JSON object
 * (jsonPost), headers as headers. The reply body comes back as text; a status of 400 or more
 * throws. extras are request options; the app passes none, so none is read.
 */
public class NetworkHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public String httpGet(String url, ArrayList<KVPair<String>> params, ArrayList<KVPair<String>> headers,
                          ArrayList<KVPair<?>> extras) throws Throwable {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (KVPair<String> param : params) {
                builder.addQueryParameter(param.name, param.value);
            }
        }
        return send(request(builder.build().toString(), headers).get().build());
    }

    public String httpPost(String url, ArrayList<KVPair<String>> params, KVPair<String> file,
                           ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras) throws Throwable {
        return send(request(url, headers).post(body(params, file)).build());
    }

    public String httpPut(String url, ArrayList<KVPair<String>> params, KVPair<String> file,
                          ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras) throws Throwable {
        return send(request(url, headers).put(body(params, file)).build());
    }

    public String jsonPost(String url, ArrayList<KVPair<String>> params, ArrayList<KVPair<String>> headers,
                           ArrayList<KVPair<?>> extras) throws Throwable {
        org.json.JSONObject json = new org.json.JSONObject();
        if (params != null) {
            for (KVPair<String> param : params) {
                json.put(param.name, param.value);
            }
        }
        return send(request(url, headers).post(RequestBody.create(JSON, json.toString())).build());
    }

    public void rawPost(String url, ArrayList<KVPair<String>> headers, HTTPPart part, RawNetworkCallback callback)
            throws Throwable {
        byte[] bytes;
        try (InputStream in = part.toInputStream()) {
            bytes = readAll(in);
        }
        try (Response response = CLIENT.newCall(request(url, headers)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build()).execute()) {
            check(response);
            if (callback != null) {
                callback.onResponse(response.body().byteStream());
            }
        }
    }

    private static Request.Builder request(String url, ArrayList<KVPair<String>> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (KVPair<String> header : headers) {
                builder.addHeader(header.name, header.value);
            }
        }
        return builder;
    }

    private static RequestBody body(ArrayList<KVPair<String>> params, KVPair<String> file) {
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (KVPair<String> param : params) {
                    form.add(param.name, param.value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (KVPair<String> param : params) {
                multipart.addFormDataPart(param.name, param.value);
            }
        }
        File upload = new File(file.value);
        multipart.addFormDataPart(file.name, upload.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), upload));
        return multipart.build();
    }

    private static String send(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            check(response);
            return response.body().string();
        }
    }

    private static void check(Response response) throws IOException {
        if (response.code() >= 400) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
