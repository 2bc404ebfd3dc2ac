/*
 * Hosts a camera scanning fragment on a portrait-only screen and decides what to do with each
 * decoded string. Camera results go through analyzeCallback: JSON whose mark is "0" opens a
 * confirm dialog, and its confirm button sends the uuid to checkQRecodeLogin, while other results
 * go back to the caller with result code CHECK_SCAN_RESULT. The title's modify action opens the
 * image picker, and onActivityResult decodes the chosen image, opening MyWebActivity for URLs and
 * otherwise returning the text the same way. The title and the picker action depend on the static
 * ZxingViewfinderView.CodeType, which is read when the activity is created.
 */
package com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view.ZxingViewfinderView;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.CustomDialog;

public class Zxing_ScanActivity extends FragmentActivity {

    /**
     * Stays null until a scan with mark "0" builds a confirm dialog; onDestroy clears it.
     */
    private CustomDialog sureDialog;
    /**
     * Shared client instance, used only by sureLogin.
     */
    CommonHttpClient commonHttpClient = CommonHttpClient.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);
        //不让横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView();
    }

    private void initView() {
        // 替换我们的扫描控件
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // CodeType 0 only changes the title and leaves the album action hidden, so image picking
        // is offered only when CodeType is 1. Any other value leaves the title unchanged.
        if(ZxingViewfinderView.CodeType == 0){//条码
            titleView.setTitle("条码扫描");
        }
        if (ZxingViewfinderView.CodeType ==1){//二维码
            titleView.setTitle("二维码/条码");
            titleView.setTv_modify("相册");
            titleView.showTv_Modify(true);
        }

        Zxing_CaptureFragmet zxingCaptureFragmet = new Zxing_CaptureFragmet();

        // 为二维码扫描界面设置定制化界面
        Zxing_CodeUtils.setFragmentArgs(zxingCaptureFragmet, R.layout.fragment_captur);
        // analyzeCallback is an instance field set up at construction, so it is already non-null
        // here even though it is declared further down.
        zxingCaptureFragmet.setAnalyzeCallback(analyzeCallback);
        // commit() is asynchronous, so the camera init callback set on the next line is attached
        // before the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_containerr, zxingCaptureFragmet).commit();
        zxingCaptureFragmet.setCameraInitCallBack(new Zxing_CaptureFragmet.CameraInitCallBack() {
            @Override
            public void callBack(Exception e) {
                // Camera setup errors are only logged; nothing here closes the activity.
                if (e != null) {
                    Log.e("TAG", "callBack: ", e);
                }
            }
        });

        //点击事件
        MyOnClickListener listener = new MyOnClickListener();
        // One listener serves both title actions, and MyOnClickListener picks the action by view
        // id.
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * 获取相册图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and null data are ignored.
        if (requestCode == Constant.RequestCode.REQUEST_SCAN_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                // translateUri converts the picked content Uri for analyzeBitmap; an exception
                // from either call is only printed, and the activity stays open.
                Zxing_CodeUtils.analyzeBitmap(CommonUtils.translateUri(this, uri), new Zxing_CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        String reg = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
                        // The pattern needs an http, https or ftp scheme, then "://" and a host
                        // with at least one dot. Plain text such as ABC123 does not match, so it
                        // goes back to the caller instead.
                        if (result.matches(reg)) {
                            startActivity(new Intent(Zxing_ScanActivity.this, MyWebActivity.class).putExtra("url", result));
                        } else {
                            // The result code is CHECK_SCAN_RESULT, not RESULT_OK, so callers must
                            // check for that code before reading the ScanResultCodeKey extra.
                            setResult(Constant.RequestCode.CHECK_SCAN_RESULT, new Intent().putExtra(Zxing_CodeUtils.ScanResultCodeKey, result));
                            CommonUtils.showToast(result);
                        }
                        // Both branches close the scanner, whether a web page was launched or a
                        // result was set.
                        finish();
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        CommonUtils.showToast("解码失败");
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sureDialog != null) {
            sureDialog = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 二维码解析回调函数
     */
    Zxing_CodeUtils.AnalyzeCallback analyzeCallback = new Zxing_CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            // Only results containing "mark" are treated as login codes. A JSON object with no
            // top-level mark key, for example when "mark" only appears inside a value, takes no
            // action and leaves the scanner open.
            if (result.contains("mark")) {
                final JSONObject jsonBean;
                try {
                    jsonBean = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // Not JSON: plain text that happens to contain "mark" goes back like any scan.
                    setResult(Constant.RequestCode.CHECK_SCAN_RESULT, new Intent().putExtra(Zxing_CodeUtils.ScanResultCodeKey, result));
                    CommonUtils.showToast(result);
                    finish();
                    return;
                }
                if (jsonBean != null && jsonBean.containsKey("mark")) {
                    String markStr = jsonBean.getString("mark");
                    // Only the string "0" opens the confirm dialog; a null or different mark only
                    // shows a toast, and the scanner stays open.
                    if (markStr != null && markStr.equals("0")) {

                        CustomDialog.Builder builder = new CustomDialog.Builder(Zxing_ScanActivity.this);
                        builder.setTitle("确认登录醒目PC端").setRightBlue(true)
                                .setNegativeButton("确定", new CommonInterface.DialogOnClick() {
                                    @Override
                                    public void onClick(Dialog dialog, String item) {
                                        if (jsonBean.containsKey("uuid")) {
                                            sureLogin(jsonBean.getString("uuid"), "true");
                                            // The activity finishes right after the request is
                                            // sent, before any reply arrives.
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                                }).setPositiveButton("取消", new CommonInterface.DialogOnClick() {
                            @Override
                            public void onClick(Dialog dialog, String item) {
                                dialog.dismiss();
                            }
                        });
                        // Kept in sureDialog so onDestroy can drop the reference.
                        sureDialog = builder.onCreate();
                        sureDialog.show();

                    } else {
                        CommonUtils.showToast("二维码异常");
                    }
                }
            } else {
                setResult(Constant.RequestCode.CHECK_SCAN_RESULT, new Intent().putExtra(Zxing_CodeUtils.ScanResultCodeKey, result));
                CommonUtils.showToast(result);
                finish();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            CommonUtils.showToast("解码失败");
            finish();
        }
    };

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back closes the scanner without calling setResult, so the caller gets the
                // default cancelled result.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // 打开用户的操作系统中的相关应用
                    Intent i = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picker's reply comes back to onActivityResult under REQUEST_SCAN_IMAGE.
                    startActivityForResult(i, Constant.RequestCode.REQUEST_SCAN_IMAGE);
                    break;
            }
        }
    }

    /**
     * 点击确认登录后
     *
     * @param uuid
     * @param isConfirm
     */
    private void sureLogin(String uuid, String isConfirm) {
        // isConfirm is sent as a string; the only caller passes "true" from the confirm button.
        commonHttpClient.checkQRecodeLogin(uuid, isConfirm, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                // Both callbacks post their work through CommonUtils.runOnUiThread; on success the
                // server's reply text is shown as a toast.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(result);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {

                // On failure no message is shown and the activity is only finished, which the
                // confirm button has normally already done.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
