/*
 * Runs the workbench screen: a three-column grid of entry tiles, each of which hides the grid and
 * opens its web page in an embedded WebView. The title bar works as the back control. Entry URLs
 * come from the userInfo shared preferences, and one tile gets the login name and a daily MD5
 * token appended. Three native objects are exposed to page scripts under fixed names, and
 * updateBridges re-registers them only when the target URL shares an origin with the app's own
 * hosts, so it runs before each load, redirect and back step. Back presses first close any popup
 * the page flagged through SmartJsToAndroid, then walk WebView history, and finally return to the
 * grid. File choosers, scan results and the feedback dialog all report back through
 * onActivityResult, told apart by request code.
 */
package com.telbetia.android.holly.uc_test.test.fg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
import com.telbetia.android.holly.uc_test.test.BlueTooth.BlueToothUtile;
import com.telbetia.android.holly.uc_test.test.adapter.MyRecylerViewAdapter;
import com.telbetia.android.holly.uc_test.test.bean.TestWorkEntity;
import com.telbetia.android.holly.uc_test.test.biz.IgetUpJSRes;
import com.telbetia.android.holly.uc_test.test.biz.UpLodJSInterficeThread;
import com.telbetia.android.holly.uc_test.test.inter.JsToAndroidMethod;
import com.telbetia.android.holly.uc_test.test.inter.MoveServiceToAndroid;
import com.telbetia.android.holly.uc_test.test.inter.SmartJsToAndroid;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_CodeUtils;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.MenuPopupwindows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IgetUpJSRes so that the resource-update thread started in onActivityCreated reports
 * back through getRes.
 */
public class TestWorkFragment extends BaseFragment implements IgetUpJSRes {
    private TitleView titleView;
    private RecyclerView recyclView;
    private WebView mWebView;
    /**
     * The grid loop runs over this array's length, so it decides how many tiles are built; labels
     * and loadUrls are read at the same index.
     */
    private int [] image ={R.drawable.cityinspection, R.drawable.icon_documentary, R.drawable.scheduling};
    /**
     * Tile labels, matched to the icons by index.
     */
    private String [] namee ={"视察检查","智能跟单","客服","在线"};
    private ProgressBar mBar;
    private GridLayoutManager GridlinearLayoutManager;
    private MyRecylerViewAdapter adapter;
    private ArrayList<TestWorkEntity> datas;
    private static JsToAndroidMethod meth;
    private SmartJsToAndroid smartJsTo;
    private MoveServiceToAndroid moveService;
    /**
     * Single-Uri callback stored by the openFileChooser variants and answered in onActivityResult
     * under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array callback stored by onShowFileChooser and answered under REQUEST_SELECT_FILE, with an
     * empty array when nothing was picked.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 200;
    public static final int REQUEST_SELECT_FILE = 300;
    private String ems_index_url; //视察检查登录接口
    private String pm_index_url; //智能跟单登录接口
    private String kf_index_url; //客服登录接口
    /**
     * Replaced in onCreateView by four bases: the three entry URLs and the feedback page.
     * updateBridges also scans it as the list of allowed origins.
     */
    private String[] loadUrls = new String[2];
    /**
     * Login name with any part from "@" onward removed; it stays empty when the stored user JSON
     * has no loginName.
     */
    private String name="";
    public static final int SCJC = 0;
    public static final int DDZL = 1;
    public static final int SJXX = 2;
    public static final int XCL = 3;
    public static final int TZL = 4;

