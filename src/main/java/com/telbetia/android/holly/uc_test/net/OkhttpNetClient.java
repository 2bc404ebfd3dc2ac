package com.telbetia.android.holly.uc_test.net;

import com.telbetia.android.holly.uc_test.resource.XMException;

import java.io.IOException;

/**
 * Plain requests to a full address through OkHttp, made on the caller's (worker) thread.
 */
public class OkhttpNetClient {

    public static String request_Sync_Get(String url) throws XMException, IOException {
        return HollyNetClient.get(url);
    }
}
