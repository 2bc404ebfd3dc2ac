/*
 * Bridges a hosting WebView's JavaScript to native Android features: local check-count rows
 * through JsonDao, photo and file pickers, camera capture, speech recognition, code scanning,
 * Bluetooth serial reads, popups, dialogs and downloads. Most bridge methods post their work to
 * the UI thread, store the JS callback name in a field, and start an activity or listener. The
 * result then comes back through getImageData, fileOrImage, onScanRsult, handleMsg or a Bluetooth
 * listener, which calls the page by loading a "javascript:name('...')" URL into mWebView.
 * userState records which upload method ran last, so the most recent upload call decides which
 * callback receives a photo.
 */
package com.telbetia.android.holly.uc_test.test.inter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.test.BlueTooth.BlueToothUtile;
import com.telbetia.android.holly.uc_test.test.BlueTooth.OnSendMessageListener;
import com.telbetia.android.holly.uc_test.test.BlueTooth.activity.BlueToothListActivity;
import com.telbetia.android.holly.uc_test.test.bean.FirstJsonBean;
import com.telbetia.android.holly.uc_test.test.bean.JsonBean;
import com.telbetia.android.holly.uc_test.test.bean.TypeNumBean;
import com.telbetia.android.holly.uc_test.test.bean.UserCheckBean;
import com.telbetia.android.holly.uc_test.test.bean.UserPermisonBean;
import com.telbetia.android.holly.uc_test.test.dao.JsonDao;
import com.telbetia.android.holly.uc_test.test.util.Contact;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.util.photopicker.PhotoPicker;
import com.telbetia.android.holly.uc_test.test.util.speech.mini.AutoCheck;
import com.telbetia.android.holly.uc_test.test.util.speech.recog.MyRecognizer;
import com.telbetia.android.holly.uc_test.test.util.speech.recog.listener.IRecogListener;
import com.telbetia.android.holly.uc_test.test.util.speech.recog.listener.MessageStatusRecogListener;
import com.telbetia.android.holly.uc_test.test.view.CustomPointDialog;
import com.telbetia.android.holly.uc_test.test.view.CustomProgressDialog;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_ScanActivity;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view.ZxingViewfinderView;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用描述：专为Android向JS提供接口的类
 */

public class JsToAndroidMethod implements ImageCallBackToJs, IStartScan.scanResult,UploadFileOrImageCallbackToJs {

    /**
     * The constructor casts the given context to this; it is the host for runOnUiThread, popups,
     * dialogs and every startActivityForResult call.
     */
    private Activity activity;

    /**
     * Main page WebView; every callback to JS is delivered by calling loadUrl on it with a
     * javascript: URL.
     */
    private WebView mWebView;
    /**
     * WebView inside the list popup; toastPopup replaces it on every call, and the confirm button
     * reads this field.
     */
    private WebView popup_webview;
    /**
     * Content view of the most recent toastPopup window; it is overwritten by each new popup.
     */
    private View view;
    /**
     * Most recent toastPopup window; its dismiss listener and buttons refer to this field, so a
     * second popup rebinds them to the newer window.
     */
    private PopupWindow popup;
    /**
     * Absolute path of the empty .jpg that openCamera created as the camera output target; each
     * openCamera call overwrites it, so it holds only the latest capture.
     */
    public static String take_phone_path;
    /**
     * Selects the getImageData branch: 1 after uploadImage, 2 after uploadImageSingle, 3 after
     * either uploadImageOrFile. While it still has its initial value 0, getImageData does nothing.
     */
    private int userState;//上传图片的标志
    /**
     * Set by toastPopup and read back by getParam; it keeps the value from the last popup until
     * the next one replaces it.
     */
    private String mPopupParams;//弹出窗口的参数
    /**
     * Set on each speechInterface call and used by handleMsg when a final recognition result
     * arrives.
     */
    private String speechCallbackName;//语音回调函数名称
    /**
     * Set by openScan and used by onScanRsult to pass the scanned text back.
     */
    private String mScanCallBackName;//扫码回调函数名称
    /**
     * Set only when a Bluetooth MAC is already known; the send listener reads it when the device
     * answers.
     */
    private String mBlueCallBacklistenn;//蓝牙回调函数名称
    /**
     * Set by the four-argument jumpToOtherHtml; when the caller passes nothing it defaults to a
     * fixed page function name.
     */
    private String mViewConflictCallbackName;//图片移动回调函数名称
    /**
     * Created lazily by showDialog and set back to null by hiddenDialog, so the next showDialog
     * builds a fresh dialog.
     */
    private CustomProgressDialog mDialog;

    /**
     * Local store for check JSON and per-type counts; it is built from the application context,
     * not the activity.
     */
    private JsonDao jsonDao;

    /**
     * SDK内部核心类
     */
    public MyRecognizer myRecognizer;
    /**
     * UI相关
     */
    private Handler handler;
    /**
     * JS callback that receives photo paths in the userState 1 branch of getImageData.
     */
    private String upLoadCallback;

