/*
 * Holds only string constants: the names of the inspection system's stored tables, the columns in
 * each, keys for check-result categories, and the fields of a stored check-result JSON record.
 * Each value is the literal name used wherever the constant is referenced, so changing one renames
 * that table, column or key at every use.
 */
package com.telbetia.android.holly.uc_test.test.util;

/**
 * 稽查系统存储字段
 */
public class CheckDateColumns{
    // 表名
    public static final String TABLE_PROVINCE = "provinces";
    /**
     * The table names must stay exactly as written, including the mixed case in "c5User_job" next
     * to the all-lower-case "c5user_business".
     */
    public static final String TABLE_CITY = "citys";
    public static final String TABLE_COUNTY = "countys";
    public static final String TABLE_C5USER_JOB = "c5User_job";
    public static final String TABLE_C5USER_BUSINESS = "c5user_business";

    public static final String TABLE_DEPART_TYPE = "depart_type";
    public static final String TABLE_DEPART_PROPERTY = "depart_property";
    public static final String TABLE_DEPART_BUSINESS = "depart_job_business";


    public static final String VERSION_ID = "version_id";

    public static final String WEB_VERSION = "web_version";


    // 省
    public static final String PROVINCE_ID = "_id";
    /**
     * The province, city and county tables all use "_id" as their key and share the column names
     * "spellCode", "last_update" and "create_time", so several constants below hold identical
     * strings.
     */
    public static final String PROVINCE_NAME = "provName";
    public static final String PROVINCE_SPELLCODE= "spellCode";
    public static final String PROVINCE_LAST_UPDATE = "last_update";
    public static final String PROVINCE_CREATE_TIME = "create_time";

    // 城市
    public static final String CITY_ID = "_id";
    public static final String CITY_NAME = "cityName";
    public static final String CITY_SPELLCODE = "spellCode";
    /**
     * A city links to its province through provCode. A county carries both cityCode and provCode,
     * so it can be matched at either level.
     */
    public static final String CITY_PROVCODE = "provCode";
    public static final String CITY_LAST_UPDATE = "last_update";
    public static final String CITY_CREATE_TIME = "create_time";

    // 区县
    public static final String COUNTY_ID = "_id";
    public static final String COUNTY_NAME = "countyName";
    public static final String COUNTY_SPELLCODE = "spellCode";
    public static final String COUNTY_CITYCODE = "cityCode";
    public static final String COUNTY_PROVCODE = "provCode";
    public static final String COUNTY_LAST_UPDATE = "last_update";
    public static final String COUNTY_CREATE_TIME = "create_time";

    /**
     * PROVID is "provId", which is spelled differently from the "provCode" columns above, so the
     * two names are not interchangeable.
     */
    public static final String PROVID = "provId";

    // C5user job
    public static final String C5USER_JOB_ID = "_id";
    public static final String C5USER_JOB_JOB_NAME = "jobName";
    /**
     * Each job row carries a businessCode column alongside its name, beside the key shared by
     * every table here.
     */
    public static final String C5USER_JOB_BUSINESS_CODE = "businessCode";

    // C5user Business
    public static final String C5USER_BUSINESS_ID = "_id";
    public static final String C5USER_BUSINESS_NAME = "businessName";

    // 机构类别
    public static final String DEPART_TYPE_ID = "_id";
    public static final String DEPART_TYPE_NAME = "typeName";

    // 机构属性
    public static final String DEPART_PROPERTY_ID = "_id";
    public static final String DEPART_PROPERTY_NAME = "propertyName";

    // 机构 岗位 对应 权限
    public static final String DEPART_BUSINESS_ID = "_id";
    /**
     * This reuses the same "businessName" string as C5USER_BUSINESS_NAME, but it belongs to the
     * depart_job_business table.
     */
    public static final String DEPART_BUSINESS_NAME = "businessName";

    // 检查 结果
    public static final String CHECKRESULT_JSON_ALL = "check_all";// 全部
    public static final String CHECKRESULT_JSON_PASS = "check_pass";// 通过
    public static final String CHECKRESULT_JSON_NOPASS = "check_no_pass";// 不通过
    public static final String CHECKRESULT_JSON_WAIT= "check_wait";// 待检查
    public static final String CHECKRESULT_JSON_CHECKED = "check_checked";// 已复检

    // 检查结果 json存储字段
    public static final String CHECKRESULT_JSON_JSON = "result_json";// JSON
    /**
     * A stored check result is described by four fields: the JSON text, its date, the logged-in
     * user's ID and the item category.
     */
    public static final String CHECKRESULT_JSON_DATE = "json_date";// 日期
    public static final String CHECKRESULT_JSON_USER = "user_id";// 登录人ID
    public static final String CHECKRESULT_JSON_TYPE= "json_type";// 事项类别

}
