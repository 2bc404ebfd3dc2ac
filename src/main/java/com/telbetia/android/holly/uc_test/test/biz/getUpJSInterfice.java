/*
 * Background thread that sends a plain GET to the same archive URL that LoadAndUnRar downloads
 * from, and hands the raw outcome to an IgetUpJSRes callback. onParseResponse returns the OkHttp
 * Response unchanged, so onResponse delivers that Response object. On failure the callback
 * receives the Exception itself rather than null.
 */
package com.telbetia.android.holly.uc_test.test.biz;

import com.telbetia.android.holly.uc_test.test.okhttp.CallBackUtil;
import com.telbetia.android.holly.uc_test.test.okhttp.OkhttpUtil;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

public class getUpJSInterfice extends Thread {
    private final IgetUpJSRes igetUpJSRes;

    public getUpJSInterfice(IgetUpJSRes igetUpJSRes) {
        this.igetUpJSRes = igetUpJSRes;
    }

    @Override
    public void run() {
        // The URL is read from the netInfo preference h5rar_url, with Contact.h5rarPath as the
        // default.
        OkhttpUtil.okHttpGet(CommonUtils.getStringSharedPreferences("netInfo", "h5rar_url", Contact.h5rarPath), new CallBackUtil() {
            @Override
            public Object onParseResponse(Call call, Response response) {
                return response;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                igetUpJSRes.getRes(e);
            }

            @Override
            public void onResponse(Object response) {
                igetUpJSRes.getRes(response);
            }


        });


    }
}
