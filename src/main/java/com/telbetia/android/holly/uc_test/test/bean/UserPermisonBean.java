/*
 * Holds one user's permission-related settings as eight strings. The values are either passed all
 * at once to the eight-argument constructor or set one by one after the empty constructor. Nothing
 * is parsed, so level, flags and type values all stay text. toString renders every field on one
 * line.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class UserPermisonBean {
    private String user_id;
    private String user_level;
    private String user_code;
    private String user_code_name;
    private String user_deptType;
    /**
     * user_isCheck and firstOpen are strings rather than booleans, so callers must compare text
     * and agree on its exact spelling.
     */
    private String user_isCheck;
    private String kindType;
    private String firstOpen;

    /**
     * After this constructor every field is null, and toString then shows 'null' for each field.
     */
    public UserPermisonBean() {
    }

    /**
     * Argument order is user_id, user_level, user_code, user_code_name, user_deptType,
     * user_isCheck, kindType, firstOpen. All are strings, so the compiler cannot catch swapped
     * arguments.
     */
    public UserPermisonBean(String user_id, String user_level,
                            String user_code, String user_code_name,
                            String user_deptType, String user_isCheck,
                            String kindType, String firstOpen) {
        this.user_id = user_id;
        this.user_level = user_level;
        this.user_code = user_code;
        this.user_code_name = user_code_name;
        this.user_deptType = user_deptType;
        this.user_isCheck = user_isCheck;
        this.kindType = kindType;
        this.firstOpen = firstOpen;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_code_name() {
        return user_code_name;
    }

    public void setUser_code_name(String user_code_name) {
        this.user_code_name = user_code_name;
    }

    public String getUser_deptType() {
        return user_deptType;
    }

    public void setUser_deptType(String user_deptType) {
        this.user_deptType = user_deptType;
    }

    public String getUser_isCheck() {
        return user_isCheck;
    }

    public void setUser_isCheck(String user_isCheck) {
        this.user_isCheck = user_isCheck;
    }

    public String getKindType() {
        return kindType;
    }

    public void setKindType(String kindType) {
        this.kindType = kindType;
    }

    public String getFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(String firstOpen) {
        this.firstOpen = firstOpen;
    }

    @Override
    public String toString() {
        // Each value is quoted, including nulls. For example, a bean built with "u1", "2" and six
        // nulls prints UserPermisonBean{user_id='u1', user_level='2', user_code='null', and so on,
        // ending with firstOpen='null'}.
        return "UserPermisonBean{" +
                "user_id='" + user_id + '\'' +
                ", user_level='" + user_level + '\'' +
                ", user_code='" + user_code + '\'' +
                ", user_code_name='" + user_code_name + '\'' +
                ", user_deptType='" + user_deptType + '\'' +
                ", user_isCheck='" + user_isCheck + '\'' +
                ", kindType='" + kindType + '\'' +
                ", firstOpen='" + firstOpen + '\'' +
                '}';
    }
}