    /**
     * 上传文件——拍照获取、本地文件获取的回调
     * @param context
     * @param webView
     */
    public JsToAndroidMethod(Context context, WebView webView) {
        // Throws ClassCastException when the context is not an Activity; the rest of the class
        // relies on this reference for UI work.
        activity = (Activity) context;
        this.mWebView = webView;
        jsonDao=new JsonDao(UCApplication.getContext());
        // Only a MainTabActivity receives this object as its image and upload callback, so
        // getImageData and fileOrImage depend on that host forwarding results.
        if (context instanceof MainTabActivity) {
            MainTabActivity mainTabActivity= (MainTabActivity) context;
            mainTabActivity.setCallBack(JsToAndroidMethod.this);
            mainTabActivity.setUploadFileOrImageCallbackToJs(JsToAndroidMethod.this);
        }
        // Runs in the constructor so that myRecognizer exists before any speechInterface call
        // reaches myRecognizer.start().
        initSpeechParam();
    }


    /**
     * The handler must be created before init(), because init hands it to the recognition
     * listener. A no-argument Handler binds to the current thread's Looper, so this constructor
     * needs a thread that has one, such as the UI thread.
     */
    private void initSpeechParam() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message is passed on to handleMsg, which reacts only to final recognition
                // results.
                super.handleMessage(msg);
                //处理语音识别得到的结果
                handleMsg(msg);
            }

        };
        init();
    }

    /**
     * js获取本地数据库是否有数据---------------用于首页UI更新
     *
     * @return
     */
    @JavascriptInterface
    public String  findPermission() {
        // Reads the saved user-check JSON. If the stored text is not a JSON object holding all
        // five keys read below, the JSONException is caught and the method returns an empty
        // string.
        String succeed_json= CommonUtils.getStringSharedPreferences("checkUserInfo","checkUserInfoJson","");
        try {
            JSONObject jsonObject=new JSONObject(succeed_json);
            UserPermisonBean bean=new UserPermisonBean();
            bean.setUser_id(jsonObject.getString("id"));
            bean.setUser_level(jsonObject.getString("level"));
            bean.setUser_isCheck(jsonObject.getString("pointCheckable"));
            bean.setUser_code_name(jsonObject.getString("deptName"));
            bean.setUser_code(jsonObject.getString("deptId"));
            // Department type and kind type are always reported as "0", whatever the stored data
            // says.
            bean.setUser_deptType("0");
            bean.setKindType("0");
            // firstOpen is "1" when queryAllJson returns any row and "0" when it returns null or
            // an empty list; the query is not filtered by user.
            List<JsonBean> list=jsonDao.queryAllJson();
            if(list!=null&&list.size()>0){
                bean.setFirstOpen("1");
            }else{
                bean.setFirstOpen("0");
            }
            // Serialized with fastjson, so the JSON keys come from UserPermisonBean's getters.
            return JSON.toJSONString(bean);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * js写入检查数目---------------用于首页UI更新
     *
     * @return
     */
    @JavascriptInterface
    public void saveCheckNum(final String str){
        // Bridge methods are not called on the UI thread, so the database work and the user lookup
        // are posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(str!=null&&str.length()>0){
                    // str must be a JSON array of TypeNumBean objects; a malformed string makes
                    // parseArray throw inside this Runnable.
                    List<TypeNumBean> list= JSON.parseArray(str,TypeNumBean.class);
                    if(list!=null&&list.size()>0){
                        for (TypeNumBean bean:list) {
                            // Today's date in yyyy-MM-dd form is stored on each new row.
                            String time=new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                            // New rows start their numeric fields at "0", and the type's sCheck
                            // value is passed in two constructor positions.
                            JsonBean jsonBean=new JsonBean("",UCApplication.getUserInfo().getId(),bean.getType(),time,"0","0",bean.getSCheck(),bean.getSCheck(),"0");
                            // A row is added only when checkDateByContentIdAndUserId returns false
                            // for this user and type, so repeated calls leave an existing row and
                            // its counts unchanged.
                            if(!jsonDao.checkDateByContentIdAndUserId(UCApplication.getUserInfo().getId(),bean.getType())){
                                jsonDao.addDataOnly(jsonBean);
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * js获取检查情况——————用于首页UI更新
     *
     * @return
     */
    @JavascriptInterface
    public String getCheckResult(String user_id) {
        // Each stored row becomes a UserCheckBean. When there are no rows, the method returns the
        // serialized empty list "[]".
        List<JsonBean> list=jsonDao.queryAllJsonByUserId(user_id);
        List<UserCheckBean> check_list=new ArrayList<>();
        if(list!=null&&list.size()>0){
            for (JsonBean bean:list) {
                // Copies the type plus the checked, waiting, passed and failed counts, in that
                // order.
                check_list.add(new UserCheckBean(bean.getJson_type(),bean.getCheck_checked(),bean.getCheck_wait(),bean.getCheck_pass(),bean.getCheck_no_pass()));
            }
        }
        return JSON.toJSONString(check_list);

    }


    /**
     * js写入数据库--------------------————用于首页UI更新
     *
     * @return
     */
    @JavascriptInterface
    public void saveJsData(final String jsonData,final String checkType,final String loadPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With null or empty jsonData nothing is stored and no navigation happens, even
                // when loadPath is given.
                if(jsonData!=null&&jsonData.length()>0){
                    List<FirstJsonBean> check_list=new ArrayList<>();
                    List<FirstJsonBean> pass_list=new ArrayList<>();
                    List<FirstJsonBean> nopass_list=new ArrayList<>();
                    List<FirstJsonBean> list= JSON.parseArray(jsonData,FirstJsonBean.class);
                    if(list!=null&&list.size()>0){
                        for (FirstJsonBean bean:list) {
                            // Answer "0" counts as passed and "1" as failed; any other answer is
                            // counted in neither list. A bean whose answer is null makes equals
                            // throw.
                            if(bean.getAnswer().equals("0")){
                                pass_list.add(bean);
                            }else if(bean.getAnswer().equals("1")){
                                nopass_list.add(bean);
                            }

                        }
                    }
                    String time=new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    jsonData.replaceAll("\"","'");
                    // The last argument is the number answered. For example, three "0" answers,
                    // two "1" answers and one "2" give pass "3", fail "2" and total "5".
                    JsonBean bean=new JsonBean(jsonData.toString(), UCApplication.getUserInfo().getId(),checkType,time,pass_list.size()+"", nopass_list.size()+"","","",(pass_list.size()+nopass_list.size())+"");
                    // Looks up the existing row for this user and check type to decide between
                    // update and insert.
                    JsonBean jsonBean=jsonDao.queryOnlyJson(bean.getUser_id(),checkType);
                    if(jsonBean!=null){
                        // Waiting equals the stored total minus the answers just counted. For
                        // example, a stored check_all of "12" with 3 passed and 2 failed gives
                        // wait "7", and the stored total is kept. A non-numeric stored total makes
                        // Integer.valueOf throw NumberFormatException.
                        int value=Integer.valueOf(jsonBean.getCheck_all())-nopass_list.size()-pass_list.size();
                        bean.setCheck_wait(value+"");
                        bean.setCheck_all(jsonBean.getCheck_all());
                        jsonDao.updateDataByContentIdAndUserId(bean.getUser_id(),checkType,bean);
                    }else{
                        // Without an earlier row the new record is inserted, and its total is only
                        // the count of answered items.
                        jsonDao.addDataOnly(bean);
                    }
                    // Any path containing "http" anywhere is loaded as given; any other path is
                    // appended to Contact.BASE_JS_PATH. toastPopup and jumpToOtherHtml use the
                    // same rule.
                    if(loadPath!=null&&loadPath.length()>0){
                        if(loadPath.contains("http")){
                            mWebView.loadUrl(loadPath);
                        }else{
                            mWebView.loadUrl(Contact.BASE_JS_PATH+loadPath);
                        }
                    }
                }
            }
        });

    }


    /**
     * js获取全部数据
     *
     * @return
     */
    @JavascriptInterface
    public String getJsBaseData(String checkType) {
        // Returns null to JS when this user has no row for the check type.
        JsonBean bean=jsonDao.queryOnlyJson(UCApplication.getUserInfo().getId(),checkType);
        return bean!=null?bean.getResult_json():null;
    }


    /**
     * Posts itself to the UI thread, so Java code on any thread can call it, as the upload and
     * download code here does.
     */
    @JavascriptInterface
    public void toastMessage(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(activity,msg);
            }
        });
    }

    /*********************************
     * 监管信息填报----------------控件组、整改填报等上传图片使用
     *
     *********************************/
    @JavascriptInterface
    public void uploadImage(final String callbackName,final int imageNum){
        // The state is set before the popup is built, so a photo result that arrives later goes to
        // callbackName through the userState 1 branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upLoadCallback=callbackName;
                // Cleared because only the userState 2 branch appends returnColumnId.
                returnColumnId="";
                userState=1;
                // Bottom sheet offering camera, gallery and cancel. A background drawable is set
                // together with outside-touch dismissal, because on older platform versions a
                // PopupWindow dismisses on outside touches only when it has a background.
                final PopupWindow pop=new PopupWindow(activity);
                View view= LayoutInflater.from(activity).inflate(R.layout.item_popupwindows,null);
                final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
                Button bt1=(Button) view.findViewById(R.id.item_popupwindows_camera);
                Button bt2=(Button) view.findViewById(R.id.item_popupwindows_Photo);
                Button bt3=(Button) view.findViewById(R.id.item_popupwindows_cancel);
                // A tap on the dimmed area outside the buttons closes the sheet, just like cancel.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo returns as a CHECK_PHONE activity result and is written to
                        // take_phone_path.
                        openCamera();
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imageNum is the number of photos still allowed. A value of 3 lets the
                        // picker select up to three, while 0 or a negative value only shows the
                        // limit toast.
                        if (imageNum >0){
                            PhotoPicker.builder()
                                    .setPhotoCount(imageNum)
                                    .setGridColumnCount(4)
                                    .start(activity, Constant.RequestCode.CHECK_PICTURES);
                        }else {
                            ToastUtil.getInstance().showToast(activity,"只能展示4张图片");
                        }
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                // The slide-in animation starts just before the window is shown; every button
                // clears it when it closes the sheet.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.activity_translate_in));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

    }

    /**
     * 待整改问题UI下的获取图片方法
     *
     * @param callbackName
     */

    @JavascriptInterface
    public void uploadImageSingle(final String callbackName,final String columnId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The column id is kept so that getImageData can append it to the returned path
                // array in the userState 2 branch.
                mUploadImageSingleCallback =callbackName;
                returnColumnId=columnId;
                userState=2;
                final PopupWindow pop=new PopupWindow(activity);
                View view= LayoutInflater.from(activity).inflate(R.layout.item_popupwindows,null);
                final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
                Button bt1=(Button) view.findViewById(R.id.item_popupwindows_camera);
                Button bt2=(Button) view.findViewById(R.id.item_popupwindows_Photo);
                Button bt3=(Button) view.findViewById(R.id.item_popupwindows_cancel);
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery picker always allows exactly one photo in this variant.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setGridColumnCount(4)
                                .start(activity, Constant.RequestCode.CHECK_PICTURES);
                        pop.dismiss();
                        ll_popup.clearAnimation();

                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.activity_translate_in));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

    }

    /**
     * 监管信息填报----------------控件组、整改填报等上传图片或上传文件
     *
     *
     */
    @JavascriptInterface
    public void uploadImageOrFile(final String callbackName,final String columnId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // userState 3 makes getImageData wrap a camera photo as a file-style JSON object
                // tagged with returnFileColumnId.
                mFileOrImageCallback =callbackName;
                returnFileColumnId =columnId;
                userState=3;
                final PopupWindow pop=new PopupWindow(activity);
                View view= LayoutInflater.from(activity).inflate(R.layout.item_popup_file,null);
                final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
                Button bt_camera=(Button) view.findViewById(R.id.item_popup_camera);
                Button bt_file=(Button) view.findViewById(R.id.item_popup_file);
                Button bt_cancel=(Button) view.findViewById(R.id.item_popup_cancel);
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                bt_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This overload always passes limits of 4 pictures and 4 files to the
                        // chooser.
                        selectImageOrFile(4,4);
                        pop.dismiss();
                        ll_popup.clearAnimation();

                    }
                });
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                });
                ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.activity_translate_in));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 新生成的图片和文件列表（最多可上传图片、文件四个）
     *
     */
    @JavascriptInterface
    public void uploadImageOrFile(final String callbackName,final String columnId,final int pictureNum,final int fileNum) {
        // Same flow as the two-argument overload, but with caller-supplied remaining counts for
        // pictures and files.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFileOrImageCallback =callbackName;
                returnFileColumnId =columnId;
                userState=3;
                // The callback, column id and state are already overwritten before this check, so
                // when both counts are zero or less, only the toast is shown and the earlier
                // upload's callback fields are lost.
                if(pictureNum<=0&&fileNum<=0){
                    toastMessage("最多上传图片、文件各4份");
                }else{
                    final PopupWindow pop=new PopupWindow(activity);
                    View view= LayoutInflater.from(activity).inflate(R.layout.item_popup_file,null);
                    final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                    pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setFocusable(true);
                    pop.setOutsideTouchable(true);
                    pop.setContentView(view);
                    RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
                    Button bt_camera=(Button) view.findViewById(R.id.item_popup_camera);
                    Button bt_file=(Button) view.findViewById(R.id.item_popup_file);
                    Button bt_cancel=(Button) view.findViewById(R.id.item_popup_cancel);
                    parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                            ll_popup.clearAnimation();
                        }
                    });
                    bt_camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This test uses != 0, unlike the <= 0 check above, so a negative
                            // pictureNum still opens the camera.
                            if(pictureNum!=0){
                                openCamera();
                                pop.dismiss();
                                ll_popup.clearAnimation();
                            }else{
                                pop.dismiss();
                                toastMessage("最多上传4张图片");
                            }
                        }
                    });
                    bt_file.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both counts are passed on unchanged, even when one of them is zero.
                            selectImageOrFile(pictureNum,fileNum);
                            pop.dismiss();
                            ll_popup.clearAnimation();

                        }
                    });
                    bt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                            ll_popup.clearAnimation();
                        }
                    });
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.activity_translate_in));
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }

            }
        });
    }


    /**
     * activity拍照回调数据给到js
     * @param jsonStr
     */
    @Override
    public void getImageData(final String jsonStr) {
        // jsonStr is expected to be a JSON array of quoted paths such as ["/x/1.jpg"]. Each branch
        // puts its result inside single quotes in the javascript: URL, so a single quote in the
        // data would end that JS string.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(userState==1){
                    Log.e("retrunPath_1",upLoadCallback+"    "+jsonStr +"   ");
                    // Passes the array through unchanged.
                    mWebView.loadUrl("javascript:"+upLoadCallback +"('"+jsonStr+"')");
                }else if(userState==2){
                    // Drops the closing bracket and appends the column id. For example,
                    // ["/x/1.jpg"] with column "c7" becomes ["/x/1.jpg","c7"].
                    String json=jsonStr.substring(0,jsonStr.length()-1);
                    json+=",\""+returnColumnId+"\"]";
                    mWebView.loadUrl("javascript:"+mUploadImageSingleCallback +"('"+json+"')");
                }else if(userState==3){
                    // Removes both brackets, leaving "/x/1.jpg" with its quotes. fileName takes
                    // the text after the last slash up to the closing quote, giving 1.jpg, and the
                    // result is
                    // {"fileType":"1","fileName":"1.jpg","filePath":"/x/1.jpg","id":"c7"}.
                    String json=jsonStr.substring(1,jsonStr.length()-1);
                    String fileName = json.substring(json.lastIndexOf("/") + 1,json.length()-1);
                    String retrun_json="{\"fileType\":\"1\",\"fileName\":\""+fileName+"\",\"filePath\":"+json+",\"id\":\""+ returnFileColumnId +"\"}";
                    mWebView.loadUrl("javascript:"+ mFileOrImageCallback +"('"+retrun_json+"')");
                }

            }
        });
    }


    /**
     * 回调数据给到js
     * @param jsonStr
     */
    @Override
    public void fileOrImage(final String jsonStr) {
        // Expects a JSON object and splices the id in before its closing brace. For example,
        // {"a":1} with column "c7" becomes {"a":1,"id":"c7"}. Unlike getImageData, it calls
        // loadUrl directly, so it has to be invoked on the UI thread.
        String json=jsonStr.substring(0,jsonStr.length()-1);
        json+=",\"id\":\""+ returnFileColumnId +"\"}";
        mWebView.loadUrl("javascript:"+ mFileOrImageCallback +"('"+json+"')");
    }

    /**
     * 弹出一个列表Popup窗口
     * @param path 要加载的网页路径
     * @param popupParams 传给网页的参数
     * @param jsonData 点击确定按钮的回调函数名
     */
    @JavascriptInterface
    public void toastPopup(final String path, final String popupParams, final String jsonData, final String callbackName, final String selectedItemId) {
        // Shows another page in a half-height bottom popup. On confirm, it calls a function in
        // that page and forwards the function's return value to callbackName on the main page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //拿到这个窗口的参数
                mPopupParams=popupParams;

                //PopupWindow浮动下拉框布局
                view = LayoutInflater.from(activity).inflate(
                        R.layout.popup_layout, null);
                // Passing true here makes the window focusable from the start, so its buttons and
                // WebView receive input.
                popup =new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
                final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                 popup_webview = (WebView) view.findViewById(R.id.popup_web);
                popup.setBackgroundDrawable(new ColorDrawable(1442840576));
                //点击popupwindow非弹出区域，直接消失
                popup.setOutsideTouchable(true);
                //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
                popup.setFocusable(true);
                popup.setAnimationStyle(R.style.share_animation);
                popup.setContentView(view);
                // Dismissal by any route, including an outside tap, restores the window alpha that
                // was dimmed below.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeBackground(1.0f);
                        popup.dismiss();
                    }
                });




                // Dims the whole activity window to 70% opacity while the popup is open.
                changeBackground(0.7f);

                //网页加载
                if(path.contains("http")){
                    popup_webview.loadUrl(path);
                }else{
                    popup_webview.loadUrl(Contact.BASE_JS_PATH+path);
                }
                // The popup page gets its own JsParamMethod, exposed as "xm_android" and holding
                // the params and the preselected ids; it does not use this object.
                JsParamMethod jsToAndroidMethod = new JsParamMethod(activity, popup_webview);
                jsToAndroidMethod.setParam(popupParams);
                if(selectedItemId!=null&&selectedItemId.length()>0){
                    jsToAndroidMethod.setSelectedItems(selectedItemId);
                }
                popup_webview.addJavascriptInterface(jsToAndroidMethod, "xm_android");//把本地对象暴露给js
                WindowManager wm = activity.getWindowManager();
                // Popup height is half the display height in pixels; for example, a
                // 1920-pixel-tall display gives 960.
                int height = wm.getDefaultDisplay().getHeight();
                popup.setHeight(height / 2);
                // Both callbacks set the same fixed title text, whatever URL is loading.
                popup_webview.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if(view!=null){//检查子项不合格
                            tv_title.setText("不合格子项");
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if(view!=null){//检查子项不合格
                            tv_title.setText("不合格子项");
                        }
                    }
                });
                //取消按钮
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //隐藏窗口
                        changeBackground(1.0f);
                        popup.dismiss();
                    }
                });
                //确定按钮
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Posted to the popup WebView's queue. The popup is dismissed right after
                        // posting, while the JS call finishes asynchronously.
                        popup_webview.post(new Runnable() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            public void run() {
                                // Calls the page function named by jsonData with no arguments.
                                // evaluateJavascript hands back the result JSON-encoded, so a JS
                                // string comes back with its double quotes, and that text is
                                // placed inside single quotes for callbackName. The KITKAT
                                // annotation matches the API level this call requires.
                                popup_webview.evaluateJavascript("javascript:"+jsonData+"()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        //这里就是网页js方法的返回值了
                                        mWebView.loadUrl(
                                                "javascript:"+callbackName +"('"+s+"')");

                                    }
                                });
                            }
                        });
                        // Restores the window alpha here as well as in the dismiss listener.
                        changeBackground(1.0f);
                        popup.dismiss();
                    }
                });

                //popup_webview自身消费滑动事件
                popup_webview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Returning true for ACTION_MOVE keeps move events from reaching the
                        // WebView's own touch handling; down and every other action pass through
                        // because the method returns false.
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_MOVE:
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });

                //显示窗口
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 背景透明度
     */
    private void changeBackground(float bgAlpha) {
        // Sets the alpha of the whole activity window; 1.0f restores full opacity.
        WindowManager.LayoutParams params=activity.getWindow().getAttributes();
        params.alpha=bgAlpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 弹出列表时，网页H5请求js参数所用的方法
     * @return
     */
    @JavascriptInterface
    public String getParam() {
        // Returns the fixed error text instead of null or an empty string when no parameters were
        // stored.
        if(mPopupParams!=null&&mPopupParams.length()>0){
            return mPopupParams;
        }
        return "参数异常";


    }

    /**
     * 禁止webview拦截事件
     * @param event 事件 true-禁止事件；false-恢复事件
     */
    @JavascriptInterface
    public void requestEvent(final boolean event) {
        // true stops the WebView's parent views from intercepting its touch stream; false allows
        // interception again.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.requestDisallowInterceptTouchEvent(event);
            }
        });
    }

    /***
     * 跳转到别的html
     * 已检查项
     * param类型包括：键值对，地址，
     * @param path 网页路径
     * @param params 参数值
     */
    @JavascriptInterface
    public void jumpToOtherHtml(final String path, final String params, final String callbackName) {
        // The new WebViewClient is set after loadUrl and replaces any earlier client. Its
        // onPageFinished runs on this page and on every later page load, calling callbackName with
        // params each time until another client is set.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(path.contains("http")){
                    mWebView.loadUrl(path);
                }else {
                    mWebView.loadUrl(Contact.BASE_JS_PATH + path);
                }

                // params go inside single quotes in the javascript: URL, so a single quote inside
                // params would end the JS string.
                mWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //在网页完全加载完成后会执行这段代码
                        view.loadUrl(
                                "javascript:"+callbackName +"('"+params+"')");
                    }
                });
            }


        });


    }

    /***
     * 跳转到别的html
     * 待检查项
     * param类型包括：键值对，地址，
     * @param path 网页路径
     * @param params 参数值
     */
    @JavascriptInterface
    public void jumpToOtherHtml(final String path, final String params, final String callbackName, final String viewConflictBackName) {
        // Same navigation as the three-argument overload, plus a touch listener that reports drags
        // to a JS function.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(path.contains("http")){
                    mWebView.loadUrl(path);
                }else {
                    mWebView.loadUrl(Contact.BASE_JS_PATH + path);
                }

                mWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //在网页完全加载完成后会执行这段代码
                        view.loadUrl(
                                "javascript:"+callbackName +"('"+params+"')");
                    }
                });
                //移动图片的回调函数
                if(viewConflictBackName!=null&&viewConflictBackName.length()>0){
                    mViewConflictCallbackName=viewConflictBackName;
                }else{
                    mViewConflictCallbackName="checkpointBoardAn.tableScrollBack";
                }
                // On every ACTION_MOVE the page function receives the device's touch slop as text.
                // The listener returns false, so the WebView still handles the event itself, and
                // the listener stays in place for later pages.
                mWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_MOVE:
                                // getScaledTouchSlop is the device-scaled distance in pixels a
                                // touch can move before it counts as a scroll.
                                int mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                                mWebView.loadUrl("javascript:"+mViewConflictCallbackName+"('"+mTouchSlop+"')");
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });

            }

            });


        }

    /**
     * Only writes the received text to the error log, on the UI thread.
     */
    @JavascriptInterface
    public void testDateMethod(final String jsData) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.e("upload_test_result : ",jsData);



            }
            });
        }

    /**
     * 显示一个加载中动画提示框
     * @param desc 描述
     */
    @JavascriptInterface
    public void showDialog(final String desc) {
        // Repeated calls reuse the same dialog and show it only if it is not already showing; desc
        // is not passed to the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {

                    mDialog = new CustomProgressDialog(activity, R.style.CustomProgressDialog);
                }
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }

            }
        });

    }

    /**
     * 隐藏一个加载中动画提示框
     */
    @JavascriptInterface
    public void hiddenDialog() {
        // Setting the field to null after dismissal makes the next showDialog create a new dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog=null;
                }

            }
        });

    }

    /**
     * 显示一个自定义弹窗
     * @param content 显示的内容
     * @param callbackName 点击下一步的回调函数名称
     */
    @JavascriptInterface
    public void showPointDialog(final String content, final String callbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a confirm click calls the JS callback and dismisses the dialog here; for a
                // non-confirm click this listener does nothing.
                CustomPointDialog customPointDialog = new CustomPointDialog(activity, R.style.custom_point_dialog, content,
                        new CustomPointDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    mWebView.loadUrl(
                                            "javascript:"+callbackName +"()");
                                    dialog.dismiss();
                                }
                            }
                        });
                customPointDialog.show();

            }
        });

    }

    /**
     * Creates the emscheck folder under external storage and an empty file named with the current
     * milliseconds plus .jpg, then asks a camera app to write the photo there.
     */
    private void openCamera() {
        File file = new File(Environment.getExternalStorageDirectory() + "/emscheck");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Millisecond names keep successive captures from sharing a file; if createNewFile fails,
        // the error is only printed and the intent still targets that path.
        File phone_file = new File(file + "/" + System.currentTimeMillis() + ".jpg");
        if (!phone_file.exists()) {
            try {
                phone_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        take_phone_path = phone_file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(activity, "com.telbetia.android.holly.uc_test.provider", phone_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(phone_file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The result returns to the host activity under CHECK_PHONE.
        activity.startActivityForResult(intent, Constant.RequestCode.CHECK_PHONE);
    }

    /************************
     * 上传文件和图片
     *
     ***********************/
    private String mFileOrImageCallback;
    /**
     * Column id sent back as "id" in userState 3 results and in fileOrImage.
     */
    private String returnFileColumnId;
    /**
     * Column id appended to the path array in userState 2 results; uploadImage clears it.
     */
    private String returnColumnId;
    /**
     * JS callback for the userState 2 branch of getImageData.
     */
    private String mUploadImageSingleCallback;

    /**
     * 上传文件或选择图片
     * @param picturNum 可选图片数量
     * @param fileNum 可选文件数量
     */
    private void selectImageOrFile(int picturNum,int fileNum) {
        // The chooser gets a fixed maxSelectCount of 1 plus the remaining file and picture limits,
        // and it answers under CHECK_FILE_IMAGE.
        Intent selectIntent = new Intent();
        selectIntent.putExtra("maxSelectCount", 1);
        selectIntent.putExtra("maxFileNum", fileNum);
        selectIntent.putExtra("maxPictureNum", picturNum);
        selectIntent.setClass(activity, FileHomeActivity.class);
        activity.startActivityForResult(selectIntent, Constant.RequestCode.CHECK_FILE_IMAGE);
    }

    /****************************************
     *
     * 语音识别
     *
     */

    /**
     * 开始语音识别
     * @param callbackName 语音识别结束的结果回调
     */
    @JavascriptInterface
    public void speechInterface(final String callbackName) {
        // Stores the callback, shows a toast, runs AutoCheck and starts recognition. Results flow
        // from the listener to handler to handleMsg.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speechCallbackName=callbackName;
                ToastUtil.getInstance().showToast(activity,"开始录音");
                new AutoCheck(activity, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // AutoCheck reports with what 100, and its error message is obtained while
                        // holding that AutoCheck object's lock.
                        if (msg.what == 100) {
                            AutoCheck autoCheck = (AutoCheck) msg.obj;
                            synchronized (autoCheck) {
                                autoCheck.obtainErrorMessage();
                            }
                        }
                    }

                }, false);
                myRecognizer.start();
            }
        });

    }

    private void init() {

        // The listener posts recognition events to handler, which is why initSpeechParam creates
        // the handler before calling this.
        IRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(UCApplication.getContext(), listener);

    }

    /**
     * 处理识别数据
     * @param msg
     */
    protected void handleMsg(Message msg) {
        // 语音识别结束
        if (msg.what == 6) {
            // A message with what 6 and arg2 1 is treated as a final result. The text is
            // upper-cased and sent to the page unless it contains the error-code marker, and the
            // recognizer is then stopped, so each speechInterface call yields one result.
            if (msg.arg2 == 1) {
                ToastUtil.getInstance().showToast(activity,"结束录音");
                String speechRecorded= msg.obj.toString().toUpperCase();
                if(!speechRecorded.contains("错误码")){
                    mWebView.loadUrl("javascript:"+speechCallbackName +"('"+speechRecorded+"')");
                }
                if(myRecognizer!=null){
                    myRecognizer.stop();
                }
            }
        }
    }

    /*********************************
     * 扫码
     *********************************/

    /**
     * 打开扫码页面
     */
    @JavascriptInterface
    public void openScan(final String scanCallBack) {
        // Requires the host to be a MainTabActivity, because the cast below throws
        // ClassCastException otherwise. The scan type is set before the scan screen starts, and
        // the result returns through onScanRsult.
        mScanCallBackName=scanCallBack;
        ZxingViewfinderView.setScanType(0);
        MainTabActivity mainTabActivity= (MainTabActivity) activity;
        mainTabActivity.startActivityForResult(new Intent(((MainTabActivity) activity), Zxing_ScanActivity.class), Constant.RequestCode.CHECK_SCAN_REQUEST);

    }

    /**
     * Called by the host activity with the decoded text and passes it to the callback stored by
     * openScan.
     */
    @Override
    public void onScanRsult(String scanCode) {
        mWebView.loadUrl(
                "javascript:"+mScanCallBackName +"("+JSONObject.quote(scanCode).replace("%","\\u0025")+")");
    }

    /*********************************
     * 蓝牙串口
     *********************************/
    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public synchronized void getBlueToothValue(final String listen) {
        // Both entry points are synchronized on this object, so two bridge calls cannot start
        // overlapping requests at the same moment.
        getBlueValue(listen);
    }

    /**
     * With no stored MAC address it only shows a dialog whose negative action opens the device
     * list. Otherwise it shows a progress dialog and sends a request whose reply goes to the
     * stored callback.
     */
    private synchronized void getBlueValue(final String listen) {
        if (TextUtils.isEmpty(BlueToothUtile.MAC) ) {
            DialogUtils.showCustomTextViewDialog(activity, "" , "请连接蓝牙设备", false, false, true, "取消", "确定", new CommonInterface.PosAndNegtiveListener() {
                @Override
                public void onPosittive() {

                }

                @Override
                public void onNegative() {
                    //跳转蓝牙连接界面
                    activity.startActivity(new Intent(activity, BlueToothListActivity.class));
                }
            });

        } else {
            // The callback name is stored only on this path; a call that has no device leaves the
            // previous name in place.
            mBlueCallBacklistenn =listen;
            final ProgressDialog dialog = new ProgressDialog(activity, "获得中,请稍候...", true);
            dialog.show();
            BlueToothUtile.getUtile(activity).sendBlueMSG(BlueToothUtile.MAC, new OnSendMessageListener() {
                @Override
                public void onSuccess(int backState, String backMassage) {
                    dialog.dismiss();

                    // The reply is read as comma-separated key, value pairs. For example,
                    // "T,25.1,H,60" becomes {"T":"25.1","H":"60"}, with HashMap order. An odd
                    // number of items makes get(i + 1) throw, which is caught, and then no
                    // callback is made.
                    List<String> mList = Arrays.asList(backMassage.split(","));

                    Map<String, String> map = new HashMap<>(4);
                    try {
                        for (int i = 0; i < mList.size(); i+=2) {
                            if(mList.get(i + 1) != null){
                                map.put(mList.get(i), mList.get(i + 1));
                            }
                        }
                        String json = JSON.toJSONString(map);
                        mWebView.loadUrl("javascript:" +mBlueCallBacklistenn+"('"+json+"')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionLost(Exception exc) {
                    // On lost connection, the client is closed, the MAC is cleared and the request
                    // is retried. Because the MAC is now empty, the retry shows the connect-device
                    // dialog instead of sending.
                    dialog.dismiss();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            BlueToothUtile.getUtile(activity).getHelperClient().close();
                            BlueToothUtile.MAC = "";
                            ToastUtil.getInstance().showToast(activity,"连接已关闭,请重新连接");
                            getBlueToothValue(listen);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    // Handles errors the same way as a lost connection: it closes the client,
                    // clears the MAC and retries, which leads to the connect dialog.
                    dialog.dismiss();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            BlueToothUtile.getUtile(activity).getHelperClient().close();
                            BlueToothUtile.MAC = "";
                            ToastUtil.getInstance().showToast(activity,"蓝牙连接失败");
                            getBlueToothValue(listen);
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void startWeb(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the URL from the saved host prefix, "checkSystem/h5" and the given path.
                // For example, a host of "<host>/" and a url of "/a.html" give
                // "<host>/checkSystem/h5/a.html", so url needs its own leading slash.
                String ems_host_path= CommonUtils.getStringSharedPreferences("userInfo","ems_host_path","");
                String path=ems_host_path+"checkSystem/h5"+url;
                Log.e("smart_test_url:::",path);
                mWebView.loadUrl(path);
            }
        });

    }

    @JavascriptInterface
    public void downloadFile(final String url,String fileName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Downloads go to the check_tuchu folder under external storage, which is created
                // if it does not exist.
                final File file= new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"check_tuchu");
                if(!file.exists()){
                    file.mkdirs();
                }
                String newName="";
                try {
                    // Re-reads the name's bytes (in the platform default charset, UTF-8 on
                    // Android) as UTF-8, which normally leaves the name unchanged.
                    newName=new String(fileName.getBytes(),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The name must resolve to a path inside the download folder. For example,
                // "../a.pdf" resolves next to the folder rather than inside it, so only the
                // failure toast is shown and nothing is requested.
                if(!isInsideFolder(file,new File(file,newName))){
                    toastMessage("下载失败");
                    return;
                }
                // The request is started on a new thread because network work cannot run on the
                // main thread; the dialog is shown first and each callback hides it on the UI
                // thread.
                showDialog("正在下载...");
                final String finalNewName=newName;
                final String ems_host_path= CommonUtils.getStringSharedPreferences("userInfo","ems_host_path","");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HollyNetClient.requestFileDown(ems_host_path+url, file.getAbsolutePath() + File.separator + finalNewName, new CommonInterface.CommonResultCallBackProgress() {
                            private int progress;
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                // Percentage of bytes received; for example, 512 of 2048 gives 25.
                                int currentProgress=(int)(currentSize*1.0/totalSize*100);
                                // Records progress only when it has risen by more than 2 points or
                                // has reached 100. For example, moving from 0 to 3 is recorded but
                                // moving from 3 to 5 is not, and reaching 100 hides the dialog.
                                if(currentProgress-progress>2||100==currentProgress){
                                    progress=currentProgress;
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if(100==progress){
                                                hiddenDialog();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(String success) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    public void run() {
                                        hiddenDialog();
                                        // The toast names only the folder, not the full saved
                                        // path.
                                        Toast.makeText(activity,"下载成功,文件地址:check_tuchu",Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    public void run() {
                                        hiddenDialog();
                                        toastMessage("下载失败");
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });



    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator on
     * the base path keeps a sibling such as check_tuchu2 from matching the prefix, and any
     * IOException counts as outside the folder.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
