/*
 * Stores one saved result as nine string fields. The fields are filled either all at once by the
 * nine-argument constructor, or one by one through setters after the no-argument constructor.
 * toString prints every field on a single line, so an instance's whole state can be inspected at
 * once.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class JsonBean {
    private String result_json;
    private String user_id;
    private String json_type;
    private String json_date;
    /**
     * All the check_ values are kept as strings, so any arithmetic on them needs parsing by the
     * caller first.
     */
    private String check_pass;
    private String check_no_pass;
    private String check_all;
    private String check_wait;
    private String check_checked;

    /**
     * Leaves all nine fields null, so the setters must fill whatever the caller later reads.
     */
    public JsonBean() {
    }

    /**
     * Argument order is result_json, user_id, json_type, json_date, check_pass, check_no_pass,
     * check_all, check_wait, check_checked. Since all nine are strings, swapping two still
     * compiles but stores the values in the wrong fields.
     */
    public JsonBean(String result_json, String user_id,
                    String json_type, String json_date,
                    String check_pass, String check_no_pass,
                    String check_all, String check_wait, String check_checked) {
        this.result_json = result_json;
        this.user_id = user_id;
        this.json_type = json_type;
        this.json_date = json_date;
        this.check_pass = check_pass;
        this.check_no_pass = check_no_pass;
        this.check_all = check_all;
        this.check_wait = check_wait;
        this.check_checked = check_checked;
    }

    public String getResult_json() {
        return result_json;
    }

    public void setResult_json(String result_json) {
        this.result_json = result_json;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getJson_type() {
        return json_type;
    }

    public void setJson_type(String json_type) {
        this.json_type = json_type;
    }

    public String getJson_date() {
        return json_date;
    }

    public void setJson_date(String json_date) {
        this.json_date = json_date;
    }

    public String getCheck_pass() {
        return check_pass;
    }

    public void setCheck_pass(String check_pass) {
        this.check_pass = check_pass;
    }

    public String getCheck_no_pass() {
        return check_no_pass;
    }

    public void setCheck_no_pass(String check_no_pass) {
        this.check_no_pass = check_no_pass;
    }

    public String getCheck_all() {
        return check_all;
    }

    public void setCheck_all(String check_all) {
        this.check_all = check_all;
    }

    public String getCheck_wait() {
        return check_wait;
    }

    public void setCheck_wait(String check_wait) {
        this.check_wait = check_wait;
    }

    public String getCheck_checked() {
        return check_checked;
    }

    public void setCheck_checked(String check_checked) {
        this.check_checked = check_checked;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'. For example,
        // with only user_id set to "7", the output begins JsonBean{result_json='null',
        // user_id='7', json_type='null' and ends with check_checked='null'}.
        return "JsonBean{" +
                "result_json='" + result_json + '\'' +
                ", user_id='" + user_id + '\'' +
                ", json_type='" + json_type + '\'' +
                ", json_date='" + json_date + '\'' +
                ", check_pass='" + check_pass + '\'' +
                ", check_no_pass='" + check_no_pass + '\'' +
                ", check_all='" + check_all + '\'' +
                ", check_wait='" + check_wait + '\'' +
                ", check_checked='" + check_checked + '\'' +
                '}';
    }
}
