/*
 * Holds the shared string and int constants for the app, grouped into nested interfaces by use:
 * message type tags, key names under SpConstant, broadcast names, a service class name, table and
 * column names, request and result codes, request field names, area-level codes and chat types.
 * Interface fields are implicitly public static final, and those with constant initializers are
 * inlined into every class that reads them, so changing a value means recompiling those classes.
 * Only the OrganizationSelect holder and notificationId carry mutable state. Both are plain
 * statics, shared by the whole process with no locking.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCityBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseCountyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.BaseProvinceBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartBusinessBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so nothing here needs an instance. The class keeps the default public
 * constructor, so an instance can still be made, but it would carry no state of its own.
 */
public class Constant {

    /**
     * Mutable global holder for one organization selection: a province, city and county level, a
     * department property and type, and a list of department business entries. Because the fields
     * are static, a value set on one screen is seen by every other reader in the process until
     * clear() runs. Nothing synchronizes access, so readers and writers on different threads get
     * no ordering guarantee.
     */
    public static class OrganizationSelect{//组织选择
        /**
         * Starts as null, and clear() sets it back to null. Null is therefore the "nothing chosen"
         * state that callers must handle before dereferencing it, and the same holds for the other
         * four single-bean fields.
         */
        public static BaseProvinceBean BASE_PROVINCE_BEAN = null;
        public static BaseCityBean BASE_CITY_BEAN = null;
        public static BaseCountyBean BASE_COUNTY_BEAN = null;
        public static DepartPropertyBean DEPART_PROPERTY_BEAN = null;
        public static DepartTypeBean DEPART_TYPE_BEAN = null;
        /**
         * Unlike the other five fields, this one starts as an empty list rather than null, so
         * callers can add to it straight away. ArrayList keeps insertion order and accepts
         * duplicates and nulls, so nothing here stops the same entry from being added twice.
         */
        public static List<DepartBusinessBean> DEPART_JOB_BIZ_TYPE_BEAN = new ArrayList<DepartBusinessBean>();

        /**
         * Resets the holder to its initial state: the five single-bean fields go back to null and
         * the list is swapped for a new empty one. The assignments are separate writes, not one
         * atomic step. A reader on another thread may therefore see some fields already reset and
         * others not yet.
         */
        public static void clear(){
            BASE_PROVINCE_BEAN = null;
            BASE_CITY_BEAN = null;
            BASE_COUNTY_BEAN = null;
            DEPART_PROPERTY_BEAN = null;
            DEPART_TYPE_BEAN = null;
            // Assigns a new list instead of calling clear() on the old one. Any code that kept a
            // reference to the previous list keeps its old entries, and later adds to that old
            // reference do not appear in the field.
            DEPART_JOB_BIZ_TYPE_BEAN = new ArrayList<DepartBusinessBean>();
        }
    }

    /**
     * String tags that tell message kinds apart. Because they are strings, matching must use
     * equals(), which is case-sensitive. For example, "multiExternal" and "multiexternal" would
     * count as different tags, and "task1" through "task11" are all separate values.
     */
    public interface MessageType {
        /** 表情商店 */
        public static final String EXTERNAL = "external";
        /** 超值表情商店 */
        public static final String MULTIEXTERNAL = "multiExternal";


        /** 图片 */
        public static final String IMG = "img";
        /** 个人文件 */
        public static final String FILE = "file";
        /** 日志分享 */
        public static final String LOGSHARE = "logShare";
        /** 工作日志回复消息 */
        public static final String LOGCOMMENT = "logComment";
        /** 工作日志删除 */
        public static final String LOGDEL = "logDel";
        /** 日志 */
        public static final String LOG = "log";
        /** 请假审批 */
        public static final String APPROVAL = "approval";
        /** 通知 */
        public static final String NOTICE = "notice";
        /** 系统消息 */
        public static final String SYSTEM = "system";
        /** 签到 */
        public static final String SIGN = "sign";
        /** 考勤（针对所有员工） */
        public static final String ATTENDANCE1 = "attendance1";
        /** 任务（针对所有员工） */
        public static final String TASK1 = "task1";
        /** 任务（针对创建者） */
        public static final String TASK2 = "task2";
        /** 任务（针对任务负责人） */
        public static final String TASK3 = "task3";
        /** 文件回复 */
        public static final String FILECOMMENT = "fileComment";
        /** sms */
        public static final String SMS = "sms";
        /** 任务完成 */
        public static final String TASK10 = "task10";
        /** 任务验收 */
        public static final String TASK11 = "task11";
        /** 会议 */
        public static final String BOOKROOM = "bookRoom";
        /** 客户汇报(针对创建者) */
        public static final String CRM1 = "crm1";
        /** 客户汇报（针对访问对象） */
        public static final String CRM2 = "crm2";
        /** 多合同审批提醒（针对审批人） */
        public static final String CONTRACT1 = "contract1";
        /** 多合同审批结果（针对申请人） */
        public static final String CONTRACT2 = "contract2";
        /** 合同验收提醒（针对审批人） */
        public static final String CONTRACT3 = "contract3";
        /** 合同验收结果（针对申请人） */
        public static final String CONTRACT4 = "contract4";
        /** 外勤报告【同意拜访通知】（针对审批人） */
        public static final String PROJECT1 = "project1";
        /** 外勤报告【同意拜访通知处理结果】（针对申请人） */
        public static final String PROJECT2 = "project2";
        /** 任务开始（针对审批人） */
        public static final String TASK4 = "task4";
        /** 任务暂停（针对创建人） */
        public static final String TASK5 = "task5";
        /** 任务暂停（针对负责人） */
        public static final String TASK6 = "task6";
        /** 任务解除（针对创建人） */
        public static final String TASK7 = "task7";
        /** 任务提醒（针对负责人） */
        public static final String TASK8 = "task8";
        /** 任务进度（针对创建人） */
        public static final String TASK9 = "task9";
        /**
         * These two tags sit with the message kinds but have no doc comment. Their text is the
         * lowercase scheme name, for example "http", and it is matched case-sensitively like every
         * other tag here.
         */
        public static final String HTTP = "http";
        public static final String SMTP = "smtp";
    }

