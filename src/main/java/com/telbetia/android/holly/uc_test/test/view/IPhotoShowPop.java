/*
 * Groups three single-method callbacks for a photo popup: starting the camera, viewing an image,
 * and cancelling.
 */
package com.telbetia.android.holly.uc_test.test.view;

public interface IPhotoShowPop {

    interface StartPhoto{
        /**
         * 开始相机
         */
        void StartPhoto();
    }
    interface StartImage{
        /**
         * 开始查看图片
         *
         */
        void StartImage();
    }
    interface Cancel{
        /**
         * 取消
         *
         */
        void Cancel();
    }

}
