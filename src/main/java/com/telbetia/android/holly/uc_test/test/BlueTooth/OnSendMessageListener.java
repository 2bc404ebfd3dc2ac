package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Besides onSuccess, implementers must handle onError and onConnectionLost inherited from both
 * parents.
 */
public interface OnSendMessageListener extends IErrorListener, IConnectionLostListener {

    /**
     * Calls when message was successfully send.
     * @param returnCode {@link Constants#STATUS_OK}, {@link Constants#STATUS_ERROR}
     * @param message message that were send
     * @see Constants
     */
    void onSuccess(int returnCode, String message);

}