    /**
     * String names in blank-line groups. Each group mostly opens with an SPNAME_ entry followed by
     * SPKEY_ entries, and the group ends at the next blank line; a CHECK_ group comes last. The
     * same text can appear under several constants here and in Fields, so two constants can hold
     * one value even when their names differ.
     */
    public interface SpConstant{
        /**
         * Opens the largest group, which runs up to SPKEY_CRMMODELID. Its keys include the login
         * name, password, session ID, token and secret text.
         */
        public static final String SPNAME_USERINFO = "userInfo";                   //用户信息
        public static final String SPKEY_LOGINNAME = "loginName";
        public static final String SPKEY_PASSWORD = "password";
        /**
         * Holds the same text, "MepSessionID", as CHECK_SPKEY_MEPSESSIONID below and
         * Fields.MepSessionID. Code that uses any one of the three is using the same string.
         */
        public static final String SPKEY_MEPSESSIONID = "MepSessionID";
        public static final String SPKEY_TOKEN = "token";
        /**
         * The value is all lowercase, "isadmin". CHECK_SPKEY_ISADMIN holds the same text, so both
         * constants name one key.
         */
        public static final String SPKEY_ISADMIN = "isadmin";
        public static final String SPKEY_SECRET = "secret";
        public static final String SPKEY_ACCOUNT = "account";
        /**
         * "lastupdate" is all lowercase, while Fields.LastUpdate is "LastUpdate". Case-sensitive
         * lookups treat the two as different keys.
         */
        public static final String SPKEY_LASTUPDATE = "lastupdate";
        public static final String SPKEY_NAME = "name";
        public static final String SPKEY_LEVEL = "level";
        public static final String SPKEY_EMAIL = "email";
        public static final String SPKEY_DISPLAYNAME = "displayname";
        public static final String SPKEY_ROLELIST = "rolelist";
        public static final String SPKEY_PICTURE = "picture";
        public static final String SPKEY_MOBILE = "mobile";
        public static final String SPKEY_SIGNATURE = "signature";
        public static final String SPKEY_EMAILISCHECK = "emailIsCheck";
        public static final String SPKEY_MOBILEISCHECK = "mobileIsCheck";
        public static final String SPKEY_PLATFORM = "platform";
        public static final String SPKEY_COMPANY_NAME = "company_name";
        public static final String SPKEY_TITLE = "title";
        public static final String SPKEY_STATE = "state";
        public static final String SPKEY_ENABLE = "enable";
        public static final String SPKEY_USERNAME = "userName";
        public static final String SPKEY_BUCKETNAME = "bucketName";
        public static final String SPKEY_ENDPOINT = "endpoint";
        public static final String SPKEY_EXTEA_URL = "extea_url";
        /**
         * Mixes underscores into its text, as "is_auto_login", unlike the camelCase keys around
         * it. Only the exact text matters for a match.
         */
        public static final String SPKEY_IS_AUTO_LOGIN = "is_auto_login";
        public static final String SPKEY_CRMMODELID = "crmmodelId";

        /**
         * Opens the group whose keys hold addresses: a base URL, index and download addresses,
         * upload addresses and a host path, and service URLs. Section comments inside the group
         * split these by area.
         */
        public static final String SPNAME_NETINFO = "netInfo";                      //IP地址、端口号
        public static final String SPKEY_BASE_URL = "base_url";
        public static final String SPKEY_KF_INDEX_URL = "kf_index_url";
        //CRM
        public static final String SPKEY_KF_DOWNLOAD_FILE = "kf_download_file";
        /**
         * Shares the "kf_" prefix with SPKEY_KF_INDEX_URL and SPKEY_KF_DOWNLOAD_FILE above, so the
         * three keys group by that prefix.
         */
        public static final String SPKEY_KF_DOWNLOAD_CS = "kf_download_cs";
        //SMTP
        public static final String SPKEY_EMS_INDEX_URL = "ems_index_url";
        /**
         * This key and the next two share the "ems_" prefix with SPKEY_EMS_INDEX_URL, so the four
         * keys group by that prefix.
         */
        public static final String SPKEY_EMS_UPLOAD_FILE = "ems_upload_file";
        public static final String SPKEY_EMS_UPLOAD_FILE_OR_IMAGE = "ems_upload_file_or_image";
        public static final String SPKEY_EMS_HOST_PATH = "ems_host_path";
        //项目管理
        public static final String SPKEY_PM_INDEX_URL = "pm_index_url";
        //视频会议信息
        public static final String SPKEY_JOBH5_AddRESS = "jobH5Address";
        /**
         * Holds "webServiceURL", the same text as CHECK_SPKEY_WEBSERVICEURL, so both constants
         * name one key.
         */
        public static final String SPKEY_WEBSERVICEURL = "webServiceURL";
        /**
         * Holds all-lowercase "webserviceh5url", while CHECK_SPKEY_WEBSERVICEH5URL holds
         * "webServiceH5URL". Case-sensitive maps treat these as two different keys, unlike the
         * pair just above.
         */
        public static final String SPKEY_WEBSERVICEH5URL = "webserviceh5url";
        public static final String SPKEY_RESERVEMEETROOMAREA = "reservemeetroomarea";
        public static final String SPKEY_MEETINGURL = "meetingurl";

        /**
         * Key for a download path, kept in the same block as the address keys with no SPNAME_ line
         * of its own before it.
         */
        public static final String SPKEY_DOWNLOADPATH = "downloadPath";
        /**
         * The text carries an "spkey_" prefix while most neighbours do not. Lookups must use the
         * full text "spkey_deviceid".
         */
        public static final String SPKEY_DEVICEID = "spkey_deviceid";
        public static final String SPKEY_IS_AUTH = "isAuth";
        /**
         * Holds "has_new_update". SPKEY_VERSION_UPDATE in the new_update group is a different key,
         * "version_update".
         */
        public static final String SPKEY_HAS_NEW_UPDATE = "has_new_update";
        public static final String SPKEY_WELCOME_LOGO_ENIQUEN = "welcome_logo_eniquen"; //水印
        /**
         * Holds "extra_url_system". SPKEY_EXTRA_URL_ALL below holds "spkey_extra_url_all", so the
         * two keys differ in prefix as well as in ending.
         */
        public static final String SPKEY_EXTRA_URL_SYSTEM = "extra_url_system";
        public static final String SPKEY_ISPROMPTED = "isPrompted";                //会议提示
        /**
         * Key text "restore_db_time". Fields.RestoreBeginTime and RestoreEndTime are separate
         * names with different text.
         */
        public static final String SPKEY_RESTORE_DB_TIME = "restore_db_time";
        public static final String SPKEY_STAFF_INFO = "staff_info";
        public static final String SPKEY_EXTRA_URL_ALL = "spkey_extra_url_all";   //全局变量

        /**
         * Both the name and its key here use the prefixes "spname_" and "spkey_" inside the text
         * as well.
         */
        public static final String SPNAME_DEVICE = "spname_device";               //消息推送的唯一标识
        public static final String SPKEY_DEVICE_TOKEN = "spkey_device_token";

        /**
         * The ossInfo name is followed by one key only, "appmune". Lookups must use that text
         * exactly.
         */
        public static final String SPNAME_OSSINFO = "ossInfo";
        public static final String SPKEY_APPMUNE = "appmune";

        /**
         * Opens a group of one name and two keys, each spelled with an "spname_" or "spkey_"
         * prefix in its text.
         */
        public static final String SPNAME_ONLINE_STATE = "spname_online_state";   //联系人在线状态
        public static final String SPKEY_MEMBER_ONLINES = "spkey_member_onlines";
        /**
         * Holds "spkey_online_state_updatetime". It sits with SPKEY_MEMBER_ONLINES under
         * SPNAME_ONLINE_STATE.
         */
        public static final String SPKEY_ONLINE_STATE_UPDATETIME = "spkey_online_state_updatetime";

        /**
         * Stands on its own between groups. SPNAME_SMART_TOKEN below is a name with no key line
         * after it.
         */
        public static final String SPKEY_DISTRUB_SETTING = "distrub_setting";
        public static final String SPNAME_SMART_TOKEN = "smart_token";

