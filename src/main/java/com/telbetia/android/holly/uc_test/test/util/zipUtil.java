/*
 * Extracts archives onto the file system. Unzip streams each ZIP entry to a file under a target
 * directory and skips entries whose resolved path falls outside it. The two Unrar overloads
 * prepare the destination folder and hand extraction to RarArchive. One lazily created instance is
 * shared through getZipUtilIns. Unzip prints and swallows its errors, so a failing entry is
 * skipped, later entries still run, and the caller gets no result.
 */
package com.telbetia.android.holly.uc_test.test.util;

import com.telbetia.android.holly.uc_test.test.util.rar.RarArchive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压操作
 */
public class zipUtil {
	private static zipUtil zipUtilIns = null;
	
	private zipUtil(){

	};
	
	public static zipUtil getZipUtilIns(){
		if(zipUtilIns == null){
			zipUtilIns = new zipUtil();
		}
		return zipUtilIns;
	}
	/**
	 * 解压文件
	 * @param zipFile 压缩包的路径
	 * @param targetDir 需要存放的目录路径
	 */
	public  void Unzip(String zipFile, String targetDir) {  
        int BUFFER = 4096; //这里缓冲区我们使用4KB，  
        String strEntry; //保存每个zip的条目名称  
  
        ZipInputStream zis = null;
        try {  
            BufferedOutputStream dest = null; //缓冲输出流  
            FileInputStream fis = new FileInputStream(zipFile);  
            BufferedInputStream bis = new BufferedInputStream(fis);  
            zis = new ZipInputStream(bis);  
            ZipEntry entry; //每个zip条目的实例  
  
            // getNextEntry positions the stream at that entry's data, so the inner read loop
            // copies only the current entry until read returns -1.
            while ((entry = zis.getNextEntry()) != null) {  
  
                // dest is reset on each pass so that the finally block closes only the stream
                // opened for this entry.
                dest = null;
                try {  
                    int count;  
                    byte data[] = new byte[BUFFER];  
                    strEntry = entry.getName();  
                    // The entry name is appended directly to targetDir with no separator added, so
                    // "/sdcard/out/" plus "a/b.txt" gives "/sdcard/out/a/b.txt".
                    File entryFile = new File(targetDir + strEntry);  
                    // An entry such as "../x" resolves outside the target and is skipped. The
                    // continue still runs the finally block, where dest is null.
                    if (!isInsideDir(targetDir, entryFile)) {
                        continue;
                    }
                    // Parent folders are created on demand, because a file entry can arrive before
                    // any entry for its directory.
                    File entryDir = new File(entryFile.getParent());  
                    if (!entryDir.exists()) {  
                        entryDir.mkdirs();  
                    }  
  
                    FileOutputStream fos = new FileOutputStream(entryFile);  
                    dest = new BufferedOutputStream(fos, BUFFER);  
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {  
                        dest.write(data, 0, count);  
                    }  
                    dest.flush();  
                    dest.close();
                } catch (Exception ex) {  
                    ex.printStackTrace();  
                } finally {
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (IOException closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }  
            }  
            zis.close();  
        } catch (Exception cwj) {  
            cwj.printStackTrace();  
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }  
    }

    /**
     * Decides whether the file lies under dir after getCanonicalPath resolves ".." and links.
     * Without a trailing separator, the base becomes dir's parent, matching Unzip's concatenation:
     * "/data/out" with "a.txt" yields "/data/outa.txt", which is inside "/data/". With
     * "/data/out/", the separator appended to the base stops "/data/out2/x" from counting as
     * inside.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        File base = new File(dir);
        if (!dir.isEmpty() && !dir.endsWith("/") && !dir.endsWith(File.separator)) {
            base = base.getAbsoluteFile().getParentFile();
        }
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 解压rar文件
     * @param filapath
     * @param destination
     */
    public synchronized void Unrar(String filapath, String destination) {
        // An existing destination is deleted first, but File.delete removes only a file or an
        // empty directory. mkdirs then makes sure the folder exists before extraction is handed to
        // RarArchive.
        File dstpath = new File(destination);
        if (dstpath.exists())
            dstpath.delete();
        dstpath.mkdirs();
        RarArchive.extractArchive(filapath, destination);
    }

    /**
     * 解压rar文件
     * @param filapaths
     * @param destinations
     */
    public synchronized void Unrar(File filapaths, File destinations) {
        // Unlike the String overload, this one keeps an existing destination and creates it only
        // when absent. Both Unrar overloads synchronize on the shared instance, so two rar
        // extractions through it never overlap, while Unzip has no such lock.
        if (!destinations.exists())
            destinations.mkdirs();
        RarArchive.extractArchive(filapaths, destinations);
    }

}
