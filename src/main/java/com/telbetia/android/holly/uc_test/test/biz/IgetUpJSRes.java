/*
 * Single-method callback that receives a download or request result, null, or an exception.
 */
package com.telbetia.android.holly.uc_test.test.biz;

public interface IgetUpJSRes {
     void getRes(Object result);
}