        /**
         * The constant name mentions a date, but the text is "base_user". Only the text matters
         * when it is used.
         */
        public static final String SPNAME_USER_DATE = "base_user";
        public static final String SPKEY_USER_DATE = "spkey_user_date";
        /**
         * Holds "deptName", the same text as CHECK_SPKEY_DEPTNAME.
         */
        public static final String SPKEY_DEPT_NAME = "deptName";                  //部门名称
        /**
         * Holds "id", the same text as CHECK_SPKEY_ID and Fields.id.
         */
        public static final String SPKEY_ID = "id";                               //用户id

        public static final String SPNAME_UPDATE_TAG = "spname_update_tag";       //是否需要更新标识
        /**
         * Opens a group for prompts, followed by two keys. SPKEY_MAIN_PROMPTED has no prefix in
         * its text, while SPKEY_CONFERENCE_PROMPTED does.
         */
        public static final String SPNAME_NOTICE = "spname_notice";
        public static final String SPKEY_CONFERENCE_PROMPTED = "spkey_conference_prompted";
        public static final String SPKEY_MAIN_PROMPTED = "main_prompted";

        /**
         * Opens the version group. SPKEY_CHECK_VERSION_LASTTIME in this group holds
         * "spkey_check_version_lasttime".
         */
        public static final String SPNAME_NEW_UPDATE = "new_update";
        public static final String SPKEY_VERSION_UPDATE = "version_update";       //标识显示新版本上方红标
        public static final String SPKEY_CHECK_VERSION_LASTTIME = "spkey_check_version_lasttime";     //最后一次检测版本时间

        /**
         * Opens the config group, with two keys: "spkey_sysconfig" and "accessKey".
         */
        public static final String SPNAME_CONFIG = "config";
        public static final String SPKEY_SYSCONFIG = "spkey_sysconfig";
        public static final String SPKEY_ACCESSKEY = "accessKey";

        /**
         * Opens the CHECK_ group, which has a name of its own, "checkUserInfo". Key text in this
         * group is mixed: some is capitalized ("ActionID", "Command") and some is lowercase
         * ("path", "serverdomain").
         */
        public static final String CHECK_SPNAME_USERINFO = "checkUserInfo";
        public static final String CHECK_SPKEY_JSON = "checkUserInfoJson";
        public static final String CHECK_SPKEY_ACTIONID = "ActionID";
        /**
         * Same text, "MepSessionID", as SPKEY_MEPSESSIONID.
         */
        public static final String CHECK_SPKEY_MEPSESSIONID = "MepSessionID";
        public static final String CHECK_SPKEY_ISENCRYPT = "isEncrypt";
        public static final String CHECK_SPKEY_COMMAND = "Command";
        public static final String CHECK_SPKEY_PATH = "path";
        /**
         * Its text is "Acount", so lookups must use exactly that spelling. It is not equal to
         * Fields.Account ("Account") or SPKEY_ACCOUNT ("account").
         */
        public static final String CHECK_SPKEY_ACCOUNT = "Acount";
        public static final String CHECK_SPKEY_TIMESTAMP = "Timestamp";
        public static final String CHECK_SPKEY_RESPONSE = "Response";
        public static final String CHECK_SPKEY_SUCCEED = "Succeed";
        public static final String CHECK_SPKEY_REASON = "Reason";
        public static final String CHECK_SPKEY_IP = "IP";
        public static final String CHECK_SPKEY_SERVERDOMAIN = "serverdomain";
        public static final String CHECK_SPKEY_POINTCHECKABLE = "pointCheckable";
        /**
         * The double space between static and final has no effect; the field is a constant like
         * its neighbours.
         */
        public static  final String CHECK_SPKEY_MESSAGE = "Message";

        public static final String CHECK_SPKEY_NOBOTHERDATA = "noBotherData";

        /**
         * From here the CHECK_ keys mostly hold the same text as the plain SPKEY_ keys above. For
         * example, CHECK_SPKEY_DISPLAYNAME and SPKEY_DISPLAYNAME both hold "displayname", so only
         * the prefix of the constant name differs.
         */
        public static final String CHECK_SPKEY_ID = "id";
        public static final String CHECK_SPKEY_DEPTID = "deptId";
        public static final String CHECK_SPKEY_DEPTNAME = "deptName";
        public static final String CHECK_SPKEY_USERNAME = "userName";
        public static final String CHECK_SPKEY_DISPLAYNAME = "displayname";
        /**
         * "exten" appears here and in MemberColumns.EXTEN. There is no plain SPKEY_ key with this
         * text.
         */
        public static final String CHECK_SPKEY_EXTEN = "exten";
        public static final String CHECK_SPKEY_LEVEL = "level";
        public static final String CHECK_SPKEY_TITLE = "title";
        public static final String CHECK_SPKEY_EMAIL = "email";
        public static final String CHECK_SPKEY_EMAILISCHECK = "emailIsCheck";
        public static final String CHECK_SPKEY_MOBILE = "mobile";
        public static final String CHECK_SPKEY_MOBILEISCHECK = "mobileIsCheck";
        public static final String CHECK_SPKEY_SIGNATURE = "signature";
        public static final String CHECK_SPKEY_PICTURE = "picture";
        public static final String CHECK_SPKEY_RANGE = "range";
        public static final String CHECK_SPKEY_ROLELIST = "rolelist";
        public static final String CHECK_SPKEY_ISADMIN = "isadmin";
        /**
         * "cityCode" and "provCode" on the next line hold the same text as
         * DepartmentColumns.CITYCODE and PROVCODE.
         */
        public static final String CHECK_SPKEY_CITYCODE = "cityCode";
        public static final String CHECK_SPKEY_PROVCODE = "provCode";
        public static final String CHECK_SPKEY_WEBSERVICEH5URL = "webServiceH5URL";
        public static final String CHECK_SPKEY_WEBSERVICEURL = "webServiceURL";
    }

    /**
     * String names in loose groups by topic: network and file state, logs, CRM contacts and
     * clients, messages, conferences, groups and refresh signals. Most are lowercase with
     * underscores and no package prefix.
     */
    public interface BroadcaseReceiverConstant{

        public static final String NET_STATE = "net_state";                       //网络状态广播
        public static final String FILE_PROGRESS = "file_progress";               //文件进度广播

        public static final String HTML_UPLOAD_FILE = "html_upload_file";
        /**
         * SET_CHATMESSAGE_UNREADCOUNT further down is a separate name,
         * "set_chatmessage_unreadcount".
         */
        public static final String SET_UNREADCOUNT = "set_unreadcount";
        public static final String TAB_TASK_COUNT = "tab_task_count";

        /**
         * Holds "forceupdate_mask_material". FORCEUPDATA further down is a different string,
         * "forceupdata".
         */
        public static final String FORCEUPDATE_MASK_MATERIAL = "forceupdate_mask_material";

        public static final String LOG_UPLOAD = "log_upload";                              //日志上传
        public static final String LOG_CREATE = "log_create";                              //日志创建
        public static final String LOG_DELETE = "log_delete";                              //日志删除
        public static final String LOG_TEMPLATE_CREATE = "log_template_create";            //日志模板创建
        public static final String LOG_TEMPLATE_EDIT = "log_template_edit";                //日志模板编辑
        public static final String LOG_TEMPLATE_DELETE= "log_template_delete";            //日志模板删除
        /**
         * The log names run from upload to this archive-template delete, all with the "log_"
         * prefix.
         */
        public static final String LOG_PIGEONHOLD_TEMPLATE_DELETE= "log_pigeonhold_template_delete";            //日志归档模板删除