    private List<MuneItem> muneItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_check_layout, container, false);
        titleView = (TitleView) view.findViewById(R.id.tv_work_title);
        mWebView = (WebView) view.findViewById(R.id.check_basic_web);
        mBar = (ProgressBar) view.findViewById(R.id.progress_Bar);
        titleView.showBack(false);
        titleView.setTitle("工作台");
        recyclView = (RecyclerView) view.findViewById(R.id.recy_list);

        // The bridge objects are built once per view and registered before any page loads; from
        // then on updateBridges removes and re-adds them for each URL.
        meth = new JsToAndroidMethod(getActivity(),mWebView);
        smartJsTo = new SmartJsToAndroid(getActivity(),mWebView);
        moveService = new MoveServiceToAndroid(getActivity(),mWebView);
        mWebView.addJavascriptInterface(meth, "xm_android");
        mWebView.addJavascriptInterface(smartJsTo, "smart_android");
        mWebView.addJavascriptInterface(moveService, "move_service");


        // A missing preference yields an empty string, which then takes part in the URL checks in
        // setBackFilter and updateBridges.
        ems_index_url = CommonUtils.getStringSharedPreferences("userInfo", "ems_index_url", "");
        pm_index_url = CommonUtils.getStringSharedPreferences("userInfo", "pm_index_url", "");
        kf_index_url = CommonUtils.getStringSharedPreferences("userInfo", "kf_index_url", "");
        loadUrls = new String[]{ems_index_url,pm_index_url,kf_index_url,"http://feedback-test.example/app/#/?configId="};
        setWebParams();
        // Hands page-triggered downloads to the system DownloadManager instead of letting the
        // WebView handle them.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                try {
                    // Any failure here, such as an unparsable URL, is caught and only printed, so
                    // the page gets no feedback.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//通知栏显示
                    request.setAllowedOverMetered(false);								//移动网络是否可用
                    request.setVisibleInDownloadsUi(false);								//不在下载管理器显示
                    request.setAllowedOverRoaming(true);								//移动漫游是否可用
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);	//允许WiFi与移动网络状态下下载
                    // Takes the name from the content disposition, the URL or the MIME type; a URL
                    // ending in "/report.pdf" with no disposition gives "report.pdf".
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);	//解析存储文件的文件名
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);	//设置文件存放文件名与路径
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }catch (Exception e){
                    e.printStackTrace();
                }
             }

    });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 更新H5资源
        new UpLodJSInterficeThread(this, UpLodJSInterficeThread.ALL).start();
        // 获取用户信息
        String succeed_json = CommonUtils.getStringSharedPreferences("checkUserInfo", "checkUserInfoJson", "");
        GridlinearLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclView.setLayoutManager(GridlinearLayoutManager);
        recyclView.setItemAnimator(new DefaultItemAnimator());
        datas = new ArrayList<>();
        adapter = new MyRecylerViewAdapter(R.layout.item_work_testwork,datas);
        recyclView.setAdapter(adapter);
        try {
            // An empty saved string makes this constructor throw JSONException, so no tiles are
            // added and the grid stays empty.
            JSONObject jsonObject =new JSONObject(succeed_json);
            if (succeed_json.contains("loginName")) {
                String LoginName = jsonObject.getString("loginName");
                // For a login name "abc@x", name becomes "abc".
                if (LoginName.contains("@")) {
                    name = LoginName.substring(0, LoginName.indexOf("@"));
                } else {
                    name = LoginName;
                }
            }
            for (int i=0;i<image.length;i++){
                TestWorkEntity entity = new TestWorkEntity();
                entity.setImag(image[i]);
                entity.setNamee(namee[i]);
                // Tile 1 gets the login name and an empty token parameter; the token itself is
                // appended at click time, e.g. base + "LoginName=abc&token=" + hash.
                if(i==1){
                    entity.setLoadUrl(loadUrls[i]+"LoginName="+name+"&token=");
                }else{
                    entity.setLoadUrl(loadUrls[i]);
                }
                datas.add(entity);
            }
            adapter.setNewData(datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2 are the web tiles; any other position opens
                // RandomDialogFragment, which targets this fragment with request code 0, the code
                // onActivityResult handles by loading the feedback page.
                if( position<3){
                    titleView.showBack(true);
                    recyclView.setVisibility(View.GONE);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateTime = simpleDateFormat.format(new Date());
                    // The token is the MD5 of the current day as yyyy-MM-dd followed by the user
                    // id, so it changes daily; for user id 42 it hashes that day string with "42"
                    // appended.
                    String tokenString = MD5Util.encrypt_string(dateTime+UCApplication.getUserInfo().getId());
                    String loadUrl = datas.get(position).getLoadUrl();
                    // Bridges are set before loading so the new page sees the native objects only
                    // when its origin is allowed.
                    updateBridges(loadUrl);
                    // Only URLs containing "token" get the hash appended; tile 1's URL always does
                    // because it ends with "&token=".
                    if(loadUrl.contains("token")){
                        mWebView.loadUrl(loadUrl+tokenString);
                    }else {
                        // The customer-service tile also shows the quick-menu icon, whose click
                        // handler is wired below.
                        if(position == 2){
                            mWebView.loadUrl(loadUrl);
                            titleView.setImg1(R.drawable.icon_util);
                            titleView.showImg1(true);
                        }else{
                            mWebView.loadUrl(loadUrl);
                        }
                    }
                    titleView.setTitle(datas.get(position).getNamee());
                    mWebView.setVisibility(View.VISIBLE);
                }else {
                    RandomDialogFragment dialogFragment = new RandomDialogFragment();
                    dialogFragment.setTargetFragment(TestWorkFragment.this,0);
                    dialogFragment.show(getFragmentManager(),"random");
                }
            }
        });
        // 快捷菜单
        muneItems = new ArrayList<>();
        // The third argument is the tag id that MyOnMuneItemClickListener switches on to choose a
        // path.
        muneItems.add(new MuneItem(-1, "时限查询",1));
        muneItems.add(new MuneItem(-1, "资费查询",2));
        muneItems.add(new MuneItem(-1, "查邮",3));
        titleView.setImg1OnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopupwindows popupwindows = new MenuPopupwindows(getContext(),muneItems,new MyOnMuneItemClickListener());
                // 显示窗口
                popupwindows.showAtLocation(titleView,Gravity.TOP | Gravity.RIGHT, 0,
                        CommonUtils.dip2px(70));
            }
        });
        // Keeps navigation inside this WebView and refreshes bridges for each new URL.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true means every link passes through
                // updateBridges before it opens; returning false would let the WebView load it
                // without that step.
                if(url != null){
                    updateBridges(url);
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Repeats the bridge update for loads that do not go through
                // shouldOverrideUrlLoading, such as redirects and goBack.
                updateBridges(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(view != null) {
                    titleView.setTitle(view.getTitle());
                }
            }
        });
        // Title-bar back: each check either consumes the press or falls through to the next one.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是哪个界面拦截返回事件，让弹出框消失
                if(smartJsTo.isHiddenDialog()){
                    mWebView.loadUrl("javascript:workorderCreatExport.popupHidden()");
                    smartJsTo.setHiddenDialog(false);
                    return ;
                }
                if(smartJsTo.isShowDialog()){
                    mWebView.loadUrl("javascript:workOrderIndexExport.popupHiddenFilter()");
                    smartJsTo.setShowDialog(false);
                    return ;
                }
                if(smartJsTo.isExceptMonitorExport()){
                    mWebView.loadUrl("javascript:monitorHomeExport.popopClose()");
                    smartJsTo.setIsExceptMonitorExport(false);
                    return;
                }
                if(mWebView.canGoBack()){
                    setBackFilter();
                    WebBackForwardList history = mWebView.copyBackForwardList();
                    // canGoBack guarantees the current index is at least 1, so the entry at index
                    // minus one is the page goBack will show, and bridges are set for it
                    // beforehand.
                    updateBridges(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                    mWebView.goBack();
                }else {
                    // With no history left, the web view is cleared and hidden so that the next
                    // tile starts fresh, and the grid comes back.
                    titleView.showBack(false);
                    titleView.setTitle("工作台");
                    titleView.showImg1(false);
                    mWebView.clearHistory();
                    mWebView.clearFormData();
                    mWebView.clearCache(true);
                    mWebView.clearView();
                    recyclView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
                                      @Override
                                      public boolean onKey(View v, int keyCode, KeyEvent event) {
                                          // Only key-down is handled; key-up events return false
                                          // and pass through.
                                          if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                              //KEYCODE_BACK  按下的是back退回键
                                              if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                  // Same popup checks as the title-bar handler, but
                                                  // the monitor popup here is closed through
                                                  // exceptMonitorExport.
                                                  if(smartJsTo.isHiddenDialog()){
                                                      mWebView.loadUrl("javascript:workorderCreatExport.popupHidden()");
                                                      smartJsTo.setHiddenDialog(false);
                                                      return true;
                                                  }
                                                  if(smartJsTo.isShowDialog()){
                                                      mWebView.loadUrl("javascript:workOrderIndexExport.popupHiddenFilter()");
                                                      smartJsTo.setShowDialog(false);
                                                      return true;
                                                  }
                                                  if(smartJsTo.isExceptMonitorExport()){
                                                      mWebView.loadUrl("javascript:exceptMonitorExport.popopClose()");
                                                      smartJsTo.setIsExceptMonitorExport(false);
                                                      return true;
                                                  }
                                                  if(mWebView!=null&&mWebView.canGoBack()){
                                                      setBackFilter();
                                                      WebBackForwardList history = mWebView.copyBackForwardList();
                                                      updateBridges(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                                                      mWebView.goBack();
                                                      titleView.setTitle(mWebView.getTitle());
                                                      return true;
                                                  }else{
                                                      // With no history, a visible web view is swapped for
                                                      // the grid and the press is consumed; if it is
                                                      // already hidden, false lets the activity handle
                                                      // back.
                                                      if(mWebView.getVisibility()==View.VISIBLE){
                                                          mWebView.setVisibility(View.GONE);
                                                          recyclView.setVisibility(View.VISIBLE);

                                                              titleView.showBack(false);
                                                              titleView.setTitle("工作台");

                                                          return true;
                                                      }
                                                      return false;
                                                  }
                                              }

                                              return false;
                                          }

                                          return false;
                                      }
                                  }
        );
        mWebView.setWebChromeClient(new MyWebChromeClient());
        recyclView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    //KEYCODE_BACK  按下的是back退回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back on the grid sends the task to the background instead of finishing
                        // the activity.
                        getActivity().moveTaskToBack(false);
                        return true ;
                    }
                    return false ;
                }
                return false;
            }
        });
    }
    /**
     * Quick menu for the customer-service page: the tag id picks a path under kf_index_url.
     */
    private class MyOnMuneItemClickListener implements MenuPopupwindows.OnMuneItemClickListener{

        @Override
        public void onItemClick(int position, MuneItem muneItem) {
            String path = "";
            switch (muneItem.getTagId()){
                case 1:
                    path = "/timeLimit";
                    break;
                case 2:
                    path = "/checkTariff";
                    break;
                case 3:
                    //查邮
                    path = "/icMail";

                    break;
                // An unknown tag leaves the path empty, so the customer-service base URL itself is
                // loaded.
                default:
                    break;
            }
            updateBridges(kf_index_url);
            mWebView.loadUrl(kf_index_url+path);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan result from the scanner activity is handed to the JavaScript bridge object.
        if (requestCode == Constant.RequestCode.CHECK_SCAN_REQUEST && resultCode ==Constant.RequestCode.CHECK_SCAN_RESULT) {
            //扫描结果回调
            String result = data.getStringExtra(Zxing_CodeUtils.ScanResultCodeKey);
            meth.onScanRsult(result);
        } else
            if (requestCode == REQUEST_SELECT_FILE) {
            // Nothing is waiting when no callback is stored, so the result is dropped.
            if (uploadMessage == null)
                return;

            // A cancelled pick or missing data gives null, which becomes an empty array below; the
            // callback is answered exactly once and then cleared.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();

            if (result != null) {
                uploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessage.onReceiveValue(new Uri[0]);
            }
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage) return;
            // Same rule for the single-Uri callback, except that a cancelled pick passes null
            // directly.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // Request code 0 comes from RandomDialogFragment; its "rt" extra completes the
            // feedback URL, and DOM storage is turned on for that page.
            if (requestCode == 0) {
                recyclView.setVisibility(View.GONE);
                mWebView.getSettings().setDomStorageEnabled(true);
                updateBridges(loadUrls[3]);
                mWebView.loadUrl("http://feedback-test.example/app/#/?configId="+data.getStringExtra("rt"));
                titleView.setTitle("在线");
                mWebView.setVisibility(View.VISIBLE);
            } else {
                // Any other request code falls through to this toast ("upload failed").
                Toast.makeText(getActivity(), "上传文件失败", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     *  多重判断有URL返回
     */
    private void setBackFilter() {
        // Called before goBack; checks the current URL for return parameters and for the entry
        // pages that should close the web view.
        final String returnUrl = mWebView.getUrl();
        if(returnUrl.contains("returnUrl")) {
            // Splits the query part, e.g. "p?a=1&returnUrl=X" gives "a=1" and "returnUrl=X", so
            // params[1] is "X".
            String[] split = returnUrl.substring(returnUrl.indexOf("?")+1).split("&");
            for(int i = 0;i<split.length;i++){
                final String[] params = split[i].split("=");
                // The new client replaces the one set in onActivityCreated, so from here on links
                // load directly (shouldOverrideUrlLoading returns false) while bridges are still
                // updated.
                if(params[0].equals("returnUrl")) {
                    /*
                    params[0] 参数名
                    params[1]  URL地址
                    */
                    mWebView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            updateBridges(url);
                            return false;
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            titleView.setTitle(view.getTitle());
                            // After each later page finishes, the saved return URL is passed,
                            // escaped, to the page script; params[1] is then set to "0", so pages
                            // after the first one receive '0'.
                            mWebView.loadUrl("javascript:checkpointBoardAndroid.returnUrlBack('"+MyWebActivity.escapeJs(params[1])+"')");
                            params[1] = "0";
                        }
                    });
                }
            }
        }
        // returnSrc values containing "#" call a global returnAndroidSrc; any other value names
        // the window property whose returnAndroidSrc is called.
        if(returnUrl.contains("returnSrc")) {
            String urlString = returnUrl.substring(returnUrl.indexOf("?")+1);
            String[] split = urlString.split("&");
            for(int i = 0;i<split.length;i++){
                String[] params = split[i].split("=");
                if(params[0].equals("returnSrc")) {
                    final String resultPath = params[1];
                    if(resultPath.contains("#")){
                        mWebView.loadUrl("javascript:returnAndroidSrc()");
                    }else{
                        mWebView.loadUrl("javascript:window['"+MyWebActivity.escapeJs(resultPath)
                                +"'].returnAndroidSrc()");
                    }
                }
            }
        }

        String string = pm_index_url.substring(pm_index_url.lastIndexOf("/")+1);
        if(returnUrl.contains(string)){
            recyclView.setVisibility(View.VISIBLE);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearView();
            mWebView.setVisibility(View.GONE);
            titleView.showBack(false);
            titleView.setTitle("工作台");
        }
        string = ems_index_url.substring(ems_index_url.lastIndexOf("/")+1);
        if(returnUrl.contains(string)){
            recyclView.setVisibility(View.VISIBLE);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearView();
            mWebView.setVisibility(View.GONE);
            titleView.showBack(false);
            titleView.setTitle("工作台");
        }
        // The customer-service home page must match exactly; it also hides the quick-menu icon.
        if(returnUrl.equals(kf_index_url+"/home")){
            recyclView.setVisibility(View.VISIBLE);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearView();
            mWebView.setVisibility(View.GONE);
            titleView.showBack(false);
            titleView.setTitle("工作台");
            titleView.showImg1(false);
        }
    }
    /**
     * 仅对本应用的页面（工作台各入口及检查页面的服务器）提供与html交互的对象
     */
    private void updateBridges(String url) {
        // A URL counts as an app page when it shares an origin with the stored ems_host_path or
        // with any entry in loadUrls; a null URL never does.
        boolean appPage = url != null && HtmlPageView.isSameOrigin(url, CommonUtils.getStringSharedPreferences("userInfo", "ems_host_path", ""));
        for (String base : loadUrls) {
            appPage = appPage || url != null && HtmlPageView.isSameOrigin(url, base);
        }
        // All three objects are removed first, so a foreign page never keeps objects from the
        // previous page and re-adding them never leaves duplicates.
        mWebView.removeJavascriptInterface("xm_android");
        mWebView.removeJavascriptInterface("smart_android");
        mWebView.removeJavascriptInterface("move_service");
        if (appPage) {
            mWebView.addJavascriptInterface(meth, "xm_android");
            mWebView.addJavascriptInterface(smartJsTo, "smart_android");
            mWebView.addJavascriptInterface(moveService, "move_service");
        }
    }
    /**
     * Applied once in onCreateView, before the first load.
     */
    private void setWebParams(){
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network and never served from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 开启JavaScript自动打开窗口的权限
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 清楚缓存
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.cancelLongPress();
    }

    /**
     * Reports load progress and titles, shows JavaScript alerts as app dialogs and serves file
     * inputs.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
                if(mWebView.getVisibility()==View.VISIBLE) {
                    titleView.setTitle(mWebView.getTitle());
                }else {
                    titleView.setTitle("工作台");

                }
            } else {
                // Progress below 5 is raised to 5 so that the bar is visibly non-empty as soon as
                // loading starts; 100 hides it.
                if (newProgress < 5)
                    newProgress = 5;
                mBar.setVisibility(View.VISIBLE);
                mBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(title != null) {
                titleView.setTitle(title);
            }
        }


        /**
         * Returning true tells the WebView that the app shows the alert; the page's script stays
         * blocked until confirm is called from the dialog's button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            DialogUtils.showCustomTextViewDialog(getActivity(),"提示:",message,false, "确定",
                    new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            result.confirm();
                        }
                    });
            return true;
        }

        /**
         * The one- and three-argument variants both forward to the two-argument one, which stores
         * the callback and opens a picker.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i;
            // Below KitKat an image GET_CONTENT picker is used; otherwise a pick from the external
            // images store.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
            }else {
                i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // The chosen Uri comes back in onActivityResult under FILECHOOSER_RESULTCODE.
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(
                WebView mWebView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams)
        {
            // A still-pending earlier request is answered with null before it is replaced, so that
            // page is not left waiting.
            if(uploadMessage != null){
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            Intent intent = null;
            try
            {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Any file type can be opened; the result comes back under REQUEST_SELECT_FILE.
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_FILE);

            }
            catch (ActivityNotFoundException e)
            {
                // Without a picker activity the callback is dropped and false is returned, so the
                // WebView cancels the request itself.
                uploadMessage = null;
                return false;
            }
            return true;

        }
    }

    @Override
    public void getRes(Object result) {
        // Only logs the update result; the screen does not change.
        LogUtils.e("upJSRes", "H5资源已更新: " + result);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The recognizer held by the bridge object is stopped whenever the fragment stops, and
        // released in onDestroyView.
        if(meth.myRecognizer !=null){
            meth.myRecognizer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Bluetooth helper and resets the shared MAC so that a later connection starts
        // without one.
        BlueToothUtile.CleanHelperClient();
        BlueToothUtile.MAC = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(meth.myRecognizer !=null){
            meth.myRecognizer.release();
        }
    }
}
