/*
 * Downloads an archive to a local folder, extracts it, and reports the outcome through an
 * IgetUpJSRes callback. Callers get the shared instance from getLoadandUnIns and call loadUnH5.
 * That method removes any earlier copy of the named archive and asks OkhttpUtil to download from
 * the URL in the netInfo preference h5rar_url, falling back to Contact.h5rarPath. When the
 * download succeeds it unpacks the file with zipUtil and then passes the downloaded File to the
 * callback; when it fails the callback gets null.
 */
package com.telbetia.android.holly.uc_test.test.biz;

import com.telbetia.android.holly.uc_test.test.okhttp.CallBackUtil;
import com.telbetia.android.holly.uc_test.test.okhttp.OkhttpUtil;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.test.util.zipUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;

import okhttp3.Call;

public class LoadAndUnRar {
    private LoadAndUnRar() {
    }

    private static LoadAndUnRar loadandUnIns = null;


    public static LoadAndUnRar getLoadandUnIns() {
        if (loadandUnIns == null) {
            loadandUnIns = new LoadAndUnRar();
        }
        return loadandUnIns;
    }

    public void loadUnH5(final IgetUpJSRes res, final String RARName) {
        File fil = new File(Contact.SDToJSRARPath + RARName);
        // An older file with the same name is removed before the new download writes to that path.
        if (fil.exists()) {
            fil.delete();
        }
        OkhttpUtil.okHttpDownloadFile(CommonUtils.getStringSharedPreferences("netInfo", "h5rar_url", Contact.h5rarPath), new CallBackUtil.CallBackFile(Contact.SDToJSRARPath, RARName) {

            @Override
            public void onFailure(Call call, Exception e) {
                res.getRes(null);
            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onResponse(File response) {
                // Extraction is called before getRes, so the receiver is only notified after the
                // unpack call has returned.
                zipUtil.getZipUtilIns().Unrar(Contact.SDToJSRARPath + RARName, Contact.SDToJSRPath);
                res.getRes(response);
            }
        });
    }
}
