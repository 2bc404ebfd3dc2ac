package com.telbetia.android.holly.uc_test.test.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.StaticObjectUtiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 文件工具: compressing pictures before upload, deleting files, and the search history.
 */
public class FileUtils {
    /** How many searches the history keeps. */
    private static final int MAX_RECODE = 10;

    /**
     * 压缩图片: writes the picture at srcPath to targetPath as a JPEG of the given quality (0-100)
     * and returns the new file; when that can't be done, the original file.
     */
    public static File saveBitmap(String srcPath, String targetPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return new File(srcPath);
        }
        File target = new File(targetPath);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return new File(srcPath);
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 保存搜索记录: adds the text to the end of the history (a JSON array of strings), moving it
     * there when it is already in; the oldest go past MAX_RECODE entries.
     */
    public static void saveRecodSearchMSG(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> list = JSON.parseArray(CommonUtils.getStringSharedPreferences(StaticObjectUtiles.Recode.spName,
                StaticObjectUtiles.Recode.Key, "[]"), String.class);
        list.remove(text);
        list.add(text);
        while (list.size() > MAX_RECODE) {
            list.remove(0);
        }
        CommonUtils.saveStringSharedPreferences(StaticObjectUtiles.Recode.spName, StaticObjectUtiles.Recode.Key, JSON.toJSONString(list));
    }
}
