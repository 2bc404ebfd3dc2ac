/*
 * Holds the app's server addresses as static fields stored under the SharedPreferences group
 * "netInfo". Fields set when the class loads read their stored value once, or a built-in default
 * if none is stored. MEETINGURL, WEBSERVICEURL and WEBSERVICEH5URL stay null until initUrl runs.
 * Each save method writes the new value to the same key. saveMEETINGURL, saveWEBSERVICEURL and
 * saveWebServiceH5URL also update the matching field, while saveBaseDomain only stores the value.
 */
package com.telbetia.android.holly.uc_test.net;

import android.text.TextUtils;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class HollyUrl {
    //服务器地址: saveBaseDomain 保存的设置,未设置时为默认地址
    public static String BASE_URL = CommonUtils.getStringSharedPreferences("netInfo", "base_url", "http://203.0.113.10:8000");
    /**
     * These three are final and built from BASE_URL when the class is initialized. A base URL
     * stored later through saveBaseDomain reaches them only when the class is initialized again.
     */
    public static final String IMAGE_CODE_PATH = BASE_URL + "/interface/getCodeImage";
    public static final String UNIFORM_INTERFACE = BASE_URL + "/interface";
    public static final String CHECK_VERSION_URL = BASE_URL + "/checkVersion";

    public static final String DATASOURCEURL = "http://app-portal.example?openProduct=protogene";
    public static final String FIRST_LASTUPDATE = "1553505960099";
    public static String MEETINGURL;
    public static String WEBSERVICEURL;
    public static String MEET_BASE_URL;


    public static String MONITORINGURL = "https://a1.callcenter.example/phone_monitor.html?";
    //注册服务地址: 设置 netInfo/regist_url,未设置时为默认地址
    public static final String REGISTURL = CommonUtils.getStringSharedPreferences("netInfo", "regist_url", "http://user.uc-service.example:8091/interface");
    //h5页面地址
    public static String WEBSERVICEH5URL;

    public static String HTML5TESTURL = "http://203.0.113.20/html";
    //测试地址
    public static String LLC_HTML5TESTURL = "http://172.16.222.227:80/webapp/html/";

    public static String YKM_TEST_URL = "http://203.0.113.30:80/interface";
    /**
     * Falls back to UNIFORM_INTERFACE, so with nothing stored these test URLs equal BASE_URL +
     * "/interface".
     */
    public static String YKM_TEST_WEB_URL = CommonUtils.getStringSharedPreferences("netInfo", "ykm_test_web_url", UNIFORM_INTERFACE);
    public static String CJ_TEST_URL = CommonUtils.getStringSharedPreferences("netInfo", "cj_test_url", UNIFORM_INTERFACE);
    public static String CF_TEST_URL = "http://203.0.113.30:80/interface";
    public static String LK_TEST_URL = CommonUtils.getStringSharedPreferences("netInfo", "lk_test_url", UNIFORM_INTERFACE);

    public static String CP_TEST_URL = "http://172.16.0.76:8011/interface";

    /**
     * 邀请注册地址所用的域名
     * */
    private static final String UNIFORM_INTERFACE_DOMAIN = "https://user.uc-service.example";
    public static final String INVATE_REGIST = UNIFORM_INTERFACE_DOMAIN + "/register/invite-register/register/invite-register.html";

    public static void initUrl(){
        //会议服务器地址
        MEETINGURL = CommonUtils.getStringSharedPreferences("netInfo", "meetingurl", "");
        // The port and path are appended even to the empty default, so with no stored meeting URL
        // this becomes ":8200/meetmeinterface".
        MEET_BASE_URL = MEETINGURL + ":8200/meetmeinterface";

        //WebService服务器地址
        WEBSERVICEURL = CommonUtils.getStringSharedPreferences("netInfo", "webServiceURL", "");

        WEBSERVICEH5URL = CommonUtils.getStringSharedPreferences("netInfo", "webserviceh5url", HTML5TESTURL);
    }


    public static void saveBaseDomain(String baseDomain) {
        String url = baseDomain;
        if(!url.startsWith("http")){
            url = "http://" + url;
        }
        CommonUtils.saveStringSharedPreferences("netInfo", "base_url", url);
    }

    public static void saveMEETINGURL(String meetingurl) {
        // Null or empty input falls back to the default meeting server, which is then both stored
        // and used to rebuild MEET_BASE_URL.
        if(TextUtils.isEmpty(meetingurl)){
            meetingurl = "http://huiyi.uc-service.example";// 默认会议服务器地址
        }

        CommonUtils.saveStringSharedPreferences("netInfo", "meetingurl", meetingurl);

        MEETINGURL = meetingurl;
        MEET_BASE_URL = MEETINGURL + ":8200/meetmeinterface";
    }


/**保存WEBSERVICEURL到SP，SP能够持久保存数据****/
    public static void saveWEBSERVICEURL(String webserviceurl) {
        if(!webserviceurl.startsWith("http")){
            webserviceurl = "http://" + webserviceurl;
        }
        CommonUtils.saveStringSharedPreferences("netInfo", "webServiceURL", webserviceurl);
        WEBSERVICEURL = webserviceurl;
    }

    public static void saveWebServiceH5URL(String webServiceH5URL) {
        CommonUtils.saveStringSharedPreferences("netInfo", "webserviceh5url", webServiceH5URL);
        // The field is read back from storage, with HTML5TESTURL as the fallback, rather than set
        // directly from the argument.
        WEBSERVICEH5URL = CommonUtils.getStringSharedPreferences("netInfo", "webserviceh5url", HTML5TESTURL);
    }

}
