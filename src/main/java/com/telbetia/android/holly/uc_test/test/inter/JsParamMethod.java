/*
 * Bridge object for a WebView page. The constructor turns on JavaScript and zoom and fit-to-screen
 * settings. Native code stores a popup parameter and selected item ids through the setters, and
 * the page reads them back through the annotated getters. The page can also show a toast, log
 * text, and open or close one progress dialog held in mDialog. Bridge calls arrive on a WebView
 * background thread, so the UI work is posted to the activity's UI thread.
 */
package com.telbetia.android.holly.uc_test.test.inter;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.view.CustomProgressDialog;

public class JsParamMethod {
    private  Activity activity;
    /**
     * Set from native code by setParam and handed to the page by getParam; it is null until set.
     */
    private  String popupParams;

    private  CustomProgressDialog mDialog;

    private WebView mWebView;

    private String  selectItemIds;

    public void  setParam(String param){
        this.popupParams=param;
    }

    public void setSelectedItems(String ids) {
        selectItemIds = ids;
    }

    public JsParamMethod(Activity activity, WebView webView){
        this.activity=activity;
        mWebView=webView;
        WebSettings settings =  mWebView.getSettings();
        // Without JavaScript enabled, the page's scripts could not run or call the bridge methods
        // below.
        settings.setJavaScriptEnabled(true);
        //设置网页支持缩放
        settings.setSupportZoom(true);
        //设置网页显示内置缩放按钮
        settings.setBuiltInZoomControls(true);

        //下面这两个方法可以设置将web页面的大小压缩到页面适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 返回数据给HTML
     * @return
     */
    @JavascriptInterface
    public  String getParam(){
        Log.e("upload_test_result : ","向Popup传参： "+popupParams);
        // Null and empty are treated alike: both fall through to the fixed fallback text, so the
        // page always receives a non-null string.
        if(popupParams!=null&&popupParams.length()>0){
            return  popupParams;
        }
        return  "没过来啊";
    }

    @JavascriptInterface
    public String getSelectItemIds() {
        // Unlike getParam, a missing value comes back as an empty string.
        if (selectItemIds != null && selectItemIds.length() > 0) {
            return selectItemIds;
        }
        return "";
    }


    /**
     * 接收HTML数据
     * @param msg
     */
    @JavascriptInterface
    public void toastMessage(final String msg){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @JavascriptInterface
    public void testDateMethod(final String jsData){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("upload_test_result : ", jsData);
            }
        });
    }
    @JavascriptInterface
    public void showDialog(final String desc){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still showing is dismissed before a new one replaces it, so repeated
                // calls leave only the latest dialog on screen.
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog=new CustomProgressDialog(activity, R.style.CustomProgressDialog);
                if(desc!=null&&desc.length()>0){
                    mDialog.setDesc(desc);
                }
                mDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void hiddenDialog(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is cleared only when a dialog was showing; a non-showing instance
                // stays referenced until showDialog replaces it.
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                    mDialog=null;
                }
            }
        });
    }
}