        public static final String EXTRA_URL_CHANGE = "extra_url_change";          //url地址更改

        public static final String WEB_STATE_WEBONLINE_PUSH = "web_state_webonline_push";  //网页在线推送通知
        public static final String ADD_CRM_CONTACT = "add_crm_contact";           //新增客户联系人
        public static final String UPDATE_CRM_CONTACT = "update_crm_contact";     //更新客户联系人
        public static final String DELETE_CRM_CONTACT = "delete_crm_contact";     //删除客户联系人
        public static final String ADD_CRM_CLIENT = "add_crm_client";             //添加客户
        public static final String UPDATE_CRM_CLIENT = "update_crm_client";       //更新客户
        public static final String DELETE_CRM_CLIENT = "delete_crm_client";       //删除客户

        public static final String RECEIVE_MESSAGE = "receive_message";           //接收消息
        public static final String SEND_MESSAGE_FAILURE = "send_message_failure"; //发送消息失败
        public static final String CONFERENCE_FINISH = "conference_finish";       //会议结束
        public static final String REFRESH_HTML_ACTIVITY = "refresh_html_activity";
        public static final String CHANGE_COMPANY = "change_company";             //修改公司
        public static final String MODIFY_USER_INFO = "modify_user_info";         //修改用户信息
        public static final String FINISH_HTML = "finish_html";
        public static final String BASEDATE_CHANGE = "basedate_change";           //基础数据变更
        public static final String ADD_TAG = "add_tag";                           //添加日程标签
        /**
         * The value is "updata_tag". Senders and receivers must both use this text for it to
         * match.
         */
        public static final String UPDATA_TAG = "updata_tag";                     //更新日程标签
        public static final String DELETE_TAG = "delete_tag";                     //删除日程标签
        public static final String ADD_TEAMFOLLOW = "add_teamfollow";             //协作关注

        /**
         * Success and failure names for a file operation. Each has its own constant, and the two
         * texts differ only in their last word.
         */
        public static final String OPEART_FILE_SUCCESS = "opeart_file_success";
        public static final String OPEART_FILE_FAILURE = "opeart_file_failure";

        public static final String CONTINUE_UPLOAD_FILE = "continue_upload_file";  //APP重启继续上传未上传完的文件

        /**
         * The text is "finish_logina_ctivity". Anyone typing the name by hand must copy this exact
         * text rather than the constant's name.
         */
        public static final String FINISH_LOGIN_ACTIVITY = "finish_logina_ctivity";
        public static final String CONFERENCE_HAS_EVENT = "conference_has_event";

        public static final String PLAY_MESSAGE_WARNNING = "play_message_warnning";
        /**
         * Holds "forceupdata". It is distinct from FORCEUPDATE_MASK_MATERIAL above.
         */
        public static final String FORCEUPDATA = "forceupdata";
        public static final String ONLINESERVICEMETHOD = "onlineservicemethod";
        /** Held only by this app (signature level): below API 33 its receivers take broadcasts only from senders holding it. */
        public static final String APP_BROADCAST_PERMISSION = "com.telbetia.android.holly.uc_test.permission.APP_BROADCAST";

        /**
         * This name and the ones after it have no group comment. USEREXCEPTION holds lowercase
         * "userexception".
         */
        public static final String USEREXCEPTION = "userexception";
        public static final String MAINTAB_FLAG = "maintab_flag";
        public static final String SEND_SELECT_FILE = "send_select_file";
        public static final String FINISH_UCBASEACTIVITY = "finish_ucbaseactivity";//关闭UCBaseActivity
        /**
         * The only value here written in capitals, "CONFERENCE_START". String matching is
         * case-sensitive, so lowercase text would not match.
         */
        public static final String CONFERENCE_START = "CONFERENCE_START";//通知其他Activity开始会议状态监听（监听会议是否开始）

        public static final String REFRESH_MINE_FRAGMENT = "refresh_mine_fragment";
        public static final String LINK_STATE = "link_state";   //网络连接状态
        public static final String CONFERENCE_GUIDE = "conference_guide"; //视频会议引导页
        public static final String ADD_GROUP = "add_group";                    //添加群组广播
        public static final String REMOVE_GROUP = "remove_group";              //移除群组广播
        public static final String MODIFY_GROUP = "modify_group";              //修改群组信息广播

        /**
         * Holds "member_online_state". The SpConstant names for online state use different text.
         */
        public static final String MEMBER_ONLINE_STATE = "member_online_state";//联系人在线状态更新
        public static final String SET_CHATMESSAGE_UNREADCOUNT = "set_chatmessage_unreadcount";

        public static final String REFRESH_LIST_FRAGMENT = "refresh_list_fragment";
        /**
         * Holds "add_task_fileds". Exact text is needed for a match.
         */
        public static final String ADD_TASK_FILEDS = "add_task_fileds";
    }

    /**
     * Holds a class name as a string.
     */
    public interface AppPath {
        /**
         * A fully qualified class name kept as a plain string. The compiler does not check it, so
         * it does not follow a rename or move of that class and must be updated by hand.
         */
        public static final String MESSAGE_SERVICE_PATH = "com.telbetia.android.holly.uc_test.service.MessageService";
    }

    /**
     * Table names, all lowercase and ending in "table". The column sets for these tables are the
     * *Columns interfaces that follow.
     */
    public interface Table {
        public static final String CHATTABLE = "chattable";                     //消息数据表
        public static final String GROUPTABLE = "grouptable";                   //群组数据表
        public static final String EMOTIONTABLE = "emotiontable";               //表情商店数据表
        public static final String FILETABLE = "filetable";                     //文件发送状态并记录数据表
        public static final String DEPARTMENTTABLE = "departmenttable";         //组织机构数据表
        public static final String MEMBERTABLE = "membertable";                 //联系人数据表
        public static final String RECENTCHATTABLE = "recentchattable";         //最近会话数据表
    }

    /**
     * Column names for the message table. FILEID, LOCATIONPATH, FILENAME, OSSID and SERVICEURL
     * repeat file details that also appear in FileColumns.
     */
    public interface ChatColumns {
        public static final String _ID = "_id";
        /**
         * The ChatType interface at the end holds these same strings, plus "Staff".
         */
        public static final String TYPE = "chatType";//单聊："User"，多聊："Department"、"Group"
        public static final String FROM = "chatFrom";
        public static final String CHATTO = "chatTo";
        public static final String MESSAGETYPE = "messagetype";
        public static final String MESSAGEFROMTYPE = "messageFromType";
        public static final String MESSAGE = "message";
        public static final String ISREAD = "isRead";
        public static final String WHEN = "chatTime";
        /**
         * Holds "tofind", while RecentChatColumns.TOFIND holds "toFind". The two constants share a
         * name but differ in case.
         */
        public static final String TOFIND = "tofind";
        public static final String PLATFORM = "platform";
        public static final String SESSIONID = "sessionid";
        public static final String FILEID = "fileId";//文件唯一标识
        public static final String LOCATIONPATH = "locationPath";//接收文件保存在本地的文件地址
        public static final String FILENAME = "filename";
        public static final String OSSID = "ossId";
        public static final String SERVICEURL = "serviceUrl";
        /**
         * Named with underscores, "notify_date_long", unlike the camelCase columns around it.
         */
        public static final String NOTIFY_DATE_LONG = "notify_date_long";
        public static final String ISSEND = "isSend";//判断是否正在发送
        public static final String ACCOUNT = "account";
    }

