package com.telbetia.android.holly.uc_test.test.inter;

//图片处理选择回调js
public interface ImageCallBackToJs {

    /**
     * 选择图片完成回调
     *
     * @param imagePath
     */
    void getImageData(String imagePath);

}
