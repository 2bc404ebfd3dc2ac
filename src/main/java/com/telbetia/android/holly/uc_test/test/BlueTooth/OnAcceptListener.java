/*
 * Accept callback type; it adds nothing beyond IErrorListener's onError.
 */
package com.telbetia.android.holly.uc_test.test.BlueTooth;

interface OnAcceptListener extends IErrorListener {

}
