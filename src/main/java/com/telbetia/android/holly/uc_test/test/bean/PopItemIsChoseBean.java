/*
 * Pairs a string with a boxed Boolean flag. Both are set by the only constructor and can be
 * changed later through the setters.
 */
package com.telbetia.android.holly.uc_test.test.bean;

public class PopItemIsChoseBean {

    private String dat;
    /**
     * Because the Boolean is boxed, it can be null. Using getChose() directly in an if statement
     * unboxes it and throws a NullPointerException when it is null.
     */
    private Boolean isChose;

    public PopItemIsChoseBean(String dat, Boolean isChose) {
        this.dat = dat;
        this.isChose = isChose;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    public Boolean getChose() {
        return isChose;
    }

    public void setChose(Boolean chose) {
        isChose = chose;
    }
}
