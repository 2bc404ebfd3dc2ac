/*
 * Wraps a WebView in a frame that switches between a normal content layout, a no-network layout
 * and a load-error layout, with a progress bar and pull-to-refresh around the page. Every
 * navigation passes through updateBridge, which removes the "AndroidXM" JavaScript object and adds
 * it back only when the URL has the same scheme, host and port as one of the two HollyUrl bases.
 * When such a page finishes loading, setConfig pushes the server addresses and the current user's
 * data into the page's NativeApp script. The inner JavaScriptFunction object lets page scripts
 * open native screens (mostly through startActivityForResult on the hosting Activity), send
 * broadcasts and read members, groups and departments from local DAOs as JSON. The view's Context
 * must be an Activity that handles those request codes, and closeWebView sets both webView and
 * context to null, so no other method should be called after it.
 */
package com.telbetia.android.holly.uc_test.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.WebDepartment;
import com.telbetia.android.holly.uc_test.resource.WebGroup;
import com.telbetia.android.holly.uc_test.resource.WebMember;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.ui.DepartmentSelectActivity;
import com.telbetia.android.holly.uc_test.ui.GroupActivity;
import com.telbetia.android.holly.uc_test.ui.HtmlMemberSelectActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.ui.ManagerShowActivity;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.OnlineServiceActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.ProjectCostActivity;
import com.telbetia.android.holly.uc_test.ui.contract.ContracListActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmSelectActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogDetailActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogMySendActivity;
import com.telbetia.android.holly.uc_test.ui.project.ProjectSelectListActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HtmlPageView extends FrameLayout {
  private LinearLayout ll_normal;//正常加载的布局
  private LinearLayout ll_unNet;//无网络重载布局
  private LinearLayout ll_loadError;//重载失败布局
  private WebView webView;
  private TextView tv_error;//错误布局里的 错误信息显示布局
  private ProgressBar pb_view_htmlPage;//进度条
  private SwipeRefreshLayout swipeRefreshLayout;
  private HtmlTitleCallBack htmlTitleCallBack;//获取网页title数据的接口
  /**
   * Holds the constructor's Context cast to Activity in initView, so building this view with a
   * non-Activity Context throws ClassCastException.
   */
  private Activity context;//上下文
  /**
   * Set by the pre-5.0 file chooser callbacks and exposed through the getters; nothing in this
   * class completes or clears the callback.
   */
  private ValueCallback<Uri> mUploadMessage;//文件上传消息通道
  private ValueCallback<Uri[]> mUploadMessageForAndroid5;//5.0上传通道
  private UserInfo mUserInfo;//用户数据
  /**
   * One shared instance, so updateBridge can remove and re-add the same object on every
   * navigation.
   */
  private final JavaScriptFunction jsFunction = new JavaScriptFunction();//与html交互的对象

  public HtmlPageView(Context context) {
    super(context);
    mUserInfo = UCApplication.getUserInfo();
    initView(context);
  }

  public HtmlPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mUserInfo = UCApplication.getUserInfo();
    initView(context);
  }

  private void initView(Context context) {
    // The cast sets the rule that the hosting Context is an Activity; startActivityForResult calls
    // in the bridge depend on it.
    this.context = (Activity) context;
    Context mContext = context;
    //填充布局
    View view = View.inflate(mContext, R.layout.view_htmlpage, this);
    //获取子view
    ll_normal = view.findViewById(R.id.ll_normal_htmlPage);
    ll_unNet = view.findViewById(R.id.ll_unNet_htmlPage);
    ll_loadError = view.findViewById(R.id.ll_loadError_htmlPage);
    pb_view_htmlPage = view.findViewById(R.id.pb_view_htmlPage);

    // The refresh layout and the WebView are looked up inside ll_normal, so they are hidden and
    // shown together with the normal layout.
    swipeRefreshLayout = ll_normal.findViewById(R.id.swipeRefresh_view_htmlPage);
    webView = ll_normal.findViewById(R.id.webView_htmlPage);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The swipe spinner is stopped at once; loading progress is then shown by the progress bar
        // through onProgressChanged.
        swipeRefreshLayout.setRefreshing(false);
        webView.reload();
      }
    });

    WebSettings settings = webView.getSettings();
    //设置支持javascript脚本
    settings.setJavaScriptEnabled(true);
    //允许访问文件
    settings.setAllowFileAccess(true);
    //设置（是否）显示图片
    settings.setBlockNetworkImage(false);
    //支持缩放
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    settings.setDisplayZoomControls(false);
    //缓存模式
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setDefaultFontSize(18);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setDomStorageEnabled(true);
    // Wide viewport together with overview mode lays the page out to the screen width.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);

    //设置WebChrome,监听页面加载
    webView.setWebChromeClient(new MyWebChromeClient());
    //设置WebViewClient，解决页面重定向，网页不跳转到浏览器
    webView.setWebViewClient(new MyWebViewClient());
    //设置库，让JAVA和webview内html 进行交互了
    webView.addJavascriptInterface(jsFunction, "AndroidXM");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    TextView tv_reload = ll_unNet.findViewById(R.id.tv_reload_htmlPage);//无网络 重新加载按钮
    tv_reload.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears what was drawn before the normal layout is shown again, then reloads the URL that
        // failed.
        webView.clearView();
        ll_normal.setVisibility(View.VISIBLE);
        ll_unNet.setVisibility(View.GONE);
        webView.reload();
      }
    });

    //下载监听
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL; startActivity
        // throws ActivityNotFoundException if none is installed.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        HtmlPageView.this.context.startActivity(intent);
      }
    });
    tv_error = (TextView) ll_loadError.findViewById(R.id.tv_prompty_htmlPage);//加载错误 错误信息提示
  }

  //控制当前页面是否能拉取刷新数据
  public void setPullRefreshEnable(boolean enable) {
    // Also turned off from page script through removeRefresh; passing true here turns it back on.
    swipeRefreshLayout.setEnabled(enable);
  }

  //设置回调
  public void setHtmlTitleCallBack(HtmlTitleCallBack htmlTitleCallBack) {
    this.htmlTitleCallBack = htmlTitleCallBack;
  }

  //加载指定网页
  public void loadUrl(String url) {
    // The bridge is set for the target URL before loading, so the object the page can see matches
    // the page being opened.
    updateBridge(url);
    webView.loadUrl(url);
  }

  //返回上一页，先按上一页设置与html交互的对象
  public void goBack() {
    // Needs a previous history entry: at index 0, getItemAtIndex(-1) returns null and getUrl
    // fails, so callers should check getWebView().canGoBack() first.
    WebBackForwardList history = webView.copyBackForwardList();
    updateBridge(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
    webView.goBack();
  }

  //暴露reload出去，让用户在 加载完成后可以重新加载一遍网页
  public void reload() {
    webView.reload();
  }

  public WebView getWebView() {
    return webView;
  }

  //显示或者不显示进度条
  public void showProgress(boolean isShow) {
    // Shows or hides only the bar; onProgressChanged also changes its visibility during loads.
    pb_view_htmlPage.setVisibility(isShow ? VISIBLE : GONE);
  }

  //设置进度条进度
  public void setProgress(int progress) {
    pb_view_htmlPage.setProgress(progress);
  }

  /**
   * 上传文件通道 5.0以下版本
   */
  public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
    this.mUploadMessage = mUploadMessage;

  }

  /**
   * 上传文件通道
   * 5.0以后版本
   */
  public void setmUploadMessageForAndroid5(ValueCallback<Uri[]> mUploadMessageForAndroid5) {
    this.mUploadMessageForAndroid5 = mUploadMessageForAndroid5;
  }

  public ValueCallback<Uri> getmUploadMessage() {
    return this.mUploadMessage;
  }

  public ValueCallback<Uri[]> getmUploadMessageForAndroid5() {
    return this.mUploadMessageForAndroid5;
  }

  /**
   * 关闭WebView
   * 清除相应的webView的内存
   */
  public void closeWebView() {
    // Only the first call does the teardown; afterwards getWebView returns null.
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
      webView.removeJavascriptInterface("AndroidXM");
      webView = null;
    }
    context = null;
  }

  /**
   * 这个接口是用于让H5获取服务器地址的
   * 还有app内网页 对用户信息进行缓存的
   */
  private void setConfig() {
    // Page scripts are driven by loading javascript: URLs; the H5 base gets a trailing "/" before
    // it is passed to NativeApp.setEnv.
    webView.loadUrl("javascript:NativeApp.setEnv('" + HollyUrl.WEBSERVICEURL + "','" + HollyUrl.WEBSERVICEH5URL + "/')");//设置服务器地址
    // Queried twice for the current user, once for the department name and once for its id.
    DepartmentDao departmentDao = new DepartmentDao(CommonUtils.getContext());
    // Nine quoted arguments in a fixed order that NativeApp.setUserInfo must match; free-text
    // values go through MyWebActivity.escapeJs before being placed between single quotes.
    webView.loadUrl("javascript:NativeApp.setUserInfo('" + mUserInfo.getId() + "','" + MyWebActivity.escapeJs(mUserInfo.getDisplayname()) + "','" + mUserInfo.getMepSessionID() + "','" + MyWebActivity.escapeJs(mUserInfo.getAccount()) + "','" + MyWebActivity.escapeJs(departmentDao.findMemberDepartmentName(mUserInfo.getId())) + "','" + mUserInfo.isadmin() + "','" + departmentDao.findMemberDepartmentId(mUserInfo.getId()) + "','" + MyWebActivity.escapeJs(mUserInfo.getUserName()) + "','" + MyWebActivity.escapeJs(mUserInfo.getPassword()) + "')");//设置用户信息
    // Sets a page global that scripts can test to see that they run inside this app.
    webView.loadUrl("javascript:AppVersion = 1");//版本号标志位
  }

  /**
   * 判断页面是否属于本应用的服务器
   */
  private boolean isAppPage(String url) {
    // Null gives false, so a null URL never gets the bridge; the H5 base is tried first, then the
    // service base.
    return url != null && (isSameOrigin(url, HollyUrl.WEBSERVICEH5URL) || isSameOrigin(url, HollyUrl.WEBSERVICEURL));
  }

  /**
   * 仅对本应用的页面提供与html交互的对象
   */
  private void updateBridge(String url) {
    // Removal comes first so that a page from another origin is left without the object; for
    // example, a URL on the right host but a different port gets nothing back.
    webView.removeJavascriptInterface("AndroidXM");
    if (isAppPage(url)) {
      webView.addJavascriptInterface(jsFunction, "AndroidXM");
    }
  }

  /**
   * Compares scheme, host and port, with scheme and host ignoring case; the path is ignored. A
   * base with no explicit port has getPort() of -1, so it does not match a target that spells out
   * port 443, even though both use the default port. A base without scheme or host never matches,
   * and neither does a target without a host.
   */
  public static boolean isSameOrigin(String url, String base) {
    Uri target = Uri.parse(url);
    Uri origin = Uri.parse(base);
    return origin.getHost() != null && origin.getScheme() != null
        && origin.getHost().equalsIgnoreCase(target.getHost())
        && origin.getScheme().equalsIgnoreCase(target.getScheme())
        && origin.getPort() == target.getPort();
  }

  //内部定义类 与html交互的类

  /**
   * 与WebView内部html交互的封装类
   */
  private class JavaScriptFunction {
    /**
     * Kept between calls, so a call made while the picker is showing is ignored instead of
     * stacking a second dialog.
     */
    private DatePickerDialog dialog;

    /**
     * 调用时间控件的原生方法
     *
     * @param type
     */
    @JavascriptInterface
    public void getDateTime(final String type) {
      // Bridge methods are called on a WebView background thread, so the dialog is built and shown
      // through CommonUtils.runOnUiThread.
      CommonUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (dialog == null || !dialog.isShowing()) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date; onDateSet writes the choice into the same
            // Calendar, with the zero-based month matching Calendar.MONTH.
            dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String date = CommonUtils.getDate(calendar.getTime(), "yyyy-MM-dd");
                // type is echoed back so the page can tell which field asked for the date; for
                // example, type "start" and a pick of 5 March 2024 give
                // setDateByAndroid('start','2024-03-05').
                webView.loadUrl("javascript:NativeApp.setDateByAndroid('" + type + "','" + date + "')");
              }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
          }
        }
      });

    }

    /**
     * H5使用原生打开WebView,调用该接口
     *
     * @param url
     * @param title
     * @param isReload
     */
    @JavascriptInterface
    public void pushWebView(String url, String title, String isReload) {
      // Opens the URL in a new MyWebActivity and forwards isReload as a string extra.
      Intent mIntent = new Intent(context, MyWebActivity.class);
      mIntent.putExtra("url", url);
      mIntent.putExtra("isReload", isReload);
      context.startActivity(mIntent);
    }

    /**
     * H5使用原生关闭WebView,调用该接口
     * 广播通知WebActivity关闭页面
     *
     * @param isReload 是否刷新
     */
    @JavascriptInterface
    public void popWebView(int isReload) {
      Context c = CommonUtils.getContext();
      // The host Activity's toString() is sent as uniqueId, so a receiver can tell which web
      // screen is asking to close.
      c.sendBroadcast(new Intent("finish_html").putExtra("uniqueId", context.toString()));
    }

    /**
     * H5通知原生刷新对应页面,调用该接口
     *
     * @param tagId
     */
    @JavascriptInterface
    public void refreshWebView(String tagId) {
      Context c = CommonUtils.getContext();
      // Screens listening for this action can compare tagId with their own to decide whether to
      // refresh.
      c.sendBroadcast(new Intent("refresh_html_activity").putExtra("tagId", tagId));
    }

    @JavascriptInterface
    public void pushUserInfo(String memberId) {
      // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because it is not
      // an Activity.
      Intent mIntent = new Intent(CommonUtils.getContext(), MemberDetailActivity.class);
      mIntent.putExtra("memberId", memberId);
      mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      CommonUtils.getContext().startActivity(mIntent);
    }

    @JavascriptInterface
    public void singleMemeberSelector(String existList, String recentSelectApproval, String userList, String tagId) {
      // type 0 selects one member and type 1 several; the JSON array strings from the page are
      // turned into lists by CommonUtils, and the result reaches the host Activity's
      // onActivityResult under HTML_SINGLE_SELECT_MEMBER.
      Intent mIntent = new Intent(context, HtmlMemberSelectActivity.class);
      mIntent.putExtra("type", 0);
      mIntent.putExtra("existList", CommonUtils.changeJSONStringToList(existList));
      mIntent.putExtra("recentSelectApproval", CommonUtils.changeJSONStringToList(recentSelectApproval));
      mIntent.putExtra("userList", CommonUtils.changeJSONStringToList(userList));
      mIntent.putExtra("tagId", tagId);
      context.startActivityForResult(mIntent, Constant.RequestCode.HTML_SINGLE_SELECT_MEMBER);
    }

    @JavascriptInterface
    public void multiMemberSelector(String existList, String recentSelectApproval, String userList, String tagId, String roleList) {
      Intent mIntent = new Intent(context, HtmlMemberSelectActivity.class);
      // Same screen as the single selector, plus a roleList extra, with its result coming back
      // under HTML_MULTI_SELECT_MEMBER.
      mIntent.putExtra("type", 1);
      mIntent.putExtra("existList", CommonUtils.changeJSONStringToList(existList));
      mIntent.putExtra("recentSelectApproval", CommonUtils.changeJSONStringToList(recentSelectApproval));
      mIntent.putExtra("userList", CommonUtils.changeJSONStringToList(userList));
      mIntent.putExtra("roleList", CommonUtils.changeJSONStringToList(roleList));
      mIntent.putExtra("tagId", tagId);
      context.startActivityForResult(mIntent, Constant.RequestCode.HTML_MULTI_SELECT_MEMBER);
    }

    @JavascriptInterface
    public void departmentSelector(String tagId) {
      Intent mIntent = new Intent(context, DepartmentSelectActivity.class);
      mIntent.putExtra("tagId", tagId);
      mIntent.putExtra("type", 0);
      context.startActivityForResult(mIntent, Constant.RequestCode.HTML_SELECT_DEPARTMENT);
    }

    /**
     * 获取授权的所有相关成员的信息
     *
     * @return
     */
    @JavascriptInterface
    public String getUserInfoById(String ids) {
      // ids must be a JSON array of strings; the matching members are looked up in the local
      // database and returned to the script at once as a JSON array string.
      List<String> memberIds = JSONArray.parseArray(ids, String.class);
      List<WebMember> webMembers = new MemberDao(CommonUtils.getContext()).findWebMembers(memberIds);
      String members = JSONArray.toJSONString(webMembers);
      return members;
    }

    /**
     * 获取授权的所有相关工作组的信息
     *
     * @param ids
     * @return
     */
    @JavascriptInterface
    public String getGroupById(String ids) {
      // Same flow as getUserInfoById, using GroupDao and WebGroup.
      List<String> groupIds = JSONArray.parseArray(ids, String.class);
      List<WebGroup> webGroups = new GroupDao(CommonUtils.getContext()).findWebGroups(groupIds);
      String groups = JSONArray.toJSONString(webGroups);
      return groups;
    }

    /**
     * 获取授权的所有相关部门的信息
     *
     * @param ids
     * @return
     */
    @JavascriptInterface
    public String getDepartmentById(String ids) {
      // Same flow as getUserInfoById, using DepartmentDao and WebDepartment.
      List<String> departmentIds = JSONArray.parseArray(ids, String.class);
      List<WebDepartment> webDepartments = new DepartmentDao(CommonUtils.getContext()).findWebDepartments(departmentIds);
      String departments = JSONArray.toJSONString(webDepartments);
      return departments;
    }

    @JavascriptInterface
    public void showManager(int managerType) {
      Context c = CommonUtils.getContext();
      // Uses the application context, so the NEW_TASK flag is required to start the screen.
      c.startActivity(new Intent(c, ManagerShowActivity.class)
          .putExtra("managerType", managerType)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 调用工作组Activity
     *
     * @param tagId
     */
    @JavascriptInterface
    public void groupSelector(String tagId) {
      // function 1 and tagId are passed to GroupActivity, and its result returns under
      // SELECT_GROUP.
      context.startActivityForResult(new Intent(context, GroupActivity.class)
          .putExtra("function", 1)
          .putExtra("tagId", tagId), Constant.RequestCode.SELECT_GROUP);
    }

    /**
     * 进入文件详情界面
     *
     * @param ossId
     * @param fileName
     * @param fileId
     */
    @JavascriptInterface
    public void pushFileInfo(String ossId, String fileName, String fileId) {
      // Opens the file detail screen with an empty fourth argument and the fixed "Group" value.
      CommonUtils.startFileOpearDetails(ossId, fileId, fileName, "", "Group");
    }

    /**
     * 调用查看大图的Activity
     *
     * @param urls
     * @param position
     */
    @JavascriptInterface
    public void setPhotoBrower(String urls, int position) {
      // The JSON array of image URLs is copied into an ArrayList because putStringArrayListExtra
      // only accepts ArrayList.
      ArrayList<String> paths = new ArrayList<String>();
      paths.addAll(JSONArray.parseArray(urls, String.class));
      // The Intent is built with the Activity but started from the application context, so
      // NEW_TASK is set.
      CommonUtils.getContext().startActivity(new Intent(context, PictureSetShowActivity.class)
          .putExtra("picFromType", 0)
          .putExtra("funcationType", 0)
          .putStringArrayListExtra("paths", paths)
          .putExtra("position", position)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 获取本地的文件
     *
     * @param target
     */
    @JavascriptInterface
    public void getSelectFile(String target) {
      // The one-argument form opens the picture picker with type 2 and returns its result under
      // PICTURE_SELECT_TO_HTML.
      Intent mIntent = new Intent(context, PictureSelectActivity.class);
      mIntent.putExtra("type", 2);
      mIntent.putExtra("target", target);
      context.startActivityForResult(mIntent, Constant.RequestCode.PICTURE_SELECT_TO_HTML);
    }

    /**
     * 获取本地文件
     *
     * @param secondDir
     * @param target
     * @param sessionId
     */
    @JavascriptInterface
    public void getSelectFile(String secondDir, String target, String sessionId) {
      // The three-argument form does not open a screen itself; it broadcasts the request tagged
      // with the host Activity's toString() so that screen's receiver can handle it.
      context.sendBroadcast(new Intent("html_upload_file")
          .putExtra("uniqueId", context.toString())
          .putExtra("secondDir", secondDir)
          .putExtra("target", target)
          .putExtra("sessionId", sessionId));
    }

    /**
     * 下载文件，并在通知栏显示下载进度
     */
    @JavascriptInterface
    public void fileDownLoad(String url, String fileName) {
      try {
        // The shared counter is raised before use, so each download gets its own notification id.
        Constant.notificationId++;
        // Only the last path part of fileName is kept, so "a/b/report.pdf" is saved as
        // "report.pdf" in the public download folder.
        CommonUtils.notifyFileDown(url, CommonUtils.getPublicFileDownDir() + "/" + new File(fileName).getName(), "文件下载", Constant.notificationId);
      } catch (XMException e) {
        // A failure is shown to the user as a toast with the exception's message.
        CommonUtils.showToast(e.getMessage());
      }
    }

    @JavascriptInterface
    public void setMainTabbarBadge(int count) {
      // Sends the task count for the main tab badge as a broadcast instead of touching the tab bar
      // directly.
      CommonUtils.getContext().sendBroadcast(new Intent("tab_task_count").putExtra("count", count));
    }

    /**
     * 进入我的汇报
     */
    @JavascriptInterface
    public void pushListRecord() {
      // The report list's result comes back to the host Activity under SELECT_LOG.
      context.startActivityForResult(new Intent(context, LogMySendActivity.class), Constant.RequestCode.SELECT_LOG);
    }

    /**
     * 进入写汇报
     *
     * @param logModelId
     */
    @JavascriptInterface
    public void pushWriteRecord(String logModelId) {
      context.startActivity(new Intent(context, LogCreateActivity.class).putExtra("logModelId", logModelId));
    }

    /**
     * 进入汇报详情
     *
     * @param logId
     */
    @JavascriptInterface
    public void pushDetailRecord(String logId) {
      context.startActivity(new Intent(context, LogDetailActivity.class).putExtra("logId", logId));
    }

    @JavascriptInterface
    public void reloadUrl() {
      // WebView methods must be called on the UI thread, and bridge calls arrive on a background
      // thread.
      CommonUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          webView.reload();
        }
      });
    }

    /**
     * 进入选择项目的Activity
     *
     * @param target
     */
    @JavascriptInterface
    public void pushListProject(String target) {
      // target goes with the request so the result, returned under SELECT_PROJECT, can be routed
      // to the right field.
      context.startActivityForResult(new Intent(context, ProjectSelectListActivity.class).putExtra("target", target), Constant.RequestCode.SELECT_PROJECT);
    }

    /**
     * 进入选择合同的Activity
     *
     * @param target
     */
    @JavascriptInterface
    public void pushListContract(String target) {
      // Same pattern as pushListProject, returning under SELECT_CONTRACT.
      context.startActivityForResult(new Intent(context, ContracListActivity.class).putExtra("target", target), Constant.RequestCode.SELECT_CONTRACT);
    }

    /**
     * 跳转到选择CRM客户的列表
     */
    @JavascriptInterface
    public void pushListTags(String target, String clientIds) {
      ArrayList<String> selectCrmIds = new ArrayList<>();
      // clientIds is a JSON array of strings; the ids already chosen are passed as an ArrayList so
      // the CRM list can mark them.
      selectCrmIds.addAll(JSONObject.parseArray(clientIds, String.class));
      context.startActivityForResult(new Intent(context, CrmSelectActivity.class)
          .putExtra("target", target)
          .putExtra("selectCrmIds", selectCrmIds), Constant.RequestCode.SELECT_TAG);
    }

    /**
     * H5提示声音
     *
     * @param type
     */
    @JavascriptInterface
    public void playAudio(int type) {
      // No sound request while CommonUtils reports the app as running in the background.
      if (CommonUtils.isRunBackground()) {
        return;
      }
      AudioManager audioService = (AudioManager) CommonUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
      // Only the normal ringer mode sends the broadcast; silent and vibrate send nothing.
      if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
        CommonUtils.getContext().sendBroadcast(new Intent("play_message_warnning")
            .putExtra("type", type));
      }
    }

    /**
     * 使该界面下的刷新失效，跟html界面保持一致
     */
    @JavascriptInterface
    public void removeRefresh() {
      CommonUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Runs on the UI thread because the bridge call arrives on a background thread.
          swipeRefreshLayout.setEnabled(false);
        }
      });
    }

    /**
     * 定位接口，目前只打印日志
     */
    @JavascriptInterface
    public void onLocation() {
      Log.i("Meet11", "哈哈");
    }

    /**
     * 跳转至项目利润
     *
     * @param flag      项目类型标志
     * @param projectId 项目id
     */
    @JavascriptInterface
    public void showtProjectCost(String flag, String projectId) {
      // Passes the project type flag and the project id to the cost screen.
      context.startActivity(new Intent(context, ProjectCostActivity.class)
          .putExtra("flag", flag)
          .putExtra("projectId", projectId));
    }

    /**
     * 用于调取在线客服的h5界面
     *
     * @param content
     */
    @JavascriptInterface
    public void evalFunc(String content) {
      if (content.startsWith("http:") || content.startsWith("https://")) {
        Intent mIntent = new Intent(context, OnlineServiceActivity.class);
        mIntent.putExtra("url", content);
        context.startActivity(mIntent);
      } else {
        Intent mIntent = new Intent(context, OnlineServiceActivity.class);
        context.startActivity(mIntent);
        context.sendBroadcast(new Intent("onlineservicemethod").putExtra("method", content));
      }
    }
  }


  /**
   * WebView交互的客户端
   */
  private class MyWebViewClient extends WebViewClient {
    /**
     * Always returns true, so the WebView never navigates on its own: each URL here is dialled,
     * loaded explicitly after updateBridge, or opened in another screen.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      //打电话问题
      if (url.startsWith("tel:")) {
        // 跳转到拨号界面，同时传递电话号码
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
      } else {
        //把不是自身H5页面的拦截加载行为报给上层页面
        if (context instanceof MainTabActivity && !url.startsWith(HollyUrl.WEBSERVICEH5URL)) {
          // With no original URL yet, this is the tab's first page and it loads here; later links
          // open in a new MyWebActivity so the tab keeps its own page.
          if (webView.getOriginalUrl() == null) {  //等于空代表首次进入首页H5页面
            updateBridge(url);
            webView.loadUrl(url);
          } else {
            context.startActivity(new Intent(context, MyWebActivity.class).putExtra("url", url));
          }
        } else {
          updateBridge(url);
          webView.loadUrl(url);
        }

      }
      return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
      super.onPageStarted(webView, url, bitmap);
      // Also covers loads that skip shouldOverrideUrlLoading, such as reload, goBack history moves
      // and loads made through getWebView().
      updateBridge(url);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
      // Runs after every finished app page, reloads included, so each page receives the
      // environment and user data again.
      if (isAppPage(s)) {
        setConfig();
      }
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, String description, String failingUrl) {

      // Hides all three layouts and then shows one of them; ll_normal stays hidden until the
      // reload button on the no-network layout is pressed.
      CommonUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          webView.stopLoading();
          ll_normal.setVisibility(GONE);
          ll_unNet.setVisibility(GONE);
          ll_loadError.setVisibility(GONE);
          // Connection, timeout and host lookup errors show the no-network layout with its reload
          // button; a bad URL and any other code show the error layout with different text.
          if (errorCode == ERROR_CONNECT | errorCode == ERROR_TIMEOUT | errorCode == ERROR_HOST_LOOKUP) {
            ll_unNet.setVisibility(VISIBLE);
          } else if (errorCode == ERROR_BAD_URL) {
            ll_loadError.setVisibility(VISIBLE);
            tv_error.setText("错误的链接地址");
          } else {
            ll_loadError.setVisibility(VISIBLE);
            tv_error.setText("页面加载失败");
          }
        }
      });
    }
  }


  /**
   * 设置进度条监听 并且打开文件url监听
   */
  public class MyWebChromeClient extends WebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // The callback is optional; with none set, titles are dropped.
      if (htmlTitleCallBack != null) {
        htmlTitleCallBack.setTitle(title);
      }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      //加载完成之后，进度条消失
      int i;
      // At 100 the bar is hidden; below that it is shown with a floor of 5, so 0 or 3 shows as 5
      // and 40 shows as 40.
      if (newProgress == 100) {
        pb_view_htmlPage.setVisibility(View.GONE);
      } else {
        if (newProgress < 5) {
          i = 5;
        } else {
          i = newProgress;
        }
        pb_view_htmlPage.setVisibility(View.VISIBLE);
        pb_view_htmlPage.setProgress(i);
      }
    }

    //关于上传文件监听（5.0之前是一套，5.0之后是另一套）
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
      openFileChooserImpl(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
      openFileChooserImpl(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
      openFileChooserImpl(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
      // Returning true tells the WebView that the app takes over the callback and will answer it.
      openFileChooserImplForAndroid5(uploadMsg);
      return true;
    }

    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
      // The callback is stored in the outer field before the picker opens, so it can be fetched
      // through getmUploadMessage when the result arrives under FILECHOOSER_RESULTCODE.
      mUploadMessage = uploadMsg;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      context.startActivityForResult(Intent.createChooser(i, "File Chooser"), Constant.RequestCode.FILECHOOSER_RESULTCODE);
    }

    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
      // Same as the pre-5.0 path, but the array callback is kept and the result comes back under
      // FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
      mUploadMessageForAndroid5 = uploadMsg;
      Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
      contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
      contentSelectionIntent.setType("image/*");
      // The chooser is built by hand with EXTRA_INTENT and EXTRA_TITLE, which has the same effect
      // as Intent.createChooser.
      Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
      chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
      chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
      context.startActivityForResult(chooserIntent, Constant.RequestCode.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
  }

  /**
   * 在web页面上获取该页面的title
   */
  public interface HtmlTitleCallBack {
    /**
     * Called from onReceivedTitle each time the page reports a title.
     */
    void setTitle(String title);
  }

}
