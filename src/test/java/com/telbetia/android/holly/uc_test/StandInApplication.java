package com.telbetia.android.holly.uc_test;

import com.telbetia.android.holly.uc_test.base.UCApplication;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.StandInServer;

/**
 * The app as the tests and the start example host it: before it starts, its server settings
 * (netInfo/base_url, netInfo/regist_url and the H5 resource archive's netInfo/h5rar_url) point at
 * the stand-in server: the one at -Dstart.server when that is given, else one started in this
 * process on a free loopback port.
 */
public class StandInApplication extends UCApplication {
    private static String server;

    public static synchronized String server() {
        if (server == null) {
            server = System.getProperty("start.server", "");
            if (server.isEmpty()) {
                try {
                    server = "http://127.0.0.1:" + new StandInServer().start(0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        getSharedPreferences("netInfo", MODE_PRIVATE).edit()
                .putString("base_url", server())
                .putString("regist_url", server() + "/interface")
                .putString("h5rar_url", server() + "/ui/h5.rar")
                .commit();
        super.onCreate();
    }
}
