/*
 * Shows the workbench as a web page and lets that page's scripts call into the app through a
 * bridge object registered under the name test_android. Which page loads depends on the logged-in
 * user: admins get the province city-inspection path and everyone else gets the inspection-check
 * path. A chrome client is installed so that the page's alert() calls are shown, and the title
 * bar's back action closes the screen.
 */
package com.telbetia.android.holly.uc_test.test.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.test.inter.JsToAndroidMethod;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.view.TitleView;

public class CheckBasicActivity extends UCBaseActivity {
    private WebView mWebView;
    /**
     * True when the logged-in user is an admin; it is read once in onCreate and only used to pick
     * the page path.
     */
    private boolean index;
    private String path;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_basic);
        mWebView = (WebView) findViewById(R.id.check_basic_web);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("工作台");
        index = UCApplication.getUserInfo().isadmin();
        // The bridge is added before loadUrl so the object already exists when the first page's
        // scripts run; it receives both this activity and the WebView.
        mWebView.addJavascriptInterface(new JsToAndroidMethod(this,mWebView), "test_android");
        if (index)
            path = Contact.CHECK_CITY_INSPECTION_PROVINCE;
        else
            path = Contact.CHECK_INSPECTION_CHECK_PATH;
        mWebView.loadUrl(path);
        // Installed after loadUrl has started the load; the page is loaded asynchronously, so this
        // client is what handles the alerts the page raises.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //注意，没有下面这句调用默认是没有弹窗的
                return super.onJsAlert(view, url, message, result);
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