    /**
     * Column names for the file table. FILEID, LOCATIONPATH, SERVICEURL and OSSID hold the same
     * text as in ChatColumns, so values can be copied column for column.
     */
    public interface FileColumns {
        public static final String FILEID = "fileId";//表示唯一一条文件
        public static final String LOCATIONPATH = "locationPath";//表示保存在手机的路径
        public static final String SERVICEURL = "serviceUrl";
        public static final String OSSID = "ossId";
        public static final String FILESIZE = "fileSize";
        public static final String FILESTATE = "fileState";//表示上传成功或失败
        public static final String UPLOADSTATE = "uploadState";//表示上传状态
        public static final String DOWNSTATE = "downState";//表示下载状态
        public static final String FILEPROGRESS = "fileProgress";//表示上传文件的进度
        public static final String OWN_USERID = "own_userId";//表示产生此消息的用户id
    }

    /**
     * Column names for the group table. SORT_CHAR, HEADER_CHAR, SPELL_CHAR and ENABLE hold the
     * same text in DepartmentColumns and MemberColumns too.
     */
    public interface GroupColumns {
        public static final String _ID = "_id";
        public static final String CREATOR = "creator";
        public static final String CREATE_DATE = "create_date";
        public static final String TITLE = "title";
        public static final String ADMINS = "admins";
        public static final String MEMBER = "member";
        public static final String TYPE = "type";
        public static final String SORT_CHAR = "sort_char";
        public static final String HEADER_CHAR = "header_char";
        public static final String SPELL_CHAR = "spell_char";
        public static final String ENABLE = "enable";
    }

    /**
     * Column names for the department table, including area codes and three department attribute
     * columns.
     */
    public interface DepartmentColumns {
        public static final String _ID="_id";
        public static final String DEPTID="deptId";
        public static final String NAME="name";
        public static final String CREATE_DATE = "create_date";
        public static final String CREATE_USER = "create_user";
        public static final String UPDATE_USER = "update_user";
        public static final String LEADER = "leader";
        public static final String ADMINS = "admins";
        public static final String DESCRIPTION = "description";
        public static final String ROOT = "root";
        public static final String LASTUPDATE = "lastupdate";
        public static final String AUTO_CREATE = "auto_create";
        public static final String MEMBERS = "members";
        public static final String SUBDEPARTMENTS = "subdepartments";
        public static final String SORT_CHAR = "sort_char";
        public static final String HEADER_CHAR = "header_char";
        public static final String SPELL_CHAR = "spell_char";
        public static final String ENABLE = "enable";
        public static final String PROVCODE = "provCode";
        public static final String CITYCODE = "cityCode";
        public static final String COUNTYCODE = "countyCode";
        public static final String ACCOUNT = "account";

        /**
         * Holds "departBusiness" with a lowercase d. DepartmentByCode.DepartBusiness holds
         * "DepartBusiness", so the two differ in case; the same pattern holds for the next two
         * columns.
         */
        public static final String DEPARTBUSINESS = "departBusiness";
        public static final String DEPARTTYPE = "departType";
        public static final String DEPARTPROPERTY = "departProperty";

    }

    /**
     * Column names for the member table, each member with parent and child IDs.
     */
    public interface MemberColumns {
        public static final String _ID = "_id";
        public static final String DEPARTMENT = "department";
        public static final String CHILDID = "childId";
        public static final String PARENTID = "parentId";
        public static final String DISPLAYNAME = "displayname";
        public static final String EXTEN = "exten";
        public static final String MOBILE = "mobile";
        public static final String TITLE = "title";
        public static final String PICTURE = "picture";
        public static final String GRADE = "grade";
        public static final String EMAIL = "email";
        public static final String ROLELIST = "rolelist";
        public static final String SIGNATURE = "signature";
        public static final String SORT_CHAR = "sort_char";
        public static final String HEADER_CHAR = "header_char";
        public static final String SPELL_CHAR = "spell_char";
        public static final String ENABLE = "enable";
        public static final String LEVEL = "level";

    }

    /**
     * Column names for the recent-chat table. Unlike ChatColumns there is no _ID constant here,
     * and TOFIND holds "toFind" with a capital F.
     */
    public interface RecentChatColumns {
        public static final String FROM = "chatFrom";
        public static final String TYPE = "chatType";
        public static final String CHATTO = "chatTo";
        public static final String PLATFORM = "platform";
        public static final String SESSIONID = "sessionid";
        public static final String MESSAGE = "message";
        public static final String MESSAGETYPE = "messagetype";
        public static final String WHEN = "chatTime";
        public static final String TOFIND = "toFind";
        public static final String TOFINDMESSAGE = "tofindmessage";
        public static final String STICKTIME = "stickTime";//表示置顶的时间
        public static final String ISSEND = "isSend";//判断是否成功发送
        public static final String DRAFT = "draft";//是否有草稿
        /**
         * The constant name is UNRENDNUM, but its text is "unreadnum".
         */
        public static final String UNRENDNUM = "unreadnum";//记录未读数
        public static final String ACCOUNT = "account";
    }

    /**
     * Column names for the emotion table. As in RecentChatColumns, there is no _ID constant.
     */
    public interface EmotionColumns {
        public static final String NAME ="name";
        public static final String URL ="url";
        public static final String LOCATION ="location";
        public static final String TYPE ="type";
        public static final String OSSID ="ossId";
        public static final String CREATETIME ="createTime";
    }

