/*
 * Callbacks for asynchronous HTTP results: a code with a typed result on success, or with error
 * text on failure.
 */
package com.telbetia.android.holly.uc_test.interf;

public interface HttpResponseCallback<T> {

    void onSuccess(int code, T result);
    void onFailure(int code, String errStr);

    interface MainSearchCallback<T> {
        void onSuccess(int code, T searchResult, String s);
        void onFailure(int code, String errStr);
    }
}
