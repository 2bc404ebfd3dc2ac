/*
 * Background thread that starts the archive download and extraction in LoadAndUnRar. With type ALL
 * it downloads h5.rar once. With type ONE it downloads once for each loadres flag equal to 1, so
 * if both flags are set the same archive is fetched twice.
 */
package com.telbetia.android.holly.uc_test.test.biz;

import android.content.Context;

public class UpLodJSInterficeThread extends Thread {
    private IgetUpJSRes res;
    private Context context;
    /**
     * ALL and ONE are public static but not final; a type matching neither makes run do nothing.
     */
    public static int ALL = 0;
    public static int ONE = 1;
    private int type = ONE;
    /**
     * The default {0,1} means that in ONE mode only the second flag is set, giving exactly one
     * download.
     */
    private int[] loadres = {0,1};

    public UpLodJSInterficeThread(IgetUpJSRes res,int type) {
        this.res=res;
        this.type=type;
    }

    /**
     * Loadres needs at least two entries, because run reads indexes 0 and 1 in ONE mode.
     */
    public UpLodJSInterficeThread(IgetUpJSRes res, int type,int[] Loadres) {
        this.res=res;
        this.type=type;
        this.loadres=Loadres;
    }

    @Override
    public void run() {
        if(type==ALL){
            LoadAndUnRar.getLoadandUnIns().loadUnH5(res,"h5.rar");
        }else if(type==ONE){
            if(loadres[0]==1){
                LoadAndUnRar.getLoadandUnIns().loadUnH5(res,"h5.rar");
            }
            if(loadres[1]==1){
                LoadAndUnRar.getLoadandUnIns().loadUnH5(res,"h5.rar");
            }
        }

    }

}
