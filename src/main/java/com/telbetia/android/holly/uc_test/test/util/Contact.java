/*
 * Collects the fixed paths and URLs the app uses: folders on external storage for the unpacked web
 * bundle and user files, remote base URLs for pages and uploads, and bundled asset pages. Every
 * value is a static final string computed once, when the class is first initialized, including the
 * one that reads a stored host from shared preferences.
 */
package com.telbetia.android.holly.uc_test.test.util;

import android.os.Environment;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

/**
 * 各种路径
 */
public class Contact {
    // **************** Base Path *******************
    public static final String sdDir = Environment.getExternalStorageDirectory() + "/";
    public static final String JSDir = "EMSXiaoMi/";
    public static final String JSFile = "JSInterfic/";
    public static final String SDToJSRARPath = sdDir+ JSDir;
    public static final String SDToJSRPath = sdDir + JSDir + JSFile;
    public static final String BASE_H5_URL = "http://nmc.example:8080/";
    public static final String BASE_JSFilePath = "file://" + SDToJSRPath + "h5/smallMi-app/";
    /**
     * Built from the "ems_host_path" value in "userInfo" at class initialization. A host saved
     * later is not reflected here, or in the CHECK_* paths derived from it, until the process
     * starts again.
     */
    public static final String BASE_JS_PATH = CommonUtils.getStringSharedPreferences("userInfo","ems_host_path","") + "checkSystem/h5/";

    public static final String TEST = "file:///android_asset/dist/index.html";
    public static final String TEST_SMART = "file:///android_asset/smart_workorder_app/workorder_index/workorder_index.html?loginname=admin";
    public static final String  SERVICE_MOVE = "http://203.0.113.157:9097";
    /**
     * The base ends in "?", so SMART_LOGIN_NAME can follow it directly, and SMART_TOKEN, which
     * starts with "&", can follow the login name.
     */
    public static final String  SMART_MERCHANDISER = SERVICE_MOVE + "/xiaomi/service"+ "/smart_workorder_app/workorder_index/workorder_index.html?";
    public static final String  SMART_LOGIN_NAME =  "LoginName=";
    public static final String  SMART_TOKEN =  "&token=";

    //上传地址，或图片
    public static final String  upload_file_path = BASE_H5_URL+"file/filesUpload?";
    public static final String  h5rarPath = "http://192.168.2.92:8080/ui/h5.rar";
    public static final String  upload_file_or_image = BASE_H5_URL + "reviewReport/addAviso?";
    //测试用检查系统路径
    public static final String check_test = BASE_H5_URL + "checkSystem/h5/checkIndex/inspectIndex.html";


    // **************** Other Path *******************
    public static final String CHECK_MAIL_INFORMATION_PATH = BASE_JS_PATH + "MailCheckList/check_mail_information.html";
    /**
     * Every CHECK_* path inherits the host captured in BASE_JS_PATH, so all of them change
     * together with that preference.
     */
    public static final String CHECK_POINT_PECTACULAR_PATH = BASE_JS_PATH + "checkPectaculars/checkpoint_pectacular.html";
    public static final String CHECK_BASIC_INFORMATION_PATH = BASE_JS_PATH + "basedComprehensive/check_basic_information.html";
    public static final String CHECK_INSPECTION_CHECK_PATH = BASE_JS_PATH + "inspectionCheck/inspection_check.html";
    public static final String CHECK_CITY_INSPECTION_PROVINCE = BASE_JS_PATH + "cityInspectionProvince/city_nspection_province.html";
    public static final String CHECK_BATCH_INSPECTION_PATH = BASE_JS_PATH + "inspectionCheck/batch_inspection.html";
    public static final String CHECK_BATCH_POPUPLAYER_PATH = BASE_JS_PATH + "PopUupLayer/PopUp_layer.html";


    // ****************个人自动登录文件路径********************
    public static final String AssetC5UserUnZipPath = sdDir + JSDir;
    public static final String AssetC5UserJsonPath_1 = AssetC5UserUnZipPath + "c5user_1.json";
    public static final String AssetC5UserJsonPath_2 = AssetC5UserUnZipPath + "c5user_2.json";
    public static final String AssetC5UserJsonPath_3 = AssetC5UserUnZipPath + "c5user_3.json";

    // **************** 地址 *******************
    public static final String PATH_ADDRESS = "/smart_workorder_app/workorder_index/workorder_index.html?";
}
