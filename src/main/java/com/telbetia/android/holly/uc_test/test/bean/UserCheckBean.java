/*
 * Groups a type string with four status strings. The fields are set by the five-argument
 * constructor or by setters. No accessor converts or checks the values, so every value is returned
 * exactly as stored.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class UserCheckBean {
    private String type;
    private String checked;
    private String wait;
    private String pass;
    private String no_pass;

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public UserCheckBean() {
    }

    /**
     * Argument order is type, checked, wait, pass, no_pass. Since all five are strings, a swapped
     * order compiles and silently stores values in the wrong fields.
     */
    public UserCheckBean(String type, String checked, String wait, String pass, String no_pass) {
        this.type = type;
        this.checked = checked;
        this.wait = wait;
        this.pass = pass;
        this.no_pass = no_pass;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getNo_pass() {
        return no_pass;
    }

    public void setNo_pass(String no_pass) {
        this.no_pass = no_pass;
    }
}
