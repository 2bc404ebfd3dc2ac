package com.telbetia.android.holly.uc_test.test.biz;

import com.telbetia.android.holly.uc_test.test.okhttp.CallBackUtil;
import com.telbetia.android.holly.uc_test.test.okhttp.OkhttpUtil;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.test.util.zipUtil;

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
        if (fil.exists()) {
            fil.delete();
        }
        OkhttpUtil.okHttpDownloadFile("http://192.168.2.92:8080/ui/h5.rar", new CallBackUtil.CallBackFile(Contact.SDToJSRARPath, RARName) {

            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onResponse(File response) {
                zipUtil.getZipUtilIns().Unrar(Contact.SDToJSRARPath + RARName, Contact.SDToJSRPath);
                res.getRes(response);
            }
        });
    }
}
