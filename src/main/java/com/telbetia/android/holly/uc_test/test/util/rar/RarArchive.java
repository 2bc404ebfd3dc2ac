package com.telbetia.android.holly.uc_test.test.util.rar;

import android.util.Log;

import com.github.junrar.Junrar;
import com.github.junrar.exception.RarException;

import java.io.File;
import java.io.IOException;

/**
 * 解压rar文件, over junrar. Entries keep their folder structure under the destination, which must
 * already exist. A failure is logged and stops the extraction; files written before it stay.
 */
public class RarArchive {

    private static final String TAG = "RarArchive";

    public static void extractArchive(String archive, String destination) {
        extractArchive(new File(archive), new File(destination));
    }

    public static void extractArchive(File archive, File destination) {
        try {
            Junrar.extract(archive, destination);
        } catch (RarException e) {
            Log.e(TAG, "extract " + archive + " failed", e);
        } catch (IOException e) {
            Log.e(TAG, "extract " + archive + " failed", e);
        }
    }
}
