package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Implementers handle new lines plus error and connection-lost callbacks from both parents.
 */
public interface OnReceiveMessageListener extends IErrorListener, IConnectionLostListener {

    /**
     * Calls when new line of input stream is detected
     * @param line received line
     */
    void onNewLine(String line);

}