    /**
     * Int codes. Interface fields are implicitly final, so the ones declared without final are
     * constants too. The request codes are 1 to 45, written in hex (0x0001 is 1) up to 9 and in
     * decimal after that, then 80 to 87. Each value is unique, so a result handler switching on
     * them can tell every one apart.
     */
    public interface RequestCode {
        /**
         * 0 and -1 equal the platform values Activity.RESULT_CANCELED and Activity.RESULT_OK. They
         * are result codes, not request codes, and neither clashes with the request codes from 1
         * upward.
         */
        public static int RESULT_CANCELED = 0;
        public static int RESULT_OK = -1;
        /** <p>taking photo picture</p> */
        public static int PHOTO_PICTURE = 0x0001;
        /** <p>select picture</p> */
        public static int SELECT_PICTURES = 0x0002;
        /** <p>select file</p> */
        public static int SELECT_FILES = 0x0003;
        /** <p>finding member</p> */
        public static int TOFIND = 0x0004;
        /** <p>search members</p> */
        public static int SEARCH_MEMBER = 0x0005;
        /** <p>html call holly single select member</p> */
        public static int HTML_SINGLE_SELECT_MEMBER = 0x0006;
        /** <p>html call holly multi select member</p> */
        public static int HTML_MULTI_SELECT_MEMBER = 0x0007;
        /** <p>html call holly select department</p> */
        public static int HTML_SELECT_DEPARTMENT = 0x0008;
        /** <p>add department without attendance</p> */
        public static int ADD_DEPARTMENT_UNATTENDANCE = 0x0009;
        /** <p>set work time</p> */
        public static int SET_ATTENDANCE_WORK_TIME = 10;
        /** <p>set allow no attendance member</p> */
        public static int SET_UNATTENDANCE_MEMBER = 11;
        /** <p>set special attendance group</p> */
        public static int SET_SPECIALATTENDANCEGROUP = 12;
        /** <p>add set special attendance group info</p> */
        public static int SET_SPECIALATTENDANCEGROUP_MEMBER = 13;
        /** <p>add attendance Location</p> */
        public static int ADD_ATTENDANCE_LOCATION = 14;
        /** <p>update attendance Location</p> */
        public static int UPDATE_ATTENDANCE_LOCATION = 15;
        /** Webview加载HTML5选择文件 */
        public static final int FILECHOOSER_RESULTCODE = 16;
        /** Android5.0+ HTML5选择文件*/
        public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 17;
        /** 选择群组 */
        public static final int SELECT_GROUP = 18;
        /** 查看大图发送 */
        public static final int PICTURE_SHOW_SEND_SEND = 19;
        /** 选择图片集合 OSS上传完毕结果 */
        public static final int PICTURE_SELECT_TO_HTML = 20;
        /** 保存 公司信息*/
        public static final int SAVE_COMPANY_INFO = 21;
        /** 从手机相册中选择图片*/
        public static final int FILE_SELECT_PICTURE = 22;
        /** 从APP文件中选择*/
        public static final int FILE_SELECT_MYFILE = 23;
        /** 从公共文件中选择*/
        public static final int FILE_SELECT_COMPANYFILE = 24;
        /** 修改公司名称*/
        public static final int MODIFY_COMPANY_NAME = 25;
        /** 文件上传*/
        public static final int HTML_UPLOAD_FILE= 26;
        /** 添加日志查询条件*/
        public static final int ADD_LOG_FIELDS= 27;
        /** 编辑日志查询条件*/
        public static final int EDIT_LOG_FIELDS= 28;
        /** 获取当前位置*/
        public static final int LOCATION_RESULT= 29;
        /** 选择任务*/
        public static final int SELECT_TASK= 30;
        /** 使用人选择*/
        public static final int SELECT_USE_LOG_MEMBER= 31;
        /** 管理人选择*/
        public static final int SELECT_MANAGE_LOG_MEMBER= 32;
        /** 日志选择*/
        public static final int SELECT_LOG= 33;
        /** 合同选择*/
        public static final int SELECT_CONTRACT= 34;
        /** 项目选择*/
        public static final int SELECT_PROJECT= 35;
        /** 标签选择*/
        public static final int SELECT_TAG= 36;
        /** 调用选择人选择界面*/
        public static final int SELECT_MEMBER= 37;
        /** 请求扫码*/
        public static final int REQUEST_SCAN_CODE= 38;
        /** 选择文件获取二维码*/
        public static final int REQUEST_SCAN_IMAGE= 39;
        /** 选择项目*/
        public static final int PROJECT_FILTRATE= 40;
        /** 回款协议列表*/
        public static final int RECEIPT_CONTRACT_FILTRATE= 41;
        /** 回款计划列表*/
        public static final int RECEIPT_CONTRACT_PLAN_FILTRATE= 42;
        /**实际回款列表*/
        public static final int ACTUAL_RECEIPT_CONTRACT_FILTRATE= 43;
        /** 回款账单*/
        public static final int RECEIPT_BILLDETAILS_CONTRACT_FILTRATE= 44;
        /** 添加sign*/
        public static final int ADD_CRM_SIGN= 45;



        /**
         * The second block of request codes starts at 80, leaving 46 to 79 free. Because those
         * values are unused, new codes can go in the gap without clashing.
         */
        public static final int CHECK_PHONE= 80;//用户时候在线校验获取用户信息
        public static final int CHECK_PICTURES= 81;//自动化验单选择图片
        /**
         * The scan codes come as request and result pairs, 82 and 83 here, and 86 and 87 for
         * login.
         */
        public static final int CHECK_SCAN_REQUEST= 82;//扫描
        public static final int CHECK_SCAN_RESULT= 83;
        public static final int CHECK_FILE_IMAGE= 84;//自动化验单的文件或图片选择
        public static final int CHECK_TAKE_PHONE= 85;//自动化验单图文件选择拍摄照片
        public static final int LOGIN_REQUEST= 86;//本地登录页面黑匣子扫码
        public static final int LOGIN_RESULT= 87;

    }

    /**
     * Field names for request parameters and data. Many texts appear under more than one constant,
     * and many differ only in case. For example, "PageSize" is held by both PageSize and
     * PageSize2, while "SessionID", "SessionId" and "sessionID" are three separate strings.
     */
    public interface Fields {
        public static final String ConfigMap = "ConfigMap";
        public static final String SessionID = "SessionID";
        public static final String Status = "Status";
        public static final String Flag = "Flag";
        public static final String IsFlag = "IsFlag";
        public static final String Account = "Account";
        public static final String SearchContent = "SearchContent";
        public static final String DisplayName = "DisplayName";
        public static final String DeptId = "DeptId";
        public static final String DepartId = "DepartId";
        public static final String ID = "ID";
        public static final String Title = "Title";
        public static final String PageNum = "PageNum";
        public static final String PageFrom = "PageFrom";
        public static final String Use = "Use";
        /**
         * Same text as PageSize further down, and DepartmentByCode.PageSize too, so the three
         * constants are interchangeable.
         */
        public static final String PageSize2 = "PageSize";
        public static final String InputVal = "InputVal";
        public static final String SelectOption = "SelectOption";
        public static final String Options = "Options";

        /**
         * "_id" and "id" are separate texts, and ID above holds capital "ID". Java tells the
         * constant names id and ID apart by case.
         */
        public static final String _id = "_id";
        public static final String id = "id";                                            //文件夹或文件名id


        public static final String Cookie = "Cookie";
        public static final String UserName = "UserName";
        public static final String WorkInfo = "WorkInfo";
        public static final String Password = "Password";
        public static final String TabNo = "TabNo";
        public static final String VerifyCode = "VerifyCode";
        public static final String LoginName = "LoginName";
        public static final String Platform = "Platform";
        public static final String pageIndex = "pageIndex";
        public static final String sectionID = "sectionID";
        public static final String sectionTilte = "sectionTilte";
        public static final String FileObj = "FileObj";
        public static final String VisitObject = "VisitObject";
        public static final String AttendanceFrom = "AttendanceFrom";
        public static final String PunchType = "PunchType";                              //打卡类型
        public static final String WorkAddress = "WorkAddress";
        public static final String CreateName = "CreateName";                            //创建人
        public static final String PmType = "PmType";                                    //排序条件
        public static final String Assignee = "Assignee";                                //指派人
        public static final String Range = "Range";                                      //查询范围
        public static final String DataSource = "DataSource";                            //查询条件
        public static final String FileID = "FileID";
        public static final String fuJianID = "fuJianID";
        public static final String BeginTime = "BeginTime";
        public static final String EndTime = "EndTime";
        public static final String Calendar = "Calendar";
        public static final String MSessionId = "MSessionId";
        public static final String EquimentList = "EquimentList";

