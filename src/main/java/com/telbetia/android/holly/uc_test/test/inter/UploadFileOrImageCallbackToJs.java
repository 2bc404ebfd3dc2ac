package com.telbetia.android.holly.uc_test.test.inter;

//上传图片或者文件回调js
public interface UploadFileOrImageCallbackToJs  {
    /**
     * 上传图片或者文件回调
     * @param id
     */
    void fileOrImage(String id);
}
