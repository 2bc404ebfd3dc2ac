package com.mob.tools.network;

import java.io.InputStream;

/**
 * A small stand-in for MobTools' RawNetworkCallback, written from the app's calls only
 * (cn.sharesdk.framework.a.a); it is not that library's code. Receives the reply of a raw POST
 * as a stream, while the connection is still open.
 */
public interface RawNetworkCallback {
    void onResponse(InputStream is) throws Throwable;
}