        public static final String StartDate = "StartDate";
        public static final String EndDate = "EndDate";
        public static final String HttpState = "HttpState";
        /**
         * The text is "Versioncode", with a lowercase c, not "VersionCode".
         */
        public static final String VersionCode = "Versioncode";
        public static final String DevicesId = "DevicesId";
        public static final String Version = "Version";
        public static final String Token = "Token";
        public static final String Mac = "Mac";
        public static final String Message = "Message";
        public static final String LastUpdate = "LastUpdate";
        /**
         * "SessionId" differs in case from SessionID ("SessionID"), sessionID ("sessionID") and
         * HeaderSessionId ("sessionId"). Each is a distinct key.
         */
        public static final String SessionId = "SessionId";
        public static final String account = "account";
        public static final String fileName = "fileName";
        public static final String Room = "Room";
        public static final String GongShiJinDu = "GongShiJinDu";
        public static final String ProjectName = "ProjectName";
        public static final String GroupId = "GroupId";
        public static final String CustomId = "CustomId";
        public static final String ContactName = "ContactName";
        public static final String Desc = "Desc";
        public static final String Mark = "Mark";
        public static final String MessageID = "MessageID";
        public static final String Notice = "Notice";
        public static final String AreaName = "AreaName";
        public static final String NetAddress = "NetAddress";
        public static final String Admin = "Admin";
        public static final String AreaCode = "AreaCode";
        public static final String AreaType = "AreaType";
        public static final String BusinessCode = "BusinessCode";
        public static final String MessageType = "MessageType";
        public static final String GongShiJinDu2 = "GongShiJinDu2";
        public static final String Content = "Content";
        public static final String ContractId = "ContractId";
        public static final String ContractNo = "ContractNo";
        public static final String ProjectNo = "ProjectNo";
        public static final String TaskID = "TaskID";
        public static final String ProjectId = "ProjectId";
        public static final String Sex = "Sex";
        public static final String SignUser = "SignUser";
        public static final String Signature = "Signature";
        public static final String Conference = "Conference";
        public static final String Group = "Group";
        public static final String FamilyRemark = "FamilyRemark";                       //家庭备注
        public static final String PlanNo = "PlanNo";                                   //回款计划编号
        public static final String CustomerName = "CustomerName";                       //客户名称
        public static final String BillNo = "BillNo";                                   //账单编号
        public static final String OpenContract = "OpenContract";                       //回款协议 单据详情
        public static final String OpenForm = "OpenForm";
        public static final String OpenFile = "OpenFile";                               //本地文件
        public static final String OpenImg = "OpenImg";                                 //本地图片
        public static final String OpenLocal = "OpenLocal";                             //是否打开本地文件
        public static final String OpenSender = "OpenSender";                           //发送人
        public static final String OpenProductType = "OpenProductType";                 //产品类型
        public static final String OpenProject = "OpenProject";                         //打开项目
        public static final String DepManage = "DepManage";                             //部门经办人
        public static final String UseMember = "UseMember";                             //使用人
        public static final String UseDep = "UseDep";                                   //使用人部门
        public static final String BillContent = "BillContent";                         //账单内容
        public static final String DeviceId = "DeviceId";
        public static final String Android = "Android";
        public static final String DeviceToken = "DeviceToken";
        public static final String PushTarget = "PushTarget";
        public static final String Admins = "Admins";
        public static final String Location = "Location";
        public static final String Session = "Session";
        public static final String EnglishBirthday = "EnglishBirthday";
        public static final String LunarBirthday = "LunarBirthday";
        public static final String Remark = "Remark";
        public static final String Peroid = "Peroid";                                    //周期类型(0日历周期、1发放周期)
        public static final String LockDay = "LockDay";                                 //锁定日期
        public static final String Industry = "Industry";                               //行业编码
        public static final String WorkType = "WorkType";                               //员工类型
        public static final String Height = "Height";                                   //身高
        public static final String HouseAddress = "HouseAddress";                       //住址
        public static final String JobTypes = "JobTypes";                               //职位

        public static final String GroupName = "GroupName";
        public static final String GroupType = "GroupType";

        public static final String DeptList = "DeptList";

        /**
         * Same text as SpConstant.SPKEY_MEPSESSIONID and CHECK_SPKEY_MEPSESSIONID.
         */
        public static final String MepSessionID = "MepSessionID";
        public static final String XMSessionID = "XMSessionID";
        public static final String XMSessionIDURL = "XMSessionIDURL";

        public static final String SessionType = "SessionType";
        public static final String ModelType = "ModelType";
        public static final String ModelName = "ModelName";
        public static final String ModelId = "ModelId";
        public static final String From = "From";
        public static final String Reader = "Reader";
        public static final String Sender = "Sender";
        public static final String PostCode = "PostCode";                               //邮编
        public static final String Prompt = "Prompt";
        public static final String Type = "Type";
        public static final String ProcessName = "ProcessName";                         //流程名(审批类型)
        public static final String AutoHoliday = "AutoHoliday";                         //假期类型(启用时)
        public static final String Channel = "Channel";
        public static final String View = "View";
        public static final String Address = "Address";
        public static final String SignId = "SignId";
        public static final String Creator = "Creator";                                 //创建者
        public static final String Reason = "Reason";
        public static final String Mobile = "Mobile";
        public static final String Email = "Email";
        public static final String Phone = "Phone";
        public static final String TypeId = "TypeId";
        public static final String Area = "Area";
        public static final String Special = "Special";
        public static final String Meetme = "Meetme";
        public static final String Reimbursement = "Reimbursement";
        public static final String creator = "creator";
        public static final String keyWord = "keyWord";
        public static final String theme = "theme";
        /**
         * The text is "fileFloder". fileFolder a few lines down holds "fileFolder", so the two are
         * different keys.
         */
        public static final String fileFloder = "fileFloder";
        public static final String channelType = "channelType";
        public static final String loginName = "loginName";
        public static final String fileFolder = "fileFolder";
        public static final String password = "password";
        public static final String token = "token";
        public static final String groupId = "groupId";
        public static final String userID = "userID";
        public static final String updater = "updater";
        public static final String address = "address";
        public static final String room = "room";
        public static final String mobile = "mobile";
        public static final String pingLun = "pingLun";
        public static final String sessionID = "sessionID";
        public static final String accountId = "accountId";
        public static final String verifyCode = "verifyCode";
        public static final String pageFrom = "pageFrom";
        public static final String pageSize = "pageSize";
        public static final String type = "type";
        public static final String name = "name";
        public static final String phone = "phone";
        public static final String fileID = "fileID";
        public static final String fuJianSize = "fuJianSize";
        public static final String DelTime = "DelTime";
        public static final String DelState = "DelState";
        public static final String WorkdayOfWeek = "WorkdayOfWeek";                       //工作日
        public static final String AttachImg = "AttachImg";
        public static final String AttachFile = "AttachFile";
        public static final String FreeAttendance = "FreeAttendance";                     //免打卡
        public static final String Age = "Age";                                           //年龄
        public static final String FreeAttendanceDay = "FreeAttendanceDay";               //免打卡天数
        public static final String Usernum = "Usernum";
        public static final String OssID = "OssID";
        public static final String IsRelogin = "IsRelogin";                               //是否强制使用该账号登录
        public static final String FieldName = "FieldName";                               //字段名称
        /**
         * Holds "Set-cookie". HTTP header names are compared case-insensitively, so this names the
         * same header as "Set-Cookie".
         */
        public static final String CodeSessionId = "Set-cookie";
        /**
         * "sessionId" with a lowercase s, unlike the other session-ID fields.
         */
        public static final String HeaderSessionId = "sessionId";
        /**
         * Same text as PageSize2 earlier.
         */
        public static final String PageSize = "PageSize";
        public static final String ReadIds = "ReadIds";                                   //上次已查看的消息ID列表
        public static final String IsReimbursement = "IsReimbursement";                   //是否开启了报销功能
        public static final String ProDept = "ProDept";
        public static final String OnWorkTime = "OnWorkTime";
        public static final String OnWorkTimeLimit = "OnWorkTimeLimit";
        public static final String OffWorkTimeLimit = "OffWorkTimeLimit";
        public static final String Deviation = "Deviation";
        public static final String CompanyName = "CompanyName";
        public static final String FileSize = "FileSize";
        public static final String SendWhos = "SendWhos";
        public static final String TimeLimit = "TimeLimit";                               //时间限制
        public static final String ClassType = "ClassType";                               //班制
        public static final String Width = "Width";
        public static final String LogModelId = "LogModelId";                             //日志模板Id（日志添加时传值
        public static final String LogId = "LogId";                                       //日志更新删除时传值
        public static final String LogName = "LogName";                                   //日志名称
        public static final String Name = "Name";
        public static final String Members = "Members";
        public static final String Exten = "Exten";
        public static final String Department = "Department";
        public static final String Time = "Time";
        public static final String Wifi = "Wifi";
        public static final String Ssid = "Ssid";
        public static final String Longitude = "Longitude";
        public static final String Latitude = "Latitude";
        public static final String LocationName = "LocationName";
        public static final String ProjectMonitor = "ProjectMonitor";                     //项目经办人
        public static final String ProjectID = "ProjectID";

