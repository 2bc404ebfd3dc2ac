/*
 * Pairs a type string with an sCheck string. The two are set together by the two-argument
 * constructor, or separately through the setters after the empty constructor.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class TypeNumBean {
    private String type;

    /**
     * The accessors use a capital S (getSCheck, setSCheck) even though the field is named sCheck.
     */
    private String sCheck;

    public TypeNumBean() {
    }

    public TypeNumBean(String type, String sCheck) {
        this.type = type;
        this.sCheck = sCheck;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSCheck() {
        return sCheck;
    }

    public void setSCheck(String SCheck) {
        this.sCheck = SCheck;
    }
}
