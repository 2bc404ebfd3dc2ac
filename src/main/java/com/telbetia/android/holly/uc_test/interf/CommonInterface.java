package com.telbetia.android.holly.uc_test.interf;

/**
 * The app's small callback types, one nested interface each.
 */
public interface CommonInterface {

    /** Result of a runtime permission request (BaseActivity.requestPermission). */
    interface OnPermissionCallBack {
        void onPermissionGranted();

        void onPermissionDenied();

        /** The user turned the permission down before: explain before asking again. */
        void onPrompt();
    }

    /** A download's progress, then its end. */
    interface CommonResultCallBackProgress {
        void onSuccess(String success);

        void onFailure(String error);

        void onProgress(long currentSize, long totalSize);
    }

    /** The new version's download: told before it starts, then as CommonResultCallBackProgress. */
    interface CommonUpdateResultCallBackProgress extends CommonResultCallBackProgress {
        void onBefore(String result);
    }
}