        public static final String GroupID = "GroupID";
        public static final String ContractAmount1 = "ContractAmount1";
        public static final String ContractAmount2 = "ContractAmount2";
        public static final String ReceiveUser = "ReceiveUser";
        public static final String RestoreBeginTime = "RestoreBeginTime";                 //打卡时间区域
        public static final String RestoreEndTime = "RestoreEndTime";                     //打卡时间区域
        /**
         * The constant name is VerCode, but its text is "verCode". That is distinct from
         * VerifyCode ("VerifyCode") and verifyCode ("verifyCode").
         */
        public static final String VerCode = "verCode";
        public static final String ToFind = "ToFind";
        public static final String State = "State";                                     //是否锁定
        public static final String OldPassword = "OldPassword";
        public static final String Day = "Day";                                         //日志周期

        public static final String FlexTimeValue = "FlexTimeValue";

        public static final String Accept = "Accept";
        public static final String City = "City";
        public static final String Comment = "Comment";
        /**
         * "Creater" is a different string from Creator ("Creator") and creator ("creator").
         */
        public static final String Creater = "Creater";
        public static final String Datetime = "Datetime";
        public static final String Fax = "Fax";
        public static final String File = "File";
        public static final String FillType = "FillType";
        public static final String FormData = "FormData";
        public static final String HasBill = "HasBill";
        public static final String HasFrom = "HasFrom";
        public static final String InfoList = "InfoList";
        public static final String Job = "Job";
        public static final String Link = "Link";
        public static final String Member = "Member";
        public static final String MessageId = "MessageId";
        public static final String Method = "Method";
        public static final String PBX = "PBX";
        /**
         * Same text as PageNum earlier, so either constant works.
         */
        public static final String PageNum2 = "PageNum";
        public static final String PersonalHobby = "PersonalHobby";
        public static final String Picture = "Picture";
        public static final String Project = "Project";
        public static final String QQ = "QQ";
        public static final String RoomName = "RoomName";
        public static final String SignCompany = "SignCompany";
        public static final String SignGroup = "SignGroup";
        public static final String SmtpState = "SmtpState";
        public static final String SortName = "SortName";
        public static final String SystemAdm = "SystemAdm";
        public static final String TagId = "TagId";
        public static final String TagName = "TagName";
        public static final String TagsList = "TagsList";
        public static final String TypeID = "TypeID";
        public static final String User = "User";
        /**
         * UserID, UserId and userId, together with userID above, are four different strings that
         * differ only in case.
         */
        public static final String UserID = "UserID";
        public static final String UserId = "UserId";
        public static final String UserList = "UserList";
        public static final String WebOnlinePush = "WebOnlinePush";
        public static final String Weixin = "Weixin";
        public static final String flag = "flag";
        public static final String memberIds = "memberIds";
        public static final String serviceCall = "serviceCall";
        public static final String userId = "userId";

        /**
         * Declared without final, but an interface field is final anyway, so this cannot be
         * reassigned. The next line, OPERATE_VALUE, works the same way.
         */
        public static String OPERATE_KEY = "operate";
        public static String OPERATE_VALUE = "keepState";
    }

    /**
     * Keys and fixed values for requests by area code. Every value is a String, including the
     * numeric ones, so comparisons must use equals() on text: "20" does not equal 20.
     */
    public interface DepartmentByCode {
        public static final String AreaCode = "AreaCode";
        public static final String AreaType = "AreaType";
        /**
         * The page size is text, "20", not an int. The caller passes it as a string, or must parse
         * it to get a number.
         */
        public static final String DefaultPageSize = "20";
        public static final String AreaOption = "AreaOption";
        public static final String PageSize = "PageSize";
        public static final String SearchContent = "SearchContent";
        public static final String PageNum = "PageNum";
        /**
         * The area levels run from "0" for all areas through "1" province, "2" city and "3"
         * county. A lower level number means a wider area.
         */
        public static final String AllWORLD = "0";
        public static final String PROVINCE = "1";                                      //省级
        public static final String CITY = "2";                                          //市级
        public static final String COUNTY = "3";                                        //县级
        /**
         * "9999" sits outside the 0 to 3 range of levels, so it cannot be mistaken for one of
         * them.
         */
        public static final String KEYCITY = "9999";                                    //中间地市
        /**
         * NOSEARCH holds "1", the same text as PROVINCE. An equals() check on the text alone
         * cannot tell them apart; only the key a value is read under can.
         */
        public static final String NOSEARCH = "1";                                      //非查询部门（地区查询）
        public static final String ISSEARCH = "2";                                      //查询部门

        public static final String DepartType = "DepartType";                           //部门类型
        public static final String DepartBusiness = "DepartBusiness";                   //部门业务
        public static final String DepartProperty = "DepartProperty";                   //部门性质
    }

    /**
     * The conversation kinds. "User", "Department" and "Group" are the values noted on
     * ChatColumns.TYPE.
     */
    public interface ChatType {
        public static final String User = "User";
        public static final String Department = "Department";
        public static final String Group = "Group";
        /**
         * "Staff" is a fourth kind beyond the three noted on ChatColumns.TYPE.
         */
        public static final String Staff = "Staff";
    }

    /**
     * The only mutable field outside OrganizationSelect. It starts at 0 when the class loads, is
     * shared by every reader in the process, and nothing synchronizes access to it.
     */
    public static int notificationId = 0;

}
