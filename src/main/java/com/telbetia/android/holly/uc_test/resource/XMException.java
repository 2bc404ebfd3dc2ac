/*
 * Checked exception whose only state is the detail message given to its constructor.
 */
package com.telbetia.android.holly.uc_test.resource;

public class XMException extends Exception{

    public XMException(String detailMessage){
        super(detailMessage);
    }
}
